/*
 * Shows a tip image on a chosen background, closes on a tap, and then runs an optional CallBack.
 * When no tap positions are given, the whole root view closes the tip. When a left or right
 * position is given, only those markers close it, and a 300 ms Handler loop alternates their two
 * frames until the click sets formExit.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.telrelix.datoukart.R;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.main.MainActivity;

public class TipInfo extends Dialog {

	public View layout;
	public Context context;

	public View curBtn;
	/**
	 * An instance field, unlike the static flag in the purchase window; the click sets it to end
	 * the blinking loop.
	 */
	public boolean formExit = false;// 把窗口当成一个界面，该变量为是否退出该界面
	
	/**
	 * 创造窗口
	 * 
	 * @param _context
	 * @param infoRes
	 *            信息的资源id，可传-1，使用默认
	 * @param bgRes
	 *            背景的资源，可为-1
	 * @param click_Left
	 *            左边提示信息，可空
	 * @param click_Right
	 *            右边提示信息，可空
	 * @param _callback
	 *            点击任意地方和关闭按钮，且窗口关闭后执行的内容，可空
	 */
	public TipInfo(Context _context, int infoRes, int bgRes,
			Pos click_Left, Pos click_Right, CallBack _callback) {
		super(_context, R.style.popup);
		context = _context;
		callback = _callback;

		setCanceledOnTouchOutside(false);
		// The back key and outside taps are both disabled, so a click listener is the only way to
		// close the tip.
		setCancelable(false);// 不可用返回键关闭窗口

		this.setContentView(R.layout.tip_info);
		layout = this.getWindow().getDecorView();

		init(infoRes, bgRes, click_Left, click_Right);
		initOnClick(click_Left, click_Right);
	}
	
	public TipInfo(Context _context, int infoRes) {
		this(_context, infoRes, R.drawable.lt_bg_black, null, null, null);
	}
	
	public TipInfo(Context _context, int infoRes, CallBack back) {
		this(_context, infoRes, R.drawable.lt_bg_black, null, null, back);
	}

	private void init(int infoRes, int bgRes,
			Pos click_Left, Pos click_Right) {
		clickL = layout.findViewById(R.id.clickLeft);//闪烁的组图
		L1 = layout.findViewById(R.id.click_L1);
		L2 = layout.findViewById(R.id.click_L2);
		clickR = layout.findViewById(R.id.clickRight);//闪烁的组图
		R1 = layout.findViewById(R.id.click_R1);
		R2 = layout.findViewById(R.id.click_R2);

		// -1 keeps the drawable defined in the layout.
		if (infoRes != -1) {
			layout.findViewById(R.id.info)
					.setBackgroundResource(infoRes);// 提示
		}
		if (bgRes != -1) {
			layout.findViewById(R.id.formBackground).setBackgroundResource(
					bgRes);// 背景
		}

		clickL.setVisibility(click_Left == null ? View.INVISIBLE
				: View.VISIBLE);
		clickR.setVisibility(click_Right == null ? View.INVISIBLE
				: View.VISIBLE);

		if (click_Left != null) {
			setPos(clickL, click_Left);
		}
		if (click_Right != null) {
			setPos(clickR, click_Right);
		}
		
		// The Handler and the animation loop exist only when at least one marker is shown.
		if (click_Left != null || click_Right != null) {
			hadler = new Handler();
			showClickAni();// 点击动画
		}
	}
	
	/**
	 * 设置view的在Android的坐标
	 * 
	 * @param _view
	 * @param _pos
	 */
	public static void setPos(View _view, Pos _pos) {

		Context context = MainActivity.curActivity;

		// The cast requires the view to sit inside a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) _view.getLayoutParams();
		
		// Positions are design coordinates scaled by the screen factors; with a scale of 1.5, x
		// 100 becomes a left margin of 150.
		int x = (int) (ViewMeasureUtils.getScaleX(context) * _pos.x);
		int y = (int) (ViewMeasureUtils.getScaleY(context) * _pos.y);
		lp.leftMargin = x;
		lp.topMargin = y ;

		_view.setLayoutParams(lp);

	}

	/**
	 * 点击动画
	 */
	Handler hadler;
	private void showClickAni() {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// state flips on each tick, so the two frames of each group swap every 300 ms.
				L1.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
				L2.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
				R1.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
				R2.setVisibility(state ? View.INVISIBLE : View.VISIBLE);

				state = !state;

				// Once formExit is true the loop stops and drops its Handler.
				if (!formExit)
					showClickAni();
				else
					hadler = null;
			}
		};

		hadler.postDelayed(run, 300);
	}
	
	boolean state = false;
	View clickL;
	View L1, L2;
	View clickR;
	View R1, R2;

	public static class Pos {
		int x;
		int y;

		public Pos(int _x, int _y) {
			x = _x;
			y = _y;
		}
	}
	
	private void initOnClick(Pos click_Left, Pos click_Right) {

		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismisses, then stops the animation, then calls back, so the callback runs after
				// the window is gone.
				dismiss();
				formExit = true;

				if (callback != null)
					callback.call();// 调用窗口关闭后的内容
			}
		};
		
		// With no markers the whole root closes the tip; otherwise only the visible markers
		// respond.
		if (click_Left == null && click_Right == null) {
			layout.findViewById(R.id.root).setOnClickListener(listener);
		}
		
		if (click_Left != null) {
			clickL.setOnClickListener(listener);
		}

		if (click_Right != null) {
			clickR.setOnClickListener(listener);
		}
	}

	CallBack callback;

	public abstract static class CallBack {
		public abstract void call();
	}
	
}
