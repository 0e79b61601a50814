package shtv.shadeed.tiviapps.base;

/**
 * The subtitle service's search address and key, as the movie and series players use them. Their
 * values are hidden in the build and are not in the repository: they stay empty here, as the
 * stand-in decoders answer.
 */
public final class ApiConfig {
    /**
     * Public mutable statics: a value set once is seen by every player that reads them.
     */
    public static String subtitleUrl = "";
    public static String subtitleApiKey = "";

    private ApiConfig() {
    }
}
