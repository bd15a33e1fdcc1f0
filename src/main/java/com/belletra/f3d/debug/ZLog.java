package com.belletra.f3d.debug;

import android.util.Log;

import com.belletra.f3d.config.Config3D;

/**
 * Tagged debug log. Writes only while Config3D.debug is on.
 */
public final class ZLog {

    private ZLog() {
    }

    public static void d(String tag, String msg) {
        if (Config3D.debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Config3D.debug) {
            Log.i(tag, msg);
        }
    }
}
