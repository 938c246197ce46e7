/*
 * Implements MultiTouchListener by accepting every gesture: onGesture always returns true.
 */
package com.mivorio.dev86290.app254660;

public class DefaultMultiTouchListener implements MultiTouchListener {

	public boolean onGesture(final MultiTouchTracker detector) {
		return true;
	}

}
