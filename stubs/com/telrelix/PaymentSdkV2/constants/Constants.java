/*
 * Stand-in for the billing SDK's constants (com.telrelix.PaymentSdkV2.constants.Constants), which
 * are not available: the order-report limits in yuan and the day total last read.
 */
package com.telrelix.PaymentSdkV2.constants;

public class Constants {

	/** Orders are reported while the month total is at most this. */
	public static int curLogMonth = 150;

	/** Orders are reported while the day total is at most this. */
	public static int curLogToday = 30;

	/** The day total last read by PaymentLimitBiz.getTodayPrice. */
	public static int todayPrice = 0;
}
