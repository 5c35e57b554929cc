/*
 * Downloads a URL to a file through the OkHttp client passed in. download enqueues an asynchronous
 * call. On a response it creates the target directory if needed, streams the body into the file in
 * 2048-byte chunks and reports a percentage after each chunk, then reports success with the file.
 * A network failure, or any exception while writing, goes to onDownloadFailed. The listener
 * callbacks run on OkHttp's background thread, not on the thread that called download.
 */
package com.lanravex.bossapp_shop.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp简易封装类
 */
public class DownloadUtil {
    private final OkHttpClient okHttpClient;

    public DownloadUtil(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * @param url 下载连接
     * @param destFileDir 下载的文件存储目录
     * @param destFileName 下载文件名
     * @param listener 下载监听
     */
    public void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();

// 创建一个Call
        final Call call = okHttpClient.newCall(request);
// 执行Call
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // 下载失败回调
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                //本地文件
                File file = new File(destFileDir);
                // mkdirs also makes any missing parent directories. Its result is not checked, so
                // a directory that cannot be made shows up when the FileOutputStream opens, and
                // that goes to onDownloadFailed.
                if (!file.exists()) file.mkdirs();
                File destFile = new File(file, destFileName);
                try {
                    is = response.body().byteStream();
                    //获取服务端文件大小
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(destFile);
                    long sum = 0;
// 获取当前下载量
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // This is a percentage of contentLength: 1024 of 4096 bytes gives 25. When
                        // the server sends no length, contentLength is -1 and the value comes out
                        // negative.
                        int progress = (int) (sum * 1.0f / total * 100);
// 随着下载速度的变化，实时返回下载进度
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    //    下载成功
                    listener.onDownloadSuccess(destFile);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    // Both streams are closed whether the download succeeded or failed, and an
                    // error while closing is ignored.
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Callers implement all three callbacks. onDownloading runs once for each chunk read, before
     * success or failure is reported.
     */
    public static abstract class OnDownloadListener {
        /**
         * 下载成功
         */
        public abstract void onDownloadSuccess(File file);
        /**
         * @param progress
         * 下载进度
         */
        public abstract void onDownloading(int progress);

        /**
         * 下载失败
         */
        public abstract void onDownloadFailed(Exception e);
    }
}
