/*
 * Sends UploadRequests through xUtils HTTP in one of two modes. COMMON posts the task's request
 * body to UploadConfig.serverUrl. MUTIL_PART sends the task's form parts to
 * UploadConfig.uploadUrl, shrinking large images first. A request with a listener runs
 * asynchronously through x.http().post and UploadCallback, while one without blocks in postSync
 * and leaves the outcome in task.getResponse(). Compressed image data goes into temp files that
 * are recorded on the task and removed by deleteTempFiles once the request ends. The manager is a
 * lazily created process-wide singleton, and its only instance state is the connect timeout used
 * by COMMON uploads.
 */
package com.just.core.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import timber.log.Timber;
import com.just.core.callback.RefreshCallback;
import com.just.core.config.UploadConfig;
import com.just.core.http.FormPart;
import com.just.core.http.Response;
import com.just.core.util.HeaderEncoder;
import com.just.core.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadManager {

    /**
     * It is volatile so the double-checked locking in getInstance cannot hand another thread a
     * partly constructed instance.
     */
    private static volatile UploadManager instance;
    /**
     * Connect timeout in milliseconds, applied only in uploadCommon, so multipart uploads keep the
     * xUtils default.
     */
    private int timeout = 15000;

    private UploadManager() {

    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null upload type matches neither branch, so nothing is sent and no callback fires.
     */
    public void upload(UploadRequest request) {
        if (request.getUploadType() == UploadRequest.UploadType.COMMON) {
            uploadCommon(request);
        } else if (request.getUploadType() == UploadRequest.UploadType.MUTIL_PART) {
            uploadMultipart(request);
        }
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private void uploadMultipart(UploadRequest task) {
        String url = UploadConfig.uploadUrl;
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);

        RequestHeaders headers = task.getHeaders();

        // Only multipart uploads send this "header" entry, which holds the encoded string form of
        // the task's settings header.
        params.addHeader("header", HeaderEncoder.encode(task.getRequest().settings.getHeader().toString()));
        params.addHeader("ContentType", headers.getContentType());
        params.addHeader("User-Agent", headers.getUserAgent());
        params.addHeader("Authorization", headers.getAuthorization());
        params.addHeader("IMEI", headers.getImei());
        params.addHeader("Size", headers.getSize());
        params.addHeader("DeviceToken", headers.getDeviceToken());

        RefreshCallback listener = task.getListener();
        // With a listener, onRequestStart fires on the caller's thread, then compression and
        // sending run on an UploadThread. Without one, everything runs synchronously and the
        // result is left in task.getResponse().
        if (listener != null) {
            listener.onRequestStart(task);
            Thread thread = new UploadThread(this, params, task);
            thread.start();
        } else {
            sendRequest(params, task);
        }
    }

    /**
     * Adds every form part to params and then executes the request. It runs on an UploadThread
     * when the task has a listener and on the caller's thread otherwise. Compression needs
     * compressLimit > 0, so the default of -1 sends every part unchanged.
     */
    void sendRequest(RequestParams params, UploadRequest task) {
        for (FormPart part : task.getParts()) {
            if (part.getValue() == null) {
                params.addParameter(part.getName(), new byte[0]);
                continue;
            }
            Object value = part.getValue();
            int compressLimit = task.getCompressLimit();
            if (compressLimit > 0) {
                int rotation = 0;
                boolean compressed = false;
                // compressLimit is in KiB here: with 200, only files over 204800 bytes are compressed.
                if (value instanceof File && ((File) value).length() > compressLimit * 1024) { //压缩文件大小
                    // The angle is read from the original file before re-encoding, because the new
                    // JPEG bytes carry no orientation data. It is then passed with the bytes to
                    // IoUtils.saveRotatedImage. For byte arrays the angle stays 0.
                    rotation = org.xutils.image.ImageDecoder.getRotateAngle(((File) value).getAbsolutePath());
                    value = compressFile((File) value, compressLimit);
                    compressed = true;
                } else if (value instanceof byte[] && ((byte[]) value).length > 0) { //压缩字节流大小
                    value = compressBytes((byte[]) value, compressLimit);
                    compressed = true;
                }
                // When compressed is true, value is now a byte[]. It is written to a temp file that
                // is recorded in task.getFiles() so deleteTempFiles can remove it after the request
                // ends.
                if (compressed) {
                    File file = IoUtils.saveRotatedImage((byte[]) value, rotation);
                    task.getFiles().add(file);
                    params.addParameter(part.getName(), file);
                } else {
                    // This branch covers files at or under the limit, empty byte arrays and values
                    // of any other type, which are all passed to xUtils as they are.
                    params.addParameter(part.getName(), value);
                }
            } else {
                params.addParameter(part.getName(), part.getValue());
            }
        }
        executeRequest(task, params);
    }


    /**
     * The Cancelable is stored only on the asynchronous path, so UploadRequest.cancel returns
     * false for synchronous uploads. On the synchronous path, any Throwable becomes status "307",
     * and the finally block removes the temp files whether the post succeeded or not.
     */
    private void executeRequest(UploadRequest task, RequestParams params) {
        RefreshCallback listener = task.getListener();
        if (listener != null) {
            org.xutils.common.Callback.Cancelable cancelable = x.http().post(params, new UploadCallback(this, task, listener));
            task.setCancelable(cancelable);
        } else {
            Response response = task.getResponse();
            try {
                String result = x.http().postSync(params, String.class);
                response.setResult(result);
            } catch (Throwable ex) {
                ex.printStackTrace();
                response.status.setCode("307");
            } finally {
                deleteTempFiles(task);
            }
        }
    }

    /**
     * COMMON uploads have no form parts and no compression. They send the HttpTask body as the
     * whole request body with the configured connect timeout.
     */
    private void uploadCommon(UploadRequest task) {
        String url = UploadConfig.serverUrl;
        RequestParams params = new RequestParams(url);

        RequestHeaders headers = task.getHeaders();
        params.addHeader("ContentType", headers.getContentType());
        params.addHeader("User-Agent", headers.getUserAgent());
        params.addHeader("Authorization", headers.getAuthorization());
        params.addHeader("IMEI", headers.getImei());
        params.addHeader("Size", headers.getSize());
        params.addHeader("DeviceToken", headers.getDeviceToken());

        params.setConnectTimeout(timeout);
        params.setBodyContent(task.getRequest().getBody());
        executeRequest(task, params);
    }

    /**
     * Reads the whole file into memory and delegates to compressBytes. On IOException it returns
     * null.
     */
    private byte[] compressFile(File file, int compressLimit) {
        FileInputStream inputStream = null;
        byte[] outBuffer = null;
        try {
            inputStream = new FileInputStream(file);
            outBuffer = compressBytes(IoUtils.readBytes(inputStream), compressLimit);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return outBuffer;
    }

    /**
     * Re-encodes the image as JPEG, stepping quality down until the result is at most compressLimit
     * KiB or the floor is reached. Buffers of at most compressLimit KiB, and bytes that are no image,
     * are returned unchanged.
     */
    private byte[] compressBytes(byte[] inBuffer, int compressLimit) {
        Timber.d("压缩前大小=" + inBuffer.length);
        ByteArrayOutputStream outputStream;
        Bitmap bitmap;
        try {
            // With compressLimit = 200 the threshold is 204800 bytes, matching the file check in
            // sendRequest, so a buffer of exactly 204800 bytes passes through untouched.
            if (inBuffer != null && inBuffer.length > compressLimit * 1024) {
                outputStream = new ByteArrayOutputStream();
                bitmap = BitmapFactory.decodeByteArray(inBuffer, 0, inBuffer.length);
                if (bitmap == null) {
                    return inBuffer;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);//第一个参数 ：图片格式 ，第二个参数： 图片质量
                // Qualities tried are 90, then 80, 70, ... 20. After the pass at 20, quality drops
                // to 10 and the loop stops.
                int quality = 80;//起始压缩率
                // Integer division, so with compressLimit = 200 a 205823-byte result (200 KiB after
                // truncation) already passes.
                while (outputStream.toByteArray().length / 1024 > compressLimit) { //判断压缩后的大小
                    outputStream.reset();//重置baos以便下一次存放压缩数据
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);//第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差 ，第三个参数：保存压缩后的数据的流
                    quality -= 10;//每次减10
                    if (quality <= 10) {//如果图片的质量已降低到10以下，则
                        break;//停止压缩
                    }
                }
                // If the quality floor stops the loop, the result can still be larger than
                // compressLimit KiB.
                inBuffer = outputStream.toByteArray();
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        Timber.d("压缩后大小=" + inBuffer.length);
        return inBuffer;
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 and then lowers the quality while the result is
     * over compressLimit KiB. The encoded bytes are then decoded into a new Bitmap. Traced: passes
     * run at 90, 80, and so on down to 20, after which quality is 10. grade becomes 2 and the loop
     * continues, so one more pass runs at 10. Quality is then 8, and the loop breaks.
     */
    private static Bitmap compressBitmap(Bitmap bitmap, int compressLimit) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();//初始化一个流对象
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//把bitmap放入ByteArrayOutputStream中，第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差 ，第三个参数：保存压缩后的数据的流
        int quality = 90;//起始压缩率
        int grade = 10;//这里是压缩的起始梯度
        while (baos.toByteArray().length / 1024 > compressLimit) { //判断压缩后的大小
            baos.reset();//重置baos以便下一次存放压缩数据
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差 ，第三个参数：保存压缩后的数据的流
            quality -= grade;//每次减一个梯度
            if (quality == 10) {//如果当前是10了，则说明梯度太大，这里开始动态调整梯度
                grade = 2;//一个小梯度2
                continue;
            }
            if (quality <= 10) {//如果图片的质量已降低到10以下，则
                break;//停止压缩
            }
        }
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());//用压缩后的图片bitmap初始化一个输入流
        bitmap = BitmapFactory.decodeStream(is, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Deletes each recorded temp file but leaves the list itself as it is. It is called from
     * UploadCallback and from the synchronous path of executeRequest.
     */
    final void deleteTempFiles(UploadRequest task) {
        Iterator<File> iterator = task.getFiles().iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            IoUtils.deleteRecursively(file);
        }
    }
}
