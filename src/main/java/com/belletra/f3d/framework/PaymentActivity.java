package com.belletra.f3d.framework;

import android.app.Activity;

import com.telrelix.PaymentSdkV2.PaymentCb;

/**
 * Base of every game activity: an Activity that can itself be handed to the payment SDK as the
 * callback for a charge result. Subclasses implement PaymentResult(int, String[]).
 */
public abstract class PaymentActivity extends Activity implements PaymentCb {
}
