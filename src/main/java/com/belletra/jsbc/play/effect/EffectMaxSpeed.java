/*
 * Draws a full-screen speed overlay while CarEffectSystem.isMaxSpeed is set, cycling three
 * textures at 100 ms each; onReset clears that shared flag.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.CarEffectSystem;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;

public class EffectMaxSpeed {

	private float showTime = 0.0f;
	private Texture mSpeedUpTexture;
	private int mWidth;
	private int mHeight;

	public EffectMaxSpeed(GameEntity player) {
		super();
		mWidth = player.getGameContext().getFrameBuffer().getWidth();
		mHeight = player.getGameContext().getFrameBuffer().getHeight();
	}

	public void onPostDraw(World world, FrameBuffer buffer, long delta) {
		if (CarEffectSystem.isMaxSpeed) {
			showTime += delta;
			if (showTime < 100) {
				mSpeedUpTexture = Res.texture.get("lt_jisu_1");

			} else if (showTime < 200) {
				mSpeedUpTexture = Res.texture.get("lt_jisu_2");
			} else if (showTime < 300) {
				mSpeedUpTexture = Res.texture.get("lt_jisu_3");
			} else
			{
				// At 300 ms the clock restarts, and this call blits the texture kept from the
				// previous call.
				showTime = 0;
				
			}
			// Stretches the 256 by 128 source region over the whole frame buffer, using the size
			// read at construction.
			buffer.blit(mSpeedUpTexture, 0, 0, 0, 0, 256, 128, mWidth, mHeight,
					255, false);
		

		}
	}

	public void onReset() {
		CarEffectSystem.isMaxSpeed = false;
	}

}
