// Stand-in for the jPCT-AE 3D library (com.threed.jpct.Primitives), which is not available here; it draws nothing.
package com.threed.jpct;

/** Simple shapes as Object3Ds (see Mesh: only a bounding box and a triangle count). */
public class Primitives {

	private Primitives() {
	}

	/** A sphere of this radius (20 faces around): bounding box -radius..radius on each axis. */
	public static Object3D getSphere(float radius) {
		return new Object3D(new Mesh(new float[] { -radius, radius, -radius, radius, -radius, radius },
				2 * 20 * 20));
	}

	/** A flat square of quads x quads cells of size scale, in the X/Y plane at z = 0. */
	public static Object3D getPlane(int quads, float scale) {
		float half = quads * scale / 2;
		return new Object3D(new Mesh(new float[] { -half, half, -half, half, 0, 0 }, 2 * quads * quads));
	}
}
