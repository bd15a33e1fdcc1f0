package com.belletra.jsbc.play.data;

import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapModel;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The start parameters of a race, handed to the race activity as the Intent extra "gameData".
 */
public class GameData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final PlayerData mPlayerData;
	private final RaceDescriptor mRaceDescriptor;

	private GameData(PlayerData playerData, RaceDescriptor raceDescriptor) {
		mPlayerData = playerData;
		mRaceDescriptor = raceDescriptor;
	}

	/**
	 * Takes a snapshot of the current PlayerInfo selection: the level and its race variant, the
	 * driver, the car, the item counts and a copy of the skill tree. Init.ALL_MAP must be loaded.
	 */
	public static GameData create(RaceDescriptor.RaceMode mode) {
		PlayerInfo.Info info = PlayerInfo.getInstance();

		int modelType = getModelType(info.MAP_ID, info.MAP_ID_INDEX);
		RaceDescriptor descriptor = new RaceDescriptor(mode, info.MAP_ID, info.MAP_ID_INDEX, modelType);

		PlayerData playerData = new PlayerData();
		playerData.setPlayerIndex(info.PLAYER_ID);
		// "streng" lists the strengthened car indices.
		boolean enhanced = info.streng != null && info.streng.contains(info.CAR_ID);
		playerData.setEquipCarInfo(new EquipCarInfo(info.CAR_ID, enhanced));
		// All five item slots go into the race with the counts the player owns.
		EquipItemInfo.EquipItem[] items = new EquipItemInfo.EquipItem[] {
				new EquipItemInfo.EquipItem(3, info.getItemDefense(), true),
				new EquipItemInfo.EquipItem(4, info.getItemSpeedUp(), true),
				new EquipItemInfo.EquipItem(22, info.getItemCitie(), true),
				new EquipItemInfo.EquipItem(1, info.getItemMissile(), true),
				new EquipItemInfo.EquipItem(5, info.getItemBig(), true), };
		playerData.setEquipItemInfo(new EquipItemInfo(items));
		playerData.setSkillTree(new SkillTree(info.skillTree));

		return new GameData(playerData, descriptor);
	}

	/**
	 * Type of the level's model whose id is modelIndex; the first model's type (the one the level
	 * screens show) when no model has that id.
	 */
	private static int getModelType(int mapId, int modelIndex) {
		List<MapModel> models = Init.ALL_MAP.get(mapId - 1).getMapModels();
		for (int i = 0; i < models.size(); i++) {
			if (models.get(i).getId() == modelIndex) {
				return models.get(i).getType();
			}
		}
		return models.get(0).getType();
	}

	public PlayerData getPlayerData() {
		return mPlayerData;
	}

	public RaceDescriptor getRaceDescriptor() {
		return mRaceDescriptor;
	}
}
