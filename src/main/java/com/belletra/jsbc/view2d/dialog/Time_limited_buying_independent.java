/*
 * Shows a purchase dialog for one of five bundles with a shared ten-minute countdown, starts a
 * payment, and on success grants the bundle's rewards, records the purchase and refreshes the
 * selection screens. The constructor picks the background by bundle index, wires the two buttons,
 * and starts a one-second Handler loop that redraws the countdown until the static formExit flag
 * turns true. Purchase flags live in a static five-element array that is read from LocalDB at most
 * once and written back on every change. getRecommend and Recommend use those flags to choose
 * which bundle to offer next.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;
import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.EveryDay_task.PropType;
import com.belletra.jsbc.view2d.game.FinishNormal;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.Tools;

import java.util.Date;

/**
 * （独立代码）限时购买弹出界面
 * <p>
 * 每10分钟重置内部倒计时，所有窗口同步变化
 * <p>
 * 使用方法 <p>
 * 1.调用recordCurrentTime() 记录起始时间， <p>
 * 2.使用任意构造函数弹出窗口，尽量保证 formType 1~4分别代表20，15，10，8元的出现概率相等 <p>
 * <p>
 * <p>
 * 3.游戏结束后，如果是限时购买窗口，调用getRecommend() 方法，推荐一种未购买的，或 Recommend() 方法，弹出推荐的窗口， 不执行也没关系<p>
 *
 */
public class Time_limited_buying_independent extends Dialog {
    public View layout;
    Context context;


    /**
     * Built in initCallBack before any payment can start; pay hands it to PaymentJoy so that
     * payment results come back here.
     */
    PaymentCb callBack = null;

    /**
     * Index 0..4 into both the background table and the payment id table, which is why an
     * out-of-range id is replaced with 0 in the constructor.
     */
    private int formType = 0;// 对应该窗口的价格

    /**
     * LocalDB key under which the purchase flags are stored as text.
     */
    private static final String IDKey = "002_Time_limited_buying";
    /**
     * Length of the countdown period in seconds; showTime wraps the elapsed time by this amount.
     */
    private final int COUNTDOWN = 600;// 倒计时

    /**
     * Static, so every instance shares it: opening any window sets it false, and closing any
     * window sets it true, which also stops every running countdown loop.
     */
    public static boolean formExit = true;// 把窗口当成一个界面，静态变量为是否退出该界面
    public static boolean levelFinishShowing = false;// 限时购买是否关卡结束显示
    /**
     * Epoch seconds at the start of the current period; showTime moves it forward in steps of
     * COUNTDOWN so that all windows show the same remaining time.
     */
    public static long startTime = 0;// 起始时间

    TipInfo.CallBack callBack2;

    /**
     * Stays all zeros until getPurchaseState replaces it with the stored array.
     */
    private static int[] beenPurchased = new int[5];// 下标0~4，是否已购买（0，未，1，是）
    private static boolean loadData = false;// 是否已读入数据
    /**
     * Starting offset into the recommendation sequence used by getRecommend.
     */
    private static int recId = 0;

    /**
     * 构造函数
     * <p>
     * 每10分钟重置内部倒计时，各个窗口同步变化
     *
     * @param context
     * @param buyID   0 ~ 购买新手
     *                1 ~ 20元
     *                2 ~ 15元
     *                3 ~ 10元
     *                4 ~ 8元
     * @param back    购买窗口关闭后，或购买成功后，要执行的内容，可为空
     */
    public Time_limited_buying_independent(Context context, int buyID,
                                           TipInfo.CallBack back) {
        super(context, R.style.popup);

        handler = new Handler();

        this.context = context;
        this.callBack2 = back;
        // Must be false before updateCountDown schedules its first tick, otherwise the loop stops
        // after one redraw.
        formExit = false;

        setCanceledOnTouchOutside(false);

        setContentView(R.layout.time_limited_buying_independent);

        layout = this.getWindow().getDecorView();

        // Out-of-range ids fall back to the beginner bundle instead of throwing on the drawable
        // lookup below and the payment id lookup in the click handler.
        if (buyID < 0 || buyID > 4)
            buyID = 0;
        this.formType = buyID;
        int drawables[] = {R.drawable.xinshoulibao, R.drawable.xianshi20,
                R.drawable.xianshi15, R.drawable.xianshi10, R.drawable.xianshi8};// 主面板

        layout.findViewById(R.id.formBackground)
                .setBackgroundResource(drawables[buyID]);

        initOnClick();

        // The first scheduled redraw only happens one second later, so showTime below fills in the
        // text at once.
        updateCountDown();

        showTime();
    }

    @Override
    public void onBackPressed() {
        // Dismisses the dialog; this method is also reached from the close button and after a
        // successful purchase.
        super.onBackPressed();// 关闭窗口

        formExit = true;

        // Resumes the 3D game only when the race has not finished and the pause dialog is not on
        // screen, so closing this window overrides neither state.
        if (!FinishNormal.gameStateFinish && !MyDialogGamePause.IsShowing) {
            Handler3D.resumeGame();// 继续游戏
        }
    }

    private void initOnClick() {
        // The payment callback has to exist before the buy button can call pay.
        initCallBack();

        View back = layout.findViewById(R.id.back);
        View btn1 = layout.findViewById(R.id.btn);

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.getSingleton().playSound(R.raw.btn_voice);

                if (view.equals(back)) {
                    onBackPressed();
                }

                if (view.equals(btn1)) {
                    // Same order as the background drawables, so formType selects the matching
                    // product ordinal.
                    int[] payId = {AppConfig.CP.P5_1.ordinal(), AppConfig.CP.P1_20.ordinal(),
                            AppConfig.CP.P2_15.ordinal(), AppConfig.CP.P3_10.ordinal(),
                            AppConfig.CP.P4_8.ordinal()};

                    pay(payId[formType]);

                }
            }
        };

        back.setOnClickListener(listener);
        btn1.setOnClickListener(listener);
    }

    /*
     * 支付
     */
    private void pay(int payID) {
        // The result arrives later in callBack.PaymentResult rather than as a return value.
        PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(),
                new PaymentParam(payID));
    }

    private void initCallBack() {
        callBack = new PaymentCb() {
            @Override
            public void PaymentResult(int PaymentResultTYPE, String[] mStringarry) {
                // Only result type 1 is treated as success and any other value changes nothing;
                // the rewards below are chosen by the product id in mStringarry[0], compared with
                // the enum ordinal as text, not by formType.
                if (1 == PaymentResultTYPE) {
                    TipInfo.CallBack call = new TipInfo.CallBack() {
                        public void call() {
                            // Closing this window after the success dialog ends sets formExit and
                            // may resume the game.
                            onBackPressed();
                        }
                    };

                    // 购买成功
                    new BuySuccess(context, call).show();

                    // Persisted immediately through saveData.
                    setPurchaseState(formType, true);// 设为已购买

                    if (callBack2 != null)
                        callBack2.call();

                    // 更新车选界面
                    if (SelectPlayer.git1_Icon != null
                            && beenPurchased[0] == 1) {
                        // The icon changes only once slot 0, the beginner bundle, is recorded as
                        // bought.
                        SelectPlayer.git1_Icon
                                .setBackgroundResource(R.drawable.jiesuan_xianshiqianggou);
                    }

                    // 8元礼包不更新按钮
                    if (formType != 4) {
                        // 更新购买成功
                        View curBtn = layout.findViewById(R.id.btn);
                        // Bundles 0..3 get an obtained image and a button that no longer takes
                        // clicks; bundle 4 stays buyable.
                        curBtn.setBackgroundResource(R.drawable.qsqg_yihuode);
                        curBtn.setClickable(false);
                    }

                    // 添加道具
                    if (mStringarry[0].equals(AppConfig.CP.P5_1.ordinal() + "")) {
                        // 添加 2 x 的5种道具
                        EveryDay_task.setPropNum(PropType.accelerate, 2, false);
                        EveryDay_task.setPropNum(PropType.bubble, 2, false);
                        EveryDay_task.setPropNum(PropType.magnet, 2, false);
                        EveryDay_task.setPropNum(PropType.shield, 2, false);
                        EveryDay_task.setPropNum(PropType.missile, 2, false);

                        // 添加 1w 金币
                        EveryDay_task.setPropNum(PropType.coin, 10000, false);
                    } else if (mStringarry[0].equals(AppConfig.CP.P4_8.ordinal()
                            + "")) {
                        // 添加 10 x 的5种道具
                        EveryDay_task.setPropNum(PropType.accelerate, 10, false);
                        EveryDay_task.setPropNum(PropType.bubble, 10, false);
                        EveryDay_task.setPropNum(PropType.magnet, 10, false);
                        EveryDay_task.setPropNum(PropType.shield, 10, false);
                        EveryDay_task.setPropNum(PropType.missile, 10, false);

                        // 添加 20 钻石
                        EveryDay_task.setPropNum(PropType.diamond, 20, false);

                        // 添加 2w 金币
                        EveryDay_task.setPropNum(PropType.coin, 20000, false);

                        // 更新游戏内道具数量
                        try {
                            // A failure while refreshing the in-game counters is shown as a toast
                            // and swallowed, so the rewards already granted stay recorded.
                            Handler2D.updateItemNum(4);
                            Handler2D.updateItemNum(5);
                            Handler2D.updateItemNum(22);
                            Handler2D.updateItemNum(3);
                            Handler2D.updateItemNum(1);
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.curActivity,
                                    "更新道具数量出错，游戏继续！", Toast.LENGTH_SHORT).show();
                        }
                    } else if (mStringarry[0].equals(AppConfig.CP.P3_10.ordinal()
                            + "")) {
                        // 添加 5 x 的2种道具
                        EveryDay_task.setPropNum(PropType.accelerate, 5, false);
                        EveryDay_task.setPropNum(PropType.missile, 5, false);

                        // 添加 1w 金币
                        EveryDay_task.setPropNum(PropType.coin, 10000, false);

                        // 解锁赛车
                        PlayerInfo.getInstance().car.add(4);
                        PlayerInfo.getInstance().CAR_ID = 4;

                        // Refreshes the car selection screen only if it currently exists.
                        if (SelectCar.Instance != null)
                            SelectCar.Instance.updateAttribute();
                    } else if (mStringarry[0].equals(AppConfig.CP.P2_15.ordinal()
                            + "")) {
                        // 添加 200 钻石
                        EveryDay_task.setPropNum(PropType.diamond, 200, false);

                        // 解锁角色
                        PlayerInfo.getInstance().player.add(2);
                        PlayerInfo.getInstance().PLAYER_ID = 2;

                        if (SelectPlayer.Instance != null)
                            SelectPlayer.Instance.updateAttribute();
                    } else if (mStringarry[0].equals(AppConfig.CP.P1_20.ordinal()
                            + "")) {
                        // 添加 5 x 泡泡
                        EveryDay_task.setPropNum(PropType.bubble, 5, false);

                        // 添加 10 x 护盾
                        EveryDay_task.setPropNum(PropType.shield, 10, false);

                        // 解锁座驾
                        PlayerInfo.getInstance().car.add(5);
                        PlayerInfo.getInstance().CAR_ID = 5;

                        // 解锁角色
                        PlayerInfo.getInstance().player.add(3);
                        PlayerInfo.getInstance().PLAYER_ID = 3;

                        if (SelectPlayer.Instance != null)
                            SelectPlayer.Instance.updateAttribute();
                        if (SelectCar.Instance != null)
                            SelectCar.Instance.updateAttribute();
                    }

                    // 保存角色与车数据
                    Init.save(SelectMapConfig.preload_3d_activity);
                }
            }
        };
    }

    /**
     * 记录当前的时间戳
     * <p>
     * 构造函数之前！
     */

    public static void recordCurrentTime() {
        // Whole seconds since the epoch.
        startTime = new Date().getTime() / 1000;
    }

    private Handler handler;
    private void showTime() {
        TextView2 mTextView2 = (TextView2) layout.findViewById(R.id.countDown_time);

        // A non-positive start time means recordCurrentTime was never called, so the period starts
        // now.
        if (startTime <= 0) {
            recordCurrentTime();
        }

        // Example: startTime 1000 and now 2300 give 600 - 1300 = -700; the loop adds 600 twice to
        // reach 500 and moves startTime to 2200, so later calls start from the corrected period.
        long countDown = COUNTDOWN
                - (new Date().getTime() / 1000 - startTime);// 剩余时间

        while (countDown < 0) {
            countDown += COUNTDOWN;
            startTime += COUNTDOWN;
        }

        // Tools.secondFormat turns the remaining seconds into the displayed text.
        mTextView2.setText(Tools.secondFormat(countDown));

    }

    /**
     * 倒计时
     */

    private void updateCountDown() {
        // Reschedules itself every second on the Handler created in the constructor until formExit
        // becomes true.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTime();
                if (!formExit)
                    updateCountDown();
            }
        }, 1000);
    }

    public static void saveData() {
        // Serialises the whole flag array with Tools.toString; setPurchaseState calls this after
        // each change.
        LocalDB.saveData(IDKey, Tools.toString(beenPurchased));
    }

    /**
     * 获得是否购买的数据，下标0~4 ，需要时调用吧
     *
     * @return 1.已购买，0.未购买
     */
    public static int[] getPurchaseState() {
        // Loads at most once per process; later calls return the in-memory array, including
        // changes made since.
        if (!loadData) {
            loadData = true;
            String str = LocalDB.readData(IDKey);

            // An empty stored string keeps the default all-zero array.
            if (!str.equals("")) {
                beenPurchased = Tools.toIntArray(str);
            }
        }

        // Returns the live array, so callers that write to it change the in-memory flags.
        return beenPurchased;
    }

    /**
     * 设置是否购买
     *
     * @param key   位置
     * @param value 值（购买为 true）
     */
    public static void setPurchaseState(int key, boolean value) {

        // Keys outside 0..4 are ignored without error.
        if (key < 0 || key > 4)
            return;

        beenPurchased[key] = value ? 1 : 0;
        saveData();
    }

    /**
     * 循环获得一个未购买的窗口id
     *
     * @return id
     */
    public static int getRecommend() {
        if (!loadData) {
            getPurchaseState();
        }

        // Bundle 1 sits at every other position, so it is offered most often while it is unbought.
        int[] recommendMap = {1, 2, 1, 3, 1, 4};// 依次推荐的购买id

        if (recId >= recommendMap.length) {
            recId = 0;
        }

        // Scans the sequence once starting at recId and returns the first bundle not yet bought;
        // with recId 0 and only bundle 1 bought, it returns 2.
        for (int i = 0; i < recommendMap.length; i++) {
            int index = recommendMap[(recId + i) % recommendMap.length];

            if (beenPurchased[index] == 0) {
                return index;
            }
        }
        // Reached only when every bundle in the sequence is bought, in which case bundle 4 is
        // returned.
        recId++;
        return 4;
    }

    /**
     * 推荐限时购买
     *
     * @param context 窗口context
     * @return 该推荐窗口
     */
    public static Time_limited_buying_independent Recommend(Context context) {
        // Creates the window but does not show it; the caller must call show().
        return new Time_limited_buying_independent(context, getRecommend(),
                null);// 推荐窗口
    }

}
