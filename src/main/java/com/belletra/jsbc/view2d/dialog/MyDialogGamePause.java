/*
 * Pause menu for a race, built through Builder: register listeners for continue, replay and home,
 * then call create with the RaceInfo. create picks the layout from the race mode and attaches each
 * listener that was set. The static IsShowing follows show and dismiss so other code can check
 * whether the menu is up.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telrelix.datoukart.R;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;

public class MyDialogGamePause extends MyDialog {
	public static boolean IsShowing = false;

	public MyDialogGamePause(Context context) {
		super(context);
	}

	public void show() {
		IsShowing = true;
		super.show();

	}

	public void dismiss() {
		IsShowing = false;
		super.dismiss();

	}

	/**
	 * Empty because the Builder sets the content view after construction.
	 */
	@Override
	protected void onSetContent(LayoutInflater inflater) {
	}

	public static class Builder {
		private Context context;
		private View layout;
		private RaceInfo mRaceInfo;
		private View.OnClickListener exitButtonOnClickListener;
		private View.OnClickListener againButtonClickListener;
		private View.OnClickListener continueButtonClickListener;

		public Builder(Context con) {
			this.context = con;
		}
 
		public MyDialogGamePause create(RaceInfo info) {
			mRaceInfo = info;
			MyDialogGamePause dialog = new MyDialogGamePause(context);
			setView(dialog);

			if (continueButtonClickListener != null) {
				layout.findViewById(R.id.gamePause_Continue)
						.setOnClickListener(continueButtonClickListener);
				// Calls dismiss, which clears IsShowing; the same happens after a replay listener
				// is wired.
				dialog.dismiss();
			}
			if (againButtonClickListener != null) {
				layout.findViewById(R.id.gamePause_Replay).setOnClickListener(
						againButtonClickListener);
				dialog.dismiss();
			}
			if (exitButtonOnClickListener != null) {
				layout.findViewById(R.id.gamePause_Home).setOnClickListener(exitButtonOnClickListener);
			}
			return dialog;
		}

		/**
		 * Null until create has run.
		 */
		public View getView() {
			return layout;
		}

		public Builder setAgainButton(View.OnClickListener l) {
			againButtonClickListener = l;
			return this;
		}
		public Builder setContinueButton(View.OnClickListener l) {
			continueButtonClickListener = l;
			return this;
		}

		public Builder setExitButton(View.OnClickListener l) {
			exitButtonOnClickListener = l;
			return this;
		}

		private void setView(Dialog dialog) {

			int layoutId;
			// Only SINGLE has a layout; any other mode throws, so create fails for it.
			switch (mRaceInfo.getRaceDescriptor().mode) {
				case SINGLE:
					layoutId = R.layout.game_pause;
					break;
				default:
					throw new RuntimeException("not find the kind of gameType");
			}
			dialog.setContentView(layoutId);
			layout = dialog.getWindow().getDecorView();
		}
	}
}
