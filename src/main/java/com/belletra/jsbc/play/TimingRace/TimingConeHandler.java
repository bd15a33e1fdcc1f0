/*
 * A traffic cone obstacle for the timing race: its model listens for collisions and is wrapped in
 * a "cone" entity with a ComHandler. A collision counts one barrier hit in the race's task info
 * and launches the cone along the player's heading at 1.2 times the player's current speed, while
 * gotHit launches it with no horizontal push. Either way this handler is replaced by a
 * FlyingObjectHandler that takes over the same model list. After clear() both entry points return
 * at once.
 */
package com.belletra.jsbc.play.TimingRace;

import android.util.Log;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

/**
 * 计时赛障碍物：锥形物
 */
public class TimingConeHandler extends ObjectHandle implements CollisionListener{

	private static final long serialVersionUID = 1L;
	private List<Object3D> models = new ArrayList<Object3D>();
	
	private boolean mIsDead = false;
	private TimingAISystem mAiSystem;
	private TimingRaceData mRaceData;	
	private GameEntity mPlayerCar;
	private RaceContext mRaceContext;
	
	private GameEntity mThisEntity;

	
	public TimingConeHandler(Object3D obstacle, TimingAISystem aiSystem,
			NormalRace normalRace) {
		super();

		models.add(obstacle);
		mRaceContext = normalRace.getRaceContext();
		mAiSystem = aiSystem;
		mRaceData = (TimingRaceData) normalRace.getRaceData();
		mPlayerCar = mRaceData.playerCar;
		
		obstacle.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setCollision();
		
		// TimingItemSystem checks for the entity name "cone" to leave cones out as missile
		// targets.
		mThisEntity = GameEntity.create("cone", mAiSystem.getGameContext());
		ComModel3D comModel = new ComModel3D();
		comModel.init(obstacle);
		mThisEntity.addComponent(comModel);
		ComHandler comHandler=new ComHandler() {			
			@Override
			public void gotHit() {
				TimingConeHandler.this.gotHit();		
			}
		};
		mThisEntity.addComponent(comHandler);
	}
	
	@Override
	public void clear() {
		mIsDead = true;
		clearCollision();
		
	}

	@Override
	public void collision(CollisionEvent event) {
		if (mIsDead) {
			return;
		}
		// The player's model is looked up at collision time, so its current axes are used.
		ComModel3D playerCom3D = (ComModel3D) mPlayerCar
				.getComponent(Component.ComponentType.MODEL3D);
		Object3D playerObject = playerCom3D.getObject3d();
		
		ComMove comMove = (ComMove)mPlayerCar.getComponent(Component.ComponentType.MOVE);
		// Speed is scaled by 1.2: a car at 50 sends the cone off at 60 along its Z axis.
		float speed = comMove.currentSpeed;
		speed *= 1.2f;
		
		// The counter lives in the shared task info; the log line reports the running total.
		mRaceContext.mTaskInfo.mCollisionBarrierCounts++; 
		
		Log.i("cone", "踩到锥形障碍物 数量="+mRaceContext.mTaskInfo.mCollisionBarrierCounts);
		
		FlyingObjectHandler.FlyParams params = new FlyingObjectHandler.FlyParams();
		// The pivot is the car's X axis and the direction its Z axis, so the cone tumbles forward
		// along the car's heading; 0.9 × 10π is 9π rad/s, about 4.5 turns per second by the
		// comment's scale.
		params.rotatePivot = playerObject.getXAxis();
		params.direction = playerObject.getZAxis();
		params.direction.scalarMul(speed);
		
		params.mYSpeed = 50 * 7;
		params.mRotateSpeed = 0.9f * 10 * (float)Math.PI; // 2*PIだと1秒で１回転;

		mAiSystem.removeNotShow(this);
		ObjectHandle obj = new FlyingObjectHandler(models, params);
		mAiSystem.addObjectNotShow(obj);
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
		if (mIsDead) {
			return;
		}
		
		
		// Unlike collision, this launch ignores the car: the direction stays zero after scaling,
		// the rise speed is 350 and the spin 0.12π rad/s.
		FlyingObjectHandler.FlyParams params = new FlyingObjectHandler.FlyParams();
		params.rotatePivot = new SimpleVector(1, 0, 0);
		
		params.direction = new SimpleVector(0, 0 ,0);
		params.direction.scalarMul(100);
		
		params.mYSpeed = 50 * 7;
		params.mRotateSpeed = 0.06f * 2f * (float)Math.PI; // 2*PIだと1秒で１回転;

		mAiSystem.removeNotShow(this);
		ObjectHandle obj = new FlyingObjectHandler(models, params);
		mAiSystem.addObjectNotShow(obj);

		
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	/**
	 * Cones don't move on their own; update does nothing and returns false.
	 */
	@Override
	public boolean update(long delta) {
		return false;
	}



	private void clearCollision() {
		for (Object3D model : models) {
			model.removeCollisionListener(this);
		}
	}

	private void setCollision() {
		for (Object3D model : models) {
			model.addCollisionListener(this);
		}
	}

}
