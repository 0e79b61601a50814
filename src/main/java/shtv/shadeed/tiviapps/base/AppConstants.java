package shtv.shadeed.tiviapps.base;

/**
 * Fixed values shared by the screens.
 */
public final class AppConstants {
    /**
     * The base of the image paths of the movie database (cast photos): the hidden CategoryHelper.imageBaseUrl,
     * which MovieCreditAdapter puts before poster paths.
     */
    public static String imageBaseUrl = CategoryHelper.imageBaseUrl;

    private AppConstants() {
    }
}
