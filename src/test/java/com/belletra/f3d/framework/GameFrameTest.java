/*
 * Drives the engine's Game by hand, with no GL thread, using a scene that writes down every call
 * it gets. The scene is built on surface change (lights, camera, world, in that order). Each frame
 * then handles queued messages first, then queued touches, then update and post-draw with the
 * frame's elapsed time. A message sent before any Game exists is not seen. Messages sent later,
 * from any thread or before the surface exists, arrive once and in order in the next frame.
 */
package com.belletra.f3d.framework;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.config.Game3DConfig;
import com.belletra.jsbc.util.Handler3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameFrameTest {

    /** Writes down what the engine calls. */
    static class RecordingScene extends Scene3D {
        /**
         * One entry per engine call, in the order the calls arrive; the assertions compare the
         * whole list.
         */
        final List<String> calls = new ArrayList<String>();

        RecordingScene(int sceneId, GameContext context) {
            super(sceneId, context);
            calls.add("scene " + sceneId);
        }

        @Override
        protected void initLights(World world) {
            calls.add("initLights");
        }

        @Override
        protected void initCamera(World world) {
            calls.add("initCamera");
        }

        @Override
        protected void initWorld(World world) {
            calls.add("initWorld");
        }

        @Override
        public void handleMsg(int msgType, Object[] value, World world, FrameBuffer fb) {
            calls.add("msg " + msgType + " " + Arrays.toString(value));
        }

        @Override
        protected boolean onTouch(MotionEvent event, World world, FrameBuffer fb) {
            calls.add("touch " + event.getAction());
            return true;
        }

        @Override
        protected void update(World world, FrameBuffer fb, long elapsedMS) {
            calls.add("update " + elapsedMS);
        }

        @Override
        public void onPostDraw(World world, FrameBuffer fb, long elapsedMS) {
            calls.add("postDraw " + elapsedMS);
        }
    }

    /**
     * The factory gets the scene's constructor, so RecordingScene::new, taking (sceneId, context),
     * becomes the game's scene.
     */
    private static Game createGame() {
        return GameFactory.createGame("CAR_V24", RuntimeEnvironment.getApplication(), new Game3DConfig(),
                RecordingScene::new);
    }

    @Test
    public void messageFromAnotherThreadReachesTheSceneInTheNextFrame() throws InterruptedException {
        Game game = createGame();
        game.onSurfaceChanged(null, 800, 480);
        // The scene is read from the game's private field, because only the game builds it.
        RecordingScene scene = (RecordingScene) ReflectionHelpers.getField(game, "mScene");
        // The message is sent from another thread, and join makes sure it is queued before any
        // frame runs.
        Thread sender = new Thread(() -> Handler3D.switchOperationMode(1));
        sender.start();
        sender.join();
        game.postTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Surface change alone built the scene and ran its three init steps; the message and the
        // touch are still waiting.
        assertEquals(Arrays.asList("scene 1", "initLights", "initCamera", "initWorld"), scene.calls);
        scene.calls.clear();

        game.onDrawFrame(null);
        SystemClock.sleep(40);
        game.onDrawFrame(null);
        // switchOperationMode(1) arrives as message 3500 with [1], before the touch. The first
        // frame reports 0 ms, and the second reports the 40 ms slept.
        assertEquals(Arrays.asList("msg 3500 [1]", "touch 0", "update 0", "postDraw 0", "update 40", "postDraw 40"),
                scene.calls);
        game.onDestroy();
    }

    @Test
    public void messagesSentBeforeTheSceneRunsArriveOnceInOrder() {
        // Sent before any Game exists; the expected calls hold no 3700.
        Handler3D.sendMessage(3700, "no game yet");
        Game game = createGame();
        Handler3D.sendMessage(4300, null);
        Handler3D.startRace();
        game.onSurfaceChanged(null, 800, 480);
        RecordingScene scene = (RecordingScene) ReflectionHelpers.getField(game, "mScene");
        scene.calls.clear();

        // drawFrame takes the elapsed time as given. Both waiting messages (startRace arrives as
        // 3501) are handled in the first frame only.
        game.drawFrame(16);
        game.drawFrame(16);
        assertEquals(Arrays.asList("msg 4300 null", "msg 3501 null", "update 16", "postDraw 16", "update 16",
                "postDraw 16"), scene.calls);
        game.onDestroy();
    }
}
