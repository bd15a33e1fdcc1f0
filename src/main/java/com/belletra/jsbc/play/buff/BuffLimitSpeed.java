package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;

/**
 * Holds the car back (a nail or barricade): its top speed is halved and its speed cut to it for
 * the time; then the top speed comes back.
 */
public class BuffLimitSpeed extends Buff {

	public BuffLimitSpeed(long continueTime) {
		super(continueTime);
	}

	@Override
	public BuffType getType() {
		return BuffType.LIMIT_SPEED;
	}

	@Override
	protected void onStart(GameEntity owner) {
		ComMove move = (ComMove) owner.getComponent(Component.ComponentType.MOVE);
		move.maxSpeed = move.originMaxSpeed / 2;
		if (move.currentSpeed > move.maxSpeed) {
			move.currentSpeed = move.maxSpeed;
		}
	}

	@Override
	protected void onStop(GameEntity owner) {
		ComMove move = (ComMove) owner.getComponent(Component.ComponentType.MOVE);
		if (move.maxSpeed < move.originMaxSpeed) {
			move.maxSpeed = move.originMaxSpeed;
		}
	}
}
