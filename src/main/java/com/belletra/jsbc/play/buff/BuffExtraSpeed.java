package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;

/**
 * A push (or brake, when negative) added to the car's speed for the time, e.g. after two cars
 * bump.
 */
public class BuffExtraSpeed extends Buff {

	private final float mExtraSpeed;

	public BuffExtraSpeed(long continueTime, float extraSpeed) {
		super(continueTime);
		mExtraSpeed = extraSpeed;
	}

	@Override
	public BuffType getType() {
		return BuffType.EXTRA_SPEED;
	}

	@Override
	protected void onStart(GameEntity owner) {
		((ComMove) owner.getComponent(Component.ComponentType.MOVE)).setExtraSpeed(mExtraSpeed);
	}

	@Override
	protected void onStop(GameEntity owner) {
		((ComMove) owner.getComponent(Component.ComponentType.MOVE)).setExtraSpeed(0);
	}
}
