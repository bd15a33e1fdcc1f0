/*
 * Base for game dialogs that ignore back and outside touches. The constructor applies the shared
 * style, then calls onSetContent, which runs before any subclass field initializers.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.telrelix.datoukart.R;

/** 公共游戏对话框超类 */
public abstract class MyDialog extends Dialog {
	public MyDialog(Context context) {
		super(context, R.style.mydialog);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		onSetContent(inflater);
	}

	protected abstract void onSetContent(LayoutInflater inflater); 
 
}
