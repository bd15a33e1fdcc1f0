/*
 * Draws a horizontal progress bar from two raw-resource bitmaps, with a caption centered over it.
 * The outer layout builds InnerView, which decodes both bitmaps into the outer progressBack and
 * progressfront fields and computes a screen-scaled size. That size then sizes the centered
 * container and the caption. setProgress clamps the value, updates the caption and invalidates
 * InnerView, whose onDraw clips the front bitmap to the progress fraction.
 */
package com.belletra.jsbc.view2d.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletra.gui.customview.ViewMeasureUtils;

import java.io.IOException;
import java.io.InputStream;

public class progressView extends RelativeLayout{

	private TextView textView;
	private InnerView innerView;
	private  Bitmap progressBack;
	private  Bitmap progressfront;
	/**
	 * A percentage from 0 to 100 that onDraw reads. It starts at 63 and is shown until a setter is
	 * called.
	 */
	public float progress = 63.0f;

	public progressView(Context context,int drawableBack,int drawableFront) {
		super(context);
		ViewInit(context,drawableBack,drawableFront);
	}
	
	public void setProgress(float p){
		if(p>100.0f)
			progress = 100.0f;
		else if(p<0.0f)
			progress = 0.0f;
		else 
			progress = p;
		textView.setText(progress+" %");
		innerView.invalidate();

	}
	
	public void setProgress(int p,int max){
		// Converts to a percent, which the float setter clamps, then replaces the "x %" caption
		// with "p/max". Thirty of 120 draws 25% and shows "30/120".
		setProgress(((float)(p*100))/max);
		textView.setText(p+"/"+max);
	}

	private void ViewInit(Context context,int drawableBack,int drawableFront){
		innerView = new InnerView(context,drawableBack,drawableFront);
		textView = new TextView(context);
		// The text size follows the mean of the horizontal and vertical scale factors from
		// ViewMeasureUtils.
		float rateSrc =(ViewMeasureUtils.getScaleX(context)+ViewMeasureUtils.getScaleY(context))/2.0f;
		textView.setTextSize(5.5f*rateSrc);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setText(progress+" %");
		textView.setTextColor(Color.WHITE);
		RelativeLayout body = new RelativeLayout(context);
		addView(body,centerLayout(innerView.width,innerView.height));

		body.addView(innerView);
		body.addView(textView,centerHorziontalLayout(innerView.width,(int)(innerView.height*rateSrc)));
	}
	private RelativeLayout.LayoutParams centerLayout(int width,int height){
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);  
		params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE); 
		return params1;
	}
	/**
	 * Only the width argument is applied; the caption's height is WRAP_CONTENT, and it is centered
	 * both ways within the body.
	 */
	@SuppressLint("InlinedApi")
	private RelativeLayout.LayoutParams centerHorziontalLayout(int width,int height){
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);  
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); 
		params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE); 
		params1.addRule(RelativeLayout.ALIGN_BASELINE, RelativeLayout.TRUE); 
		return params1;
	}

	private class InnerView extends View {
		private int w0 = 0;
		private int h0 = 0;
		public int width = 0;
		public int height = 0;
		Rect srcRect0 = new Rect(0,0,0,0);
		Rect srcRect = new Rect(0,0,0,0);
		Rect desRect = new Rect(0,0,0,0);
		public InnerView(Context context,int drawableBack,int drawableFront) {
			super(context);
			ViewInit(context,drawableBack,drawableFront);
		}

		private void ViewInit(Context context,int drawableBack,int drawableFront){
			Resources r = context.getResources();
			// Both streams are decoded before either is closed. A failure while closing is ignored
			// because the bitmaps are already built by then.
			InputStream back = r.openRawResource(drawableBack), front = r.openRawResource(drawableFront);
			progressBack = BitmapFactory.decodeStream(back);
			progressfront = BitmapFactory.decodeStream(front);
			try {
				back.close();
				front.close();
			} catch (IOException e) {
			}
			// w0 and h0 keep the bitmap's pixel size for source rectangles, while width and height
			// become the on-screen size below. The front bitmap is clipped using the back bitmap's
			// dimensions, so the two images need to match in size.
			w0 = width = progressBack.getWidth();
			h0 = height = progressBack.getHeight();
			srcRect0.right = srcRect.right = width;
			srcRect0.bottom = srcRect.bottom = height;
			int w = getResources().getDisplayMetrics().widthPixels;
			int h = getResources().getDisplayMetrics().heightPixels;
			// scale from the 800x480 design resolution to the screen
			width = width*w /  800;
			height = height*h /  480;


		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The whole back bitmap is drawn as the track, then only the left part of the front
			// bitmap, stretched to the scaled width. At 50%, with w0 200 and width 320, source
			// 0..100 maps to destination 0..160.
			desRect.right = width;
			desRect.bottom = height;
			canvas.drawBitmap(progressBack, srcRect0, desRect, null);
			// Destination and source widths are scaled separately, so the visible part of the
			// front bitmap is stretched by the same factor as the track.
			int w = (int)(width*progress/100.0f);
			desRect.right = w;
			srcRect.right = (int) (w0*progress/100.0f);
			canvas.drawBitmap(progressfront, srcRect, desRect, null);			
		}
	}
}
