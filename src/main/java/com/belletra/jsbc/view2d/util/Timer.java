/*
 * Drives a repeating ten-minute countdown drawn as six digit images for minutes, seconds and
 * hundredths. start stores the views and begins a loop that reposts itself on a Handler every 30
 * ms. Each tick calls showTime, which measures elapsed time from the static startTime and draws
 * the digits through setView. stop only clears running, so the loop ends on its next tick, and
 * that tick drops the views and the handler.
 */
package com.belletra.jsbc.view2d.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.telrelix.datoukart.R;

import java.util.Date;

public class Timer {

	public static long startTime = 0;

	
	/**
	 * Time is counted in hundredths of a second (milliseconds / 10), so a COUNTDOWN of 60000 units
	 * spans 600 seconds.
	 */
	private static final int UNIT = 10;	
	private static final int COUNTDOWN = 60 * 1000;

	private static Handler handler;
	private static View[] TimeView;
	private static boolean running = false;

	/**
	 * 以UNIT为单位递减
	 */
	public static void start(View[] V) {
		TimeView = V;
		running = true;
		updateCountDown();
	}

	/**
	 * 停止计时
	 */
	public static void stop() {
		running = false;
	}

	/**
	 * 从COUNTDOWN重新开始计时
	 */
	public static void restart(View[] V) {
		startTime = 0;
		start(V);
	}

	/**
	 * 根据现在的时间设置
	 */
	private static void updateCountDown() {
		if (handler == null) {
			// The handler is created lazily on the thread that first calls start, and the ticks
			// run on that thread's Looper.
			handler = new Handler();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showTime();
				if (running) {
					updateCountDown();
				} else {
					TimeView = null;
					handler = null;
				}
			}
		}, 30);
	}

	private static void recordCurrentTime() {
		startTime = new Date().getTime() / UNIT;
	}

	/**
	 * 显示时间
	 */
	private static void showTime() {
		try {
			long t = COUNTDOWN;
			if (startTime <= 0) {
				recordCurrentTime();
			}
			long nowTime = new Date().getTime() / UNIT;
			t = t - (nowTime - startTime);
			// Once a full period has elapsed, the count wraps instead of going negative. A t of -5
			// becomes 59995, and startTime moves forward one period.
			while (t < 0) {
				t += COUNTDOWN;
				startTime += COUNTDOWN;
			}
			setView(TimeView, Format(t));
		} catch (Exception e) {
			Tools.Log("倒计时异常！");
		}
	}

	/**
	 * 显示时间
	 */
	private static void setView(View[] V, int[] time) {
		int[] resId = new int[] { R.drawable.xuanren_xianshi0, R.drawable.xuanren_xianshi1,
				R.drawable.xuanren_xianshi2, R.drawable.xuanren_xianshi3, R.drawable.xuanren_xianshi4,
				R.drawable.xuanren_xianshi5, R.drawable.xuanren_xianshi6, R.drawable.xuanren_xianshi7,
				R.drawable.xuanren_xianshi8, R.drawable.xuanren_xianshi9, };
		for (int i = 0; i < V.length; i++) {
			// Each digit from 0 to 9 indexes the drawable table. V must not be longer than the six
			// digits that Format returns.
			V[i].setBackgroundResource(resId[time[i]]);
		}
	}

	/**
	 * 获取显示时间的控件
	 */
	public static View[] getTimeView(Activity root) {
		int[] resId = new int[] {
				R.id.time_num1, R.id.time_num2, R.id.time_num3,
				R.id.time_num4, R.id.time_num5, R.id.time_num6, };
		View[] V = new View[resId.length];
		for (int i = 0; i < resId.length; i++) {
			V[i] = root.findViewById(resId[i]);
		}
		return V;
	}

	/**
	 * 将时间拆分成各位数字
	 */
	public static int[] Format(long second) {
		int[] time = new int[6];

		// Example: 12345 hundredths gives the digits 4 and 5, then 123 seconds give 0 and 3, then
		// 2 minutes give 0 and 2, shown as 02 03 45.
		long tmp = second % 100;
		time[5] = (int) tmp % 10;
		time[4] = (int) tmp / 10;

		tmp = second / 100;

		second = tmp;
		tmp = second % 60;
		time[3] = (int) tmp % 10;
		time[2] = (int) tmp / 10;

		tmp = second / 60;

		second = tmp;
		tmp = second % 60;

		time[1] = (int) tmp % 10;
		time[0] = (int) tmp / 10;

		return time;
	}
}
