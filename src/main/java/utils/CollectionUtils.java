package utils;

/**
 * The one home of the app's small utilities, called under utils., app.utils., util. and helpers.
 * (aliases A116). Its members come with the screens that call them.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    // ---- live TV (appended by the live area) ----

    /**
     * EPG titles come base64-encoded from the panel; text that is not base64 is shown as it is.
     */
    public static String formatTitle(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(java.util.Base64.getDecoder().decode(text.trim()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Parses an EPG time "yyyy-MM-dd HH:mm:ss"; an unreadable one gives the epoch.
     */
    public static java.util.Date parseDate(String text) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(text);
        } catch (Exception e) {
            return new java.util.Date(0L);
        }
    }

    /**
     * An EPG time (ms) in the device's 12/24-hour clock.
     */
    public static String formatTime(long millis, android.content.Context context) {
        return new java.text.SimpleDateFormat(shtv.shadeed.tiviapps.base.helper.ApiHelper.getDateFormat(context), java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }

    public static java.util.ArrayList copyList(java.util.ArrayList list) {
        return new java.util.ArrayList(list);
    }

    /**
     * The display name of a track language code; an empty or undefined code reads "Unknown".
     */
    public static String getLanguageName(String code, boolean isText) {
        if (code == null || code.isEmpty() || "und".equals(code)) {
            return "Unknown";
        }
        String name = new java.util.Locale(code).getDisplayLanguage();
        return name.isEmpty() ? code : name;
    }
}
