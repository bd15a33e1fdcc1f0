package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.buff.BuffSpeed;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComCollision;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * 加速带: when the player drives onto a speed pad (within its box, seen from above) it speeds up
 * for PAD_TIME; once per pass over the pad. The speed-ups count for the level's tasks (a chain of
 * them, their time).
 */
public class AccTriggerCollisionSystem extends RaceGameSystem {

	/** How long a speed pad speeds the car up (ms). */
	public static final long PAD_TIME = 1500;

	private final Object3D[] mTriggers;
	/** The pads' half sizes in x and z. */
	private final float[] mHalfX;
	private final float[] mHalfZ;
	private final boolean[] mOnTrigger;
	private final Object3D mPlayerObj;
	private final ComBuff mPlayerBuff;
	private final ComCollision mPlayerCollision;
	private final RaceContext mRaceContext;
	private final SimpleVector mPos = new SimpleVector();
	private final SimpleVector mCentre = new SimpleVector();

	public AccTriggerCollisionSystem(NormalRace race) {
		super(race.getGameContext());
		NormalRaceData data = race.getRaceData();
		mTriggers = data.accTriggers;
		mHalfX = new float[mTriggers.length];
		mHalfZ = new float[mTriggers.length];
		for (int i = 0; i < mTriggers.length; i++) {
			float[] box = mTriggers[i].getMesh().getBoundingBox();
			mHalfX[i] = (box[1] - box[0]) * mTriggers[i].getScale() / 2;
			mHalfZ[i] = (box[5] - box[4]) * mTriggers[i].getScale() / 2;
		}
		mOnTrigger = new boolean[mTriggers.length];
		mPlayerObj = ((ComModel3D) data.playerCar.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		mPlayerBuff = (ComBuff) data.playerCar.getComponent(Component.ComponentType.BUFF);
		mPlayerCollision = (ComCollision) data.playerCar.getComponent(Component.ComponentType.COLLISION);
		mRaceContext = race.getRaceContext();
	}

	@Override
	public void reset() {
		for (int i = 0; i < mOnTrigger.length; i++) {
			mOnTrigger[i] = false;
		}
	}

	@Override
	public void update(long delta) {
		mPlayerObj.getTransformedCenter(mPos);
		for (int i = 0; i < mTriggers.length; i++) {
			mTriggers[i].getTransformedCenter(mCentre);
			boolean on = Math.abs(mPos.x - mCentre.x) <= mHalfX[i] && Math.abs(mPos.z - mCentre.z) <= mHalfZ[i];
			if (on && !mOnTrigger[i]) {
				mPlayerCollision.collisionWithAccTrigger = true;
				mPlayerBuff.addBuff(new BuffSpeed(PAD_TIME, mRaceContext));
			}
			mOnTrigger[i] = on;
		}
	}
}
