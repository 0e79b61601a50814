package shtv.shadeed.tiviapps.base.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.models.LoginModel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.ResumeModel;
import shtv.shadeed.tiviapps.models.ResumeSeriesModel;
import shtv.shadeed.tiviapps.models.Season;
import shtv.shadeed.tiviapps.models.SeriesModel;

/**
 * One class in two roles, chosen by kind. Kind 0 (`new AppSettings(context, 0)`) is the settings
 * store: the app's SharedPreferences, lists kept as Gson JSON. Kind 1 (`getInstance(context)`) is
 * the database accessor over Realm. The favourite and lock name lists are read under the same names
 * in both roles: the settings keep the names that the database rows had, so the flags can be set
 * again after a download replaces the rows.
 *
 * Keys written only outside Java code (the start flow fills them): "server_url", "username" and
 * "password" of the chosen portal, "is_m3u" for a playlist (direct URL) source, "app_info" and
 * "login_info" (Gson JSON of AppInfoModel and LoginModel), "custom_categories" and
 * "custom_channels_" + name for the playlist groups, "episode_list".
 */
public class AppSettings {
    public final int kind;
    public final Object preferences;
    public final Object jsonConverter;
    /**
     * null in the settings role (kind 0). Any database method called on that instance fails with
     * NullPointerException.
     */
    public final Object realm;
    private final Context context;

    public AppSettings(Context context, int kind) {
        this.kind = kind;
        this.context = context;
        // This is the same file that PreferenceManager's default preferences use. Values written
        // by a preference screen are therefore seen here, and by every instance in both roles.
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        this.jsonConverter = new Gson();
        // Realm instances are confined to their thread, so the database role is used only on the
        // thread that built it.
        this.realm = kind == 1 ? Realm.getDefaultInstance() : null;
    }

    /**
     * The database role.
     */
    public static AppSettings getInstance(Context context) {
        // A new object on each call, each holding its own Realm instance.
        return new AppSettings(context, 1);
    }

    private SharedPreferences prefs() {
        return (SharedPreferences) preferences;
    }

    /**
     * A missing key or a stored "null" gives fallback, returned as passed, so callers get a fresh
     * list from the new ArrayList they pass. Text that is not valid JSON for type throws
     * JsonSyntaxException out of here.
     */
    private <T> T read(String key, Type type, T fallback) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return fallback;
        }
        T value = ((Gson) jsonConverter).fromJson(json, type);
        return value == null ? fallback : value;
    }

    private void write(String key, Object value) {
        // apply() writes to disk in the background, but reads see the new value at once.
        prefs().edit().putString(key, ((Gson) jsonConverter).toJson(value)).apply();
    }

    // Database role: the names of the rows of a class whose flag field is true.
    private ArrayList<String> namesWhere(Class<? extends RealmModel> clazz, String flag) {
        ArrayList<String> names = new ArrayList<>();
        // The class decides the cast: EPGChannel, then MovieModel, and anything else is taken as
        // SeriesModel.
        for (RealmModel row : ((Realm) realm).where(clazz).equalTo(flag, true).findAll()) {
            if (row instanceof EPGChannel) {
                names.add(((EPGChannel) row).getName());
            } else if (row instanceof MovieModel) {
                names.add(((MovieModel) row).getName());
            } else {
                names.add(((SeriesModel) row).getName());
            }
        }
        return names;
    }

    // ---- the chosen portal ----

    public String getServerUrl() {
        return prefs().getString("server_url", "");
    }

    public String getUsername() {
        return prefs().getString("username", "");
    }

    public String getPassword() {
        return prefs().getString("password", "");
    }

    /**
     * The per-portal part of the keys of the hidden and home categories and the saved positions.
     */
    public String getKeySuffix() {
        return getServerUrl() + getUsername();
    }

    /**
     * A playlist (M3U) source, with direct stream URLs and categories known by name only.
     */
    public boolean isDirectMode() {
        return prefs().getBoolean("is_m3u", false);
    }

    /**
     * CategoryHelper.isHidden matches adult categories by name instead of by the ids collected
     * at download; names are all a playlist source has.
     */
    public boolean isCategoryFilterEnabled() {
        return isDirectMode();
    }

    /**
     * Leaves the adult categories out of the channel, movie and series lists.
     */
    public boolean isFilterEnabled() {
        return prefs().getBoolean("hide_adult", false);
    }

    // ---- device and account ----

    public String getDeviceId() {
        return prefs().getString("mac_address", "");
    }

    /**
     * Makes sure the device id exists: the first time, the device's ANDROID_ID is kept as it.
     */
    @SuppressLint("HardwareIds")
    public void load() {
        // Only when no id is stored, so the first id kept stays even if ANDROID_ID changes later.
        if (getDeviceId().isEmpty()) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // ANDROID_ID can be null. "" is stored then, and the next load tries again because the
            // id is still empty.
            prefs().edit().putString("mac_address", androidId == null ? "" : androidId).apply();
        }
    }

    /**
     * "tv", "amazon" or "mobile", as set by the settings page.
     */
    public String getAppType() {
        return prefs().getString("app_type", "tv");
    }

    public void setPlatform(String platform) {
        prefs().edit().putString("app_type", platform).apply();
    }

    /**
     * The app's account at its own panel; with nothing stored an empty one (no trial, no expiry
     * date: unpaid).
     */
    public AppInfoModel getAppInfo() {
        // A fresh empty model on each call when nothing is stored. Changes to it are not saved.
        return read("app_info", AppInfoModel.class, new AppInfoModel());
    }

    /**
     * The IPTV panel account, or null when none was stored.
     */
    public LoginModel getLoginModel() {
        // Unlike getAppInfo, this gives null when nothing is stored, so callers must check.
        return read("login_info", LoginModel.class, null);
    }

    public void saveLoginInfo(Object userInfo) {
        write("login_info", userInfo);
    }

    /**
     * A playlist source has no panel account to show.
     */
    public boolean isLoginHidden() {
        return isDirectMode();
    }

    public String getParentalPin() {
        // Until a PIN is saved, the lock screens accept 0000.
        return prefs().getString("parent_control", "0000");
    }

    public void setLanguageCode(String code) {
        prefs().edit().putString("language_code", code).apply();
    }

    public String getUserAgent() {
        return prefs().getString("user_agent", "");
    }

    // ---- downloads ----

    /**
     * When the content was last downloaded, in seconds since the epoch.
     */
    public long getLastUpdate() {
        return prefs().getLong("last_update", 0L);
    }

    /**
     * The choice of the settings page's update period; a download is skipped while
     * now <= getLastUpdate() + getUpdateInterval() * 86400 seconds (days).
     */
    public long getUpdateInterval() {
        // Stored as an int, 1 day by default. It is widened to long so that the × 86400 product
        // cannot overflow.
        return prefs().getInt("update_period", 1);
    }

    // ---- categories ----

    public List<CategoryModel> getLiveCategories() {
        return read("live_categories", new CategoryListToken().getType(), new ArrayList<>());
    }

    public List<CategoryModel> getVodCategories() {
        return read("vod_categories", new CategoryListTokenTwo().getType(), new ArrayList<>());
    }

    public List<CategoryModel> getSeriesCategories() {
        return read("series_categories", new CategoryListTokenThree().getType(), new ArrayList<>());
    }

    public void saveLiveCategories(List<CategoryModel> categories) {
        write("live_categories", categories);
    }

    public void saveMovieCategories(List<CategoryModel> categories) {
        write("vod_categories", categories);
    }

    public void saveSeriesCategories(List<CategoryModel> categories) {
        write("series_categories", categories);
    }

    /**
     * The ids the hide-categories dialog saved for the chosen portal.
     */
    public List<String> getHiddenLiveIds() {
        // The suffix ties each hidden list to the chosen server and user, so one portal's hidden
        // ids never apply to another.
        return read("invisible_live_categories" + getKeySuffix(), new StringListTokenFive().getType(), new ArrayList<>());
    }

    public List<String> getHiddenVodIds() {
        return read("invisible_vod_categories" + getKeySuffix(), new StringListTokenSix().getType(), new ArrayList<>());
    }

    public List<String> getHiddenSeriesIds() {
        return read("invisible_series_categories" + getKeySuffix(), new StringListTokenSeven().getType(), new ArrayList<>());
    }

    /**
     * The names of the playlist groups, shown after the four fixed live categories.
     */
    public List<String> getCustomCategories() {
        return read("custom_categories", new StringListTokenEight().getType(), new ArrayList<>());
    }

    /**
     * The extra live categories of the download: the same groups (the live list puts them after
     * its four fixed categories).
     */
    public List<String> getExtraLiveCategoryNames() {
        // Both aliases read "custom_categories", the same list as getCustomCategories.
        return getCustomCategories();
    }

    public List<String> getCustomCategoryNames() {
        return getCustomCategories();
    }

    public List<EPGChannel> getCustomChannels(String name) {
        return read("custom_channels_" + name, new EpgChannelListToken().getType(), new ArrayList<>());
    }

    // ---- favourites and locks (both roles) ----

    public List<String> getFavoriteChannels() {
        // Database role: read from the rows' flags. Settings role: the name list saved by
        // setFavoriteChannels. The setters write only that list, never the rows.
        if (kind == 1) {
            return namesWhere(EPGChannel.class, "is_favorite");
        }
        return read("favorite_channels", new StringListTokenOne().getType(), new ArrayList<>());
    }

    public void setFavoriteChannels(List<String> names) {
        write("favorite_channels", names);
    }

    public List<String> getLockedChannels() {
        if (kind == 1) {
            return namesWhere(EPGChannel.class, "is_locked");
        }
        return read("locked_channels", new StringListTokenTwo().getType(), new ArrayList<>());
    }

    public void setLockedChannels(List<String> names) {
        write("locked_channels", names);
    }

    /**
     * Favourite movies.
     */
    public List<String> getFavorites() {
        if (kind == 1) {
            return namesWhere(MovieModel.class, "is_favorite");
        }
        return read("favorite_movies", new StringListTokenThree().getType(), new ArrayList<>());
    }

    public void saveFavorites(List<String> names) {
        write("favorite_movies", names);
    }

    /**
     * Favourite series.
     */
    public List<String> getSavedSeries() {
        if (kind == 1) {
            return namesWhere(SeriesModel.class, "is_favorite");
        }
        return read("favorite_series", new StringListTokenFour().getType(), new ArrayList<>());
    }

    public void saveSeries(List<String> names) {
        write("favorite_series", names);
    }

    // ---- resume lists ----

    public List<ResumeModel> getResumeMovies() {
        return read("resume_movies", new ResumeListToken().getType(), new ArrayList<>());
    }

    public void saveResumeMovies(ArrayList<ResumeModel> resumes) {
        // This and saveProgress(List) both write "resume_movies", so each replaces the other's
        // list.
        write("resume_movies", resumes);
    }

    /**
     * The movie resume list again, as the players save it after a progress write.
     */
    public void saveProgress(List<ResumeModel> resumes) {
        write("resume_movies", resumes);
    }

    public List<ResumeSeriesModel> getResumeSeries() {
        return read("resume_series", new ResumeSeriesListToken().getType(), new ArrayList<>());
    }

    public void saveResumeSeries(ArrayList<ResumeSeriesModel> resumes) {
        write("resume_series", resumes);
    }

    /**
     * The episode positions of the series players (mutable).
     */
    public List<ResumeModel> getResumeList() {
        return read("resume_list", new ResumeListTokenTwo().getType(), new ArrayList<>());
    }

    public void saveResumeList(List<ResumeModel> resumes) {
        write("resume_list", resumes);
    }

    /**
     * The episodes of the season the series page opened a player on.
     */
    public List<EpisodeModel> getEpisodeList() {
        return read("episode_list", new EpisodeListToken().getType(), new ArrayList<>());
    }

    // ---- positions and order ----

    /**
     * The live category shown last; ChannelFragment reads it back as "category_pos" + suffix.
     */
    public void saveCategoryIndex(int index) {
        prefs().edit().putInt("category_pos" + getKeySuffix(), index).apply();
    }

    public void saveChannelIndex(int index) {
        prefs().edit().putInt("channel_pos" + getKeySuffix(), index).apply();
    }

    public int getSavedChannelIndex() {
        // 0 for a portal with no saved channel, which is the first channel.
        return prefs().getInt("channel_pos" + getKeySuffix(), 0);
    }

    /**
     * The live channel order chosen on the settings page.
     */
    public int getSortOrder() {
        return prefs().getInt("live_order", 0);
    }

    // ---- subtitles ----

    public boolean isSubtitleEnabled() {
        return prefs().getBoolean("subtitle_enable", false);
    }

    /**
     * Subtitles are searched in the language chosen for the app.
     */
    public String getSubtitleLanguage() {
        // The same key getWordModels reads, but this getter answers "en" when no language was ever
        // chosen.
        return prefs().getString("language_code", "en");
    }

    public String getSubtitleTextColor() {
        return prefs().getString("subtitle_color", "#FFFFFF");
    }

    public String getSubtitleBackgroundColor() {
        return prefs().getString("subtitle_bg_color", "#000000");
    }

    public int getSubtitleSize() {
        return prefs().getInt("subtitle_size", 20);
    }

    public void setSubtitleSize(int size) {
        prefs().edit().putInt("subtitle_size", size).apply();
    }

    // ---- channel queries (database role) ----

    /**
     * The stored channels among the given ones (a playlist group), matched by
     * stream id, whose names contain search; filled later (async).
     */
    public io.realm.RealmResults<EPGChannel> queryByIds(String search, List channels) {
        // Every element must be an EPGChannel, and search must not be null. buildIdsQuery also
        // accepts raw ids and a null search.
        String[] ids = new String[channels.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((EPGChannel) channels.get(i)).getStream_id();
        }
        io.realm.RealmQuery<EPGChannel> query = ((Realm) realm).where(EPGChannel.class).in("stream_id", ids);
        if (!search.isEmpty()) {
            query.contains("name", search, io.realm.Case.INSENSITIVE);
        }
        // Async results start empty and fill later on this looper thread, so callers listen for
        // the change before reading.
        return query.findAllAsync();
    }

    /**
     * The address of the app's panel, which SplashActivity asks for the app's settings: the
     * hidden one built into the app unless "app_panel_url" names another.
     */
    public String getAppPanelUrl() {
        return prefs().getString("app_panel_url", shtv.shadeed.tiviapps.base.CategoryHelper.panelKey);
    }

    // ---- movies (database role; the players) ----

    public MovieModel getMovieByName(String name) {
        // null when no movie has that name. With duplicate names, the first match is returned.
        return ((Realm) realm).where(MovieModel.class).equalTo("name", name).findFirst();
    }

    public MovieModel getMovieById(String streamId) {
        return ((Realm) realm).where(MovieModel.class).equalTo("stream_id", streamId).findFirst();
    }

    /**
     * Writes a movie's resume point (position and whole percent; recent false with 0 clears it)
     * and its TMDB id, then tells the listener.
     */
    public void saveProgress(String streamId, String tmdbId, boolean recent, long position, int percent, BillingEventListener listener) {
        ((Realm) realm).executeTransactionAsync(r -> {
            // Runs on Realm's background thread with its own instance r. The outer realm is not
            // used inside.
            MovieModel movie = r.where(MovieModel.class).equalTo("stream_id", streamId).findFirst();
            // An unknown stream id writes nothing, yet the listener is still told.
            if (movie != null) {
                movie.setIs_recent(recent);
                movie.setTime(position);
                movie.setPro(percent);
                movie.setTmdb_id(tmdbId);
            }
        }, listener::onEvent);
    }

    /**
     * The resume points of the movies in progress, as the settings keep them (saveProgress(List)),
     * so that they come back after a download (MovieResumeTransaction).
     */
    public List<ResumeModel> getProgress() {
        ArrayList<ResumeModel> resumes = new ArrayList<>();
        // Only movies with is_recent true; the list is rebuilt from the rows on every call.
        for (MovieModel movie : ((Realm) realm).where(MovieModel.class).equalTo("is_recent", true).findAll()) {
            ResumeModel resume = new ResumeModel();
            resume.setName(movie.getName());
            resume.setStream_id(movie.getStream_id());
            resume.setTmdb_id(movie.getTmdb_id());
            resume.setLast_position(movie.getTime());
            resume.setPro(movie.getPro());
            resumes.add(resume);
        }
        return resumes;
    }

    /**
     * Marks a movie (by name) favourite or not, then tells the listener.
     */
    public void setFavorite(String name, boolean favorite, BillingEventListener listener) {
        ((Realm) realm).executeTransactionAsync(r -> {
            MovieModel movie = r.where(MovieModel.class).equalTo("name", name).findFirst();
            if (movie != null) {
                movie.setIs_favorite(favorite);
            }
        }, listener::onEvent);
    }

    // ---- movies (database role) ----

    /**
     * The movies of a category: "resume_id" the recently watched, "fav_id" the favourites,
     * "all_id" all, any other category its movies (by category name when nameMode, the playlist
     * source, else by id); search narrows by title. order is the position of the movie page's
     * sort list (ApiHelper.getSortOptions): 0 the panel's order, 1 by title A-Z, 2 by title Z-A.
     */
    public io.realm.RealmQuery<MovieModel> queryMovies(CategoryModel category, String search, boolean nameMode, int order) {
        io.realm.RealmQuery<MovieModel> query = ((Realm) realm).where(MovieModel.class);
        String id = category.getId();
        // Ids are compared exactly here, while queryCategory for channels ignores case.
        if ("resume_id".equals(id)) {
            query.equalTo("is_recent", true);
        } else if ("fav_id".equals(id)) {
            query.equalTo("is_favorite", true);
        } else if (!"all_id".equals(id)) {
            // nameMode is for a playlist source, whose categories have no ids to match.
            if (nameMode) {
                query.equalTo("category_name", category.getName());
            } else {
                query.equalTo("category_id", id);
            }
        }
        // Case-insensitive substring match: "star" finds "Lone Star".
        if (search != null && !search.isEmpty()) {
            query.contains("name", search, io.realm.Case.INSENSITIVE);
        }
        // Any order other than 1 or 2, including the default 0, keeps the panel's order.
        if (order == 1) {
            return query.sort("name", io.realm.Sort.ASCENDING);
        }
        if (order == 2) {
            return query.sort("name", io.realm.Sort.DESCENDING);
        }
        return query;
    }

    /**
     * Writes a series' resume point (season and episode; recent false with 0, 0 clears it) through
     * SeriesProgressUpdate, then tells the listener.
     */
    public void updateSeriesResume(String name, boolean recent, int season, int episode, BillingEventListener listener) {
        ((Realm) realm).executeTransactionAsync(new SeriesProgressUpdate(season, episode, name, recent), listener::onEvent);
    }

    // ---- live TV ----

    /**
     * Names of the live channels watched lately, newest first.
     */
    public ArrayList<String> getRecentChannels() {
        return read("recent_channels", new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
        }.getType(), new ArrayList<>());
    }

    /**
     * Database role: marks the channel as watched lately (recent, added first) or not (removed),
     * then runs onDone on the main thread like the other async writes.
     */
    public void updateRecentChannel(String name, boolean recent, BillingEventListener onDone) {
        // Works on a copy. A name already in the list is not moved to the front.
        List<String> names = new ArrayList<>(getRecentChannels());
        if (!recent) {
            names.remove(name);
        } else if (!names.contains(name)) {
            names.add(0, name);
        }
        // The recent list lives in the settings, not in the rows. The empty transaction writes
        // nothing and only delivers onDone afterwards.
        write("recent_channels", names);
        ((Realm) realm).executeTransactionAsync(r -> {
        }, onDone == null ? null : onDone::onEvent);
    }

    /**
     * Database role: the live channels of a category, with the name search applied. The built-in
     * categories select by flag (fav_id, lock_id), by the recent list (resume_id) or take all
     * (all_id); others match by name in direct mode and by id otherwise. filter (the adult filter)
     * leaves out the channels of the adult categories (CategoryHelper.ignoredIds); catchupOnly
     * keeps the channels with an archive.
     */
    public io.realm.RealmQuery<EPGChannel> queryCategory(CategoryModel category, String search, boolean directMode, boolean filter, boolean catchupOnly) {
        io.realm.RealmQuery<EPGChannel> query = ((Realm) realm).where(EPGChannel.class);
        String id = category.getId();
        if ("fav_id".equalsIgnoreCase(id)) {
            query.equalTo("is_favorite", true);
        } else if ("lock_id".equalsIgnoreCase(id)) {
            query.equalTo("is_locked", true);
        } else if ("resume_id".equalsIgnoreCase(id)) {
            // The recent list holds names, so these channels are matched by name, not by id.
            query.in("name", getRecentChannels().toArray(new String[0]));
        } else if (!"all_id".equalsIgnoreCase(id)) {
            if (directMode) {
                query.equalTo("category_name", category.getName());
            } else {
                query.equalTo("category_id", id);
            }
        }
        if (search != null && !search.isEmpty()) {
            query.contains("name", search, io.realm.Case.INSENSITIVE);
        }
        if (filter) {
            // Keeps only the channels whose category id is outside CategoryHelper.ignoredIds.
            query.not().in("category_id", (String[]) shtv.shadeed.tiviapps.base.CategoryHelper.ignoredIds.toArray(new String[0]));
        }
        if (catchupOnly) {
            // tv_archive is a string, and only "1" counts as having an archive. Playlist channels
            // carry "0".
            query.equalTo("tv_archive", "1");
        }
        return query;
    }

    public long countChannels(CategoryModel category, String search, boolean directMode, boolean filter) {
        // The count never applies the catch-up restriction.
        return queryCategory(category, search, directMode, filter, false).count();
    }

    /**
     * Database role: the channels whose stream id is in ids (a playlist group), name search applied.
     */
    public io.realm.RealmQuery<EPGChannel> buildIdsQuery(String search, List ids) {
        String[] streamIds = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            Object item = ids.get(i);
            // Accepts channels or raw ids. Anything else is turned into its string, so 42 becomes
            // "42".
            streamIds[i] = item instanceof EPGChannel ? ((EPGChannel) item).getStream_id() : String.valueOf(item);
        }
        io.realm.RealmQuery<EPGChannel> query = ((Realm) realm).where(EPGChannel.class).in("stream_id", streamIds);
        if (search != null && !search.isEmpty()) {
            query.contains("name", search, io.realm.Case.INSENSITIVE);
        }
        return query;
    }

    public io.realm.RealmResults<EPGChannel> searchChannels(String keyword, List channels) {
        // Async like queryByIds, but also takes raw ids and a null keyword.
        return buildIdsQuery(keyword, channels).findAllAsync();
    }

    /**
     * The series of a category: "resume_id" the recently watched, "all_id" all, "fav_id" the
     * favourites, any other category its series (by category name when nameMode, the playlist
     * source, else by id); search narrows by name. order: 0 the panel's order, 1 by name A-Z,
     * 2 by name Z-A.
     */
    public RealmQuery<SeriesModel> querySeries(CategoryModel category, String search, boolean nameMode, int order) {
        RealmQuery<SeriesModel> query = ((Realm) realm).where(SeriesModel.class);
        String id = category.getId();
        // Exact id comparison and the same order values as queryMovies.
        if ("resume_id".equals(id)) {
            query.equalTo("is_recent", true);
        } else if ("fav_id".equals(id)) {
            query.equalTo("is_favorite", true);
        } else if (!"all_id".equals(id)) {
            if (nameMode) {
                query.equalTo("category_name", category.getName());
            } else {
                query.equalTo("category_id", id);
            }
        }
        if (search != null && !search.isEmpty()) {
            query.contains("name", search, io.realm.Case.INSENSITIVE);
        }
        if (order == 1) {
            return query.sort("name", io.realm.Sort.ASCENDING);
        }
        if (order == 2) {
            return query.sort("name", io.realm.Sort.DESCENDING);
        }
        return query;
    }

    /**
     * The seasons of a playlist series: its stored episodes grouped by season name, in the order
     * the seasons first appear.
     */
    public List<Season> findSeasons(String seriesName) {
        java.util.LinkedHashMap<String, List<EpisodeModel>> bySeason = new java.util.LinkedHashMap<>();
        for (EpisodeModel episode : ((Realm) realm).where(EpisodeModel.class).equalTo("series_name", seriesName).findAll()) {
            // LinkedHashMap keeps each season at the point its name first appears. A null season
            // name forms a group of its own.
            bySeason.computeIfAbsent(episode.getSeason_name(), k -> new ArrayList<>()).add(episode);
        }
        List<Season> seasons = new ArrayList<>();
        for (java.util.Map.Entry<String, List<EpisodeModel>> entry : bySeason.entrySet()) {
            Season season = new Season();
            season.setName(entry.getKey());
            season.setEpisodeModels(entry.getValue());
            seasons.add(season);
        }
        return seasons;
    }

    /**
     * The episodes of the season a series player is opened on (read back by getEpisodeList).
     */
    public void saveEpisodeList(List<EpisodeModel> episodes) {
        // Replaces the whole list, which getEpisodeList returns unchanged until the next save.
        write("episode_list", episodes);
    }

    /**
     * Marks the series of that name as favourite or not (the series twin of setFavorite); done is
     * told once the write is over (series/ReloadCallback refreshes the grid and saves the list).
     */
    public void setSeriesFavorite(String name, boolean favorite, BillingEventListener done) {
        ((Realm) realm).executeTransactionAsync(r -> {
            // Every series with that name is marked, unlike setFavorite, which changes only the
            // first movie found.
            for (SeriesModel series : r.where(SeriesModel.class).equalTo("name", name).findAll()) {
                series.setIs_favorite(favorite);
            }
        }, done::onEvent);
    }
}
