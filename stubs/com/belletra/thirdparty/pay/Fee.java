/*
 * Stand-in for the studio's adapter around an outside billing SDK (com.belletra.thirdparty.pay.Fee),
 * which is not available. No payment is ever pending, so nothing needs the current activity and
 * PayOK/PayCancel grant nothing.
 */
package com.belletra.thirdparty.pay;

import android.app.Activity;

public class Fee {

	private static Fee mSingleton = null;

	private Fee() {
	}

	public static synchronized Fee getSingleton() {
		if (mSingleton == null) {
			mSingleton = new Fee();
		}
		return mSingleton;
	}

	public void setContext(Activity activity) {
	}

	/** A charge succeeded: no charge is ever started here, so there is nothing to grant. */
	public void PayOK() {
	}

	/** A charge failed or was cancelled: nothing is pending. */
	public void PayCancel() {
	}
}
