/*
 * Creates timestamped image file names, decodes pictures from content URIs, and builds the camera,
 * gallery and crop intents. Every intent path ends in toUri, which turns a File into a content URI
 * under the application's authority. The crop and pick-crop intents share putCropExtras, which
 * attaches the output file and read and write grants so the other app can write its result there.
 */
package com.galrania.framework.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.galrania.zhongxin.ZhongXinApplication;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo helpers: file names, decoding, and the camera / pick / crop intents. Files handed to
 * other apps go through the app's FileProvider ("<package>.fileprovider").
 */
public class ImageUtils {

    /**
     * A new file name from the current time, e.g. IMG_20240101_120000.jpg for ".jpg".
     */
    public static String createFileName(String ext) {
        // Locale.US keeps the digits ASCII under any device locale. The name has one-second
        // resolution, so two calls within the same second give the same name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ext;
    }

    /**
     * The picture behind uri, or null when it cannot be read.
     */
    public static Bitmap decodeUri(Uri uri, Context context) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, whether from opening, decoding or closing the stream, is logged and
            // reported as null. decodeStream itself also returns null for data it cannot decode.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Crops src into out with the given aspect ratio and output size.
     */
    public static Intent getCropIntent(File src, File out, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(toUri(src), "image/*");
        return putCropExtras(intent, out, aspectX, aspectY, outputX, outputY);
    }

    /**
     * Takes a photo with the camera into out.
     */
    public static Intent getCaptureIntent(File out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Picks a picture from the gallery and crops it into out.
     */
    public static Intent getPickCropIntent(File out, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return putCropExtras(intent, out, aspectX, aspectY, outputX, outputY);
    }

    private static Intent putCropExtras(Intent intent, File out, int aspectX, int aspectY, int outputX, int outputY) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false the cropped image is expected in the EXTRA_OUTPUT file rather
        // than as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Uri toUri(File file) {
        Context context = ZhongXinApplication.getInstance();
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this provider, so every src and out file must sit in such a directory.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
