package utils;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;

/**
 * The players' media factories: the HTTP data source that carries the user agent,
 * the data source built on it, and the renderers.
 */
public final class PlayerFactories {
    private PlayerFactories() {
    }

    public static DataSource.Factory buildHttpDataSourceFactory(Context context, String userAgent) {
        // Cross-protocol redirects are allowed so a stream moved between http and https is still
        // followed.
        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setAllowCrossProtocolRedirects(true);
    }

    public static DataSource.Factory buildDataSourceFactory(Context context, String userAgent) {
        // Other URIs, such as files or content, are read without the HTTP factory.
        return new DefaultDataSource.Factory(context, buildHttpDataSourceFactory(context, userAgent));
    }

    /**
     * With preferExtensionRenderer, decoder extensions (when present) come before the platform ones.
     */
    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        // The application context keeps the activity out of the factory; ON places extensions
        // after the platform decoders.
        return new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(
                preferExtensionRenderer ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }
}
