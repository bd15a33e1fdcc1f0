package com.belletra.jsbc.util;

import com.threed.jpct.Object3D;

/**
 * 3D helpers.
 */
public class Util3D {

	/**
	 * A copy of src (name, texture, visibility, collision mode, scale; not added to any world).
	 *
	 * @param reuseMesh     share src's mesh instead of copying it
	 * @param keepTransform keep src's rotation and translation; false starts the copy untransformed
	 */
	public static Object3D clone(Object3D src, boolean reuseMesh, boolean keepTransform) {
		Object3D copy = new Object3D(src, reuseMesh);
		if (!keepTransform) {
			copy.clearRotation();
			copy.clearTranslation();
		}
		return copy;
	}
}
