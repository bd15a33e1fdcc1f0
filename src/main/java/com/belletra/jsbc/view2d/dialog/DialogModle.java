/*
 * Base class for popup dialogs. The constructor applies the popup style, blocks both outside-touch
 * and back-key cancel, and inflates the given layout. It then calls initCallBack before
 * initOnClick, so click setup can rely on callBack being built.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;
import com.telrelix.datoukart.R;
import com.belletra.jsbc.main.MainActivity;

public abstract class DialogModle extends Dialog {
	
	public boolean formExit = false;
	public Context context;
	public View layout;
	public View curBtn;
	protected PaymentCb callBack = null;
	
	public DialogModle(Context context,int layoutId) {
		super(context, R.style.popup);
		this.context = context;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(layoutId);
		layout = getWindow().getDecorView();
		initCallBack();
		initOnClick();
	}

	/**
	 * Called from the superclass constructor, so a subclass's own field initializers have not run
	 * yet when it executes.
	 */
	public abstract void initCallBack();
	
	public abstract void initOnClick();
	
	private void pay(int index, View curBtn) {
		this.curBtn = curBtn;
		PaymentJoy.getInstance(callBack).startCharge(
				MainActivity.getCurActivity(), new PaymentParam(index));
	}
}
