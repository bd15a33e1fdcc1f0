/*
 * Adds per-player AI attributes to PlayerData, along with a car attribute copy fetched on first
 * request from the shared car data by equipped car index.
 */
package com.belletra.jsbc.play.data;

import com.belletra.jsbc.play.ai.AIAttribute;

/**
 * 多人游戏中的PlayerData
 */
public class MulitPlayerData extends PlayerData {

	private static final long serialVersionUID = 1L;

	private AIAttribute mAiAttribute = new AIAttribute();
	private CarAttribute mCarAttribute; // 从CarData中复制而来，避免每次都要复制一遍CarAttribute

	/**
	 * 获取AI属性
	 */
	public AIAttribute getAiAttribute() {
		return mAiAttribute;
	}

	public CarAttribute getCarAttribute() {
		if (mCarAttribute == null) {
			// RuntimeGameInfo must exist here, or getInstance throws; once cached, the copy is not
			// looked up again.
			mCarAttribute = RuntimeGameInfo.getInstance().getCarData().getCarAttributeClone(getEquipCarInfo().getCarIndex());
		}
		return mCarAttribute;
	}

	public void setAiAttribute(AIAttribute aiAttribute) {
		mAiAttribute = aiAttribute;
	}

}
