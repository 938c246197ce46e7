package com.mivorio.dev86290.app254660;

import android.content.Context;

/**
 * The class names of the sections, in the order of the dashboard.
 */
public final class SectionClassNames implements ClassNamesProvider {
	public String[] getClassNamesArray(final Context context) {
		return context.getResources().getStringArray(R.array.activity_000_classes);
	}
}
