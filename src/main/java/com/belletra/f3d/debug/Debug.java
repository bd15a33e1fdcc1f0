/*
 * Provides check and timing helpers that do nothing while Config3D.debug is off. All timers share
 * one map keyed by name, guarded by its own lock so any thread may time. Starting a name again
 * restarts its timer, and each end consumes its start.
 */
package com.belletra.f3d.debug;

import android.os.SystemClock;
import android.util.Log;

import com.belletra.f3d.config.Config3D;

import java.util.HashMap;

/**
 * Assertions and named profiling timers. Both are active only while Config3D.debug is on: a
 * failed assertion then throws a RuntimeException, and endProfiling logs the time since the
 * matching startProfiling.
 */
public final class Debug {
    private static final String TAG = "Debug";

    private static final HashMap<String, Long> sProfilingStarts = new HashMap<String, Long>();

    private Debug() {
    }

    public static void assertNotNull(Object obj) {
        if (Config3D.debug && obj == null) {
            throw new RuntimeException("assertNotNull failed");
        }
    }

    public static void assertTrue(boolean condition) {
        if (Config3D.debug && !condition) {
            throw new RuntimeException("assertTrue failed");
        }
    }

    public static void startProfiling(String name) {
        if (!Config3D.debug) {
            return;
        }
        synchronized (sProfilingStarts) {
            // elapsedRealtime counts milliseconds since boot, deep sleep included, so a timer also
            // spans time the device slept.
            sProfilingStarts.put(name, SystemClock.elapsedRealtime());
        }
    }

    public static void endProfiling(String name) {
        if (!Config3D.debug) {
            return;
        }
        Long start;
        synchronized (sProfilingStarts) {
            start = sProfilingStarts.remove(name);
        }
        // A name with no start is only warned about, for example a second endProfiling after a
        // single startProfiling, because the first end removed the start.
        if (start == null) {
            Log.w(TAG, "endProfiling without startProfiling: " + name);
        } else {
            Log.d(TAG, name + ": " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
