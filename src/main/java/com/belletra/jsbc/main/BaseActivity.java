/*
 * Base for the game screens. It forwards lifecycle events to ActivityShare, records itself as
 * MainActivity's current activity, resumes or pauses music on focus and pause, and turns payment
 * results into Fee calls.
 */
package com.belletra.jsbc.main;

import android.os.Bundle;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.framework.PaymentActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.util.Tools;
import com.belletra.thirdparty.pay.Fee;

public abstract class BaseActivity extends PaymentActivity
{
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // On gaining focus, the first call creates and starts the 2D music and later calls resume
        // it. DontPauseBGMusic is then cleared, so the next onPause pauses audio again.
        if(hasFocus)
        {
            if(!AudioPlayer.getSingleton().hasCreated())
                ActivityShare.playBGMusic2D();
            else
                AudioPlayer.getSingleton().start();
            
            Init.DontPauseBGMusic=false;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Tools.Log("提示信息——后台返回！");
        super.onCreate(savedInstanceState);
        ActivityShare.onCreate(this);
        MainActivity.setCurActivity(this);
        overridePendingTransition(R.anim.form_in, R.anim.form_out) ;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only if still current, since the next screen's onCreate or onResume may already
        // have set itself.
        if(MainActivity.getCurActivity() == this)
            MainActivity.setCurActivity(null);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        ActivityShare.onPause(this);
        // When DontPauseBGMusic is set, music and sounds keep playing through this pause.
        if(!Init.DontPauseBGMusic)
        {
        	AudioPlayer.getSingleton().pause();
        	SoundPlayer.getSingleton().pauseAllSound();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.setCurActivity(this);
        ActivityShare.onResume(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        ActivityShare.onStop(this);
    }
    
    @Override
    public void PaymentResult(int resultCode, String[] cbParam) {
        
        MainActivity.setShowBuy(false);
        // resultCode 1 is success; every other value is handled as a cancel.
        if(1 == resultCode)
        {
            Fee.getSingleton().PayOK();
        }else{
            Fee.getSingleton().PayCancel();
        }
    }
}
