/*
 * Holds the car-select screen's state: the cars shown, the player car, a task list and the race
 * environment. Unlike RaceData it loads only a model list, built from env.modelTag, with no
 * texture step. No shown code assigns env, so a caller must set it before init, or building the
 * file name throws a NullPointerException.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.view2d.task.Task;

/**
 * 选车界面的数据
 *
 */
public class SelectCarData
{

    /**
     * Same directory layout as RaceData; TEXTURE_DIR and GLOBAL_SHARE_TEXTURE are not read by the
     * code shown here.
     */
    private static final String MODEL_DIR = "road/models/xml/";
    private static final String TEXTURE_DIR = "road/textures/xml/";
    private static final String GLOBAL_SHARE_TEXTURE = TEXTURE_DIR + "share.xml";
    public RaceEnv env;
    public int mCarNum;
    public GameEntity[] mCars;
    public GameEntity playerCar;
    public Task[] mTasks;
    private CarAttribute playerAttribute;

    public final CarAttribute getPlayerAttribute()
    {
        return playerAttribute;
    }

    // -----------------------------------------------
    // System event
    // -----------------------------------------------
    public void onDestroy()
    {
        // Clears only the car array; mTasks and playerCar keep their references.
        mCars = null;
    }

    // ------------------------------------------------
    // Protected method
    // ------------------------------------------------
    protected void init(Scene3D scene)
    {

        // Only models are loaded here, so any textures they need must already be in the scene or
        // come with the model list.
        Debug.startProfiling("create model");
        createModels(scene);
        Debug.endProfiling("create model");
    }

    // ------------------------------------------------
    // Private method
    // ------------------------------------------------
    /**
     * 模型加载
     * 
     * @param scene
     */
    private void createModels(Scene3D scene)
    {
        Res.scene.load(scene, getModelFile());
    }

    // ------------------------------------------------
    // Private helper
    // ------------------------------------------------
    private String getModelFile()
    {
        return MODEL_DIR + env.modelTag + ".xml";
    }
}
