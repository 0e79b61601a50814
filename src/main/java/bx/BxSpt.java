/*
 * A WebView subclass set up by native BxInit, which each constructor calls once the WebView
 * superclass is constructed. Its nested Client keeps a Context for native request interception and
 * error handling, reaching the enclosing view through _access$0.
 */
package bx;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.ClassInitializer;

public class BxSpt extends WebView {

    static {
        // Because this runs at class initialization, it completes before any constructor calls
        // BxInit.
        ClassInitializer.classesInit0(2);
    }

    public BxSpt(Context context) {
        super(context); 
		BxInit(context);
    }

    public BxSpt(Context context, AttributeSet attrs) {
        super(context, attrs);
		BxInit(context);
    }

    public BxSpt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		BxInit(context);
    }

    public BxSpt(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
		BxInit(context);
    }

    public BxSpt(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
		BxInit(context);
    }


    private native void BxInit(Context context);

    class Client extends WebViewClient {
        private Context context;

        static {
            ClassInitializer.classesInit0(1);
        }

        // Gives native code access to the enclosing view.
        static native BxSpt _access$0(Client client);

        @Override
        public native WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

        @Override
        public native WebResourceResponse shouldInterceptRequest(WebView view, String url);

        @Override
        public native void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        public Client(Context context) {
            this.context = context;
        }
    }
}
