package com.belletra.f3d.util;

import android.os.Handler;

import com.belletra.f3d.camera.CameraController;

/**
 * Global handles shared between the 3D engine and the 2D UI.
 */
public final class WooUtils {
    /**
     * Handler on the UI thread of the running race activity; null while no race activity is up.
     */
    public static volatile Handler mainThreadHandler;

    /** The camera of the running scene, set by whoever makes it (e.g. the race's camera system). */
    public static CameraController mainCamera;

    private WooUtils() {
    }
}
