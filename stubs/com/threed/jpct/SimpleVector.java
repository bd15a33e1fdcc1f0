// Stand-in for the jPCT-AE 3D library (com.threed.jpct.SimpleVector), which is not available here; it draws nothing.
package com.threed.jpct;

import java.io.Serializable;

/**
 * A 3D vector with public x, y, z. Every calc* method and normalize() return a new vector; add,
 * sub, scalarMul, rotateY and matMul change this one.
 */
public class SimpleVector implements Serializable {

	private static final long serialVersionUID = 1L;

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

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	/** A new zero vector. */
	public static SimpleVector create() {
		return new SimpleVector();
	}

	public static SimpleVector create(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	/** A copy of v. */
	public static SimpleVector create(SimpleVector v) {
		return new SimpleVector(v.x, v.y, v.z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void sub(SimpleVector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	/** A new vector this - v. */
	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	/** A new vector this x v (right-handed cross product). */
	public SimpleVector calcCross(SimpleVector v) {
		return new SimpleVector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public float calcDot(SimpleVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	/** The unsigned angle between this and v in radians, in [0, PI]; 0 if either is zero. */
	public float calcAngle(SimpleVector v) {
		double len = Math.sqrt((double) (x * x + y * y + z * z) * (v.x * v.x + v.y * v.y + v.z * v.z));
		if (len == 0) {
			return 0;
		}
		double cos = calcDot(v) / len;
		if (cos > 1) {
			cos = 1;
		} else if (cos < -1) {
			cos = -1;
		}
		return (float) Math.acos(cos);
	}

	/** Same as calcAngle here. */
	public float calcAngleFast(SimpleVector v) {
		return calcAngle(v);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float distance(SimpleVector v) {
		float dx = x - v.x;
		float dy = y - v.y;
		float dz = z - v.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** A new vector of length 1 in this direction (a zero vector stays zero). */
	public SimpleVector normalize() {
		return normalize(new SimpleVector());
	}

	/** Writes the normalized vector into toFill (which may be this) and returns it. */
	public SimpleVector normalize(SimpleVector toFill) {
		float len = length();
		if (len == 0) {
			toFill.set(0, 0, 0);
		} else {
			toFill.set(x / len, y / len, z / len);
		}
		return toFill;
	}

	/**
	 * Rotates this vector about the Y axis, in the sense opposite to Object3D.rotateY: (0,0,1)
	 * turned by a becomes (-sin a, 0, cos a), while an object turned by a gets the Z axis
	 * (sin a, 0, cos a). PlayerMovementSystem relies on this and negates x afterwards.
	 */
	public void rotateY(float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float nx = x * c - z * s;
		float nz = x * s + z * c;
		x = nx;
		z = nz;
	}

	/** this = (this, 1) * m: a row vector with w = 1, so row 3 of m (the translation) is added. */
	public void matMul(Matrix m) {
		float[] a = m.mat;
		float nx = x * a[0] + y * a[4] + z * a[8] + a[12];
		float ny = x * a[1] + y * a[5] + z * a[9] + a[13];
		float nz = x * a[2] + y * a[6] + z * a[10] + a[14];
		x = nx;
		y = ny;
		z = nz;
	}

	/** Equal when x, y and z are equal. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleVector)) {
			return false;
		}
		SimpleVector v = (SimpleVector) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		// + 0f turns -0 into 0, so values that compare equal hash alike.
		int h = Float.floatToIntBits(x + 0f);
		h = 31 * h + Float.floatToIntBits(y + 0f);
		return 31 * h + Float.floatToIntBits(z + 0f);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
