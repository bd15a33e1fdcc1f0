/*
 * Stand-in for the billing SDK's HTTP form poster (com.telrelix.PaymentSdkV2.Logic.NetworkManager),
 * which is not available. It collects the form fields but never connects: sending always fails
 * with an IOException, so no order report leaves the device.
 */
package com.telrelix.PaymentSdkV2.Logic;

import android.app.Activity;

import java.io.IOException;
import java.util.ArrayList;

public class NetworkManager {

	private final ArrayList<String[]> mNameValuePairs = new ArrayList<String[]>();

	public NetworkManager(Activity act) {
	}

	public void addUrlNameValuePair(String name, String value) {
		mNameValuePairs.add(new String[] { name, value });
	}

	public String SendAndWaitResponse(String url) throws IOException {
		throw new IOException("network disabled: not sending " + mNameValuePairs.size() + " fields to " + url);
	}
}
