package com.belletra.jsbc.play;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.effect.EffectAim;
import com.belletra.jsbc.play.effect.EffectBigItem;
import com.belletra.jsbc.play.effect.EffectCarRanking;
import com.belletra.jsbc.play.effect.EffectCarXing;
import com.belletra.jsbc.play.effect.EffectCiTie;
import com.belletra.jsbc.play.effect.EffectDefense;
import com.belletra.jsbc.play.effect.EffectMaxSpeed;
import com.belletra.jsbc.play.effect.EffectSkidMark;
import com.belletra.jsbc.play.effect.EffectSpeedUp;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 赛车特效: runs the cars' effects (aim markers, big-item bubbles, rear stars, magnet ring,
 * shields, skid marks, speed-up and top-speed overlays) and counts down the shared timers below.
 */
public class CarEffectSystem extends RaceGameSystem {

	/** Remaining sound cooldown (ms) of item use and engine sounds; 0 = a sound may play now. */
	public static long nowTimeDis = 0;

	/** The cooldown (ms) that nowTimeDis is restarted with. */
	public static long mTimeDis = 1000;

	/** Remaining cooldown (ms) of the coin sound; 0 = the next coin may sound. */
	public static long nowTimeDisCoin = 0;

	/** The cooldown (ms) that nowTimeDisCoin is restarted with. */
	public static long mTimeDisCoin = 200;

	/** 磁铁 (item 22) on. */
	public static boolean isCitieState = false;

	/** Time (ms) the magnet has been on. */
	public static long nowCitieTime = 0;

	/** How long (ms) the magnet lasts; the driver's magnet time (CarSpecialAttrbuteSystem). */
	public static long CitieTime = 5000;

	/** Coins closer than this to the player fly to it while the magnet is on. */
	public static float CitieDistance = 300;

	/** Steering time (ms) left locked away from the wall the player hit; PlayerMovementSystem counts it. */
	public static long nowAutoRateTime = 0;

	/** How long (ms) a wall hit locks the steering. */
	public static long AutoRateTime = 200;

	/** The player's car is at its top speed. */
	public static boolean isMaxSpeed = false;

	private final EffectAim mAim;
	private final EffectBigItem mBigItem;
	private final EffectCarXing mCarXing;
	private final EffectCiTie mCiTie;
	private final EffectDefense mDefense;
	private final EffectMaxSpeed mMaxSpeed;
	private final EffectSkidMark mSkidMark;
	private final EffectSpeedUp mSpeedUp;
	private final EffectCarRanking mCarRanking;
	private boolean mFirstUpdate = true;

	public CarEffectSystem(Race race) {
		super(race.getGameContext());
		World world = race.getGameContext().getWorld();
		GameEntity player = race.getRaceData().playerCar;
		GameEntity[] npcs = race.getRaceData().npcCars;
		Object3D playerObj = ((ComModel3D) player.getComponent(Component.ComponentType.MODEL3D)).getObject3d();

		mAim = new EffectAim(world, player, npcs);
		mBigItem = new EffectBigItem(race, npcs, player);
		mCarXing = new EffectCarXing(world, playerObj,
				(ComCollision) player.getComponent(Component.ComponentType.COLLISION));
		mCiTie = new EffectCiTie(world, playerObj);
		mDefense = new EffectDefense(player, npcs);
		mMaxSpeed = new EffectMaxSpeed(player);
		mSkidMark = new EffectSkidMark(world, player);
		mSpeedUp = new EffectSpeedUp(player, world, playerObj);
		mCarRanking = new EffectCarRanking(npcs);
	}

	@Override
	public void reset() {
		nowTimeDisCoin = 0;
		isCitieState = false;
		nowCitieTime = 0;
		nowAutoRateTime = 0;
		mFirstUpdate = true;
		mAim.onReset();
		mBigItem.onReset();
		mCarXing.onReset();
		mCiTie.onReset();
		mDefense.onReset();
		mMaxSpeed.onReset();
		mSkidMark.onReset();
		mSpeedUp.onReset();
		mCarRanking.onReset();
	}

	@Override
	public void update(long delta) {
		nowTimeDis = Math.max(0, nowTimeDis - delta);
		nowTimeDisCoin = Math.max(0, nowTimeDisCoin - delta);
		if (mFirstUpdate) {
			mFirstUpdate = false;
			mCarRanking.onFirstUpdae();
		}
		mAim.update(delta);
		mBigItem.update(delta);
		mCarXing.update(delta);
		mCiTie.update(delta);
		mDefense.update(delta);
		mSkidMark.update(delta);
		mCarRanking.update(delta);
	}

	@Override
	public void onPostDraw(World world, FrameBuffer frameBuffer, long elapsedMS) {
		mSpeedUp.onPostDraw(world, frameBuffer, elapsedMS);
		mMaxSpeed.onPostDraw(world, frameBuffer, elapsedMS);
	}

	@Override
	public void onDestroy() {
		mCarXing.onDestroy();
		mCiTie.onDestroy();
		mDefense.onDestroy();
		super.onDestroy();
	}
}
