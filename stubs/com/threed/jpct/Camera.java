// Stand-in for the jPCT-AE 3D library (com.threed.jpct.Camera), which is not available here; it draws nothing.
package com.threed.jpct;

/**
 * A camera: a position and an orientation matrix (rows 0..2 = side, up and viewing direction, as
 * an Object3D's X, Y, Z axes), plus the FOV value (a plain number; 1.25 at first).
 */
public class Camera {

	private final SimpleVector position = new SimpleVector();
	private Matrix back = new Matrix();
	private float fov = 1.25f;

	public Camera() {
	}

	public void setPosition(SimpleVector pos) {
		position.set(pos);
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	/** The position as a new vector. */
	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	public SimpleVector getPosition(SimpleVector toFill) {
		toFill.set(position);
		return toFill;
	}

	/** Moves the camera by dir * speed. */
	public void moveCamera(SimpleVector dir, float speed) {
		position.set(position.x + dir.x * speed, position.y + dir.y * speed, position.z + dir.z * speed);
	}

	/** The live orientation matrix. */
	public Matrix getBack() {
		return back;
	}

	/** Uses mat (not a copy) as the orientation matrix. */
	public void setBack(Matrix mat) {
		back = mat;
	}

	/** Same as Object3D.setOrientation: the viewing direction becomes dir. */
	public void setOrientation(SimpleVector dir, SimpleVector up) {
		SimpleVector z = dir.normalize();
		SimpleVector x = up.calcCross(z).normalize();
		if (z.length() == 0 || x.length() == 0) {
			return;
		}
		SimpleVector y = z.calcCross(x);
		back.setIdentity();
		for (int i = 0; i < 3; i++) {
			SimpleVector row = i == 0 ? x : (i == 1 ? y : z);
			back.set(i, 0, row.x);
			back.set(i, 1, row.y);
			back.set(i, 2, row.z);
		}
	}

	/** Turns the camera to look at target, with +Y up. */
	public void lookAt(SimpleVector target) {
		setOrientation(target.calcSub(position), new SimpleVector(0, 1, 0));
	}

	/** Right-handed rotations applied after the current orientation, as Object3D.rotateX/Y/Z. */
	public void rotateX(float angle) {
		back.rotateX(angle);
	}

	public void rotateY(float angle) {
		back.rotateY(angle);
	}

	public void rotateZ(float angle) {
		back.rotateZ(angle);
	}

	public SimpleVector getDirection() {
		return getDirection(new SimpleVector());
	}

	public SimpleVector getDirection(SimpleVector toFill) {
		toFill.set(back.get(2, 0), back.get(2, 1), back.get(2, 2));
		return toFill;
	}

	public SimpleVector getUpVector() {
		return new SimpleVector(back.get(1, 0), back.get(1, 1), back.get(1, 2));
	}

	public SimpleVector getSideVector() {
		return new SimpleVector(back.get(0, 0), back.get(0, 1), back.get(0, 2));
	}

	public float getFOV() {
		return fov;
	}

	public void setFOV(float fov) {
		this.fov = fov;
	}

	public void increaseFOV(float delta) {
		fov += delta;
	}

	public void decreaseFOV(float delta) {
		fov -= delta;
	}
}
