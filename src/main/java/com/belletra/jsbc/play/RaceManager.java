package com.belletra.jsbc.play;

/**
 * 比赛管理. For now only the used times that the finish view reads.
 */
public class RaceManager {

	/** 计时赛用时 (ms), set by TimingResultSystem. */
	public static long Limit_UseTime;

	/** 淘汰赛用时 (ms): the sum of the completed elimination intervals. */
	public static long Eliminate_UseTime;
}
