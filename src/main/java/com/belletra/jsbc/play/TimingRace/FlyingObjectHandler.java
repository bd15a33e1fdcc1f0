package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.GameEntity;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.List;

/**
 * Models knocked away: they move along direction (units per second), rise at mYSpeed (units per
 * second, pulled down by gravity) and spin at mRotateSpeed (radians per second, 2π is a turn a
 * second) about the horizontal axis (x or z) nearest to rotatePivot. Done after FLY_TIME ms, when the models leave the world.
 */
public class FlyingObjectHandler extends ObjectHandle {

	public static class FlyParams {
		public SimpleVector rotatePivot;
		public SimpleVector direction;
		public float mYSpeed;
		public float mRotateSpeed;
	}

	/** How long a thrown model flies (ms). */
	public static final long FLY_TIME = 1500;
	/** Gravity (units per second²). */
	private static final float GRAVITY = 500;

	private final List<Object3D> mModels;
	private final FlyParams mParams;
	private final SimpleVector mStep = new SimpleVector();
	/** Spins about x (else about z). */
	private final boolean mAboutX;
	private float mYSpeed;
	private long mTime;

	public FlyingObjectHandler(List<Object3D> models, FlyParams params) {
		mModels = models;
		mParams = params;
		mYSpeed = params.mYSpeed;
		mAboutX = Math.abs(params.rotatePivot.x) >= Math.abs(params.rotatePivot.z);
	}

	@Override
	public void clear() {
	}

	@Override
	public GameEntity getGameEntity() {
		return null;
	}

	@Override
	public List<Object3D> getObjects() {
		return mModels;
	}

	@Override
	public boolean update(long delta) {
		float seconds = delta * 0.001f;
		mStep.set(mParams.direction);
		mStep.scalarMul(seconds);
		mStep.y += mYSpeed * seconds;
		mYSpeed -= GRAVITY * seconds;
		float angle = mParams.mRotateSpeed * seconds;
		for (int i = 0; i < mModels.size(); i++) {
			Object3D model = mModels.get(i);
			model.translate(mStep);
			if (mAboutX) {
				model.rotateX(angle);
			} else {
				model.rotateZ(angle);
			}
		}
		mTime += delta;
		return mTime >= FLY_TIME;
	}
}
