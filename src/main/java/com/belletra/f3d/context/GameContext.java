package com.belletra.f3d.context;

import android.content.Context;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * What one running 3D view shares with its scenes, systems and components: the jPCT World, the
 * FrameBuffer drawn into and the Android Context.
 */
public class GameContext {
    private final Context mContext;
    private final World mWorld;
    private FrameBuffer mFrameBuffer;

    public GameContext(Context context, World world, FrameBuffer frameBuffer) {
        mContext = context;
        mWorld = world;
        mFrameBuffer = frameBuffer;
    }

    public Context getContext() {
        return mContext;
    }

    public World getWorld() {
        return mWorld;
    }

    public FrameBuffer getFrameBuffer() {
        return mFrameBuffer;
    }

    /** Replaces the frame buffer, e.g. after the GL surface changed size. */
    public void setFrameBuffer(FrameBuffer frameBuffer) {
        mFrameBuffer = frameBuffer;
    }
}
