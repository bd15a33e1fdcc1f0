/*
 * Runs the NPC side of a race. It splits NPC indexes between a rule system and an attack
 * controller, and owns the movement and collision helpers. Updates run only in the START or
 * FINISHING state, and each frame calls rules, attack, collision and movement in that order. reset
 * and destroy are passed on to whichever helpers exist.
 */
package com.belletra.jsbc.play.ai;

import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.play.normalrace.NormalRuleSystem;

public class AISystem extends RaceGameSystem {

	private AIMoving mAIMoving;

	private static final int NUM_SPECIAL_AI = 2;
	private int[] mSpecialNpcsIdx;
	private int[] mNormalNpcsIdx;

	private NormalRuleSystem mRuleSystem;
	private AIAttack mAIAttack;
	private AICollision mAICollision;

	public AISystem(NormalRace race) {
		super(race.getGameContext());
		NormalRaceData raceData = race.getRaceData();

		GameEntity[] npc = raceData.npcCars;
		mAIMoving = new AIMoving(raceData.getWayPoints(), npc);

		// 给3辆车的时候做分配
		if (raceData.npcCars.length > NUM_SPECIAL_AI) {
			mSpecialNpcsIdx = new int[NUM_SPECIAL_AI];
			mNormalNpcsIdx = new int[raceData.npcCars.length - NUM_SPECIAL_AI];

			// 最后2辆车为特殊AI，其余为普通AI
			for (int i = 0; i < raceData.npcCars.length; i++) {
				if (i >= raceData.npcCars.length - NUM_SPECIAL_AI) {
					mSpecialNpcsIdx[i + NUM_SPECIAL_AI - raceData.npcCars.length] = i;
				} else {
					mNormalNpcsIdx[i] = i;
				}
			}

			mRuleSystem = new NormalRuleSystem(this, race, mSpecialNpcsIdx);
			mRuleSystem.onCreate();
			// 攻击
			mAIAttack = new AIAttack(race, mNormalNpcsIdx);

		} else if (raceData.npcCars.length > 0) {
			// With one or two NPCs every NPC is special and no attack controller exists; with
			// none, neither the rule system nor the attack controller is created, so later calls
			// check both for null.
			mSpecialNpcsIdx = new int[raceData.npcCars.length];
			mNormalNpcsIdx = null;
			for (int i = 0; i < raceData.npcCars.length; i++) {
				mSpecialNpcsIdx[i] = i;
			}

			mRuleSystem = new NormalRuleSystem(this, race, mSpecialNpcsIdx);
			mRuleSystem.onCreate();

			mAIAttack = null;
		}

		mAICollision = new AICollision(npc, raceData.playerCar);
	}

	/**
	 * Exposes the movement helper, through which each NPC's speed multiplier target can be set.
	 */
	public AIMoving getMoving() {
		return mAIMoving;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mRuleSystem != null) {
			mRuleSystem.onDestroy();
		}
	}

	@Override
	public void reset() {
		super.reset();

		mAIMoving.onReset();
		if (mAIAttack != null) {
			mAIAttack.onReset();
		}
		if (mRuleSystem != null) {
			mRuleSystem.reset();
		}
	}

	@Override
	public void update(long delta) {
		if (mRuleSystem != null) {
			mRuleSystem.update(delta);
		}
		if (mAIAttack != null) {
			mAIAttack.update(delta);
		}
		mAICollision.update(delta);
		mAIMoving.update(delta);
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		return state == Race.State.START || state == Race.State.FINISHING;
	}
}
