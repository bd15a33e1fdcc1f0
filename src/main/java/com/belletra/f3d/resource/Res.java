package com.belletra.f3d.resource;

import android.content.Context;

import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.f3d.scene.SceneResourceManager;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import raft.jpct.bones.Animated3D;

/**
 * Resource access of the engine. Files are read from the APK assets, or from the folder
 * Config3D.sdDir when Config3D.loadType is SD.
 * <p>
 * Loaded resources are kept in named stores: object3d, animated3d, object3dGroup and texture
 * (textures live in jPCT's TextureManager under their names). The stores are filled one by one
 * or from resource lists, XML files of this form (paths relative to the assets root):
 *
 * <pre>
 * &lt;resources&gt;
 *     &lt;res name="aim" type="model" file="preload/models/aim.ser"/&gt;
 *     &lt;res name="bar" type="model" file="road/models/city/bar.ser" visible="false"/&gt;
 *     &lt;res name="accTrigger_1" type="group" file="road/models/city/accTrigger_1a.ser"/&gt;
 *     &lt;res name="accTrigger_1" type="group" file="road/models/city/accTrigger_1b.ser"/&gt;
 *     &lt;res name="dunpai" type="texture" file="preload/textures/dunpai.png"/&gt;
 * &lt;/resources&gt;
 * </pre>
 *
 * type is model (a serialized Object3D, stored in object3d), animated (the same, as an Animated3D
 * in animated3d), group (a serialized Object3D array, in object3dGroup; the group entries of one
 * name in a list make one group, their models in list order) or texture (an image, in the
 * TextureManager). visible (default true) applies to scene lists only: scene.load adds every
 * model of the list to the scene's world with that visibility. A name loaded again replaces the
 * old entry.
 */
public final class Res {

    /** Resource list types. */
    private static final String TYPE_MODEL = "model";
    private static final String TYPE_ANIMATED = "animated";
    private static final String TYPE_GROUP = "group";
    private static final String TYPE_TEXTURE = "texture";

    /** Models by name. */
    public static final Object3DStore object3d = new Object3DStore();
    /** Skinned models by name. */
    public static final Animated3DStore animated3d = new Animated3DStore();
    /** Arrays of models (loaded from one file) by name. */
    public static final Store<Object3D[]> object3dGroup = new Store<Object3D[]>();
    /** Textures by name, kept in jPCT's TextureManager. */
    public static final TextureStore texture = new TextureStore();
    /** Loads resource lists that belong to one scene and are freed with it. */
    public static final SceneLoader scene = new SceneLoader();
    /** Loads resource lists shared by all scenes; they stay until replaced. */
    public static final GroupLoader group = new GroupLoader();

    /** A map of resources by name. */
    public static class Store<T> {
        private final ConcurrentHashMap<String, T> mItems = new ConcurrentHashMap<String, T>();

        /** The resource of that name, or null. */
        public T get(String name) {
            return mItems.get(name);
        }

        /** Stores item under name, replacing an older one. */
        public void add(String name, T item) {
            mItems.put(name, item);
        }

        /** Forgets the resource of that name, if there is one. */
        public void unload(String name) {
            mItems.remove(name);
        }
    }

    /** The model store. */
    public static final class Object3DStore extends Store<Object3D> {
        /** Reads a serialized Object3D (".ser") file; the model is not stored. */
        public Object3D load(String path) {
            InputStream in = open(path);
            try {
                return Loader.loadSerializedObject(in);
            } finally {
                close(in);
            }
        }
    }

    /** The skinned model store. */
    public static final class Animated3DStore extends Store<Animated3D> {
        /** Reads a serialized model file as an Animated3D; the model is not stored. */
        public Animated3D load(String path) {
            return new Animated3D(object3d.load(path));
        }
    }

    /** The texture store: a view of jPCT's TextureManager. */
    public static final class TextureStore {
        /** The texture registered under name, or null. */
        public Texture get(String name) {
            return TextureManager.getInstance().getTexture(name);
        }

        /** Registers texture under name, replacing an older one. */
        public void add(String name, Texture texture) {
            TextureManager manager = TextureManager.getInstance();
            if (manager.containsTexture(name)) {
                manager.replaceTexture(name, texture);
            } else {
                manager.addTexture(name, texture);
            }
        }

        /**
         * Reads an image file into a texture, with an alpha channel if useAlpha; the texture is
         * not registered.
         */
        public Texture load(String path, boolean useAlpha) {
            InputStream in = open(path);
            try {
                return new Texture(in, useAlpha);
            } finally {
                close(in);
            }
        }

        /** Removes the texture of that name from the TextureManager, if it is there. */
        public void unload(String name) {
            TextureManager manager = TextureManager.getInstance();
            if (manager.containsTexture(name)) {
                manager.removeTexture(name);
            }
        }
    }

    /** Loads resource lists into the stores for all scenes. */
    public static final class GroupLoader {
        /** Loads every entry of the list file into its store. */
        public void load(String xmlPath) {
            loadList(xmlPath, null);
        }
    }

    /** Loads resource lists into the stores for one scene. */
    public static final class SceneLoader {
        /**
         * Loads every entry of the list file into its store and adds the models (group members
         * too) to the scene's world. The models and textures are registered with the scene's
         * SceneResourceManager, which unloads them when the scene is destroyed; groups stay in
         * object3dGroup until loaded again.
         */
        public void load(Scene3D scene, String xmlPath) {
            loadList(xmlPath, scene);
        }
    }

    /** Where a file is read from. */
    public enum LoadType {
        ASSETS, SD
    }

    /** A resolved file: the path to open and where to open it. */
    public static class LoadInfo {
        public String loadFile;
        public LoadType loadType;

        public LoadInfo(String loadFile, LoadType loadType) {
            this.loadFile = loadFile;
            this.loadType = loadType;
        }
    }

    /** The application context, kept for resource loading. */
    private static Context sContext;

    private Res() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * Resolves a resource path (relative to the assets root) for the current Config3D.loadType.
     */
    public static LoadInfo getLoadInfo(String path) {
        if (Config3D.loadType == LoadType.SD) {
            return new LoadInfo(Config3D.sdDir + path, LoadType.SD);
        }
        return new LoadInfo(path, LoadType.ASSETS);
    }

    /**
     * Opens file from the assets (ASSETS) or the file system (SD). The caller closes the stream.
     * A file that cannot be opened throws a RuntimeException.
     */
    public static InputStream loadFile(Context context, String file, LoadType type) {
        try {
            if (type == LoadType.SD) {
                return new FileInputStream(file);
            }
            return context.getAssets().open(file);
        } catch (IOException e) {
            throw new RuntimeException("cannot open " + type + " file: " + file, e);
        }
    }

    /** Opens a resource path (relative to the assets root) with the application context. */
    private static InputStream open(String path) {
        LoadInfo info = getLoadInfo(path);
        return loadFile(sContext, info.loadFile, info.loadType);
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            // already read
        }
    }

    /** Loads a resource list; with a scene, the entries are bound to it (see SceneLoader). */
    private static void loadList(String xmlPath, Scene3D owner) {
        XmlParser xml = new XmlParser(open(xmlPath));
        SceneResourceManager manager = owner == null ? null : owner.getResourceManager();
        LinkedHashMap<String, ArrayList<Object3D>> groups = new LinkedHashMap<String, ArrayList<Object3D>>();
        NodeList nodes = xml.getNodes("res");
        for (int i = 0; i < nodes.getLength(); i++) {
            NamedNodeMap attrs = nodes.item(i).getAttributes();
            String name = xml.getAttributeValue(attrs, "name", true);
            String type = xml.getAttributeValue(attrs, "type", true);
            String file = xml.getAttributeValue(attrs, "file", true);
            boolean visible = !"false".equals(xml.getAttributeValue(attrs, "visible", false));

            if (TYPE_TEXTURE.equals(type)) {
                texture.add(name, texture.load(file, false));
                if (manager != null) {
                    manager.registerTextureClearAuto(name);
                }
            } else if (TYPE_MODEL.equals(type) || TYPE_ANIMATED.equals(type)) {
                Object3D model;
                if (TYPE_MODEL.equals(type)) {
                    model = object3d.load(file);
                    model.setName(name);
                    object3d.add(name, model);
                } else {
                    Animated3D animated = animated3d.load(file);
                    animated.setName(name);
                    animated3d.add(name, animated);
                    model = animated;
                }
                if (manager != null) {
                    manager.initModel(model, visible, false);
                    manager.registerModelAutoRemove(model);
                }
            } else if (TYPE_GROUP.equals(type)) {
                Object3D[] models = loadGroup(file);
                if (!groups.containsKey(name)) {
                    groups.put(name, new ArrayList<Object3D>());
                }
                groups.get(name).addAll(Arrays.asList(models));
                if (manager != null) {
                    for (Object3D model : models) {
                        manager.initModel(model, visible, false);
                    }
                }
            } else {
                throw new RuntimeException("unknown resource type '" + type + "' in " + xmlPath);
            }
        }
        for (Map.Entry<String, ArrayList<Object3D>> group : groups.entrySet()) {
            object3dGroup.add(group.getKey(), group.getValue().toArray(new Object3D[0]));
        }
    }

    private static Object3D[] loadGroup(String path) {
        InputStream in = open(path);
        try {
            return Loader.loadSerializedObjectArray(in);
        } finally {
            close(in);
        }
    }
}
