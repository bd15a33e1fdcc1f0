package com.telrelix.PaymentSdkV2.Logic;

/**
 * Each result code is a distinct single bit from 1 to 256, so codes can be tested as flags;
 * InnerResult treats only 1 as a completed purchase.
 */
public class PaymentResultCode {
	public static final int PAYMENT_SUCCESS = 0x1;
	public static final int PAYMENT_FAILED = 1 << 1;
	public static final int PAYMENT_USR_CANCEL = 1 << 2;
	public static final int PAYMENT_NOT_SUPPORT = 1 << 3;
	public static final int PAYMENT_BUYED = 1 << 4;
	public static final int PAYMENT_SUPPORT = 1 << 5;
	public static final int PAYMENT_INNER_ERR = 1 << 6;
	public static final int PAYMENT_RESTORE_OK = 1 << 7;
	public static final int PAYMENT_NOT_CMCC=1<<8;
	

}
