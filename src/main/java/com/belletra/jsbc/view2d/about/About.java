/*
 * Shows the about screen and hides the mianzhe text view unless the static HaveMianZhe is true.
 */
package com.belletra.jsbc.view2d.about;

import android.os.Bundle;
import android.view.View;

import com.telrelix.datoukart.R;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;

public class About extends BaseActivity
{
	TextView2 mianzheText;
	public static boolean HaveMianZhe = false;
	public void back(View v){
		// Sets Init.DontPauseBGMusic before finishing; onBackPressed calls back(null), so both
		// exits set it.
		Init.DontPauseBGMusic = true;
		finish();
	}
	@Override
	public void onBackPressed() {
		back(null);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        if(!HaveMianZhe){
        	mianzheText = (TextView2)findViewById(R.id.mianzhe);
        	mianzheText.setVisibility(View.GONE);
        }
    }
}
