/*
 * Sends one JSON POST and blocks the calling thread until the whole reply body is read, so it must
 * not run on Android's main thread. Network failures surface as IOException to the caller.
 */
package android.yi.com.imcore.request.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步发送IM命令，在调用线程上等待并返回应答文本。
 */
public class HttpRequst {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The 90-second read timeout lets a slow reply finish instead of failing after the usual 30
     * seconds.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .build();

    public static String postRequest(String url, String json) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        Response response = client.newCall(request).execute();
        // The body text is returned whatever the status code; the finally block releases the
        // connection even if reading the body throws.
        try {
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
