package com.belletra.f3d.util;

import com.belletra.f3d.resource.Res;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * A sky model around the camera, with the texture registered under textureName. The first
 * update adds the model to the world; each update moves it so that it keeps its offset (its
 * translation when given) from the camera.
 */
public class SkyBox extends SkyBase {
    private final Object3D mModel;
    private final String mTextureName;
    private final SimpleVector mOffset;
    private final SimpleVector mCameraPosition = new SimpleVector();
    private World mWorld;

    public SkyBox(Object3D skyModel, String textureName) {
        mModel = skyModel;
        mTextureName = textureName;
        mOffset = skyModel.getTranslation();
        mModel.setTexture(textureName);
        // seen from inside
        mModel.setCulling(false);
    }

    @Override
    public void update(World world, FrameBuffer frameBuffer) {
        if (mWorld != world) {
            world.addObject(mModel);
            mWorld = world;
        }
        world.getCamera().getPosition(mCameraPosition);
        mCameraPosition.add(mOffset);
        mModel.clearTranslation();
        mModel.translate(mCameraPosition);
    }

    @Override
    public void destroy() {
        if (mWorld != null) {
            mWorld.removeObject(mModel);
            mWorld = null;
        }
        Res.texture.unload(mTextureName);
    }
}
