package com.belletra.f3d.math;

import com.threed.jpct.SimpleVector;

/**
 * Vector helpers that write into given vectors instead of allocating.
 */
public final class MyMath {

    private MyMath() {
    }

    /** out = a x b; out may be a or b. */
    public static void cross(SimpleVector a, SimpleVector b, SimpleVector out) {
        float x = a.y * b.z - a.z * b.y;
        float y = a.z * b.x - a.x * b.z;
        float z = a.x * b.y - a.y * b.x;
        out.set(x, y, z);
    }

    /** The squared distance between a and b. */
    public static float distanceSquare(SimpleVector a, SimpleVector b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        float dz = a.z - b.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
