/*
 * All requests share two OkHttp clients: client for commands, uploads and downloads, and
 * heartClient for heartbeats. Command, heartbeat and upload methods only build the request and
 * enqueue it, then return at once, leaving the outcome to the caller's Callback. The three
 * download entry points differ only in how they pick the file name; all go through downloadTo,
 * which streams the body to disk, reports percent progress and posts every listener call through
 * mainHandler.
 */
package android.yi.com.imcore.tool;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * IM模块的HTTP工具：命令请求、心跳轮询、文件上传与下载。
 * 命令、心跳、上传的结果交给传入的Callback（在OkHttp线程上）；下载的进度与结果在主线程回调。
 */
public class HttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * Timeouts are 15 s to connect, 30 s to read and 60 s to write. heartClient is derived from
     * this client, so it shares the same connection pool and dispatcher.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    // 心跳可能被服务端挂起等待新消息，读超时放长
    private static OkHttpClient heartClient = client.newBuilder()
            .readTimeout(90, TimeUnit.SECONDS)
            .build();

    /**
     * Bound to the main looper at class load, so any thread can post listener calls to it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 发送一条IM命令，body为BaseReq的JSON。
     */
    public static void post(String url, String json, Callback callback) {
        // The body is sent as given, so the caller must pass JSON that is already serialized.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        // Transport errors go to onFailure, and any HTTP status goes to onResponse, which must
        // close the response.
        client.newCall(request).enqueue(callback);
    }

    /**
     * 发送心跳（CmdNoticeList）。
     */
    public static void postHeart(String url, String json, Callback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        // Identical to post except that it uses heartClient's 90-second read timeout.
        heartClient.newCall(request).enqueue(callback);
    }

    /**
     * 以multipart/form-data上传本地文件，文件放在表单字段"file"中。
     */
    public static void postFile(String path, String url, Callback callback) {
        // The file is not checked here; if it is missing or unreadable, the error shows up through
        // onFailure when OkHttp writes the body.
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(STREAM, file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * 下载到 外部存储/saveDir/MD5(url)。
     */
    public static void download(String url, String saveDir, OnDownloadListener listener) {
        File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
        // The same url always maps to the same file name, so a repeat download overwrites it, and
        // urls that differ only in their query get different files.
        downloadTo(url, new File(dir, MD5Util.string2MD5(url)), listener);
    }

    /**
     * 下载到 外部存储/saveDir/文件名，文件名取url最后一段。
     */
    public static void downFile(String url, String saveDir, OnDownloadListener listener) {
        File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
        downloadTo(url, new File(dir, getNameFromUrl(url)), listener);
    }

    /**
     * 下载到 外部存储/saveDir/name。
     */
    public static void downFileWithName(String url, String saveDir, String name, OnDownloadListener listener) {
        File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
        downloadTo(url, new File(dir, name), listener);
    }

    private static String getNameFromUrl(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    private static void downloadTo(String url, final File file, final OnDownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws for a malformed or non-http url; catching it means the
            // caller hears about it through onDownloadFailed on the main thread instead of an
            // exception.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            postFailed(listener);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status fails before anything on disk is touched, so an existing
                    // file at the path is kept.
                    if (!response.isSuccessful()) {
                        postFailed(listener);
                        return;
                    }
                    // Creates saveDir the first time it is used.
                    file.getParentFile().mkdirs();
                    is = response.body().byteStream();
                    // contentLength is -1 when the size is unknown; then no progress is posted,
                    // only success or failure.
                    long total = response.body().contentLength();
                    // Opening the stream truncates any earlier file at this path.
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int len;
                    long sum = 0;
                    int lastProgress = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // long arithmetic avoids overflow on large files. For example, total
                            // 1,000,000 and sum 106,496 give 10.
                            final int progress = (int) (sum * 100 / total);
                            // Because sum only grows, each percent value is posted at most once,
                            // which keeps main-thread posts to about one per percent.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    }
                    // The stream is closed before success is posted, so the listener sees the
                    // complete file; setting fos to null keeps finally from closing it again.
                    fos.flush();
                    fos.close();
                    fos = null;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess();
                        }
                    });
                } catch (Exception e) {
                    // 未下载完整的文件会被当作缓存，删除
                    if (fos != null) {
                        // A close error is ignored so that the deletion and the failure report
                        // still happen.
                        try {
                            fos.close();
                        } catch (IOException e1) {
                        }
                        fos = null;
                    }
                    // Also runs when the failure comes before writing begins, so a file from an
                    // earlier download at this path is removed too.
                    file.delete();
                    postFailed(listener);
                } finally {
                    // Closes whatever is still open and always closes the response, including on
                    // the non-2xx return path.
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    response.close();
                }
            }
        });
    }

    /**
     * Always reaches the listener on the main thread, even when called on the caller's thread for
     * a bad url.
     */
    private static void postFailed(final OnDownloadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    /**
     * Every method runs on the main thread. onDownloading values never decrease, and each download
     * ends with one call to either onDownloadSuccess or onDownloadFailed.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度（百分比）
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
