package com.belletra.f3d.resource;

import android.content.Context;

import com.belletra.f3d.config.Config3D;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Resource access of the engine. Files are read from the APK assets, or from the folder
 * Config3D.sdDir when Config3D.loadType is SD.
 */
public final class Res {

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
}
