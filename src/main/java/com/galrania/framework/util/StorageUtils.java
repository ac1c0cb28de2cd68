/*
 * Chooses the app's cache directory: the external one when external storage reports mounted,
 * otherwise the internal cache directory.
 */
package com.galrania.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    public static File getCacheDir(Context context) {
        File cacheDir = null;
        if (isExternalStorageMounted()) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }

        return cacheDir;
    }
}
