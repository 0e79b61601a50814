package utils;

/**
 * The one home of the app's small utilities, called under utils., app.utils., util. and helpers.
 * (aliases A116). Its members come with the screens that call them.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }
}
