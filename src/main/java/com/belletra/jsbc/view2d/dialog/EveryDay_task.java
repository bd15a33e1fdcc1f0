/*
 * Holds the eight daily tasks and acts as the player's wallet. The statistics methods each call
 * checkDay(), which loads or resets the day's state, and then raise counters in counts[] or
 * passedLevels. progress() turns those counters into per-task progress, which is compared with
 * TASK_TARGET. The dialog is a lazily built singleton; show() refreshes one inflated row per task.
 * Claiming a reward pays it through setPropNum, saves the player and the day's state, and
 * refreshes the badge.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日任务. Also the wallet of the game: every coin, diamond and item change goes through
 * getPropNum/setPropNum.
 */
public class EveryDay_task extends Dialog {

	/** 道具类型; money is paid with real money and never stored. */
	public enum PropType {
		/**
		 * getPropNum and setPropNum map each constant except money to a PlayerInfo counter; money
		 * falls to their default branches, so it reads 0 and changes nothing.
		 */
		coin, diamond, money, accelerate, bubble, magnet, missile, shield
	}

	/** 当前显示的每日任务面板 (null after SelectPlayer/SelectCar are destroyed) */
	public static EveryDay_task every_duty = null;

	// ---------------------------------------------------------------- tasks

	private static final String[] TASK_NAME = { "赢得1场比赛", "通过3个不同的关卡",
			"不使用道具赢得1场比赛", "新获得1个三星关卡", "竞速、淘汰、挑战赛各赢1场",
			"比赛中使用道具5次", "比赛中拾取道具10次", "消费5000金币" };
	/**
	 * The task tables are parallel and indexed by task: task i is done when progress(i) reaches
	 * TASK_TARGET[i], and it pays TASK_REWARD_NUM[i] of TASK_REWARD_TYPE[i]. All of them must keep
	 * TASK_NAME's length, which also sizes claimed[] and the number of rows.
	 */
	private static final int[] TASK_TARGET = { 1, 3, 1, 1, 3, 5, 10, 5000 };
	private static final PropType[] TASK_REWARD_TYPE = { PropType.coin,
			PropType.coin, PropType.missile, PropType.diamond,
			PropType.diamond, PropType.shield, PropType.accelerate,
			PropType.bubble };
	private static final int[] TASK_REWARD_NUM = { 1000, 2000, 3, 5, 10, 3, 3,
			3 };

	// indices into counts[]
	private static final int STAT_PASS = 0;
	private static final int STAT_PASS_NO_PROP = 1;
	private static final int STAT_PASS_3STAR = 2;
	private static final int STAT_PROP_USED = 3;
	private static final int STAT_PROP_GET = 4;
	private static final int STAT_COIN_SPENT = 5;
	/** wins per game type 1..3 are at STAT_PASS_TYPE + type - 1 */
	private static final int STAT_PASS_TYPE = 6;
	/**
	 * Size of counts[]: the six single counters at 0..5 plus the three per-type win slots at 6..8;
	 * adding a counter means raising it.
	 */
	private static final int STAT_NUM = 9;

	// ---------------------------------------------------------------- day state

	private static final String KEY_DATE = "EveryDay_task_date";
	/**
	 * LocalDB keys under which saveFormData writes the day's state and checkDay reads it back.
	 */
	private static final String KEY_COUNTS = "EveryDay_task_counts";
	private static final String KEY_LEVELS = "EveryDay_task_levels";
	private static final String KEY_CLAIMED = "EveryDay_task_claimed";

	/** day the state below belongs to (null until loaded) */
	private static String day = null;
	/**
	 * Indexed by the STAT_ constants. checkDay replaces this array on a new day instead of zeroing
	 * it, so code must always read it through the field.
	 */
	private static int[] counts = new int[STAT_NUM];
	/** levels (MAP_ID) passed today */
	private static List<Integer> passedLevels = new ArrayList<Integer>();
	/** 1 = reward of the task claimed today */
	private static int[] claimed = new int[TASK_NAME.length];

	// ---------------------------------------------------------------- current race

	/** game type of the race being played: 1 竞速, 2 淘汰, 3 挑战 */
	private static int gameType = 0;
	/**
	 * Set by setPropUsed and cleared by clearSingleLevelPreData before each race;
	 * checkLevelPassNoProp counts a win only while it is still false.
	 */
	private static boolean propUsedInLevel = false;
	/** stars of the level before the race (-1 unknown) */
	private static int starsBeforeLevel = -1;

	/**
	 * Badge view handed in by setEveryDayduty_note; checkConditionAll does nothing while it is
	 * null.
	 */
	private static View dutyNote = null;

	private Context context;
	private View layout;
	/** One row per task, in task order. */
	private ViewGroup rows;

	/**
	 * Private, so Instance() is the only way in. One every_day_task_row is inflated per task
	 * before initOnClick, which finds the rows by child index, so row i is task i.
	 */
	private EveryDay_task(Context context) {
		super(context, R.style.popup);
		this.context = context;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.every_day_task);
		layout = getWindow().getDecorView();
		rows = (ViewGroup) layout.findViewById(R.id.every_day_task_rows);
		for (int i = 0; i < TASK_NAME.length; i++) {
			getLayoutInflater().inflate(R.layout.every_day_task_row, rows);
		}
		initOnClick();
	}

	/**
	 * Builds the dialog on the first call only; later calls return the same panel and ignore their
	 * context until every_duty is set back to null.
	 */
	public static EveryDay_task Instance(Context context) {
		if (every_duty == null) {
			every_duty = new EveryDay_task(context);
		}
		return every_duty;
	}

	@Override
	public void show() {
		// Refreshing first means the rows show today's progress (after any day rollover in
		// checkDay) before the dialog appears.
		updateShowing();
		super.show();
	}

	private void initOnClick() {
		final View back = layout.findViewById(R.id.form_Close);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				dismiss();
			}
		});
		for (int i = 0; i < TASK_NAME.length; i++) {
			// Copied into a final local so each claim button's listener captures its own task
			// index.
			final int taskIdx = i;
			View claim = rows.getChildAt(i).findViewById(
					R.id.every_day_task_claim);
			claim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
					claimReward(taskIdx);
				}
			});
		}
	}

	/** 领取奖励 */
	private void claimReward(int taskIdx) {
		// conditional re-checks progress and the claim flag, so a tap on an unfinished or already
		// claimed task pays nothing.
		if (!conditional(taskIdx))
			return;
		// The task is marked claimed before paying. Init.save stores the new PlayerInfo totals and
		// saveFormData stores the claim flag with the day.
		claimed[taskIdx] = 1;
		// Passing statistics false keeps rewards out of the coin-spending task.
		setPropNum(TASK_REWARD_TYPE[taskIdx], TASK_REWARD_NUM[taskIdx], false);
		Init.save(context);
		saveFormData();
		updateShowing();
		// Refreshes the badge, which hides once no task is left to claim.
		checkConditionAll();
		Toast.makeText(context, "领取成功！", Toast.LENGTH_SHORT).show();
	}

	private void updateShowing() {
		checkDay();
		for (int i = 0; i < TASK_NAME.length; i++) {
			View row = rows.getChildAt(i);
			int target = TASK_TARGET[i];
			// Progress is capped for display: 7 pickups against a target of 10 shows 7/10, while
			// 12 pickups shows 10/10.
			int cur = Math.min(progress(i), target);
			((TextView) row.findViewById(R.id.every_day_task_name))
					.setText(TASK_NAME[i]);
			((TextView) row.findViewById(R.id.every_day_task_progress))
					.setText(cur + "/" + target);
			((TextView) row.findViewById(R.id.every_day_task_reward))
					.setText("奖励: " + TASK_REWARD_NUM[i]
							+ propName(TASK_REWARD_TYPE[i]));
			TextView claim = (TextView) row
					.findViewById(R.id.every_day_task_claim);
			// Claimed outranks finished: a claimed task stays disabled, a finished unclaimed one
			// is enabled, and the rest are disabled with a third background colour.
			if (claimed[i] == 1) {
				claim.setText("已领取");
				claim.setEnabled(false);
				claim.setBackgroundColor(0xFF4A4A4A);
			} else if (cur >= target) {
				claim.setText("领取");
				claim.setEnabled(true);
				claim.setBackgroundColor(0xFF2E9E3A);
			} else {
				claim.setText("领取");
				claim.setEnabled(false);
				claim.setBackgroundColor(0xFF808080);
			}
		}
	}

	/**
	 * Display names for reward types; money and any other unlisted type get an empty name.
	 */
	private static String propName(PropType type) {
		switch (type) {
		case coin:
			return "金币";
		case diamond:
			return "钻石";
		case accelerate:
			return "加速";
		case bubble:
			return "气泡";
		case magnet:
			return "磁铁";
		case missile:
			return "导弹";
		case shield:
			return "护盾";
		default:
			return "";
		}
	}

	/** 任务进度 */
	private static int progress(int taskIdx) {
		// Task 1 counts distinct levels passed today. Task 4 counts how many of the three game
		// types have at least one win, so wins of types 1 and 3 give 2/3.
		switch (taskIdx) {
		case 0:
			return counts[STAT_PASS];
		case 1:
			return passedLevels.size();
		case 2:
			return counts[STAT_PASS_NO_PROP];
		case 3:
			return counts[STAT_PASS_3STAR];
		case 4:
			int types = 0;
			for (int t = 0; t < 3; t++) {
				if (counts[STAT_PASS_TYPE + t] > 0)
					types++;
			}
			return types;
		case 5:
			return counts[STAT_PROP_USED];
		case 6:
			return counts[STAT_PROP_GET];
		case 7:
			return counts[STAT_COIN_SPENT];
		default:
			return 0;
		}
	}

	/**
	 * 任务是否完成且奖励未领取
	 */
	public static boolean conditional(int taskIdx) {
		// checkDay runs first, so after midnight the counters are reset before they are compared
		// and yesterday's finished tasks are no longer claimable.
		checkDay();
		return progress(taskIdx) >= TASK_TARGET[taskIdx]
				&& claimed[taskIdx] == 0;
	}

	/** 每日任务提示 (badge on select_player) */
	public static void setEveryDayduty_note(View note) {
		dutyNote = note;
	}

	/** 有可领取的任务时显示提示, 否则隐藏 */
	public static void checkConditionAll() {
		if (dutyNote == null)
			return;
		// Stops at the first claimable task; the breathing animation starts only when one exists,
		// and it is cleared before the badge is hidden.
		boolean any = false;
		for (int i = 0; i < TASK_NAME.length; i++) {
			if (conditional(i)) {
				any = true;
				break;
			}
		}
		if (any) {
			dutyNote.setVisibility(View.VISIBLE);
			AnimationEffect.setBreathAni(dutyNote);
		} else {
			dutyNote.clearAnimation();
			dutyNote.setVisibility(View.INVISIBLE);
		}
	}

	// ---------------------------------------------------------------- statistics

	/** 设置当前比赛类型 (1 竞速, 2 淘汰, 3 挑战) */
	public static void setGameType(int type) {
		// Kept until the next call; GamePassStatistics credits a per-type win only for types 1..3,
		// so any other value counts only the plain win.
		gameType = type;
	}

	/** 进入关卡前清除单关数据 */
	public static void clearSingleLevelPreData() {
		propUsedInLevel = false;
		// getLevelStars takes MAP_ID - 1. The stars held before the race are kept so that
		// GamePass3StarStatistics can tell a new three-star result.
		starsBeforeLevel = PlayerInfo.getInstance().getLevelStars(
				PlayerInfo.getInstance().MAP_ID - 1);
	}

	/** 通过关卡 */
	public static void GamePassStatistics() {
		checkDay();
		// Every counter change is preceded by checkDay, so a win after midnight goes to the new
		// day. For example, gameType 2 adds to counts[6 + 2 - 1] = counts[7].
		counts[STAT_PASS]++;
		if (1 <= gameType && gameType <= 3)
			counts[STAT_PASS_TYPE + gameType - 1]++;
	}

	/** 通过不同的关卡 */
	public static void PassDifferentLevelStatistics() {
		checkDay();
		// Boxed as an Integer so that contains compares by value; each level is recorded once per
		// day.
		Integer level = PlayerInfo.getInstance().MAP_ID;
		if (!passedLevels.contains(level))
			passedLevels.add(level);
	}

	/** 无道具通关关卡 */
	public static void checkLevelPassNoProp() {
		checkDay();
		if (!propUsedInLevel)
			counts[STAT_PASS_NO_PROP]++;
	}

	/**
	 * 三星通关: counts a race that raised the level to three stars. A level that already had
	 * three stars cannot tell a new three-star run apart, so it does not count.
	 */
	public static void GamePass3StarStatistics() {
		checkDay();
		int stars = PlayerInfo.getInstance().getLevelStars(
				PlayerInfo.getInstance().MAP_ID - 1);
		// Only a rise from a known lower count to three stars counts. An unknown count (-1) or a
		// level already at 3 adds nothing; 2 stars before and 3 after counts once.
		if (starsBeforeLevel >= 0 && starsBeforeLevel < 3 && stars == 3)
			counts[STAT_PASS_3STAR]++;
		// a restarted race compares with this result
		starsBeforeLevel = stars;
	}

	/** 比赛中使用了道具 */
	public static void setPropUsed(PropType type) {
		checkDay();
		// The type is ignored: every use counts toward task 5 and spoils this race's no-item win.
		propUsedInLevel = true;
		counts[STAT_PROP_USED]++;
	}

	/** 比赛中拾取了道具 */
	public static void setPropGet(PropType type) {
		checkDay();
		// Every pickup counts toward task 6, whatever its type.
		counts[STAT_PROP_GET]++;
	}

	// ---------------------------------------------------------------- wallet

	public static int getPropNum(PropType type) {
		// Money and any unmapped type read 0.
		PlayerInfo.Info info = PlayerInfo.getInstance();
		switch (type) {
		case coin:
			return info.getMoney();
		case diamond:
			return info.getZuan();
		case accelerate:
			return info.getItemSpeedUp();
		case missile:
			return info.getItemMissile();
		case shield:
			return info.getItemDefense();
		case magnet:
			return info.getItemCitie();
		case bubble:
			return info.getItemBig();
		default:
			return 0;
		}
	}

	/** 增减道具数量 (spending counts for the daily tasks) */
	public static void setPropNum(PropType type, int delta) {
		// Plain changes count coin spending toward the daily task.
		setPropNum(type, delta, true);
	}

	/**
	 * 增减道具数量
	 * 
	 * @param statistics whether the change counts for the daily tasks (coins spent)
	 */
	public static void setPropNum(PropType type, int delta, boolean statistics) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// Each branch reads the counter, adds delta and writes it back, so a negative delta
		// spends.
		switch (type) {
		case coin:
			info.setMoney(info.getMoney() + delta);
			break;
		case diamond:
			info.setZuan(info.getZuan() + delta);
			break;
		case accelerate:
			info.setItemSpeedUp(info.getItemSpeedUp() + delta);
			break;
		case missile:
			info.setItemMissile(info.getItemMissile() + delta);
			break;
		case shield:
			info.setItemDefense(info.getItemDefense() + delta);
			break;
		case magnet:
			info.setItemCitie(info.getItemCitie() + delta);
			break;
		case bubble:
			info.setItemBig(info.getItemBig() + delta);
			break;
		default:
			// money returns here, before the statistics step, so it never counts as spending.
			return;
		}
		// Only spent coins with statistics on are counted: delta -300 adds 300 to counts[5], and a
		// day total of 5000 finishes task 7.
		if (statistics && type == PropType.coin && delta < 0) {
			checkDay();
			counts[STAT_COIN_SPENT] -= delta;
		}
	}

	// ---------------------------------------------------------------- saving

	/** Loads the saved day on first use; a new calendar day starts fresh. */
	private static void checkDay() {
		String today = Tools.currentDate();
		// First call in this process: the saved state is loaded only when its saved date equals
		// today; otherwise the fresh arrays stay.
		if (day == null) {
			day = LocalDB.readData(KEY_DATE);
			if (day.equals(today)) {
				copy(LocalDB.readData(KEY_COUNTS), counts);
				copy(LocalDB.readData(KEY_CLAIMED), claimed);
				String levels = LocalDB.readData(KEY_LEVELS);
				if (!levels.equals("")) {
					for (int level : Tools.toIntArray(levels))
						passedLevels.add(level);
				}
			}
		}
		// Runs on every call, so crossing midnight during play resets counts, claims and levels.
		if (!day.equals(today)) {
			day = today;
			counts = new int[STAT_NUM];
			claimed = new int[TASK_NAME.length];
			passedLevels.clear();
		}
	}

	/**
	 * An empty saved string leaves the array unchanged.
	 */
	private static void copy(String saved, int[] to) {
		if (saved.equals(""))
			return;
		int[] from = Tools.toIntArray(saved);
		// At most the target's length is copied, so a saved array of another size neither
		// overflows the counters nor shrinks them; slots it does not cover keep their values.
		System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
	}

	/** 保存当天的任务数据 */
	public static void saveFormData() {
		// checkDay runs first, so a save after midnight writes the new day's empty state under
		// today's date rather than yesterday's counters.
		checkDay();
		int[] levels = new int[passedLevels.size()];
		for (int i = 0; i < levels.length; i++)
			levels[i] = passedLevels.get(i);
		// The date is saved with the arrays so that checkDay can discard them on another day.
		LocalDB.saveData(KEY_DATE, day);
		LocalDB.saveData(KEY_COUNTS, Tools.toString(counts));
		LocalDB.saveData(KEY_CLAIMED, Tools.toString(claimed));
		LocalDB.saveData(KEY_LEVELS, Tools.toString(levels));
	}
}
