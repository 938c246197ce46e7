/*
 * Where a banner goes in a layout; NONE shows no banner.
 */
package com.mivorio.dev86290.app254660;

public enum AdPosition { NONE, UP, DOWN }
