/*
 * A collectible coin in the timing race: one jPCT model registered as its own collision listener
 * and wrapped in a "coin" game entity that other systems can find and hit. When something touches
 * the model, the player gets a coin, the player's gold-collision flag is raised and the model is
 * hidden. While the shared Citie state is on and the car is within CitieDistance, each update
 * pulls the coin toward the car. Being hit swaps this handler for a FlyingObjectHandler over the
 * same model list. After clear() marks it dead and detaches the listener, collision and gotHit
 * return at once.
 */
package com.belletra.jsbc.play.TimingRace;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.CarEffectSystem;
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

public class TimingCoinHandler extends ObjectHandle implements CollisionListener{

	private static final long serialVersionUID = 1L;
	private List<Object3D> models = new ArrayList<Object3D>();
	
	private boolean mIsDead = false;
	private Object3D mCoinObject3d;
	private TimingAISystem mAiSystem;
	private TimingRaceData mRaceData;	
	private GameEntity mPlayerCar;
	private ComCollision mPlayerCollision;
	/**
	 * Follow flag: once update sets it, every later update moves the coin toward the car until
	 * collision clears it.
	 */
	private boolean mCiTieState;
	private Object3D mPlayerObject3d;
	private RaceContext mRaceContext;
	
	private GameEntity mThisEntity;
	private Random mRandom = new Random();
	
	public TimingCoinHandler(Object3D obstacle, TimingAISystem aiSystem,
			NormalRace normalRace) {
		super();

		models.add(obstacle);
		mCoinObject3d = obstacle;
		mRaceContext = normalRace.getRaceContext();
		mAiSystem = aiSystem;
		mRaceData = (TimingRaceData) normalRace.getRaceData();
		mPlayerCar = mRaceData.playerCar;
		mPlayerCollision = (ComCollision) mPlayerCar
				.getComponent(Component.ComponentType.COLLISION);
		
		mCiTieState = false;
		
		ComModel3D playerCom3D = (ComModel3D) mPlayerCar
				.getComponent(Component.ComponentType.MODEL3D);
		mPlayerObject3d = playerCom3D.getObject3d();
		
		
		// COLLISION_CHECK_OTHERS makes this model detectable by other objects' collision checks,
		// which is what calls collision() below.
		obstacle.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		
		setCollision();
		mThisEntity = GameEntity.create("coin", mAiSystem.getGameContext());
		ComModel3D comModel = new ComModel3D();
		comModel.init(obstacle);
		mThisEntity.addComponent(comModel);
		
		// The ComHandler lets anything holding the entity trigger gotHit without knowing this
		// class.
		ComHandler comHandler=new ComHandler() {			
			@Override
			public void gotHit() {
				TimingCoinHandler.this.gotHit();		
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
		
		// One pickup in five (nextInt(5) gives 0..4) switches on the Citie item state, unless
		// CarEffectSystem already has it on.
		if(mRandom.nextInt(5) == 0)
		{
			if(!CarEffectSystem.isCitieState)
			{
				Handler2D.updateItemState_Citie(true);
			}
		}
		
		// The pickup sound plays only when the shared nowTimeDisCoin is zero; setting it to
		// mTimeDisCoin keeps later pickups silent while it stays nonzero. The coin count below
		// rises on every pickup either way.
		if(CarEffectSystem.nowTimeDisCoin == 0)
		{
			CarEffectSystem.nowTimeDisCoin = CarEffectSystem.mTimeDisCoin;
			SoundPlayer.getSingleton().playSound(R.raw.getgold);
		}
		SelectMapConfig.GameCoins++;                               //保存赛道上所得到的金币

		mPlayerCollision.collisionWithGold = true;
		// Stops the pull toward the car; the next update sets it again if the Citie state and
		// distance still hold.
		mCiTieState = false;
		
		mCoinObject3d.setVisibility(false);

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
		
		
		// The direction stays (0,0,0) after scaling by 100, so the launch has only the upward
		// speed of 350 and a spin of 0.12π rad/s, about 0.06 turns per second by the comment's
		// scale.
		FlyingObjectHandler.FlyParams params = new FlyingObjectHandler.FlyParams();
		params.rotatePivot = new SimpleVector(1, 0, 0);
		
		params.direction = new SimpleVector(0, 0 ,0);
		params.direction.scalarMul(100);
		
		params.mYSpeed = 50 * 7;
		params.mRotateSpeed = 0.06f * 2f * (float)Math.PI; // 2*PIだと1秒で１回転;
				
		// Swaps this handler out for a FlyingObjectHandler that animates the same models list.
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
		// Distance is between transformed centers in world space; once inside CitieDistance the
		// flag latches and stays set even if the car moves away, until collision clears it.
		if (CarEffectSystem.isCitieState && mCoinObject3d.getTransformedCenter().distance(mPlayerObject3d.getTransformedCenter()) < CarEffectSystem.CitieDistance) {
			
			mCiTieState = true;
		}
		
		if(mCiTieState)
		{
			updateCoinPostion();
		}
		return false;
	}
	

	
	/**
	 * Moves the coin by the full gap when it is under 100 units, landing on the car's center,
	 * otherwise by half the gap. Example: a gap of 300 becomes 150, then 75, and the next call
	 * closes it.
	 */
	private void updateCoinPostion()
	{
		SimpleVector sv = new SimpleVector(mPlayerObject3d.getTransformedCenter().x - mCoinObject3d.getTransformedCenter().x, mPlayerObject3d.getTransformedCenter().y - mCoinObject3d.getTransformedCenter().y, mPlayerObject3d.getTransformedCenter().z - mCoinObject3d.getTransformedCenter().z);
		if(sv.length() < 100)
		{
			mCoinObject3d.translate(sv);
		}
		else
		{
			mCoinObject3d.translate(sv.x * 0.5f, sv.y * 0.5f, sv.z * 0.5f);
		}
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
