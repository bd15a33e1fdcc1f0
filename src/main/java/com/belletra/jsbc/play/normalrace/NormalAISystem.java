/*
 * Keeps the set of obstacle handles (cars, coins and props) for a normal race and drives them each
 * frame. The constructor and reset() build one handle per entry of
 * NormalRaceData.Normal_getObstacles(), chosen by the entry's type string, and add its objects to
 * the world. The race reads the live set through query type 100. update() ticks every handle and
 * drops those whose update returns true, removing their objects from the world. Handlers that get
 * knocked away call removeNotShow and addObjectNotShow to swap themselves for a flying handle that
 * keeps the same objects on screen.
 */
package com.belletra.jsbc.play.normalrace;

import android.util.Log;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.TimingRace.ObjectHandle;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class NormalAISystem extends RaceGameSystem implements Race.QueryListener {
    private static final String CAR = "car";
    private static final String COIN = "coin";
    private static final String PROP = "prop";
    private Random mRandom;
    private NormalRaceData mRaceData;
    private NormalRace mRace;
    /**
     * Every tracked handle. Being a HashSet, adding the same handle twice keeps one entry, and
     * onQuery hands out this set itself, so callers see later additions and removals.
     */
    private Set<ObjectHandle> handlers = new HashSet<ObjectHandle>();

    public NormalAISystem(NormalRace race) {
        super(race.getGameContext());
        mRandom = new Random(System.currentTimeMillis());
        mRaceData = race.getRaceData();
        mRace = race;
        // Obstacles are built before the query listener is registered, so the first query already
        // sees a full set.
        addObstacles();
        // The id 100 must match the assertion in onQuery.
        race.registerQueryListener(100, this);
    }

    /**
     * Puts the handle's objects into the world and tracks it; addObjectNotShow below tracks only,
     * for handles whose objects are already in the world.
     */
    public void addObject(ObjectHandle handle) {
        List<Object3D> objects = handle.getObjects();
        for (Object3D object : objects) {
            getGameContext().getWorld().addObject(object);
        }
        handlers.add(handle);
    }

    public void addObjectNotShow(ObjectHandle handle) {
        handlers.add(handle);
    }

    @Override
    public Object onQuery(int queryType, Object[] params) {
        Debug.assertTrue(queryType == 100);
        return handlers;
    }

    /**
     * Takes the objects out of the world, then clear() marks the shown handlers dead and detaches
     * their collision listeners before the handle is untracked.
     */
    public void remove(ObjectHandle handle) {
        List<Object3D> objects = handle.getObjects();
        for (Object3D object : objects) {
            getGameContext().getWorld().removeObject(object);
        }
        handle.clear();
        handlers.remove(handle);
    }

    /**
     * clear() runs before getObjects(), which in the shown handlers leaves the model list intact,
     * so every object is still removed from the world.
     */
    public void removeAll() {
        for (ObjectHandle handle : handlers) {
            handle.clear();
            List<Object3D> objects = handle.getObjects();
            for (Object3D object : objects) {
                getGameContext().getWorld().removeObject(object);
            }
        }
        handlers.clear();
    }

    /**
     * Leaves the objects in the world so a replacement handle built on the same model list can
     * keep showing them.
     */
    public void removeNotShow(ObjectHandle handle) {
        handle.clear();
        handlers.remove(handle);
    }

    @Override
    public void reset() {
        super.reset();
        // removeAll must run before addObstacles, or the freshly built handles would be cleared
        // and dropped too.
        removeAll();
        addObstacles();
    }

    @Override
    public void update(long milliseconds) {
        // An explicit Iterator lets finished handles be dropped with iterator.remove() mid-loop
        // without a ConcurrentModificationException.
        Iterator<ObjectHandle> iterator = handlers.iterator();
        while (iterator.hasNext()) {
            ObjectHandle object = iterator.next();
            // True means the handle is finished; the shown obstacle handlers always return false,
            // so only other handles leave this way.
            if (object.update(milliseconds)) {
                List<Object3D> objects = object.getObjects();
                for (Object3D item : objects) {
                    getGameContext().getWorld().removeObject(item);
                }
                iterator.remove();
            }
        }
    }

    private void addNpcCars() {
        int[] point = new int[mRaceData.npcNum];
        for (int i = 0; i < point.length; i++) {
            point[i] = -1;
        }

        for (int carIndex = 0; carIndex < mRaceData.npcNum;) {
            do {
                int index = mRandom.nextInt(mRaceData.wayPoints.length - 4) + 2;

                // pick a waypoint not already taken by another npc car
                for (int i = 0; i < point.length; i++) {
                    if (point[i] < 0) {
                        point[i] = index;
                        break;
                    }

                    if (index == point[i]) {
                        index = -1;
                        break;
                    }
                }

                if (index >= 0) {
                    ComModel3D comModel = (ComModel3D) mRaceData.npcCars[carIndex].getComponent(Component.ComponentType.MODEL3D);
                    Object3D object = comModel.getObject3d();
                    SimpleVector org = object.getOrigin();
                    SimpleVector newOrg = new SimpleVector(mRaceData.wayPoints[index].getWayPoint().x, org.y, mRaceData.wayPoints[index].getWayPoint().z);
                    object.setOrigin(newOrg);
                    object.clearRotation();
                    object.clearTranslation();
                    ObjectHandle handler = new NormalNpcHandler(mRaceData.npcCars[carIndex], this, mRace, index);
                    addObject(handler);
                    carIndex++;

                    break;
                }
            } while (true);
        }
    }

    private void addObstacles() {

        // No obstacle data means the race simply has no obstacles.
        if (NormalRaceData.Normal_getObstacles() == null) {
            return;
        }
            final NormalRaceData.Obstacle[] obstacles = NormalRaceData.Normal_getObstacles();
            Log.e(obstacles.length+"","aaaaaaa");
            for (int i = 0; i < obstacles.length; i++) {
                // Transforms are reset first so a reset() does not stack rotations from the
                // previous run.
                obstacles[i].object.clearRotation();
                obstacles[i].object.clearTranslation();
                // Stored angles are degrees; e.g. ry = 90 becomes 90·π/180 ≈ 1.571 rad.
                obstacles[i].object.rotateX((float) (obstacles[i].rx * Math.PI / 180));
                obstacles[i].object.rotateY((float) (obstacles[i].ry * Math.PI / 180));
                obstacles[i].object.rotateZ((float) (obstacles[i].rz * Math.PI / 180));
                ObjectHandle handler = null;
                if (obstacles[i].type.equals(CAR)) {
                    handler = new NormalCarHandler(obstacles[i].object,  this,mRace, getGameContext().getWorld());
                } else if (obstacles[i].type.equals(COIN)) {
                    handler = new NormalCoinHandler(obstacles[i].object,  this,mRace);
                } else if (obstacles[i].type.equals(PROP)) {
                    // Props get a second X rotation on top of the first, so rx = 10 ends up 10° +
                    // 55° = 65° about X, and are shrunk to 70% size.
                    obstacles[i].object.rotateX((float) ((obstacles[i].rx + 45.0f) * Math.PI / 180));
                    obstacles[i].object.setScale(0.7f);
                    handler = new NormalPropHandler(obstacles[i].object,  this,mRace);
                }

                // Lowering happens after rotation and scaling so it shifts the final pose.
                lowerOnCityTrack(obstacles[i].object);
                addObject(handler);
            }
            Log.e(obstacles.length+"","bbbbbb");
    }

    /** Also when RaceManager.ResetObstacle puts an obstacle back in its place. */
    public static void lowerOnCityTrack(Object3D obstacle) {
        // Only the text before the first underscore counts, compared ignoring case: "City_2" gives
        // "City" and the obstacle drops 10 units on Y; a tag without an underscore is compared
        // whole.
        String strModel[] = RaceManager.mEnv.modelTag.split("_");
        if (strModel[0].equalsIgnoreCase("city")){
            obstacle.translate(0,-10,0);
        }
    }
}
