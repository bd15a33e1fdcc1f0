/*
 * A RelativeLayout2 that takes every touch event, both intercepted and direct, and feeds each one
 * into a lazily created VelocityTracker. After every event it reports the current horizontal
 * velocity, in pixels per 80 ms, to the listener. The tracker is recycled when the view leaves the
 * window. A listener must be set before the first touch, because handler calls it without checking
 * for null.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.belletra.gui.customview.RelativeLayout2;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.view2d.selectcar.OnViewChangeListener;

public class MyRelativeLayout extends RelativeLayout2 {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private OnViewChangeListener listener;
	private VelocityTracker velocityTracker;

	float start;
	float move;
	/**
	 * Scales with Constant.screenDensity relative to 1.5; at density 3 this gives 100, while the
	 * two-argument constructor sets 60 instead.
	 */
	private float space = 50*Constant.screenDensity/1.5f;

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.space = 30*Constant.screenDensity/1.5f;
	}

	public MyRelativeLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			// 获取VelocityTracker类实例
			velocityTracker = VelocityTracker.obtain();
		}
		// 将当前触摸事件添加到VelocityTracker类实例中
		velocityTracker.addMovement(ev);

		return handler(); //拦截所有触摸事件，防止其传给子view
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		// handler always returns true, so this view consumes every touch it receives.
		return handler();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Returns the tracker to the pool, and setting it to null makes the next touch obtain a
		// fresh one.
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public void setCustomViewChangeListener(OnViewChangeListener lis) {
		listener = lis;
	}

	private boolean handler() {
		// With the 80 ms unit, a swipe of 600 px/s is reported as 48; the sign follows the
		// direction along x.
		VelocityTracker tracker = velocityTracker;
		// 设置速率的单位，以80毫秒为单位
		tracker.computeCurrentVelocity(80);
		// 获取每80毫秒在x方向移动的像素值
		listener.OnViewChange(tracker.getXVelocity());

		return true;
	}
}
