/*
 * Stand-in for the carrier billing SDK's charge request (com.telrelix.PaymentSdkV2.PaymentParam),
 * which is not available. It only carries the charge point index.
 */
package com.telrelix.PaymentSdkV2;

public class PaymentParam {

	/** The charge point: an AppConfig.CP ordinal. */
	public final int chargeIndex;

	public PaymentParam(int chargeIndex) {
		this.chargeIndex = chargeIndex;
	}
}
