/*
 * Holds one camera setup as four float values fixed at construction; the getters only return them,
 * so changing a setup means building a new instance.
 */
package com.belletra.jsbc.play.data;

/**
 * One camera setup from config/config.xml. The fov is in degrees.
 */
public class CameraConfig {

	private final float mCameraUpOffset;
	private final float mCameraHeadingOffset;
	private final float mCameraFov;
	private final float mLookAhead;

	/**
	 * Arguments are stored in order: up offset, heading offset, fov, look-ahead.
	 */
	public CameraConfig(float upOffset, float headingOffset, float fov, float lookAhead) {
		mCameraUpOffset = upOffset;
		mCameraHeadingOffset = headingOffset;
		mCameraFov = fov;
		mLookAhead = lookAhead;
	}

	public float getCameraUpOffset() {
		return mCameraUpOffset;
	}

	public float getCameraHeadingOffset() {
		return mCameraHeadingOffset;
	}

	public float getCameraFov() {
		return mCameraFov;
	}

	public float getLookAhead() {
		return mLookAhead;
	}
}
