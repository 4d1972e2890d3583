package com.evvorix.xuanyuyi.util;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Folder where the app writes its own files (e.g. the signature image before upload).
 */
public class StorageUtils {

    /**
     * The app's external files folder, or its internal files folder when no external storage is
     * mounted. Returned without a trailing slash.
     */
    public static String getStorageDir() {
        File dir = Utils.getApp().getExternalFilesDir(null);
        if (dir == null) {
            dir = Utils.getApp().getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
