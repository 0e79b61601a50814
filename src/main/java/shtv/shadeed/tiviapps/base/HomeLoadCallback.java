/*
 * Result handler for background loads, chosen by a type code. onResult takes a parsed playlist,
 * sorts its entries into live, movie and series lists by URL and category keywords, publishes them
 * on MyApp, saves category lists and then either shows cached channels or starts background
 * downloads whose results go to RefreshCallback. finish maps the code to an activity step: 1
 * reports a failed login, 3 signals refresh done, 4 signals data loaded, and any other code
 * reports a successful login.
 */
package shtv.shadeed.tiviapps.base;

import android.widget.Toast;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;

public final class HomeLoadCallback implements tasks.ResultCallback {

    public final int type;

    public final BaseActivity activity;

    public HomeLoadCallback(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onResult(Object t) {
        List<playlist.ChannelItem> allData = (List<playlist.ChannelItem>) t;
        // An empty playlist counts as a failed login and shows the user-incorrect text.
        if (allData.isEmpty()) {
            activity.onLoginResult(false);
            Toast.makeText(activity.getApplicationContext(), activity.wordModels.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        } else if (!activity.stopped) {
            ArrayList<playlist.ChannelItem> liveData = new ArrayList<>();
            ArrayList<playlist.ChannelItem> moviesData = new ArrayList<>();
            ArrayList<playlist.ChannelItem> seriesData = new ArrayList<>();
            for (playlist.ChannelItem item : allData) {
                String url = item.url;
                // getCategory must not return null here, or toLowerCase throws; the category is
                // lowercased but the URL is matched case-sensitively.
                String cat = item.getCategory().toLowerCase();

                int type;
                // Movie keywords are checked before series ones, so a URL with "vod/" and a
                // category containing "series" counts as a movie. Example: url ".../series/12.mkv"
                // with category "Kids" gives type 2; a null or empty URL gives -1 and the item is
                // dropped.
                if (url != null && !url.isEmpty()) {
                    if (url.contains("movie/") || url.contains("=movie") ||
                            url.contains("==movie") || url.contains("movies/") ||
                            url.contains("vod/") || url.contains("video/") ||
                            cat.contains("vod") || cat.contains("movie")) {
                        type = 1; // Movie
                    } else if (url.contains("series/") || cat.contains("series")) {
                        type = 2; // Series
                    } else {
                        type = 0; // Live
                    }
                } else {
                    type = -1;
                }

                if (type != -1) {
                    if (type == 0) liveData.add(item);
                    else if (type == 1) moviesData.add(item);
                    else seriesData.add(item);
                }
            }

            ((MyApp) activity.getApplicationContext()).liveChannels = liveData;
            ((MyApp) activity.getApplicationContext()).movieItems = moviesData;
            ((MyApp) activity.getApplicationContext()).seriesItems = seriesData;
            // A playlist's categories are its groups, matched by name (AppSettings.isDirectMode).
            activity.settings.saveLiveCategories(groups(liveData, ContentType.LIVE, new CategoryModel("resume_id", activity.wordModels.getRecently_viewed(), ContentType.LIVE),
                    new CategoryModel("all_id", activity.wordModels.getAll(), ContentType.LIVE), new CategoryModel("fav_id", activity.wordModels.getFavorite(), ContentType.LIVE),
                    new CategoryModel("lock_id", activity.wordModels.getLock(), ContentType.LIVE)));
            // Movie categories get three fixed entries (resume, all, favorites) ahead of the group
            // names, while live got four including lock, matching the fixed counts in MyApp;
            // series items get no saved category list here.
            activity.settings.saveMovieCategories(groups(moviesData, ContentType.VOD, new CategoryModel("resume_id", activity.wordModels.getResume_to_watch(), ContentType.VOD),
                    new CategoryModel("all_id", activity.wordModels.getAll(), ContentType.VOD), new CategoryModel("fav_id", activity.wordModels.getFavorite(), ContentType.VOD)));

            // Stored channels and the saved favorite and locked names are read now so the
            // background refresh can reapply them after it rewrites the table.
            RealmResults<EPGChannel> dbResults = activity.realm.where(EPGChannel.class).findAll();
            List<String> favoriteNames = activity.settings.getFavoriteChannels();
            List<String> lockedNames = activity.settings.getLockedChannels();

            // ── Smart cache: skip API if data exists and cache is valid ──
            boolean cacheExpired = BaseActivity.forceReload
                    || (System.currentTimeMillis() / 1000)
                    > (activity.settings.getLastUpdate() + (activity.settings.getUpdateInterval() * 86400L));

            // The cache is expired when forceReload is set or the Unix time in seconds passes
            // lastUpdate plus the interval in days times 86400. Example: lastUpdate 1000000 and
            // interval 2 give a limit of 1172800; stored rows within that window are shown
            // directly and nothing is downloaded.
            if (!dbResults.isEmpty() && !cacheExpired) {
                if (!activity.stopped) {
                    activity.showChannels(new ArrayList<>(dbResults));
                }
                activity.setLoading(false);
                return;
            }

            // ── Background refresh (nothing stored yet or cache expired) ──
            tasks.AsyncLoader asyncLoader = activity.loader;
            // A loader still running is flagged and cancelled before a new one replaces it in
            // activity.loader.
            if (asyncLoader != null && !asyncLoader.finished) {
                asyncLoader.cancelled = true;
                asyncLoader.cancel(true);
            }
            // The movies are stored first, the same way (RefreshCallback type 1).
            tasks.AsyncLoader movieLoader = new tasks.AsyncLoader(activity, 2);
            // The movie loader is not kept on the activity, so a later call cannot cancel it the
            // way the channel loader is cancelled above.
            movieLoader.resultCallback = new RefreshCallback(activity, activity.realm.where(MovieModel.class).findAll(), activity.settings.getFavorites(), activity.settings.getResumeMovies(), 1);
            movieLoader.execute(null, null);
            activity.loader = new tasks.AsyncLoader(activity, 0);
            // Channel results go to RefreshCallback code 0 with the saved favorites and locks, and
            // the done callback uses code 3, so finish calls onRefreshDone.
            activity.loader.resultCallback = new RefreshCallback(activity, dbResults, favoriteNames, lockedNames, 0);
            activity.loader.doneCallback = new HomeLoadCallback(activity, 3);
            activity.loader.execute(null, null);
        }
        activity.setLoading(false);
    }

    /**
     * Returns the fixed entries followed by one CategoryModel per distinct category name in
     * first-seen order, using the name as both id and title; names.contains is a linear scan, so
     * cost grows with items times distinct names.
     */
    private static List<CategoryModel> groups(List<playlist.ChannelItem> items, ContentType type, CategoryModel... fixed) {
        List<CategoryModel> categories = new ArrayList<>(Arrays.asList(fixed));
        List<String> names = new ArrayList<>();
        for (playlist.ChannelItem item : items) {
            if (!names.contains(item.getCategory())) {
                names.add(item.getCategory());
                categories.add(new CategoryModel(item.getCategory(), item.getCategory(), type));
            }
        }
        return categories;
    }

    public void finish() {
        int i = this.type;
        // Code 1 shows the error text only while the activity runs, but always clears the loading
        // state.
        if (i == 1) {
            BaseActivity baseActivity = activity;
            if (!baseActivity.stopped) {
                baseActivity.onLoginResult(false);
                Toast.makeText(activity.getApplicationContext(), activity.wordModels.getUser_incorrect(), Toast.LENGTH_SHORT).show();
            }
            activity.setLoading(false);
        } else if (i != 4 && i != 3) {
            BaseActivity ac = this.activity;
            ac.setLoading(false);
            if (ac.stopped) {
                return;
            }
            ac.onLoginResult(true);
        } else if (i == 4) {
            activity.onDataLoaded();
        } else {
            activity.onRefreshDone();
        }
    }
}
