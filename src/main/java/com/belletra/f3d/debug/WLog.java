package com.belletra.f3d.debug;

import android.util.Log;

import com.belletra.f3d.config.Config3D;

/**
 * Engine debug log with a fixed tag. Writes only while Config3D.debug is on.
 */
public final class WLog {
    private static final String TAG = "WLog";

    private WLog() {
    }

    public static void d(String msg) {
        if (Config3D.debug) {
            Log.d(TAG, msg);
        }
    }
}
