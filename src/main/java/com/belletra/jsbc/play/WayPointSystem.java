package com.belletra.jsbc.play;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.normalrace.NormalRace;

/**
 * Keeps every car's place on the track's waypoints (ComWayPoint): each frame the waypoints the
 * car passed with its last step, then (AppConfig.ENABLE_CURVE_WAYPOINT) the ones it came close to
 * and where it is between two of them, for the assist drive's curve.
 */
public class WayPointSystem extends RaceGameSystem {

	private final ComWayPoint[] mWayPoints;
	private final ComMove[] mMoves;

	public WayPointSystem(NormalRace race) {
		super(race.getGameContext());
		GameEntity[] npcs = race.getRaceData().npcCars;
		mWayPoints = new ComWayPoint[npcs.length + 1];
		mMoves = new ComMove[npcs.length + 1];
		for (int i = 0; i <= npcs.length; i++) {
			GameEntity car = i == 0 ? race.getRaceData().playerCar : npcs[i - 1];
			mWayPoints[i] = (ComWayPoint) car.getComponent(Component.ComponentType.WAYPOINT);
			mMoves[i] = (ComMove) car.getComponent(Component.ComponentType.MOVE);
			mWayPoints[i].init(race.getRaceData().getWayPoints());
		}
	}

	@Override
	public void reset() {
		for (ComWayPoint wayPoint : mWayPoints) {
			wayPoint.reset();
		}
	}

	@Override
	public void update(long deltaTime) {
		for (int i = 0; i < mWayPoints.length; i++) {
			mWayPoints[i].update(mMoves[i].getMovingStep());
			if (AppConfig.ENABLE_CURVE_WAYPOINT) {
				mWayPoints[i].update2();
			}
		}
	}
}
