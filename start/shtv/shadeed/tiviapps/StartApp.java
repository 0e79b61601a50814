package shtv.shadeed.tiviapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.dialogs.PortalActionsFragment;

import panel.PanelServer;

import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.playlist.PlaylistActivity;

/**
 * The start command (README, `mvn -B -Pstart test`), no part of the test suite: starts the panel
 * stand-ins in-process, points the app's panel setting at them, starts the launcher activity of
 * the manifest and then each activity it starts, as Android does, picks the first portal and
 * connects, waits for the download, and stops on the main screen: prints its texts (and those of
 * the dialog it opened) and writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartApp {

    /**
     * Bounds the whole walk from the launcher to the main screen to 180 seconds.
     */
    private static final long TIMEOUT_MS = 180_000;

    @After
    public void stopPanel() {
        // Runs after the test even when it fails, so the panel server does not outlive it.
        PanelServer.stop();
    }

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; the real address is read back from the
        // result.
        InetSocketAddress address = PanelServer.start(0);
        String panel = "http://" + address.getHostString() + ":" + address.getPort();
        System.out.println("[start] panel stand-ins on " + panel);

        Application application = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = (SharedPreferences) new AppSettings(application, 0).preferences;
        // commit writes synchronously, so the panel URL is in place before the launcher activity
        // reads its settings.
        preferences.edit().putString("app_panel_url", panel + "/app/info").commit();

        // The launcher activity, as the home screen finds it in the manifest.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // The query finds activities of this package declaring MAIN with the LAUNCHER category;
        // the first match is used.
        List<ResolveInfo> launchers = application.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        Activity activity = start(launch);

        boolean portalPicked = false;
        boolean connected = false;
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!(activity instanceof MainActivity) && System.currentTimeMillis() < end) {
            idle();
            // Each recorded Intent is taken once; continue returns to the loop head so the new
            // activity is idled before it is inspected.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
                continue;
            }
            if (activity instanceof PlaylistActivity) {
                PlaylistActivity playlist = (PlaylistActivity) activity;
                // portalPicked is only set after a click succeeds, so if the first row is not laid
                // out yet the next pass tries again.
                if (!portalPicked && clickRow(playlist.gridView, 0)) {
                    System.out.println("[start] portal screen: picking " + ((TextView) playlist.gridView
                            .findViewHolderForAdapterPosition(0).itemView.findViewById(shtv.shadeed.Player8kPrime.R.id.txt_name)).getText());
                    portalPicked = true;
                } else if (portalPicked && !connected) {
                    // The connect dialog and its list may not exist yet, so the null checks let
                    // later passes retry until the first action can be clicked.
                    PortalActionsFragment actions = (PortalActionsFragment) ((FragmentActivity) activity)
                            .getSupportFragmentManager().findFragmentByTag("fragment_connect");
                    if (actions != null && actions.recyclerView != null && clickRow(actions.recyclerView, 0)) {
                        System.out.println("[start] connect: downloading the portal's content");
                        connected = true;
                    }
                }
            }
            // The pause gives background work, such as the download, time to progress between
            // looper runs.
            Thread.sleep(20);
        }
        if (!(activity instanceof MainActivity)) {
            throw new IllegalStateException("the main screen did not open within " + TIMEOUT_MS / 1000 + " s; last screen: "
                    + activity.getClass().getSimpleName());
        }
        // Twenty-five more rounds of idling and 20 ms pauses, about half a second, let the main
        // screen finish loading before it is read.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("[start] main screen (" + activity.getClass().getName() + "), visible texts:");
        printTexts(screen);
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's measured size, so the picture matches the laid-out
        // window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A dialog the main screen opened (the update and activation dialog) lies over it, centred.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View dialog = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                System.out.println("[start] dialog over it (" + fragment.getTag() + "), visible texts:");
                printTexts(dialog);
                // Centres the dialog on the screen: for example, a 400x200 dialog over a 960x540
                // screen is shifted by (280, 170).
                canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
            }
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] picture of the screen: " + png.getAbsolutePath());
    }

    // Builds and starts the activity an intent names, as Android does.
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] starting " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including ones those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clickRow(RecyclerView list, int position) {
        // Returns null while the position has no laid-out row, and the method then reports false
        // so callers can retry on a later pass.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            return false;
        }
        row.itemView.performClick();
        return true;
    }

    private static void printTexts(View view) {
        // Hidden views and their whole subtrees are skipped; texts are printed depth first, in
        // layout order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
