/*
 * Runnable that shows its message as a short toast, using the application context taken at
 * construction so no activity context is kept alive.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.widget.Toast;

final class ApplicationToastRunnable implements Runnable {
    private final String message;
    private final Context appContext;

    public ApplicationToastRunnable(String message, Context context) {
        this.message = message;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void run() {
    	if (appContext != null) Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }
}
