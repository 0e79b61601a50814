/*
 * Handles the reply to one of six catalogue requests, chosen by step, and keeps retrying until it
 * gets usable data. A failed call, an unsuccessful reply or a null body sleeps one second on the
 * calling thread, then hands the same call back to the matching manager load method with attempt
 * raised by one; this class sets no limit of its own. A stream reply is written to the default
 * Realm together with the favourites, locks and resume points read from manager.settings. A
 * category reply gets fixed entries prepended and is saved back to settings. Each successful
 * branch counts the latch down once and then calls manager.onLatchCountDown; a retry leaves the
 * latch untouched.
 */
package shtv.shadeed.tiviapps.base;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.ResumeModel;
import shtv.shadeed.tiviapps.models.ResumeSeriesModel;

public final class RetryingCategoryCallback implements Callback {
    /**
     * Selects the branch: 0 movies, 1 series, 2 live categories, 3 movie categories, 4 series
     * categories, and any other value live streams.
     */
    public final int step;
    public final BaseActivity manager;
    /**
     * Counted down once when this step's reply has been handled, never on a retry.
     */
    public final CountDownLatch latch;
    /**
     * Only passed on, raised by one, to the manager's load method; this class never compares it
     * with a limit.
     */
    public final int attempt;

    public RetryingCategoryCallback(BaseActivity manager, CountDownLatch latch, int attempt, int step) {
        this.step    = step;
        this.manager = manager;
        this.latch   = latch;
        this.attempt = attempt;
    }

    /**
     * Success needs only a 2xx reply with a non-null body; anything else takes the same
     * sleep-and-retry path as onFailure. Storage errors are swallowed, so the latch is counted
     * down even when nothing was written.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        switch (step) {
            case 0: {
                // An empty list is a provider with no movies: it is stored like any other list.
                if (!response.isSuccessful() || response.body() == null) {
                    try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                    manager.loadMovies(call, latch, attempt + 1);
                    return;
                }
                // The settings lists are read before Realm opens. Each favourite name and each
                // resume entry gets its own transaction; if one throws, the rest are skipped, and
                // the empty catch still lets the step finish.
                final List<String> favoriteMovieNames = manager.settings.getFavorites();
                final List<ResumeModel> currentMovieResumes = manager.settings.getResumeMovies();
                try {
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new SaveResponseTransaction(response, 0));
                    if (!favoriteMovieNames.isEmpty()) for (String name : favoriteMovieNames) realm.executeTransaction(new FavoriteTransaction(name, 4));
                    if (!currentMovieResumes.isEmpty()) for (ResumeModel r : currentMovieResumes) realm.executeTransaction(new MovieResumeTransaction(r, 1));
                    realm.close();
                } catch (Exception ignored) { }
                latch.countDown();
                manager.onLatchCountDown(latch);
                break;
            }
            case 1: {
                if (!response.isSuccessful() || response.body() == null) {
                    try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                    manager.loadSeries(call, latch, attempt + 1);
                    return;
                }
                // The body is taken as a raw List and handed to InsertTransaction unchecked, while
                // the movie branch hands over the whole Response.
                List resultData = (List) response.body();
                final List<String> favoriteSeriesNames = manager.settings.getSavedSeries();
                final List<ResumeSeriesModel> currentSeriesResumes = manager.settings.getResumeSeries();
                try {
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new InsertTransaction(4, resultData));
                    if (!favoriteSeriesNames.isEmpty()) for (String name : favoriteSeriesNames) realm.executeTransaction(new FavoriteTransaction(name, 6));
                    // Series resumes use executeTransactionAsync(..., null) where the other writes use executeTransaction; both receive
                    // the transaction object.
                    if (!currentSeriesResumes.isEmpty()) for (ResumeSeriesModel r : currentSeriesResumes) realm.executeTransactionAsync(new SeriesResumeTransaction(r, 2), null);
                    realm.close();
                } catch (Exception ignored) {}
                latch.countDown();
                manager.onLatchCountDown(latch);
                break;
            }
            case 2: {
                // Category steps accept an empty list, as the stream steps do. An empty reply
                // still produces the built-in categories.
                if (!response.isSuccessful() || response.body() == null) {
                    try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                    manager.loadLiveCategories(call, latch, attempt + 1);
                    return;
                }
                // Setting the type and inserting the fixed entries changes the deserialized body
                // list itself, so that list must be modifiable.
                List<CategoryModel> resultData = (List<CategoryModel>) response.body();
                for (int i = 0; i < resultData.size(); i++) resultData.get(i).setType(ContentType.LIVE);
                // Fixed categories first, then the extra named ones with ids 6000, 7000, ...
                resultData.add(0, new CategoryModel("resume_id", manager.wordModels.getRecently_viewed(), ContentType.LIVE));
                resultData.add(1, new CategoryModel("all_id", manager.wordModels.getAll(), ContentType.LIVE));
                resultData.add(2, new CategoryModel("fav_id", manager.wordModels.getFavorite(), ContentType.LIVE));
                resultData.add(3, new CategoryModel("lock_id", manager.wordModels.getLock(), ContentType.LIVE));
                List<String> serverSpecialCategoryNames = manager.settings.getExtraLiveCategoryNames();
                // Ids step by 1000 per extra name, so a third name would get "8000".
                int startSpecialId = 6000;
                for (int i = 0; i < serverSpecialCategoryNames.size(); i++) {
                    // Extra names are inserted from index 5, leaving index 4 to the first server
                    // category. With two names, ids are "6000" at index 5 and "7000" at index 6.
                    // With no server category they follow the four fixed ones from index 4.
                    resultData.add(Math.min(i + 5, resultData.size()), new CategoryModel(String.valueOf(startSpecialId), serverSpecialCategoryNames.get(i), ContentType.LIVE));
                    startSpecialId += 1000;
                }
                // Remember adult categories by their names
                for (CategoryModel category : resultData) {
                    String catNameLower = category.getName().toLowerCase();
                    if (catNameLower.contains("adult") || catNameLower.contains("xxx") || catNameLower.contains("porn")) CategoryHelper.ignoredIds.add(category.getId());
                }
                // Saved after the scan, with the fixed and extra entries included.
                manager.settings.saveLiveCategories(resultData);
                latch.countDown();
                manager.onLatchCountDown(latch);
                break;
            }
            case 3: {
                if (!response.isSuccessful() || response.body() == null) {
                    try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                    manager.loadMovieCategories(call, latch, attempt + 1);
                    return;
                }
                List<CategoryModel> resultData = (List<CategoryModel>) response.body();
                for (int i = 0; i < resultData.size(); i++) resultData.get(i).setType(ContentType.VOD);
                // Movies get three fixed entries and no lock or extra named entries, so server
                // categories start at index 3.
                resultData.add(0, new CategoryModel("resume_id", manager.wordModels.getResume_to_watch(), ContentType.VOD));
                resultData.add(1, new CategoryModel("all_id", manager.wordModels.getAll(), ContentType.VOD));
                resultData.add(2, new CategoryModel("fav_id", manager.wordModels.getFavorite(), ContentType.VOD));
                // Movie categories are saved before the name scan, and matches go into
                // CategoryHelper.adultMovieCategoryIds rather than ignoredIds.
                manager.settings.saveMovieCategories(resultData);
                for (CategoryModel category : resultData) {
                    String catNameLower = category.getName().toLowerCase();
                    // CategoryHelper.adultMovieCategoryIds is static as well and gains ids on
                    // every call.
                    if (catNameLower.contains("adult") || catNameLower.contains("xxx") || catNameLower.contains("porn")) CategoryHelper.adultMovieCategoryIds.add(category.getId());
                }
                latch.countDown();
                manager.onLatchCountDown(latch);
                break;
            }
            case 4: {
                if (!response.isSuccessful() || response.body() == null) {
                    try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                    manager.loadSeriesCategories(call, latch, attempt + 1);
                    return;
                }
                List<CategoryModel> resultData = (List<CategoryModel>) response.body();
                for (int i = 0; i < resultData.size(); i++) resultData.get(i).setType(ContentType.SERIES);
                // Series get the same three fixed entries as movies, and no name scan runs.
                resultData.add(0, new CategoryModel("resume_id", manager.wordModels.getRecently_viewed(), ContentType.SERIES));
                resultData.add(1, new CategoryModel("all_id", manager.wordModels.getAll(), ContentType.SERIES));
                resultData.add(2, new CategoryModel("fav_id", manager.wordModels.getFavorite(), ContentType.SERIES));
                manager.settings.saveSeriesCategories(resultData);
                latch.countDown();
                manager.onLatchCountDown(latch);
                break;
            }
            // Any step outside 0–4, negative values included, lands here and loads live streams.
            default: {
                if (!response.isSuccessful() || response.body() == null) {
                    try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                    manager.loadLiveStreams(call, latch, attempt + 1);
                    return;
                }
                final List<String> favoriteChannelNames = manager.settings.getFavoriteChannels();
                final List<String> lockedChannelNames = manager.settings.getLockedChannels();
                try {
                    Realm realm = Realm.getDefaultInstance();
                    // Favourite and locked channel names both go through FavoriteTransaction, told
                    // apart only by its second argument.
                    realm.executeTransaction(new SaveResponseTransaction(response, 2));
                    if (!favoriteChannelNames.isEmpty()) for (String name : favoriteChannelNames) realm.executeTransaction(new FavoriteTransaction(name, 9));
                    if (!lockedChannelNames.isEmpty()) for (String name : lockedChannelNames) realm.executeTransaction(new FavoriteTransaction(name, 10));
                    realm.close();
                } catch (Exception ignored) { }
                latch.countDown();
                manager.onLatchCountDown(latch);
                break;
            }
        }
    }

    /**
     * Every failure, whatever its cause, waits one second and retries through the manager with
     * attempt + 1. Nothing is counted down here.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (step) {
            case 0: {
                // Restoring the interrupt flag lets later code see that the thread was
                // interrupted; the retry still goes ahead.
                try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                manager.loadMovies(call, latch, attempt + 1);
                break;
            }
            case 1: {
                try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                manager.loadSeries(call, latch, attempt + 1);
                break;
            }
            case 2: {
                try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                manager.loadLiveCategories(call, latch, attempt + 1);
                break;
            }
            case 3: {
                try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                manager.loadMovieCategories(call, latch, attempt + 1);
                break;
            }
            case 4: {
                try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                manager.loadSeriesCategories(call, latch, attempt + 1);
                break;
            }
            default: {
                try { Thread.sleep(1000L); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
                manager.loadLiveStreams(call, latch, attempt + 1);
                break;
            }
        }
    }
}
