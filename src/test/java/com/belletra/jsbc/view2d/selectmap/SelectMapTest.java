/*
 * Tests the level map: each level's type, stars and lock state, scrolling by drag, and the
 * briefing with its recommended car and item shop. Before a race starts, energy is checked and a
 * forced car offer appears. Gifts and shops open without granting anything unpaid. player() makes
 * a new save to edit, and open() writes it through Init.save and drops the in-memory player, so
 * the map loads exactly what was written. controller keeps the last map's controller so a test can
 * destroy it. Levels are addressed on screen by 1-based buttons and in the save by 0-based
 * indices.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.jsbc.GameTest;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.view2d.dialog.BuyCoinDiamond;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.Forced_checkpoints;
import com.belletra.jsbc.view2d.dialog.LackOfCoin;
import com.belletra.jsbc.view2d.dialog.SelectMapTip;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.Logic.PaymentConfig;
import com.telrelix.datoukart.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectMapTest extends GameTest {

    /**
     * Kept static so the last caller of open() can destroy its map and check that scheduled work
     * stops.
     */
    private static ActivityController<SelectMap> controller;

    /** A new player's save, to change before open() writes it. */
    private static PlayerInfo.Info player() {
        PlayerInfo.createSingleton(RuntimeEnvironment.getApplication());
        return PlayerInfo.getInstance();
    }

    /** Writes the save (if one was made) and starts the level map, which loads it. */
    private static SelectMap open() {
        // Only a save made by player() is written; without one, the map is built without writing
        // first.
        if (PlayerInfo.getInstance() != null) {
            Init.save(RuntimeEnvironment.getApplication());
            // Dropping the singleton makes the map read the player back from what Init.save wrote.
            PlayerInfo.destroy();
        }
        controller = Robolectric.buildActivity(SelectMap.class).setup();
        pass(0);
        return controller.get();
    }

    /** Opens the briefing of a level by tapping it on the map. */
    private static View brief(SelectMap map, int levelButton) {
        click(map, levelButton);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Both checks are needed: the latest dialog must be the briefing, and it must still be
        // open.
        assertTrue(tip instanceof SelectMapTip && tip.isShowing());
        return tip.getWindow().getDecorView();
    }

    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static int stripLeft(SelectMap map) {
        View strip = map.findViewById(R.id.selectMap_background);
        // The map scrolls by changing this strip's left margin, and 0 is the starting position.
        return ((ViewGroup.MarginLayoutParams) strip.getLayoutParams()).leftMargin;
    }

    /** Drags a finger across the map, below the levels. */
    private static void drag(SelectMap map, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // y = 420 keeps the drag away from the level buttons, so it scrolls rather than taps.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 420, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, 420, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, toX, 420, 0));
    }

    @Test
    public void mapShowsLevelTypesProgressAndStarsAndScrolls() {
        PlayerInfo.Info save = player();
        save.setMaxLevel(3);
        // Star indices are 0-based: index 0 is level 1 (three stars) and index 1 is level 2 (one
        // star).
        save.setLevelStars(0, 3);
        save.setLevelStars(1, 1);
        SelectMap map = open();

        // record/map.xml types: level 1 race, 2 and 6 elimination, 4 timing
        assertEquals(R.drawable.datidu_zijb, backgroundOf(map.findViewById(R.id.level1_btn)));
        assertEquals(R.drawable.datidu_zidl, backgroundOf(map.findViewById(R.id.level2_btn)));
        assertEquals(R.drawable.datidu_hongsj, backgroundOf(map.findViewById(R.id.level4_btn)));
        assertEquals(R.drawable.datidu_landl, backgroundOf(map.findViewById(R.id.level6_btn)));
        assertEquals(R.drawable.datidu_sanxing, backgroundOf(map.findViewById(R.id.level1_stars)));
        assertEquals(R.drawable.datidu_yixing, backgroundOf(map.findViewById(R.id.level2_stars)));
        // With maxLevel 3, level 4 is open but unplayed, so its stars are hidden.
        assertEquals(View.INVISIBLE, map.findViewById(R.id.level4_stars).getVisibility());

        assertEquals(0, stripLeft(map));
        // Dragging left by 200 pushes the strip to a negative margin.
        drag(map, 300, 100);
        assertTrue(stripLeft(map) < 0);
        drag(map, 100, 300);
        // Two drags right by 200 end at 0 rather than above it, so the margin stops at 0.
        drag(map, 100, 300);
        assertEquals(0, stripLeft(map));
    }

    @Test
    public void lockedLevelToastsAndOpenLevelShowsItsBriefing() {
        PlayerInfo.Info save = player();
        save.setMaxLevel(3);
        save.setLevelStars(2, 2);
        SelectMap map = open();

        // With maxLevel 3, level 5 is locked: the toast asks for level 4 first, and no briefing
        // opens.
        click(map, R.id.level5_btn);
        assertEquals("关卡未解锁！请先完成第4关!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SelectMapTip);

        View tip = brief(map, R.id.level3_btn);
        // setLevelStars(2, 2) gives level 3 two stars, so the second star shows and the third does
        // not.
        assertEquals(View.VISIBLE, tip.findViewById(R.id.Img_star2).getVisibility());
        assertEquals(View.INVISIBLE, tip.findViewById(R.id.Img_star3).getVisibility());
        assertEquals(R.drawable.guanqiazhunbei_jingsusai_biaoti, backgroundOf(tip.findViewById(R.id.gameType)));
        assertEquals(R.drawable.guanqiazhunbei_guoguantiaojian1, backgroundOf(tip.findViewById(R.id.threestar_condition)));
        // Tip_1 shows the value 120 for level 3's condition.
        assertEquals("120", ((TextView) tip.findViewById(R.id.Tip_1)).getText().toString());
        // level 3 recommends car 2, not owned: 40000 coins
        assertEquals(View.VISIBLE, tip.findViewById(R.id.pannelRight_car).getVisibility());
        assertEquals(R.drawable.guanqiazhunbei_lieyanzhanche_1, backgroundOf(tip.findViewById(R.id.Img_car)));
        // The car panel shows because the recommended car is not owned, and its price image is the
        // 40000 one.
        assertEquals(R.drawable.tanchuang_40000, backgroundOf(tip.findViewById(R.id.cost_icon)));

        // lt_back closes the briefing.
        click(tip, R.id.lt_back);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void briefingShopSellsItemBundlesForCoinsAndDiamonds() {
        PlayerInfo.Info save = player();
        save.car.add(1); // the car that level 1 recommends, so the shop shows
        save.setMoney(10000);
        save.setZuan(30);
        int bubbles = save.getItemBig();
        int shields = save.getItemDefense();
        View tip = brief(open(), R.id.level1_btn);
        assertEquals(View.VISIBLE, tip.findViewById(R.id.pannelRight_goods).getVisibility());

        // Together the two bundles spend all 10000 coins and 30 diamonds, adding 10 bubbles and 5
        // shields.
        click(tip, R.id.goods1_bg);
        click(tip, R.id.goods6_bg);
        assertEquals(0, saved().getMoney());
        assertEquals(0, saved().getZuan());
        assertEquals(bubbles + 10, saved().getItemBig());
        assertEquals(shields + 5, saved().getItemDefense());

        // With nothing left, goods3 shows LackOfCoin and adds no shields.
        click(tip, R.id.goods3_bg);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LackOfCoin);
        assertEquals(shields + 5, saved().getItemDefense());
    }

    @Test
    public void briefingBuysTheRecommendedCarOnlyWhenPaid() {
        // maxLevel 7 opens level 8.
        player().setMaxLevel(7);
        View tip = brief(open(), R.id.level8_btn); // recommends car 4, sold for money

        // btn_purchase only starts a money charge, so car id 3 stays unowned and the car panel
        // stays shown.
        click(tip, R.id.btn_purchase);
        assertFalse(PlayerInfo.getInstance().car.contains(3));
        assertEquals(View.VISIBLE, tip.findViewById(R.id.pannelRight_car).getVisibility());

        PaymentCb billing = ReflectionHelpers.getStaticField(PaymentConfig.class, "mCallbk");
        // Answered as paid, the car is saved as owned and current, and the briefing swaps the car
        // panel for the item shop.
        billing.PaymentResult(1, new String[] { "", "" });
        assertTrue(saved().car.contains(3));
        assertEquals(3, saved().CAR_ID);
        assertEquals(View.VISIBLE, tip.findViewById(R.id.pannelRight_goods).getVisibility());
    }

    @Test
    public void startNeedsEnergyOffersTheCarThenEntersTheRace() {
        PlayerInfo.Info save = player();
        save.setMaxLevel(1);
        save.setNowTili(19);
        // Setting the last refill to now keeps energy from growing during the run, so 19 stays 19.
        save.setlastAddTiliTime(System.currentTimeMillis());
        SelectMap map = open();
        View tip = brief(map, R.id.level2_btn);

        // 19 energy is too little, so BuyManual opens and no race starts.
        click(tip, R.id.btn_startGame);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyManual);
        assertNull(shadowOf(map).getNextStartedActivity());

        // At 20 energy the start moves on to level 2's forced car offer, and backing out closes it
        // without starting.
        PlayerInfo.getInstance().setNowTili(20);
        click(tip, R.id.btn_startGame);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof Forced_checkpoints); // level 2 offers car 7
        click(offer.getWindow().getDecorView(), R.id.back);
        assertFalse(offer.isShowing());

        click(tip, R.id.btn_startGame);
        offer = ShadowDialog.getLatestDialog();
        // forced_btn1 starts the race: the intent carries GameData for cupIndex 2, all 20 energy
        // is spent, MAP_ID is saved as 2 and the map finishes.
        click(offer.getWindow().getDecorView(), R.id.forced_btn1);
        Intent race = shadowOf(map).getNextStartedActivity();
        assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
        RaceDescriptor level = ((GameData) race.getSerializableExtra("gameData")).getRaceDescriptor();
        assertEquals(2, level.cupIndex);
        assertEquals(2, level.modelType); // elimination
        assertEquals(0, saved().getNowTili(false));
        assertEquals(2, saved().MAP_ID);
        assertTrue(map.isFinishing());
    }

    @Test
    public void forcedOfferBuysTheCarThenStarts() {
        PlayerInfo.Info save = player();
        save.setMaxLevel(1);
        save.setZuan(300);
        SelectMap map = open();
        click(brief(map, R.id.level2_btn), R.id.btn_startGame);
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        // forced_btn2 first buys car id 6 for all 300 diamonds without starting; the same button
        // then starts the race, since the car is owned.
        click(offer, R.id.forced_btn2);
        assertTrue(saved().car.contains(6));
        assertEquals(0, saved().getZuan());
        assertNull(shadowOf(map).getNextStartedActivity());
        click(offer, R.id.forced_btn2);
        assertEquals(RaceActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftsAndShopsOpenUnpaidAndBackGoesToCarSelection() {
        SelectMap map = open();
        int money = PlayerInfo.getInstance().getMoney();
        map.gift_Left(null);
        View gift = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(R.drawable.xinshoulibao, backgroundOf(gift.findViewById(R.id.formBackground)));
        // The new-player gift's buy button only starts a charge, so coins are unchanged.
        click(gift, R.id.btn);
        assertEquals(money, PlayerInfo.getInstance().getMoney());

        map.gift_Right(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Time_limited_buying_independent);
        map.buyCoins(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyCoinDiamond);
        map.buyEnergy(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyManual);

        // Back goes to the car screen and finishes the map.
        map.onBackPressed();
        assertEquals(SelectCar.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertTrue(map.isFinishing());
        // the coin, diamond and energy counters stop refreshing with the screen
        Handler refresh = ReflectionHelpers.getField(map, "updateHandler");
        // The counters' refresh handler still holds message 0 after finishing and loses it only
        // when the activity is destroyed.
        assertTrue(refresh.hasMessages(0));
        controller.destroy();
        assertFalse(refresh.hasMessages(0));
    }

    @Test
    public void firstEntryGuideOpensLevelOneOnce() {
        open();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof TipInfo);
        // On first entry the guide's clickLeft opens level 1's briefing, and reopening the map
        // shows no guide.
        click(guide.getWindow().getDecorView(), R.id.clickLeft);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectMapTip);

        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
