package android.support.v4.media.session;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * The app's poster and logo loader. The build merged it into a support-media class of this
 * package; the adapters and the info dialog call it under this name.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** Loads url into view at width x height, showing placeholder while loading and error on failure. */
    public static void load(Context context, ImageView view, String url, int placeholder, int error, int width, int height) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).override(width, height).into(view);
    }

    /** Same as load, with the corners rounded by radius pixels. */
    public static void loadRounded(Context context, ImageView view, String url, int placeholder, int error, int width, int height, int radius) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).override(width, height).transform(new RoundedCorners(radius)).into(view);
    }
}
