/*
 * Presents a store dialog of six coin and diamond packs and grants what is bought. A click on a
 * pack starts a charge through PaymentJoy with the callback built in initCallBack. When that
 * callback reports result 1, it shows BuySuccess, adds the currency matching the product id in
 * parames[0] and saves player data. The static formExit is false while the dialog is open and is
 * set true by the close button.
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
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

public class BuyCoinDiamond extends Dialog
{

    public BuyCoinDiamond(Context context)
    {
        super(context, R.style.popup);
        this.context = context;
        BuyCoinDiamond.formExit = false;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.diamond_sotre);
        layout = getWindow().getDecorView();
		// Player 4 comes with the P19_12 pack; if it is already owned, that pack shows its
		// alternate image from the start.
		hasSUPERMAN = PlayerInfo.getInstance().player.contains(4);
		if(hasSUPERMAN)
			((View)layout.findViewById(R.id.iteam3pic)).setBackgroundResource(R.drawable.shangcheng_shenglilibao2);
        initOnClick();
    }
    private Context context;
    public static boolean formExit = true;
    private boolean hasSUPERMAN;

    private void initOnClick(){
    	// Field initializers such as callBack = null run before the constructor body, wherever
    	// they sit in the source, so they do not undo the callback assigned here.
    	initCallBack();
    	final View back = layout.findViewById(R.id.form_Close);
    	final View btn1 = layout.findViewById(R.id.iteam1Bg);
    	final View btn2 = layout.findViewById(R.id.iteam2Bg);
    	final View btn3 = layout.findViewById(R.id.iteam3Bg);
    	final View btn4 = layout.findViewById(R.id.iteam4Bg);
    	final View btn5 = layout.findViewById(R.id.iteam5Bg);
    	final View btn6 = layout.findViewById(R.id.iteam6Bg);
    	// One shared listener compares the clicked view with each captured button; every click
    	// plays the button sound first.
    	View.OnClickListener listen =  new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				if(v.equals(back)){
	    			dismiss();
	    			formExit = true;
	    		}else if(v.equals(btn1)){
	    			pay(AppConfig.CP.P14_6.ordinal(),btn1);
				}else if(v.equals(btn2)){
					pay(AppConfig.CP.P15_10.ordinal(),btn2);
				}else if(v.equals(btn3)){
					pay(AppConfig.CP.P19_12.ordinal(),btn3);
				}else if(v.equals(btn4)){
					pay(AppConfig.CP.P16_6.ordinal(),btn4);
				}else if(v.equals(btn5)){
					pay(AppConfig.CP.P17_12.ordinal(),btn5);
				}else if(v.equals(btn6)){
					pay(AppConfig.CP.P18_20.ordinal(),btn6);
				}
			}
		};
		back.setOnClickListener(listen);
		btn1.setOnClickListener(listen);
		btn2.setOnClickListener(listen);
		btn3.setOnClickListener(listen);
		btn4.setOnClickListener(listen);
		btn5.setOnClickListener(listen);
		btn6.setOnClickListener(listen);
    }
    View curBtn;
    private void pay(int cpid,View v){
    	curBtn = v;
    	PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(), new PaymentParam(cpid));
    }
    PaymentCb callBack = null;
    private void initCallBack(){
    	 callBack = new PaymentCb() {
             @Override
             public void PaymentResult(int result, String[] parames) {
                 // Only result 1 grants anything. parames[0] holds the product id as text and is
                 // compared with the enum ordinal in decimal, for example "3" for ordinal 3.
                 if (1 == result) {
                	 new BuySuccess(context).show();
                     if (parames[0].equals(AppConfig.CP.P14_6.ordinal() + ""))
                     {
                    	 EveryDay_task.setPropNum(EveryDay_task.PropType.coin,100000,false);
                     }else if (parames[0].equals(AppConfig.CP.P15_10.ordinal() + ""))
                     {
                    	 EveryDay_task.setPropNum(EveryDay_task.PropType.coin,200000,false);
                     }else if (parames[0].equals(AppConfig.CP.P19_12.ordinal() + ""))
                     {
                    	 // This pack gives 20000 coins and 100 diamonds. The first time only, it
                    	 // also adds player 4, selects it and swaps in the owned image;
                    	 // hasSUPERMAN stops a repeat purchase from adding the player twice.
                    	 EveryDay_task.setPropNum(EveryDay_task.PropType.coin,20000,false);
                    	 EveryDay_task.setPropNum(EveryDay_task.PropType.diamond,100,false);
						 if(!hasSUPERMAN){
							 PlayerInfo.getInstance().player.add(Integer.valueOf(4));
					            PlayerInfo.getInstance().PLAYER_ID = 4;
							 hasSUPERMAN = true;
							 ((View)layout.findViewById(R.id.iteam3pic)).setBackgroundResource(R.drawable.shangcheng_shenglilibao2);
						 }
					            
                     }else if (parames[0].equals(AppConfig.CP.P16_6.ordinal() + ""))
                     {
                    	 EveryDay_task.setPropNum(EveryDay_task.PropType.diamond,60,false);
                     }else if (parames[0].equals(AppConfig.CP.P17_12.ordinal() + ""))
                     {
                    	 EveryDay_task.setPropNum(EveryDay_task.PropType.diamond,150,false);
                     }
                     // Enum ordinals are distinct, so at most one grant branch matches even though
                     // this check stands alone.
                     if (parames[0].equals(AppConfig.CP.P18_20.ordinal() + ""))
                         {
                        	 EveryDay_task.setPropNum(EveryDay_task.PropType.diamond,300,false);
                    }
                     // Saves after every successful result, including one whose id matched no
                     // branch.
                     Init.save(SelectMapConfig.preload_3d_activity);
                 }
             }
         };
    }
	private View layout;
}
