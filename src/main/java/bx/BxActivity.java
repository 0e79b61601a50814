/*
 * Declares an activity holding a WebView and a GIF view, whose onCreate and page-load callbacks
 * run in native methods; a static helper acts on any Activity passed to it.
 */
package bx;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.ClassInitializer;

import pl.droidsonroids.gif.GifImageView;

public class BxActivity extends Activity {
      /**
       * No Java statement assigns this, so only the class's native methods can set it.
       */
      private GifImageView image_loader;
    static {
        // Runs once at class initialization, before any native method here can be called.
        ClassInitializer.classesInit0(24);
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);
    private WebView webView;
    class BoxBRWC extends WebViewClient {

        /**
         * Starts false, and no Java statement changes it.
         */
        Boolean failedLoading = new Boolean(false);

        static {
            ClassInitializer.classesInit0(23);
        }

        // Gives native code access to the enclosing activity.
        static native BxActivity _access$0(BoxBRWC client);

        /**
         * API 23 and later report errors through this overload; the one below serves earlier
         * versions.
         */
        @Override
        public native void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        @Override
        public native void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        @Override
        public native void onPageFinished(WebView view, String url);

    }
public static native void FullScreenCall(Activity activity);

}
