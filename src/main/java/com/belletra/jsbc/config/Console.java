package com.belletra.jsbc.config;

/**
 * Device and debug settings of the game, with fixed defaults: normal graphic quality, resources
 * from the APK, the race in the menu's process, no debug views.
 */
public class Console {

	/** Set while a "not enough gold/diamonds" pay dialog is open, so only one opens at a time. */
	public static boolean isShowingPay = false;

	private static Console mInstance;

	private final int mGraphicQuality = 0;
	private final boolean mLoadFromSD = false;
	private final boolean mRunGameInNewProcess = false;
	private final boolean mShowCollisionWall = false;
	private final boolean mNpcCameraView = false;

	public static synchronized Console getInstance() {
		if (mInstance == null) {
			mInstance = new Console();
		}
		return mInstance;
	}

	/** 0 = full render size; -1, -2, -3 lower it to 75%, 50%, 25%. */
	public int getGraphicQuality() {
		return mGraphicQuality;
	}

	/** Whether 3D resources are read from the SD card instead of the APK assets. */
	public boolean canLoadFromSD() {
		return mLoadFromSD;
	}

	/** Whether the race runs in its own process (RaceActivityWithNewProcess). */
	public boolean canRunGameInNewProcess() {
		return mRunGameInNewProcess;
	}

	/** Whether the invisible collision walls of the track are drawn. */
	public boolean canShowCollisionWall() {
		return mShowCollisionWall;
	}

	/** Whether the camera follows the first NPC car instead of the player. */
	public boolean isNpcCameraView() {
		return mNpcCameraView;
	}
}
