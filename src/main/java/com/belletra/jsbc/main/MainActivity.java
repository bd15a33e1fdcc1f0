/*
 * Main menu screen. On create it sets up resources, initialises the payment SDK and records a
 * login once per process, shows the 7-day reward, and hides the settings sub-buttons. A copy that
 * is not the task root finishes itself. Static fields hold the current activity and the show-buy
 * flag for other screens. Button handlers take a View, and the settings button slides four option
 * buttons and rotates the gear.
 */
package com.belletra.jsbc.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.app.auto.FirstInstanceUtil;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.resource.Res;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.view2d.dialog.Info_Dialog;
import com.belletra.jsbc.view2d.dialog.Reward7Day;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.Tools;
import com.surprise.pluginSdk.plugin_core.newplugin.util.NewPluginUtil;
import com.surprise.ssw.SSWReceiver;

public class MainActivity extends BaseActivity
{
    /**
     * Set by BaseActivity in onCreate and onResume, and cleared on destroy only if it still points
     * at that activity.
     */
    public static Activity curActivity;
    public static boolean IsShowBuy = false;
    /**
     * Static, so these flags last for the process: IsFirst guards PaymentJoy.onCreate and
     * mHasInited guards the login update, even when this screen is recreated.
     */
    private static boolean mHasInited = false;
    public static boolean IsFirst=false;
    public static void setCurActivity(Activity activity)
    {
    	curActivity = activity;
    }
    
    public static Activity getCurActivity()
    {
    	return curActivity;
    }
    
    public static boolean getShowBuy()
    {
    	return IsShowBuy;
    }
    public static void setShowBuy(boolean showbuy)
    {
    	IsShowBuy = showbuy;
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Config3D.debug = true;
        Debug.startProfiling("MainActivity onCreate");
        Res.init(this.getApplicationContext());
          
        super.onCreate(savedInstanceState);
        
        SelectMapConfig.preload_3d_activity  = this;
        
        setContentView(R.layout.main_menu);
        
        if(!IsFirst)
		{
        	IsFirst = true;
        	PaymentJoy.onCreate(this);
		}
          
        if (!mHasInited)
        {
            mHasInited = true;
            long userBehaviorTodayId = PersisitenceHelper.getSingleton().getUserBehaviorTodayId();
            // The long day id is cast to int for updateLogin.
            PersisitenceHelper.getSingleton().updateLogin((int)userBehaviorTodayId);
        }  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Reward7Day.AIShow(this);
        Debug.endProfiling("MainActivity onCreate");
		
		AnimationEffect.setLightExpendAni(findViewById(R.id.main_light));
        // Hides the four option buttons and sets SettingAniOn to false, so the first Setting press
        // opens them.
        initSetting(false);
		  
		// finish() only schedules closing, so the lines after this block still run for a non-root
		// copy.
		if(!isTaskRoot())
			finish();
		else
		{  
			setMusic(PlayerInfo.getInstance().isVoiceEnable);
		}			
		FirstInstanceUtil.writeFirstInstanceFlag(this);
		SSWReceiver.onCreate(this);
    	NewPluginUtil.onCreate(this);
    
		  
    }

    @Override
    public void onBackPressed()
    {
        SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
        // super is not called; leaving the game is handed to PaymentJoy.preExitGame.
        PaymentJoy.getInstance(this).preExitGame(MainActivity.this);
    }
        
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PaymentJoy.onDestroy();
        ActivityShare.onDestroy(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        PaymentJoy.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
        PaymentJoy.onStop();
    }
    
  
    @Override
    protected void onResume() {
        super.onResume();
        if (PlayerInfo.getInstance().mNewPlayerGift) {
            ReportHelper.reportMemoryLimit(MainActivity.this);
        }
    
    }
    
    
    public void FormClose(final View v){
        onBackPressed();
    }
    
    public void StartGame(final View v)
    {
        SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
        Intent intent = new Intent(this, SelectPlayer.class);
        startActivity(intent);
    }
    
    public void SetCDKey(final View v)
    { 
        Toast.makeText(this, "兑换码，功能添加中！", Toast.LENGTH_SHORT).show();
    }
    
    public void Help(final View v)
    {
        final String str = PaymentJoy.gethelpstr();
        // If the SDK returns its placeholder text, an empty string is shown instead.
        Info_Dialog.help(this,str.equals("帮助信息用|符号隔开\r\n")?"":str);
    }

    public void MoreGame(final View v)
    {
        PaymentJoy.getInstance(this).preEntryMenu(MainActivity.this);

    }
    
    public void About(final View v)
    {
        final String str = PaymentJoy.getaboutstr();
        Info_Dialog.about(this,str.equals("关于信息用|符号隔开\r\n")?"":str);
    }
    
    public void Music(final View v)
    {  
        // Flips the saved voice setting.
        setMusic(!PlayerInfo.getInstance().isVoiceEnable);
    }
    
    /**
     * Enabling turns audio on, starts the 2D music and enables sounds; disabling stops and
     * disables both. In both cases the button icon is swapped, or the change is logged when the
     * view is missing, and the setting is saved.
     */
    private void setMusic(boolean Switch)
    {

        View btn = findViewById(R.id.music);
        if(Switch)
        {
        	AudioPlayer.getSingleton().enable();
        	ActivityShare.playBGMusic2D();
        	SoundPlayer.getSingleton().enableSound();
        	if(btn != null)
        		btn.setBackgroundResource(R.drawable.shengyin);
        	else
        		Tools.Log("音效开关设置异常！");
        }
        else
        {
        	AudioPlayer.getSingleton().stop();
        	AudioPlayer.getSingleton().disable();
        	SoundPlayer.getSingleton().stopAllSound();
        	SoundPlayer.getSingleton().disableSound();
        	if(btn != null)
        		btn.setBackgroundResource(R.drawable.shengyinx);
        	else
        		Tools.Log("音效开关设置异常！");
        }
    	PlayerInfo.getInstance().isVoiceEnable = Switch;      
    	Init.save(this);
    }
    
    
    /**
     * True means the option buttons are shown; onCreate replaces this initial value through
     * initSetting(false).
     */
    boolean SettingAniOn =true;  
    public void Setting(final View v)
    {  
    	settingAni(!SettingAniOn);
    }
    public void initSetting(boolean on)
    {
    	SettingAniOn = on;
    	final int[] ids = {R.id.music,R.id.about,R.id.more,R.id.help};
        for(int i=0;i<ids.length;i++)
        {
        	final View V = findViewById(ids[i]);
        	V.setVisibility(on?View.VISIBLE:View.INVISIBLE);
        }
    }
    
    
    /**
     * Rotates the gear and slides each of the four buttons, button i by a distance based on i + 1.
     */
    private void settingAni(boolean on)
    {
    	SettingAniOn = on;
	    final View setting= findViewById(R.id.setting);
	    rotateAni(setting,on,300);
    	final int[] ids = {R.id.music,R.id.about,R.id.more,R.id.help};
        for(int i=0;i<ids.length;i++)
        {
        	final View V = findViewById(ids[i]);
	        transAni(V,i+1,on,300);
        }
    }
    private void transAni(View view ,int id,boolean on,int ANITIME)
		{
			// Example: id 3 gives 120, scaled by ViewMeasureUtils.getScaleY, so lower buttons
			// travel further.
			float Y = id*40;
			Y*=ViewMeasureUtils.getScaleY(this);
			AnimationSet AniSet = new AnimationSet(true);
			// Opening slides the view from Y below into place and closing slides it down by Y.
			// Visibility is set only when the animation ends.
			TranslateAnimation transAin =
			        new TranslateAnimation(0, 0, on?Y:0, on?0:Y);
			        transAin.setDuration(ANITIME);	       
	        transAin.setAnimationListener(new Animation.AnimationListener() {				
				 @Override
				 public void onAnimationStart(Animation animation) {
					 // Clicks are disabled for the duration so a tap cannot land mid-slide.
					 view.setClickable(false);
				 }				  
				 @Override
				 public void onAnimationRepeat(Animation animation) {}				  
				 @Override
				 public void onAnimationEnd(Animation animation) {	
					 view.setClickable(true);
					view.setVisibility(on?View.VISIBLE:View.INVISIBLE);
				 }
			});
	        AniSet.addAnimation(transAin);
	        view.startAnimation(AniSet);
		}
    private void  rotateAni(View view ,boolean on,int ANITIME)
		{
			AnimationSet AniSet = new AnimationSet(true);
			RotateAnimation  rotateAni =
    		new RotateAnimation(0, on?180:-180,
    				 RotateAnimation.RELATIVE_TO_SELF, 0.5f,
    				 RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAni.setDuration(ANITIME+30);	    	
			rotateAni.setAnimationListener(new Animation.AnimationListener() {				
				 @Override
				 public void onAnimationStart(Animation animation) {
					 view.setClickable(false);
				 }				  
				 @Override
				 public void onAnimationRepeat(Animation animation) {}				  
				 @SuppressLint("NewApi")
				@Override
				 public void onAnimationEnd(Animation animation) {	
					 view.setClickable(true);
					 // The animation does not keep its end state, so the rotation property is set:
					 // opening ends at -180, which looks the same as 180. Closing then animates
					 // -180 → -360, which looks like 0, and sets 0.
					 view.setRotation(on?-180:0);
				 }
			});	    	
			AniSet.addAnimation(rotateAni);
		    view.startAnimation(AniSet);
		}
}
