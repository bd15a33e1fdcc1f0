package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComBuff;

/**
 * Counts down the buffs of every car (player and NPCs) and ends those whose time is up.
 */
public class BuffSystem extends RaceGameSystem {

	private final ComBuff[] mBuffs;

	public BuffSystem(Race race) {
		super(race.getGameContext());
		GameEntity[] npcs = race.getRaceData().npcCars;
		mBuffs = new ComBuff[npcs.length + 1];
		mBuffs[0] = (ComBuff) race.getRaceData().playerCar.getComponent(Component.ComponentType.BUFF);
		for (int i = 0; i < npcs.length; i++) {
			mBuffs[i + 1] = (ComBuff) npcs[i].getComponent(Component.ComponentType.BUFF);
		}
	}

	@Override
	public void reset() {
		for (ComBuff buff : mBuffs) {
			buff.reset();
		}
	}

	@Override
	public void update(long deltaTime) {
		for (ComBuff buff : mBuffs) {
			buff.update(deltaTime);
		}
	}
}
