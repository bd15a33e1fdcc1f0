/*
 * Tracks scene models and texture names in three fixed lists of 128 slots each, so a scene can
 * reset or release them together. initModel and registerModelAutoReset fill the reset list,
 * registerModelAutoRemove fills the unload list, and registerTextureClearAuto fills the texture
 * list. clearModels, removeModels and clearTextures each walk one list and empty it. Every list is
 * filled from the front and only emptied as a whole, so the used slots form an unbroken prefix and
 * each walk stops at the first null.
 */
package com.belletra.f3d.scene;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameContextDepended;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.resource.Res;
import com.threed.jpct.Object3D;

import raft.jpct.bones.Animated3D;

public final class SceneResourceManager implements GameContextDepended {
    private static final int MAX_TEXTURES_CLEAR_AUTO = 128;
    private static final int MAX_MODELS_CLEAR_AUTO = 128;

    private String[] mTexturesClearAuto = new String[MAX_TEXTURES_CLEAR_AUTO];

    /**
     * 自动释放的模型，removeModels() 时通过 Res 卸载
     */
    private Object3D[] mModelsRemoveAuto = new Object3D[MAX_MODELS_CLEAR_AUTO];

    /**
     * Models whose transform and animation clearModels resets; they are not unloaded.
     */
    private Object3D[] mModelsResetAuto = new Object3D[MAX_MODELS_CLEAR_AUTO];
    private GameContext mGameContext;

    SceneResourceManager(GameContext context) {
        setGameContext(context);
    }

    /**
     * Adds the model to the context's world and sets its visibility; with autoClean it joins the
     * reset list, so doing this twice for one model throws from registerModelAutoReset.
     */
    public Object3D initModel(Object3D model, boolean visable, boolean autoClean) {
        getGameContext().getWorld().addObject(model);
        model.setVisibility(visable);
        if (autoClean) {
            registerModelAutoReset(model);
        }
        return model;
    }

    /**
     * Takes the first empty slot with no equality check, so one model can fill two slots; a 129th
     * registration throws.
     */
    public void registerModelAutoRemove(Object3D model) {
        for (int i = 0; i < MAX_MODELS_CLEAR_AUTO; i++) {
            if (mModelsRemoveAuto[i] == null) {
                mModelsRemoveAuto[i] = model;
                return;
            }
        }
        throw new RuntimeException("超过注册自动释放模型的最大限制： " + MAX_MODELS_CLEAR_AUTO);
    }

    public void registerModelAutoReset(Object3D model) {
        boolean isRegistered = false;
        // Scans the used prefix: meeting the same model first throws, meeting an empty slot stores
        // it, and a full list leaves isRegistered false.
        for (int i = 0; i < MAX_MODELS_CLEAR_AUTO; i++) {
            if (mModelsResetAuto[i] == null) {
                mModelsResetAuto[i] = model;
                isRegistered = true;
                break;
            }
            if (mModelsResetAuto[i] == model) {
                throw new RuntimeException("错误：该模型已经注册过：" + model.getName());
            }
        }

        if (!isRegistered) {
            throw new RuntimeException("超过注册自动清理模型的最大限制： "
                    + MAX_MODELS_CLEAR_AUTO);
        }
    }

    public void clearModels() {
        for (int i = 0; i < MAX_MODELS_CLEAR_AUTO; i++) {
            Object3D model = mModelsResetAuto[i];
            if (model == null) {
                break;
            } else {
                // resetAnimation is followed by applyAnimation so the mesh shows the reset pose
                // before the transform is cleared.
                if (model instanceof Animated3D) {
                    Animated3D anim = (Animated3D) model;
                    anim.resetAnimation();
                    anim.applyAnimation();

                }
                model.clearRotation();
                model.clearTranslation();
                mModelsResetAuto[i] = null;
            }
        }
    }

    public void removeModels() {
        for (int i = 0; i < MAX_MODELS_CLEAR_AUTO; i++) {
            Object3D model = mModelsRemoveAuto[i];
            if (model == null) {
                break;
            } else {
                // Unloads by the model's name, through the animated or the plain object cache
                // according to its type.
                if (model instanceof Animated3D) {
                    Res.animated3d.unload(model.getName());
                } else {
                    Res.object3d.unload(model.getName());
                }
                mModelsRemoveAuto[i] = null;
            }
        }
    }

    /**
     * Unloads each registered texture through Res and empties its slot, then requests a garbage
     * collection.
     */
    public void clearTextures() {
        for (int i = 0; i < MAX_TEXTURES_CLEAR_AUTO && mTexturesClearAuto[i] != null; i++) {
            Res.texture.unload(mTexturesClearAuto[i]);
            mTexturesClearAuto[i] = null;
        }
        System.gc();
    }

    public void registerTextureClearAuto(String name) {
        boolean isRegistered = false;

        for (int i = 0; i < MAX_TEXTURES_CLEAR_AUTO; i++) {
            if (mTexturesClearAuto[i] == null) {
                mTexturesClearAuto[i] = name;
                isRegistered = true;
                break;
            }
            // Compares with equals, so a second registration of an equal name throws even when it
            // is a different String object.
            if (mTexturesClearAuto[i].equals(name)) {
                throw new RuntimeException("该纹理已经注册过了: " + name);
            }
        }

        if (!isRegistered) {
            // Logs all 128 registered names before throwing, to show what filled the list.
            for (int i = 0; i < MAX_TEXTURES_CLEAR_AUTO; i++) {
                WLog.d("auto remove texture: " + mTexturesClearAuto[i]);
            }
            throw new RuntimeException("超过注册自动清理纹理的最大限制： " + MAX_TEXTURES_CLEAR_AUTO);
        }
    }

    @Override
    public void setGameContext(GameContext context) {
        mGameContext = context;
    }

    @Override
    public GameContext getGameContext() {
        return mGameContext;
    }

}
