package com.belletra.jsbc;

import android.content.Intent;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.framework.Game;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.MyDialogGamePause;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Enumeration;

import static org.robolectric.Shadows.shadowOf;

/**
 * A race started the way the player starts one (level selection, then the race activity), run
 * frame by frame: the GL thread does not run here, so the test makes the surface and draws the
 * frames itself.
 */
public abstract class RaceGameTest extends GameTest {
    /** Frame time (ms). */
    protected static final long FRAME = 50;

    protected ActivityController<RaceActivity> controller;
    protected RaceActivity activity;
    protected Game game;
    protected Race race;

    @Before
    public void setUpRace() {
        MyDialogGamePause.IsShowing = false;
        Init.load(RuntimeEnvironment.getApplication());
    }

    /** Picks the level on the level map and opens its race (the countdown has not run yet). */
    protected void openLevel(int level) {
        enterLevel(level);
        loadRoad();
        pass(FRAME);
    }

    /** Picks the level on the level map and enters the race activity; the road is not loaded. */
    protected void enterLevel(int level) {
        PlayerInfo.getInstance().MAP_ID = level;
        SelectMap map = Robolectric.buildActivity(SelectMap.class).setup().get();
        map.next();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(RaceActivity.class, intent).setup();
        activity = controller.get();
        // the first-race guide has been seen
        LocalDB.saveData("NormalRaceLayout_tip_FirstEnter", "1");
        game = ReflectionHelpers.getField(activity, "mGame");
    }

    /** What the GL thread does first: the surface is made and the road loads. */
    protected void loadRoad() {
        game.onSurfaceChanged(null, 800, 480);
        race = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "mScene"), "mCurrentRace");
    }

    /** What the countdown does at GO. */
    protected void go() {
        Handler3D.startRace();
        GameViewManager.getInstance().enableTouch();
        frames(1);
    }

    /** Draws n frames, letting the UI thread (and its frames) run between them. */
    protected void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.drawFrame(FRAME);
            if (i % 20 == 19) {
                pass(FRAME);
            }
        }
        pass(FRAME);
    }

    /** Draws frames until the race is over (at most n); the finish view is not shown yet. */
    protected void raceToTheEnd(int n) {
        for (int i = 0; i < n && state() != Race.State.FINISHING; i++) {
            game.drawFrame(FRAME);
            if (i % 20 == 19 && state() != Race.State.FINISHING) {
                pass(FRAME);
            }
        }
    }

    protected Race.State state() {
        return ReflectionHelpers.getField(race, "mState");
    }

    protected boolean paused() {
        return ReflectionHelpers.getField(race, "mPaused");
    }

    protected GameEntity player() {
        return race.getRaceData().playerCar;
    }

    protected static <T extends Component> T component(GameEntity car, Component.ComponentType type) {
        return (T) car.getComponent(type);
    }

    protected static Object3D model(GameEntity car) {
        return ((ComModel3D) car.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
    }

    /** Moves the car (in x and z) so that its centre is at x, z. */
    protected static void place(GameEntity car, float x, float z) {
        SimpleVector at = position(car);
        model(car).translate(x - at.x, 0, z - at.z);
    }

    /** Moves the object (in x and z) to d ahead of the player. */
    protected Object3D ahead(Object3D object, float d) {
        SimpleVector to = model(player()).getZAxis();
        to.scalarMul(d);
        to.add(position(player()));
        SimpleVector at = object.getTransformedCenter();
        object.translate(to.x - at.x, 0, to.z - at.z);
        return object;
    }

    /** How many models whose names start with name are shown. */
    protected int shown(String name) {
        int n = 0;
        for (Enumeration<Object3D> e = race.getGameContext().getWorld().getObjects(); e.hasMoreElements();) {
            Object3D o = e.nextElement();
            n += o.getName().startsWith(name) && o.getVisibility() ? 1 : 0;
        }
        return n;
    }

    protected static SimpleVector position(GameEntity car) {
        return new SimpleVector(((ComModel3D) car.getComponent(Component.ComponentType.MODEL3D)).position());
    }
}
