// Stand-in for the jPCT-AE 3D library (com.threed.jpct.OcTree), which is not available here; it draws nothing.
package com.threed.jpct;

/** A spatial index of an object's polygons: settings only, no tree; collisions do not use it. */
public class OcTree {

	public static final int MODE_NORMAL = 0;
	public static final int MODE_OPTIMIZED = 1;

	private final int maxPoly;
	private final int maxDepth;
	private final int mode;
	private boolean renderingUse = true;
	private boolean collisionUse;

	public OcTree(Object3D obj, int maxPoly, int maxDepth, int mode) {
		this.maxPoly = maxPoly;
		this.maxDepth = maxDepth;
		this.mode = mode;
	}

	public void setRenderingUse(boolean use) {
		renderingUse = use;
	}

	public void setCollisionUse(boolean use) {
		collisionUse = use;
	}
}
