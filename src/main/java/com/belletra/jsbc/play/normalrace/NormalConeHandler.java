/*
 * Builds the handler for a traffic cone. The cone becomes a game entity, and the handler listens
 * for collisions on its model. When the player drives into the cone, the handler adds one to the
 * barrier-collision count. When the cone's entity takes a hit, no count changes. Either way, the
 * handler removes itself from NormalAISystem and registers a FlyingObjectHandler over the same
 * model list, which launches the cone. clear() marks the handler dead and detaches its listeners.
 */
package com.belletra.jsbc.play.normalrace;

import android.util.Log;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.TimingRace.ComHandler;
import com.belletra.jsbc.play.TimingRace.FlyingObjectHandler;
import com.belletra.jsbc.play.TimingRace.ObjectHandle;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class NormalConeHandler extends ObjectHandle implements CollisionListener{
	
	private static final long serialVersionUID = 1L;
	
    /**
     * Holds only the cone model passed to the constructor. The same list goes to the
     * FlyingObjectHandler that replaces this handler, and listeners are added and removed for each
     * entry.
     */
    private List<Object3D> models = new ArrayList<Object3D>();
	private GameEntity mPlayerCar;
	/**
	 * Only clear() sets this. While it is false, both collision and gotHit swap this handler for a
	 * flying one.
	 */
	private boolean mIsDead = false;
	private RaceContext mRaceContext;
	private NormalAISystem mAiSystem;	
	private NormalRaceData mRaceData;
	private GameEntity mThisEntity;
	
	public NormalConeHandler(Object3D o, NormalAISystem aiSystem, NormalRace race) {
		models.add(o);
		mRaceContext = race.getRaceContext();
		mAiSystem = aiSystem;
		mRaceData = race.getRaceData();
		// The player car is read once here, so the race data must already hold it when a cone
		// handler is built.
		mPlayerCar = mRaceData.playerCar;
		
		// This mode lets other objects' collision checks hit the cone, which is what fires
		// collision() below.
		o.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setCollision();
		mThisEntity = GameEntity.create("cone", mAiSystem.getGameContext());
		ComModel3D comModel = new ComModel3D();
		comModel.init(o);
		mThisEntity.addComponent(comModel);
		// Routes the entity's hit callback to gotHit, so code that only holds the entity can knock
		// the cone away.
		ComHandler comHandler = new ComHandler() {
			
			@Override
			public void gotHit() {
				NormalConeHandler.this.gotHit();
			}
		};
		mThisEntity.addComponent(comHandler );
		
	}
	
	
	
	private void setCollision() {
		for (Object3D object3d : models) {
			object3d.addCollisionListener(this);
		}
	}
	
	
	
	private void clearCollision() {
		for (Object3D object3d : models) {
			object3d.removeCollisionListener(this);
		}
	}



/**
	 * @see com.threed.jpct.CollisionListener#collision(com.threed.jpct.CollisionEvent)
	 */
	@Override
	public void collision(CollisionEvent event) {
		if (!mIsDead) {
			ComModel3D playerCom3D = (ComModel3D) mPlayerCar.getComponent(Component.ComponentType.MODEL3D);
			Object3D playerObject= playerCom3D.getObject3d();
			ComMove playerMove = (ComMove) mPlayerCar.getComponent(Component.ComponentType.MOVE);
			
			float speed = playerMove.currentSpeed;
			mRaceContext.mTaskInfo.mCollisionBarrierCounts++;
			Log.i("cone", "踩到锥形障碍物 数量="+mRaceContext.mTaskInfo.mCollisionBarrierCounts);
			FlyingObjectHandler.FlyParams flyParams=new FlyingObjectHandler.FlyParams();
			// The cone flies along the player's Z axis at 1.2 times the player's current speed
			// (speed 50 scales it to 60) and spins about the player's X axis. 1620 degrees become
			// about 28.3 radians.
			flyParams.rotatePivot = playerObject.getXAxis();
			flyParams.direction = playerObject.getZAxis();
			flyParams.direction.scalarMul(1.2f*speed);
			flyParams.mYSpeed = 350f;
			flyParams.mRotateSpeed =(float)(1620 * Math.PI / 180);
			// Removing before adding hands the same models over to the flying handler.
			mAiSystem.removeNotShow(this);
			ObjectHandle handler =  new FlyingObjectHandler(models, flyParams);
			mAiSystem.addObjectNotShow(handler);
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
	
	public void gotHit(){
		if (!mIsDead) {
			FlyingObjectHandler.FlyParams flyParams=new FlyingObjectHandler.FlyParams();
			// A hit uses fixed values: spin about world X at 21.6 degrees (about 0.38 radians),
			// upward speed 350, and a zero direction.
			flyParams.rotatePivot = new SimpleVector(1,0,0);
			flyParams.direction = new SimpleVector(0,0,0);
			flyParams.direction.scalarMul(100f);
			flyParams.mYSpeed = 350f;
			flyParams.mRotateSpeed =(float)(21.6 * Math.PI / 180);
			mAiSystem.removeNotShow(this);
			ObjectHandle handler =  new FlyingObjectHandler(models, flyParams);
			mAiSystem.addObjectNotShow(handler);
		}
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public boolean update(long time) {
		return false;
	}

	@Override
	public void clear() {
		// Marks the handler dead before detaching, so no later collision or gotHit starts another
		// flight.
		mIsDead = true;
		clearCollision();
	}

}
