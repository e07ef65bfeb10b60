/*
 * Decodes images from resources, files, content URIs or byte arrays at a reduced size, and looks
 * up a file path for a content URI. Each decoder makes two passes with the same Options. A
 * bounds-only pass fills outWidth and outHeight, calculateInSampleSize turns those and the
 * requested size into a sampling factor, and a second pass decodes the pixels at that factor. The
 * file, URI and byte-array decoders are synchronized on the class, so only one of them runs at a
 * time.
 */
package com.just.dpn.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.InputStream;

public final class BitmapUtils {


    /**
     * Not synchronized, unlike the other three decoders.
     */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }


    public synchronized static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true,decodeFile先不会返回一个Bitmap,而是先获取图片的相关信息
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        //计算缩放比例
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        //再次解析Bitmap,此时options.inSampleSize已经有了缩放比例
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns null when uri is null or when opening, reading or closing either stream throws; the
     * exception is only printed.
     */
    public synchronized static Bitmap decodeSampledUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if(uri != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream is = context.getContentResolver().openInputStream(uri);
                Rect rect = new Rect(-1, -1, -1, -1);
                BitmapFactory.decodeStream(is, rect, options);
                is.close();

                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                is = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(is, rect, options);
                is.close();

                return bitmap;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * data must be non-null, since its length is read before decoding.
     */
    public synchronized static Bitmap decodeSampledByteArray(byte[] data,int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true,decodeFile先不会返回一个Bitmap,而是先获取图片的相关信息
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        //计算缩放比例
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        //再次解析Bitmap,此时options.inSampleSize已经有了缩放比例
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length,options);
    }


    /**
     * Starts at 1 and changes only when the image exceeds the request in either dimension. The
     * first guess divides the shorter side by the matching requested side. The factor then rises
     * until the sampled pixel count is at most twice the requested area. Example: width 2000,
     * height 300, request 500x500: 300/500 rounds to 1, and 600,000 pixels exceed the 500,000 cap,
     * so the factor becomes 2 (150,000).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 以较短的一边计算缩放比例
            if(width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Also lifts a first guess that rounded to 0, because the float total divided by 0 is
            // infinity and exceeds the cap. Example: 600x200 against 500x500 rounds 200/500 to 0,
            // and the loop then stops at 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }

        return inSampleSize;
    }

    /**
     * Reads the DATA column of the first row the content resolver returns; a null context or uri,
     * no row, or a thrown exception all give null.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Files.FileColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                path = cursor.getString(columnIndex);
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on the early return too, so the cursor is closed on every path that opened it.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return path;
    }
}
