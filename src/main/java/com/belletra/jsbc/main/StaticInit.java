package com.belletra.jsbc.main;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.LocalDB;

/**
 * Process-wide setup, run from every BaseActivity.onCreate (ActivityShare.onCreate). The first
 * call of a process hands the application context to the stores and players that need one, loads
 * the player's save and the record tables and registers the menu sounds; every call refreshes the
 * screen metrics.
 */
public final class StaticInit {

	/** Sounds the 2D menus play without registering them themselves. */
	private static final int[] MENU_SOUNDS = { R.raw.btn_voice, R.raw.jiatili, R.raw.tilibuzu };

	private static Context sAppContext;

	public static void init(Activity activity) {
		Context app = activity.getApplicationContext();
		// Checked by identity rather than with a once-flag: a new Application in the same JVM
		// (as in tests) gets the context handed again instead of keeping a stale one.
		if (app != sAppContext) {
			sAppContext = app;
			LocalDB.init(app);
			PersisitenceHelper.getSingleton().init(app);
			SoundPlayer.getSingleton().init(app);
			AudioPlayer.getSingleton().init(app);
			for (int i = 0; i < MENU_SOUNDS.length; i++) {
				SoundPlayer.getSingleton().addSound(MENU_SOUNDS[i]);
			}
		}

		if (PlayerInfo.getInstance() == null) {
			Init.load(app);
		}
		if (Init.ALL_MAP == null) {
			Init.ReadMap(app);
		}
		if (Init.ALL_CAR == null) {
			Init.ReadCar(app);
		}
		if (Init.ALL_PLAYER == null) {
			Init.ReadPlayer(app);
		}
		if (Init.ALL_SHOP_ITEMS == null) {
			Init.readShop(app);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Constant.screenWidthPx = metrics.widthPixels;
		Constant.screenHeightPx = metrics.heightPixels;
		Constant.screenDensity = metrics.density;
	}
}
