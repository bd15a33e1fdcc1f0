/*
 * Drives a timing-race traffic car along the waypoints ahead of the one it was placed on, and
 * throws it away when a collision is reported on its model or a missile reaches its handler. It
 * moves the NPC's own model and move components and listens for collisions on that model. Either
 * hit is counted in the race's task info, removes this handle from the AI system and passes its
 * models to a FlyingObjectHandler. clear() marks it dead, so later events do nothing.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

/**
 * A traffic car of the timing race: it drives at its top speed from the waypoint it was put on
 * along the following ones (the race's way round). Rammed by the player or hit by a missile
 * (gotHit) it is thrown away like an obstacle car (TimingCarHandler) and counted in the task
 * info.
 */
public class TimingNpcHandler extends ObjectHandle implements CollisionListener {

	private static final long serialVersionUID = 1L;

	private final TimingAISystem mAiSystem;
	private final RaceContext mRaceContext;
	private final GameEntity mPlayer;
	private final WayPoint[] mWayPoints;
	private final ComModel3D mCom3D;
	private final ComMove mComMove;
	private final GameEntity mThisEntity;
	private final List<Object3D> models = new ArrayList<Object3D>();
	private final SimpleVector mDir = new SimpleVector();
	private final SimpleVector mUp = new SimpleVector(0, 1, 0);
	private int currWayPoint;
	private boolean mNeedTurn = true;
	private boolean mIsDead = false;

	public TimingNpcHandler(GameEntity npc, TimingAISystem ai, NormalRace race, int startWayPoint) {
		mAiSystem = ai;
		mRaceContext = race.getRaceContext();
		mPlayer = race.getRaceData().playerCar;
		mWayPoints = race.getRaceData().wayPoints;
		// Targets the waypoint after the start one, wrapping; for example, start 5 of 6 waypoints
		// gives 0.
		currWayPoint = (startWayPoint + 1) % mWayPoints.length;
		mCom3D = (ComModel3D) npc.getComponent(Component.ComponentType.MODEL3D);
		mComMove = (ComMove) npc.getComponent(Component.ComponentType.MOVE);
		models.add(mCom3D.getObject3d());
		mCom3D.getObject3d().addCollisionListener(this);

		// A second entity that shares the car's model, so an item aimed at it reaches gotHit
		// through the ComHandler below.
		mThisEntity = GameEntity.create(npc.getName(), ai.getGameContext());
		ComModel3D comModel = new ComModel3D();
		comModel.init(mCom3D.getObject3d());
		mThisEntity.addComponent(comModel);
		mThisEntity.addComponent(new ComHandler() {
			@Override
			public void gotHit() {
				TimingNpcHandler.this.gotHit();
			}
		});
	}

	@Override
	public void clear() {
		mIsDead = true;
		mCom3D.getObject3d().removeCollisionListener(this);
	}

	@Override
	public GameEntity getGameEntity() {
		return mThisEntity;
	}

	@Override
	public List<Object3D> getObjects() {
		return models;
	}

	@Override
	public boolean update(long delta) {
		SimpleVector pos = mCom3D.position();
		SimpleVector wp = mWayPoints[currWayPoint].getWayPoint();
		mDir.set(wp.x - pos.x, 0, wp.z - pos.z);
		// Set on every frame, so the car always drives at its top speed.
		mComMove.currentSpeed = mComMove.maxSpeed;
		// Faces the target only once per waypoint, and then moves straight along that heading
		// until the target changes.
		if (mNeedTurn) {
			mCom3D.setOrientation(mDir, mUp);
			mNeedTurn = false;
		}
		// The distance covered this frame: speed per second times delta ms / 1000; for example,
		// speed 40 with delta 50 gives 2 units.
		float step = mComMove.getRealSpeed() * delta * 0.001f;
		mComMove.forward(delta);
		// within two steps of the waypoint: on to the next one
		if (2 * step > mDir.length()) {
			// Wraps after the last waypoint, so the car keeps circling the track.
			currWayPoint = (currWayPoint + 1) % mWayPoints.length;
			mNeedTurn = true;
		}
		// Never reports done; the handle leaves the AI system only through flyAway.
		return false;
	}

	/** Rammed: thrown along the player's way at the player's speed (as TimingCarHandler). */
	@Override
	public void collision(CollisionEvent event) {
		// Ignores collisions reported after clear() has run.
		if (mIsDead) {
			return;
		}
		mRaceContext.mTaskInfo.mCollisionCarCounts++;
		ComEffect effect = (ComEffect) mPlayer.getComponent(Component.ComponentType.EFFECT);
		if (effect != null && effect.showDefenseEffect) {
			mRaceContext.mTaskInfo.mCollisionCarDefenseCounts++;
		}
		Object3D player = ((ComModel3D) mPlayer.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		FlyingObjectHandler.FlyParams param = new FlyingObjectHandler.FlyParams();
		// Spins about the player's sideways axis and flies along the player's heading, scaled by
		// the player's current speed.
		param.rotatePivot = player.getXAxis();
		param.direction = player.getZAxis();
		param.direction.scalarMul(((ComMove) mPlayer.getComponent(Component.ComponentType.MOVE)).currentSpeed);
		param.mYSpeed = 250;
		param.mRotateSpeed = (float) (0.4 * Math.PI * 10);
		flyAway(param);
	}

	/** Hit by a missile: thrown up where it is (as TimingCarHandler). */
	public void gotHit() {
		if (mIsDead) {
			return;
		}
		mRaceContext.mTaskInfo.mHidCarCounts++;
		FlyingObjectHandler.FlyParams param = new FlyingObjectHandler.FlyParams();
		param.rotatePivot = new SimpleVector(1, 0, 0);
		param.direction = new SimpleVector(0, 0, 0);
		param.mYSpeed = 350;
		param.mRotateSpeed = (float) (0.3 * Math.PI * 10);
		flyAway(param);
	}

	private void flyAway(FlyingObjectHandler.FlyParams param) {
		// Drops this handle before the flying handle takes over the same models list.
		mAiSystem.removeNotShow(this);
		mAiSystem.addObjectNotShow(new FlyingObjectHandler(models, param));
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}
}
