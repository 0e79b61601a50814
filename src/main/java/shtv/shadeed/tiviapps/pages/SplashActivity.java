package shtv.shadeed.tiviapps.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import it.ClassInitializer;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import shtv.shadeed.tiviapps.base.BaseActivity;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    public static String  Load_Content;
    private static Context context;

    public GifImageView splashGif;

    public List contentList = new ArrayList<>();
    /**
     * Starts at zero for each activity instance.
     */
    public int loadAttempts = 0;

    static {
        // loads the native implementations of this class
        ClassInitializer.classesInit0(13);
    }

    @Override
    public final native void A(boolean enabled);

    @Override
    public final native void R();

    @Override
    public final native void T();

    @Override
    public final native void U();

    @Override
    public final native void V(DataRequestBody requestBody);

    @Override
    public final native void Y();

    public final native void a0();

    @Override
    public final native boolean dispatchKeyEvent(KeyEvent event);

    public native void downImage();

    @Override
    public final native void onCreate(Bundle savedInstanceState);

    @Override
    public final native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    public final native void y(AppInfoModel appInfo);

    /**
     * Inner task with its own native registration, run separately from the outer class.
     */
    private class HttpsGetTask extends AsyncTask<String, Void, String> {

        static {
            ClassInitializer.classesInit0(9);
        }

        @Override
        protected native String doInBackground(String... params);

        @Override
        protected native void onPostExecute(String result);
    }
}
