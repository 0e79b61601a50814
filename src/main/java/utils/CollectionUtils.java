package utils;

/**
 * The one home of the app's small utilities, called under utils., app.utils., util. and helpers.
 * (aliases A116). Its members come with the screens that call them.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * The name of the movie category with that id, from the shared movie category list
     * (MyApp.episodes); "" when none has it.
     */
    public static String getMovieCategoryName(String id) {
        for (Object category : shtv.shadeed.tiviapps.app.MyApp.episodes) {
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
        intent.setDataAndType(android.net.Uri.parse("http://localhost/stream.m3u8"), "application/x-mpegURL");
        for (android.content.pm.ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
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
            context.startActivity(app);
        } catch (android.content.ActivityNotFoundException e) {
            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
    }
}
