/*
 * Seven-day login reward dialog backed by the reward7day SharedPreferences, which store as strings
 * the claim counter, the last claim time and a consecutive-day count. AIShow decides whether to
 * open it. init marks past and current slots from rewardDay modulo 7 and wires the claim button. A
 * claim updates the streak, stores the new counter and time, grants the reward, saves and plays a
 * stamp animation. On the first cycle the seventh slot gives the PLAYERID character if it is not
 * already owned, and diamonds otherwise.
 */
package com.belletra.jsbc.view2d.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.telrelix.datoukart.R;
import com.belletra.base.util.DateUtil;
import com.belletra.base.util.StringUtil;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 7日登录奖励显示 */
public class Reward7Day extends Dialog {

	public Reward7Day(Context context, int rewardDay) {
		super(context, R.style.popup);
		this.context = context;
		this.rewardDay = rewardDay;
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.reward_7_day);
		layout = getWindow().getDecorView();
		init();
	}

	private Context context;

	/** 已领取奖励的天数 */
	private int rewardDay;
	/**
	 * Character id granted by the seventh slot when it is not yet owned.
	 */
	final int PLAYERID = 1;
	public View layout;

	private static final int[] lights = { R.id.day1select, R.id.day2select,
			R.id.day3select, R.id.day4select, R.id.day5select,
			R.id.day6select, R.id.day7select };
	private static final int[] shades = { R.id.day1shade, R.id.day2shade,
			R.id.day3shade, R.id.day4shade, R.id.day5shade, R.id.day6shade,
			R.id.day7shade };

	public static void AIShow(Context context) {

		// The dialog shows when there is no login record (-1) or the day distance is nonzero. The
		// consecutive-day count is updated only by a claim.
		if (DayDistanceOfLogin(false) != 0) {
			new Reward7Day(context, getRewardDay()).show();
		}
	}

	private void init() {

		// Slots before rewardDay % 7 are shaded as claimed and that slot is lit. For example,
		// rewardDay 9 shades slots 0 and 1 and lights slot 2.
		for (int i = 0; i < 7; i++) {

			layout.findViewById(shades[i]).setVisibility(View.INVISIBLE);
			layout.findViewById(lights[i]).setVisibility(View.INVISIBLE);
			if (i < rewardDay % 7) {
				layout.findViewById(shades[i]).setVisibility(View.VISIBLE);
			} else if (i == rewardDay % 7) {
				layout.findViewById(lights[i]).setVisibility(View.VISIBLE);
				Animation aniCircle = AnimationUtils.loadAnimation(context,
						R.anim.reward_7days_circle);
				layout.findViewById(lights[i]).setAnimation(aniCircle);
			}
		}
		// On the first cycle without the character, the seventh slot shows the character artwork
		// and hides its count.
		if (rewardDay < 7 && !PlayerInfo.getInstance().player.contains(PLAYERID)) {
			this.layout.findViewById(R.id.day7Bg).setBackgroundResource(
					R.drawable.denglu_chengsekuang);
			this.layout.findViewById(R.id.iteam7pic).setBackgroundResource(
					R.drawable.denglu_7touxiang);
			this.layout.findViewById(R.id.iteam7num)
					.setVisibility(View.INVISIBLE);
		}

		layout.findViewById(R.id.denglu_guanbi).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
					}
				});
		{
			final View gaizhang = layout.findViewById(R.id.day_gaizhang);
			// Stamp offsets for the seven slots, in the same order as lights and shades.
			int[][] gz = { { 70, 84 }, { 224, 84 }, { 376, 84 }, { 525, 84 },
					{ 145, 228 }, { 298, 228 }, { 448, 228 } };
			int[] pos = gz[rewardDay % 7];
			TipInfo.setPos(gaizhang, new TipInfo.Pos(pos[0], pos[1]));
			gaizhang.setVisibility(View.INVISIBLE);
			layout.findViewById(R.id.denglu_lingqu).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(final View lq) {
							// Disabled while the stamp animation plays; afterwards the button only
							// closes the dialog.
							lq.setClickable(false);
							// Must run before setRewardDay, which overwrites the login time with
							// now and would make the day gap 0.
							DayDistanceOfLogin(true);// 更新连续天数
							setRewardDay(rewardDay);// 更新天数
							// 给奖励赋值
							rewardProcess();

							lq.setBackgroundResource(R.drawable.denglu_guanbi_btn);

							View.OnClickListener clickLis = new View.OnClickListener() {
								public void onClick(View v) {
									dismiss();
								}
							};
							lq.setOnClickListener(clickLis);

							// 执行盖戳动画
							Animation gz = AnimationUtils.loadAnimation(
									context, R.anim.redraw_7day_down);
							gz.setAnimationListener(new Animation.AnimationListener() {
								public void onAnimationStart(
										Animation animation) {
									gaizhang.setVisibility(View.VISIBLE);
								}

								public void onAnimationEnd(Animation animation) {
									lq.setClickable(true);
									Toast.makeText(MainActivity.curActivity,
											"领取成功！", Toast.LENGTH_SHORT).show();
								}

								public void onAnimationRepeat(
										Animation animation) {
								}
							});
							// 去执行
							gaizhang.startAnimation(gz);
						}
					});
		}
	}

	private void rewardProcess() {
		// Uses the counter from before the claim, since the field keeps the rewardDay the dialog
		// was opened with.
		int rday = rewardDay % 7;

		if (rday == 0)
			EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 2000, false);
		else if (rday == 1)
			EveryDay_task.setPropNum(EveryDay_task.PropType.accelerate, 2,
					false);
		else if (rday == 2)
			EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 10, false);
		else if (rday == 3)
			EveryDay_task.setPropNum(EveryDay_task.PropType.missile, 5, false);
		else if (rday == 4)
			EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 5000, false);
		else if (rday == 5)
			EveryDay_task.setPropNum(EveryDay_task.PropType.magnet, 8, false);
		else if (rday == 6) {
			// A rewardDay of 7 or more means at least one full cycle has been claimed.
			if (rewardDay >= 7 || PlayerInfo.getInstance().player.contains(PLAYERID)) {
				EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 20,
						false);
			} else {
				PlayerInfo.getInstance().player.add(PLAYERID);
			}
		}

		// A bonus on every claim once the consecutive-day count passes 7, on top of the slot
		// reward.
		if (getContinueDay() > 7) {
			EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 20, false);
		}
		Init.save(MainActivity.curActivity);
	}

	/**
	 * 获取第几天
	 */
	public static int getRewardDay() {

		SharedPreferences preferences = MainActivity.curActivity
				.getSharedPreferences("reward7day", Context.MODE_PRIVATE);
		// Number of claims made, which the preference stores as a string.
		String day = preferences.getString("day", null);
		return StringUtil.stringToInt(day);
	}

	/**
	 * 上次登录的时间跟今天的时间差（没有记录时为-1）
	 *
	 * @param count whether to update the consecutive-day count (on a claim)
	 */
	private static int DayDistanceOfLogin(boolean count) {

		int distanceDay = 0;
		SharedPreferences preferences = MainActivity.curActivity
				.getSharedPreferences("reward7day", Context.MODE_PRIVATE);
		String date = preferences.getString("login", null);
		// 天差
		if (date == null)
			distanceDay = -1;
		else
			distanceDay = DateUtil.daysOfToday(date);
		// With count false this only reads, which lets AIShow check without changing the streak.
		if (!count)
			return distanceDay;
		int stroeDay = getContinueDay();
		// A gap of 1 day or no record adds one to the count, a gap over 1 resets it to 1, and 0 or
		// a negative gap leaves it unchanged. "login" is the last claim, so a claim counts once.
		if (distanceDay != -1 && distanceDay != 1) {
			if (distanceDay > 1)
				setContinueDay(1);
		} else
			setContinueDay(stroeDay + 1);

		return distanceDay;
	}

	/**
	 * 给SharedPreferences中的天数赋值
	 */
	@SuppressLint("SimpleDateFormat")
	private void setRewardDay(int day) {

		SharedPreferences preferences = MainActivity.curActivity
				.getSharedPreferences("reward7day", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// Stores the next counter value and the claim time, in the format later passed to
		// DateUtil.daysOfToday.
		edit.putString("day", new StringBuilder().append(day + 1).toString());
		edit.putString(
				"login",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date()));
		edit.commit();
	}

	/**
	 * 连续登录的天数
	 */
	private static int getContinueDay() {

		SharedPreferences preferences = MainActivity.curActivity
				.getSharedPreferences("reward7day", Context.MODE_PRIVATE);
		String day = preferences.getString("ContinueDay", null);
		// 0 when no count has been stored yet.
		return day != null ? StringUtil.stringToInt(day) : 0;
	}

	private static void setContinueDay(int day) {

		SharedPreferences preferences = MainActivity.curActivity
				.getSharedPreferences("reward7day", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("ContinueDay", new StringBuilder().append(day)
				.toString());
		edit.commit();
	}
}
