/*
 * Handles the reply to a series, live-stream or movie request made through retryCall, with
 * fallbackCall as the alternative passed to the manager. An unsuccessful reply, a null body or an
 * empty list goes straight to the manager's load method with fallbackCall and attempt 0, without
 * waiting. A network failure sleeps one second and enqueues a clone of retryCall with a new
 * callback, until the attempt count reaches three; then it switches to fallbackCall. A usable list
 * is written to the default Realm along with the saved favourites, locks or resume points, and the
 * latch is counted down once.
 */
package shtv.shadeed.tiviapps.base;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shtv.shadeed.tiviapps.models.ResumeModel;
import shtv.shadeed.tiviapps.models.ResumeSeriesModel;

/**
 * Callback that first tries retryCall and falls back to fallbackCall through the manager with attempt
 * 0. Steps: 0 series, 1 live streams, any other value movies.
 */
public final class RetryingResponseCallback implements Callback {
    public final int step;
    public final BaseActivity manager;
    public final CountDownLatch latch;
    /**
     * Given to the manager's load method with attempt 0 once retryCall is abandoned; this class
     * never enqueues it itself.
     */
    public final Call fallbackCall;
    /**
     * Cloned for each retry, since a Retrofit Call can be executed only once; the original is
     * never enqueued here.
     */
    public final Call retryCall;
    /**
     * Number of failures of retryCall so far in this chain, compared with 3 in onFailure.
     */
    public final int attempt;

    public RetryingResponseCallback(BaseActivity manager, CountDownLatch latch, Call fallbackCall, Call retryCall, int attempt, int step) {
        this.step = step;
        this.manager = manager;
        this.latch = latch;
        this.fallbackCall = fallbackCall;
        this.retryCall = retryCall;
        this.attempt = attempt;
    }

    /**
     * Unlike RetryingCategoryCallback, an empty list counts as no data here and triggers the
     * fallback. The body is cast to List for that check, so each step expects a list body.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        switch (step) {
            case 0: {
                if (!response.isSuccessful() || response.body() == null || ((List<?>) response.body()).isEmpty()) {
                    manager.loadSeries(fallbackCall, latch, 0);
                    return;
                }
                List resultData = (List) response.body();
                final List<String> favoriteSeriesNames = manager.settings.getSavedSeries();
                final List<ResumeSeriesModel> currentSeriesResumes = manager.settings.getResumeSeries();
                try {
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new InsertTransaction(3, resultData));
                    if (!favoriteSeriesNames.isEmpty()) {
                        for (String name : favoriteSeriesNames) realm.executeTransaction(new FavoriteTransaction(name, 5));
                    }
                    if (!currentSeriesResumes.isEmpty()) {
                        // Asynchronous writes are not waited for before realm.close or the latch
                        // countdown.
                        for (ResumeSeriesModel r : currentSeriesResumes) realm.executeTransactionAsync(new SeriesResumeTransaction(r, 1), null);
                    }
                    realm.close();
                } catch (Exception e) { }
                // Reached even if the writes above threw, since the catch is empty.
                latch.countDown();
                manager.onLatchCountDown(latch);
                break;
            }
            case 1: {
                if (!response.isSuccessful() || response.body() == null || ((List<?>) response.body()).isEmpty()) {
                    manager.loadLiveStreams(fallbackCall, latch, 0);
                    return;
                }
                final List<String> favoriteChannelNames = manager.settings.getFavoriteChannels();
                final List<String> lockedChannelNames = manager.settings.getLockedChannels();
                try {
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new SaveResponseTransaction(response, 1));
                    if (!favoriteChannelNames.isEmpty()) {
                        for (String name : favoriteChannelNames) realm.executeTransaction(new FavoriteTransaction(name, 7));
                    }
                    if (!lockedChannelNames.isEmpty()) {
                        for (String name : lockedChannelNames) realm.executeTransaction(new FavoriteTransaction(name, 8));
                    }
                    realm.close();
                } catch (Exception e) {}
                latch.countDown();
                manager.onLatchCountDown(latch);
                break;
            }
            default: {
                if (!response.isSuccessful() || response.body() == null || ((List<?>) response.body()).isEmpty()) {
                    manager.loadMovies(fallbackCall, latch, 0);
                    return;
                }
                final List<String> favoriteMovieNames = manager.settings.getFavorites();
                final List<ResumeModel> currentMovieResumes = manager.settings.getResumeMovies();
                try {
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new SaveResponseTransaction(response, 3));
                    if (!favoriteMovieNames.isEmpty()) {
                        for (String name : favoriteMovieNames) realm.executeTransaction(new FavoriteTransaction(name, 11));
                    }
                    if (!currentMovieResumes.isEmpty()) {
                        for (ResumeModel r : currentMovieResumes) realm.executeTransaction(new MovieResumeTransaction(r, 2));
                    }
                    realm.close();
                } catch (Exception e) { }
                latch.countDown();
                manager.onLatchCountDown(latch);
                break;
            }
        }
    }

    // Retries the secondary call up to three times, then falls back to the first call.
    @Override
    public final void onFailure(Call call, Throwable t) {
        // Trace from attempt 0: the first failure gives 1 and enqueues a fresh clone of retryCall,
        // and the second gives 2 and does the same. The third gives 3 and hands fallbackCall to
        // the manager with attempt 0, so retryCall runs at most three times in all.
        switch (step) {
            case 0: {
                try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                int newAttemptCount = attempt + 1;
                // The new callback keeps the same latch and both calls, so a later success counts
                // down this same latch.
                if (newAttemptCount >= 3) manager.loadSeries(fallbackCall, latch, 0);
                else retryCall.clone().enqueue(new RetryingResponseCallback(manager, latch, fallbackCall, retryCall, newAttemptCount, step));
                break;
            }
            case 1: {
                try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                int newAttemptCount = attempt + 1;
                if (newAttemptCount >= 3) manager.loadLiveStreams(fallbackCall, latch, 0);
                else retryCall.clone().enqueue(new RetryingResponseCallback(manager, latch, fallbackCall, retryCall, newAttemptCount, step));
                break;
            }
            default: {
                try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                int newAttemptCount = attempt + 1;
                if (newAttemptCount >= 3) manager.loadMovies(fallbackCall, latch, 0);
                else retryCall.clone().enqueue(new RetryingResponseCallback(manager, latch, fallbackCall, retryCall, newAttemptCount, 2));
                break;
            }
        }
    }
}
