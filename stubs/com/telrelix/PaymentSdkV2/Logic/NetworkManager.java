/*
 * Stand-in for the billing SDK's HTTP form poster (com.telrelix.PaymentSdkV2.Logic.NetworkManager),
 * which is not available. It never connects: the form fields are dropped and sending always fails
 * with an IOException, so no order report leaves the device.
 */
package com.telrelix.PaymentSdkV2.Logic;

import android.app.Activity;

import java.io.IOException;

public class NetworkManager {

	public NetworkManager(Activity act) {
	}

	public void addUrlNameValuePair(String name, String value) {
	}

	public String SendAndWaitResponse(String url) throws IOException {
		throw new IOException("network disabled: not sending to " + url);
	}
}
