package com.belletra.f3d.camera;

import com.belletra.f3d.entity.ComModel3D;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * Drives a jPCT Camera in one of its view modes. updateCamera() places the camera anew each
 * frame, which also undoes any rotation (e.g. shaking) applied to it since the last update.
 */
public class CameraController {

    /** How the camera is placed. */
    public enum ViewModeType {
        /** At the position given to the constructor, looking at the target given there. */
        FIXED,
        /** Behind and above a model, looking ahead of it (see FollowMode). */
        FOLLOW
    }

    /**
     * Follows a ComModel3D: the camera sits headingOffset behind the model's centre along its
     * heading and upOffset along its up side, and looks at the point lookAhead in front of it.
     */
    public class FollowMode {
        private ComModel3D mTarget;
        private float mUpOffset;
        private float mHeadingOffset;
        private float mLookAhead;
        private float mIgnoreRotation;

        private final SimpleVector mCenter = new SimpleVector();
        private final SimpleVector mHeading = new SimpleVector();
        private final SimpleVector mUp = new SimpleVector();
        private final SimpleVector mPos = new SimpleVector();
        private final SimpleVector mDir = new SimpleVector();

        /**
         * Sets the followed model and the offsets; fov is in degrees and sets the camera's FOV to
         * tan(fov).
         */
        public void init(ComModel3D target, float fov, float upOffset, float headingOffset, float lookAhead) {
            mTarget = target;
            mUpOffset = upOffset;
            mHeadingOffset = headingOffset;
            mLookAhead = lookAhead;
            mCamera.setFOV((float) Math.tan(Math.toRadians(fov)));
        }

        /**
         * The camera ignores this much of the model's turn about its up axis (radians): the
         * heading it follows is the model's heading turned back by angle. 0 follows fully.
         */
        public void ignoreRotation(float angle) {
            mIgnoreRotation = angle;
        }

        void update() {
            if (mTarget == null) {
                return;
            }
            mTarget.getObject3d().getTransformedCenter(mCenter);
            mTarget.heading(mHeading);
            // undoes the model's rotateY(mIgnoreRotation): SimpleVector turns the other way
            mHeading.rotateY(mIgnoreRotation);
            mTarget.upSide(mUp);

            mPos.set(mCenter.x - mHeading.x * mHeadingOffset + mUp.x * mUpOffset,
                    mCenter.y - mHeading.y * mHeadingOffset + mUp.y * mUpOffset,
                    mCenter.z - mHeading.z * mHeadingOffset + mUp.z * mUpOffset);
            // from the camera to the point lookAhead in front of the model
            mDir.set(mCenter.x + mHeading.x * mLookAhead - mPos.x, mCenter.y + mHeading.y * mLookAhead - mPos.y,
                    mCenter.z + mHeading.z * mLookAhead - mPos.z);
            mCamera.setPosition(mPos);
            mCamera.setOrientation(mDir, mUp);
        }
    }

    public final FollowMode followMode = new FollowMode();

    private final Camera mCamera;
    private final SimpleVector mPosition;
    private final SimpleVector mLookAt;
    private ViewModeType mViewMode = ViewModeType.FIXED;

    /** A controller of camera in FIXED mode at position, looking at lookAt. */
    public CameraController(Camera camera, SimpleVector position, SimpleVector lookAt) {
        mCamera = camera;
        mPosition = new SimpleVector(position);
        mLookAt = new SimpleVector(lookAt);
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void setViewMode(ViewModeType mode) {
        mViewMode = mode;
    }

    /** Places the camera for the current mode. */
    public void updateCamera(long elapsedMS) {
        switch (mViewMode) {
        case FOLLOW:
            followMode.update();
            break;
        case FIXED:
            mCamera.setPosition(mPosition);
            mCamera.lookAt(mLookAt);
            break;
        default:
            break;
        }
    }
}
