/*
 * Race data for the timing race: it extends the normal race data with a total time, timing-race
 * NPCs without shadows, and obstacles placed from a static array. init runs the parent setup and
 * then builds each obstacle's model by type. Cars come from a random numbered car model, coins
 * from "gold", and props from a retextured, hidden item box. Heights come from the type and the
 * map, not from the obstacle's y. Because the array is static, each new instance replaces the one
 * Timing_getObstacles returns.
 */
package com.belletra.jsbc.play.TimingRace;

import android.util.Log;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.play.CarFactory;
import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.util.Rand;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class TimingRaceData extends NormalRaceData{
	
	public long timeTotal;
	/**
	 * Static: each constructor call replaces it, and createObstacle fills in each entry's object
	 * field in place.
	 */
	public static Obstacle[] mObstacles;

	public TimingRaceData(RaceEnv info, long timeTotal, WayPoint[] way, CarAttribute playerAttribute, CarAttribute[] npcAttribute, Obstacle[] obstacles) {
		super(info, playerAttribute, npcAttribute, way, null);
		
		this.timeTotal = timeTotal;
		mObstacles = obstacles;
	}
	
	@Override
	protected void createNpc(Scene3D scene) {
		// One NPC is built per entry in mNpcattributes, named npc0, npc1 and so on, and each one's
		// shadow extra is hidden.
		npcCars = new GameEntity[mNpcattributes.length];
		npcNum = npcCars.length;

		for (int i = 0; i < npcNum; i++) {
			npcCars[i] = CarFactory.build(CarFactory.CarType.NPC_OF_TIMING_RACE, mNpcattributes[i], scene.getGameContext());
			npcCars[i].setName("npc" + i);
			ComModel3D com3d = (ComModel3D) npcCars[i]
					.getComponent(Component.ComponentType.MODEL3D);
			Object3D shadow = com3d.getExtraObject3d("shadow");// 〔阴影〕
			shadow.setVisibility(false);

		}

	}
	
	@Override
	protected void init(Scene3D scene) {
		// The parent init runs first, then the obstacles are built into the same scene.
		super.init(scene);

		createObstacle(scene);

	}
	
	private int carCount;
	private int coinCount;
	private int propCount;
	
	private void createObstacle(Scene3D scene)
	{
		if (mObstacles == null) {
			return;
		}
		
		Object3D objectCar = null;
		Object3D objectCoin = Res.object3d.get("gold");	
		Object3D objectBox_kuang = Res.object3d.get("lt_daoju_kuang");
		
		// The counters reset on each call, so getCarCount reports only the last build.
		carCount = 0;
		coinCount = 0;
		propCount = 0;
		
		Log.e(mObstacles.length+"", "cccccccc");
		
		for (int i = 0; i < mObstacles.length; ++i) {
			if (mObstacles[i].type.equals("car")) {
				
				// Car models come from indices 1, 3, 4, 5 and 6; for example, nextInt(5) returning
				// 1 picks index 3 and the model "car_3", and the clone is renamed to that model
				// name.
				int[] ob = new int[]{1,3,4,5,6};
				int random = Rand.getInstance().random.nextInt(5);
				
				int index = ob[random];
				
				String carModel = "car_"+index;		
				objectCar = Util3D.clone(Res.object3d.get(carModel), true, true);	
				
				mObstacles[i].object = objectCar;
				mObstacles[i].object.setName(carModel);
				carCount++;
			}
			else if (mObstacles[i].type.equals("coin"))
			{
				mObstacles[i].object = Util3D.clone(objectCoin, true, true);
				coinCount++;
			}
			else if (mObstacles[i].type.equals("prop"))
			{
				// Props clone the frame model, then switch the texture to lt_daoju, turn off
				// billboarding and culling, set transparency to 300 and start hidden.
				mObstacles[i].object = Util3D.clone(objectBox_kuang, true, true);
				mObstacles[i].object.setBillboarding(false);
				mObstacles[i].object.setVisibility(false);
				mObstacles[i].object.setTexture("lt_daoju");
				mObstacles[i].object.setCulling(false);
				mObstacles[i].object.setTransparency(300);
				propCount++;
			}
			
			Log.e("mObstacles[i] : ", ""+mObstacles.length+" - "+i+" - "+mObstacles[i].type);
			
			// The origin takes only the obstacle's x and z, and y is fixed by type: cars at 20,
			// coins at 5 on maps 18 and 12, and everything else at 15.
			if (mObstacles[i].type.equals("car")) {
				mObstacles[i].object.setOrigin(new SimpleVector(mObstacles[i].x, 20, mObstacles[i].z));
			}
			else if (mObstacles[i].type.equals("coin")
					&& (PlayerInfo.getInstance().MAP_ID ==18 || PlayerInfo.getInstance().MAP_ID ==12)) {
				mObstacles[i].object.setOrigin(new SimpleVector(mObstacles[i].x, 5, mObstacles[i].z));
			}
			else
			{
				mObstacles[i].object.setOrigin(new SimpleVector(mObstacles[i].x, 15, mObstacles[i].z));
			}
	
		}	
		
		Log.e("createobstacle", carCount+"");
		Log.e("createobstacle", coinCount+"");
		Log.e("createobstacle", propCount+"");
	}
	
	/**
	 * This is the count from the last createObstacle run, and zero before init.
	 */
	public int getCarCount()
	{
		return carCount;
	}
	
	public int getNpcCount()
	{
		return npcNum;
	}
	
	public static Obstacle[] Timing_getObstacles() {
		return mObstacles;
	}
	
	public static class Obstacle {
		public String type;
		public float x;
		public float y;
		public float z;
		public float rx;
		public float ry;
		public float rz;
		public Object3D object;
	}
	
}
