/*
 * A question-mark item box in the timing race: its model listens for collisions and sits inside a
 * "prop" entity with a ComHandler. On collision it plays the pickup sound and stores a random item
 * code from 1 to 4 in SelectMapConfig.what_msg. It then signals the 2D layer through Handler2D,
 * raises the player's prop-collision flag and hides the model. gotHit launches the box by swapping
 * in a FlyingObjectHandler over the same model list. After clear() both callbacks return at once;
 * update does nothing.
 */
package com.belletra.jsbc.play.TimingRace;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.util.Handler2D;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 计时赛道具：问号
 */
public class TimingPropHandler extends ObjectHandle implements CollisionListener{

	private static final long serialVersionUID = 1L;
	private List<Object3D> models = new ArrayList<Object3D>();
	
	private boolean mIsDead = false;
	private Object3D mPropObject3d;
	private TimingAISystem mAiSystem;
	private TimingRaceData mRaceData;	
	private GameEntity mPlayerCar;
	private ComCollision mPlayerCollision;
	private RaceContext mRaceContext;
	
	private GameEntity mThisEntity;

	
	public TimingPropHandler(Object3D obstacle, TimingAISystem aiSystem,
			NormalRace normalRace) {
		super();

		models.add(obstacle);
		mPropObject3d = obstacle;
		mRaceContext = normalRace.getRaceContext();
		mAiSystem = aiSystem;
		mRaceData = (TimingRaceData) normalRace.getRaceData();
		mPlayerCar = mRaceData.playerCar;
		mPlayerCollision = (ComCollision) mPlayerCar
				.getComponent(Component.ComponentType.COLLISION);

		
		
		
		// COLLISION_CHECK_OTHERS makes the box detectable by other objects' collision checks,
		// which is what calls collision().
		obstacle.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		
		setCollision();
		mThisEntity = GameEntity.create("prop", mAiSystem.getGameContext());
		ComModel3D comModel = new ComModel3D();
		comModel.init(obstacle);
		mThisEntity.addComponent(comModel);
		
		ComHandler comHandler=new ComHandler() {			
			@Override
			public void gotHit() {
				TimingPropHandler.this.gotHit();		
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
		
		SoundPlayer.getSingleton().playSound(R.raw.getprop);
		
		// nextInt(4) gives 0..3, so what_msg ends up from 1 to 4; a new Random is made for each
		// pickup.
		SelectMapConfig.what_msg = new Random().nextInt(4) + 1;
		
		Handler2D.updateItemState_What(true);
				

		// Only the player's flag is set here; the box stays registered and is just hidden by the
		// next line.
		mPlayerCollision.collisionWithProp = true;

		mPropObject3d.setVisibility(false);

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
		
		
		// The launch has a zero direction after scaling, an upward speed of 350 and a spin of
		// 0.12π rad/s about the world X axis.
		FlyingObjectHandler.FlyParams params = new FlyingObjectHandler.FlyParams();
		params.rotatePivot = new SimpleVector(1, 0, 0);
		
		params.direction = new SimpleVector(0, 0 ,0);
		params.direction.scalarMul(100);
		
		params.mYSpeed = 50 * 7;
		params.mRotateSpeed = 0.06f * 2f * (float)Math.PI; // 2*PIだと1秒で１回転;
				
		// The AI system's NotShow list calls swap this handler for the flying one.
		mAiSystem.removeNotShow(this);
		ObjectHandle obj = new FlyingObjectHandler(models, params);
		mAiSystem.addObjectNotShow(obj);

		

	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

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
