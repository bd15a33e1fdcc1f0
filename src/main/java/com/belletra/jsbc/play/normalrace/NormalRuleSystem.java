package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.ai.AISystem;
import com.belletra.jsbc.play.ai.rule.ActionUseItem;
import com.belletra.jsbc.play.ai.rule.ConCanUseItem;
import com.belletra.jsbc.play.ai.rule.ConInAttackRange;
import com.belletra.jsbc.play.ai.rule.ConTurn;
import com.belletra.jsbc.play.ai.rule.Rule;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.AiData;
import com.belletra.jsbc.play.data.AiDataInstance;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.util.Rand;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the "special" NPCs by an AI profile of config/config.xml (AiData): the level picks the
 * profile (the profiles are spread evenly over the 30 levels, easiest first) and each NPC one of
 * its item rules at random.
 * <p>
 * Each frame, for each of these NPCs: its speed follows how far (in waypoints) it is ahead of or
 * behind the player (AiDataInstance.calcSpeedMulti), a bit slower in the track's sharpest bends
 * (ConTurn); and each item of its rule is used when it can be: a missile when the player is in
 * range, a mine or (mode 1) a speed-up at its waypoint, (mode 1) the big item after being behind
 * the player for its time, the others as soon as they are ready.
 */
public class NormalRuleSystem {

	/** Speed share kept in the sharpest bends. */
	private static final float TURN_SLOW_DOWN = 0.9f;
	private static final int LEVELS = 30;

	private final AISystem mAISystem;
	private final NormalRace mRace;
	private final int[] mNpcIdx;
	private final AiDataInstance[] mInstances;
	private final ConTurn[] mTurns;
	private final List<List<Rule>> mRules = new ArrayList<List<Rule>>();
	private final long[] mBehindTime;
	private final ComWayPoint mPlayerWayPoint;

	public NormalRuleSystem(AISystem ai, NormalRace race, int[] npcIdx) {
		mAISystem = ai;
		mRace = race;
		mNpcIdx = npcIdx;
		mInstances = new AiDataInstance[npcIdx.length];
		mTurns = new ConTurn[npcIdx.length];
		mBehindTime = new long[npcIdx.length];
		mPlayerWayPoint = (ComWayPoint) race.getRaceData().playerCar.getComponent(Component.ComponentType.WAYPOINT);
	}

	/** Gives each NPC its profile, rule and conditions. */
	public void onCreate() {
		AiData[] profiles = RuntimeGameInfo.getInstance().getAiData();
		int level = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor().cupIndex;
		AiData profile = profiles[Math.min(profiles.length - 1, Math.max(0, level - 1) * profiles.length / LEVELS)];
		GameEntity player = mRace.getRaceData().playerCar;
		for (int i = 0; i < mNpcIdx.length; i++) {
			final int slot = i;
			final GameEntity npc = mRace.getRaceData().npcCars[mNpcIdx[i]];
			final ComWayPoint npcWayPoint = (ComWayPoint) npc.getComponent(Component.ComponentType.WAYPOINT);
			AiDataInstance instance = new AiDataInstance();
			instance.setAiData(profile);
			AiData.Rule[] rules = profile.getRules();
			AiData.Rule.Property[] properties = rules.length == 0 ? new AiData.Rule.Property[0]
					: rules[Rand.getInstance().random.nextInt(rules.length)].getProperties();
			AiDataInstance.PropertyInstance[] propertyInstances = new AiDataInstance.PropertyInstance[properties.length];
			List<Rule> npcRules = new ArrayList<Rule>();
			for (int p = 0; p < properties.length; p++) {
				AiDataInstance.PropertyInstance property = instance.new PropertyInstance();
				property.setTargetProperty(properties[p]);
				propertyInstances[p] = property;

				Rule rule = new Rule();
				rule.addCondition(new ConCanUseItem(property));
				GameEntity target = null;
				if (properties[p] instanceof AiData.Rule.Missle) {
					rule.addCondition(new ConInAttackRange(1, npc, player));
					target = player;
				} else if (properties[p] instanceof AiData.Rule.Mine) {
					rule.addCondition(atWaypoint(npcWayPoint, ((AiData.Rule.Mine) properties[p]).getWaypoint()));
				} else if (properties[p] instanceof AiData.Rule.Speedup
						&& ((AiData.Rule.Speedup) properties[p]).getMode() == 1) {
					rule.addCondition(atWaypoint(npcWayPoint, ((AiData.Rule.Speedup) properties[p]).getWaypoint()));
				} else if (properties[p] instanceof AiData.Rule.Big && ((AiData.Rule.Big) properties[p]).getMode() == 1) {
					final long behind = ((AiData.Rule.Big) properties[p]).getBehindTime();
					rule.addCondition(new Rule.Condition() {
						@Override
						public boolean check(long timeStep) {
							return mBehindTime[slot] >= behind;
						}

						@Override
						public void onAddedToRule(Rule rule) {
						}
					});
				}
				rule.addAction(new ActionUseItem(property, npc, target));
				npcRules.add(rule);
			}
			instance.setProperties(propertyInstances);
			mInstances[i] = instance;
			mRules.add(npcRules);
			mTurns[i] = new ConTurn(npcWayPoint);
		}
	}

	public void onDestroy() {
		mRules.clear();
	}

	public void reset() {
		for (int i = 0; i < mInstances.length; i++) {
			mInstances[i].reset();
			mBehindTime[i] = 0;
			mAISystem.getMoving().setSpeedMulti(mNpcIdx[i], 1);
		}
	}

	public void update(long delta) {
		int playerProgress = progress(mPlayerWayPoint);
		for (int i = 0; i < mNpcIdx.length; i++) {
			GameEntity npc = mRace.getRaceData().npcCars[mNpcIdx[i]];
			int offset = progress((ComWayPoint) npc.getComponent(Component.ComponentType.WAYPOINT)) - playerProgress;
			mBehindTime[i] = offset < 0 ? mBehindTime[i] + delta : 0;

			mInstances[i].update(delta);
			List<Rule> rules = mRules.get(i);
			for (int r = 0; r < rules.size(); r++) {
				rules.get(r).update(delta);
			}
			float multi = mInstances[i].calcSpeedMulti(offset);
			if (mTurns[i].check(delta)) {
				multi *= TURN_SLOW_DOWN;
			}
			mAISystem.getMoving().setSpeedMulti(mNpcIdx[i], multi);
		}
	}

	/** Waypoints passed since the start (laps included). */
	private static int progress(ComWayPoint wayPoint) {
		return wayPoint.getRound() * wayPoint.getLength() + wayPoint.getNextIndex();
	}

	private static Rule.Condition atWaypoint(final ComWayPoint wayPoint, final int index) {
		return new Rule.Condition() {
			@Override
			public boolean check(long timeStep) {
				return wayPoint.getNextIndex() == index;
			}

			@Override
			public void onAddedToRule(Rule rule) {
			}
		};
	}
}
