// Stand-in for the jPCT-AE 3D library (com.threed.jpct.PolygonManager), which is not available here; it draws nothing.
package com.threed.jpct;

/** Polygon data of one Object3D; see Mesh for the polygon ids. */
public class PolygonManager {

	private final Object3D obj;

	PolygonManager(Object3D obj) {
		this.obj = obj;
	}

	/**
	 * The outward world-space unit normal of polygon polyID (the box face polyID / 2), turned by
	 * the object's world transformation (parents included).
	 */
	public SimpleVector getTransformedNormal(int polyID) {
		return obj.faceNormal(polyID / 2);
	}
}
