package network;

import app.billing.override.TaggedHolder;
import app.callbacks.DataRequestCallback;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import shtv.shadeed.tiviapps.models.DataRequestBody;

/**
 * Requests to the app's own server: the body carries the encoded data, the six tokens the encoded
 * device and time values. The reply (or null when the request fails) goes to owner.onReply(body, code).
 */
public final class ApiRequests {

    interface Service {
        /**
         * "./" posts to the base URL itself, which Retrofit resolves against a base that ends in
         * "/".
         */
        @POST("./")
        Call<DataRequestBody> send(@Body DataRequestBody body, @Query("a") String a, @Query("b") String b,
                                   @Query("c") String c, @Query("d") String d, @Query("e") String e,
                                   @Query("f") String f);
    }

    private ApiRequests() {
    }

    public static void send(DataRequestCallback owner, int code, DataRequestBody body, String url,
                            String a, String b, String c, String d, String e, String f) {
        Service service;
        try {
            service = new Retrofit.Builder().baseUrl(url.endsWith("/") ? url : url + "/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
        } catch (IllegalArgumentException invalidUrl) {
            // an address that is no URL fails like an unreachable server
            owner.onReply(null, code);
            return;
        }
        // code travels with the call in TaggedHolder, so owner can tell which request a reply
        // answers.
        service.send(body, a, b, c, d, e, f).enqueue(new TaggedHolder(code, 0, owner));
    }

    /** A request value: the text's UTF-8 bytes in Base64 (callers strip the line breaks). */
    public static String encode(String text) {
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline. That is why
        // callers strip line breaks.
        return android.util.Base64.encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                android.util.Base64.DEFAULT);
    }

    /** A request value: the MD5 digest of the text in Base64. */
    public static String digest(String text) {
        try {
            byte[] hash = java.security.MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // The 16-byte digest gives 24 Base64 characters, followed by the newline that DEFAULT
            // appends.
            return android.util.Base64.encodeToString(hash, android.util.Base64.DEFAULT);
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** The request's data: the JSON text in Base64 on one line. */
    public static String encodeJson(org.json.JSONObject json) {
        return encode(json.toString()).replaceAll("[\\n\\r]", "");
    }
}
