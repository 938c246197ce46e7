/*
 * Holds one static Context, shared across the package, and nothing more.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;

class InterstitialHelperBase {
    static Context cachedContext;
}
