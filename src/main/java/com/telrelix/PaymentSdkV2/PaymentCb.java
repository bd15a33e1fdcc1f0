package com.telrelix.PaymentSdkV2;

/**
 * Receives each payment result code together with its string parameters.
 */
public interface PaymentCb {
	
	public void PaymentResult(int result, String[] param); 
	
}
