/*
 * Runs the start-up downloads against a local panel server and checks what lands in Realm and in
 * the settings. Host is a bare BaseActivity whose callbacks only record the login results, the
 * channels shown and the data-loaded signal. host() commits the login into the shared preferences
 * before the activity is built, so the activity finds them when setup() runs its lifecycle.
 * LoadTask steps run on plain threads and count down a shared latch; anything they post to the
 * main looper runs only when the test idles that looper, which await and the polling loops do
 * every 20 ms. Before each test the channel, movie and series tables are emptied and forceReload
 * is cleared.
 */
package shtv.shadeed.tiviapps.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import io.realm.Realm;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;
import tasks.AsyncLoader;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    /** A screen that runs the downloads the way the start screens do. */
    public static class Host extends BaseActivity {
        /**
         * One entry per onLoginResult call, in order; the wrong-password test expects exactly one
         * false.
         */
        final List<Boolean> logins = new ArrayList<>();
        /**
         * Stays null until showChannels is called, which is what the playlist test polls for.
         */
        List<EPGChannel> shownChannels;
        /**
         * Volatile, so the polling loop on the test thread sees a write made on another thread.
         */
        volatile boolean dataLoaded;

        @Override public void setLoading(boolean loading) { }
        @Override public void requestData(DataRequestBody requestBody) { }
        @Override public void showAppInfo(AppInfoModel appInfo) { }
        @Override public void refresh() { }
        @Override public void initPlayer() { }
        @Override public void loadPlaylist() { }
        @Override public void onBackPressedContent() { }
        @Override public void onLoginResult(boolean success) { logins.add(success); }
        @Override public void showChannels(List<EPGChannel> channels) { shownChannels = channels; }
        @Override public void onDataLoaded() { dataLoaded = true; }
    }

    private String server;

    @Before
    public void startPanel() throws Exception {
        // Port 0 lets the system pick a free port; the returned address carries the one actually
        // bound.
        InetSocketAddress address = PanelServer.start(0);
        server = "http://" + address.getHostString() + ":" + address.getPort();
        Realm realm = Realm.getDefaultInstance();
        // Kinds 0, 1 and 2 with empty lists empty the channel, movie and series tables, so the
        // counts below start at zero.
        realm.executeTransaction(new InsertTransaction(0, new ArrayList()));
        realm.executeTransaction(new InsertTransaction(1, new ArrayList()));
        realm.executeTransaction(new InsertTransaction(2, new ArrayList()));
        // The flag is static and outlives a test, so it is reset here before each one.
        BaseActivity.forceReload = false;
    }

    @After
    public void stopPanel() {
        PanelServer.stop();
    }

    /**
     * Commits the server URL, user, password, playlist flag and a last_update of 0 before the
     * activity exists, so the screen reads this login during setup; in the first test that zero
     * lets every step fetch.
     */
    private Host host(String url, String user, String password, boolean playlist) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) ((SharedPreferences) new AppSettings(
                org.robolectric.RuntimeEnvironment.getApplication(), 0).preferences).edit();
        editor.putString("server_url", url).putString("username", user).putString("password", password)
                .putBoolean("is_m3u", playlist).putLong("last_update", 0L).commit();
        org.robolectric.android.controller.ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // The theme goes on the instance before setup() runs onCreate, so the layouts inflate with
        // the app theme.
        controller.get().setTheme(R.style.AppTheme);
        // setup() takes the activity through create, start and resume, after which its settings
        // and word models are in place.
        return controller.setup().get();
    }

    /**
     * Polls for up to 60 s, idling the main looper each round so work the loaders post there can
     * run, and fails if the latch has not reached zero.
     */
    private static void await(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, latch.getCount());
    }

    /**
     * Each step type gets its own thread, all sharing one latch; the latch's count must equal the
     * number of types, so six types need a latch of 6, or await fails or returns too early.
     */
    private static void download(Host host, CountDownLatch latch, int... types) throws InterruptedException {
        for (int type : types) {
            new Thread(new LoadTask(host, latch, type)).start();
        }
        await(latch);
    }

    @Test
    public void downloadFillsTheDatabaseAndPutsTheBuiltInCategoriesFirst() throws Exception {
        Host host = host(server, "demo", "demo1234", false);
        // All six step types 0 to 5 run against the panel's demo account.
        download(host, new CountDownLatch(6), 0, 1, 2, 3, 4, 5);
        // Retrofit answers on its own threads here; the screen hears of the end on the main thread.
        long end = System.currentTimeMillis() + 10000;
        // dataLoaded is reported apart from the latch, so it is polled on its own after the steps
        // finish.
        while (!host.dataLoaded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(host.dataLoaded);

        Realm realm = Realm.getDefaultInstance();
        // The panel's demo account holds 6 channels, 5 movies and 3 series.
        assertEquals(6, realm.where(EPGChannel.class).count());
        assertEquals(5, realm.where(MovieModel.class).count());
        assertEquals(3, realm.where(SeriesModel.class).count());
        List<CategoryModel> live = host.settings.getLiveCategories();
        // The four built-in categories lead the live list in this order: resume, all, favourites,
        // locked.
        assertEquals("resume_id", live.get(0).getId());
        assertEquals("all_id", live.get(1).getId());
        assertEquals("fav_id", live.get(2).getId());
        assertEquals("lock_id", live.get(3).getId());
        // Four built-in categories plus the panel's four live categories make 8.
        assertEquals(4 + 4, live.size());
        assertFalse(host.settings.getVodCategories().isEmpty());
        // The download stamps last_update; the line below writes it in seconds, 21 hours back.
        assertTrue(host.settings.getLastUpdate() > 0);

        // Within the update interval the stored lists are not asked for again: the steps end
        // at once, even with the panel gone.
        // The update interval counts days: 21 hours later the lists are still fresh.
        ((SharedPreferences) host.settings.preferences).edit().putLong("last_update", System.currentTimeMillis() / 1000 - 21 * 3600).commit();
        // With the panel stopped any request would fail, so the steps can only count down by
        // skipping their fetch.
        PanelServer.stop();
        CountDownLatch again = new CountDownLatch(3);
        for (int type : new int[] {3, 4, 5}) {
            // run() on the test thread finishes each step before the loop goes on, so the latch
            // can be checked at once without await.
            new LoadTask(host, again, type).run();
        }
        assertEquals(0, again.getCount());
        // The channel table still holds the 6 rows from the first download, so nothing replaced
        // it.
        assertEquals(6, realm.where(EPGChannel.class).count());
    }

    @Test
    public void refusedListFallsBackToTheSecondForm() throws Exception {
        List<String> methods = new ArrayList<>();
        // Binds to the loopback address on a free port with the default backlog.
        HttpServer panel = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        panel.createContext("/", exchange -> {
            methods.add(exchange.getRequestMethod());
            byte[] body = "[{\"name\":\"Only by POST\",\"stream_id\":7}]".getBytes(StandardCharsets.UTF_8);
            // Any method but POST gets 503 with the same body, so the first, GET request is
            // refused.
            exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        panel.start();
        try {
            Host host = host("http://127.0.0.1:" + panel.getAddress().getPort(), "demo", "demo1234", false);
            // Step type 3 alone, which here stores the live channels.
            download(host, new CountDownLatch(1), 3);
            assertEquals("Only by POST", Realm.getDefaultInstance().where(EPGChannel.class).findFirst().getName());
            // Exactly one GET and then one POST: the second form is tried once, after the first is
            // refused.
            assertEquals(List.of("GET", "POST"), methods);
        } finally {
            panel.stop(0);
        }
    }

    @Test
    public void emptyListsEndTheDownloadAndAreStored() throws Exception {
        HttpServer panel = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        panel.createContext("/", exchange -> {
            // Every path answers 200 with the two bytes "[]".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        panel.start();
        try {
            Host host = host("http://127.0.0.1:" + panel.getAddress().getPort(), "demo", "demo1234", false);
            ((SharedPreferences) host.settings.preferences).edit().putString("custom_categories", "[\"Sports\"]").commit();
            Realm realm = Realm.getDefaultInstance();
            // A movie stored beforehand shows that the empty answer replaces the table rather than
            // being skipped.
            realm.executeTransaction(new InsertTransaction(1, List.of(new com.google.gson.Gson().fromJson("{\"name\":\"Gone\",\"stream_id\":1}", MovieModel.class))));
            // All six steps run; each answer is an empty list, yet every step must still count
            // down for await to pass.
            download(host, new CountDownLatch(6), 0, 1, 2, 3, 4, 5);
            // The extra name follows the four built-in categories; the provider has no movies now.
            assertEquals("Sports", host.settings.getLiveCategories().get(4).getName());
            // The movie stored before the download is gone, replaced by the empty list.
            assertEquals(0, realm.where(MovieModel.class).count());
        } finally {
            panel.stop(0);
        }
    }

    @Test
    public void playlistIsSplitIntoLiveMoviesAndSeries() throws Exception {
        // A playlist login: the credentials sit in the URL's query, the username and password
        // fields are blank and the playlist flag is on.
        Host host = host(server + "/get.php?username=demo&password=demo1234&type=m3u_plus&output=ts", "", "", true);
        AsyncLoader loader = new AsyncLoader(host, 1);
        // The test sees this callback's work only through MyApp's lists and Host.showChannels.
        loader.resultCallback = new HomeLoadCallback(host, 0);
        loader.execute(null, null);
        long end = System.currentTimeMillis() + 30000;
        // Polls until showChannels is called or 30 s pass.
        while (host.shownChannels == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shtv.shadeed.tiviapps.app.MyApp app = (shtv.shadeed.tiviapps.app.MyApp) host.getApplication();
        // The playlist carries the same demo data as the panel: 6 live channels and 5 movies.
        assertEquals(6, app.liveChannels.size());
        assertEquals(5, app.movieItems.size());
        assertFalse(app.seriesItems.isEmpty());
        assertEquals(6, host.shownChannels.size());
    }

    @Test
    public void wrongPlaylistPasswordIsRefusedWithTheCodesMessage() throws Exception {
        // The same playlist URL with a wrong password.
        Host host = host(server + "/get.php?username=demo&password=wrong&type=m3u_plus&output=ts", "", "", true);
        AsyncLoader loader = new AsyncLoader(host, 1);
        loader.resultCallback = new HomeLoadCallback(host, 0);
        loader.execute(null, null);
        long end = System.currentTimeMillis() + 30000;
        while (host.logins.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one failed login is reported.
        assertEquals(List.of(false), host.logins);
        // The toast text is the user-incorrect word of the screen's word models, so it follows the
        // chosen language.
        assertEquals(host.wordModels.getUser_incorrect(), ShadowToast.getTextOfLatestToast());
    }
}
