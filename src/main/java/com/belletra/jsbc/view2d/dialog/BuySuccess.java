/*
 * Shows a success popup whose info image depends on SuccessType: buy keeps the layout's default
 * image, while unlock and upgrade swap it. One tap anywhere on the panel runs the optional
 * callback and then dismisses. A scale animation plays on the light view.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.telrelix.datoukart.R;
import com.belletra.jsbc.play.effect.AnimationEffect;

public class BuySuccess extends Dialog {

	SuccessType type;
	TipInfo.CallBack callback;
	View layout;

	/**
	 * The callback is assigned after the chained constructor installs the listener. The listener
	 * reads the field at click time, so it still sees the callback.
	 */
	public BuySuccess(Context context, TipInfo.CallBack callback) {
		this(context);
		this.callback = callback;
	}

	public BuySuccess(Context context) {
		this(context,SuccessType.buy);
	}

	public BuySuccess(Context context, SuccessType type) {
		super(context, R.style.popup);
		this.type = type;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.buy_success);
		layout = getWindow().getDecorView();
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(callback != null){
					callback.call();
				}
				dismiss();
			}
		};
		layout.findViewById(R.id.lt_buy_success).setOnClickListener(listener);
		final View info = layout.findViewById(R.id.buy_success_info);
		if(type == SuccessType.unlock){
			info.setBackgroundResource(R.drawable.tishi_jiesuochenggong);
		}else if (type == SuccessType.upgrade) {
			info.setBackgroundResource(R.drawable.tishi_shengjichenggong);
		}
		AnimationEffect.setScaleAni(layout.findViewById(R.id.buy_success_light), 0.3f, 1, 1000/2);
	}
	
	public enum SuccessType{
		buy,unlock,upgrade
	}
	
}
