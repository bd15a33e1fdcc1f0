/*
 * Stand-in for the outside analytics SDK facade (com.belletra.thirdparty.report.Report), which is
 * not available. Nothing is recorded or sent.
 */
package com.belletra.thirdparty.report;

import android.app.Activity;

public class Report {

	public static final Base base = new Base();
	public static final Account account = new Account();
	public static final ItemReport item = new ItemReport();

	/** Session events. */
	public static class Base {
		public void onPause(Activity activity) {
		}

		public void onResume(Activity activity) {
		}
	}

	/** Player account events. */
	public static class Account {
		public void register(Activity activity) {
		}

		public void setLv(int lv) {
		}
	}

	/** Item usage events. */
	public static class ItemReport {
		public void onUseItem(String name, int count) {
		}
	}
}
