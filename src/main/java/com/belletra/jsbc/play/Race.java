package com.belletra.jsbc.play;

/**
 * 比赛. For now only the race types; the race engine fills in the rest.
 */
public class Race {

	/** 比赛类型: 普通赛, 淘汰赛, 计时赛 (level model types 1, 2, 3). */
	public enum RaceType {
		NORMAL, ELIMINATE, TIMING
	}
}
