package com.belletra.f3d.scene;

import android.view.MotionEvent;

import com.belletra.f3d.components.GameHandler;
import com.belletra.f3d.context.GameContext;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentLinkedQueue;

import raft.jpct.bones.Animated3D;

/**
 * A 3D scene run by the engine (see framework.Game), all on the GL thread: onCreate() builds it,
 * drawFrame() runs one frame, onPause()/onResume() and onDestroy() follow the view. Touch events
 * may be posted from any thread and reach onTouch() in the next frame.
 */
public abstract class Scene3D {
    private final GameContext mGameContext;
    private final SceneResourceManager mResourceManager;
    private final ConcurrentLinkedQueue<MotionEvent> mTouchEvents = new ConcurrentLinkedQueue<MotionEvent>();
    private boolean mAnimationEnabled = true;

    /** sceneId, the id the SceneFactory was asked for, is not kept: nothing reads it back. */
    public Scene3D(int sceneId, GameContext gameContext) {
        mGameContext = gameContext;
        mResourceManager = new SceneResourceManager(gameContext);
    }

    public GameContext getGameContext() {
        return mGameContext;
    }

    /** Frees what is registered with it when the scene is destroyed. */
    public SceneResourceManager getResourceManager() {
        return mResourceManager;
    }

    /** Builds the scene: initLights, initCamera, then initWorld, on the context's world. */
    public void onCreate() {
        World world = mGameContext.getWorld();
        initLights(world);
        initCamera(world);
        initWorld(world);
    }

    /**
     * One frame: the messages queued in handler go to handleMsg() and the posted touch events to
     * onTouch(), in the order sent; then the frame buffer is cleared, update() runs with
     * elapsedMS, beforeRender(), the world is rendered, onPostDraw() draws over it and the frame
     * is shown.
     */
    public final void drawFrame(GameHandler handler, long elapsedMS) {
        World world = mGameContext.getWorld();
        FrameBuffer fb = mGameContext.getFrameBuffer();

        GameHandler.Message msg;
        while ((msg = handler.pollMessage()) != null) {
            handleMsg(msg.type, msg.data, world, fb);
        }
        MotionEvent event;
        while ((event = mTouchEvents.poll()) != null) {
            onTouch(event, world, fb);
            event.recycle();
        }

        fb.clear();
        update(world, fb, elapsedMS);
        if (mAnimationEnabled) {
            applyAnimations(world);
        }
        beforeRender();
        world.renderScene(fb);
        world.draw(fb);
        onPostDraw(world, fb, elapsedMS);
        fb.display();
    }

    /** Queues a copy of event for onTouch() in the next frame; any thread. */
    public final void postTouchEvent(MotionEvent event) {
        mTouchEvents.add(MotionEvent.obtain(event));
    }

    /** Called after update(), before the world is rendered. */
    public void beforeRender() {
    }

    /** A message sent through the game's GameHandler. */
    public void handleMsg(int msgType, Object[] value, World world, FrameBuffer fb) {
    }

    /** Draws over the rendered world (e.g. blits). */
    public void onPostDraw(World world, FrameBuffer fb, long elapsedMS) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Frees the scene's resources: the models registered with its SceneResourceManager get their
     * transforms cleared and are unloaded, its textures are unloaded, then clearOthers() runs and
     * the world is emptied.
     */
    public void onDestroy() {
        mResourceManager.clearModels();
        mResourceManager.removeModels();
        mResourceManager.clearTextures();
        clearOthers();
        mGameContext.getWorld().removeAllObjects();
        mTouchEvents.clear();
    }

    /** Frees what the subclass made besides the registered resources. */
    protected void clearOthers() {
    }

    protected void initLights(World world) {
    }

    protected abstract void initCamera(World world);

    /** Loads and adds the scene's objects. */
    protected abstract void initWorld(World world);

    /** A touch event; returns whether it was used. */
    protected abstract boolean onTouch(MotionEvent event, World world, FrameBuffer fb);

    /** Advances the scene by elapsedMS milliseconds. */
    protected abstract void update(World world, FrameBuffer fb, long elapsedMS);

    /**
     * Whether each frame applies the current pose of every Animated3D in the world (on by
     * default).
     */
    protected void enableAnimation(boolean enable) {
        mAnimationEnabled = enable;
    }

    private static void applyAnimations(World world) {
        Enumeration<Object3D> objects = world.getObjects();
        while (objects.hasMoreElements()) {
            Object3D obj = objects.nextElement();
            if (obj instanceof Animated3D) {
                ((Animated3D) obj).applyAnimation();
            }
        }
    }
}
