/*
 * Static helpers that every screen's lifecycle forwards to: logging, analytics reporting, pointing
 * the payment singletons at the current activity, and starting background music. A shared counter
 * of pauses minus resumes drives isAppRunningInBackGround.
 */
package com.belletra.jsbc.main;

import android.app.Activity;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.report.Report;

public final class ActivityShare
{
    /**
     * Starts at 1, so the app counts as in the background until the first onResume brings it to 0.
     * When one screen pauses (1) and the next resumes (0), the value stays correct across the
     * switch.
     */
    private static int mOnPauseCount = 1;
    public static String getActivityName(final Activity activity) {
        return activity.getClass().getName();
    }
    
    
    public static boolean isAppRunningInBackGround()
    {
        return mOnPauseCount > 0;
    }
    
    public static void  onCreate(final Activity activity) {
        WLog.d(getActivityName(activity) + " onCreate");
        WLog.d("task id: " + activity.getTaskId());
        
        ReportHelper.setActivityName(activity);
        StaticInit.init(activity);
        // Both payment singletons are re-pointed in onCreate and onResume, so they use whichever
        // activity came to the front last.
        Fee.getSingleton().setContext(activity);
        GivenForPay.getSingleton().setContext(activity);        
    }
    
    public static void  onDestroy(final Activity activity) {
        WLog.d(getActivityName(activity) + " onDestory");
    }
    
    public static void onPause(Activity activity) {
        WLog.d(getActivityName(activity) + " onPause");
        ReportHelper.playPause();
        Report.base.onPause(activity);
        ++mOnPauseCount;
    }
    
    public static void onResume(Activity activity) {
        WLog.d(getActivityName(activity) + " onResume");
        ReportHelper.setActivityName(activity);
        ReportHelper.playBegin();
        Report.base.onResume(activity);
        
        Report.account.register(activity); 
        // The player level is read and pushed to account reporting on every resume.
        int lv = ReportHelper.getPlayerLV();
        WLog.d("set LV: " + lv);
        Report.account.setLv(lv);
        
        Fee.getSingleton().setContext(activity);
        GivenForPay.getSingleton().setContext(activity);
        --mOnPauseCount;
    }
    
    public static void onStop(Activity activity) {    
        WLog.d(getActivityName(activity) + " onStop");
    }
    
    public static void  playBGMusic2D(){
        AudioPlayer.getSingleton().play(R.raw.game_2d, true);
    }
    
    public static void  playBGMusic3D(){
        AudioPlayer.getSingleton().play(R.raw.game_3d, true);
        
        // The looping engine sound starts only while nowTimeDis is 0. Setting it to mTimeDis first
        // makes later calls skip this block while it stays nonzero.
        if(CarEffectSystem.nowTimeDis==0)
        {
        	CarEffectSystem.nowTimeDis=CarEffectSystem.mTimeDis;
	        SoundPlayer.getSingleton().playSound(R.raw.madasheng,true);
    	}
    }
   
}
