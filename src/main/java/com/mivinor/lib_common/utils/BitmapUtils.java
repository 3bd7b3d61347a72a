package com.mivinor.lib_common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivinor.lib_common.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picked picture before it is uploaded.
 */
public class BitmapUtils {
    /**
     * Longest side of the decoded picture, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * Target size of the written JPEG, in bytes.
     */
    private static final int MAX_BYTES = 500 * 1024;

    private BitmapUtils() {
    }

    /**
     * Decodes the picture at path scaled down by powers of two until its longest side is at most
     * 1280 px, then writes it as JPEG into the app's cache folder, lowering the quality from 90 in
     * steps of 10 (not below 10) while it is larger than 500 KB. Returns the new file's path, or
     * the given path unchanged when the file cannot be decoded or written.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File file = new File(MyApplication.Companion.get().getCacheDir(),
                "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            LogUtils.e("compressImage: " + e.getMessage());
            return path;
        }
        return file.getAbsolutePath();
    }
}
