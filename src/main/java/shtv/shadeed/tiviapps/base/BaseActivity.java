package shtv.shadeed.tiviapps.base;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;
import shtv.shadeed.tiviapps.models.WordModels;

import tasks.AsyncLoader;

/**
 * Base of the splash, portal and main screens: the settings, the chosen portal's account, the
 * words and the database, the download of the panel's content, and the hooks each screen fills.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Downloads again even while the stored content is fresh; cleared when a download ends.
     */
    public static boolean forceReload;

    public AppSettings settings;
    public String username;
    public String password;
    public Realm realm;
    public WordModels wordModels;
    /**
     * Between onStop and onStart: results that arrive then are not shown.
     */
    public boolean stopped;
    /**
     * The playlist source's running loader (HomeLoadCallback cancels an unfinished one first).
     */
    public AsyncLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kind 0 is the preferences role. The portal's account is read once here, so a later
        // change is not seen by these fields until onCreate runs again.
        settings = new AppSettings(this, 0);
        username = settings.getUsername();
        password = settings.getPassword();
        wordModels = ApiHelper.getWordModels(this);
        // A Realm instance is confined to the thread that opened it, here the main thread.
        // Background work opens its own.
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    public abstract void setLoading(boolean loading);

    public abstract void requestData(DataRequestBody requestBody);

    public abstract void showAppInfo(AppInfoModel appInfo);

    public abstract void refresh();

    public abstract void initPlayer();

    public abstract void loadPlaylist();

    public abstract void onBackPressedContent();

    public void loadLiveCategories(Call<List<CategoryModel>> call, CountDownLatch latch, int attempt) {
        // Step numbers: 0 movies, 1 series, 2 live categories, 3 movie categories, 4 series
        // categories, 5 live streams.
        load(call, latch, attempt, 2);
    }

    public void loadMovieCategories(Call<List<CategoryModel>> call, CountDownLatch latch, int attempt) {
        load(call, latch, attempt, 3);
    }

    public void loadSeriesCategories(Call<List<CategoryModel>> call, CountDownLatch latch, int attempt) {
        load(call, latch, attempt, 4);
    }

    public void loadLiveStreams(Call<List<EPGChannel>> call, CountDownLatch latch, int attempt) {
        load(call, latch, attempt, 5);
    }

    public void loadMovies(Call<List<MovieModel>> call, CountDownLatch latch, int attempt) {
        load(call, latch, attempt, 0);
    }

    public void loadSeries(Call<List<SeriesModel>> call, CountDownLatch latch, int attempt) {
        load(call, latch, attempt, 1);
    }

    // RetryingCategoryCallback asks again with attempt + 1 after each failure and sets no limit;
    // the limit is here: after three attempts the step is given up and counts as done, as
    // RetryingResponseCallback gives up its retries after three.
    private void load(Call call, CountDownLatch latch, int attempt, int step) {
        // Attempts 0, 1 and 2 are made. At 3 the step ends without data but still counts the latch
        // down; otherwise the download would never finish.
        if (attempt >= 3) {
            latch.countDown();
            onLatchCountDown(latch);
            return;
        }
        // A Retrofit Call runs only once, so each attempt enqueues a fresh clone of it.
        call.clone().enqueue(new RetryingCategoryCallback(this, latch, attempt, step));
    }

    /**
     * Called after each step of a download counts the latch down. After the last one the time of
     * the download is kept (unless every list was still fresh and none was fetched) and
     * onDataLoaded runs on the main thread.
     */
    public void onLatchCountDown(CountDownLatch latch) {
        // While any step is still running the count stays above 0, and nothing else happens.
        if (latch.getCount() > 0) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        // The time is stamped only when a fetch was due, either forced or after the interval.
        // Example: with a last update at 1000000 and an interval of 1 day, the stamp is made only
        // after 1086400.
        if (forceReload || now > settings.getLastUpdate() + settings.getUpdateInterval() * 86400L) {
            ((SharedPreferences) settings.preferences).edit().putLong("last_update", now).apply();
        }
        // Cleared after each finished download, so a forced reload covers one download only.
        forceReload = false;
        // Countdowns can come from network threads, so the screen's result runs on the UI thread.
        runOnUiThread(this::onDataLoaded);
    }

    /**
     * The screen that runs a download shows its result; nothing to do by default.
     */
    public void onDataLoaded() {
    }

    /**
     * A playlist (M3U) login ended; nothing to do by default.
     */
    public void onLoginResult(boolean success) {
    }

    /**
     * A playlist refresh ended: its time is kept, as a download's is.
     */
    public void onRefreshDone() {
        ((SharedPreferences) settings.preferences).edit().putLong("last_update", System.currentTimeMillis() / 1000).apply();
        // Unlike onLatchCountDown, the time is always stamped here: no freshness check is made.
        forceReload = false;
    }

    public void showChannels(List<EPGChannel> channels) {
    }

    public void showMovies(List<MovieModel> movies) {
    }
}
