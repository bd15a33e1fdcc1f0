/*
 * A 3D scene with no models, camera setup, touch handling or per-frame updates. Its world is only
 * compiled, touches are always reported as unhandled, and 3D animation is switched off.
 */
package com.belletra.jsbc.scene;

import android.view.MotionEvent;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.scene.Scene3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public final class SceneSelectCars extends Scene3D {
    private GameContext mGameContext;
    private int mSceneId;
    private World mWorld;

    /**
     * 构造函数
     * 
     * @param sceneId
     * @param gameContext
     */
    protected SceneSelectCars(int sceneId, GameContext gameContext) {
        super(sceneId, gameContext);

        // Keeps its own references to the scene id, context and world alongside those passed to
        // the parent.
        mSceneId = sceneId;
        mGameContext = gameContext;

        mWorld = gameContext.getWorld();

        // 禁止3D动画
        enableAnimation(false);
    }

    /**
     * 初始化摄像机
     */
    @Override
    protected void initCamera(World world) {

    }

    /**
     * 初始化世界构建（添加模型）
     */
    @Override
    protected void initWorld(World world) {
        world.compileAllObjects();
    }

    /**
     * 触屏事件分发
     */
    @Override
    protected boolean onTouch(MotionEvent event, World world, FrameBuffer fb) {
        return false;
    }

    /**
     * 更新元素状态
     */
    @Override
    protected void update(World world, FrameBuffer fb, long elapsedTimeMS) {

    }

}
