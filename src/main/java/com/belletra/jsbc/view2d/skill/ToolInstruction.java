/*
 * Activity with no layout of its own that closes on the back button or on the first finger-down
 * touch. Other touch actions go to the base handling.
 */
package com.belletra.jsbc.view2d.skill;

import android.os.Bundle;
import android.view.MotionEvent;

import com.belletra.jsbc.main.BaseActivity;

public class ToolInstruction extends BaseActivity {
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the down event after finish() has been requested.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			onBackPressed();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
