/*
 * Callback pair a layout uses to report horizontal swipe motion and its end.
 */
package com.belletra.jsbc.view2d.selectcar;

/**
 * 选车时左右滚动监听器
 *
 */
public interface OnViewChangeListener {
	
	public void OnViewChange(float n);
	
	public void OnViewChangeEnd();
	
}
