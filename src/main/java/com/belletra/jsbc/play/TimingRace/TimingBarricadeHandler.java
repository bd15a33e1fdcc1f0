/*
 * Manages one spike obstacle in a timing race and counts player contacts in the race's task info.
 * When the player's effect shows defense, a player collision is counted as shielded; otherwise it
 * adds a 1500 speed-limit buff to the player. Either way the listener is then detached, and update
 * reattaches it once 1000 ms of deltas have passed. gotHit counts the hit and swaps this handle
 * for a FlyingObjectHandler that takes over the same model list. update always returns false, so
 * TimingAISystem never drops this handle by itself.
 */
package com.belletra.jsbc.play.TimingRace;

import android.util.Log;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.buff.BuffLimitSpeed;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

/**
 * 障碍物的管理者
 */
public class TimingBarricadeHandler extends ObjectHandle implements
		CollisionListener
{

	private static final long serialVersionUID = 1L;
	private List<Object3D> models = new ArrayList<Object3D>();

	private TimingAISystem mAiSystem;
	private GameEntity mPlayerCar;
	/**
	 * Entity named barricade that wraps the model and a ComHandler, so code holding the entity can
	 * route hits to gotHit.
	 */
	private GameEntity mThisEntity;
	private TimingRaceData mRaceData;

	private RaceContext mRaceContext;
	// 被击中后是否 已经死亡
	private boolean mIsDead = false;
	// 重新开启碰撞前的剩余时间
	private long mLastTime = 0;

	public TimingBarricadeHandler ( Object3D object3D , TimingAISystem aiSystem ,
			NormalRace race )
	{
		models.add( object3D );
		mRaceContext = race.getRaceContext();
		mAiSystem = aiSystem;
		mRaceData = (TimingRaceData) race.getRaceData();
		mPlayerCar = mRaceData.playerCar;

		// The model only checks collisions against others, and collision events reach this class
		// only while its listener is attached.
		object3D.setCollisionMode( Object3D.COLLISION_CHECK_OTHERS );
		setCollision();

		mThisEntity = GameEntity.create( "barricade" , mAiSystem.getGameContext() );
		ComModel3D comModel = new ComModel3D();
		comModel.init( object3D );
		mThisEntity.addComponent( comModel );
		ComHandler handler = new ComHandler()
		{
			@Override
			public void gotHit ( )
			{
				TimingBarricadeHandler.this.gotHit();
			}
		};
		mThisEntity.addComponent( handler );
	}

	/**
	 * 清除物品
	 */
	@Override
	public void clear ( )
	{
		// Set when TimingAISystem calls clear through removeNotShow or removeAll, which stops a
		// second gotHit from launching the model again.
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
		mRaceContext.mTaskInfo.mCollisionNailCounts++;
		Log.i( "nail" , "踩到钉子了 数量="+mRaceContext.mTaskInfo.mCollisionNailCounts );
		if ( (effect != null) && effect.showDefenseEffect )
		{
			mRaceContext.mTaskInfo.mCollisionNailHasDefenseCounts++;
			Log.i( "defensenail" , "开启护盾撞到钉刺   数量="+mRaceContext.mTaskInfo.mCollisionNailHasDefenseCounts );
			
		} else
		{
			ComBuff playerBuff = (ComBuff) mPlayerCar
					.getComponent( Component.ComponentType.BUFF );
			// Reached only without an active shield, or when the player has no effect component.
			playerBuff.addBuff( new BuffLimitSpeed( 1500 ) );
		}

		// Detached for a cooldown, because otherwise each further contact event would count and
		// buff again; with 16 ms frames the listener returns after 63 updates, when mLastTime
		// reaches -8.
		clearCollision();
		mLastTime = 1000;
	}

	@Override
	public GameEntity getGameEntity ( )
	{
		return mThisEntity;
	}

	@Override
	public List<Object3D> getObjects ( )
	{
		return models;
	}

	/**
	 * 击中删除
	 */
	public void gotHit ( )
	{
		if(!mIsDead)
		{
			mRaceContext.mTaskInfo.mHidNailCounts ++;
			
			FlyingObjectHandler.FlyParams param = new FlyingObjectHandler.FlyParams();
			param.rotatePivot = new SimpleVector( 1 , 0 , 0 );
			param.direction = new SimpleVector( 0 , 0 , 0 );
			// The direction is the zero vector, so scaling by 100 leaves it zero; only the upward
			// speed 350 and a spin value of 3 PI about the x axis are non-zero.
			param.direction.scalarMul( 100 );
			param.mYSpeed = 350;
			param.mRotateSpeed = (float) (0.3 * Math.PI * 10);
			
			// removeNotShow calls clear first, marking this handle dead and detaching its
			// listener, before the flying handle takes over the shared models, which stay in the
			// world.
			mAiSystem.removeNotShow( this );
			ObjectHandle handle = new FlyingObjectHandler(models, param);
			mAiSystem.addObjectNotShow(handle);
		}
	}

	@Override
	public boolean requiresPolygonIDs ( )
	{
		return false;
	}

	/**
	 * 刷新物品
	 */
	@Override
	public boolean update ( long delta )
	{
		// Counts down the cooldown set by collision and reattaches the listener once it reaches
		// zero or below.
		if ( mLastTime > 0 )
		{
			mLastTime -= delta;
			if ( mLastTime <= 0 )
			{
				setCollision();
			}
		}
		return false;
	}

	/**
	 * 清除碰撞事件
	 */
	private void clearCollision ( )
	{
		for ( Object3D object : models )
		{
			object.removeCollisionListener( this );
		}
	}

	/**
	 * 设置碰撞事件
	 */
	private void setCollision ( )
	{
		for ( Object3D object : models )
		{
			object.addCollisionListener( this );
		}
	}
}
