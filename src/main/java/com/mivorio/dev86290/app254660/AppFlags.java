/*
 * Holds two global counters and a flag check that returns false.
 */
package com.mivorio.dev86290.app254660;

public final class AppFlags {
	public static int pendingCount = 0;
	public static int shownCount = 0;

		public static boolean isEnabled () {
			return false;
		}

}
