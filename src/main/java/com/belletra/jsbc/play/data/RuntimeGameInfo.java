/*
 * Holds process-wide runtime state in a singleton: the activity, player data and race info, plus
 * car, AI, camera and control configuration read from a ConfigFile. createInstance must run before
 * getInstance, which otherwise throws, and a repeat createInstance call is ignored while an
 * instance exists. Car data, camera and control config are static fields, so they outlive clear().
 * Each config getter rereads the whole file if its value is null.
 */
package com.belletra.jsbc.play.data;

import android.app.Activity;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;

public class RuntimeGameInfo {

	private Activity activity;
	private PlayerData mPlayerData;
	private MulitPlayerData mMulitPlayerData;
	private RaceInfo mRaceInfo;
	private AiData[] mAiData;

	private static CarData mCarData;
	private static CameraConfigManager mCameraConfigManager;
	private static ControlConfig mControlConfig;
	private static RuntimeGameInfo mInstance;

	/**
	 * Configuration is read before RaceInfo is built, and player data comes from the passed game
	 * data.
	 */
	private RuntimeGameInfo(Activity activity, GameData gameData) {
		this.activity = activity;
		mPlayerData = gameData.getPlayerData();
		readConfigFile();
		mRaceInfo = new RaceInfo(gameData.getRaceDescriptor());
	}

	private void readConfigFile() {
		ConfigFile configFile = new ConfigFile(activity.getApplicationContext());
		mCarData = configFile.getCarData();
		mAiData = configFile.getAiData();
		mCameraConfigManager = configFile.getCameraConfigManager();
		mControlConfig = configFile.getControlConfig();
	}

	public static void createInstance(Activity activity, GameData gameData) {
		if (mInstance == null) {
			mInstance = new RuntimeGameInfo(activity, gameData);
		}
	}

	public static RuntimeGameInfo getInstance() {
		if (mInstance == null) {
			throw new RuntimeException("需要先调用RuntimGameInfo.createInstance()!");
		}
		return mInstance;
	}

	public static boolean isOK() {
		return mInstance != null;
	}

	/**
	 * Dropping mInstance lets the next createInstance build a fresh instance; the static config
	 * stays loaded.
	 */
	public void clear() {
		activity = null;
		mPlayerData = null;
		mRaceInfo = null;
		mInstance = null;
	}

	public CameraConfigManager getCameraConfigManager() {
		if (mCameraConfigManager == null) {
			// A reread replaces all four config values together, not just the missing one.
			readConfigFile();
		}
		return mCameraConfigManager;
	}

	public CarData getCarData() {
		if (mCarData == null) {
			readConfigFile();
		}
		return mCarData;
	}

	public ControlConfig getControlConfig() {
		if (mControlConfig == null) {
			readConfigFile();
		}
		return mControlConfig;
	}

	public Activity getGameActivity() {
		Debug.assertNotNull(activity);
		return activity;
	}
	
	public MulitPlayerData getMulitPlayerData() {
		Debug.assertNotNull(mMulitPlayerData);
		return mMulitPlayerData;
	}

	public PlayerData getPlayerData() {
		Debug.assertNotNull(mPlayerData);
		return mPlayerData;
	}

	public AiData[] getAiData() {
		if (mAiData == null) {
			readConfigFile();
		}
		return mAiData;
	}
	
	public RaceInfo getRaceInfo() {
		return mRaceInfo;
	}

	/**
	 * Dumps the car index, the enhanced flag, the equipped items and the skill tree under the tag
	 * "mulit".
	 */
	public static void logMulitPlayerData(MulitPlayerData data) {
		ZLog.d("mulit", "-------------------");
		ZLog.d("mulit", "car index: " + data.getEquipCarInfo().getCarIndex());
		ZLog.d("mulit", "car enhanced: " + data.getEquipCarInfo().isEnhanced());
		data.getEquipItemInfo().log("mulit");
		data.getSkillTree().log("mulit");
	}
}
