package com.belletra.jsbc.play;

import com.belletra.jsbc.play.camera.CameraSystem;
import com.belletra.jsbc.play.normalrace.ItemSystem;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.util.List;

/**
 * Builds the systems of a race. A subclass decides which systems a kind of race has, and their
 * update order, by calling add() in build(); the builders here make the systems every kind
 * shares.
 */
public abstract class RaceSystemFactory {

	private List<RaceGameSystem> mSystems;

	/** Fills systems with what build(race) adds, in order. */
	final void buildSystems(Race race, List<RaceGameSystem> systems) {
		mSystems = systems;
		build(race);
		mSystems = null;
	}

	protected abstract void build(Race race);

	protected void add(RaceGameSystem system) {
		mSystems.add(system);
	}

	/** Steering, in the control mode the player chose last (PlayerInfo.OperationMode). */
	protected RaceGameSystem buildControllSystem(Race race) {
		return new ControllSystem(race, PlayerInfo.getInstance().OperationMode);
	}

	protected RaceGameSystem buildPlayerMovementSystem(Race race) {
		return new PlayerMovementSystem(race);
	}

	protected RaceGameSystem buildReportSystem(Race race) {
		return new ReportSystem(race);
	}

	protected RaceGameSystem buildBarCollisionSystem(Race race) {
		return new BarCollisionSystem(race);
	}

	protected RaceGameSystem buildItemSystem(Race race) {
		return new ItemSystem(race);
	}

	protected RaceGameSystem buildBuffSystem(Race race) {
		return new BuffSystem(race);
	}

	protected RaceGameSystem buildEffectSystem(Race race) {
		return new CarEffectSystem(race);
	}

	protected RaceGameSystem buildCameraSystem(Race race) {
		return new CameraSystem(race);
	}

	/** The system that feeds the 2D HUD. */
	protected abstract RaceGameSystem buildView2DSystem(Race race);

	/** The system that decides when the race is over and reports the result. */
	protected abstract RaceGameSystem buildResultSystem(Race race);
}
