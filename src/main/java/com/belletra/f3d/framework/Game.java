package com.belletra.f3d.framework;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belletra.f3d.components.GameHandler;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.f3d.scene.SceneFactory;
import com.belletra.f3d.util.ThreadUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A running 3D game, made by GameFactory.createGame: the renderer of its GL view. The first
 * onSurfaceChanged() builds the GameContext (a new World and a FrameBuffer of the surface's size,
 * or Config3D.fixedScreenWidth x fixedScreenHeight when set) and the first scene; each
 * onDrawFrame() runs one frame of the scene with the time since the last frame. The lifecycle
 * calls (onPause, onResume, onDestroy) must come on the GL thread too, e.g. through
 * GLSurfaceView.queueEvent; postTouchEvent may come from any thread.
 */
public class Game implements GLSurfaceView.Renderer {
    private final String mName;
    private final Context mContext;
    private final GameConfig mConfig;
    private final SceneFactory mSceneFactory;
    private final GameHandler mHandler;

    private GameContext mGameContext;
    private Scene3D mScene;
    /** Uptime of the last frame; 0 before the first frame and after a pause. */
    private long mLastFrameTime;

    Game(String name, Context context, GameConfig config, SceneFactory sceneFactory, GameHandler handler) {
        mName = name;
        mContext = context;
        mConfig = config;
        mSceneFactory = sceneFactory;
        mHandler = handler;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (Config3D.fixedScreenWidth > 0 && Config3D.fixedScreenHeight > 0) {
            width = Config3D.fixedScreenWidth;
            height = Config3D.fixedScreenHeight;
        }
        FrameBuffer fb = new FrameBuffer(width, height);
        if (mGameContext == null) {
            mGameContext = new GameContext(mContext, new World(), fb);
            mScene = mSceneFactory.createScene(mConfig.getFirstSceneId(), mGameContext);
            mScene.onCreate();
        } else {
            mGameContext.getFrameBuffer().dispose();
            mGameContext.setFrameBuffer(fb);
        }
    }

    /** Runs one frame with the time since the last one, waiting first to keep to getMaxFps(). */
    @Override
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        int maxFps = mConfig.getMaxFps();
        if (maxFps > 0 && mLastFrameTime != 0 && now - mLastFrameTime < 1000 / maxFps) {
            ThreadUtils.sleep(1000 / maxFps - (now - mLastFrameTime));
            now = SystemClock.uptimeMillis();
        }
        long elapsed = mLastFrameTime == 0 ? 0 : now - mLastFrameTime;
        mLastFrameTime = now;
        drawFrame(elapsed);
    }

    /** Runs one frame of the scene, which advances by elapsedMS (see Scene3D.drawFrame). */
    public void drawFrame(long elapsedMS) {
        mScene.drawFrame(mHandler, elapsedMS);
    }

    /** Hands a touch event to the scene's next frame. */
    public void postTouchEvent(MotionEvent event) {
        if (mScene != null) {
            mScene.postTouchEvent(event);
        }
    }

    public void onPause() {
        if (mScene != null) {
            mScene.onPause();
        }
        mLastFrameTime = 0;
    }

    public void onResume() {
        if (mScene != null) {
            mScene.onResume();
        }
    }

    /** Destroys the scene, frees the world and frame buffer and unregisters the game's handler. */
    public void onDestroy() {
        if (mScene != null) {
            mScene.onDestroy();
            mScene = null;
        }
        if (mGameContext != null) {
            mGameContext.getWorld().dispose();
            mGameContext.getFrameBuffer().dispose();
        }
        GameFactory.removeGame(mName, mHandler);
    }
}
