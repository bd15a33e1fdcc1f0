// Stand-in for the jPCT-AE 3D library (com.threed.jpct.Camera), which is not available here; it draws nothing.
package com.threed.jpct;

/**
 * A camera: its position and FOV value (a plain number; 1.25 at first) are kept. Nothing reads its
 * orientation back here, so turning it changes nothing.
 */
public class Camera {

	private final SimpleVector position = new SimpleVector();
	private float fov = 1.25f;

	public Camera() {
	}

	public void setPosition(SimpleVector pos) {
		position.set(pos);
	}

	public SimpleVector getPosition(SimpleVector toFill) {
		toFill.set(position);
		return toFill;
	}

	public void setOrientation(SimpleVector dir, SimpleVector up) {
	}

	public void lookAt(SimpleVector target) {
	}

	public void rotateX(float angle) {
	}

	public void rotateY(float angle) {
	}

	public void rotateZ(float angle) {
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
