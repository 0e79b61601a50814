package utils;

/**
 * The one home of the app's small utilities. Its members come with the screens that call them.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * An EPG title or description as the panel sends it, Base64-encoded, decoded to text; text that
     * is not Base64 comes back as it is.
     */
    public static String decodeEpgText(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Any text that forms valid Base64 is decoded, also plain words whose letters happen
            // to fit it; only a decode failure returns the text.
            return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * A time of day (milliseconds since the epoch) in the device's 12 or 24 hour form.
     */
    public static String formatTime(long millis, android.content.Context context) {
        // The pattern follows the device's 12 or 24 hour setting, in the default time zone.
        return android.text.format.DateFormat.getTimeFormat(context).format(new java.util.Date(millis));
    }

    // ---- players (movie and series) ----

    /**
     * The language of a track or subtitle code as a name in the device language, e.g. "en" gives
     * "English"; a missing code gives "Unknown" and an unknown one is shown as it is.
     */
    public static String getLanguageName(String code, boolean isText) {
        if (code == null || code.isEmpty() || code.equals("und")) {
            return "Unknown";
        }
        // A malformed code gives an empty locale whose display name is empty, so the code itself
        // is shown.
        String name = java.util.Locale.forLanguageTag(code).getDisplayName();
        return name == null || name.isEmpty() ? code : name;
    }

    /**
     * The labels of a track list, in order, for the track picker.
     */
    public static java.util.ArrayList<String> getTrackNames(java.util.ArrayList<shtv.shadeed.tiviapps.models.TrackInfoObj> tracks) {
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        for (shtv.shadeed.tiviapps.models.TrackInfoObj track : tracks) {
            names.add(track.getLabel());
        }
        return names;
    }

    /**
     * The resize choices of the TV players: fill, fit (the default) and four fixed ratios.
     */
    public static java.util.ArrayList<String> getResolutionOptions(String fill, String fit) {
        // Fill is index 0 and fit index 1.
        java.util.ArrayList<String> options = new java.util.ArrayList<>();
        options.add(fill);
        options.add(fit);
        options.add("16:9");
        options.add("16:10");
        options.add("4:3");
        options.add("3:2");
        return options;
    }

    /**
     * A player window: full screen, and the screen stays on.
     */
    public static void setupWindow(android.content.Context context) {
        // The context must be an Activity; the flags are only added and last as long as the
        // window.
        android.view.Window window = ((android.app.Activity) context).getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
                | android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The player clock, e.g. 65,000 ms gives "01:05" and 3,725,000 ms "1:02:05"; withHours shows
     * the hours also under an hour, negative puts a minus before the time.
     */
    public static String formatTime(long ms, boolean withHours, boolean negative) {
        // Negative times show as "00:00". E.g. 3,725,000 ms is 3725 s: 1 hour, 2 minutes, 5
        // seconds. Locale.US keeps ASCII digits whatever the device language.
        long totalSeconds = Math.max(ms, 0L) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds / 60L % 60L;
        long seconds = totalSeconds % 60L;
        String time = hours > 0 || withHours
                ? String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(java.util.Locale.US, "%02d:%02d", minutes, seconds);
        return negative ? "-" + time : time;
    }

    /**
     * A seek bar percent as a position in the duration, e.g. 25 of 3,600,000 ms gives 900,000.
     */
    public static int progressToPosition(int progress, long duration) {
        // The multiplication runs in long, so a percent of a long duration does not overflow; the
        // result only fits in int up to about 24.8 days.
        return (int) ((long) progress * duration / 100L);
    }

    /**
     * The name of the movie category with that id, from the shared movie category list
     * (MyApp.movieCategories); "" when none has it.
     */
    public static String getMovieCategoryName(String id) {
        for (Object category : shtv.shadeed.tiviapps.app.MyApp.movieCategories) {
            // Every entry must be a CategoryModel; the first with that id wins.
            if (((shtv.shadeed.tiviapps.models.CategoryModel) category).getId().equals(id)) {
                return ((shtv.shadeed.tiviapps.models.CategoryModel) category).getName();
            }
        }
        return "";
    }

    /**
     * An installed app other than VLC and this one that plays a stream URL (the "other app"
     * external player), or null.
     */
    public static app.players.PlayerApp findExternalPlayer(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        // Only the type matters: the URL is never opened, it only asks which apps take an HLS
        // stream. The first one in the package manager's order is picked.
        intent.setDataAndType(android.net.Uri.parse("http://localhost/stream.m3u8"), "application/x-mpegURL");
        for (android.content.pm.ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            // VLC is offered through findVlc instead.
            if (!packageName.equals(context.getPackageName()) && !packageName.equals("org.videolan.vlc")) {
                return new app.players.PlayerApp(packageName, info.activityInfo.name);
            }
        }
        return null;
    }

    /**
     * VLC when it is installed, else null.
     */
    public static app.players.PlayerApp findVlc(android.content.Context context) {
        try {
            // Throws NameNotFoundException when VLC is not installed; only used as a presence
            // test.
            context.getPackageManager().getPackageInfo("org.videolan.vlc", 0);
            return new app.players.PlayerApp("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity");
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens a YouTube video (the trailer id) in the YouTube app, or in the browser without it.
     */
    public static void openYoutube(android.content.Context context, String videoId) {
        android.content.Intent app = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("vnd.youtube:" + videoId));
        try {
            // Throws ActivityNotFoundException when no app takes vnd.youtube links.
            context.startActivity(app);
        } catch (android.content.ActivityNotFoundException e) {
            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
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
        // A null appInfo counts as not premium.
        return appInfo != null && appInfo.getIs_trial() == 2;
    }

    /** A panel expiry (seconds since the epoch as text) as yyyy-MM-dd; other text is returned as is. */
    public static String formatDate(String seconds) {
        try {
            // Seconds times 1000 gives milliseconds, formatted in the device's time zone. A null
            // input is also caught and returned as null.
            return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                    .format(new java.util.Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (Exception e) {
            return seconds;
        }
    }

    // ---- live TV (appended by the live area) ----

    /**
     * Parses an EPG time "yyyy-MM-dd HH:mm:ss"; an unreadable one gives the epoch.
     */
    public static java.util.Date parseDate(String text) {
        try {
            // Parsed in the device's time zone; null text also gives the epoch.
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(text);
        } catch (Exception e) {
            return new java.util.Date(0L);
        }
    }

    /** The track picker's entries, which it shows as text: the labels of a TrackInfoObj list. */
    public static java.util.ArrayList getTrackLabels(java.util.ArrayList list) {
        // Raw types: every element must be a TrackInfoObj.
        return getTrackNames(list);
    }

    /**
     * The name of the series category with that id (series categories are kept in MyApp.seriesCategories),
     * or "" when none has it.
     */
    public static String getSeriesCategoryName(String id) {
        for (Object category : shtv.shadeed.tiviapps.app.MyApp.seriesCategories) {
            if (((shtv.shadeed.tiviapps.models.CategoryModel) category).getId().equals(id)) {
                return ((shtv.shadeed.tiviapps.models.CategoryModel) category).getName();
            }
        }
        return "";
    }
}
