/*
 * Drives the in-race item bar: it shows a slot for each equipped item, draws each stock count with
 * digit images, and turns a tap into spending one item. Counts live in the PlayerInfo singleton
 * and are read and written through per-type getters and setters, keyed by the type codes 1, 3, 4,
 * 5 and 22. A tap goes through clickItem, which checks stock and a per-type flag in
 * SelectMapConfig, then decrements the count, fires the effect through useItem and redraws the
 * count. A separate mystery slot holds one pending item in SelectMapConfig.what_msg and fires it
 * without touching any stock. The constructor must run initView before the listener setup, because
 * the listener code indexes the mItemBg array that initView fills.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.LinearLayout2;
import com.belletra.gui.customview.RelativeLayout2;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.report.Report;

class ItemLayout {
	private Activity 	mActivity;
	private View 		mView;
	/**
	 * Equipped items for this race, taken once from the runtime player data; their types decide
	 * which slots are shown and wired.
	 */
	private EquipItemInfo.EquipItem[] mItems;
	private boolean		mFirstPlay;
	private boolean[]	mCDFull;
	/**
	 * Tap targets by slot: 0 defense, 1 citie, 2 speed, 3 missile, 4 big, 5 the mystery slot. The
	 * first five share the slot order of itemView.
	 */
	private ImageView[] mItemBg;
	
	/**
	 * Content containers in the same slot order as mItemBg, so one index picks both a slot's
	 * container and its tap target.
	 */
	private static final int[]	itemView	= {
		R.id.defense_content,
		R.id.citie_content,
		R.id.speed_content,
		R.id.missile_content,
		R.id.big_content
	};
	
	private final int MAXPROGERSS 		= 10000;
	/**
	 * Digit drawables in digit order, so entry i draws the digit i; passed to Util.setImageNum to
	 * draw item counts.
	 */
	public static final int[] numId3 = {
		R.drawable.youxi_0, R.drawable.youxi_1,
		R.drawable.youxi_2, R.drawable.youxi_3,
		R.drawable.youxi_4, R.drawable.youxi_5,
		R.drawable.youxi_6, R.drawable.youxi_7, 
		R.drawable.youxi_8, R.drawable.youxi_9
	};
	
	ItemLayout(Activity activity, View layout) {
		mActivity 		= activity;
		mFirstPlay		= PlayerInfo.getInstance().Guide;
		mView			= layout;
		mItems       	= RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo().getEquipItems();
		mCDFull			= new boolean[mItems.length];
		// initView goes first because initOnClickListener and both button loops read mItemBg.
		initView();
		initOnClickListener();
		initWhatItem();
		initBigItem();
		for (int i = 0; i < mItems.length; i++) {
			int type 	= mItems[i].type;
			int index	= 0;
			// Type 22 is sent straight to slot 1, the citie container; every other type is mapped
			// through EquipItemInfo.typeToIndex.
			if (type == 22) {
				index 	= 1;
			} else {
				index	= EquipItemInfo.typeToIndex(type);
			}
			mView.findViewById(itemView[index]).setVisibility(View.VISIBLE);
		}
		// The init methods left these targets unclickable after wiring them, so they are switched
		// on here once the layout is ready.
		mView.findViewById(R.id.lt_click_missile).setClickable(true);
		mView.findViewById(R.id.lt_click_citie).setClickable(true);
		mView.findViewById(R.id.lt_click_speed).setClickable(true);
		mView.findViewById(R.id.lt_click_defense).setClickable(true);
		mView.findViewById(R.id.lt_click_big).setClickable(true);
		mView.findViewById(R.id.lt_click_what).setClickable(true);
		// Draws the starting counts of all five stock types, whether or not each one is equipped.
		updateAllItemNum();
		
		/*非计时赛更换计时标签背景*/
		Race.RaceType mRaceType = RuntimeGameInfo.getInstance().getRaceInfo().getRaceType();
		if (mRaceType != Race.RaceType.TIMING) {
			mView.findViewById(R.id.game_time_label).setBackgroundResource(R.drawable.timer_label2);
		}
	}
	
	void updateColdTimeOfItems(int itemType, long coldTime) {
	}
	
	void clearAllItemsCD() {
	}
	
	/**
	 * Covers all six targets, the mystery slot included; enableButton undoes it in the same order.
	 */
	void disableButton() {
		for (int i = 0; i < 6; i ++) {
			mItemBg[i].setClickable(false);
		}
	}
	
	void enableButton() {
		for (int i = 0; i < 6; i ++) {
			mItemBg[i].setClickable(true);
		}
	}

	/**
	 * Adds addNum to the PlayerInfo counter for the item type; clickItem passes -1 only after
	 * hasItem saw a count above zero, so a count of 1 goes to 0 and never below. Any type other
	 * than 1, 3, 4, 5 or 22 throws.
	 */
	private void addItem(int Id, int addNum) {
		Log.e("HFF_BIG", "addItem +   -");
		switch (Id) {
		
			case 1: {
				PlayerInfo.getInstance().setItemMissile(PlayerInfo.getInstance().getItemMissile() + addNum);
				
				break;
			}
				
			case 3: {
			
				
				PlayerInfo.getInstance().setItemDefense(PlayerInfo.getInstance().getItemDefense() + addNum);
		
				break;
			}
			
			case 4: {
				PlayerInfo.getInstance().setItemSpeedUp(PlayerInfo.getInstance().getItemSpeedUp() + addNum);
				
				break;
			}
			case 5: {
				PlayerInfo.getInstance().setItemBig(PlayerInfo.getInstance().getItemBig() + addNum);
				
				Log.e("HFF_BIG", "+   -");
				
				break;
			}
				
			case 22: {
				PlayerInfo.getInstance().setItemCitie(PlayerInfo.getInstance().getItemCitie() + addNum);
				
				break;
			}
				
			default:
				throw new RuntimeException("错误的道具类型：" + Id);
		}
	}
	
	/**
	 * Spends one item of the given type when stock allows, else may offer a purchase. Each type
	 * except 22 is gated by a one-use flag in SelectMapConfig that is cleared here, and a closed
	 * gate returns before the decrement. Type 22 is gated by CarEffectSystem.isCitieState, which
	 * useItem sets.
	 */
	public void clickItem(int type) {
		Log.e("HFF_U", "hasItem("+type+")="+hasItem(type));
		if (hasItem(type)) {
			if(type==1){
				if(!SelectMapConfig.CanUseDaoDan) return;
				// The shared effect timer and the sound start only when the timer is idle at 0. A
				// second item used while it runs still takes effect, but silently.
				if(CarEffectSystem.nowTimeDis==0){
					CarEffectSystem.nowTimeDis=CarEffectSystem.mTimeDis;
					SoundPlayer.getSingleton().playSound(R.raw.usedaodan);
				}
				updateItem_Missile(false);
				SelectMapConfig.CanUseDaoDan=false;
			}else if(type==3){
				if(!SelectMapConfig.CanUseDunPai) return;
				if (CarEffectSystem.nowTimeDis == 0) {
					CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
					SoundPlayer.getSingleton().playSound(R.raw.usehudun);
				}
				updateItem_Defense(false);
				SelectMapConfig.CanUseDunPai=false;
			}else if(type==4){
				if(!SelectMapConfig.CanUseJiaSu) return;
				if (CarEffectSystem.nowTimeDis==0) {
					CarEffectSystem.nowTimeDis=CarEffectSystem.mTimeDis;
					SoundPlayer.getSingleton().playSound(R.raw.usejiasu);
				}
				updateItem_SpeedUp(false);
				SelectMapConfig.CanUseJiaSu=false;
			}else if(type==5){
				if(!SelectMapConfig.CanUseQiPao) return;
				Log.e("HFF_BIG", "HFF_BIG");
				if (CarEffectSystem.nowTimeDis==0) {
					CarEffectSystem.nowTimeDis=CarEffectSystem.mTimeDis;
					SoundPlayer.getSingleton().playSound(R.raw.useqipao);
				}
				updateItem_Big(false);
				SelectMapConfig.CanUseQiPao=false;
				
				// Redraws the bubble count before the decrement below; the general updateItemNum
				// call after useItem draws it again with the lowered value.
				updateItemNum(5);
			}else if(type==22){
				if(CarEffectSystem.isCitieState) return;
				if (CarEffectSystem.nowTimeDis==0) {
					CarEffectSystem.nowTimeDis=CarEffectSystem.mTimeDis;
					SoundPlayer.getSingleton().playSound(R.raw.usecitie);
				}
				updateItem_Citie(false);
			}
			
			PlayerInfo.getInstance();
			// Decrement, effect, then redraw. Drawing earlier would show the old count. For
			// example, missile stock 2 becomes 1, the missile fires, and the slot shows 1.
			addItem(type, -1);
			Log.e("HFF_U", "clickItem : " + type);
			useItem(type);
			updateItemNum(type);
		} else {
			// With no stock, the pause and the purchase dialog happen only when both static flags
			// are set; otherwise the tap does nothing.
			if(Time_limited_buying_independent.formExit && NormalRaceLayout.newPlayerTipHaveSHowedFlag){
				Handler3D.pauseGameWithSound();
				new Time_limited_buying_independent(MainActivity.curActivity, 4, null).show();
			}
			
		}
	}


	

	/**
	 * True when the PlayerInfo counter for the type is above zero. An unknown type throws, so
	 * clickItem fails at once on a bad type.
	 */
	private boolean hasItem(int type) {

		PlayerInfo.getInstance();
		switch(type) {
		
		case 22: {
			return PlayerInfo.getInstance().getItemCitie() > 0;
			
		}
			
		case 1: {
			return PlayerInfo.getInstance().getItemMissile() > 0;
			
		}
			
		case 4: {
			return PlayerInfo.getInstance().getItemSpeedUp() > 0;
			
		}
			
		case 3: {
			return PlayerInfo.getInstance().getItemDefense() > 0;
			
		}	
			
		case 5: {
			return PlayerInfo.getInstance().getItemBig() > 0;
			
		}

		default:
			throw new RuntimeException("错误的道具类型: " + type);
			
		}
	}
	
	/**
	 * Wires a tap target for each equipped type, which calls clickItem with that type.
	 */
	private void initOnClickListener() {
		for (int i = 0; i < mItems.length; i ++) {
			final int type 	= mItems[i].type;
			
			Log.e("HFF_U", "type1=" + type);
			
			final int index = EquipItemInfo.typeToIndex(type);
				mItemBg[index].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("HFF_U", "type_onclick =" + type);
					clickItem(type);
				}
			});
			// Setting a click listener makes an Android view clickable, so clickability is turned
			// off again here; the constructor switches it back on once setup is done.
			mItemBg[index].setClickable(false);
		}



	}
	/**
	 * The mystery slot fires whatever what_msg holds: 1 speed-up (type 4), 2 magnet (22), 3 shield
	 * (3), 4 missile (1), 5 bubble (5). With 0 the tap only plays the button sound.
	 */
	private void initWhatItem(){
		mView.findViewById(R.id.lt_click_what).setOnClickListener(new View.OnClickListener() {
			int _count=0;
			@Override
			public void onClick(View v) {
				if(SelectMapConfig.what_msg==0){
					SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				}else if(SelectMapConfig.what_msg==1){
					// what_msg is cleared before updateItemWhatIcon(false) so the icon falls back
					// to the empty picture and no pickup is recorded for the daily task. The item
					// is fired through useItem and never through clickItem, so no stock counter
					// changes.
					SelectMapConfig.what_msg=0;
					updateItemWhatIcon(false);
					// The timer and sound run after the effect here, the reverse of clickItem; the
					// result is the same, since useItem does not read nowTimeDis in the shown
					// code.
					useItem(4);
					EveryDay_task.setPropUsed(EveryDay_task.PropType.accelerate);
					if (CarEffectSystem.nowTimeDis==0) {
						CarEffectSystem.nowTimeDis=CarEffectSystem.mTimeDis;
						SoundPlayer.getSingleton().playSound(R.raw.usejiasu);
					}
				}else if(SelectMapConfig.what_msg==2){
					SelectMapConfig.what_msg=0;
					updateItemWhatIcon(false);
					useItem(22);
					EveryDay_task.setPropUsed(EveryDay_task.PropType.magnet);
					if (CarEffectSystem.nowTimeDis==0) {
						CarEffectSystem.nowTimeDis=CarEffectSystem.mTimeDis;
						SoundPlayer.getSingleton().playSound(R.raw.usecitie);
					}
				}else if(SelectMapConfig.what_msg==3){
					SelectMapConfig.what_msg=0;
					updateItemWhatIcon(false);
					useItem(3);
					EveryDay_task.setPropUsed(EveryDay_task.PropType.shield);
					if (CarEffectSystem.nowTimeDis==0) {
						CarEffectSystem.nowTimeDis=CarEffectSystem.mTimeDis;
						SoundPlayer.getSingleton().playSound(R.raw.usehudun);
					}
				}else if(SelectMapConfig.what_msg==4){
					SelectMapConfig.what_msg=0;
					updateItemWhatIcon(false);
					useItem(1);
					EveryDay_task.setPropUsed(EveryDay_task.PropType.missile);
					if (CarEffectSystem.nowTimeDis==0) {
						CarEffectSystem.nowTimeDis=CarEffectSystem.mTimeDis;
						SoundPlayer.getSingleton().playSound(R.raw.usedaodan);
					}
				}else if(SelectMapConfig.what_msg==5){
					SelectMapConfig.what_msg=0;
					updateItemWhatIcon(false);
					useItem(5);
					EveryDay_task.setPropUsed(EveryDay_task.PropType.bubble);
					if (CarEffectSystem.nowTimeDis==0) {
						CarEffectSystem.nowTimeDis=CarEffectSystem.mTimeDis;
						SoundPlayer.getSingleton().playSound(R.raw.useqipao);
					}
				}

			}
		});
		mView.findViewById(R.id.lt_click_what).setClickable(false);

	}
	/**
	 * A view keeps only one click listener, so this one, set after initOnClickListener, is the one
	 * lt_click_big uses; it routes taps through clickItem(5).
	 */
	private void initBigItem(){
		mView.findViewById(R.id.lt_click_big).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickItem(5);

			}
		});
		mView.findViewById(R.id.lt_click_big).setClickable(false);

	}

	/**
	 * Indices here fix the slot order that itemView and the constructor's type-to-index mapping
	 * rely on.
	 */
	private void initView()	{
		mItemBg = new ImageView[6];
		mItemBg[0] = (ImageView) mView.findViewById(R.id.lt_click_defense);
		mItemBg[2] = (ImageView) mView.findViewById(R.id.lt_click_speed);
		mItemBg[1] = (ImageView) mView.findViewById(R.id.lt_click_citie);
		mItemBg[3] = (ImageView) mView.findViewById(R.id.lt_click_missile);
		mItemBg[4] = (ImageView) mView.findViewById(R.id.lt_click_big);
		mItemBg[5] = (ImageView) mView.findViewById(R.id.lt_click_what);
	}
	private void updateAllItemNum()	{
		updateItemNum(22);
		updateItemNum(1);
		updateItemNum(4);
		updateItemNum(3);
		updateItemNum(5);
	}

	/**
	 * Redraws one type's count from PlayerInfo into its LinearLayout2. Type 22 also calls
	 * Init.save before drawing. Any other unknown type throws.
	 */
	public void updateItemNum(int type){
		PlayerInfo.Info pdata = PlayerInfo.getInstance();
		switch (type) {
		case 22: {
			LinearLayout2 citieNum = (LinearLayout2)mView.findViewById(R.id.citie_num);
			Init.save(mActivity);
			Util.setImageNum(citieNum, mActivity,pdata.getItemCitie(), numId3);
			break;
		}
		case 1: {
			LinearLayout2 missileNum = (LinearLayout2)mView.findViewById(R.id.missile_num);
			Util.setImageNum(missileNum, mActivity,pdata.getItemMissile(), numId3);
			break;
		}
		case 4: {
			LinearLayout2 speedNum = (LinearLayout2)mView.findViewById(R.id.speed_num);
			Util.setImageNum(speedNum, mActivity,pdata.getItemSpeedUp(), numId3);
			break;
		}
		case 3: {
			LinearLayout2 defenseNum = (LinearLayout2)mView.findViewById(R.id.defense_num);
			Util.setImageNum(defenseNum, mActivity,pdata.getItemDefense(), numId3);
			break;
		}
		case 5: {
			LinearLayout2 bigNum = (LinearLayout2)mView.findViewById(R.id.big_num);
			Util.setImageNum(bigNum, mActivity,pdata.getItemBig(), numId3);
			break;
		}
		default:
			throw new RuntimeException("道具id错误");
		}
	}

	/**
	 * With true, attaches the rotating and pulsing animations to the defense ring and icon and
	 * shows the ring. With false, acts only while the ring is VISIBLE, clearing both animations
	 * and setting it GONE, so a repeat call does nothing. The four methods below follow the same
	 * pattern for their own slots.
	 */
	public void updateItem_Defense(boolean visible) {
		RelativeLayout2 myView = (RelativeLayout2)mView.findViewById(R.id.lt_click_defense_quan);
		if (visible) {
			mView.findViewById(R.id.lt_click_defense_quan).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_rotate_item));
			mView.findViewById(R.id.lt_click_defense_icon).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_ui_item));
			myView.setVisibility(View.VISIBLE);
		} else {
			if (myView.getVisibility() != View.INVISIBLE && myView.getVisibility() != View.GONE) {
				mView.findViewById(R.id.lt_click_defense_quan).clearAnimation();
				mView.findViewById(R.id.lt_click_defense_icon).clearAnimation();
				myView.setVisibility(View.GONE);
			}
		}
	}

	public void updateItem_Citie(boolean visible) {
		RelativeLayout2 myView = (RelativeLayout2)mView.findViewById(R.id.lt_click_citie_quan);
		if (visible) {
			mView.findViewById(R.id.lt_click_citie_quan).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_rotate_item));
			mView.findViewById(R.id.lt_click_citie_icon).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_ui_item));
			myView.setVisibility(View.VISIBLE);
		} else {
			if (myView.getVisibility() != View.INVISIBLE && myView.getVisibility() != View.GONE) {
				mView.findViewById(R.id.lt_click_citie_quan).clearAnimation();
				mView.findViewById(R.id.lt_click_citie_icon).clearAnimation();
				myView.setVisibility(View.GONE);
			}
		}
	}

	public void updateItem_SpeedUp(boolean visible) {
		RelativeLayout2 myView = (RelativeLayout2)mView.findViewById(R.id.lt_click_speed_quan);
		if (visible) {
			mView.findViewById(R.id.lt_click_speed_quan).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_rotate_item));
			mView.findViewById(R.id.lt_click_speed_icon).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_ui_item));
			myView.setVisibility(View.VISIBLE);
		} else {
			if (myView.getVisibility() != View.INVISIBLE && myView.getVisibility() != View.GONE) {
				mView.findViewById(R.id.lt_click_speed_quan).clearAnimation();
				mView.findViewById(R.id.lt_click_speed_icon).clearAnimation();
				myView.setVisibility(View.GONE);
			}
		}
	}

	public void updateItem_Big(boolean visible) {
		RelativeLayout2 myView = (RelativeLayout2)mView.findViewById(R.id.lt_click_big_quan);
		if (visible) {
			mView.findViewById(R.id.lt_click_big_quan).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_rotate_item));
			mView.findViewById(R.id.lt_click_big_icon).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_ui_item));
			myView.setVisibility(View.VISIBLE);
		} else {
			if (myView.getVisibility() != View.INVISIBLE && myView.getVisibility() != View.GONE) {
				mView.findViewById(R.id.lt_click_big_quan).clearAnimation();
				mView.findViewById(R.id.lt_click_big_icon).clearAnimation();
				myView.setVisibility(View.GONE);
			}
		}
	}

	public void updateItem_Missile(boolean visible) {
		RelativeLayout2 myView = (RelativeLayout2)mView.findViewById(R.id.lt_click_missile_quan);
		if (visible) {
			mView.findViewById(R.id.lt_click_missile_quan).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_rotate_item));
			mView.findViewById(R.id.lt_click_missile_icon).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_ui_item));
			myView.setVisibility(View.VISIBLE);
		} else {
			if (myView.getVisibility() != View.INVISIBLE && myView.getVisibility() != View.GONE) {
				mView.findViewById(R.id.lt_click_missile_quan).clearAnimation();
				mView.findViewById(R.id.lt_click_missile_icon).clearAnimation();
				myView.setVisibility(View.GONE);
			}
		}
	}
	//触发道具效果
	private void useItem(int type) {
		// The magnet effect runs locally: it sets the state flag and resets its elapsed time to 0,
		// and it is not reported. That flag also blocks further type 22 taps in clickItem.
		if(type==22){
			CarEffectSystem.isCitieState=true;
			CarEffectSystem.nowCitieTime=0;
			Init.save(mActivity);
		}else{
			// Every other type is passed to the 3D side as an ItemUsageInfo holding only the type,
			// then saved and reported under the item's pay-item name with a count of 1.
			ItemUsageInfo info 	= new ItemUsageInfo();
			info.type 			= type;
			Handler3D.useItem(info);
			
			Init.save(mActivity);
			/*数据上报 道具使用*/
			Report.item.onUseItem(Item.getInstance().getPayItem(type).name, 1);
		}
		
	}
	
	/**
	 * Sets the mystery icon from what_msg, 0 giving the empty picture; a value outside 0 to 5
	 * leaves the icon as it was. Then shows or hides the ring the same way as the per-item
	 * methods.
	 */
	public void updateItemWhatIcon(boolean visible){
		final RelativeLayout2 myView = (RelativeLayout2)mView.findViewById(R.id.lt_click_what_quan);
		// Every call with a non-zero what_msg records a pickup for the daily task, whatever
		// visible is.
		if(SelectMapConfig.what_msg==0){
			mView.findViewById(R.id.lt_click_what_icon).setBackgroundResource(R.drawable.lt_game_11);
		}else if(SelectMapConfig.what_msg==1){
			mView.findViewById(R.id.lt_click_what_icon).setBackgroundResource(R.drawable.lt_game_jiasusmall);
			EveryDay_task.setPropGet(EveryDay_task.PropType.accelerate);
		}else if(SelectMapConfig.what_msg==2){
			mView.findViewById(R.id.lt_click_what_icon).setBackgroundResource(R.drawable.guanqiazhunbei_daoju_cishitb);
			EveryDay_task.setPropGet(EveryDay_task.PropType.magnet);
		}else if(SelectMapConfig.what_msg==3){
			mView.findViewById(R.id.lt_click_what_icon).setBackgroundResource(R.drawable.guanqiazhunbei_daoju_huduntb);
			 EveryDay_task.setPropGet(EveryDay_task.PropType.shield);
		}else if(SelectMapConfig.what_msg==4){
			mView.findViewById(R.id.lt_click_what_icon).setBackgroundResource(R.drawable.guanqiazhunbei_daoju_daodantb);
			EveryDay_task.setPropGet(EveryDay_task.PropType.missile);
		}else if(SelectMapConfig.what_msg==5){
			mView.findViewById(R.id.lt_click_what_icon).setBackgroundResource(R.drawable.guanqiazhunbei_daoju_qipaotb);
			EveryDay_task.setPropGet(EveryDay_task.PropType.bubble);
		}
		// Showing attaches the rotate and pulse animations again each time, so they restart even
		// if the ring is already visible.
		if(visible){
			mView.findViewById(R.id.lt_click_what_quan).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_rotate_item));
			mView.findViewById(R.id.lt_click_what_icon).setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_ui_item));
			myView.setVisibility(View.VISIBLE);
		}else{
			if (myView.getVisibility() != View.INVISIBLE && myView.getVisibility() != View.GONE) {
				mView.findViewById(R.id.lt_click_what_quan).clearAnimation();
				mView.findViewById(R.id.lt_click_what_icon).clearAnimation();
				myView.setVisibility(View.GONE);
			}
		}

	}
}
