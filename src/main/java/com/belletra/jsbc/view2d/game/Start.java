/*
 * A translucent SurfaceView that sits on top of the race and runs a four-frame countdown (3, 2, 1,
 * go) on its own thread, playing a sound as each frame appears. surfaceCreated starts the thread
 * the first time; if the surface is created again mid-countdown, it redraws the frame for the time
 * already elapsed. The thread advances a millisecond counter by STEP per sleep and draws a new
 * bitmap each 1000 ms. It stops while the race activity is paused and retries a frame whose canvas
 * could not be locked. At the end it posts to the UI thread to hide the view, start the race logic
 * and re-enable touch.
 */
package com.belletra.jsbc.view2d.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.util.ThreadUtils;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.main.ActivityShare;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.util.Handler3D;

public class Start extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    public Start(Context context) {
        super(context);
        init(context);
    }

    /**
     * Index of the last frame attempted; -1 forces the current frame to be drawn on the next pass.
     */
    private int lastIndex = -1;

    @Override
    public void run() {
        counter = 0;
        // Four bitmaps give 4000 ms in 100 ms ticks; the frame is counter / 1000, so counter 2300
        // shows frame 2 ("1").
        while (counter < mBmpNum.length * 1000) // 总时间
        {
            int index = counter / 1000;
            // Pausing happens before drawing, so a frame is never shown while the activity is
            // paused.
            lockWhenActivityPause();
            if (lastIndex != index) {
                lastIndex = index;
                // 绘图成功 播放声音
                if (myDraw(mBmpNum[index])) {
                    PlaySound(index);
                } else {
                    // Draw failed: step back one tick and clear lastIndex so the same frame is
                    // retried. With counter 1000 it becomes 900, then the +100 below restores 1000
                    // and frame 1 is tried again.
                    counter -= STEP;
                    lastIndex = -1;
                    // 防止为负数
                    if (counter < 0) {
                        counter = 0;
                    }
                }
            }

            ThreadUtils.sleep(STEP);
            counter += STEP;
        }
        // Clearing hasStart lets a later surfaceCreated start a fresh countdown thread.
        hasStart = false;
        counter = 0;

        // Visibility and touch handling are view operations, so they are posted to the UI thread
        // rather than run on this worker thread.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
                Handler3D.startRace(); // 启动赛车逻辑
                GameViewManager.getInstance().enableTouch();
            }
        });
    }

    private boolean hasStart = false; // 防止重复启动View Drawing
    /**
     * Elapsed countdown time in ms. The worker thread writes it, and surfaceCreated reads it to
     * pick the frame to redraw.
     */
    private int counter = 0;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        WLog.d("startView surface changed!");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        WLog.d("startView surface created!");
        WLog.d("start startViewDrawingThread");
        // 如果已经运行过一次，就绘制当前的倒计时图片，防止闪屏
        if (hasStart) {
            // Redraws only the current frame and does not start a second thread.
            myDraw(mBmpNum[counter / 1000]);
        } else {
            hasStart = true;
            new Thread(this).start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        WLog.d("startView surface destroyed!");
    }

    /**
     * Tick length in ms, used both for the sleep and for the counter increment.
     */
    private static final int STEP = 100;
    private SurfaceHolder mHolder;

    /**
     * Screen size, swapped in init so that width is the longer side; myDraw centers bitmaps within
     * it.
     */
    private float mWidth, mHeight;
    private Bitmap[] mBmpNum;
    private Paint mPaint;
    private Matrix mMatrix;

    private void init(Context context) {

        mHolder = getHolder();
        mHolder.addCallback(this);

        mPaint = new Paint();

        mWidth = context.getResources().getDisplayMetrics().widthPixels;
        mHeight = context.getResources().getDisplayMetrics().heightPixels;
        // 保证横屏状态下，长宽的正确性
        if (mWidth < mHeight) {
            ZLog.d("view2d", "start view width < height");
            float tmp = mHeight;
            mHeight = mWidth;
            mWidth = tmp;
        }

        BitmapFactory.Options op = new BitmapFactory.Options();
        // Keeps bitmaps at their pixel size; all scaling happens in the matrix in myDraw.
        op.inScaled = false;

        // Array order must match the cases in PlaySound: index 0 is "3" and index 3 is "go".
        mBmpNum = new Bitmap[] {
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.game_star_3, op),
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.game_star_2, op),
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.game_star_1, op),
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.game_star_go, op) };

        // 设置画布透明
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        // Together with the translucent format, this places the surface above the other views so
        // only the countdown image covers the scene.
        setZOrderOnTop(true);

        mMatrix = new Matrix();
    }

    /**
     * Index 0 also plays the motor sound, and index 3 starts the background music as the countdown
     * ends; any other index plays nothing.
     */
    private void PlaySound(int index) {
        switch (index) {
            case 0:
                SoundPlayer.getSingleton().playSound(R.raw.three, false);
                SoundPlayer.getSingleton().playSound(R.raw.motor, false);
                break;
            case 1:
                SoundPlayer.getSingleton().playSound(R.raw.two, false);
                break;
            case 2:
                SoundPlayer.getSingleton().playSound(R.raw.one, false);
                break;
            case 3:
                SoundPlayer.getSingleton().playSound(R.raw.go, false);
                SoundPlayer.getSingleton().playSound(R.raw.gamestar_mom, false);
                ActivityShare.playBGMusic3D(); // 播放背景音乐
                break;
            default:
                break;
        }
    }

    /**
     * Blocks the countdown while the race activity is paused, until its resume calls notify on
     * Start.class. The flag is read under the same lock, so that notify cannot come in between.
     */
    private void lockWhenActivityPause() {
        synchronized (Start.class) {
            if (RaceActivity.mActivityPause) {
                ZLog.d("view2d", "wait RaceActivity");
                try {
                    Start.class.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false when lockCanvas gives null (surface not ready), which makes run retry the
     * frame. The bitmap is scaled and then centered; for example, width 1280, bitmap width 200 and
     * scale 1.5 give 300 scaled, so xTrans = 490.
     */
    private boolean myDraw(Bitmap bmp) {
        Canvas canvas = mHolder.lockCanvas();
        if (canvas == null)
            return false;

        // Clearing the whole surface to transparent first removes the previous number before the
        // new one is drawn.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mMatrix.reset();
        float x = ViewMeasureUtils.getScaleX(getContext());
        float y = ViewMeasureUtils.getScaleY(getContext());
        mMatrix.postScale(x, y);
        float xTrans = (mWidth - bmp.getWidth() * x) / 2;
        float yTrans = (mHeight - bmp.getHeight() * y) / 2;
        mMatrix.postTranslate(xTrans, yTrans);
        canvas.drawBitmap(bmp, mMatrix, mPaint);
        mHolder.unlockCanvasAndPost(canvas);

        return true;
    }
}
