/*
 * Application subclass that holds process-wide state: category lists and a version string in
 * static fields, and the loaded live, movie and series item lists on the instance, which other
 * code reaches through getInstance. A static initializer loads a native library before any field
 * is set, and onCreate replaces the initial version string with the installed package's version
 * name.
 */
package shtv.shadeed.tiviapps.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import appbase.BaseApplication;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import java.util.ArrayList;

import strprotect.shell.runtime.crypto.support.internal.StringDecoder;

public class MyApp extends BaseApplication {

    static {
        // Static initializers run in textual order, so this runs before the decode call that sets
        // versionName below.
        NativeBridge.loadLibrary();
    }

    public static long lastSyncTime = 0L;
    public static ArrayList liveCategories = new ArrayList();
    public static ArrayList movieCategories = new ArrayList();
    public static ArrayList catchupCategories = new ArrayList();
    public static ArrayList seriesCategories = new ArrayList();
    public static String versionName = StringDecoder.decode("ScKit-22c8fd95121328817a082d46711bd283", "ScKit-77ea23e99ce5b47b");
    public static final int fixedLiveCategoryCount = 4;
    public static final int fixedMovieCategoryCount = 3;
    public static final int fixedSeriesCategoryCount = 3;

    public ArrayList liveChannels = new ArrayList();
    public ArrayList movieItems = new ArrayList();
    public ArrayList seriesItems = new ArrayList();

    /**
     * Works only when the application context is a MyApp; any other Application type makes the
     * cast throw ClassCastException.
     */
    public static MyApp getInstance(Context context) {
        return (MyApp) context.getApplicationContext();
    }

    /**
     * Permits every StrictMode check on the calling thread, so disk or network work there is not
     * flagged.
     */
    public static void allowAllThreadPolicy() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }


    /**
     * Reads the installed package's info with flags 0, which asks for no extra data, and stores
     * its version name in the shared static field.
     */
    public final void loadVersionName() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = packageInfo.versionName;
    }

    // The app start reads the installed version: the settings page parses it.
    @Override
    public void onCreate() {
        super.onCreate();
        loadVersionName();
    }
}
