/*
 * Builds Android view animations (alpha, translate, rotate, scale and combined sets) and starts
 * each one on the given view at once. Because startAnimation replaces the running animation, each
 * helper cancels whatever the view was doing. Two helpers chain further work. setShackAni
 * reschedules itself one second after each shake ends, and setLightAni switches to an endless slow
 * rotation after its intro. All durations are in milliseconds.
 */
package com.belletra.jsbc.play.effect;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画效果类
 */
public class AnimationEffect {

	/**
	 * The default fades from transparent to opaque over one second, then back, forever.
	 */
	public static void AddAlphaAni(View V) {
		AddAlphaAni(V, 0, 1, 1000, Animation.REVERSE, Animation.INFINITE);
	}

	public static void AddAlphaAni(View V, float fromAlpha, float toAlpha, long ANITIME, int repeatMode, int repeatCount) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(ANITIME);
		alphaAnimation.setRepeatMode(repeatMode);
		alphaAnimation.setRepeatCount(repeatCount);
		V.startAnimation(alphaAnimation);
	}

	/**
	 * Always reverses and repeats forever; deltas are in pixels relative to the view's laid-out
	 * position.
	 */
	public static void setTransAni(View V, int fromXDelta, int toXDelta, int fromYDelta, int toYDelta, long ANITIME) {
		TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		translateAnimation.setDuration(ANITIME);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		V.startAnimation(translateAnimation);
	}

	/**
	 * A shake is a 100 ms move of 5 px to the left. A repeat count of 3 with REVERSE gives four
	 * passes (left, back, left, back), so it ends at the start after 400 ms.
	 */
	public static void setShackAni(final View V) {
		Animation.AnimationListener listener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				// Clearing first, then posting the next shake 1000 ms later, loops forever. new
				// Handler() binds to the calling thread's looper, so this must run on a looper
				// thread such as the UI thread.
				V.clearAnimation();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setShackAni(V);
					}

				}, 1000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		};
		TranslateAnimation translateAnimation1 = new TranslateAnimation(0f, -5, 0f, 0f);
		translateAnimation1.setInterpolator(new OvershootInterpolator());
		translateAnimation1.setDuration(100);
		translateAnimation1.setRepeatCount(3);
		translateAnimation1.setRepeatMode(Animation.REVERSE);
		translateAnimation1.setAnimationListener(listener);
		V.startAnimation(translateAnimation1);
	}

	/**
	 * The rotation pivots on the view's center; with linear false, the animation's default
	 * interpolator is kept.
	 */
	public static void setRotateAni(View V, float fromDegrees, float toDegrees, long ANITIME, int repeatModes, int repeatCount, boolean linear) {
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(ANITIME);
		rotateAnimation.setRepeatMode(repeatModes);
		rotateAnimation.setRepeatCount(repeatCount);
		if (linear) {
			rotateAnimation.setInterpolator(new LinearInterpolator());
		}
		V.startAnimation(rotateAnimation);
	}

	/**
	 * Rocks between the two angles and back forever at constant speed.
	 */
	public static void setRotateAni(View V, float fromDegrees, float toDegrees, long ANITIME) {
		setRotateAni(V, fromDegrees, toDegrees, ANITIME, Animation.REVERSE, Animation.INFINITE, true);
	}

	/**
	 * Pulses uniformly between 95% and 105% size, reversing every 700 ms, forever.
	 */
	public static void setBreathAni(View V) {
		setScaleAni(V, 0.95f, 1.05f, 700, Animation.REVERSE, Animation.INFINITE);
	}

	public static void setBreathAni(View V, float fromScale, float toScale) {
		setScaleAni(V, fromScale, toScale, 700, Animation.REVERSE, Animation.INFINITE);
	}

	/**
	 * Scale and fade share a 1200 ms period and restart together, so the view grows while fading
	 * to 5% opacity, then snaps back.
	 */
	public static void setLightExpendAni(View V, float fromX, float toX, float fromY, float toY) {
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1200);
		scaleAnimation.setRepeatMode(Animation.RESTART);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		animationSet.addAnimation(scaleAnimation);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.05f);
		alphaAnimation.setDuration(1200);
		alphaAnimation.setRepeatMode(Animation.RESTART);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		animationSet.addAnimation(alphaAnimation);
		V.startAnimation(animationSet);
	}

	public static void setLightExpendAni(View V) {
		// Grows more vertically than horizontally: 0.98 to 1.1 in width and 0.98 to 1.24 in
		// height.
		setLightExpendAni(V, 0.98f, 1.1f, 0.98f, 1.24f);
	}

	/**
	 * Plays once with no repeat; the same factor applies to both axes around the center.
	 */
	public static void setScaleAni(View V, float fromScale, float toScale, long ANITIME) {
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(ANITIME);
		animationSet.addAnimation(scaleAnimation);
		V.startAnimation(animationSet);
	}

	/**
	 * fromX and toX drive both axes, so the scaling stays uniform.
	 */
	public static void setScaleAni(View V, float fromX, float toX, long ANITIME, int repeatModes, int repeatCount) {
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromX, toX, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(ANITIME);
		scaleAnimation.setRepeatMode(repeatModes);
		scaleAnimation.setRepeatCount(repeatCount);
		animationSet.addAnimation(scaleAnimation);
		V.startAnimation(animationSet);
	}

	/**
	 * For one second the view fades in, turns 29 degrees and grows from zero around its center.
	 * The listener is attached to the scale part of the set.
	 */
	public static void setLightAni(final View V) {
		Animation.AnimationListener listenser = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				V.clearAnimation();
				// Turns 3960 degrees, or 11 full turns, over 110000 ms, which is 10 s per turn,
				// restarting forever.
				setRotateAni(V, 36, 3996, 110000, Animation.RESTART, Animation.INFINITE, true);
			}
		};
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(1000);
		animationSet.addAnimation(alphaAnimation);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 29, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		animationSet.addAnimation(rotateAnimation);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setAnimationListener(listenser);
		animationSet.addAnimation(scaleAnimation);
		V.startAnimation(animationSet);
	}
}
