/*
 * Runs the race camera. The constructor builds a follow-mode controller aimed at the player car,
 * or at the first NPC when the console's NPC view is on and NPCs exist. It installs that
 * controller as the shared main camera and as the world's camera. Each update advances the
 * controller unless messages 4300/4301 have paused it, then adds a random jitter. The jitter is
 * steady while the player's big-item effect is SHOWING, and decaying after the player's one-shot
 * shake flag, which this class consumes. reset clears both pause and shake state.
 */
package com.belletra.jsbc.play.camera;

import android.view.MotionEvent;

import com.belletra.f3d.camera.CameraController;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceData;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.data.CameraConfig;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

import java.util.Random;

/**
 * 游戏中相机系统
 */
public final class CameraSystem extends RaceGameSystem implements Race.MessageListener, Race.TouchListener {
    /** 撞击，用户有大道具特效时，屏幕的抖动时间 */
    private static final float SHAKE_TIME = 600;
    /** 屏幕每帧抖动幅度的最大值 */
    private static final int MAX_SHAKE_RANGE = 5;
    /**
     * Turns remaining shake time into a jitter range in degrees: the full 600 ms gives about 5,
     * falling linearly toward 0.
     */
    private static final float RATE = 0.008333334F;

    private Random mRandom = new Random(System.currentTimeMillis());

    /**
     * A negative value means no shake is pending; shaking runs only while this is above zero.
     */
    private float mShakeRemainTime = -1;

    private Camera mCamera;
    private CameraConfig mCameraConfig;
    private ComEffect mPlayerEffect;
    private ComModel3D mComModel;
    /**
     * Stops only the controller update; shake jitter is still applied while paused.
     */
    private boolean mPauseCamera;

    /**
     * 构造器
     */
    public CameraSystem(Race race) {
        super(race.getGameContext());
        RaceData raceData = race.getRaceData();
        // Kept so update() can poll and clear the player's effect flags every frame.
        mPlayerEffect = (ComEffect) raceData.playerCar.getComponent(Component.ComponentType.EFFECT);
        race.registerTouchListener(this);
        createCamera(race.getRaceData());
        // 4300: 暂停相机, 4301: 恢复相机
        race.registerMessageListener(4300, this);
        race.registerMessageListener(4301, this);
    }

    @Override
    public void handleMessage(int msgId, Object[] msgData) {
        switch (msgId) {
            case 4300: {
                mPauseCamera = true;
                break;
            }
            case 4301: {
                mPauseCamera = false;
                break;
            }
            default: {
                throw new RuntimeException("错误的消息ID: " + msgId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTouch(MotionEvent event) {
    }

    @Override
    public void reset() {
        super.reset();
        mShakeRemainTime = -1;
        mPauseCamera = false;
    }

    @Override
    public void update(long elapsedTime) {
        if (!mPauseCamera) {
            WooUtils.mainCamera.updateCamera(elapsedTime);
        }
        // 大道具使用起动效果
        if (mPlayerEffect.showBigItemEffect == ComEffect.SHOWING) {
            // A range of 2 gives each axis a random angle in [-1, 1) degrees this frame.
            shakeCamera(2.0f);
        }
        if (mPlayerEffect.showCameraShakeEffect) {
            // The flag is consumed here, so each trigger restarts the full 600 ms even if a shake
            // is already running.
            mShakeRemainTime = SHAKE_TIME;
            mPlayerEffect.showCameraShakeEffect = false;
        }
        if (mShakeRemainTime > 0) {
            shakeCamera(mShakeRemainTime * RATE);
            // With 16 ms frames the range goes 5.0, 4.87, 4.73 and so on; once the time drops to
            // zero or below, shaking stops until the next trigger.
            mShakeRemainTime -= elapsedTime;
        }
    }

    @Override
    protected boolean canUpdate(Race.State currentRaceState) {
        return true;
    }

    protected final void createCamera(RaceData raceData) {

        mComModel = null;
        // The NPC view needs at least one NPC; otherwise the camera follows the player car.
        if (Console.getInstance().isNpcCameraView() && raceData.npcNum > 0) {
            mComModel = (ComModel3D) raceData.npcCars[0].getComponent(Component.ComponentType.MODEL3D);
        } else {
            mComModel = (ComModel3D) raceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
        }

        // camera
        CameraController cameraController = new CameraController(new Camera(), new SimpleVector(), new SimpleVector());
        // Replaces the static main camera, so update() drives this controller.
        WooUtils.mainCamera = cameraController;
        mCamera = WooUtils.mainCamera.getCamera();
        getGameContext().getWorld().setCameraTo(mCamera);

        mCameraConfig = RuntimeGameInfo.getInstance().getCameraConfigManager().getCameraConfig("main");
        float cameraUpOffset = mCameraConfig.getCameraUpOffset();
        float cameraHeadingOffset = mCameraConfig.getCameraHeadingOffset();
        float look_ahead = mCameraConfig.getLookAhead();
        float cameraFov = mCameraConfig.getCameraFov();

        cameraController.setViewMode(CameraController.ViewModeType.FOLLOW);

        cameraController.followMode.init(mComModel, cameraFov, cameraUpOffset, cameraHeadingOffset, look_ahead);
    }

    private void shakeCamera(float range) {
        float p = mRandom.nextFloat();
        // nextFloat is in [0, 1), so each angle lies in [-range/2, range/2) degrees before
        // conversion to radians.
        float angleX = (p - 0.5f) * range;
        mCamera.rotateX((float) Math.toRadians(angleX));
        p = mRandom.nextFloat();
        float angleY = (p - 0.5f) * range;
        mCamera.rotateY((float) Math.toRadians(angleY));
        p = mRandom.nextFloat();
        float angleZ = (p - 0.5f) * range;
        mCamera.rotateZ((float) Math.toRadians(angleZ));
    }
}
