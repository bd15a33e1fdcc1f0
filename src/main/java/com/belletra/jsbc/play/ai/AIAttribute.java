package com.belletra.jsbc.play.ai;

import java.io.Serializable;

/**
 * What an AI-driven car may still do with items, by item type (1 missile, 2 mine, 3 shield, 4
 * speed-up, 5 big): how many it may still use and how many of its hits may still land. Held by
 * MulitPlayerData, so it is Serializable.
 */
public class AIAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final int TYPES = 6;

	private final int[] mUsageTimes = new int[TYPES];
	private final int[] mHitTimes = new int[TYPES];

	public AIAttribute() {
	}

	public void addItemUsageTimes(int itemType, int delta) {
		mUsageTimes[itemType] += delta;
	}

	public void addItemHitTimes(int itemType, int delta) {
		mHitTimes[itemType] += delta;
	}

	public int getItemUsageTimes(int itemType) {
		return mUsageTimes[itemType];
	}
}
