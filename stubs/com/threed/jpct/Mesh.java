// Stand-in for the jPCT-AE 3D library (com.threed.jpct.Mesh), which is not available here; it draws nothing.
package com.threed.jpct;

import java.io.Serializable;

/**
 * The geometry of an Object3D, reduced to an object-space bounding box
 * {minX, maxX, minY, maxY, minZ, maxZ} and a triangle count. For collisions every mesh counts as
 * its bounding box, whose 6 faces are polygons 0..11: face f (0 = -X, 1 = +X, 2 = -Y, 3 = +Y,
 * 4 = -Z, 5 = +Z) is made of triangles 2f and 2f + 1.
 */
public class Mesh implements Serializable {

	private static final long serialVersionUID = 1L;

	private final float[] bbox;
	private final int triangles;

	Mesh(float[] boundingBox, int triangleCount) {
		bbox = boundingBox.clone();
		triangles = triangleCount;
	}

	/** A box mesh from (minX, minY, minZ) to (maxX, maxY, maxZ) with 12 triangles. */
	static Mesh box(float minX, float maxX, float minY, float maxY, float minZ, float maxZ) {
		return new Mesh(new float[] { minX, maxX, minY, maxY, minZ, maxZ }, 12);
	}

	/** A new array {minX, maxX, minY, maxY, minZ, maxZ} in object space. */
	public float[] getBoundingBox() {
		return bbox.clone();
	}

	public int getTriangleCount() {
		return triangles;
	}

	/** A copy of this mesh (the flag is ignored). */
	public Mesh cloneMesh(boolean compressed) {
		return new Mesh(bbox, triangles);
	}

	/** The object-space centre of the bounding box. */
	SimpleVector center() {
		return new SimpleVector((bbox[0] + bbox[1]) / 2, (bbox[2] + bbox[3]) / 2, (bbox[4] + bbox[5]) / 2);
	}
}
