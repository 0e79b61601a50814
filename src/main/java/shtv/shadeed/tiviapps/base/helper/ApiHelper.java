package shtv.shadeed.tiviapps.base.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.google.gson.Gson;

import shtv.shadeed.tiviapps.models.WordModels;

/**
 * Static helpers: the device kind, the words of the chosen language and the panel's stream URLs.
 */
public final class ApiHelper {

    private ApiHelper() {
    }

    /**
     * The words of the language chosen with AppSettings.setLanguageCode, which the start flow
     * keeps as Gson JSON under "words_" + code; the built-in English words when there are none.
     */
    public static WordModels getWordModels(Context context) {
        AppSettings settings = new AppSettings(context, 0);
        SharedPreferences preferences = (SharedPreferences) settings.preferences;
        String json = preferences.getString("words_" + preferences.getString("language_code", ""), null);
        WordModels words = json == null ? null : ((Gson) settings.jsonConverter).fromJson(json, WordModels.class);
        return words == null ? new WordModels() : words;
    }

    /**
     * A television (UI mode) or a device with the leanback feature.
     */
    public static boolean isTvDevice(Context context) {
        int uiModeType = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiModeType == Configuration.UI_MODE_TYPE_TELEVISION
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    public static String buildMovieUrl(String server, String username, String password, String streamId, String extension) {
        return server + "/movie/" + username + "/" + password + "/" + streamId + "." + extension;
    }

    public static String buildStreamUrl(String server, String username, String password, String episodeId, String containerExtension) {
        return server + "/series/" + username + "/" + password + "/" + episodeId + "." + containerExtension;
    }

    /**
     * The clock pattern for EPG times: 24-hour or 12-hour as the device is set.
     */
    public static String getDateFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
    }
}
