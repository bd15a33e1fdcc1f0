/*
 * Holds six steering and driving values as a mutable bean; each setter replaces one value, which
 * its getter then returns unchanged, with no range check.
 */
package com.belletra.jsbc.play.data;

/**
 * Steering and driving parameters from the control element of config/config.xml.
 */
public class ControlConfig {

	/**
	 * The fields are not final, so a value may change after it is read, and every holder of this
	 * instance sees that change.
	 */
	private float mMoveDamping;
	private float mStartRotateDegree;
	private float mRotateMulit;
	private float mMaxRotateDegree;
	private float mAssistDrivePower;
	private float mAssistDriveAngle;

	/**
	 * Every value starts at 0.0f, so a value whose setter is never called reads back as zero.
	 */
	public ControlConfig() {
	}

	public float getMoveDamping() {
		return mMoveDamping;
	}

	public void setMoveDamping(float moveDamping) {
		mMoveDamping = moveDamping;
	}

	public float getStartRotateDegree() {
		return mStartRotateDegree;
	}

	public void setStartRotateDegree(float startRotateDegree) {
		mStartRotateDegree = startRotateDegree;
	}

	public float getRotateMulit() {
		return mRotateMulit;
	}

	public void setRotateMulit(float rotateMulit) {
		mRotateMulit = rotateMulit;
	}

	public float getMaxRotateDegree() {
		return mMaxRotateDegree;
	}

	public void setMaxRotateDegree(float maxRotateDegree) {
		mMaxRotateDegree = maxRotateDegree;
	}

	public float getAssistDrivePower() {
		return mAssistDrivePower;
	}

	public void setAssistDrivePower(float assistDrivePower) {
		mAssistDrivePower = assistDrivePower;
	}

	public float getAssistDriveAngle() {
		return mAssistDriveAngle;
	}

	public void setAssistDriveAngle(float assistDriveAngle) {
		mAssistDriveAngle = assistDriveAngle;
	}
}
