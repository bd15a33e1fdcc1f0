/*
 * Owns the set of ObjectHandle instances for a timing race: at construction and on reset it builds
 * handles for the obstacles from TimingRaceData.Timing_getObstacles and for each NPC car, placed
 * on a random distinct waypoint. addObject puts the Object3Ds of a handle into the world and
 * tracks the handle, while the NotShow variants only track or untrack it; the hit handlers use
 * them to swap themselves for a flying handle that reuses the same models. Each update ticks every
 * handle and drops those whose update returns true, removing their objects from the world. Other
 * systems reach the set through query id 100.
 */
package com.belletra.jsbc.play.TimingRace;

import android.util.Log;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class TimingAISystem extends RaceGameSystem implements Race.QueryListener
{

	private TimingRaceData mRaceData;
	private static final String CAR = "car";
	private static final String BARRICADE = "barricade";
	private static final String CONE = "cone";
	private static final String PROP = "prop";
	private static final String COIN = "coin";

	private Random mRandom = new Random( System.currentTimeMillis() );

	private NormalRace mRace;

	/**
	 * Live set of handles; onQuery hands out this same set, not a copy.
	 */
	private Set<ObjectHandle>	handlers = new HashSet<ObjectHandle>();

	public TimingAISystem ( NormalRace race )
	{
		super( race.getGameContext() );
		mRaceData = (TimingRaceData) race.getRaceData();
		mRace = race;

		addObstacles();
		addNpcCars();
		// Registered under id 100, the only id onQuery accepts.
		race.registerQueryListener( 100 , this );
	}

	/**
	 * 在world中增加物品
	 */
	public void addObject ( ObjectHandle handle )
	{
		List<Object3D> objects = handle.getObjects();
		for ( Object3D object : objects )
		{
			getGameContext().getWorld().addObject( object );
		}
		handlers.add( handle );
	}
	
	public void addObjectNotShow(ObjectHandle handle)
	{
		handlers.add(handle);
	}

	/**
	 * 查询类型，供其他系统获取信息
	 * 
	 * @return 所有物品的管理者集合
	 */
	@Override
	public Object onQuery ( int queryId , Object[] data )
	{
		Debug.assertTrue( queryId == 100 );
		return handlers;
	}

	/**
	 * 从系统中删除
	 * 
	 * @param handle
	 */
	public void remove ( ObjectHandle handle )
	{
		List<Object3D> objects = handle.getObjects();
		for ( Object3D object : objects )
		{
			getGameContext().getWorld().removeObject( object );
		}
		// clear runs before the handle leaves the set; for the car and barricade handlers it marks
		// them dead and detaches their collision listeners.
		handle.clear();
		handlers.remove( handle );
	}

	/**
	 * 全部删除
	 */
	public void removeAll ( )
	{
		for ( ObjectHandle handle : handlers )
		{
			handle.clear();
			List<Object3D> objects = handle.getObjects();
			for ( Object3D object : objects )
			{
				getGameContext().getWorld().removeObject( object );
			}
		}
		handlers.clear();
	}

	public void removeNotShow(ObjectHandle handle)
	{
		handle.clear();
		handlers.remove( handle );
	}
	
	@Override
	public void reset ( )
	{
		super.reset();
		removeAll(); // 重设时删除所有物品
		addObstacles();
		addNpcCars();
	}

	/**
	 * 更新物品状态
	 */
	@Override
	public void update ( long delta )
	{
		Iterator<ObjectHandle> iter = handlers.iterator();
		while (iter.hasNext())
		{
			ObjectHandle object = iter.next();
			// A handle whose update returns true is finished: its models leave the world, and the
			// iterator's remove drops it from the set without breaking the loop.
			if ( object.update( delta ) )
			{
				for ( Object3D subObject : object.getObjects() )
				{
					getGameContext().getWorld().removeObject( subObject );
				}
				iter.remove();
			}
		}
	}

	private void addNpcCars ( )
	{
		int[] point =  new int[mRaceData.npcNum];
		for(int j = 0;j<point.length;j++){
			point[j] = -1;
		}
		for ( int i = 0 ; i < mRaceData.npcNum ; i++ )
		{
			// 为每辆npc随机选取一个未被占用的路点
			while(true){
				// Candidate index in [2, length-3], skipping the first two and last two waypoints;
				// e.g. 10 waypoints give nextInt(6)+2, so 2 to 7. Needs more than 4 waypoints, and
				// at least npcNum candidates so the retry loop can finish.
				int waypointIndex = mRandom.nextInt( mRaceData.wayPoints.length - 4 ) + 2;
				// point holds the taken indices in order, with -1 in unused slots: a free slot
				// takes the candidate, while a match with an earlier slot sets it to -1 so the
				// while loop draws again.
				for(int j = 0;j<point.length;j++){
					if(point[j]<0){
						point[j] = waypointIndex;
						break;
					}
					if(waypointIndex == point[j]){
						waypointIndex = -1;
						break;
					}
				}
				if(waypointIndex>=0){
					ComModel3D comModel = (ComModel3D) mRaceData.npcCars[i]
						.getComponent( Component.ComponentType.MODEL3D );
					Object3D object = comModel.getObject3d();
					SimpleVector org = object.getOrigin();
					SimpleVector newOrg = new SimpleVector( mRaceData.wayPoints[waypointIndex].getWayPoint().x , org.y ,
							mRaceData.wayPoints[waypointIndex].getWayPoint().z );
					// Moves the car to the waypoint's x and z while keeping its own y, and clears
					// rotation and translation so the origin alone sets its position.
					object.setOrigin( newOrg );
					object.clearRotation();
					object.clearTranslation();
					
					TimingNpcHandler handler = new TimingNpcHandler(mRaceData.npcCars[i], this, mRace, waypointIndex);
					addObject(handler);
					break;
				}
			}
		}
	}
 
	private void addObstacles()
	{
		TimingRaceData.Obstacle[] obstacles = TimingRaceData.Timing_getObstacles();
		Log.e(""+obstacles.length,"aaaaaaa");
		for (int i = 0;i < obstacles.length; i++) 
		{
			// Cleared first so the rotations below start from identity rather than stacking on
			// earlier ones.
			obstacles[i].object.clearRotation();
			obstacles[i].object.clearTranslation(); 
			
			
			// Obstacle angles are given in degrees; e.g. rx = 90 becomes PI/2 radians.
			obstacles[i].object.rotateX( (float)(obstacles[i].rx     * Math.PI / 180) );
			obstacles[i].object.rotateY( (float)(obstacles[i].ry     * Math.PI / 180) );
			obstacles[i].object.rotateZ( (float)(obstacles[i].rz     * Math.PI / 180) );
			ObjectHandle handler = null;
			if (obstacles[i].type.equals( CAR )) 
			{ 
				handler = new TimingCarHandler(obstacles[i].object, this, mRace,getGameContext().getWorld());
			}else if (obstacles[i].type.equals( COIN )) {
				
				obstacles[i].object.setScale(1);
				obstacles[i].object.translate(0, 0, 0);
				handler = new TimingCoinHandler(obstacles[i].object,this,mRace);
			}else if(obstacles[i].type.equals(PROP)){
				handler = new TimingPropHandler(obstacles[i].object,this,mRace);
			}
			addObject(handler);
		} 
		Log.e(""+obstacles.length,"bbbbbb");
	}

}
