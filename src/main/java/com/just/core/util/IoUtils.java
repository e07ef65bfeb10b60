/*
 * Stream and file helpers for quiet closing, reading whole or partial streams into bytes or text,
 * writing text, copying streams, saving image bytes to a cache file with an EXIF rotation, and
 * deleting directory trees. The read, write and copy methods leave the streams they are given
 * open, so the caller still owns and closes them. closeQuietly is what readBytes, readBytesRange
 * and saveRotatedImage use for the streams they create themselves.
 */
package com.just.core.util;

import android.database.Cursor;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.UUID;

import app.log.Logger;

import org.support.common.util.FileHelper;

public class IoUtils {
    private IoUtils() {
    }

    /**
     * Any Throwable from close is caught and only its message is logged, so a failed close never
     * reaches the caller; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                Logger.d(t.getMessage());
            }
        }
    }

    public static void closeQuietly(Cursor cursor) {
        if(cursor != null) {
            try {
                cursor.close();
            } catch (Throwable t) {
                Logger.d(t.getMessage());
            }
        }
    }

    /**
     * Reads 1 KB chunks until read returns -1 and returns every byte; an empty stream gives an
     * empty array.
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        if (!(is instanceof BufferedInputStream)) {
            is = new BufferedInputStream(is);
        }

        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];

            while (true) {
                int len;
                if ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                    continue;
                }
                break;
            }
        } finally {
            closeQuietly(bos);
        }

        // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after the
        // finally block has closed it.
        return bos.toByteArray();
    }

    /**
     * Skips offset bytes, then reads exactly length single bytes into the result; a stream that
     * ends before them throws EOFException.
     */
    public static byte[] readBytesRange(InputStream is, long offset, long length) throws IOException {
        ByteArrayOutputStream output = null;
        try {
            if (offset > 0) {
                while (offset > 0) {
                    // skip may move fewer bytes than asked, so it is called again with what
                    // remains; a result of 0 or less ends the loop.
                    long skipped = is.skip(offset);
                    if (skipped > 0) {
                        offset -= skipped;
                    } else {
                        break;
                    }
                }
            }

            output = new ByteArrayOutputStream();
            int i;

            // Reads one byte per step because length is a long; e.g. offset 2 and length 3 over
            // the bytes 0..9 give {2, 3, 4}.
            for (i = 0; i < length; ++i) {
                int bi = is.read();
                if (bi == -1) {
                    throw new EOFException();
                }
                output.write(bi);
            }
        } finally {
            closeQuietly(output);
        }
        return output.toByteArray();
    }

    public static String readString(InputStream is) throws IOException {
        return readString(is, "UTF-8");
    }

    public static String readString(InputStream is, String encoding) throws IOException {
        // A null or empty encoding falls back to UTF-8; an unknown name makes InputStreamReader
        // throw UnsupportedEncodingException.
        encoding = TextUtils.isEmpty(encoding) ? "UTF-8" : encoding;
        if (!(is instanceof BufferedInputStream)) {
            is = new BufferedInputStream(is);
        }
        Reader reader = new InputStreamReader(is, encoding);
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[1024];
        int n = 0;
        while ((n = reader.read(buf)) >= 0) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }

    public static void writeString(OutputStream os, String data) throws IOException {
        writeString(os, data, "UTF-8");
    }

    public static void writeString(OutputStream os, String data, String encoding) throws IOException {
        encoding = TextUtils.isEmpty(encoding) ? "UTF-8" : encoding;
        Writer writer = new OutputStreamWriter(os, encoding);
        writer.write(data);
        // OutputStreamWriter buffers encoded bytes, so without flush some data may never reach os;
        // the writer is not closed, so os stays usable.
        writer.flush();
    }

    /**
     * Writes the bytes to a new file in the upload_tmp cache directory and returns it, or returns
     * null when any exception is thrown on the way.
     */
    public static File saveRotatedImage(byte[] bytes, int rotation) {
        File tmpDir = FileHelper.getCacheDir("upload_tmp");
        // A random UUID without its dashes gives a 32-character hex name, so calls do not
        // overwrite each other's files.
        String filename = UUID.randomUUID().toString().replace("-", "");

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            File file = new File(tmpDir, filename);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // Angles other than 90, 180 and 270 leave ORIENTATION_UNDEFINED.
            int orientation = ExifInterface.ORIENTATION_UNDEFINED;
            switch (rotation) {
                case 90:
                    orientation = ExifInterface.ORIENTATION_ROTATE_90;
                    break;
                case 180:
                    orientation = ExifInterface.ORIENTATION_ROTATE_180;
                    break;
                case 270:
                    orientation = ExifInterface.ORIENTATION_ROTATE_270;
                    break;
                default:
                    break;
            }
            // Only a rotation is written, so bytes that are no image, which ExifInterface cannot
            // save, are kept as they are.
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                exif.saveAttributes();
            }
            Logger.d("size=--->" + file.length());
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // bos is closed first so that it flushes its buffer into fos; closing fos again
            // afterwards has no further effect.
            closeQuietly(bos);
            closeQuietly(fos);
        }

        return null;
    }

    /**
     * Copies in 1 KB chunks; the flush is needed because the BufferedOutputStream made here may
     * still hold the last bytes, and neither stream is closed.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        if (!(is instanceof BufferedInputStream)) {
            is = new BufferedInputStream(is);
        }

        if (!(os instanceof BufferedOutputStream)) {
            os = new BufferedOutputStream(os);
        }

        int count = -1;
        byte[] buffer = new byte[1024];
        while ( (count = is.read(buffer)) != -1 ) {
            os.write(buffer, 0, count);
        }
        os.flush();
    }


    /**
     * Children are deleted first because File.delete fails on a directory that is not empty; their
     * results are ignored and only f's own delete is returned. A null or missing f returns true,
     * and a null from listFiles goes straight to deleting f.
     */
    public static boolean deleteRecursively(File f) {
        boolean result = true;
        if (f != null && f.exists()) {
            if (f.isFile()) {
                result = f.delete();
            } else {
                File[] children = f.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteRecursively(child);
                    }
                }

                result = f.delete();
            }
        }
        return result;
    }

}
