package requests;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import listeners.SubtitleListener;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The online subtitle request: a search (GET) or a file-link request (POST) to the subtitle
 * service with its key. The answer comes on the main thread to the listener, which may be set
 * right after execute; any failure (a bad address, an HTTP error, a reply that is not JSON)
 * answers null.
 */
public final class SubtitleRequest {
    public final int timeoutSeconds;
    public final boolean post;
    /**
     * Read on the main thread when the answer is delivered, not at execute. A listener cleared
     * before then drops the answer.
     */
    public SubtitleListener listener;

    public SubtitleRequest(int timeoutSeconds, boolean post) {
        this.timeoutSeconds = timeoutSeconds;
        this.post = post;
    }

    public void execute(String url, String apiKey) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject result = null;
            try {
                // A new client for each request, with timeoutSeconds used for both connecting and
                // reading. In OkHttp, 0 means no timeout.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .build();
                Request.Builder builder = new Request.Builder().url(url)
                        .header("Api-Key", apiKey)
                        .header("Accept", "application/json");
                if (post) {
                    // The link request sends an empty JSON object as its body. A search stays a
                    // GET.
                    builder.post(RequestBody.create(MediaType.parse("application/json"), "{}"));
                }
                // try-with-resources closes the response, even when the body is not JSON.
                try (Response response = client.newCall(builder.build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        result = new JSONObject(response.body().string());
                    }
                }
            } catch (Exception e) {
                result = null;
            }
            // result is reassigned above, so the lambda captures this final copy instead.
            JSONObject answer = result;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onSubtitles(answer);
                }
            });
        }).start();
    }
}
