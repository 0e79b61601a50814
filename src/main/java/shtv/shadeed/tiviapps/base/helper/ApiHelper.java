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
        // Kind 0: only the preferences are needed, not the database.
        AppSettings settings = new AppSettings(context, 0);
        SharedPreferences preferences = (SharedPreferences) settings.preferences;
        // The key follows the chosen code. For example, code "fr" reads "words_fr".
        String json = preferences.getString("words_" + preferences.getString("language_code", ""), null);
        WordModels words = json == null ? null : ((Gson) settings.jsonConverter).fromJson(json, WordModels.class);
        // Gson gives null for the text "null" or for empty input; both fall back to the built-in
        // words.
        return words == null ? new WordModels() : words;
    }

    /**
     * A television (UI mode) or a device with the leanback feature.
     */
    public static boolean isTvDevice(Context context) {
        // The mask keeps only the device-type bits of uiMode and drops the night-mode bits.
        int uiModeType = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiModeType == Configuration.UI_MODE_TYPE_TELEVISION
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    public static String buildMovieUrl(String server, String username, String password, String streamId, String extension) {
        return server + "/movie/" + username + "/" + password + "/" + streamId + "." + extension;
    }

    public static String buildStreamUrl(String server, String username, String password, String episodeId, String containerExtension) {
        // Same shape as buildMovieUrl under "/series/". Episode 7 with mkv ends in "/7.mkv".
        return server + "/series/" + username + "/" + password + "/" + episodeId + "." + containerExtension;
    }

    /**
     * The menu's locks may be cleared when it slides out: no detail page is stacked over the
     * current page.
     */
    public static boolean shouldUnlockMenu(androidx.fragment.app.FragmentActivity activity) {
        // No back-stack entries means the page shown is a root page.
        return activity.getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    /**
     * The found subtitles with one entry per language (the first of each), in the reply's order,
     * for the players' subtitle picker.
     */
    public static java.util.ArrayList<shtv.shadeed.tiviapps.models.SubtitleModel.DataModel> filterSubtitles(
            java.util.ArrayList<shtv.shadeed.tiviapps.models.SubtitleModel.DataModel> subtitles) {
        java.util.ArrayList<shtv.shadeed.tiviapps.models.SubtitleModel.DataModel> filtered = new java.util.ArrayList<>();
        java.util.HashSet<String> languages = new java.util.HashSet<>();
        for (shtv.shadeed.tiviapps.models.SubtitleModel.DataModel subtitle : subtitles) {
            // A subtitle without attributes or without a language counts under "null", so all such
            // entries share one slot.
            String language = subtitle.getAttributesModel() == null ? null : subtitle.getAttributesModel().getLanguage();
            // add is false for a language already seen, so only the first entry of each language
            // is kept.
            if (languages.add(String.valueOf(language))) {
                filtered.add(subtitle);
            }
        }
        return filtered;
    }

    /**
     * The entries of the movie page's sort list; the position chosen is stored as "vod_order"
     * (default 1) and read by AppSettings.queryMovies: 0 the panel's order, 1 by title A-Z, 2 by
     * title Z-A.
     */
    public static java.util.ArrayList getSortOptions(WordModels words) {
        java.util.ArrayList options = new java.util.ArrayList();
        // The order of these adds is the stored vod_order: positions 0, 1 and 2 must match
        // queryMovies.
        options.add(words.getStringDefault());
        options.add("A-Z");
        options.add("Z-A");
        return options;
    }

    /**
     * The clock pattern for EPG times: 24-hour or 12-hour as the device is set.
     */
    public static String getDateFormat(Context context) {
        // "hh:mm a" adds the AM/PM marker. In an English locale, 13:05 shows as "01:05 PM".
        return android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
    }
}
