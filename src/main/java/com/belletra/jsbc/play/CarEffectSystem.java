package com.belletra.jsbc.play;

/**
 * 赛车特效. For now only the shared timers and the magnet state that the 2D views read and set;
 * the race engine adds the system that counts them down.
 */
public class CarEffectSystem {

	/** Remaining sound cooldown (ms) of item use and engine sounds; 0 = a sound may play now. */
	public static long nowTimeDis = 0;

	/** The cooldown (ms) that nowTimeDis is restarted with. */
	public static long mTimeDis = 1000;

	/** 磁铁 (item 22) on. */
	public static boolean isCitieState = false;

	/** Time (ms) the magnet has been on. */
	public static long nowCitieTime = 0;
}
