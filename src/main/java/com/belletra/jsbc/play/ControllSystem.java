/*
 * Steers the player car from either device tilt or screen touches by writing a turn direction and
 * turn multiplier into the car's move component. The constructor fetches the controller and move
 * components, applies the tilt settings, subscribes to message 3500 (mode switch) and touch
 * events, and registers the accelerometer. Sensor and touch callbacks each return early unless the
 * controller's controlType matches their mode. While the race is in START, update advances the
 * wheel and player animations held by CarFactory and, in touch mode, re-shows the control arrow
 * after a long pause without touches. onDestroy unregisters the sensor and drops the shared
 * references.
 */
package com.belletra.jsbc.play;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.play.components.ComController;
import com.belletra.jsbc.play.data.ControlConfig;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.view2d.game.GameViewManager;

/**
 * 汽车操控系统
 */
public class ControllSystem extends RaceGameSystem implements SensorEventListener, Race.MessageListener, Race.TouchListener {
    private static final int OPERATION_SENSOR = 0;
    private static final int OPERATION_TOUCH = 1;

    private static final long NOTIFY_CONTROL_TIME = 5000;// 提示手动控制的时间
    /**
     * Static, so the last constructed instance's move component is the one held here, and
     * onDestroy sets it to null.
     */
    public static ComMove mComMove;
    private SensorManager mSensorManager;
    private Sensor mAccSensor;
    private ComController mComController;

    // 手机 pitch <= 35°
    private static final float MAX_PITCH = (float) Math.toRadians(35);
    private float mAbsPitch;
    /**
     * Scales the tilt multiplier as absPitch / mMaxRotateDegree * (1 + this).
     */
    private float mAddedRotateMulit; // 附加的转弯倍率

    private boolean mDestroyed;

    /**
     * Divisor of the tilt multiplier; a zero here makes the multiplier infinite for any turning
     * tilt.
     */
    private float mMaxRotateDegree; // 转弯的最大手机角度
    /**
     * init overwrites this with 0, so any non-zero tilt starts a turn.
     */
    private float mStartRotateDegree = 6; // 开始转弯的手机角度,默认6度

    private boolean mStartRotate = false;
    /**
     * Counts accelerometer registrations; kept at 0 or 1 so registering and unregistering each
     * happen once.
     */
    private int mCount = 0;

    private long mTouchTime = 0;

    private int mScreenWidth; // 屏幕宽度, 用于判断touch位置

    /**
     * True means the next steering touch should hide the arrow hint; the posted runnable in update
     * sets it back to true after the arrow is re-shown.
     */
    private boolean needHideArrow = true;

    /**
     * Sum of update deltas since the last steering touch, compared with NOTIFY_CONTROL_TIME.
     */
    private long timeSinceLastTouch = 0;

    public ControllSystem(Race race, int controlMode) {
        super(race.getGameContext());

        GameEntity player = race.getRaceData().playerCar;
        mComController = (ComController) player.getComponent(Component.ComponentType.CONTROLLER);
        mComMove = ((ComMove) player.getComponent(Component.ComponentType.MOVE));

        mScreenWidth = Constant.screenWidthPx;

        mSensorManager = (SensorManager) player.getGameContext().getContext().getSystemService(Context.SENSOR_SERVICE);
        mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // 加速度传感器

        ControlConfig config = RuntimeGameInfo.getInstance().getControlConfig();
        init(controlMode, config.getRotateMulit(), config.getStartRotateDegree(), config.getMaxRotateDegree());

        // The id must match the case in handleMessage.
        race.registerMessageListener(3500, this);
        race.registerTouchListener(this);
        addSensor();

        // Loops the player animation over the range 0 to 0.134, advanced once per update.
        CarFactory.mPlayer.playAnimationReady(0,0.13422818f);
    }

    @Override
    public void handleMessage(int msgId, Object[] msgData) {
        switch (msgId) {
        case 3500:
            // msgData[0] must be an Integer: 0 selects tilt control, 1 selects touch control.
            int mode = (Integer) msgData[0];
            switchOperationMode(mode);

            break;
        default:
            throw new RuntimeException("错误的消息id: " + msgId);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;

        removeSensor();
        // removeSensor runs before the manager is nulled, because it needs the manager.
        setGameContext(null);
        mSensorManager = null;
        mAccSensor = null;

        mComMove = null;
        mComController = null;

        CarFactory.clear();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events are ignored after destroy and while touch mode is active.
        if (mDestroyed || mComController.controlType != OPERATION_SENSOR) {
            return;
        }
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            // Pitch is in degrees here; devicePitch is stored in radians and clamped to ±35°,
            // while handleSensor receives the unclamped degrees.
            float pitch = getPitch(event);
            mComController.devicePitch = (float) Math.toRadians(pitch);

            // Example: 50° is 0.873 rad, above MAX_PITCH 0.611, so it is stored as 0.611.
            if (mComController.devicePitch > 0 && mComController.devicePitch > MAX_PITCH) {
                mComController.devicePitch = MAX_PITCH;
            } else if (mComController.devicePitch < 0 && mComController.devicePitch < -MAX_PITCH) {
                mComController.devicePitch = -MAX_PITCH;
            }
            handleSensor(pitch);
            break;
        }
    }

    /**
     * 根据点击屏幕的左右两侧转弯
     */
    @Override
    public void onTouch(MotionEvent event) {
        if (mComController.controlType != OPERATION_TOUCH) {
            // 传感器操作 模式， 不应接受到touch event
            ZLog.d("ctrl", "use sensor, ingore touch");
            return;
        }
        // DOWN arms steering, later MOVE events keep steering by position, and UP clears the turn.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartRotate = true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            mStartRotate = false;
            mComMove.turnState = ComMove.TURN_NONE;
        } else if (mStartRotate) {
            // Example: with a screen width of 1080, a touch at x=500 steers left and one at x=540
            // steers right.
            if (isTouchingOnLeft(event)) {
                mComMove.turnState = ComMove.TURN_LEFT;
                // mTouchTime restarts only when the direction flips, not on every move event.
                if(mPreTurnState !=mComMove.turnState){
                    mTouchTime = 0;
                }
                mPreTurnState  = mComMove.turnState;
            } else {
                mComMove.turnState = ComMove.TURN_RIGHT;
                if(mPreTurnState != mComMove.turnState){
                    mTouchTime = 0;
                }  
                mPreTurnState = mComMove.turnState;
            }
            // Turn strength grows with speed: at 800 it is 0.5, at 1600 it is 1.0.
            mComMove.rotationMulit = 0.5f * mComMove.currentSpeed / 800.0f;
            if (needHideArrow) {
                needHideArrow = false;
                GameViewManager.getInstance().showControlArrow(false);
            }
            timeSinceLastTouch = 0;
        }

    }

    @Override
    public void reset() {
        mAbsPitch = 0;
        mComMove.turnState = ComMove.TURN_NONE;
        mComMove.rotationMulit = 1;
        mComController.devicePitch = 0;
    }
    /**
     * Last direction set by touch, used to detect a left/right flip.
     */
    private int mPreTurnState = ComMove.TURN_NONE;
    public void switchOperationMode(int mode) {
        mComController.controlType = mode;
        
        // Entering touch mode re-arms the hint so the first touch hides it and the idle timer
        // starts fresh.
        if (mComController.controlType == OPERATION_TOUCH) {
            needHideArrow = true;
            timeSinceLastTouch = 0;
        }
        // Drops any turn left over from the previous mode.
        clearRotate();
    }

    @Override
    public void update(long delta) {
        for (int i = 0; i < CarFactory.mLunTai.size(); i++) {
            if (CarFactory.mLunTai.get(i) != null) {
                CarFactory.mLunTai.get(i).update(delta);
            }
        }
        CarFactory.mPlayer.playAnimation();
        // The idle timer runs only after a touch has hidden the arrow.
        if (mComController.controlType == OPERATION_TOUCH && !needHideArrow) {
            timeSinceLastTouch += delta;
            if (timeSinceLastTouch > NOTIFY_CONTROL_TIME) {
                // 避免子线程执行ui相关的语句，所以这里放到了主线程
                WooUtils.mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GameViewManager.getInstance().showControlArrow(true);
                        needHideArrow = true;
                    }
                });
            }
        }
    }

    @Override
    protected boolean canUpdate(Race.State state) {
        return state == Race.State.START;
    }

    @Override
    protected void onFinishing() {
        // Clears steering so the car stops turning when the race finishes.
        reset();
    }

    private void addSensor() {

        if (mCount == 0) {
            mSensorManager.registerListener(this, mAccSensor, SensorManager.SENSOR_DELAY_GAME);
            mCount++;
            ZLog.d("sensor", "addSensor: " + mCount);
        } else {
            ZLog.d("sensor", "addSensor: has added! no add again!");
        }
    }

    /**
     * 计算转弯方向
     * 
     * @param pitch
     *            手机角度
     */
    private void calcRotateDirection(float pitch) {
        // Negative pitch turns left, positive turns right; zero never reaches here because
        // canRotate requires a value above the threshold.
        if (pitch < 0) {
            mComMove.turnState = ComMove.TURN_LEFT;
        } else {
            mComMove.turnState = ComMove.TURN_RIGHT;
        }
    }

    /**
     * 计算转弯倍率
     * 
     * @param absPitch
     *            手机倾斜角度,绝对值
     */
    private void calcRotateMulit(float absPitch) {
        mComMove.rotationMulit = 1;
        Debug.assertTrue(absPitch >= mStartRotateDegree);
        // Example: absPitch 15, max 30, added 0.2 gives 15 / 30 * 1.2 = 0.6.
        mComMove.rotationMulit = absPitch / mMaxRotateDegree * (1 + mAddedRotateMulit);
    }

    private boolean canRotate(float absPitch) {
        // Strict comparison: a tilt exactly at the threshold does not turn.
        return absPitch > mStartRotateDegree;
    }

    private void clearRotate() {
        mComMove.turnState = ComMove.TURN_NONE;
        mComMove.rotationMulit = 1;
    }

    /**
     * arcsin(asix/gravity) 由于数值关系 无法精确
     */
    private float getPitch(SensorEvent event) {
        // values[1] is the y-axis acceleration in m/s²; dividing by 10 approximates a fraction of
        // gravity, and clamping to ±0.999 keeps asin defined. Example: y=5 gives 0.5, then 30°;
        // y=12 clamps to 0.999, about 87.4°.
        float ratio = event.values[1] / 10.0f;
        if (ratio >= 1) {
            ratio = 0.999f;
        } else if (ratio <= -1) {
            ratio = -0.999f;
        }
        float pitch = (float) Math.asin(ratio);
        return (float) Math.toDegrees(pitch);
    }

    /**
     * 根据手机倾斜角度计算转弯
     * 
     * @param pitch
     */
    private void handleSensor(float pitch) {
        // The magnitude decides whether and how hard to turn; the sign decides the direction.
        mAbsPitch = Math.abs(pitch);

        if (canRotate(mAbsPitch)) {
            calcRotateMulit(mAbsPitch);
            calcRotateDirection(pitch);
        } else {
            clearRotate();
        }
    }

    /**
     * @param startRotateDegree
     *            暂不支持
     */
    private void init(int operationMode, float rotateMulit, float startRotateDegree, float maxRotateDegree) {

        mComController.controlType = operationMode;

        mAddedRotateMulit = rotateMulit;
        // The startRotateDegree argument is ignored and the threshold is forced to 0.
        mStartRotateDegree = 0;
        mMaxRotateDegree = maxRotateDegree;

        ZLog.d("control", "added rotate mulit: " + mAddedRotateMulit);
        ZLog.d("control", "start rotate degree: " + mStartRotateDegree);
        ZLog.d("control", "max rotate degree: " + mMaxRotateDegree);

    }

    /**
     * 判断是否点在屏幕左方
     */
    private boolean isTouchingOnLeft(MotionEvent event) {
        // Integer division: a width of 1081 splits at x=540.
        return event.getX() < mScreenWidth / 2;
    }

    private void removeSensor() {
        if (mCount > 0) {
            mCount--;
            mSensorManager.unregisterListener(this, mAccSensor);
            // Unregisters this listener from the accelerometer and then from every sensor.
            mSensorManager.unregisterListener(this);
            ZLog.d("sensor", "removeSensor: " + mCount);
        }
    }
}
