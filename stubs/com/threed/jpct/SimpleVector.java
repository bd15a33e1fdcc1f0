/*
 * Minimal stand-in for the jPCT 3D library's vector class (com.threed.jpct.SimpleVector), which
 * is not available: only what the code built so far uses.
 */
package com.threed.jpct;

public class SimpleVector {

	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** A new zero vector. */
	public static SimpleVector create() {
		return new SimpleVector();
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
