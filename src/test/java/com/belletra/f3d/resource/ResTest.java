/*
 * Checks the resource registry Res against a real jPCT World. A scene loads an XML resource list
 * in initWorld, and the list's models, textures and groups become reachable by name while its
 * models join the world. Destroying the scene frees them all again. A shared list loaded twice
 * replaces its entries. A list read from a disk folder (SD load type) keeps models marked
 * invisible hidden and gathers repeated group names into one entry. The load settings in Config3D
 * are static, so tearDown puts them back for the next test.
 */
package com.belletra.f3d.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.scene.Scene3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ResTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * One World per test: every ListScene adds its models here, and the assertions count what it
     * holds.
     */
    private final World mWorld = new World();

    /** A scene that loads one resource list when it is built. */
    private class ListScene extends Scene3D {
        private final String mList;

        ListScene(String list) {
            // Scene id 1, with a fresh context that still uses the test's shared World.
            super(1, new GameContext(RuntimeEnvironment.getApplication(), mWorld, new FrameBuffer(800, 480)));
            mList = list;
        }

        @Override
        protected void initCamera(World world) {
        }

        @Override
        protected void initWorld(World world) {
            // Loading through Res.scene inside initWorld ties the entries to this scene, so its
            // onDestroy frees them.
            Res.scene.load(this, mList);
        }

        @Override
        protected boolean onTouch(MotionEvent event, World world, FrameBuffer fb) {
            return false;
        }

        @Override
        protected void update(World world, FrameBuffer fb, long elapsedMS) {
        }
    }

    @Before
    public void setUp() {
        // Res needs the application before any list can load.
        Res.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Back to the asset load type with no folder, so a test that switched to SD does not
        // affect the next one.
        Config3D.loadType = Res.LoadType.ASSETS;
        Config3D.sdDir = null;
    }

    @Test
    public void sceneLoadsItsListFromTheAssetsAndFreesItOnDestroy() {
        // An asset list of the app that holds the model "aim" and the texture "jiasu_jia1".
        Scene3D scene = new ListScene("preload/preload.xml");
        scene.onCreate();
        Object3D aim = Res.object3d.get("aim");
        assertNotNull(aim);
        assertTrue(Collections.list(mWorld.getObjects()).contains(aim));
        assertNotNull(Res.texture.get("jiasu_jia1"));

        scene.onDestroy();
        assertNull(Res.object3d.get("aim"));
        // Destroying the scene also unloads the texture from jPCT's TextureManager and empties the
        // World.
        assertFalse(TextureManager.getInstance().containsTexture("jiasu_jia1"));
        assertFalse(mWorld.getObjects().hasMoreElements());
    }

    @Test
    public void sharedListLoadedAgainForTheNextRaceReplacesItsEntries() {
        // Res.group loads with no scene, as a list shared by races; the second load puts a new
        // Object3D under "aim".
        Res.group.load("preload/preload.xml");
        Object3D first = Res.object3d.get("aim");
        Res.group.load("preload/preload.xml");
        assertNotSame(first, Res.object3d.get("aim"));
        assertNotNull(Res.texture.get("jiasu_jia1"));
    }

    @Test
    public void sceneListHidesModelsMarkedInvisibleAndJoinsGroupEntries() throws IOException {
        // Both the model entry and the group entries point at this empty file.
        write("road/m.ser", "");
        // One model marked visible="false" and two group entries under the same name.
        write("road/list.xml", "<resources>"
                + "<res name=\"bar\" type=\"model\" file=\"road/m.ser\" visible=\"false\"/>"
                + "<res name=\"accTrigger_1\" type=\"group\" file=\"road/m.ser\"/>"
                + "<res name=\"accTrigger_1\" type=\"group\" file=\"road/m.ser\"/></resources>");
        Config3D.loadType = Res.LoadType.SD;
        // With SD loading, list and model paths are resolved under this folder, which is why it
        // ends in a slash.
        Config3D.sdDir = mFolder.getRoot().getPath() + "/";

        new ListScene("road/list.xml").onCreate();
        Object3D bar = Res.object3d.get("bar");
        assertTrue(Collections.list(mWorld.getObjects()).contains(bar));
        assertFalse(bar.getVisibility());
        // The repeated name gathers both entries into one array of two objects.
        assertEquals(2, Res.object3dGroup.get("accTrigger_1").length);
        // Three objects in the World: the hidden model and both group members.
        assertEquals(3, Collections.list(mWorld.getObjects()).size());
    }

    private void write(String path, String text) throws IOException {
        File file = new File(mFolder.getRoot(), path);
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }
}
