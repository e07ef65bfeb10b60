package org.support.common.util;

import org.xutils.x;

import java.io.File;

/**
 * Directories in the application's cache.
 */
public class FileHelper {

    /**
     * The sub-directory name of the cache directory, created when missing.
     */
    public static File getCacheDir(String name) {
        File dir = new File(x.app().getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
