// Stand-in for the jPCT-AE 3D library (com.threed.jpct.Matrix), which is not available here; it draws nothing.
package com.threed.jpct;

import java.io.Serializable;

/**
 * A 4x4 float matrix for row vectors (v' = v * M). Rows 0..2 hold the images of the X, Y and Z
 * axes, row 3 the translation. Stored row-major: element (row, col) is mat[row * 4 + col].
 */
public class Matrix implements Serializable {

	private static final long serialVersionUID = 1L;

	final float[] mat = new float[16];

	/** An identity matrix. */
	public Matrix() {
		setIdentity();
	}

	/** A copy of m. */
	public Matrix(Matrix m) {
		setTo(m);
	}

	public float get(int row, int col) {
		return mat[row * 4 + col];
	}

	public void set(int row, int col, float value) {
		mat[row * 4 + col] = value;
	}

	public void setIdentity() {
		for (int i = 0; i < 16; i++) {
			mat[i] = (i % 5 == 0) ? 1f : 0f;
		}
	}

	/** Copies m into this matrix. */
	public void setTo(Matrix m) {
		System.arraycopy(m.mat, 0, mat, 0, 16);
	}

	public Matrix cloneMatrix() {
		return new Matrix(this);
	}

	/** this = this * m: m is applied after this matrix. */
	public void matMul(Matrix m) {
		float[] a = mat;
		float[] b = m.mat;
		float[] r = new float[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				r[i * 4 + j] = a[i * 4] * b[j] + a[i * 4 + 1] * b[4 + j] + a[i * 4 + 2] * b[8 + j]
						+ a[i * 4 + 3] * b[12 + j];
			}
		}
		System.arraycopy(r, 0, mat, 0, 16);
	}

	/**
	 * Right-handed rotation about X (counter-clockwise looking from +X), applied after this
	 * matrix: Y goes toward Z.
	 */
	public void rotateX(float angle) {
		rotate(angle, 1, 2);
	}

	/**
	 * Right-handed rotation about Y, applied after this matrix: Z goes toward X, so (0,0,1)
	 * becomes (sin a, 0, cos a).
	 */
	public void rotateY(float angle) {
		rotate(angle, 2, 0);
	}

	/** Right-handed rotation about Z, applied after this matrix: X goes toward Y. */
	public void rotateZ(float angle) {
		rotate(angle, 0, 1);
	}

	/** Applies the rotation by angle that turns axis a toward axis b. */
	private void rotate(float angle, int a, int b) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		Matrix r = new Matrix();
		r.set(a, a, c);
		r.set(a, b, s);
		r.set(b, a, -s);
		r.set(b, b, c);
		matMul(r);
	}

	/** Adds (x, y, z) to the translation row. */
	public void translate(float x, float y, float z) {
		mat[12] += x;
		mat[13] += y;
		mat[14] += z;
	}

	/** The translation row as a new vector. */
	public SimpleVector getTranslation() {
		return new SimpleVector(mat[12], mat[13], mat[14]);
	}
}
