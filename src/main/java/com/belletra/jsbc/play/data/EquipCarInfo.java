package com.belletra.jsbc.play.data;

import java.io.Serializable;

/**
 * The car a player races with.
 */
public class EquipCarInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int mCarIndex;
	private final boolean mEnhanced;

	/**
	 * @param carIndex 0-based car index (PlayerInfo CAR_ID)
	 * @param enhanced whether the car has been strengthened
	 */
	public EquipCarInfo(int carIndex, boolean enhanced) {
		mCarIndex = carIndex;
		mEnhanced = enhanced;
	}

	public int getCarIndex() {
		return mCarIndex;
	}

	public boolean isEnhanced() {
		return mEnhanced;
	}
}
