package com.belletra.jsbc.play.data;

import com.belletra.jsbc.play.normalrace.SkillTree;

import java.io.Serializable;

/**
 * What a racer takes into a race: driver, car, items and skills. Part of GameData, so it is
 * Serializable.
 */
public class PlayerData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mPlayerIndex;
	private EquipCarInfo mEquipCarInfo;
	private EquipItemInfo mEquipItemInfo;
	private SkillTree mSkillTree;

	public PlayerData() {
	}

	/**
	 * 0-based driver index (PlayerInfo PLAYER_ID).
	 */
	public int getPlayerIndex() {
		return mPlayerIndex;
	}

	public EquipCarInfo getEquipCarInfo() {
		return mEquipCarInfo;
	}

	public EquipItemInfo getEquipItemInfo() {
		return mEquipItemInfo;
	}

	public SkillTree getSkillTree() {
		return mSkillTree;
	}

	/* package */void setPlayerIndex(int playerIndex) {
		mPlayerIndex = playerIndex;
	}

	/* package */void setEquipCarInfo(EquipCarInfo equipCarInfo) {
		mEquipCarInfo = equipCarInfo;
	}

	/* package */void setEquipItemInfo(EquipItemInfo equipItemInfo) {
		mEquipItemInfo = equipItemInfo;
	}

	/* package */void setSkillTree(SkillTree skillTree) {
		mSkillTree = skillTree;
	}
}
