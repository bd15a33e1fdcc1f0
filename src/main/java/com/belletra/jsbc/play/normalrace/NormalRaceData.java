/*
 * Holds the data for a normal race: NPC attributes, waypoints, lap count, start position,
 * acceleration triggers and track obstacles. init builds the race in a fixed order: obstacle
 * models, coin reset, start line, triggers, player, NPCs, then a collision-only octree on the bar
 * mesh. It advances the loading bar as it goes. Obstacles live in a static array, so the most
 * recent instance's obstacles are the ones every reader sees.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.constant.Object3DName;
import com.belletra.jsbc.play.CarFactory;
import com.belletra.jsbc.play.RaceData;
import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.util.Rand;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.dialog.Loading;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.OcTree;
import com.threed.jpct.SimpleVector;

public class NormalRaceData extends RaceData {
	/**
	 * Static, so each new instance replaces it for all readers of Normal_getObstacles.
	 * createObstacle fills in each entry's object.
	 */
	public static Obstacle[] mObstacles;
	protected CarAttribute[] mNpcattributes;
	public Object3D[] accTriggers;
	public WayPoint[] wayPoints;
	
	/**
	 * Copied from raceEnv.maxCircles at construction.
	 */
	public final int totalCircles;
	
	// 起跑点
	public SimpleVector mStartPos;
	
	private int carCount;
	private int coinCount;
	private int propCount;
	
	public NormalRaceData(RaceEnv raceEnv, CarAttribute attr,
			CarAttribute[] npcAttrs, WayPoint[] wayPoints, Obstacle[] obstacles) {
		super(raceEnv, attr);
		totalCircles = raceEnv.maxCircles;
		mNpcattributes = npcAttrs;
		this.wayPoints = wayPoints;
		mObstacles = obstacles;
	}
	
	@Override
	public Object3D[] getBar() {
		return new Object3D[]{Res.object3d.get("bar")};
	}
	
	public WayPoint[] getWayPoints(){
		return wayPoints;
	}
	
	@Override
	public boolean isFirstPlay() {
		return PlayerInfo.getInstance().Guide;
	}
	public static Obstacle[] Normal_getObstacles() {
		return mObstacles;
	}
	
	public static class Obstacle {
		public float rx; 
		public float ry;
		public float rz;
		public String type;/*障碍物类型*/
		public float x;/*障碍物位置*/
		public float y;/*障碍物位置*/
		public float z;/*障碍物位置*/
		public Object3D object;
	}
	
	protected void createNpc(Scene3D s3d) {
		// One NPC car per attribute entry, named npc0, npc1 and so on in order. An empty attribute
		// array gives no NPCs.
		npcCars = new GameEntity[mNpcattributes.length] ;
		npcNum = npcCars.length;
		
		for(int i = 0 ; i < npcNum; ++i){
			WLog.d("----------------------------------------");
			WLog.d("create npc, car: " + mNpcattributes[i].model);
			WLog.d("create npc, maxSpeed: " + mNpcattributes[i].maxSpeed);
			WLog.d("create npc, acc: " + mNpcattributes[i].acc);
			WLog.d("create npc, position: " + mNpcattributes[i].position);
			
			npcCars[i] = CarFactory.build(CarFactory.CarType.NPC_OF_NORMAL_RACE, mNpcattributes[i], s3d.getGameContext());
			npcCars[i].setName("npc" + i);
			Debug.assertNotNull(npcCars[i]);
		}
	}
	
	@Override
	protected void init(Scene3D s3d) {
		// The player is created before the NPCs and the octree last. The loading bar moves to 83
		// after the triggers, 97 after the player and 99 at the end.
		super.init(s3d);
		// 创建障碍类
		createObstacle(s3d);
		SelectMapConfig.GameCoins = 0;
		
		mStartPos = Res.object3d.get(Object3DName.START_LINE)
				.getTransformedCenter();

		Debug.startProfiling("create accPoints");
		createAccPoints();
		Debug.endProfiling("create accPoints");
		
		Loading.setProgess(83);
		
		Debug.startProfiling("create player");
		createPlayer(s3d.getGameContext());
		Debug.endProfiling("create player");
		
		Loading.setProgess(97);
		
		Debug.startProfiling("create npc");
		createNpc(s3d);
		Debug.endProfiling("create npc");
		
		Debug.startProfiling("create octree");
		createOctree();
		Debug.endProfiling("create octree");
		
		Debug.startProfiling("strip objects");
		Debug.endProfiling("strip objects");
		
		Loading.setProgess(99);
	}
	
	private void createAccPoints(){
		accTriggers = getTriggers();
	}
	
	private void createOctree(){
		Object3D bar = getBar()[0];
		
		bar.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		
		// Built only if the bar has no octree yet, so a repeated init reuses the existing one. The
		// octree serves collision checks only, not rendering.
		if (bar.getOcTree() == null) {
			OcTree ot = new OcTree(bar, 
					500, 
					-1, 
					1);
			ot.setRenderingUse(false);
			ot.setCollisionUse(true);
			bar.setOcTree(ot);
			
			WLog.d("bar tris: " + bar.getMesh().getTriangleCount());
		}
		
	}
	
	private void createPlayer(GameContext gameContext) {
		// Expects playerCar to be unset, so it is meant to run once per race data.
		Debug.assertTrue(playerCar == null);
		
		playerCar = CarFactory.build(CarFactory.CarType.PLAYER_OF_NORMAL_RACE, getPlayerAttribute(), gameContext);
	}
	
	private Object3D[] getTriggers(){
		Object3D[] ret = Res.object3dGroup.get("accTrigger_1");
		
		Debug.assertNotNull(ret);
		// Requires at least two acceleration triggers in the "accTrigger_1" group.
		Debug.assertTrue(ret.length > 1);
		
		return ret;
	}
	/**
	 * 创建障碍物
	 */
	private void createObstacle(Scene3D s3d){
		// With no obstacle array, no obstacle models are created and the counters are not reset.
		if( mObstacles != null) {
			Object3D objectCoin = Res.object3d.get("gold");
			Object3D objectBox_kuang = Res.object3d.get("box");
			carCount = 0;
			coinCount = 0;
			propCount = 0;
			for (int i = 0; i < mObstacles.length; i++) {
				// A null type throws a NullPointerException here. A type other than car, coin or
				// prop leaves object null.
				if (mObstacles[i].type.equals("car")) {
					// nextInt(5) gives 0 to 4 and indexes animatTypes, so 2 yields "car_4".
					int randomCar = Rand.getInstance().random.nextInt(5);
					int[] animatTypes = new int[]{1,3,4,5,6};
					String typeName = "car_";
					typeName += animatTypes[randomCar];
					mObstacles[i].object = Util3D.clone(Res.object3d.get(typeName), true, true);
					mObstacles[i].object.setName(typeName);
					carCount += 1;
					// Height is fixed per type: 20 for cars, 15 for coins, 30 for props. The
					// obstacle's y and rx, ry, rz are not used here.
					mObstacles[i].object.setOrigin(new SimpleVector(mObstacles[i].x, 20, mObstacles[i].z));
				}else if (mObstacles[i].type.equals("coin")) {
					mObstacles[i].object = Util3D.clone(objectCoin, true, true);
					coinCount += 1;
					mObstacles[i].object.setOrigin(new SimpleVector(mObstacles[i].x, 15, mObstacles[i].z));
				}else if (mObstacles[i].type.equals("prop")) {
					mObstacles[i].object = Util3D.clone(objectBox_kuang, true, true);
					propCount += 1;
					mObstacles[i].object.setOrigin(new SimpleVector(mObstacles[i].x, 30, mObstacles[i].z));
				}
			} 
		}
	}
}
