/*
 * Drives one NPC car around the track and reacts when it is struck. Each update steers the NPC
 * toward its current waypoint at full speed and moves to the previous waypoint once it is close. A
 * collision with the player adds to the car-collision count. It then throws the NPC one of two
 * ways, depending on whether the player's effect component shows its defense effect. gotHit counts
 * a shot on a car and launches the NPC upward. Every launch removes this handler from
 * NormalAISystem and adds a FlyingObjectHandler over the NPC's model.
 */
package com.belletra.jsbc.play.normalrace;

import android.util.Log;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.TimingRace.ComHandler;
import com.belletra.jsbc.play.TimingRace.FlyingObjectHandler;
import com.belletra.jsbc.play.TimingRace.ObjectHandle;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.components.ComEffect;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class NormalNpcHandler extends ObjectHandle implements
		CollisionListener {

	private static final long serialVersionUID = 1L;

	private GameEntity mNpc;
	private GameEntity mPlayer;
	/**
	 * Index of the current target in wayPoints. update walks it downward and wraps it to the last
	 * index.
	 */
	private int currWayPoint = 0;
	/**
	 * True when the NPC must face a new target. It starts true and is set again each time a
	 * waypoint is reached.
	 */
	private boolean mNeedTurn = true;
	private boolean mIsDead = false;
	private RaceContext mRaceContext;
	private NormalAISystem mAiSystem;
	private NormalRaceData mRaceData;
	WayPoint[] wayPoints;	
	private ComModel3D mCom3D;
	private ComMove mComMove;
	private GameEntity mThisEntity;
	
	private List<Object3D> models;

	public NormalNpcHandler(GameEntity npc, NormalAISystem aiSystem,NormalRace race,
			int startWayPoint) {
		mNpc = npc;
		mPlayer = race.getRaceData().playerCar;
		mRaceContext = race.getRaceContext();
		mAiSystem = aiSystem;
		mRaceData = race.getRaceData();
		wayPoints = mRaceData.wayPoints;
		currWayPoint = startWayPoint;

		mCom3D = (ComModel3D) mNpc
				.getComponent(Component.ComponentType.MODEL3D);
		mComMove = (ComMove) mNpc.getComponent(Component.ComponentType.MOVE);
		// Holds only the NPC's own model, which is also the list handed to FlyingObjectHandler.
		models = new ArrayList<Object3D>();
		models.add(mCom3D.getObject3d());
		setCollision();
		mThisEntity = GameEntity.create(mNpc.getName(), mAiSystem.getGameContext());
		// The NPC's existing model and move components are added to the new entity, so both
		// entities share them and a speed change through either one affects the same ComMove.
		mThisEntity.addComponent(mCom3D);
		mThisEntity.addComponent(mComMove);
		ComHandler comHandler = new ComHandler() {
			@Override
			public void gotHit() {
				NormalNpcHandler.this.gotHit();
			}
		};
		mThisEntity.addComponent(comHandler);

	}

	private void setCollision() {
		mCom3D.getObject3d().addCollisionListener(this);
	}

	private void clearCollision() {
		mCom3D.getObject3d().removeCollisionListener(this);
	}

	@Override
	public void collision(CollisionEvent event) {
		if (!mIsDead) {
			// The effect component may be null, and that counts the same as no defense.
			ComEffect effect = (ComEffect) mPlayer.getComponent(Component.ComponentType.EFFECT);
			ZLog.i("wyl", "npc collision " + (effect != null && effect.showDefenseEffect));
			mRaceContext.mTaskInfo.mCollisionCarCounts++;
			Log.i("car","碰撞了车辆   次数="+mRaceContext.mTaskInfo.mCollisionCarCounts);
			// With defense shown, the player keeps its speed. The NPC is thrown forward along the
			// player's heading at the player's speed and spins 540 degrees (about 9.42 radians).
			if (effect !=null && effect.showDefenseEffect) {
				ComModel3D playerCom3D = (ComModel3D) mPlayer
						.getComponent(Component.ComponentType.MODEL3D);
				Object3D playerObject = playerCom3D.getObject3d();
				ComMove playerMove = (ComMove) mPlayer
						.getComponent(Component.ComponentType.MOVE);
	            FlyingObjectHandler.FlyParams flyParams = new FlyingObjectHandler.FlyParams();
	            flyParams.rotatePivot = playerObject.getXAxis();
	            flyParams.direction = playerObject.getZAxis();
	            flyParams.direction.scalarMul(playerMove.currentSpeed);
	            flyParams.mYSpeed = 250f;
	            flyParams.mRotateSpeed = 540* (float) (Math.PI / 180);
	            mAiSystem.removeNotShow(this);
	            ObjectHandle handler = new FlyingObjectHandler(models, flyParams);
	            mAiSystem.addObjectNotShow(handler);
			} else {
				ComModel3D playerCom3D = (ComModel3D) mPlayer
						.getComponent(Component.ComponentType.MODEL3D);
				Object3D playerObject = playerCom3D.getObject3d();
				ComMove playerMove = (ComMove) mPlayer
						.getComponent(Component.ComponentType.MOVE);
				// Without defense, the player bounces back: its speed becomes minus half its
				// acceleration (acc 40 gives -20). The NPC is thrown against the player's heading,
				// scaled by -120.
				playerMove.currentSpeed = -1 * playerMove.acc * 0.5f;
				float speed = -120f;
				FlyingObjectHandler.FlyParams flyParams = new FlyingObjectHandler.FlyParams();
				flyParams.rotatePivot = playerObject.getXAxis();
				flyParams.direction = playerObject.getZAxis();
				flyParams.direction.scalarMul(speed);
				flyParams.mYSpeed = 150f;
				flyParams.mRotateSpeed = (float) (360 * Math.PI / 180);
				mAiSystem.removeNotShow(this);
				ObjectHandle handler = new FlyingObjectHandler(models,flyParams);
				mAiSystem.addObjectNotShow(handler);
			}
		}
	}
	
	@Override
	public GameEntity getGameEntity() {
		return mThisEntity;
	}

	@Override
	public List<Object3D> getObjects() {
		return models;
	}

	public void gotHit() {
		ZLog.i("wyl", "gotHit " + mIsDead);
		if (!mIsDead) {
			// Counts shots that land on cars, separate from mCollisionCarCounts, which counts
			// crashes.
			mRaceContext.mTaskInfo.mHidCarCounts++;
			Log.i("hidcar", "击中了车辆===="+mRaceContext.mTaskInfo.mHidCarCounts);
			FlyingObjectHandler.FlyParams flyParams = new FlyingObjectHandler.FlyParams();
			flyParams.rotatePivot = new SimpleVector(1, 0, 0);
			flyParams.direction = new SimpleVector(0, 0, 0);
			flyParams.direction.scalarMul(100f);
			flyParams.mYSpeed = 350f;
			flyParams.mRotateSpeed = 360 * (float) (Math.PI / 180);

			mAiSystem.removeNotShow(this);
			ObjectHandle handler = new FlyingObjectHandler(models, flyParams);
			mAiSystem.addObjectNotShow(handler);
		}
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public boolean update(long time) {
		SimpleVector dir;
		SimpleVector thisPos = mCom3D.position();
		SimpleVector wp = wayPoints[currWayPoint].getWayPoint();
		// Levels the target to the NPC's height so that dir, and the facing set from it, stays
		// horizontal.
		wp.y = thisPos.y;
		dir = wp.calcSub(thisPos);
		// NPCs always run at maxSpeed, and acc is not used here.
		mComMove.currentSpeed = mComMove.maxSpeed;

		if (mNeedTurn) {
			// Orientation is reset only when a new target is chosen, not on every frame.
			mCom3D.setOrientation(dir,new SimpleVector(0, 1, 0));
			mNeedTurn = false;
		}
		// Distance covered this frame, with time in milliseconds. For example, maxSpeed 100 and
		// time 16 give 1.6.
		float gap = mComMove.maxSpeed * time * 0.001f;
		mComMove.forward(time);
		// The target counts as reached once it is nearer than two frames of travel (3.2 in that
		// example).
		if (2.0f * gap > dir.length()) {
			mNeedTurn = true;
			// Waypoints are followed in falling index order, and index 0 wraps to the last one.
			// With 10 points, 0 goes to 9.
			if (currWayPoint > 0) {
				currWayPoint--;
			} else {
				currWayPoint = wayPoints.length - 1;
			}
		}
		return false;
	}

	@Override
	public void clear() {
		mIsDead = true;
		clearCollision();
	}

}
