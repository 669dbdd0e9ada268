/*
 * Gives the paths of mounted storage volumes through one shared instance. Each call to
 * getExternalDirs copies StoragePathUtils' mount paths into a new list.
 */
package com.soltetia.cartoon.common.utils;

import java.util.ArrayList;
import java.util.List;

/** The device's mounted storage volumes (internal storage and SD cards) as folder paths. */
public class StorageDirectories {
    private static StorageDirectories instance;

    /**
     * The instance is made lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static synchronized StorageDirectories getInstance() {
        if (instance == null) {
            instance = new StorageDirectories();
        }
        return instance;
    }

    public List<String> getExternalDirs() {
        ArrayList<String> dirs = new ArrayList<>();
        // A null result from getMountPaths leaves the returned list empty.
        List<String> mounts = StoragePathUtils.getInstance().getMountPaths();
        if (mounts != null) {
            dirs.addAll(mounts);
        }
        return dirs;
    }
}
