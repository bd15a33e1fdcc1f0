/*
 * Places track objects right in front of the player instead of driving to them, then runs a few
 * frames and checks what the contact did. obstacle moves a visible obstacle of a given type ahead
 * of the player by folding the move into the object's origin, and pad picks one of the level's
 * speed pads. The checks read static counters in SelectMapConfig and CarEffectSystem, the player's
 * ComBuff and ComMove, and the TaskInfo in the race context. Several of these are static, and
 * inside a test the steps run in order on the same race, so a later step sees the coins and counts
 * left by an earlier one.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.RaceGameTest;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.TimingRace.FlyingObjectHandler;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.normalrace.AccTriggerCollisionSystem;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapModel;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.task.Task;
import com.telrelix.datoukart.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What lies on the track (coins, "?" boxes, parked cars, speed pads), the race's own effects and
 * the level's tasks.
 */
public class TrackTest extends RaceGameTest {

    private Object3D obstacle(String type, float d) {
        return obstacle(type, d, 0);
    }

    /**
     * The first obstacle of the type still shown, put d ahead of the player and side to the right
     * (in x); that is its own place, where it comes back when a car crosses the start line.
     */
    private Object3D obstacle(String type, float d, float side) {
        // The obstacles are scanned in list order, and the first visible one of the matching type
        // is taken, so obstacles that have already been picked up are skipped.
        for (NormalRaceData.Obstacle obstacle : NormalRaceData.Normal_getObstacles()) {
            if (obstacle.type.equals(type) && obstacle.object.getVisibility()) {
                Object3D object = obstacle.object;
                SimpleVector at = object.getTranslation();
                ahead(object, d);
                // The shift that ahead made goes into the origin, and the translation is then
                // reset to its old value, so the world position still comes out where ahead put
                // it, plus side. Example: with at=(0,0,5), ahead moves the translation to
                // (0,0,105), so (0,0,100) goes into the origin and the translation returns to
                // (0,0,5).
                SimpleVector place = object.getTranslation().calcSub(at);
                place.add(object.getOrigin());
                place.x += side;
                object.clearTranslation();
                object.translate(at);
                object.setOrigin(place);
                return object;
            }
        }
        // This is thrown when no visible obstacle of the type is left, for example once every coin
        // has been collected.
        throw new AssertionError("no " + type);
    }

    private Object3D pad(int i) {
        return ((NormalRaceData) race.getRaceData()).accTriggers[i];
    }

    @Test
    public void coinsBoxesAndParkedCarsOnTheWay() {
        openLevel(1);
        // One citie item is granted before the race starts, to be spent later by the
        // lt_click_citie click.
        PlayerInfo.getInstance().setItemCitie(1);
        go();
        frames(20);
        Object3D coin = obstacle("coin", 100);
        frames(8);
        // After 8 frames the coin placed 100 ahead must be counted and hidden.
        assertEquals(1, SelectMapConfig.GameCoins);
        assertFalse(coin.getVisibility());

        Object3D box = obstacle("prop", 100);
        frames(8);
        assertFalse(box.getVisibility());
        // what_msg holds the item taken from the box as a number from 1 to 4. Using it with
        // lt_click_what resets the number to 0, and the switch below checks the effect that
        // matches each value.
        int what = SelectMapConfig.what_msg;
        assertTrue(what >= 1 && what <= 4);
        click(activity, R.id.lt_click_what);
        frames(1);
        assertEquals(0, SelectMapConfig.what_msg);
        ComBuff buffs = component(player(), Component.ComponentType.BUFF);
        RaceContext.TaskInfo used = race.getRaceContext().mTaskInfo;
        switch (what) {
        case 1:
            assertTrue(buffs.hasBuff(Buff.BuffType.SPEED));
            break;
        case 2:
            assertTrue(CarEffectSystem.isCitieState);
            break;
        case 3:
            assertTrue(buffs.hasBuff(Buff.BuffType.DEFENSE));
            break;
        default:
            assertEquals(1, used.mUseItemMissileCounts);
            break;
        }
        // with the magnet on, a coin off the car's way comes to it
        click(activity, R.id.lt_click_citie);
        // This coin sits 150 to the right, off the car's line. Its center is recorded now so the
        // end of the test can check that it returns to this same spot.
        Object3D pulled = obstacle("coin", 100, 150);
        SimpleVector home = pulled.getTransformedCenter();
        frames(4);
        assertEquals(2, SelectMapConfig.GameCoins);
        assertFalse(pulled.getVisibility());

        Object3D car = obstacle("car", 60);
        float y = car.getTransformedCenter().y;
        frames(6);
        assertEquals(1, used.mCollisionCarCounts);
        // After the hit, the car's y must rise by more than 10. After FLY_TIME more frames it must
        // no longer be among the world's objects.
        assertTrue(car.getTransformedCenter().y > y + 10);
        frames((int) (FlyingObjectHandler.FLY_TIME / FRAME));
        assertFalse(Collections.list(race.getGameContext().getWorld().getObjects()).contains(car));

        // a car crossing the start line brings the pulled coin back, at its own place
        GameEntity npc = race.getRaceData().npcCars[0];
        SimpleVector start = ((NormalRaceData) race.getRaceData()).mStartPos;
        // The NPC is put 20 before the start line and then 20 past it, one frame each, so that the
        // crossing falls between two frames.
        place(npc, start.x, start.z - 20);
        frames(1);
        place(npc, start.x, start.z + 20);
        frames(1);
        assertTrue(pulled.getVisibility());
        assertEquals(home, pulled.getTransformedCenter());
    }

    @Test
    public void speedPadsSpeedUpForTheirTimeAndAgainForLonger() {
        openLevel(1);
        go();
        frames(10);
        ComBuff buffs = component(player(), Component.ComponentType.BUFF);
        ComMove move = component(player(), Component.ComponentType.MOVE);
        // The first pad is placed 40 ahead, and 4 frames later the speed buff must be active with
        // maxSpeed raised above originMaxSpeed.
        ahead(pad(0), 40);
        frames(4);
        assertTrue(buffs.hasBuff(Buff.BuffType.SPEED));
        assertTrue(move.maxSpeed > move.originMaxSpeed);
        // the second pad, 1 s later, renews the 1.5 s
        frames(16);
        ahead(pad(1), 40);
        frames(4);
        Buff speed = buffs.getBuff(Buff.BuffType.SPEED);
        // The remaining time equals PAD_TIME less the 4 frames that have run since the second pad.
        assertEquals(AccTriggerCollisionSystem.PAD_TIME - 4 * FRAME, speed.getContinueTime());
        // The buff must still be active 2 frames before its time runs out and must be gone 3
        // frames later, with maxSpeed back at originMaxSpeed to within 0.01.
        frames((int) (speed.getContinueTime() / FRAME) - 2);
        assertTrue(buffs.hasBuff(Buff.BuffType.SPEED));
        frames(3);
        assertFalse(buffs.hasBuff(Buff.BuffType.SPEED));
        assertEquals(move.originMaxSpeed, move.maxSpeed, 0.01f);
        RaceContext.TaskInfo tasks = race.getRaceContext().mTaskInfo;
        assertEquals(2, tasks.mContinueSpeedCounts);
        assertEquals(2 * AccTriggerCollisionSystem.PAD_TIME, tasks.mSpeedMaxContinueTime);
    }

    @Test
    public void levelTasksPayOnceWhenReachedAndAreShown() {
        // level 1: first place (1), a car hit with an item (22/1), two speed-ups in a row (8)
        openLevel(1);
        PlayerInfo.getInstance().setItemMissile(1);
        // The tasks come from the first model of the first map. Indexes 1 and 2 are reached first,
        // and index 0 is reached at the finish.
        Task[] tasks = ((MapModel) Init.ALL_MAP.get(0).getMapModels().get(0)).getAllTasks();
        int cup = PlayerInfo.getInstance().getCup();
        go();
        frames(5);
        // An NPC is moved 300 ahead of the player before the missile is used. The next toast must
        // name task 1, and the cup count must grow by that task's cup exactly once.
        ahead(model(race.getRaceData().npcCars[0]), 300);
        frames(1);
        click(activity, R.id.lt_click_missile);
        frames(6);
        assertEquals(tasks[1].getName(), ShadowToast.getTextOfLatestToast());
        cup += tasks[1].getCup();
        assertEquals(cup, PlayerInfo.getInstance().getCup());

        // The two pads are met 10 frames apart so that they count as two speed-ups in a row.
        ahead(pad(0), 40);
        frames(10);
        ahead(pad(1), 40);
        frames(10);
        assertEquals(tasks[2].getName(), ShadowToast.getTextOfLatestToast());
        cup += tasks[2].getCup();
        assertEquals(cup, saved().getCup());

        raceToTheEnd(600);
        frames(20);
        assertEquals(1, ((ComScore) component(player(), Component.ComponentType.SCORE)).ranking);
        cup += tasks[0].getCup();
        assertEquals(cup, saved().getCup());
        // In this run the stored task ids are in the order reached: the item hit, then the
        // speed-ups, then first place.
        assertArrayEquals(new int[] { 2, 3, 1 }, saved().obtainModelSave(1, 1).getSuccessTaskId());
    }

    @Test
    public void raceEffectsFollowTheRace() {
        openLevel(1);
        go();
        // each NPC shows its place over its head
        frames(1);
        List<String> boards = new ArrayList<String>();
        List<String> places = new ArrayList<String>();
        // The texture names of the visible "ranking" objects are collected in world order. They
        // must match the NPCs' places in npcCars order, one board per NPC.
        for (Enumeration<Object3D> e = race.getGameContext().getWorld().getObjects(); e.hasMoreElements();) {
            Object3D o = e.nextElement();
            if (o.getName().equals("ranking") && o.getVisibility()) {
                boards.add((String) ReflectionHelpers.getField(o, "textureName"));
            }
        }
        for (GameEntity npc : race.getRaceData().npcCars) {
            places.add("ranking_" + ((ComScore) component(npc, Component.ComponentType.SCORE)).ranking);
        }
        assertEquals(places, boards);

        // the top-speed overlay, once at top speed
        assertFalse(CarEffectSystem.isMaxSpeed);
        frames(60);
        assertTrue(CarEffectSystem.isMaxSpeed);

        // a coin lights a star behind the car for 100 ms
        obstacle("coin", 60);
        int stars = 0;
        // The star gets up to 6 frames to appear. The loop stops at the first frame that shows
        // one, and exactly one must be shown, then none 3 frames later.
        for (int i = 0; i < 6 && stars == 0; i++) {
            frames(1);
            stars = shown("jinbi_texiao");
        }
        assertEquals(1, stars);
        frames(3);
        assertEquals(0, shown("jinbi_texiao"));
    }
}
