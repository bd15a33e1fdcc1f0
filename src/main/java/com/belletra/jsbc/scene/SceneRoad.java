/*
 * Sets up and runs the 3D race scene. initWorld loads the preload resources, builds the Race from
 * the current runtime race descriptor, and creates the sky from that race's environment tag. It
 * then compiles all objects and pre-warms textures. When creation finishes, onCreate posts message
 * 3404 to the main-thread handler. Each frame, updates, touches, messages and post-draw calls go
 * to the current race when one exists, and beforeRender updates the sky. onDestroy tears down the
 * race before the parent scene, and clearOthers destroys the sky singleton.
 */
package com.belletra.jsbc.scene;

import android.opengl.ETC1Util;
import android.view.MotionEvent;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.view2d.dialog.Loading;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

/**
 * feature：游戏进行场景<br>
 *
 */
public final class SceneRoad extends Scene3D {
    private Sky mSky;// 天空盒
    private World mWorld;
    private FrameBuffer mFrameBuffer;

    /**
     * 当前的游戏场景
     */
    private Race mCurrentRace;

    /**
     * 构造函数
     *
     * @param sceneId
     * @param gameContext
     */
    public SceneRoad(int sceneId, GameContext gameContext) {
        super(sceneId, gameContext);

        mWorld = gameContext.getWorld();
        mFrameBuffer = gameContext.getFrameBuffer();
        // 禁止3D动画
        enableAnimation(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 加载完成: RaceActivity closes the loading screen and starts the countdown
        WooUtils.mainThreadHandler.sendEmptyMessage(3404);
    }

    @Override
    public void beforeRender() {
        mSky.update(mWorld, mFrameBuffer);
    }

    @Override
    public void handleMsg(int msgType, Object[] value, World world, FrameBuffer fb) {
        super.handleMsg(msgType, value, world, fb);

        if (mCurrentRace != null) {
            mCurrentRace.handleMessage(msgType, value);
        }
    }

    @Override
    public void onDestroy() {
        if (mCurrentRace != null) {
            mCurrentRace.onDestroy();
            mCurrentRace = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike the other callbacks, onPause and onResume call the race without a null check, so
        // they rely on initWorld having built it.
        mCurrentRace.onPause();
    }

    @Override
    public void onPostDraw(World world, FrameBuffer frameBuffer, long elapsedMS) {
        if (mCurrentRace != null) {
            mCurrentRace.onPostDraw(world, frameBuffer, elapsedMS);
        }
    }

    @Override
    public void onResume() {
        // The race resumes before the parent scene, the reverse of the order in onPause.
        mCurrentRace.onResume();
        super.onResume();
    }

    /**
     * 扩展清除资源，同时销毁天空
     */
    @Override
    protected void clearOthers() {
        super.clearOthers();
        // Sky is a static singleton, so destroying it here also clears it for the next
        // createSingleton call.
        Sky.getSingleton().destroy();
    }

    /**
     * 初始化摄像机
     */
    @Override
    protected void initCamera(World world) {

    }

    /**
     * 初始化灯光
     */
    @Override
    protected void initLights(World world) {
        // 设置光源
        world.setAmbientLight(255, 255, 255);
    }

    /**
     * 初始化世界构建（添加模型）
     */
    @Override
    protected void initWorld(World world) {
        // 测试输出，判断是否支持ETC1
        WLog.d("etc1 supported: " + ETC1Util.isETC1Supported());

        // Preloading comes first so its resources are available when the race is built. initSkyBox
        // must follow initRace because it reads mCurrentRace's race data.
        preload();
        // 创建Race
        initRace();
        // 初始化天空盒 需要在创建Race之后
        initSkyBox();

        // Compiling and pre-warming come last so they include everything registered by the steps
        // above.
        world.compileAllObjects();
        TextureManager.getInstance().preWarm(mFrameBuffer);

        WLog.d("finish init world!");
    }

    /**
     * 触屏事件分发
     */
    @Override
    protected boolean onTouch(MotionEvent event, World world, FrameBuffer fb) {
        // With no race, the touch is reported as unhandled.
        return mCurrentRace != null ? mCurrentRace.dispatchTouchEvent(event) : false;

    }

    /**
     * 更新元素状态
     */
    @Override
    protected void update(World world, FrameBuffer fb, long elapsedTimeMS) {
        // 当前场景中的所有System更新自己
        if (mCurrentRace != null) {
            mCurrentRace.update(elapsedTimeMS);
        }
    }

    private String getPreloadResourceFile() {
        return "preload/preload.xml";

    }

    /**
     * 根据当前的比赛描述创建Race
     **/
    private void initRace() {
        RaceDescriptor desc = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor();
        // 创建Race
        mCurrentRace = RaceManager.buildRace(this, desc);

    }

    /**
     * 创建天空盒
     */
    private void initSkyBox() {
        // 创建天空
        Sky.createSingleton(mCurrentRace.getRaceData().env.skyTag, Sky.SkyType.SKY_BOX);
        mSky = Sky.getSingleton();
    }

    /**
     * 预加载部分资源
     */
    private void preload() {
        Res.group.load(getPreloadResourceFile());
        // Reports loading progress as 5 once the preload group has loaded.
        Loading.setProgess(5);

        // 创建爆炸使用
        Object3D sphere = Primitives.getSphere(10);
        // Registers a radius-10 sphere under the name "baozha" in the shared object store, so it
        // can be looked up later by that name.
        Res.object3d.add("baozha", sphere);
    }
}
