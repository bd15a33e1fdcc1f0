// Stand-in for the jPCT-AE 3D library (com.threed.jpct.OcTree), which is not available here; it draws nothing.
package com.threed.jpct;

/** A spatial index of an object's polygons: no tree is built and nothing uses it. */
public class OcTree {

	public OcTree(Object3D obj, int maxPoly, int maxDepth, int mode) {
	}

	public void setRenderingUse(boolean use) {
	}

	public void setCollisionUse(boolean use) {
	}
}
