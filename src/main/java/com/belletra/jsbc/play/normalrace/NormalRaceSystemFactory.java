/*
 * Assembles the systems for a normal race. build registers a fixed list of controller, waypoint,
 * movement, collision, AI, item, score, UI, result, task and camera systems. Normal-race builders
 * are passed the race cast to NormalRace, and several of them create classes specific to this
 * mode.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.ItemUsageRecordSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.RaceSystemFactory;
import com.belletra.jsbc.play.TaskSystem;
import com.belletra.jsbc.play.WayPointSystem;
import com.belletra.jsbc.play.ai.AISystem;

public class NormalRaceSystemFactory extends RaceSystemFactory {
	@Override
	protected void build(Race race) {
		// The cast means any Race that is not a NormalRace fails here with a ClassCastException.
		NormalRace r = (NormalRace) race;
		
		// Systems are registered in this order, and NormalAISystem and the generic AISystem are
		// both added.
		add(buildControllSystem(race));
		add(buildWayPointSystem(r));
		add(buildPlayerMovementSystem(race));
		add(buildReportSystem(race));
		add(buildBarCollisionSystem(race));
		add(buildInfoSystem(r));
		add(buildAISystem(r));
		add(buildAiSystem(r));
		add(buildAccTriggerCollisionSystem(r));
		add(buildItemSystem(race));
		add(buildBuffSystem(race));
		add(buildScoreSystem(r));
		add(buildView2DSystem(race));
		add(buildResultSystem(race));
		add(buildDebugSystem(r));
		add(buildEffectSystem(race));
		add(buildTaskSystem(race));
		add(buildCameraSystem(race));
		add(new ItemUsageRecordSystem(race));
		add(new CarSpecialAttrbuteSystem(race));
	}
	
	protected RaceGameSystem buildAccTriggerCollisionSystem(NormalRace r) {
		return new AccTriggerCollisionSystem(r);
	}

	protected RaceGameSystem buildAISystem(NormalRace r) {
		return new NormalAISystem(r);
	}
	
	protected RaceGameSystem buildAiSystem(NormalRace r) {
		return new AISystem(r);
	}
	
	
	protected RaceGameSystem buildDebugSystem(NormalRace r) {
		return new DebugSystem(r);
	}
	
	protected RaceGameSystem buildInfoSystem(NormalRace r) {
		return new InfoSystem(r);
	}
	
	/**
	 * Like buildView2DSystem, this casts the race to NormalRace, so it needs a normal race.
	 */
	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		return new NormalRaceResultSystem((NormalRace)race);
	}
	
	protected RaceGameSystem buildScoreSystem(NormalRace r) {
		return new ScoreSystem(r);
	}
	
	protected RaceGameSystem buildTaskSystem(Race race){
		return new TaskSystem(race);
	}
	
	@Override
	protected RaceGameSystem buildView2DSystem(Race race) {
		return new View2DSystem((NormalRace)race);
	}
	
	protected RaceGameSystem buildWayPointSystem(NormalRace r) {
		return new WayPointSystem(r);
	}
	
	
}
