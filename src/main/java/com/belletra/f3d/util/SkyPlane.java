package com.belletra.f3d.util;

import com.belletra.f3d.resource.Res;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;

/**
 * A sky image: the texture registered under textureName, drawn over the whole frame buffer
 * before the world.
 */
public class SkyPlane extends SkyBase {
    private final String mTextureName;

    public SkyPlane(String textureName) {
        mTextureName = textureName;
    }

    @Override
    public void update(World world, FrameBuffer frameBuffer) {
        Texture texture = Res.texture.get(mTextureName);
        frameBuffer.blit(texture, 0, 0, 0, 0, texture.getWidth(), texture.getHeight(),
                frameBuffer.getWidth(), frameBuffer.getHeight(), -1, false);
    }

    @Override
    public void destroy() {
        Res.texture.unload(mTextureName);
    }
}
