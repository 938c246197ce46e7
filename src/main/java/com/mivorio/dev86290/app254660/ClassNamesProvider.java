/*
 * Declares one lookup that returns an array of class-name strings for a given Context.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;

public interface ClassNamesProvider {
	public String[] getClassNamesArray(final Context context);
}
