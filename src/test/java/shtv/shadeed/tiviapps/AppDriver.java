package shtv.shadeed.tiviapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import app.dialogs.PortalActionsFragment;
import app.settings.SettingsFragment;

import panel.PanelServer;

import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.SplashActivity;
import shtv.shadeed.tiviapps.pages.playlist.PlaylistActivity;

/**
 * Runs the app the way the start command does, for the tests: the panel stand-ins in-process, the
 * launcher activity, each activity it starts, the first portal connected. Call stop() in @After.
 */
public final class AppDriver {
    /**
     * The base URL of the in-process panel server.
     */
    public String panel;
    public Activity activity;
    /** Activities started and not yet stopped; stop() stops them, as leaving the app does. */
    static final List<Activity> started = new ArrayList<>();

    public static AppDriver start() throws Exception {
        AppDriver driver = new AppDriver();
        // Port 0 lets the system pick a free port.
        InetSocketAddress address = PanelServer.start(0);
        driver.panel = "http://" + address.getHostString() + ":" + address.getPort();
        Application application = RuntimeEnvironment.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) {}
            public void onActivityStarted(Activity a) { started.add(a); }
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) { started.remove(a); }
            public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            public void onActivityDestroyed(Activity a) {}
        });
        ((SharedPreferences) new AppSettings(application, 0).preferences).edit()
                .putString("app_panel_url", driver.panel + "/app/info").commit();
        driver.activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return driver;
    }

    /**
     * Stops the activities the test left running, so their players are released before the next
     * test: a playback thread still preparing would otherwise touch the next test's context.
     */
    public static void stop() {
        // Iterates over a copy, because stopping an activity fires onActivityStopped, which
        // removes it from started.
        for (Activity activity : new ArrayList<>(started)) {
            ShadowInstrumentation.getInstrumentation().callActivityOnStop(activity);
        }
        started.clear();
        PanelServer.stop();
    }

    /** Follows started activities until one of the given type is shown (or fails after 60 s). */
    public <T extends Activity> T follow(Class<T> type) throws Exception {
        await(() -> {
            // Robolectric only records started intents, so each one is built and set up here, with
            // its extras, as the next activity.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                try {
                    activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            return type.isInstance(activity);
        });
        return type.cast(activity);
    }

    /** Picks the portal at position on the portal screen and connects to it. */
    public void connect(int position) throws Exception {
        PlaylistActivity playlist = follow(PlaylistActivity.class);
        await(() -> clickRow(playlist.gridView, position));
        await(() -> {
            PortalActionsFragment actions = (PortalActionsFragment) ((FragmentActivity) activity)
                    .getSupportFragmentManager().findFragmentByTag("fragment_connect");
            // The dialog's list is null until its view exists; the call retries until its first
            // row is clicked.
            return actions != null && actions.recyclerView != null && clickRow(actions.recyclerView, 0);
        });
    }

    /** The app from its start to the main screen, connected to the first portal. */
    public static MainActivity startToMain() throws Exception {
        AppDriver driver = start();
        driver.connect(0);
        MainActivity main = driver.follow(MainActivity.class);
        // Lets the main screen's first loads arrive before a test begins.
        settle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (60 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            // The looper is run before each check, so posted work is counted on the very first
            // pass.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping lets background threads, such as server replies, make progress; idle() runs
            // only the main looper.
            Thread.sleep(20);
        }
    }

    /** Lets posted work and answers of the panel stand-in arrive. */
    public static void settle() throws InterruptedException {
        // Twenty-five passes of idle and a 20 ms sleep give at least 500 ms.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Clicks the settings page's tile with this label. */
    public static void clickTile(SettingsFragment page, String label) throws Exception {
        int position = -1;
        for (int i = 0; i < page.items.size(); i++) {
            // The last matching tile wins. An unknown label leaves -1, so the click never lands
            // and await times out after 60 s.
            if (page.items.get(i).label.equals(label)) position = i;
        }
        final int row = position;
        // Scrolls first, so that the row gets a view holder to click.
        page.binding.recyclerView.scrollToPosition(row);
        await(() -> clickRow(page.binding.recyclerView, row));
    }

    public static boolean clickRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // No view holder while the row is not laid out; returning false lets await retry.
        if (row == null) {
            return false;
        }
        row.itemView.performClick();
        return true;
    }
}
