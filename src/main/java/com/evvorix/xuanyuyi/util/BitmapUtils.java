package com.evvorix.xuanyuyi.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Saving bitmaps under the app's storage folder and naming uploaded files.
 */
public class BitmapUtils {

    /**
     * A random name part with no dashes, so two uploads of the same local file get different keys.
     */
    public static String generateUniqueName() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Writes the bitmap as PNG to StorageUtils.getStorageDir() + dir + fileName, e.g. dir
     * "/images/" and name "signature.png". The folder is created when missing; an existing file is
     * replaced.
     *
     * @return false when the folder or file cannot be written
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) return false;
        File folder = new File(StorageUtils.getStorageDir() + dir);
        if (!folder.exists() && !folder.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
