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
	private final boolean[] mOnTrigger;
	private final Object3D mPlayerObj;
	private final ComBuff mPlayerBuff;
	private final ComCollision mPlayerCollision;
	private final RaceContext mRaceContext;

	public AccTriggerCollisionSystem(NormalRace race) {
		super(race.getGameContext());
		NormalRaceData data = race.getRaceData();
		mTriggers = data.accTriggers;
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
		SimpleVector pos = mPlayerObj.getTransformedCenter();
		for (int i = 0; i < mTriggers.length; i++) {
			boolean on = isOver(pos, mTriggers[i]);
			if (on && !mOnTrigger[i]) {
				mPlayerCollision.collisionWithAccTrigger = true;
				mPlayerBuff.addBuff(new BuffSpeed(PAD_TIME, mRaceContext));
			}
			mOnTrigger[i] = on;
		}
	}

	private static boolean isOver(SimpleVector pos, Object3D pad) {
		SimpleVector centre = pad.getTransformedCenter();
		float[] box = pad.getMesh().getBoundingBox();
		float halfX = (box[1] - box[0]) * pad.getScale() / 2;
		float halfZ = (box[5] - box[4]) * pad.getScale() / 2;
		return Math.abs(pos.x - centre.x) <= halfX && Math.abs(pos.z - centre.z) <= halfZ;
	}
}
