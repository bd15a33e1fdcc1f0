/*
 * Wraps the race HUD's pause control: a touch down opens the pause dialog through GameViewManager
 * and pauses the 3D game without its own menu, and the enable and disable methods lock the
 * control.
 */
package com.belletra.jsbc.view2d.game;

import android.view.MotionEvent;
import android.view.View;

import com.telrelix.datoukart.R;
import com.belletra.jsbc.util.Handler3D;

/** 暂停页面 */
public class PauseLayout {

	private View mPause;

	PauseLayout(View view) {
		mPause = view.findViewById(R.id.game_pause);
		mPause.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					{
						GameViewManager.getInstance().showPauseDialog();
						Handler3D.pauseGameWithoutMenu();
					}
				}
				return false;
			}
		});
	}

	public void disableButton() {
		mPause.setEnabled(false);
		mPause.setClickable(false);
	}

	public void enableButton() {
		mPause.setEnabled(true);
		mPause.setClickable(true);
	}
}
