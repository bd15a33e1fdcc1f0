package com.belletra.f3d.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * A sky drawn behind a scene.
 */
public abstract class SkyBase {

    /** Called each frame before the world is rendered. */
    public abstract void update(World world, FrameBuffer frameBuffer);

    /** Removes the sky and unloads its texture. */
    public abstract void destroy();
}
