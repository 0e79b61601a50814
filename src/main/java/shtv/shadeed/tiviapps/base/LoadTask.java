package shtv.shadeed.tiviapps.base;

import app.api.ApiClient;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;

/**
 * Runs one download step; types 0–2 fetch categories, 3 channels, 4 movies, and anything else
 * series, and each step reports to the shared latch.
 */
public final class LoadTask implements Runnable {

    public final CountDownLatch latch;
    public final int type;
    public final BaseActivity fragment;

    public LoadTask(BaseActivity baseActivity, CountDownLatch countDownLatch, int i) {
        this.type = i;
        this.fragment = baseActivity;
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0:
                // The panel's account (user_info) is kept for the account dialog first.
                try {
                    this.fragment.settings.saveLoginInfo(ApiClient.getService(this.fragment.settings.getServerUrl()).getLoginInfo(this.fragment.username, this.fragment.password).execute().body().get("user_info"));
                } catch (Exception ignored) {
                }
                this.fragment.loadLiveCategories(ApiClient.getService(this.fragment.settings.getServerUrl()).getLiveCategories(this.fragment.username, this.fragment.password), this.latch, 0);
                break;
            case 1:
                // Staggered so the requests do not start at the same moment
                try {
                    // The 1-second and 2-second delays space the three category requests one
                    // second apart.
                    Thread.sleep(1000L);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
                this.fragment.loadMovieCategories(ApiClient.getService(this.fragment.settings.getServerUrl()).getMovieCategories(this.fragment.username, this.fragment.password), this.latch, 0);
                break;
            case 2:
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
                this.fragment.loadSeriesCategories(ApiClient.getService(this.fragment.settings.getServerUrl()).getSeriesCategories(this.fragment.username, this.fragment.password), this.latch, 0);
                break;
            case 3:
                try {
                    Realm bg = Realm.getDefaultInstance();
                    // Stored data is still fresh: skip the download
                    if (!bg.where(EPGChannel.class).findAll().isEmpty() && !BaseActivity.forceReload && (System.currentTimeMillis() / 1000) <= (this.fragment.settings.getLastUpdate() + (this.fragment.settings.getUpdateInterval() * 86400L))) {
                        this.latch.countDown();
                        this.fragment.onLatchCountDown(this.latch);
                        bg.close();
                        break;
                    }

                    // The second call is passed to the callback as a fallback if the first request
                    // fails.
                    Call<List<EPGChannel>> freshCall = ApiClient.getService(this.fragment.settings.getServerUrl()).getLiveChannels(this.fragment.username, this.fragment.password);
                    Call<List<EPGChannel>> cloneCall = ApiClient.getService(this.fragment.settings.getServerUrl()).getLiveChannelsFallback(this.fragment.username, this.fragment.password);

                    // A clone is enqueued so the original call stays unexecuted and can be reused
                    // later.
                    freshCall.clone().enqueue(new RetryingResponseCallback(this.fragment, this.latch, cloneCall, freshCall, 0, 1));
                    bg.close();
                    break;
                } catch (Exception ignored) {
                    // A step that can't start is given up and counts as done, as a failed one does.
                    this.latch.countDown();
                    this.fragment.onLatchCountDown(this.latch);
                    break;
                }
            case 4:
                try {
                    Realm bg2 = Realm.getDefaultInstance();
                    if (!bg2.where(MovieModel.class).findAll().isEmpty() && !BaseActivity.forceReload && (System.currentTimeMillis() / 1000) <= (this.fragment.settings.getLastUpdate() + (this.fragment.settings.getUpdateInterval() * 86400L))) {
                        this.latch.countDown();
                        this.fragment.onLatchCountDown(this.latch);
                        bg2.close();
                        break;
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                    Call<List<MovieModel>> freshCallM = ApiClient.getService(this.fragment.settings.getServerUrl()).getMovies(this.fragment.username, this.fragment.password);
                    Call<List<MovieModel>> cloneCallM = ApiClient.getService(this.fragment.settings.getServerUrl()).getMoviesFallback(this.fragment.username, this.fragment.password);

                    // The last argument selects how the callback saves the body; here it is 2 for
                    // movies.
                    freshCallM.clone().enqueue(new RetryingResponseCallback(this.fragment, this.latch, cloneCallM, freshCallM, 0, 2));
                    bg2.close();
                    break;
                } catch (Exception ignored) {
                    // A step that can't start is given up and counts as done, as a failed one does.
                    this.latch.countDown();
                    this.fragment.onLatchCountDown(this.latch);
                    break;
                }
            default:
                try {
                    Realm bg3 = Realm.getDefaultInstance();
                    if (!bg3.where(SeriesModel.class).findAll().isEmpty() && !BaseActivity.forceReload && (System.currentTimeMillis() / 1000) <= (this.fragment.settings.getLastUpdate() + (this.fragment.settings.getUpdateInterval() * 86400L))) {
                        this.latch.countDown();
                        this.fragment.onLatchCountDown(this.latch);
                        bg3.close();
                        break;
                    }
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                    Call<List<SeriesModel>> freshCallS = ApiClient.getService(this.fragment.settings.getServerUrl()).getSeries(this.fragment.username, this.fragment.password);
                    Call<List<SeriesModel>> cloneCallS = ApiClient.getService(this.fragment.settings.getServerUrl()).getSeriesFallback(this.fragment.username, this.fragment.password);

                    freshCallS.clone().enqueue(new RetryingResponseCallback(this.fragment, this.latch, cloneCallS, freshCallS, 0, 0));
                    bg3.close();
                    break;
                } catch (Exception ignored) {
                    // A step that can't start is given up and counts as done, as a failed one does.
                    this.latch.countDown();
                    this.fragment.onLatchCountDown(this.latch);
                    break;
                }
        }
    }
}
