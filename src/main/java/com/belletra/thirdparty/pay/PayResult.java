package com.belletra.thirdparty.pay;

/**
 * Callback of a payment: paySuccess is called only after the charge has succeeded.
 */
public abstract class PayResult {

	public PayResult() {
	}

	public abstract void paySuccess(String payId);
}
