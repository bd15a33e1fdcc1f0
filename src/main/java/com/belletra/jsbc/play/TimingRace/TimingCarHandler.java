/*
 * Manages one traffic car placed as a timing-race obstacle. The constructor builds four wheel
 * objects through CarFactory when the model is named car_1 to car_7. It also attaches this handler
 * as a collision listener and wraps the model in a car entity whose ComHandler forwards hits to
 * gotHit. A player collision or a hit, while the car is not dead, counts the event in the race's
 * task info and replaces this handle with a FlyingObjectHandler sharing the same model list.
 * TimingAISystem's removeNotShow then calls clear, which marks the car dead so later events do
 * nothing. update always returns false, so the car stays until it is hit or the race is reset.
 */
package com.belletra.jsbc.play.TimingRace;

import android.util.Log;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.CarFactory;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.List;

public class TimingCarHandler extends ObjectHandle implements CollisionListener
{

	private static final long serialVersionUID = 1L;
	private List<Object3D> models = new ArrayList<Object3D>();
	private TimingAISystem mAiSystem;
	private TimingRaceData mRaceData;
	private GameEntity mPlayerCar;
	private RaceContext mRaceContext;
	private boolean mIsDead = false;
	private GameEntity mThisEntity;
	private Object3D mWheelFrontLeft;
	private Object3D mWheelRearLeft;
	private Object3D mWheelFrontRight;
	private Object3D mWheelRearRight;
	public TimingCarHandler ( final Object3D object3D , TimingAISystem aiSystem ,
			NormalRace race,final World world )
	{
		models.add( object3D );
		mRaceContext = race.getRaceContext();
		mAiSystem = aiSystem;
		mRaceData = (TimingRaceData) race.getRaceData();
		mPlayerCar = mRaceData.playerCar;

		object3D.setCollisionMode( Object3D.COLLISION_CHECK_OTHERS );
		// Only names car_1 to car_7, case ignored, get wheels; for any other name the four wheel
		// fields stay null, so SetLunTai needs one of these names.
		for(int i = 0;i<7;i++){
			if(object3D.getName().equalsIgnoreCase( "car_"+(i+1) )){
				Log.e( "car_"+(i+1), ""+ object3D.getName());
				// CarFactory gets the zero-based i while the names use i+1; e.g. car_3 gives i = 2
				// and names such as wheel_3left_F and wheel_3_left.
				mWheelFrontLeft = CarFactory.addCarLunTai(i ,  "wheel_" +(i+1)+ "left_F", "wheel_"+(i+1)+"_left", "wheels",1, object3D, world);
				mWheelRearLeft = CarFactory.addCarLunTai(i ,  "wheel_" +(i+1)+ "left_B", "wheel_"+(i+1)+"_right", "wheels",3, object3D, world);
				mWheelFrontRight = CarFactory.addCarLunTai(i ,  "wheel_" +(i+1)+ "left_F", "wheel_"+(i+1)+"_left", "wheels",2, object3D, world);
				mWheelRearRight = CarFactory.addCarLunTai(i ,  "wheel_" +(i+1)+ "left_B", "wheel_"+(i+1)+"_right", "wheels",4, object3D, world);
			}else{
				// Logged for each of the seven names that does not match, so even a matching model
				// logs six times.
				Log.e( "attri.model :", ""+ object3D.getName());
			}
		}
	
		setCollision();
		mThisEntity = GameEntity.create( "car" , mAiSystem.getGameContext() );
		ComModel3D comModel = new ComModel3D();
		comModel.init( object3D );
		mThisEntity.addComponent( comModel );
		ComHandler handler = new ComHandler()
		{
			@Override
			public void gotHit ( )
			{
				TimingCarHandler.this.gotHit();
				
			}
		};
		mThisEntity.addComponent( handler );
	}

	/**
	 * 设置轮胎的可见性
	 * @param visible
	 */
	public void SetLunTai(boolean visible){
		mWheelFrontLeft.setVisibility(visible);
		mWheelRearLeft.setVisibility(visible);
		mWheelFrontRight.setVisibility(visible);
		mWheelRearRight.setVisibility(visible);
	}

	@Override
	/**
	 * 标记为死亡并清除碰撞
	 */
	public void clear ( )
	{
		// Called from TimingAISystem's removeNotShow and removeAll; after it, collision and gotHit
		// ignore this car.
		mIsDead = true;
		clearCollision();
	}

	/**
	 * 碰撞解决
	 */
	@Override
	public void collision ( CollisionEvent event )
	{
		ComEffect effect = (ComEffect) mPlayerCar
				.getComponent( Component.ComponentType.EFFECT );
		// The dead check also guards events that arrive after the car has been swapped for a
		// flying handle.
		if ( !mIsDead )
		{
			mRaceContext.mTaskInfo.mCollisionCarCounts++;
			Log.i( "car" , "撞击车辆了 次数="+mRaceContext.mTaskInfo.mCollisionCarCounts );
			
			// The shield only changes which counters grow, since both branches launch the car the
			// same way; a missing effect component counts as no shield.
			if ( (effect != null) && effect.showDefenseEffect )
			{
				mRaceContext.mTaskInfo.mCollisionCarDefenseCounts++;
				Log.i( "cardefense" , "开启护盾撞击车辆了   次数="+mRaceContext.mTaskInfo.mCollisionCarDefenseCounts );
				ComModel3D playerCom3D = (ComModel3D) mPlayerCar
						.getComponent( Component.ComponentType.MODEL3D );
				Object3D playerObject = playerCom3D.getObject3d();

				ComMove playerMove = (ComMove) mPlayerCar.getComponent( Component.ComponentType.MOVE );
				FlyingObjectHandler.FlyParams param = new FlyingObjectHandler.FlyParams();
				param.rotatePivot = playerObject.getXAxis();
				param.direction = playerObject.getZAxis();
				// The launch direction is the player's forward z axis times its current speed, so
				// speed 20 gives a vector 20 units long; the player's x axis is the spin pivot and
				// the spin value is 4 PI.
				param.direction.scalarMul( playerMove.currentSpeed );
				param.mYSpeed = 250;
				param.mRotateSpeed = (float) (0.4 * Math.PI * 10);

				// removeNotShow runs clear first, so mIsDead is set and the listener detached
				// before the flying handle takes over the shared models, which stay in the world.
				mAiSystem.removeNotShow( this );
				ObjectHandle handle = new FlyingObjectHandler( models , param );
				mAiSystem.addObjectNotShow( handle );
			} else
			{
				ComModel3D playerCom3D = (ComModel3D) mPlayerCar
						.getComponent( Component.ComponentType.MODEL3D );
				Object3D playerObject = playerCom3D.getObject3d();

				ComMove playerMove = (ComMove) mPlayerCar.getComponent( Component.ComponentType.MOVE );
				FlyingObjectHandler.FlyParams param = new FlyingObjectHandler.FlyParams();
				param.rotatePivot = playerObject.getXAxis();
				param.direction = playerObject.getZAxis();
				param.direction.scalarMul( playerMove.currentSpeed );
				param.mYSpeed = 250;
				param.mRotateSpeed = (float) (0.4 * Math.PI * 10);

				mAiSystem.removeNotShow( this );
				ObjectHandle handle = new FlyingObjectHandler( models , param );
				mAiSystem.addObjectNotShow( handle );
			}
		}
	}

	@Override
	/**
	 * 车辆的属性组件
	 */
	public GameEntity getGameEntity ( )
	{
		return mThisEntity;
	}
	@Override
	/**
	 * 车辆的属性模型
	 */
	public List<Object3D> getObjects ( )
	{
		return models;
	}

	/**
	 * 被击中后车辆飞出并删除
	 */
	public void gotHit ( )
	{
		if ( !mIsDead )
		{
			mRaceContext.mTaskInfo.mHidCarCounts++;
			Log.i( "hidcar" , "击中了车辆===="+mRaceContext.mTaskInfo.mHidCarCounts );
			
			FlyingObjectHandler.FlyParams param = new FlyingObjectHandler.FlyParams();
			param.rotatePivot = new SimpleVector( 1 , 0 , 0 );
			param.direction = new SimpleVector( 0 , 0 , 0 );
			// Scaling the zero vector leaves it zero, so a shot car gets no launch direction,
			// unlike a rammed one; only the upward speed 350 and spin 3 PI are set.
			param.direction.scalarMul( 100 );
			param.mYSpeed = 350;
			param.mRotateSpeed = (float) (0.3 * Math.PI * 10);

			mAiSystem.removeNotShow( this );
			ObjectHandle handle = new FlyingObjectHandler( models , param );
			mAiSystem.addObjectNotShow( handle );
		}
	}

	@Override
	public boolean requiresPolygonIDs ( )
	{
		// jPCT need not collect polygon IDs for these collision events.
		return false;
	}

	@Override
	public boolean update ( long delta )
	{
		// Never reports itself finished, so the car leaves the handle set only through
		// removeNotShow or removeAll.
		return false;
	}
/**
 * 删除碰撞
 */
	private void clearCollision ( )
	{
		for ( Object3D object : models )
		{
			object.removeCollisionListener( this );
		}
	}

	/**
	 * 设置碰撞
	 */
	private void setCollision ( )
	{
		for ( Object3D object : models )
		{
			object.addCollisionListener( this );
		}
	}
}
