package shtv.shadeed.tiviapps.pages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.dialogs.NoConnectionFragment;

import it.ClassInitializer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import shtv.shadeed.tiviapps.base.BaseActivity;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.pages.playlist.PlaylistActivity;

import shtv.shadeed.Player8kPrime.R;

/**
 * The launcher: shows the splash GIF, reads the app's settings from the app's panel (the address
 * kept as AppSettings.getAppPanelUrl()), keeps them through AppSettings ("app_info" and the words
 * of each language as "words_" + code), then opens the portal screen, or the main screen when a
 * portal was chosen before and its content is still fresh. A failed request shows
 * NoConnectionFragment, whose Retry asks again.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    public static String  Load_Content;
    private static Context context;

    public GifImageView splashGif;

    public List contentList = new ArrayList<>();
    /**
     * Starts at zero for each activity instance.
     */
    public int loadAttempts = 0;

    static {
        // loads the native implementations of this class
        ClassInitializer.classesInit0(13);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_splash);
        splashGif = findViewById(R.id.splash_gif);
        settings.load();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            loadAppInfo();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadAppInfo();
    }

    /**
     * Asks the app's panel for the app's settings (again after a failure).
     */
    public final void loadAppInfo() {
        loadAttempts++;
        Load_Content = settings.getAppPanelUrl() + "?mac_address=" + URLEncoder.encode(settings.getDeviceId(), StandardCharsets.UTF_8);
        new HttpsGetTask().execute(Load_Content);
    }

    /**
     * The app's settings arrived and are kept: on to the next screen.
     */
    @Override
    public final void showAppInfo(AppInfoModel appInfo) {
        long now = System.currentTimeMillis() / 1000;
        boolean fresh = now <= settings.getLastUpdate() + settings.getUpdateInterval() * 86400L;
        Class<?> next = !settings.getServerUrl().isEmpty() && fresh ? MainActivity.class : PlaylistActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }

    // Keeps the panel's answer: the AppInfoModel JSON and the words of each of its languages.
    private void saveAppInfo(String json) {
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        SharedPreferences.Editor editor = ((SharedPreferences) settings.preferences).edit();
        editor.putString("app_info", json);
        // the settings page shows the device key the panel gave
        if (body.has("device_key")) editor.putString("device_key", body.get("device_key").getAsString());
        if (body.has("languages")) {
            for (JsonElement language : body.getAsJsonArray("languages")) {
                JsonObject entry = language.getAsJsonObject();
                editor.putString("words_" + entry.get("code").getAsString(), entry.get("words").toString());
            }
        }
        editor.apply();
    }

    private void showNoConnection() {
        NoConnectionFragment dialog = new NoConnectionFragment();
        dialog.context = this;
        dialog.retryAction = this::loadAppInfo;
        dialog.show(getSupportFragmentManager(), "fragment_no_connection");
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final native void setLoading(boolean enabled);

    @Override
    public final native void refresh();

    @Override
    public final native void initPlayer();

    @Override
    public final native void loadPlaylist();

    @Override
    public final native void requestData(DataRequestBody requestBody);

    @Override
    public final native void onBackPressedContent();

    public native void downImage();

    /**
     * Inner task with its own native registration, run separately from the outer class: the GET
     * of the app's settings; null when it fails.
     */
    private class HttpsGetTask extends AsyncTask<String, Void, String> {

        static {
            ClassInitializer.classesInit0(9);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(params[0]).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            AppInfoModel appInfo = null;
            try {
                appInfo = result == null ? null : new Gson().fromJson(result, AppInfoModel.class);
            } catch (Exception ignored) {
            }
            if (appInfo == null) {
                showNoConnection();
                return;
            }
            saveAppInfo(result);
            showAppInfo(appInfo);
        }
    }
}
