package com.belletra.jsbc.pay;

import android.app.Activity;

import com.belletra.f3d.debug.ZLog;

/**
 * Follows up a successful payment. The goods are granted by the caller that received the
 * success; this class only records the payment and grants nothing.
 */
public class GivenForPay {

	private static final String TAG = "pay";

	private static GivenForPay mInstance;

	private Activity mActivity;

	public static synchronized GivenForPay getSingleton() {
		if (mInstance == null) {
			mInstance = new GivenForPay();
		}
		return mInstance;
	}

	/** The activity in front, updated on every create and resume. */
	public void setContext(Activity activity) {
		mActivity = activity;
	}

	public void handlePaySuccess(String payId) {
		String where = mActivity == null ? "-" : mActivity.getClass().getSimpleName();
		ZLog.i(TAG, "payment " + payId + " succeeded in " + where);
	}
}
