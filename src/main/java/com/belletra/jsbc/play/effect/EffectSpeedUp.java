/*
 * Runs the player's speed-up effect as a state machine on ComEffect.showSpeedUpEffect, called
 * after drawing. START moves to SHOWING and requests a skid mark, which EffectSkidMark consumes.
 * SHOWING animates a "jiasu" model parented to the car, blits a full-screen overlay and widens the
 * camera FOV up to mFovLimit until the SPEED buff ends. FINISHING narrows the FOV at the same
 * rate; once the FOV is at or below the default, it snaps to mDefaultFov and the state becomes
 * NONE.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.World;

/**
 * 效果 ：加速效果
 */
public class EffectSpeedUp {

	private static final float FOV_CHANGE_VALUE = 0.1f;
	/**
	 * The FOV moves by FOV_CHANGE_VALUE per FOV_CHANGE_TIME ms; for example, a delta of 16 changes
	 * it by 0.032 in one call.
	 */
	private static final float FOV_CHANGE_TIME = 50;

	private Texture mSpeedUpTexture;
	private float mDefaultFov = 0;

	private Object3D mJiaSuObject3d = null;
	private Object3D mPlayerObj = null;
	private String[] mJiasuImg = { "jiguangzi1", "jiguangzi2", "jiguangzi3",
			"jiguangzi4" };
	private float showTime = 0.0f;

	private ComEffect mPlayerEffect;
	private ComBuff mPlayerBuff;

	private int mWidth;
	private int mHeight;

	private float mFovLimit;

	public EffectSpeedUp(GameEntity player, World world, Object3D playerObject3d) {
		mPlayerEffect = (ComEffect) player
				.getComponent(Component.ComponentType.EFFECT);
		mPlayerBuff = (ComBuff) player.getComponent(Component.ComponentType.BUFF);
		mWidth = player.getGameContext().getFrameBuffer().getWidth();
		mHeight = player.getGameContext().getFrameBuffer().getHeight();

		float oldfov = RuntimeGameInfo.getInstance().getCameraConfigManager()
				.getCameraConfig("main").getCameraFov();
		// The default and the limit are kept as tangents of the configured angle in degrees, the
		// limit using the angle plus 3. getFOV is compared against them in that form.
		mDefaultFov = (float) Math.tan(Math.toRadians(oldfov));
		mFovLimit = (float) Math.tan(Math.toRadians(oldfov + 3));// 限制
		mPlayerObj = playerObject3d;
		initJiaSu(world);
	}

	public void onPostDraw(World world, FrameBuffer frameBuffer, long delta) {
		switch (mPlayerEffect.showSpeedUpEffect) {
		case ComEffect.START:
			mPlayerEffect.showSpeedUpEffect = ComEffect.SHOWING;
			mPlayerEffect.showSkidMarkEffect = true;
			break;
		case ComEffect.SHOWING:
			mJiaSuObject3d.setVisibility(true);
			showTime += delta;

			// The overlay frames run jiasu_jia1, jia2, jia3, jia2, and the model frames run
			// jiguangzi1 to 4, at 100 ms each. At 400 ms the clock restarts, and the previous
			// textures stay for that call.
			if (showTime < 100) {
				mSpeedUpTexture = Res.texture.get("jiasu_jia1");
				mJiaSuObject3d.setTexture(mJiasuImg[0]);
			} else if (showTime < 200) {
				mSpeedUpTexture = Res.texture.get("jiasu_jia2");
				mJiaSuObject3d.setTexture(mJiasuImg[1]);
			} else if (showTime < 300) {
				mSpeedUpTexture = Res.texture.get("jiasu_jia3");
				mJiaSuObject3d.setTexture(mJiasuImg[2]);
			} else if (showTime < 400) {
				mSpeedUpTexture = Res.texture.get("jiasu_jia2");
				mJiaSuObject3d.setTexture(mJiasuImg[3]);
			} else
				showTime = 0;

			frameBuffer.blit(mSpeedUpTexture, 0, 0, 0, 0, 256, 128, mWidth,
					mHeight, 255, false);

			// The limit is checked before the increase, so the FOV can end up one step past
			// mFovLimit.
			if (WooUtils.mainCamera.getCamera().getFOV() < mFovLimit) {
				WooUtils.mainCamera.getCamera().increaseFOV(FOV_CHANGE_VALUE
						* delta / FOV_CHANGE_TIME);
			}
			if (!mPlayerBuff.hasBuff(Buff.BuffType.SPEED)) {// 时间结束
				mPlayerEffect.showSpeedUpEffect = ComEffect.FINISHING;
				mJiaSuObject3d.setVisibility(false);
			}
			break;
		case ComEffect.FINISHING:
			WooUtils.mainCamera.getCamera().decreaseFOV(FOV_CHANGE_VALUE
					* delta / FOV_CHANGE_TIME);
			if (WooUtils.mainCamera.getCamera().getFOV() <= mDefaultFov) {
				mPlayerEffect.showSpeedUpEffect = ComEffect.NONE;
				WooUtils.mainCamera.getCamera().setFOV(mDefaultFov);
			}
			break;
		}

	}

	public void onReset() {
		WooUtils.mainCamera.getCamera().setFOV(mDefaultFov);
		// The FOV is restored first and the state then set to FINISHING. The next onPostDraw
		// therefore drops the FOV below the default, snaps it back and sets NONE.
		mPlayerEffect.showSpeedUpEffect = ComEffect.FINISHING;
		mJiaSuObject3d.setVisibility(false);
	}

	@SuppressWarnings("deprecation")
	private void initJiaSu(World world) {
		mJiaSuObject3d = Res.object3d.get("jiasu");
		SimpleVector v = mPlayerObj.getOrigin();
		mJiaSuObject3d.translate(v);
		mJiaSuObject3d.setTransparency(255);
		mJiaSuObject3d.scale(1f);
		mJiaSuObject3d.setVisibility(false);
		mJiaSuObject3d.addParent(mPlayerObj);
		mJiaSuObject3d.setCulling(false);
		world.addObject(mJiaSuObject3d);
	}

}
