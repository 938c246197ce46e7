/*
 * A single-constant enum; SHOW_YOUTUBE_CONTENT is its only value.
 */
package com.mivorio.dev86290.app254660;

enum ContentState { SHOW_YOUTUBE_CONTENT }
