// Stand-in for the jPCT-AE 3D library (com.threed.jpct.Loader), which is not available here; it draws nothing.
package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;

/**
 * Model loading. The bytes are read to the end of the stream (the caller closes it) but not
 * parsed: every model is a cube with edge PLACEHOLDER_EDGE centred at the origin (12 triangles).
 */
public class Loader {

	/** Edge length of a placeholder model. */
	private static final float PLACEHOLDER_EDGE = 10f;

	private Loader() {
	}

	/** A placeholder for a serialized Object3D (a ".ser" file). */
	public static Object3D loadSerializedObject(InputStream is) {
		readAll(is);
		float h = PLACEHOLDER_EDGE / 2;
		return new Object3D(Mesh.box(-h, h, -h, h, -h, h));
	}

	/** A placeholder for a serialized Object3D array: one placeholder object. */
	public static Object3D[] loadSerializedObjectArray(InputStream is) {
		return new Object3D[] { loadSerializedObject(is) };
	}

	/** Reads is to its end; the data is dropped. */
	static void readAll(InputStream is) {
		byte[] buf = new byte[8192];
		try {
			while (is.read(buf) >= 0) {
				// skip
			}
		} catch (IOException e) {
			throw new RuntimeException("Could not read the stream", e);
		}
	}
}
