package utils;

/**
 * The one home of the app's small utilities, called under utils., app.utils., util. and helpers.
 * (aliases A116). Its members come with the screens that call them.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * An EPG title or description as the panel sends it, Base64-encoded, decoded to text; text that
     * is not Base64 comes back as it is.
     */
    public static String formatTitle(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * A time of day (milliseconds since the epoch) in the device's 12 or 24 hour form.
     */
    public static String formatTime(long millis, android.content.Context context) {
        return android.text.format.DateFormat.getTimeFormat(context).format(new java.util.Date(millis));
    }

    /**
     * The name of the series category with that id (series categories are kept in MyApp.episodes),
     * or "" when none has it.
     */
    public static String getSeriesCategoryName(String id) {
        for (Object category : shtv.shadeed.tiviapps.app.MyApp.episodes) {
            if (((shtv.shadeed.tiviapps.models.CategoryModel) category).getId().equals(id)) {
                return ((shtv.shadeed.tiviapps.models.CategoryModel) category).getName();
            }
        }
        return "";
    }
}
