/*
 * Drives the character-selection screen of a racing game, where a swipeable card carousel picks
 * one of five characters. The player can unlock, upgrade or max-level a character, buy coins and
 * energy, and open time-limited gift offers. Unlocks and level-ups are paid either by deducting
 * in-game props or through the PaymentJoy charge flow, whose callback finishes the work. The
 * carousel's selection change, and the buttons, route through OnViewChange and updateAttribute,
 * which redraw the level bars, price panels and buttons from PlayerInfo and Init.ALL_PLAYER. A
 * delayed Handler loop repaints the coin, diamond and energy counters about once a second until
 * onDestroy sets formExit.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;
import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.resource.Res;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.LinearLayout2;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.PreLoad_3d_Activity;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.dialog.BuyCoinDiamond;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.BuySuccess;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.LackOfCoin;
import com.belletra.jsbc.view2d.dialog.LackOfCoin_unlock;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.dialog.Tip_buy_player_car;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.Player;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.CircularImageView;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.Timer;
import com.belletra.jsbc.view2d.util.Tools;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.pay.ItemPayInfo;
import com.belletra.thirdparty.pay.PayResult;

public class SelectPlayer extends BaseActivity implements
        android.view.View.OnClickListener {
    Context context;
    /**
     * Digit images for the top counters, indexed by digit value 0 to 9, so Util.setImageNum can
     * build a number from one image per digit.
     */
    public static int[] NumTopID = {
            R.drawable.num_top_0,
            R.drawable.num_top_1,
            R.drawable.num_top_2,
            R.drawable.num_top_3,
            R.drawable.num_top_4,
            R.drawable.num_top_5,
            R.drawable.num_top_6,
            R.drawable.num_top_7,
            R.drawable.num_top_8,
            R.drawable.num_top_9
    };
    /**
     * Digit images for the smaller bottom labels such as upgrade and unlock prices, also indexed
     * by digit value 0 to 9.
     */
    public static int[] NumBottomID = {
            R.drawable.num_bottom_0,
            R.drawable.num_bottom_1,
            R.drawable.num_bottom_2,
            R.drawable.num_bottom_3,
            R.drawable.num_bottom_4,
            R.drawable.num_bottom_5,
            R.drawable.num_bottom_6,
            R.drawable.num_bottom_7,
            R.drawable.num_bottom_8,
            R.drawable.num_bottom_9
    };

    /**
     * Index of the character the carousel currently shows, owned or not; PlayerInfo.PLAYER_ID
     * follows it only for owned characters, through recordIndex.
     */
    private int mPlayerIndex;

    /**
     * Runs the repeating counter refresh posted by updateShow on the thread that created the
     * activity.
     */
    private Handler mAniHandler = new Handler();
    /**
     * Makes the first counter refresh run after 10 ms instead of the usual 1000 ms, so the numbers
     * appear almost at once on entry.
     */
    private boolean firstShow = true;

    /**
     * Returns to MainActivity and finishes this screen; onBackPressed also routes here with a null
     * view.
     */
    public void back(View view) {
        SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
        Intent intent = new Intent(SelectPlayer.this, MainActivity.class);
        startActivity(intent);
        Init.DontPauseBGMusic = true;
        finish();
    }

    /**
     * Set in onCreate and cleared in onDestroy, so static paths such as unLockProcess refresh this
     * screen only while it exists.
     */
    public static SelectPlayer Instance;
    CircularImageView playerPannel;

    /**
     * key is -1 for left and 1 for right; the carousel rotates itself and reports the new card
     * through CircularView.selecteChanged.
     */
    private void click_LR(int key) {
        playerPannel.click_LR(key);
    }

    public void clickLeft(View view) {
        click_LR(-1);
    }

    public void clickRight(View view) {
        click_LR(1);
    }

    /**
     * Moves on to car selection only when the selected character is owned or the buy tip was
     * already closed for this card; otherwise it offers the unlock instead of moving on.
     */
    public void click_next(View view) {
        SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
        boolean has = Util.hasPlayer(playerPannel.selected());
        if (!has && !Tip_buy_player_car.initTipBuyPlayerClosed) {
            TipInfo.CallBack callBack = new TipInfo.CallBack() {
                @Override
                public void call() {
                    // Snaps the carousel back to PLAYER_ID, which recordIndex updates only for
                    // owned characters, so closing the dialog returns to the last owned character.
                    showPlayer(PlayerInfo.getInstance().PLAYER_ID);
                }
            };
            // Shows the shortfall dialog when the player lacks the coin or diamond price, and the
            // purchase tip otherwise; money-priced characters always count as affordable here.
            if (!haveEnoughMoney_UnLock(mPlayerIndex))
                new LackOfCoin_unlock(this, Tip_buy_player_car.TipMode.Player,
                        mPlayerIndex, callBack).show();
            else
                new Tip_buy_player_car(this, Tip_buy_player_car.TipMode.Player,
                        mPlayerIndex, callBack).show();
        } else {
            Init.DontPauseBGMusic = true;
            Intent intent = new Intent(getApplicationContext(),
                    SelectCar.class);
            startActivity(intent);
            finish();

            // Stops the voice clip of the character that was showing, which OnViewChange started.
            SoundPlayer.getSingleton().stopSound(
                    SelectMapConfig.playerSounds[mPlayerIndex]);
        }

    }

    /**
     * Disables the button even when nothing happens, so repeated taps do nothing; the screen
     * closes only for an owned character.
     */
    public void next(View view) {
        if (!Console.isShowingPay) {
            view.setEnabled(false);
            if (Util.hasPlayer(mPlayerIndex)) {
                finish();
                Init.DontPauseBGMusic = true;
            }
        }
    }

    /**
     * Ignored while a payment screen is showing, which prevents a second charge from starting over
     * the first.
     */
    public void unlock_button(View view) {
        if (!Console.isShowingPay) {
            SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
            unLockPlayer(mPlayerIndex);
        }
    }


    /**
     * Buys the top level for real money through PaymentJoy; the level is raised only when the
     * charge callback reports success.
     */
    public void fullLevel_button(View view) {
        // Copies the index into a final local so the callback upgrades the character that was
        // shown at click time, even if the carousel moves before payment ends.
        final int mPlayerIndex = this.mPlayerIndex;
        final View button = view;
        SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
        int cp1 = AppConfig.CP.P13_4.ordinal();
        int cp2 = AppConfig.CP.P12_8.ordinal();
        // Charge point per character index: indexes 0 to 2 use the P13_4 ordinal and indexes 3 and
        // 4 use P12_8, matching the 4 and 8 price images chosen in updateAttribute.
        int[] money = new int[]{cp1, cp1, cp1, cp2, cp2};
        PaymentCb callBack = new PaymentCb() {
            @Override
            public void PaymentResult(int i, String[] strings) {
                // A result code of 1 counts as success; any other code leaves the level unchanged.
                if (1 == i) {
                    button.setEnabled(false);
                    new BuySuccess(MainActivity.curActivity,
                            BuySuccess.SuccessType.upgrade).show();
                    Player curPlayer = Init.ALL_PLAYER.get(mPlayerIndex);
                    PlayerInfo.Info info = PlayerInfo.getInstance();
                    //升满级接口
                    info.setPlayerLevel(mPlayerIndex,
                            curPlayer.getAcc_time().length - 1, true);
                    // Saves before refreshing, so the new level is saved even if the screen is
                    // gone by then.
                    Init.save(getApplicationContext());
                    updateAttribute();
                }
            }

        };
        PaymentJoy instance = PaymentJoy.getInstance(callBack);
        PaymentParam param = new PaymentParam(money[mPlayerIndex]);
        instance.startCharge(MainActivity.getCurActivity(), param);
    }

    /**
     * Raises the shown character by one level for coins, priced from getEnhancePrice at the
     * current level; at max level it only refreshes the view.
     */
    public void under_level_botton(View view) {

        //升级接口
        if (PlayerInfo.getInstance().getPlayerLevel(mPlayerIndex) < Init.ALL_PLAYER
                .get(mPlayerIndex).getAcc_time().length - 1) {
            int nowLevel = PlayerInfo.getInstance().getPlayerLevel(mPlayerIndex);
            int mymoney = PlayerInfo.getInstance().getMoney();
            // enhancePrice is indexed by the current level, so the cost to reach level n + 1 is
            // stored at index n.
            int myprice = Init.ALL_PLAYER.get(mPlayerIndex)
                    .getEnhancePrice()[nowLevel];
            // With 500 coins and a price of 800 the else branch runs and the dialog is given the
            // shortfall 300; with 800 or more, the price is deducted and the level raised.
            if (mymoney >= myprice) {
                PlayerInfo.getInstance().setMoney(mymoney - myprice);
                PlayerInfo.getInstance().setPlayerLevel(mPlayerIndex, nowLevel + 1, true);
                Init.save(this);
                //升级成功面板
                new BuySuccess(MainActivity.curActivity, BuySuccess.SuccessType.upgrade).show();
            } else {
                //金币不足面板
                new LackOfCoin(MainActivity.curActivity, EveryDay_task.PropType.coin, myprice - mymoney)
                        .show();
            }
        }
        // Runs whatever the outcome, which also replays the character's voice clip and redraws
        // buttons and prices.
        OnViewChange(mPlayerIndex);
    }

    public void buyCoins(View view) {
        SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
        new BuyCoinDiamond(MainActivity.curActivity).show();
    }

    /**
     * getIsMaxTili returns 1 for unlimited energy, so the buy dialog opens only when energy is
     * limited; otherwise a toast says no purchase is needed.
     */
    public void buyEnergy(View view) {
        if (PlayerInfo.getInstance().getIsMaxTili()!= 1) {
            SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
            new BuyManual(this).show();
        } else {
            Toast.makeText(MainActivity.curActivity, "已经拥有无限体力，无需购买！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void EveryDay_task(View view) {
        SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
        EveryDay_task.Instance(this).show();
    }

    /**
     * Wraps a callback so the view becomes invisible first and the optional next callback runs
     * after it; a null callback just hides the view.
     */
    public static TipInfo.CallBack CallBackInvisible(final View v, final TipInfo.CallBack callback) {
        TipInfo.CallBack callBack = new TipInfo.CallBack() {
            @Override
            public void call() {
                v.setVisibility(View.INVISIBLE);
                if (callback != null) {
                    callback.call();
                }
            }
        };
        return callBack;
    }

    public static TipInfo.CallBack CallBackInvisible(View v) {
        return CallBackInvisible(v, null);
    }

    /**
     * Chains two hides, so a finished right-hand offer hides its gift icon and then the countdown
     * view.
     */
    public void gift_Right(View view) {
        SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
        TipInfo.CallBack call0 = CallBackInvisible(findViewById(R.id.showing_time));
        TipInfo.CallBack call = CallBackInvisible(findViewById(R.id.timming_gift_Right), call0);
        new Time_limited_buying_independent(context, 1, call).show();
    }

    public void gift_Left(View view) {
        SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
        TipInfo.CallBack call = CallBackInvisible(findViewById(R.id.timming_gift_Left));
        new Time_limited_buying_independent(context, 2, call).show();
    }

    @Override
    public void onBackPressed() {
        SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
        back(null);
    }

    /**
     * Expects each clickable card view to carry its player index as an Integer tag; the cast fails
     * on any other tag type.
     */
    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        showPlayer(pos);
    }

    /**
     * Wires up the screen in a set order: sounds and the incoming intent first, then the carousel
     * and counters, then gift offers, timers, animations and first-run tips.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_player);
        Instance = this;
        formExit = false;
        context = this;
        // Checks only the first clip, since the six clips are always registered together; this
        // keeps them from being added again on later visits.
        if (!SoundPlayer.getSingleton().hasSound(R.raw.role_1datouerzi)) {
            SoundPlayer.getSingleton().addSound(R.raw.role_1datouerzi);
            SoundPlayer.getSingleton().addSound(R.raw.role_2feixingyuan);
            SoundPlayer.getSingleton().addSound(R.raw.role_3moshushi);
            SoundPlayer.getSingleton().addSound(R.raw.role_4yuhangyuan);
            SoundPlayer.getSingleton().addSound(R.raw.role_5superman);
            SoundPlayer.getSingleton().addSound(R.raw.upgrade_juese);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        advanceHandler();
        Init.ReadPlayer(getApplicationContext());

        int[] PicId = {
                R.drawable.xuanren_kapai_saicheshou,
                R.drawable.xuanren_kapai_feixingyuan,
                R.drawable.xuanren_kapai_moshushi,
                R.drawable.xuanren_kapai_yuhangyuan,
                R.drawable.xuanren_kapai_chaoren
        };

        // The starting card comes from PLAYER_ID, which advanceHandler may already have set to a
        // suggested owned character from the race screen.
        playerPannel = new CircularView(this, PicId, 0.75f, initShowingId());
        ((RelativeLayout) findViewById(R.id.playerPannel)).addView(playerPannel);

        OnViewChange(initShowingId());
        addDate2ScrollView();
        // Starts the self-repeating counter refresh, which stops once formExit is true.
        updateShow();

        // Shows a recommended gift offer once after a level finishes, and only when no first-task
        // tip is pending; formType 1 and 2 tie the offer to the right and left gift icons, and any
        // other type gets no hide callback.
        if (Time_limited_buying_independent.levelFinishShowing
                && Tools.showControlWindow() && !FirstTaskTip()) {
            int formType = Time_limited_buying_independent.getRecommend();
            TipInfo.CallBack call = null;
            if (formType == 1) {
                call = CallBackInvisible(findViewById(R.id.timming_gift_Right));
            } else if (formType == 2) {
                call = CallBackInvisible(findViewById(R.id.timming_gift_Left));
            }
            new Time_limited_buying_independent(context, formType, call).show();
            // Clears the flag so the offer does not pop up again on the next visit until another
            // level finishes.
            Time_limited_buying_independent.levelFinishShowing = false;
        }
        
        Res.init(getApplicationContext());
        // Loads textures and sounds for the 3D race on a background thread while the player is
        // still choosing.
        new Thread(new Preloader()).start();

        View every_duty_note = findViewById(R.id.duty_note);
        EveryDay_task.setEveryDayduty_note(every_duty_note);
        EveryDay_task.checkConditionAll();
        initGitShowing(this, 1, R.id.timming_gift_Right, R.id.gift_btn,
                R.drawable.xuanren_tuhaolibao);
        initGitShowing(this, 2, R.id.timming_gift_Left, R.id.gift_btn_Left,
                R.drawable.xuanren_zuanshilibao);

        // 礼包持续时间
        if (Time_limited_buying_independent.getPurchaseState()[1] != 1) {
            // Runs only while the gift at purchase slot 1 is unbought; once bought, the countdown
            // view is hidden instead.
            View neawPlayerGif = findViewById(R.id.newplayer_gift_quan);
            // 100 full turns over 1000 × 60 × 5 = 300000 ms give a slow, steady spin of one turn
            // every 3 seconds, repeated without end.
            AnimationEffect.setRotateAni(neawPlayerGif, 0f, 360f * 100, 1000L * 60 * 5, 1,
                    Animation.INFINITE, true);

            Timer.start(Timer.getTimeView(this));
        } else {
            findViewById(R.id.showing_time).setVisibility(View.INVISIBLE);
        }
        // A start time of 0 means no offer timer was recorded yet, so the current time becomes the
        // start once.
        if (Time_limited_buying_independent.startTime == 0) {
            Time_limited_buying_independent.recordCurrentTime();
        }

        //引导左右文字
        View left = findViewById(R.id.left);
        View right = findViewById(R.id.right);
        AnimationEffect.setTransAni(left, 0, -30, 0, 0, 1000L);
        AnimationEffect.setTransAni(right, 0, 30, 0, 0, 1000L);
        //提示信息呼吸
        AnimationEffect.setBreathAni(every_duty_note, 0.8f, 1.05f);
        AnimationEffect.setBreathAni(findViewById(R.id.fullLevel_btn), 0.93f, 1.00f);
        // Reset so the buy tip can appear again for the first card shown.
        Tip_buy_player_car.initTipBuyPlayerClosed = false;
        newPlayerTip();

    }

    /**
     * Runs off the main thread, so the two preload calls must not touch views.
     */
    class Preloader implements Runnable {
        @Override
        public void run() {
            PreLoad_3d_Activity.preloadTextures();
            PreLoad_3d_Activity.loadSound();
        }

    }

    /**
     * Shows an unbought gift by setting its button image, and hides the whole gift group once that
     * offer's purchase state is 1.
     */
    public static void initGitShowing(Activity activity, int formType,
                                      int root, int btn, int resid) {
        boolean have_gift1 = Time_limited_buying_independent.getPurchaseState()[formType] == 1;
        if (!have_gift1) {
            View gift1 = activity.findViewById(btn);
            gift1.setBackgroundResource(resid);
        } else {
            activity.findViewById(root).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The character to show at start, taken from the saved current player.
     */
    private int initShowingId() {
        return PlayerInfo.getInstance().PLAYER_ID;
    }

    /**
     * First-run guide: two tip images shown one after the other, and the first-enter flag is saved
     * only when the second tip's callback runs, so closing the app in between shows both again.
     */
    private void newPlayerTip() {
        if (!LocalDB.readData("SelectPlayer_tip_FirstEnter").equals("1")) {
            TipInfo.CallBack callBack = new TipInfo.CallBack() {
                @Override
                public void call() {
                    TipInfo.CallBack Callback = new TipInfo.CallBack() {
                        @Override
                        public void call() {
                            // Saved inside the second tip's callback, so the guide counts as seen
                            // only after both images were shown.
                            LocalDB.saveData("SelectPlayer_tip_FirstEnter", "1");
                        }
                    };
                    new TipInfo(MainActivity.curActivity,
                            R.drawable.xinshouyindao_dating2, Callback).show();
                }
            };
            new TipInfo(this, R.drawable.xinshouyindao_dating1, callBack)
                    .show();
            AudioPlayer.getSingleton().start();
        } else {
            newPlayerTip2();
        }
    }

    /**
     * True while the daily-task tip has not been marked as seen; onCreate uses it to hold back the
     * gift offer so two pop-ups do not overlap.
     */
    public static boolean FirstTaskTip() {
        return !LocalDB.readData("SelectPlayer_tip_FirstTask").equals("1");
    }

    /**
     * Shows the daily-task tip only when task condition 0 holds and the tip was not seen; its
     * callback opens the task dialog and records the tip as seen.
     */
    private void newPlayerTip2() {
        if (EveryDay_task.conditional(0)
                && !LocalDB.readData("SelectPlayer_tip_FirstTask").equals(
                "1")) {
            TipInfo.CallBack callBack = new TipInfo.CallBack() {
                @Override
                public void call() {
                    EveryDay_task(null);
                    LocalDB.saveData("SelectPlayer_tip_FirstTask", "1");
                }
            };
            new TipInfo(this, R.drawable.xinshouyindao_renwu1,
                    R.drawable.xinshouyindao_meirirenwu, null, new TipInfo.Pos(665, 5),
                    callBack).show();
        }
    }

    /**
     * Each run reposts itself, first after 10 ms and then every 1000 ms, until formExit becomes
     * true in onDestroy.
     */
    public void updateShow() {
        mAniHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTili();
                updateZuan();
                updateMoney();
                // formExit is read before reposting, so the loop ends on the first tick after the
                // activity is destroyed.
                if (!formExit) {
                    updateShow();
                }
                firstShow = false;
            }
        }, firstShow ? 10 : 1000);
    }

    /**
     * Carousel subclass that links card selection to this activity's index and views.
     */
    private class CircularView extends CircularImageView {
        public CircularView(Context context, int[] PicId, float fix, int selected) {
            super(context, PicId, fix, selected);
        }

        @Override
        public void selecteChanged() {
            // Stops the previous character's clip before mPlayerIndex changes, since the old index
            // is needed to find that clip.
            SoundPlayer.getSingleton().stopSound(
                    SelectMapConfig.playerSounds[mPlayerIndex]);
            mPlayerIndex = selected();
            OnViewChange(mPlayerIndex);
        }
    }

    /**
     * Called on every carousel change and after upgrades: plays the character's clip, shows its
     * position guide, records the index and refreshes buttons and prices.
     */
    public void OnViewChange(int PlayerIndex) {
        SoundPlayer.getSingleton().playSound(
                SelectMapConfig.playerSounds[PlayerIndex]);
        int[] guideId = new int[]{
                R.drawable.xuanren_weizhi1,
                R.drawable.xuanren_weizhi2,
                R.drawable.xuanren_weizhi3,
                R.drawable.xuanren_weizhi4,
                R.drawable.xuanren_weizhi5};
        ImageView view = ((ImageView) findViewById(R.id.showingTipPic));
        // PlayerIndex must be 0 to 4 to index the five guide images and the voice clip table.
        view.setBackgroundResource(guideId[PlayerIndex]);
        recordIndex(PlayerIndex);
        updateAttribute();
        Tip_buy_player_car.initTipBuyPlayerClosed = false;
    }

    private void addDate2ScrollView() {
    }

    /**
     * Reads the extras of the launching intent; only a "race" source with a "suggest" value
     * changes state, by preselecting that character.
     */
    private void advanceHandler() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            String from = params.getString("from");
            if (from.equals("race")) {
                int firstShowIndex = 0;
                String num = params.getString("suggest");
                if (num != null) {
                    // The suggestion is a decimal string; for an owned character it also becomes
                    // PLAYER_ID, which initShowingId then reads.
                    firstShowIndex = Integer.parseInt(num);
                    recordIndex(firstShowIndex);
                }
                String type = params.getString("type");
                type.equals("challenge");
            } else if (!from.equals("challenge")) {
                from.equals("streng");
            }
        }
    }

    /**
     * Always tracks the shown index, but moves PLAYER_ID only for owned characters, so the saved
     * choice never points at a locked one.
     */
    private void recordIndex(int PlayerIndex) {
        mPlayerIndex = PlayerIndex;
        if (Util.hasPlayer(mPlayerIndex)) {
            PlayerInfo.getInstance().PLAYER_ID = mPlayerIndex;
        }
    }

    /**
     * 更新各角色的属性进度与等级显示
     */
    private void updateProcess() {
        // Updates all characters, not only the shown one, so each card's bars and level badge
        // match the saved levels.
        int len = Init.ALL_PLAYER.size();

        for (int i = 0; i < len; i++) {
            Player curPlayer = Init.ALL_PLAYER.get(i);
            int curLevel = PlayerInfo.getInstance().getPlayerLevel(i);
            // The three bars show the citie, acc and shield times at the current level, cast to
            // int.
            int[] num = new int[]{1, 1, 1};
            num[0] = (int) curPlayer.getCitie_time()[curLevel];
            num[1] = (int) curPlayer.getAcc_time()[curLevel];
            num[2] = (int) curPlayer.getShield_time()[curLevel];
            playerPannel.setProgress(i, num);

            boolean PlayerLocking;
            if (PlayerInfo.getInstance().player.contains(i))
                PlayerLocking = false;
            else {
                PlayerLocking = true;
            }
            // Badge value: 0 for a locked character, 6 at max level, otherwise level + 1; an owned
            // character at level 0 with max 4 shows 1, and at level 4 it shows 6.
            int maxLevel = curPlayer.getAcc_time().length - 1;
            if (PlayerLocking) {
                curLevel = 0;
            } else if (curLevel >= maxLevel) {
                curLevel = 6;
            } else {
                curLevel += 1;
            }

            playerPannel.setLevel(i, curLevel);
        }
        playerPannel.updateProgress();
        playerPannel.updateLevel();
    }

    /**
     * Switches the bottom panel between the unlock price for a locked character and the upgrade
     * and max-level buttons for an owned one, then sets the remaining-levels icon.
     */
    public void updateAttribute() {
        updateProcess();

        boolean has = Util.hasPlayer(mPlayerIndex);
        findViewById(R.id.unlock).setVisibility(has ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.buy_bottom).setVisibility(has ? View.VISIBLE : View.INVISIBLE);
        View light = findViewById(R.id.unlock_light);
        light.setVisibility(View.INVISIBLE);
        if (!has) {
            AnimationEffect.setLightExpendAni(light);
        } else {
            light.clearAnimation();
        }

        // Defaults give 1 - 0 = 1 for a locked character, so the icon below uses its second entry.
        int playerLevel = 0;
        int playerMaxLevel = 1;
        if (has) {
            Player curPlayer = Init.ALL_PLAYER.get(mPlayerIndex);
            playerLevel = PlayerInfo.getInstance().getPlayerLevel(
                    mPlayerIndex);
            playerMaxLevel = curPlayer.getAcc_time().length - 1;
            boolean showBtn = false;
            // At max level both the upgrade and max-level buttons are hidden, since there is
            // nothing left to buy.
            if (playerLevel < playerMaxLevel) {
                showBtn = true;
                int myGold = curPlayer.getEnhancePrice()[playerLevel];
                LinearLayout2 levelupTextView2 = (LinearLayout2) findViewById(R.id.upgrade_num);
                Util.setImageNum(levelupTextView2, this, myGold,
                        NumBottomID);
            }
            findViewById(R.id.upgrade).setVisibility(
                    showBtn ? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.fullLevel).setVisibility(
                    showBtn ? View.VISIBLE : View.INVISIBLE);
            // Button images by character index: indexes 0 to 2 show the 4 price and indexes 3 and
            // 4 the 8 price, the same split as the charge points in fullLevel_button.
            int[] priceId = new int[]{
                    R.drawable.xuanren_anniu_yijianmanji4,
                    R.drawable.xuanren_anniu_yijianmanji4,
                    R.drawable.xuanren_anniu_yijianmanji4,
                    R.drawable.xuanren_anniu_yijianmanji8,
                    R.drawable.xuanren_anniu_yijianmanji8};
            if (showBtn) {
                findViewById(R.id.fullLevel_btn).setBackgroundResource(
                        priceId[mPlayerIndex]);
            }
        } else {
            updatePrice(mPlayerIndex);
        }

        ImageView levelView = (ImageView) findViewById(R.id.upgrade_note_x);
        int levelIconId[] = new int[]{
                R.drawable.xuanren_renwu_weiwancheng,
                R.drawable.xuanren_renwu_1,
                R.drawable.xuanren_renwu_2,
                R.drawable.xuanren_renwu_3,
                R.drawable.xuanren_renwu_4,
                R.drawable.xuanren_renwu_5};
        // Index is the number of levels left, so it must stay in 0 to 5; with max level 5 and
        // level 2 the icon at index 3 is used, and at max level index 0 is used.
        levelView.setBackgroundResource(levelIconId[playerMaxLevel - playerLevel]);
    }

    private void updateMoney() {
        LinearLayout2 goldLinerLayout2 = (LinearLayout2) findViewById(R.id.buy_coin_num);
        int myGold = PlayerInfo.getInstance().getMoney();
        Util.setImageNum(goldLinerLayout2, this, myGold, NumTopID);
    }

    private void updateZuan() {
        LinearLayout2 layout_zuan = (LinearLayout2) findViewById(R.id.buy_diamond_num);
        int myZuan = PlayerInfo.getInstance().getZuan();
        Util.setImageNum(layout_zuan, this, myZuan, NumTopID);
    }

    /**
     * A value of 0 from getIsMaxTili draws the current energy followed by "/100" from digit
     * images; any other value shows the unlimited image in place of digits.
     */
    private void updateTili() {
        int myTili = PlayerInfo.getInstance().getNowTili();
        LinearLayout2 tiliLinerLayout2 = (LinearLayout2) findViewById(R.id.buy_energy_num);
        if (PlayerInfo.getInstance().getIsMaxTili()== 0) {
            Util.setImageNum(tiliLinerLayout2, this, myTili, NumTopID);
            // The cap is drawn from the fixed digits 1, 0, 0 after a slash, not read from data.
            Util.addImageNum(tiliLinerLayout2, this, R.drawable.num_top_slash,
                    NumTopID[1], NumTopID[0], NumTopID[0]);
        } else {
            tiliLinerLayout2.removeAllViews();
            ImageView iv = new ImageView2(context);
            iv.setBackgroundResource(R.drawable.xuanren_renwu_max);
            tiliLinerLayout2.addView(iv);
        }
    }

    /**
     * Hides all three price panels, then shows only the one for this character's pay type.
     */
    private void updatePrice(int PlayerId) {
        View unlock_coin = findViewById(R.id.unlock_coin);
        View unlock_money = findViewById(R.id.unlock_money);
        View unlock_diamond = findViewById(R.id.unlock_diamond);
        unlock_coin.setVisibility(View.INVISIBLE);
        unlock_money.setVisibility(View.INVISIBLE);
        unlock_diamond.setVisibility(View.INVISIBLE);

        EveryDay_task.PropType Prop = getPayType(PlayerId);
        int cost = getPayNum(PlayerId);
        LinearLayout2 Num = null;

        if (Prop == EveryDay_task.PropType.coin) {
            unlock_coin.setVisibility(View.VISIBLE);
            Num = (LinearLayout2) findViewById(R.id.unlock_coin_num);
        } else if (Prop == EveryDay_task.PropType.diamond) {
            unlock_diamond.setVisibility(View.VISIBLE);
            Num = (LinearLayout2) findViewById(R.id.unlock_diamond_num);
        } else if (Prop == EveryDay_task.PropType.money) {
            unlock_money.setVisibility(View.VISIBLE);
            // Money prices are first converted through AppConfig.T.money and shown as one
            // ready-made price image rather than as digits.
            cost = AppConfig.T.money(cost);
            int id = getDrawablesId(cost);
            if (id != -1) {
                findViewById(R.id.unlock_money_price).setBackgroundResource(id);
            }
            findViewById(R.id.unlock__zhe8).setVisibility(View.INVISIBLE);
            // Returns early because the money panel has no digit layout to fill.
            return;
        }
        if (Num != null) {
            Util.setImageNum(Num, this, cost, NumBottomID);
        }
    }

    /**
     * Maps a price to its image: 5, 8, 10 and 15 each have one; any other price returns -1, which
     * updatePrice treats as no image.
     */
    public static int getDrawablesId(int price) {
        int[] ids = new int[]{
                R.drawable.xuanren_jiage_5,
                R.drawable.xuanren_jiage_8,
                R.drawable.xuanren_jiage_10,
                R.drawable.xuanren_jiage_15 };
        int[] priceNum = new int[]{5, 8, 10, 15 };
        int drawableId = -1;
        for (int i = 0; i < priceNum.length; i++) {
            if (price == priceNum[i]) {
                drawableId = ids[i];
                break;
            }
        }
        return drawableId;
    }

    /**
     * Stops the offer countdown before the activity closes.
     */
    @Override
    public void finish() {
        Timer.stop();
        super.finish();
    }

    /**
     * Starts true and is set false in onCreate, so the counter loop runs only between creation and
     * destruction.
     */
    public static boolean formExit = true;

    /**
     * Clears static references to this screen and its views, and sets formExit so the refresh loop
     * ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Instance != null) {
            Instance = null;
        }
        formExit = true;
        EveryDay_task.saveFormData();
        if (EveryDay_task.every_duty != null) {
            EveryDay_task.every_duty = null;
        }
        if(git1_Icon!=null){
        	git1_Icon=null;
        }
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Rotates the carousel to the given index, which then calls selecteChanged.
     */
    private void showPlayer(int index) {
        playerPannel.click(index);
    }

    public static View git1_Icon;

    /**
     * 计费成功后发放奖杯
     */
    public class BuyCupResult extends PayResult {
        /**
         * Number of cups granted per purchase, read from pay item 401 when the object is built.
         */
        private int giveCup = 0;

        /**
         * Reads the item at construction, so the cup count is fixed before payment starts.
         */
        public BuyCupResult() {
            ItemPayInfo.PayItem mBuyPayItem = Item.getInstance().getPayItem(401);
            giveCup = mBuyPayItem.buyNum;
        }

        @Override
        public void paySuccess(String payIndex) {
            PlayerInfo.getInstance().setCup(
                    PlayerInfo.getInstance().getCup() + giveCup);
            Init.save(getApplicationContext());
            // Posts the toast through the decor view so it runs on the UI thread's queue.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SelectPlayer.this, "计费成功", Toast.LENGTH_SHORT).show();
                }
            });
            GivenForPay.getSingleton().handlePaySuccess(payIndex);
        }
    }

    /**
     * i is a character id from 1 to 4, since i - 1 indexes the four entries; id 1 costs 20000
     * coins, id 3 costs 100 diamonds, and ids 2 and 4 hold charge point ordinals.
     */
    public static int getPayNum(int i) {
        int[] nums = new int[]{20000, AppConfig.CP.P8_5.ordinal(),
                100, AppConfig.CP.P9_10.ordinal()};
        return nums[i - 1];
    }

    /**
     * Pay type by the same 1-to-4 id as getPayNum: 1 is coin, 3 is diamond, 2 and 4 are money.
     */
    public static EveryDay_task.PropType getPayType(int i) {
        EveryDay_task.PropType[] props = new EveryDay_task.PropType[]{EveryDay_task.PropType.coin,
                EveryDay_task.PropType.money, EveryDay_task.PropType.diamond, EveryDay_task.PropType.money};
        return props[i - 1];
    }

    /**
     * Money-priced ids go to the external charge; coin and diamond prices are deducted only when
     * the balance covers them, else the shortfall dialog opens.
     */
    public static void unLockPlayer(final int id) {
        EveryDay_task.PropType Prop = getPayType(id);
        int cost = getPayNum(id);
        if (Prop == EveryDay_task.PropType.money) {
            pay(cost, id);
        } else {
            int curNum = EveryDay_task.getPropNum(Prop);
            if (curNum >= cost) {
                EveryDay_task.setPropNum(Prop, -cost);
                unLockProcess(id);
            } else {
                new LackOfCoin(MainActivity.curActivity, Prop, cost - curNum)
                        .show();
            }
        }
    }

    /**
     * Returns true for money-priced ids, since the real-money charge decides those, and for prop
     * prices only when the balance covers the cost.
     */
    public static boolean haveEnoughMoney_UnLock(int id) {
        boolean result = true;
        EveryDay_task.PropType Prop = getPayType(id);
        if (Prop != EveryDay_task.PropType.money) {
            int cost = getPayNum(id);
            int curNum = EveryDay_task.getPropNum(Prop);
            if (curNum < cost) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Common end of every unlock: shows success, marks the character owned and current, refreshes
     * the screen if it still exists, then saves.
     */
    public static void unLockProcess(int id) {
        new BuySuccess(MainActivity.curActivity, BuySuccess.SuccessType.unlock)
                .show();

        // Adds the id to the owned set and sets it as the current player, so later hasPlayer
        // checks and PLAYER_ID see the unlock.
        PlayerInfo.getInstance().player.add(id);
        PlayerInfo.getInstance().PLAYER_ID = id;
        if (Instance != null)
            Instance.updateAttribute();
        Init.save(MainActivity.curActivity);
    }
    /**
     * Starts a real-money charge for the given charge point; the character is unlocked only when
     * the callback reports code 1.
     */
    private static void pay(int param, final int playerId) {
        PaymentCb callBack = new PaymentCb() {
            @Override
            public void PaymentResult(int i, String[] strings) {
                if (1 == i) {
                    unLockProcess(playerId);
                }
            }
        };
        PaymentJoy instance = PaymentJoy.getInstance(callBack);
        PaymentParam param1 = new PaymentParam(param);
        instance.startCharge(MainActivity.getCurActivity(), param1);
    }
}
