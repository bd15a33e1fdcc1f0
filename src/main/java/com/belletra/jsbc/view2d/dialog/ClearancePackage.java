/*
 * Shows a level-clear gift dialog in one of four panel layouts, chosen by formType 1 to 4. Types 1
 * and 2 grant coins (and, for type 2, diamonds) for free. Types 3 and 4 start a P19_12 charge, and
 * its callback grants coins and diamonds; type 3 also adds and selects player SUPERMAN.
 * getFormType chooses the variant from the level id and the last stored level. The static
 * ClearancePackage_5 chain shows Info_Dialog popups: a free coin gift, then optionally a paid
 * diamond offer.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;
import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.Tools;

public class ClearancePackage extends Dialog {

	/**
	 * Player id granted by the type 3 purchase; getFormType checks for it to choose between types
	 * 3 and 4.
	 */
	public static final int SUPERMAN = 4;
	/**
	 * LocalDB key holding the highest level id getFormType has processed.
	 */
	private static final String IDKey = "ClearancePackage_levelId";
	public Context context;
	public View layout;
	public View curBtn;
	protected PaymentCb callBack = null;
	int formType;

	public ClearancePackage(Context context, int formType) {
		super(context, R.style.popup);
		this.context = context;
		this.formType = formType;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.clearance_package);
		layout = getWindow().getDecorView();
		init();
		initOnClick();
		initCallBack();
	}

	/**
	 * Returns a type only the first time a higher level is reached, because the stored id is
	 * updated before matching; any later call with that level returns -1. The offset from the
	 * first anchor in 1, 6, 11… that matches decides the type: 0→1, 1→2, 2→4 if SUPERMAN is owned
	 * (else 3), 3→5. For example, level 9: 9-1 = 8 matches nothing, 9-6 = 3 gives 5. Level 10
	 * gives -1.
	 */
	public static int getFormType(int LevelId) {
		String value = LocalDB.readData(IDKey);
		// An empty string means nothing is stored yet; parseInt throws on stored text that is not
		// a number.
		if ((value.equals(""))
				|| (!value.equals("") && Integer.parseInt(value) < LevelId)) {
			LocalDB.saveData(IDKey, LevelId + "");
			int showingId[] = { 1, 6, 11, 16, 21, 26 };
			for (int i = 0; i < showingId.length; i++) {
				int l = LevelId - showingId[i];
				if (l == 0 || l == 1) {
					return l + 1;
				} else if (l == 3) {
					return 5;
				} else if (l == 2) {
					boolean has = PlayerInfo.getInstance().player
							.contains(SUPERMAN);
					if (has) {
						return l + 2;
					} else {
						return l + 1;
					}
				}
			}
		}
		return -1;
	}

	public void init() {
		int p[] = { R.id.showingPannel1, R.id.showingPannel2,
				R.id.showingPannel3, R.id.showingPannel4 };
		// Only panel formType-1 is shown; a formType outside 1 to 4 leaves all four hidden.
		for (int i = 0; i < p.length; i++) {
			if (i == formType - 1) {
				layout.findViewById(p[formType - 1]).setVisibility(View.VISIBLE);
			} else {
				layout.findViewById(p[i]).setVisibility(View.INVISIBLE);
			}
		}
		// The free variants hide the close button, so the gift must be claimed.
		if (formType == 1 || formType == 2) {
			layout.findViewById(R.id.form_Close).setVisibility(View.INVISIBLE);
		}
		if (formType == 1) {
			View arrow = layout.findViewById(R.id.showingPannel1_arrow);
			AnimationEffect.setTransAni(arrow, 0, 0, 0, 15, 500);
		} else if (formType == 2) {
			View arrow = layout.findViewById(R.id.showingPannel2_arrow);
			AnimationEffect.setTransAni(arrow, 0, 0, 0, 15, 500);
		} else if (formType == 3 || formType == 4) {
			layout.findViewById(R.id.btn).setBackgroundResource(
					R.drawable.chuangguan_goumai12);
			layout.findViewById(R.id.formTittle).setBackgroundResource(
					R.drawable.chuangguan_tongguanlibao);
			if (formType == 3) {
				View arrow = layout.findViewById(R.id.showingPannel3_arrow);
				AnimationEffect.setTransAni(arrow, 0, 0, 0, 15, 500);
			}
		}
	}

	private void initOnClick() {
		final View back = layout.findViewById(R.id.form_Close);
		final View btn1 = layout.findViewById(R.id.btn);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				if (view.equals(back)) {
					SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
					dismiss();
				} else if (view.equals(btn1)) {
					if (formType == 1 || formType == 2) {
						// Makes the button unclickable so the free gift is granted only once.
						view.setClickable(false);
						dismiss();
						Toast.makeText(MainActivity.curActivity, "领取成功！",
								Toast.LENGTH_SHORT).show();
						EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 500, false);
						if (formType == 2) {
							EveryDay_task
									.setPropNum(EveryDay_task.PropType.diamond, 2, false);
						}
						Init.save(MainActivity.curActivity);
					} else if (formType == 3) {
						pay(AppConfig.CP.P19_12.ordinal(), view);
					} else if (formType == 4) {
						pay(AppConfig.CP.P19_12.ordinal(), view);
					}
				}
			}
		};
		back.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
	}

	private void pay(int index, View curBtn) {
		this.curBtn = curBtn;
		PaymentJoy.getInstance(callBack).startCharge(
				MainActivity.getCurActivity(), new PaymentParam(index));
	}

	private void initCallBack() {
		callBack = new PaymentCb() {
			@Override
			public void PaymentResult(int result, String[] orderIDs) {
				if (1 == result) { // success
					new BuySuccess(context).show();
					// curBtn is set by pay, so a result from a charge started here dismisses this
					// dialog.
					if (curBtn != null)
						dismiss();
					if (orderIDs[0].equals("" + AppConfig.CP.P19_12.ordinal())
							&& formType == 3) {
						EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 20000,
								false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 100,
								false);
						PlayerInfo.getInstance().player.add(SUPERMAN);
						PlayerInfo.getInstance().PLAYER_ID = SUPERMAN;
					} else if (orderIDs[0].equals("" + AppConfig.CP.P19_12.ordinal())
							&& formType == 4) {
						EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 20000,
								false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 100,
								false);
					}
					// Saves on any successful result, even when the order id matches neither
					// branch.
					Init.save(MainActivity.curActivity);
				}
			}
		};
	}

	/**
	 * Runs only while Info_Dialog.formExit is true. The claim handler sets it back to true after
	 * dismissing, which lets ClearancePackage_5_2 pass the same check when Tools.showControlWindow
	 * allows it.
	 */
	public static void ClearancePackage_5(Context context) {
		if (Info_Dialog.formExit) {
			final Info_Dialog form = new Info_Dialog(context,
					R.layout.info_pannel_btn, R.drawable.guoguanlibao_jinbi);
			// The close button is hidden, so the coin gift must be claimed.
			form.layout.findViewById(R.id.form_Close)
					.setVisibility(View.INVISIBLE);
			View btn = form.layout.findViewById(R.id.form_btn);
			btn.setBackgroundResource(R.drawable.guoguanlibao_lingqu);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 500, false);
					Init.save(MainActivity.curActivity);
					form.dismiss();
					Info_Dialog.formExit = true;
					Toast.makeText(MainActivity.curActivity, "领取成功！",
							Toast.LENGTH_SHORT).show();
					if (Tools.showControlWindow()) {
						ClearancePackage_5_2(MainActivity.curActivity);
					}
				}
			});
			form.show();
		}
	}

	/**
	 * Keeps the close button. Each click builds a new callback, which grants 150 diamonds only on
	 * success and then dismisses and resets formExit.
	 */
	private static void ClearancePackage_5_2(final Context context) {
		if (Info_Dialog.formExit) {
			final Info_Dialog form = new Info_Dialog(context,
					R.layout.info_pannel_btn, R.drawable.guoguanlibao_zuanshi);
			View btn = form.layout.findViewById(R.id.form_btn);
			btn.setBackgroundResource(R.drawable.guoguanlibao_goumai);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					PaymentCb callBack = new PaymentCb() {
						@Override
						public void PaymentResult(int result, String[] orderIDs) {
							if (1 == result) { // success
								EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 150,
										false);
								Init.save(MainActivity.curActivity);
								form.dismiss();
								Info_Dialog.formExit = true;
								Toast.makeText(MainActivity.curActivity,
										"购买成功！", Toast.LENGTH_SHORT).show();
							}
						}
					};
					PaymentJoy.getInstance(callBack).startCharge(
							MainActivity.getCurActivity(),
							new PaymentParam(AppConfig.CP.P17_12.ordinal()));
				}
			});
			form.show();
		}
	}
}
