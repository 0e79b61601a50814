/*
 * Runnable for one step of a multi-step download, all steps sharing one CountDownLatch. Codes 0 to
 * 2 fetch live, movie and series categories through the activity's load methods; code 3, code 4
 * and any other code fetch live channels, movies and series. Content steps first check whether
 * Realm already holds fresh rows and, if so, count the latch down with no request; otherwise they
 * enqueue a request together with a fallback call in a RetryingResponseCallback. Sleeps of one and
 * two seconds spread out the requests within each group.
 */
package shtv.shadeed.tiviapps.base;

import app.api.ApiClient;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;

public final class LoadTask implements Runnable {

    /**
     * Shared with sibling tasks; a content step counts it down here when it skips or cannot start,
     * and otherwise passes it on with the request.
     */
    public final CountDownLatch latch;
    public final int type;
    public final BaseActivity activity;

    public LoadTask(BaseActivity activity, CountDownLatch latch, int type) {
        this.type = type;
        this.activity = activity;
        this.latch = latch;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0:
                // The panel's account (user_info) is kept for the account dialog first.
                try {
                    // Any failure here, such as a null body or a missing key, is swallowed so the
                    // category fetch below still runs.
                    this.activity.settings.saveLoginInfo(ApiClient.getService(this.activity.settings.getServerUrl()).getLoginInfo(this.activity.username, this.activity.password).execute().body().get("user_info"));
                } catch (Exception ignored) {
                }
                this.activity.loadLiveCategories(ApiClient.getService(this.activity.settings.getServerUrl()).getLiveCategories(this.activity.username, this.activity.password), this.latch, 0);
                break;
            case 1:
                // Staggered so the requests do not start at the same moment
                try {
                    // The interrupt flag is restored so callers can still see it, and the fetch
                    // goes ahead anyway.
                    Thread.sleep(1000L);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
                this.activity.loadMovieCategories(ApiClient.getService(this.activity.settings.getServerUrl()).getMovieCategories(this.activity.username, this.activity.password), this.latch, 0);
                break;
            case 2:
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
                this.activity.loadSeriesCategories(ApiClient.getService(this.activity.settings.getServerUrl()).getSeriesCategories(this.activity.username, this.activity.password), this.latch, 0);
                break;
            case 3:
                try {
                    Realm realm = Realm.getDefaultInstance();
                    // Stored data is still fresh: skip the download
                    if (!realm.where(EPGChannel.class).findAll().isEmpty() && !BaseActivity.forceReload && (System.currentTimeMillis() / 1000) <= (this.activity.settings.getLastUpdate() + (this.activity.settings.getUpdateInterval() * 86400L))) {
                        this.latch.countDown();
                        this.activity.onLatchCountDown(this.latch);
                        // Each getDefaultInstance needs a matching close, done on this path and
                        // after enqueueing.
                        realm.close();
                        break;
                    }

                    // Both calls are built up front; the primary is cloned before enqueue because
                    // a Retrofit Call can run only once, leaving the original to be passed on.
                    Call<List<EPGChannel>> call = ApiClient.getService(this.activity.settings.getServerUrl()).getLiveChannels(this.activity.username, this.activity.password);
                    Call<List<EPGChannel>> fallbackCall = ApiClient.getService(this.activity.settings.getServerUrl()).getLiveChannelsFallback(this.activity.username, this.activity.password);

                    // The trailing numbers differ per step, 1 for channels, 2 for movies and 0 for
                    // series, and are interpreted by RetryingResponseCallback.
                    call.clone().enqueue(new RetryingResponseCallback(this.activity, this.latch, fallbackCall, call, 0, 1));
                    realm.close();
                    break;
                } catch (Exception ignored) {
                    // A step that can't start is given up and counts as done, as a failed one does.
                    this.latch.countDown();
                    this.activity.onLatchCountDown(this.latch);
                    break;
                }
            case 4:
                try {
                    Realm realm = Realm.getDefaultInstance();
                    if (!realm.where(MovieModel.class).findAll().isEmpty() && !BaseActivity.forceReload && (System.currentTimeMillis() / 1000) <= (this.activity.settings.getLastUpdate() + (this.activity.settings.getUpdateInterval() * 86400L))) {
                        this.latch.countDown();
                        this.activity.onLatchCountDown(this.latch);
                        realm.close();
                        break;
                    }
                    try {
                        // The delay comes after the freshness check, so a skipped step returns at
                        // once.
                        Thread.sleep(1000L);
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                    Call<List<MovieModel>> call = ApiClient.getService(this.activity.settings.getServerUrl()).getMovies(this.activity.username, this.activity.password);
                    Call<List<MovieModel>> fallbackCall = ApiClient.getService(this.activity.settings.getServerUrl()).getMoviesFallback(this.activity.username, this.activity.password);

                    call.clone().enqueue(new RetryingResponseCallback(this.activity, this.latch, fallbackCall, call, 0, 2));
                    realm.close();
                    break;
                } catch (Exception ignored) {
                    // A step that can't start is given up and counts as done, as a failed one does.
                    this.latch.countDown();
                    this.activity.onLatchCountDown(this.latch);
                    break;
                }
            // Any code above 4 runs the series step, with a two-second delay.
            default:
                try {
                    Realm realm = Realm.getDefaultInstance();
                    if (!realm.where(SeriesModel.class).findAll().isEmpty() && !BaseActivity.forceReload && (System.currentTimeMillis() / 1000) <= (this.activity.settings.getLastUpdate() + (this.activity.settings.getUpdateInterval() * 86400L))) {
                        this.latch.countDown();
                        this.activity.onLatchCountDown(this.latch);
                        realm.close();
                        break;
                    }
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                    Call<List<SeriesModel>> call = ApiClient.getService(this.activity.settings.getServerUrl()).getSeries(this.activity.username, this.activity.password);
                    Call<List<SeriesModel>> fallbackCall = ApiClient.getService(this.activity.settings.getServerUrl()).getSeriesFallback(this.activity.username, this.activity.password);

                    call.clone().enqueue(new RetryingResponseCallback(this.activity, this.latch, fallbackCall, call, 0, 0));
                    realm.close();
                    break;
                } catch (Exception ignored) {
                    // A step that can't start is given up and counts as done, as a failed one does.
                    this.latch.countDown();
                    this.activity.onLatchCountDown(this.latch);
                    break;
                }
        }
    }
}
