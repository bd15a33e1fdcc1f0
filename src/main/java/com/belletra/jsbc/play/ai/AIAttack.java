package com.belletra.jsbc.play.ai;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.normalrace.ItemSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;

/**
 * Lets the "normal" NPCs attack (AppConfig.ENABLE_NPC_WEAPON): an NPC with missiles left
 * (AIAttribute) that has the car just ahead of it within missile range arms a missile (ComAI
 * fires it after a short random delay), at most once per ATTACK_INTERVAL.
 */
public class AIAttack {

	/** Least time (ms) between two attacks of one NPC. */
	public static final long ATTACK_INTERVAL = 5000;

	private final GameEntity[] mCars;
	private final int[] mNpcIdx;
	private final GameEntity[] mNpcs;
	private final long[] mWait;

	public AIAttack(NormalRace race, int[] npcIdx) {
		GameEntity[] npcs = race.getRaceData().npcCars;
		mCars = new GameEntity[npcs.length + 1];
		mCars[0] = race.getRaceData().playerCar;
		System.arraycopy(npcs, 0, mCars, 1, npcs.length);
		mNpcIdx = npcIdx;
		mNpcs = npcs;
		mWait = new long[npcIdx.length];
	}

	public void onReset() {
		for (int i = 0; i < mNpcIdx.length; i++) {
			mWait[i] = ATTACK_INTERVAL;
			((ComAI) mNpcs[mNpcIdx[i]].getComponent(Component.ComponentType.AI)).reset();
		}
	}

	public void update(long delta) {
		if (!AppConfig.ENABLE_NPC_WEAPON) {
			return;
		}
		for (int i = 0; i < mNpcIdx.length; i++) {
			GameEntity npc = mNpcs[mNpcIdx[i]];
			ComAI ai = (ComAI) npc.getComponent(Component.ComponentType.AI);
			ai.update(delta);
			mWait[i] = Math.max(0, mWait[i] - delta);
			if (mWait[i] > 0 || ai.isDeactivate() || ai.getAiAttribute().getItemUsageTimes(1) <= 0) {
				continue;
			}
			if (ItemSystem.getCarAheadInRange(npc, mCars) != null) {
				ai.getAiAttribute().addItemUsageTimes(1, -1);
				ai.setWeapon(1);
				mWait[i] = ATTACK_INTERVAL;
			}
		}
	}
}
