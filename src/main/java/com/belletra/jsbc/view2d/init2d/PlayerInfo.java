package com.belletra.jsbc.view2d.init2d;

import android.content.Context;

import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.dialog.BuyManual;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the player's save (Info) for the whole process. Init.save writes it, Init.load /
 * Init.reload (re)create it.
 */
public class PlayerInfo {

	private static volatile Info mInstance;

	/** The current save, or null before Init.load and after destroy(). */
	public static Info getInstance() {
		return mInstance;
	}

	/**
	 * Loads the saved file; a new player (no file, or a file that cannot be read) starts from the
	 * bundled record/player.xml.
	 */
	public static void createSingleton(Context context) {
		Info info = Init.loadFromSavedFile(context);
		if (info == null) {
			info = Init.loadFromAssetsFile(context);
		}
		mInstance = info;
	}

	public static void destroy() {
		mInstance = null;
	}

	/**
	 * Records the finishing place of the race just run on the current level and variant (MAP_ID,
	 * MAP_ID_INDEX). The best place is kept; 0 (no place) records nothing.
	 */
	public static void recordRacking(int ranking) {
		if (ranking <= 0) {
			return;
		}
		Info info = getInstance();
		ModelSave save = info.obtainModelSave(info.MAP_ID, info.MAP_ID_INDEX);
		if (save.getRanking() == 0 || ranking < save.getRanking()) {
			save.setRanking(ranking);
		}
	}

	/**
	 * The save record. Skill levels (skillTree) are XOR-coded in memory and plain in the saved
	 * form: createInstanceForSave() and transfer() switch between the two.
	 */
	public static class Info implements Serializable {

		private static final long serialVersionUID = 1L;

		/** Values of OperationMode: steering by tilting the phone, or by the screen buttons. */
		public static final int WAVE_OPERATION = 0;
		public static final int BUTTON_OPERATION = 1;

		private static final int CAR_COUNT = 7;
		private static final int PLAYER_COUNT = 5;
		private static final int LEVEL_COUNT = 30;
		private static final int TIMING_BUY_COUNT = 4;

		/** Selected car, 0-based (only owned cars). */
		public int CAR_ID;
		/** Selected driver, 0-based (only owned drivers). */
		public int PLAYER_ID;
		/** Selected level, 1-based. */
		public int MAP_ID = 1;
		/** Selected race variant (model id) of the level, 1-based. */
		public int MAP_ID_INDEX = 1;
		public int MAP_ID_TYPE;
		public int OperationMode = WAVE_OPERATION;

		/** First race still to be guided. */
		public boolean Guide;
		public boolean mGoldGuide;
		public boolean mNewPlayerGift;
		public long mLastLoginDate;
		public boolean isVoiceEnable = true;
		public boolean isVibEnable = true;
		public boolean thirdInstruction;
		public long revengedate;
		public int spacialattr;
		public int neededrevenge;

		/** Owned car indices. */
		public List<Integer> car = new ArrayList<Integer>();
		/** Owned driver indices. */
		public List<Integer> player = new ArrayList<Integer>();
		/** Progress per level. */
		public List<MapSave> map = new ArrayList<MapSave>();
		/** Strengthened car indices. */
		public List<Integer> streng = new ArrayList<Integer>();
		public SkillTree skillTree = new SkillTree();

		private int money;
		private int zuan;
		private int cup;
		private int buyNewPlayerGift;

		private int itemSpeedUp;
		private int itemMissile;
		private int itemMine;
		private int itemDefense;
		private int itemBig;
		private int itemCitie;
		private int mDouble;
		private int attrace;
		private int nitrogen;
		private int overTime;
		private int availableSlot;
		private int oil;
		private long oilDate;
		private int vip;

		private int[] carLevel = new int[CAR_COUNT];
		private int[] playerLevel = new int[PLAYER_COUNT];
		private int[] levelStars = new int[LEVEL_COUNT];
		private long[] finishBestTime = new long[LEVEL_COUNT];
		/** Number of cleared levels; the level after them is the current one. */
		private int maxLevel;

		private int nowTili;
		private long lastAddTiliTime;
		private int isMaxTili;

		private int[] isTimingBuy = new int[TIMING_BUY_COUNT];
		private int toDayTimingBuy;
		private long lastShowTimingBuyTime;

		private int car5TestDrive;
		private int car7TestDrive;

		/**
		 * A deep copy in the saved form (skill levels plain). Init.save writes it; the load calls
		 * transfer() on what it reads.
		 */
		public Info createInstanceForSave() {
			Info copy;
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(this);
				out.close();
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
				copy = (Info) in.readObject();
				in.close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			copy.transfer();
			return copy;
		}

		/** Switches between the saved form and the in-memory form. */
		public void transfer() {
			skillTree.transfer();
		}

		/**
		 * The saved progress of a level's race variant; entries missing from the save are added.
		 */
		public ModelSave obtainModelSave(int mapid, int modelindex) {
			MapSave mapSave = null;
			for (int i = 0; i < map.size(); i++) {
				if (map.get(i).getMapid() == mapid) {
					mapSave = map.get(i);
					break;
				}
			}
			if (mapSave == null) {
				mapSave = new MapSave();
				mapSave.setMapid(mapid);
				mapSave.setModelList(new ArrayList<ModelSave>());
				map.add(mapSave);
			}
			List<ModelSave> models = mapSave.getModelList();
			for (int i = 0; i < models.size(); i++) {
				if (models.get(i).getModelindex() == modelindex) {
					return models.get(i);
				}
			}
			ModelSave modelSave = new ModelSave();
			modelSave.setModelindex(modelindex);
			modelSave.setSuccessTaskId(new int[3]);
			models.add(modelSave);
			return modelSave;
		}

		// ------------------------------------------------------------ currencies

		public int getMoney() {
			return money;
		}

		public void setMoney(int money) {
			setMoney(money, true);
		}

		/** @param inPlay false while Init loads the defaults */
		public void setMoney(int money, boolean inPlay) {
			this.money = money;
		}

		public int getZuan() {
			return zuan;
		}

		public void setZuan(int zuan) {
			this.zuan = zuan;
		}

		public int getCup() {
			return cup;
		}

		public void setCup(int cup) {
			this.cup = cup;
		}

		public void setBuyNewPlayerGift(int buyNewPlayerGift) {
			this.buyNewPlayerGift = buyNewPlayerGift;
		}

		public void setVip(int vip) {
			this.vip = vip;
		}

		// ------------------------------------------------------------ items

		/** Speed-up items (type 4). */
		public int getItemSpeedUp() {
			return itemSpeedUp;
		}

		public void setItemSpeedUp(int itemSpeedUp) {
			this.itemSpeedUp = itemSpeedUp;
		}

		/** Missiles (type 1). */
		public int getItemMissile() {
			return itemMissile;
		}

		public void setItemMissile(int itemMissile) {
			this.itemMissile = itemMissile;
		}

		/** Mines (type 2). */
		public void setItemMine(int itemMine) {
			this.itemMine = itemMine;
		}

		/** Shields (type 3). */
		public int getItemDefense() {
			return itemDefense;
		}

		public void setItemDefense(int itemDefense) {
			this.itemDefense = itemDefense;
		}

		/** Bubbles (type 5). */
		public int getItemBig() {
			return itemBig;
		}

		public void setItemBig(int itemBig) {
			this.itemBig = itemBig;
		}

		/** Magnets (type 22). */
		public int getItemCitie() {
			return itemCitie;
		}

		public void setItemCitie(int itemCitie) {
			this.itemCitie = itemCitie;
		}

		public void setDouble(int mDouble) {
			this.mDouble = mDouble;
		}

		public void setAttrace(int attrace) {
			this.attrace = attrace;
		}

		public void setNitrogen(int nitrogen) {
			this.nitrogen = nitrogen;
		}

		public void setOverTime(int overTime) {
			this.overTime = overTime;
		}

		public void setAvailableSlot(int availableSlot) {
			this.availableSlot = availableSlot;
		}

		public void setOil(int oil) {
			this.oil = oil;
		}

		public void setOilDate(long oilDate) {
			this.oilDate = oilDate;
		}

		// ------------------------------------------------------------ cars and drivers

		/** Upgrade level of a car (0-based index 0..6). */
		public int getCarLevel(int car) {
			return carLevel[car];
		}

		/** @param inPlay false while Init loads the defaults */
		public void setCarLevel(int car, int level, boolean inPlay) {
			carLevel[car] = level;
		}

		/** Upgrade level of a driver (0-based index 0..4). */
		public int getPlayerLevel(int player) {
			return playerLevel[player];
		}

		/** @param inPlay false while Init loads the defaults */
		public void setPlayerLevel(int player, int level, boolean inPlay) {
			playerLevel[player] = level;
		}

		/** Free test drives left with car 5 (index 4). */
		public int getCar5TestDrive() {
			return car5TestDrive;
		}

		public void setCar5TestDrive(int car5TestDrive) {
			this.car5TestDrive = car5TestDrive;
		}

		/** Free test drives left with car 7 (index 6). */
		public int getCar7TestDrive() {
			return car7TestDrive;
		}

		public void setCar7TestDrive(int car7TestDrive) {
			this.car7TestDrive = car7TestDrive;
		}

		// ------------------------------------------------------------ levels

		/** Best stars (0..3) of a level, 0-based index (MAP_ID - 1). */
		public int getLevelStars(int level) {
			return levelStars[level];
		}

		public void setLevelStars(int level, int stars) {
			levelStars[level] = stars;
		}

		/** Best time in ms of a level, 0-based index; 0 = no time yet. */
		public long getFinishBestTime(int level) {
			return finishBestTime[level];
		}

		public void setFinishBestTime(int level, long time) {
			finishBestTime[level] = time;
		}

		/** Number of cleared levels: levels 1..getMaxLevel()+1 are open. */
		public int getMaxLevel() {
			return maxLevel;
		}

		public void setMaxLevel(int maxLevel) {
			this.maxLevel = maxLevel;
		}

		// ------------------------------------------------------------ stamina

		/** Stamina after the refill due by now (BuyManual.updateTili). */
		public int getNowTili() {
			return getNowTili(true);
		}

		/** @param refill false returns the stored value without the refill due by now */
		public int getNowTili(boolean refill) {
			if (refill) {
				BuyManual.updateTili();
			}
			return nowTili;
		}

		public void setNowTili(int nowTili) {
			this.nowTili = nowTili;
		}

		/** The refill clock: time (ms) of the last refill step. */
		public long getlastAddTiliTime() {
			return lastAddTiliTime;
		}

		public void setlastAddTiliTime(long lastAddTiliTime) {
			this.lastAddTiliTime = lastAddTiliTime;
		}

		/** 1 = unlimited stamina bought, 0 = not. */
		public int getIsMaxTili() {
			return isMaxTili;
		}

		public void setIsMaxTili(int isMaxTili) {
			this.isMaxTili = isMaxTili;
		}

		// ------------------------------------------------------------ timed offers

		public void setIsTimingBuy(int index, int value) {
			isTimingBuy[index] = value;
		}

		public void setToDayTimingBuy(int toDayTimingBuy) {
			this.toDayTimingBuy = toDayTimingBuy;
		}

		public void setLastShowTimingBuyTime(long lastShowTimingBuyTime) {
			this.lastShowTimingBuyTime = lastShowTimingBuyTime;
		}
	}
}
