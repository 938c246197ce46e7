/*
 * Lists the four playback states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev86290.app254660;

enum PlaybackState { Stopped, Preparing, Playing, Paused }
