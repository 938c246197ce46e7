/*
 * Finds a view by id in the subtree of the given view.
 */
package com.mivorio.dev86290.app254660;

import android.view.View;

final class ViewFinder {
	static View findView(View view, int id) {
		return view.findViewById(id);
	}
}
