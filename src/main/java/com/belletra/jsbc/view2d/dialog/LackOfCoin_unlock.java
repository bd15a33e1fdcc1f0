/*
 * Shows a prompt when the player lacks the coins or diamonds to unlock a character or car, and
 * offers a paid top-up that completes the unlock. The constructor gets the price and currency from
 * SelectPlayer or SelectCar, works out the shortfall against the current balance, then fills the
 * views and wires the buttons. Closing runs the caller's callback. A successful payment unlocks
 * the item, adjusts the balance, saves and closes. The static formExit is false while the dialog
 * is up.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;
import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.dialog.EveryDay_task.PropType;
import com.belletra.jsbc.view2d.dialog.Tip_buy_player_car.TipMode;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;

/**
 * 货币不足提示界面：
 * 用于在解锁角色或赛车时，金币或钻石不足的提示(去购买)
 * */
public class LackOfCoin_unlock extends Dialog {
	private View layout;
	/**标识：控制返回键的使用*/
    public static boolean formExit = true;
    /**判断要购买的是角色还是赛车的标识器*/
    Tip_buy_player_car.TipMode mode;
    /**购买货币的类型（钻石或者金币）*/
    PropType type;
    /**购买角色或者赛车的索引*/
	int index ;
	/**购买角色或者赛车的花费*/
	int cost;
	/**还差的货币数量*/
	int num;
	/**回调*/
	TipInfo.CallBack callback;
	
	public LackOfCoin_unlock(Context context,Tip_buy_player_car.TipMode mode ,int index, TipInfo.CallBack callBack) {
		super(context, R.style.popup);
		formExit = false;
		this.setCanceledOnTouchOutside(false);
		this.callback = callBack;

		setContentView(R.layout.lack_of_coin_unlock);
		layout= getWindow().getDecorView();

		this.mode = mode;
		this.index = index;
		// If mode is neither Player nor Car, type stays null and cost stays 0.
		if( mode == TipMode.Player){
			type = SelectPlayer.getPayType(index);
			cost = SelectPlayer.getPayNum(index);
		}else if(mode == TipMode.Car){
			type = SelectCar.getPayType(index);
			cost = SelectCar.getPayNum(index);
		}
		int curNum = EveryDay_task.getPropNum(type);
		// The shortfall. For example, a price of 5000 with 3200 in hand gives num 1800.
		// LackOfCoin's lookups use it for the item image, the charge point and Num().
		num = cost - curNum;
		initShowing();
		initOnClick();

	}
	
	/**
	 * Unlike the close button, back does not set the Tip_buy_player_car closed flags or run the
	 * callback.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		formExit = true;
	}

	/**
	 * 初始化要显示的内容.
	 */
	private void initShowing(){

		if( mode == TipMode.Car) {
			layout.findViewById(R.id.label_player_car).setBackgroundResource(
					R.drawable.tanchuang_saiche);
			layout.findViewById(R.id.label_player_car2).setBackgroundResource(
					R.drawable.tanchuang_saiche);
		}
		if( type == PropType.diamond) {
			layout.findViewById(R.id.label_coin_diamond).setBackgroundResource(
					R.drawable.tanchuang_zuanshi);
		}

		TextView2   	money = 		(TextView2)layout.findViewById(R.id.money_num);
		View            iteam =         layout.findViewById(R.id.buy_iteam);
		// The price shown is the charge point derived from currency type and shortfall, formatted
		// by AppConfig.T.money.
		money.setText(   		 	 new StringBuilder().append (AppConfig.T.money(cahrgePoint())).toString());
		iteam.setBackgroundResource(LackOfCoin.MoneyResId(type, num));
	}
	
	/**
	 * 初始化监听类的事件.
	 */
	private void initOnClick() {
		// Must run before the buy button can be clicked, because pay reads the callBack field that
		// this builds.
		initCallBack();
		final View back = layout.findViewById(R.id.form_Close);

		final View btn_buy = layout.findViewById(R.id.btn_buy);
		
		AnimationEffect.setBreathAni(btn_buy);
		
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				
				if (arg0.equals(back)) {
					dismiss();
					formExit = true;
					if (mode == TipMode.Player) {
						Tip_buy_player_car.initTipBuyPlayerClosed = true;
					} else if (mode == TipMode.Car) {
						Tip_buy_player_car.initTipBuyCarClosed = true;
					}
					if (callback != null) {
						callback.call();
						// Cleared after the call so the callback runs at most once from this
						// button.
						callback = null;
					}
				} else if (arg0.equals(btn_buy)) {
					pay(cahrgePoint());
				}
			}
		};
		back.setOnClickListener(l);
		btn_buy.setOnClickListener(l);
	}
	
	/************************充值点数部分**************************************/
	
	/**支付回调接口*/
	PaymentCb  		callBack = null;
	
	/**
	 * 支付方法.
	 * @param  cost           需要的消费点数
	 */
	private void pay(int cost ){
		// The cost parameter here is the charge point, and it shadows the unlock-price field of
		// the same name.
		PaymentJoy pay= PaymentJoy.getInstance(callBack);
		pay.startCharge(MainActivity.getCurActivity(), new PaymentParam(cost));
	}
	
	/**
	 * 初始化支付回调接口.
	 */
	private void initCallBack() {
		callBack = new PaymentCb() {
			@Override
			public void PaymentResult(int code, String[] arg1) {
				// Only result code 1 acts; any other code leaves the dialog open and nothing
				// changed.
				if(1 == code){
					//解锁角色或者赛车
					if(mode == TipMode.Player){
						SelectPlayer.unLockProcess(index);
					}else if(mode == TipMode.Car){
						SelectCar.unLockProcess(index);
					}
					//处理钻石
		        	if(type == PropType.coin || type == PropType.diamond){
		        		// Passes the amount LackOfCoin.getNum gives for this currency and
		        		// shortfall, less the unlock price.
		        		EveryDay_task.setPropNum(type, Num() - cost, false);
		        	}
		        	//保存
		        	Init.save(MainActivity.curActivity);
					dismiss();
					formExit = true;
				}
			}
		};
	}
	
	private int Num(){
		return LackOfCoin.getNum(type, num);
	}
	private int cahrgePoint(){
		return LackOfCoin.getCahrgePoint(type, num);
	}
}
