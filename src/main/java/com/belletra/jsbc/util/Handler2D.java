/*
 * Moves 2D race-HUD updates onto WooUtils.mainThreadHandler, so game code on any thread can drive
 * the overlay. Each method puts its arguments in an anonymous Runnable (which is why the
 * parameters are final) and posts it. When the Runnable runs, it checks GameViewManager.isOk()
 * before calling the matching method on the GameViewManager singleton, so updates that arrive
 * while isOk() is false are dropped without notice. The class holds no state of its own. Tasks
 * posted from one thread run in the order they were posted, except updateEliminated, which is
 * delayed 200 ms and can land after updates posted later.
 */
package com.belletra.jsbc.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.view2d.game.GameViewManager;

public class Handler2D
{
	// 内部类：隐藏/显示排行榜
	public static void showOrHideRank(final int which, final boolean hideOrShow)
	{
		// The rank view changes only when the posted task runs, not when this method returns;
		// which and hideOrShow are passed through unchanged.
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().showOrHideRank(which, hideOrShow);
			}
		});
	}

	// 内部类：到终点了
	public static void showRaceFinishView()
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().showFinish();
			}
		});
	}

	// 内部类：成就达成
	public static void showTaskSuccess(final String taskText)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().showTaskSuccess(taskText);
			}
		});
	}

	public static void showToast(final Context ctx, final String text, final int period)
	{
		// Unlike the other methods, this one does not consult GameViewManager.isOk(), so the toast
		// shows whenever the task runs; period is handed to Toast.makeText as its duration.
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(ctx, text, period).show();
			}
		});
	}

	/**
	 * 更新道具冷却时间
	 * 
	 */
	public static void updateColdTimeOfItems(final int itemType, final long coldTime)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateColdTimeOfItems(itemType, coldTime);
			}
		});
	}

	public static void updateCountDown(final int num)
	{
		// A negative count is only logged as an error; it is still posted and forwarded to the
		// view unchanged.
		if (num < 0)
			Log.e("updateCountDown", "!!!!!!!!!!!:" + num);
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateCountdown(num);
			}
		});
	}

	// 更新圈数 now 当前圈
	public static void updateCurrentCircle(final int num)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Turns the zero-based lap index into the one-based value the view shows: num 0 is
				// displayed as 1, and num 2 as 3.
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateCurrentGroup(num + 1);
			}
		});
	}

	// 更新淘汰人数
	public static void updateEliminated(final int num)
	{
		// Posted with a 200 ms delay rather than at once, so an updateRanking or updateSpeed
		// posted within that window runs before it.
		WooUtils.mainThreadHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateEliminated(num);
			}
		}, 200);
	}

	// 更新道具数量
	public static void updateItemNum(final int type)
	{
		// The only method here that tests mainThreadHandler for null; when it is null the update
		// is dropped without a task being posted.
		if (WooUtils.mainThreadHandler != null)
			WooUtils.mainThreadHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().updateItemNum(type);
				}
			});
	}

	// 内部类：更新防御
	public static void updateItemState_Defense(final boolean isOK)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateItem_Defense(isOK);
			}
		});
	}

	// 内部类：更新氮气可使用
	public static void updateItemState_SpeedUp(final boolean isOK)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateItem_SpeedUp(isOK);
			}
		});
	}

	// 更新状态：Citie道具
	public static void updateItemState_Citie(final boolean isOK)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateItem_Citie(isOK);
			}
		});
	}

	// 更新状态：Big道具
	public static void updateItemState_Big(final boolean isOK)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateItem_Big(isOK);
			}
		});
	}

	// 内部类：更新导弹is用
	public static void updateItemState_Missile(final boolean isOK)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateItem_Missile(isOK);
			}
		});
	}

	// 内部类：更新 随机道具use
	public static void updateItemState_What(final boolean isOK)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateItem_What(isOK);
			}
		});
	}

	// 显示闪电道具超时的提示 show:是否显示 isRed:是否提示红色
	public static void updateFlashTimeout(final boolean show, final boolean isRed)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateFlashTimeout(show, isRed);
			}
		});
	}

	public static void updateProgress(final float progress, final int offset)
	{
		// progress and offset are forwarded as they are, with no clamping or range check at this
		// level.
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateProgress(progress, offset);
			}
		});
	}

	// 更新名次 who:谁 ranking:第几名
	public static void updateRanking(final int who, final int ranking)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateRanking(who, ranking);
			}
		});
	}

	// 更新总人数 total:总人数
	public static void updateRankingTotal(final int total)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateRankingTotal(total);
			}
		});
	}

	// 更新速度 num:当前的速度
	public static void updateSpeed(final int num)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateSpeed(num);
			}
		});
	}

	public static void resetupdateTime()
	{
	}

	// 更新时间 showTime:显示的时间 flag:显示方式
	public static void updateTime(final long showTime, final int flag)
	{
		// showTime and flag are handed over unchanged; GameViewManager.updateTime decides how flag
		// selects the display format.
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateTime(showTime, flag);
			}
		});
	}

	// 更新圈数 num:总共的圈数
	public static void updateTotalCircle(final int num)
	{
		WooUtils.mainThreadHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// The lap total is forwarded unchanged, unlike updateCurrentCircle, which adds
				// one; with 3 laps and lap index 2, the HUD receives 3 and 3.
				if (GameViewManager.isOk())
					GameViewManager.getInstance().updateTotalGroup(num);
			}
		});
	}
}
