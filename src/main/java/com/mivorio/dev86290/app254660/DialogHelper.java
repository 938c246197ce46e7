/*
 * Builds the start-up alert from string resources with an OK button whose null listener just
 * dismisses it; prepareDialog lets a tap outside close it.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * The start-up dialog (id 0) of every screen.
 */
public final class DialogHelper {

	static Dialog createDialog(Activity activity) {
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.startup_message)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	static void prepareDialog(Dialog dialog) {
		dialog.setCanceledOnTouchOutside(true);
	}
}
