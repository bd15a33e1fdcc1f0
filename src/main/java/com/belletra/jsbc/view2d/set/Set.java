/*
 * Settings screen that shows and edits three stored player options: sound on or off, vibration on
 * or off, and an operation mode (WAVE_OPERATION or BUTTON_OPERATION). onCreate finds the views,
 * then each init method first applies the current PlayerInfo value by calling the same handler a
 * tap would, and then attaches click listeners to the text views. Every handler writes the
 * PlayerInfo singleton field, saves it at once through Init.save, and uses mark to show one state
 * marker and hide its partner. Leaving by the back button or back(View) sets Init.DontPauseBGMusic
 * before finishing.
 */
package com.belletra.jsbc.view2d.set;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.main.ActivityShare;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/****************************************************************
 * 设置界面
****************************************************************/
public class Set extends BaseActivity{
	private View voice_on_state , voice_on_text;
	private View voice_off_state ,voice_off_text;
	private View vib_on_state , vib_on_text;
	private View vib_off_state ,vib_off_text;
	
	private View touch_state , touch_text;
	private View power_state , power_text;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The flag keeps the display awake for as long as this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.set);
		voice_on_state = findViewById(R.id.voice_on_state);
		voice_on_text = findViewById(R.id.voice_on_text);
		voice_off_state = findViewById(R.id.voice_off_state);
		voice_off_text = findViewById(R.id.voice_off_text);
		vib_on_state = findViewById(R.id.vib_on_state);
		vib_on_text = findViewById(R.id.vib_on_text);
		vib_off_state = findViewById(R.id.vib_off_state);
		vib_off_text = findViewById(R.id.vib_off_text);
		touch_state = findViewById(R.id.touch_state);
		touch_text = findViewById(R.id.touch_text);
		power_state = findViewById(R.id.power_state);
		power_text = findViewById(R.id.power_text);
		// The init calls must come after every findViewById, because each one marks views and sets
		// listeners straight away.
		initVoice();
		initControl();
		initVib();
	}
	private void initControl(){
		// 0: power mode, otherwise touch mode
		if(PlayerInfo.getInstance().OperationMode == PlayerInfo.Info.WAVE_OPERATION){
			// Applying the stored mode through the click handler also saves it again each time the
			// screen opens.
			clickPower();
		} else{
			clickTouch();
		}
		power_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPower();
			}
		});
		touch_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickTouch();
			}
		});
	}
	/**
	 * Tapping the option that is already chosen leaves the mode unchanged but still saves and
	 * re-marks.
	 */
	private void clickTouch(){
		// 1: touch mode
		PlayerInfo.getInstance().OperationMode = PlayerInfo.Info.BUTTON_OPERATION;
		Init.save(getApplicationContext());
		mark(touch_state, power_state);
	}
	private void clickPower(){
		PlayerInfo.getInstance().OperationMode = PlayerInfo.Info.WAVE_OPERATION;
		Init.save(getApplicationContext());
		mark(power_state, touch_state);
	}
	/** Shows the mark beside the choice in force and hides the other one's. */
	private static void mark(View chosen, View other){
		chosen.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the hidden marker's layout space, so switching choices does not shift
		// the row.
		other.setVisibility(View.INVISIBLE);
	}
	private void initVib(){
		if(PlayerInfo.getInstance().isVibEnable){
			// The startup path uses the silent variant, so opening the screen with vibration
			// enabled does not buzz; only tapping the on option vibrates.
			clickVibONSilence();
		} else{
			clickVibOFF();
		}
		vib_on_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickVibON();
			}
		});
		vib_off_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickVibOFF();
			}
		});
	}
	private void clickVibON(){
		// The 500 ms vibration is posted to the decor view, so it runs later on the UI thread,
		// after this click's state change and save.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
			}
		});
		PlayerInfo.getInstance().isVibEnable = true;
		Init.save(getApplicationContext());
		mark(vib_on_state, vib_off_state);
	}
	private void clickVibONSilence(){
		PlayerInfo.getInstance().isVibEnable = true;
		Init.save(getApplicationContext());
		mark(vib_on_state, vib_off_state);
	}
	private void clickVibOFF(){
		PlayerInfo.getInstance().isVibEnable = false;
		Init.save(getApplicationContext());	
		mark(vib_off_state, vib_on_state);
	}
	private void initVoice() {
		if(PlayerInfo.getInstance().isVoiceEnable){
			// Because startup goes through clickVoiceON, opening the screen with sound enabled
			// re-enables both players and calls playBGMusic2D each time.
			clickVoiceON();
		} else{
			clickVoiceOFF();
		}
		voice_on_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickVoiceON();
			}
		});
		voice_off_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickVoiceOFF();
			}
		});
	}
	private void clickVoiceON(){
		SoundPlayer.getSingleton().enableSound();
		AudioPlayer.getSingleton().enable();
		ActivityShare.playBGMusic2D();
		PlayerInfo.getInstance().isVoiceEnable = true;
		Init.save(getApplicationContext());
		mark(voice_on_state, voice_off_state);
	}
	private void clickVoiceOFF() {
		SoundPlayer.getSingleton().disableSound();
		// Playback is stopped before the player is disabled, so music that is already running does
		// not keep going.
		AudioPlayer.getSingleton().stop();
		AudioPlayer.getSingleton().disable();
		PlayerInfo.getInstance().isVoiceEnable = false;
		Init.save(getApplicationContext());
		mark(voice_off_state, voice_on_state);
	}
	public void back(View v){
		// The flag is set before finish(); onBackPressed routes here too, so both ways out set it.
		Init.DontPauseBGMusic = true;
		finish();
	}
	@Override
	public void onBackPressed() {
		// back never reads its View argument, so passing null is fine.
		back(null);
	}
}
