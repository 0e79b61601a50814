package utils;

/**
 * The one home of the app's small utilities, called under utils., app.utils., util. and helpers.
 * (aliases A116). Its members come with the screens that call them.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The device's own token for requests to the app's server: its Android id. */
    public static String getDeviceToken(android.content.Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Whether the device is an Amazon one (Fire TV), which gets the "amazon" platform. */
    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /** No in-app payment in this build: the pay buttons stay hidden. */
    public static boolean isPaymentHidden() {
        return true;
    }

    /** A paid licence (is_trial 2, shown as active), which brings its own playlist. */
    public static boolean isPremium(shtv.shadeed.tiviapps.models.AppInfoModel appInfo) {
        return appInfo != null && appInfo.getIs_trial() == 2;
    }

    /** A panel expiry (seconds since the epoch as text) as yyyy-MM-dd; other text is returned as is. */
    public static String formatDate(String seconds) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                    .format(new java.util.Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (Exception e) {
            return seconds;
        }
    }
}
