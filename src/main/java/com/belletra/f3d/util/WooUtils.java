package com.belletra.f3d.util;

import android.os.Handler;

/**
 * Global handles shared between the 3D engine and the 2D UI.
 */
public final class WooUtils {
    /**
     * Handler on the UI thread of the running race activity; null while no race activity is up.
     */
    public static volatile Handler mainThreadHandler;

    private WooUtils() {
    }
}
