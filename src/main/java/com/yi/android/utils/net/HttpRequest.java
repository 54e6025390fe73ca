package com.yi.android.utils.net;

import android.os.Handler;
import android.os.Looper;

import com.base.net.lisener.HttpNetCallBack;
import com.base.net.lisener.NetCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP 传输 (OkHttp). The asynchronous calls report to their NetCallback on the main thread:
 * onstart before the request goes out, then dealReslut(body) for a 2xx answer or dealFailer(e) for
 * a network error or any other status, then onEnd. GET sends the params in the query; POST sends
 * them as a form, or as multipart/form-data when a value is a File. Null values are left out, any
 * other value goes as its text. expCode and isShowCount are not used by the transport.
 * The JVM's proxy settings (http.proxyHost/http.proxyPort) apply as OkHttp's defaults.
 *
 * The synchronous form (new HttpRequest(url), setPostBody, execute) posts a JSON body on the
 * calling thread and gives back the HTTP status code as text, e.g. "200".
 */
public class HttpRequest implements HttpNetCallBack {
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    static OkHttpClient client;

    String url;
    String postBody;
    Call call;

    public HttpRequest() {
    }

    public HttpRequest(String url) {
        this.url = url;
    }

    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public void setPostBody(String postBody) {
        this.postBody = postBody;
    }

    /**
     * Posts postBody (JSON) to the url given at construction and waits for the answer.
     */
    public String execute() throws IOException {
        RequestBody body = RequestBody.create(JSON, postBody == null ? "" : postBody);
        Request request = new Request.Builder().url(url).post(body).build();
        Response response = getClient().newCall(request).execute();
        try {
            return String.valueOf(response.code());
        } finally {
            response.close();
        }
    }

    @Override
    public void post(String url, Map<String, Object> params, long expCode, boolean isShowCount, NetCallback netCallback) {
        postWithHeader(url, params, null, expCode, isShowCount, netCallback);
    }

    @Override
    public void get(String url, Map<String, Object> params, long expCode, boolean isShowCount, NetCallback netCallback) {
        getWithHeader(url, params, null, expCode, isShowCount, netCallback);
    }

    @Override
    public void postWithHeader(String url, Map<String, Object> params, Map<String, String> headers, long expCode, boolean isShowCount, NetCallback netCallback) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url).post(buildBody(params));
        } catch (Exception e) {
            fail(netCallback, e);
            return;
        }
        send(builder, headers, netCallback);
    }

    @Override
    public void getWithHeader(String url, Map<String, Object> params, Map<String, String> headers, long expCode, boolean isShowCount, NetCallback netCallback) {
        Request.Builder builder;
        try {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IOException("bad url: " + url);
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            builder = new Request.Builder().url(urlBuilder.build()).get();
        } catch (Exception e) {
            fail(netCallback, e);
            return;
        }
        send(builder, headers, netCallback);
    }

    /**
     * The same request as getWithHeader.
     */
    @Override
    public void getWithHeader1(String url, Map<String, Object> params, Map<String, String> headers, long expCode, boolean isShowCount, NetCallback netCallback) {
        getWithHeader(url, params, headers, expCode, isShowCount, netCallback);
    }

    /**
     * Cancels the request in flight; its callback then gets dealFailer and onEnd.
     */
    @Override
    public void cancle() {
        if (call != null) {
            call.cancel();
        }
    }

    static RequestBody buildBody(Map<String, Object> params) {
        boolean hasFile = false;
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof File) {
                    hasFile = true;
                    break;
                }
            }
        }
        if (hasFile) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                if (value instanceof File) {
                    File file = (File) value;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                } else {
                    multipart.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return form.build();
    }

    void send(Request.Builder builder, Map<String, String> headers, final NetCallback netCallback) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        runOnMain(handler, new Runnable() {
            @Override
            public void run() {
                netCallback.onstart();
            }
        });
        call = getClient().newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            netCallback.dealFailer(e);
                        } finally {
                            netCallback.onEnd();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String body = null;
                Exception error = null;
                try {
                    body = response.body().string();
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                if (error == null && !response.isSuccessful()) {
                    error = new IOException("HTTP " + code);
                }
                final String result = body;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (failure == null) {
                                netCallback.dealReslut(result);
                            } else {
                                netCallback.dealFailer(failure);
                            }
                        } finally {
                            netCallback.onEnd();
                        }
                    }
                });
            }
        });
    }

    /**
     * A request that cannot be built (bad url) still reports: onstart, dealFailer, onEnd.
     */
    static void fail(final NetCallback netCallback, final Exception e) {
        runOnMain(new Handler(Looper.getMainLooper()), new Runnable() {
            @Override
            public void run() {
                netCallback.onstart();
                try {
                    netCallback.dealFailer(e);
                } finally {
                    netCallback.onEnd();
                }
            }
        });
    }

    static void runOnMain(Handler handler, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
