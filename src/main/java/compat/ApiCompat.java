package compat;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.util.Rational;

/**
 * Picture-in-picture calls that the build moved out of PlayerActivity.
 */
public final class ApiCompat {
    private ApiCompat() {
    }

    /**
     * PictureInPictureParams exists from API 26 on. Callers check the SDK level before reaching
     * any of these methods.
     */
    public static PictureInPictureParams.Builder newPictureInPictureParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static void setAspectRatio(PictureInPictureParams.Builder builder, Rational aspectRatio) {
        builder.setAspectRatio(aspectRatio);
    }

    public static void enterPictureInPictureMode(Activity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }
}
