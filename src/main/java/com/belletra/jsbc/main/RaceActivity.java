package com.belletra.jsbc.main;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.framework.Game;
import com.belletra.f3d.framework.GameFactory;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.Game3DConfig;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.scene.RaceSceneFactory;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.Loading;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.game.Start;
import com.belletra.jsbc.view2d.selectmap.SelectMap;

/**
 * 赛车页: hosts the race of the extra "gameData" (Handler3D.entryGame). The 3D game ("CAR_V24",
 * its first scene the road) draws in a GLSurfaceView that gets the touches; the HUD and the
 * 3-2-1-GO countdown (GameViewManager) lie over it. WooUtils.mainThreadHandler takes the 2D side's
 * messages: 3400 pause (arg1 0 the pause dialog is already up, 1 also open it, 2 keep the music
 * playing), 3401 resume, 3402 play the race again from the start (with a new countdown), 3403
 * leave for the level selection, 3404 the road has loaded (the loading screen, shown until then,
 * closes and the countdown starts). The back key pauses with the pause dialog.
 */
public class RaceActivity extends BaseActivity {

	/** True while this activity is paused; Start's countdown thread waits on Start.class meanwhile. */
	public static volatile boolean mActivityPause;

	private Game mGame;
	private GLSurfaceView mGLView;
	private FrameLayout mRoot;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return onRaceMessage(msg);
			}
		});
		WooUtils.mainThreadHandler = mHandler;

		GameData gameData = (GameData) getIntent().getSerializableExtra("gameData");
		if (RuntimeGameInfo.isOK()) {
			// the last race's info
			RuntimeGameInfo.getInstance().clear();
		}
		RuntimeGameInfo.createInstance(this, gameData);

		mGame = GameFactory.createGame("CAR_V24", this, new Game3DConfig(), new RaceSceneFactory());
		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(mGame);
		mGLView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGame.postTouchEvent(event);
				return true;
			}
		});
		mRoot = new FrameLayout(this);
		mRoot.addView(mGLView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(mRoot);
		GameViewManager.create(this, mRoot);
		Loading.show(this);
	}

	@Override
	public void onBackPressed() {
		Handler3D.pauseGameWithMenu();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mActivityPause = true;
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				mGame.onPause();
			}
		});
		if (isFinishing()) {
			mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					mGame.onDestroy();
				}
			});
		}
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActivityPause = false;
		synchronized (Start.class) {
			Start.class.notifyAll();
		}
		mGLView.onResume();
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				mGame.onResume();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameViewManager.destroy();
		if (WooUtils.mainThreadHandler == mHandler) {
			WooUtils.mainThreadHandler = null;
		}
	}

	private boolean onRaceMessage(Message msg) {
		switch (msg.what) {
		case 3400:
			Handler3D.sendMessage(Race.MSG_PAUSE, (Object[]) null);
			if (msg.arg1 == 1) {
				GameViewManager.getInstance().showPauseDialog();
			}
			if (msg.arg1 != 2) {
				AudioPlayer.getSingleton().pause();
				SoundPlayer.getSingleton().pauseAllSound();
			}
			return true;
		case 3401:
			Handler3D.sendMessage(Race.MSG_RESUME, (Object[]) null);
			if (AudioPlayer.getSingleton().hasCreated()) {
				AudioPlayer.getSingleton().start();
			}
			return true;
		case 3402:
			// a new HUD and countdown over the race put back on the grid
			GameViewManager.destroy();
			Handler3D.sendMessage(Race.MSG_RESTART, (Object[]) null);
			GameViewManager.create(this, mRoot).startCountdown();
			return true;
		case 3403:
			startActivity(new Intent(this, SelectMap.class));
			finish();
			return true;
		case 3404:
			Loading.exit();
			GameViewManager.getInstance().startCountdown();
			return true;
		default:
			return false;
		}
	}
}
