/*
 * Stand-in for the billing SDK's carrier spending totals (com.telrelix.PaymentSdkV2.biz.PaymentLimitBiz),
 * which is not available. It keeps the month and day totals (yuan) per carrier name in memory.
 */
package com.telrelix.PaymentSdkV2.biz;

import android.content.Context;

import com.telrelix.PaymentSdkV2.constants.Constants;

import java.util.HashMap;

public class PaymentLimitBiz {

	/** No carrier SDK is present, so all spending is counted under one name. */
	private static final String NAME = "local";

	private static PaymentLimitBiz mInstance = null;

	private final HashMap<String, Integer> mMonthPrices = new HashMap<String, Integer>();
	private final HashMap<String, Integer> mTodayPrices = new HashMap<String, Integer>();

	private PaymentLimitBiz() {
	}

	public static String getName() {
		return NAME;
	}

	public static synchronized PaymentLimitBiz getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PaymentLimitBiz();
		}
		return mInstance;
	}

	public synchronized int getMonthPrice(String name) {
		return mMonthPrices.getOrDefault(name, 0);
	}

	/** Also stores the total in Constants.todayPrice. */
	public synchronized int getTodayPrice(String name) {
		Constants.todayPrice = mTodayPrices.getOrDefault(name, 0);
		return Constants.todayPrice;
	}

	public synchronized void addMonthPrice(String name, int price) {
		mMonthPrices.put(name, mMonthPrices.getOrDefault(name, 0) + price);
	}

	public synchronized void addTodayPrice(String name, int price) {
		mTodayPrices.put(name, mTodayPrices.getOrDefault(name, 0) + price);
	}
}
