package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComCollision;

/**
 * Debug aids switched on in the Console: with the collision walls shown, the player's collision
 * sphere is shown too.
 */
public class DebugSystem extends RaceGameSystem {

	public DebugSystem(NormalRace race) {
		super(race.getGameContext());
		if (Console.getInstance().canShowCollisionWall()) {
			ComCollision collision = (ComCollision) race.getRaceData().playerCar
					.getComponent(Component.ComponentType.COLLISION);
			collision.setBoundingSphericalVisible(true, ((ComModel3D) race.getRaceData().playerCar
					.getComponent(Component.ComponentType.MODEL3D)).getObject3d());
		} else {
			disable();
		}
	}

	@Override
	public void update(long delta) {
	}
}
