/*
 * Gson fills one instance from the downloaded word list, matching each JSON key to the field of
 * exactly the same name, case included. Gson creates the object through the implicit no-argument
 * constructor, so every initializer runs first and a key absent from the reply keeps its English
 * text. A key sent as JSON null overwrites the text with null, and the getter then returns null.
 * There are no setters and no logic, so a new language means a new parse.
 */
package shtv.shadeed.tiviapps.models;

/**
 * The UI words in the chosen language, downloaded from the panel; each field starts with its
 * English text, so the UI reads when no language was downloaded.
 */
public class WordModels {
    /**
     * Each field name is the JSON key it is read from, so renaming a field, even by one letter,
     * stops that word from loading and the English text shows instead.
     */
    private String account = "Account";
    private String active = "Active";
    /**
     * If a constructor with parameters were declared and no no-argument one, Gson would build the
     * object without running these initializers, and every missing key would be null.
     */
    private String add_playlist = "Add playlist";
    private String add_to_favorite = "Add to favorites";
    private String all = "All";
    private String allow_protocol = "Allow protocol";
    private String app_status = "App status";
    private String audio_track = "Audio track";
    private String automatic = "Automatic";
    /**
     * A reply that sends an empty string for a key replaces the English text with empty text,
     * because Gson sets any string it reads.
     */
    private String cancel = "Cancel";
    private String cant_add_this_movie = "Can't add this movie";
    private String cast = "Cast";
    private String catch_up = "Catch up";
    private String change_language = "Change language";
    private String change_playlist = "Change playlist";
    private String channel_added_to_fav = "Channel added to favorites";
    private String channel_locked = "Channel locked";
    private String channel_locked_default = "This channel is locked by default";
    private String channel_removed_from_fav = "Channel removed from favorites";
    private String channel_unlocked = "Channel unlocked";
    private String clear_channel_header = "Clear channel history";
    /**
     * Each content type has both a clear_*_header key and a clear_history_* key with
     * near-identical English texts; they load independently.
     */
    private String clear_history_channels = "Clear history of channels";
    private String clear_history_movies = "Clear history of movies";
    private String clear_history_series = "Clear history of series";
    private String clear_movie_header = "Clear movie history";
    private String clear_series_header = "Clear series history";
    /**
     * The confirmation checks have two keys, one for an empty field and one for a mismatch, so
     * each case can carry its own text.
     */
    private String confirm_pass_cant_empty = "Confirm password can't be empty";
    private String confirm_pass_not_matched = "Passwords do not match";
    private String confirm_password = "Confirm password";
    private String connect = "Connect";
    private String delete = "Delete";
    /**
     * device_key here is the label text shown next to the key, not the key itself, which
     * AppInfoModel holds under the same name.
     */
    private String device_key = "Device key";
    private String edit = "Edit";
    private String enable_subtitles = "Enable subtitles";
    private String epg = "EPG";
    private String expire_date = "Expire date";
    private String external_player = "External player";
    /**
     * The key favorite holds the plural "Favorites", while add_to_favorite and remove_favorites
     * hold phrases; look words up by key, because key and text differ.
     */
    private String favorite = "Favorites";
    private String fill = "Fill";
    private String free_trial = "Free trial";
    private String group = "Group";
    /**
     * The show_* keys cover only live, movies and series, while the hide_* keys also cover each
     * section's category list.
     */
    private String hide_live = "Hide live TV";
    private String hide_live_category = "Hide live categories";
    private String hide_movies = "Hide movies";
    private String hide_series = "Hide series";
    private String hide_series_category = "Hide series categories";
    private String hide_vod_category = "Hide movie categories";
    /**
     * homeSeries, homeVod and labelWatching are in camel case, unlike the keys around them; Gson's
     * default naming matches case exactly, so the reply must use these forms.
     */
    private String homeSeries = "Home series";
    private String homeVod = "Home movies";
    private String install_external_player = "Install external player";
    private String labelWatching = "Watching";
    private String live = "Live";
    private String live_sort = "Live sort";
    private String live_stream_format = "Live stream format";
    private String live_tv = "Live TV";
    /**
     * lock holds "Locked", a state, and lock_channel holds "Lock channel", an action; choose the
     * key by meaning, not by name.
     */
    private String lock = "Locked";
    private String lock_channel = "Lock channel";
    private String mac_address = "MAC address";
    private String movie_ended = "Movie ended";
    private String movie_is_added_to_fav = "Movie added to favorites";
    private String movie_is_removed_from_fav = "Movie removed from favorites";
    private String movies = "Movies";
    /**
     * The key is net_pass although the text reads "New password"; the reply must send net_pass for
     * this word to load.
     */
    private String net_pass = "New password";
    private String new_pass_cant_empty = "New password can't be empty";
    private String new_pass_length = "New password is too short";
    private String next_channel = "Next channel";
    private String no = "No";
    private String no_audio = "No audio";
    private String no_channels = "No channels";
    private String no_connection = "No connection";
    /**
     * no_epg_avaliable is the exact key read; a reply key spelled any other way leaves the English
     * text in place.
     */
    private String no_epg_avaliable = "No EPG available";
    private String no_information = "No information";
    private String no_result = "No result";
    private String no_subtitle = "No subtitle";
    private String no_trailer = "No trailer";
    private String ok = "OK";
    private String parent_control = "Parental control";
    /**
     * parent_pass_cant_empty, parent_pass_changed, pass_incorrect and pin_incorrect are separate
     * keys, so each message can read differently, and any one the reply lacks stays in English on
     * its own.
     */
    private String parent_pass_cant_empty = "Parental password can't be empty";
    private String parent_pass_changed = "Parental password changed";
    private String pass_incorrect = "Password incorrect";
    private String password = "Password";
    /**
     * pay_with_google_pay is only a label; nothing in this class touches payment.
     */
    private String pay_with_google_pay = "Pay with Google Pay";
    private String pin_incorrect = "PIN incorrect";
    private String play = "Play";
    /**
     * play_back_error and playback_description split "playback" differently; each key must be sent
     * exactly as written.
     */
    private String play_back_error = "Playback error";
    private String play_back_error_description = "This stream can't be played right now.";
    private String playback_description = "Do you want to stop playback?";
    private String playlist_expire_date = "Playlist expire date";
    private String previous_channel = "Previous channel";
    private String put_pin_code = "Put PIN code";
    private String rate_us = "Rate us";
    private String rating = "Rating";
    private String recently_viewed = "Recently viewed";
    private String remove_favorites = "Remove from favorites";
    private String request_download = "Downloading...";
    private String resolution = "Resolution";
    private String resume = "Resume";
    /**
     * This key is read only under exactly this spelling.
     */
    private String resume_plyaback_from_ast_position = "Resume playback from last position?";
    private String resume_to_watch = "Resume to watch";
    private String retry = "Retry";
    private String search = "Search";
    private String search_by_title = "Search by title";
    private String see_all = "See all";
    private String select_all = "Select all";
    private String select_categories_you_want_to_hide = "Select categories you want to hide";
    /**
     * Long sentence texts such as this one are stored whole; the class formats nothing, so any
     * placeholder handling falls to the caller.
     */
    private String select_category_you_want_to_show_in_home_page = "Select category you want to show in home page";
    private String select_device_type = "Select device type";
    private String series = "Series";
    private String settings = "Settings";
    private String show_live = "Show live TV";
    private String show_movies = "Show movies";
    private String show_series = "Show series";
    private String stop_playback = "Stop playback";
    /**
     * Keys with the str_ prefix load like the rest; the prefix is part of the key name Gson
     * matches.
     */
    private String str_more_episodes = "More episodes";
    private String str_no_lock_channels = "No locked channels";
    private String str_search_category = "Search category";
    private String str_search_channels = "Search channels";
    /**
     * Yes is read from str_yes and No from no, so the two halves of a yes-no pair have unrelated
     * key names.
     */
    private String str_yes = "Yes";
    /**
     * stringDefault and stringDefaultAlt are two keys with the same English text, so a translation
     * may word them differently.
     */
    private String stringDefault = "Default";
    private String stringDefaultAlt = "Default";
    /**
     * The three subtitel keys are read with that spelling, while subtitle and subtitle_settings
     * use the other; the reply must carry both forms as written.
     */
    private String subtitel_background = "Subtitle background";
    private String subtitel_color = "Subtitle color";
    private String subtitel_size = "Subtitle size";
    private String subtitle = "Subtitle";
    private String subtitle_settings = "Subtitle settings";
    private String time_format = "Time format";
    private String trailer = "Trailer";
    private String unlimited = "Unlimited";
    private String update_failed = "Update failed";
    private String update_now = "Update now";
    private String user_incorrect = "User incorrect";
    private String username = "Username";
    private String want_external_player = "Do you want to install an external player?";

    /**
     * Every getter returns the field as it now stands: the English default, the downloaded word,
     * or null when the reply sent null for that key.
     */
    public String getAccount() {
        return account;
    }

    public String getActive() {
        return active;
    }

    public String getAdd_playlist() {
        return add_playlist;
    }

    public String getAdd_to_favorite() {
        return add_to_favorite;
    }

    public String getAll() {
        return all;
    }

    public String getAllow_protocol() {
        return allow_protocol;
    }

    public String getApp_status() {
        return app_status;
    }

    public String getAudio_track() {
        return audio_track;
    }

    public String getAutomatic() {
        return automatic;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCant_add_this_movie() {
        return cant_add_this_movie;
    }

    /**
     * Returns the label for the cast section, not a film's cast, which
     * MovieInfoResponse.Info.getCast returns.
     */
    public String getCast() {
        return cast;
    }

    public String getCatch_up() {
        return catch_up;
    }

    public String getChange_language() {
        return change_language;
    }

    public String getChange_playlist() {
        return change_playlist;
    }

    public String getChannel_added_to_fav() {
        return channel_added_to_fav;
    }

    public String getChannel_locked() {
        return channel_locked;
    }

    public String getChannel_locked_default() {
        return channel_locked_default;
    }

    public String getChannel_removed_from_fav() {
        return channel_removed_from_fav;
    }

    public String getChannel_unlocked() {
        return channel_unlocked;
    }

    public String getClear_channel_header() {
        return clear_channel_header;
    }

    public String getClear_history_channels() {
        return clear_history_channels;
    }

    public String getClear_history_movies() {
        return clear_history_movies;
    }

    public String getClear_history_series() {
        return clear_history_series;
    }

    public String getClear_movie_header() {
        return clear_movie_header;
    }

    public String getClear_series_header() {
        return clear_series_header;
    }

    public String getConfirm_pass_cant_empty() {
        return confirm_pass_cant_empty;
    }

    public String getConfirm_pass_not_matched() {
        return confirm_pass_not_matched;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public String getConnect() {
        return connect;
    }

    public String getDelete() {
        return delete;
    }

    /**
     * Returns the label, not the device key value; AppInfoModel.getDevice_key returns that value.
     */
    public String getDevice_key() {
        return device_key;
    }

    public String getEdit() {
        return edit;
    }

    public String getEnable_subtitles() {
        return enable_subtitles;
    }

    public String getEpg() {
        return epg;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getExternal_player() {
        return external_player;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getFill() {
        return fill;
    }

    public String getFree_trial() {
        return free_trial;
    }

    public String getGroup() {
        return group;
    }

    public String getHide_live() {
        return hide_live;
    }

    public String getHide_live_category() {
        return hide_live_category;
    }

    public String getHide_movies() {
        return hide_movies;
    }

    public String getHide_series() {
        return hide_series;
    }

    public String getHide_series_category() {
        return hide_series_category;
    }

    /**
     * Movies are "movies" in the section keys but "vod" in hide_vod_category and homeVod.
     */
    public String getHide_vod_category() {
        return hide_vod_category;
    }

    /**
     * Getter names keep the key's camel case, so getHomeSeries pairs with the key homeSeries.
     */
    public String getHomeSeries() {
        return homeSeries;
    }

    public String getHomeVod() {
        return homeVod;
    }

    public String getInstall_external_player() {
        return install_external_player;
    }

    public String getLabelWatching() {
        return labelWatching;
    }

    public String getLive() {
        return live;
    }

    public String getLive_sort() {
        return live_sort;
    }

    public String getLive_stream_format() {
        return live_stream_format;
    }

    public String getLive_tv() {
        return live_tv;
    }

    /**
     * Returns "Locked" by default; the action text comes from getLock_channel.
     */
    public String getLock() {
        return lock;
    }

    public String getLock_channel() {
        return lock_channel;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getMovie_ended() {
        return movie_ended;
    }

    public String getMovie_is_added_to_fav() {
        return movie_is_added_to_fav;
    }

    public String getMovie_is_removed_from_fav() {
        return movie_is_removed_from_fav;
    }

    public String getMovies() {
        return movies;
    }

    /**
     * Named after the key net_pass, although the text is a new-password label.
     */
    public String getNet_pass() {
        return net_pass;
    }

    public String getNew_pass_cant_empty() {
        return new_pass_cant_empty;
    }

    public String getNew_pass_length() {
        return new_pass_length;
    }

    public String getNext_channel() {
        return next_channel;
    }

    public String getNo() {
        return no;
    }

    public String getNo_audio() {
        return no_audio;
    }

    public String getNo_channels() {
        return no_channels;
    }

    public String getNo_connection() {
        return no_connection;
    }

    /**
     * The getter keeps the key's spelling, so searching for the English word won't find it.
     */
    public String getNo_epg_avaliable() {
        return no_epg_avaliable;
    }

    public String getNo_information() {
        return no_information;
    }

    public String getNo_result() {
        return no_result;
    }

    public String getNo_subtitle() {
        return no_subtitle;
    }

    public String getNo_trailer() {
        return no_trailer;
    }

    public String getOk() {
        return ok;
    }

    public String getParent_control() {
        return parent_control;
    }

    public String getParent_pass_cant_empty() {
        return parent_pass_cant_empty;
    }

    public String getParent_pass_changed() {
        return parent_pass_changed;
    }

    public String getPass_incorrect() {
        return pass_incorrect;
    }

    public String getPassword() {
        return password;
    }

    public String getPay_with_google_pay() {
        return pay_with_google_pay;
    }

    public String getPin_incorrect() {
        return pin_incorrect;
    }

    public String getPlay() {
        return play;
    }

    public String getPlay_back_error() {
        return play_back_error;
    }

    public String getPlay_back_error_description() {
        return play_back_error_description;
    }

    public String getPlayback_description() {
        return playback_description;
    }

    public String getPlaylist_expire_date() {
        return playlist_expire_date;
    }

    public String getPrevious_channel() {
        return previous_channel;
    }

    public String getPut_pin_code() {
        return put_pin_code;
    }

    public String getRate_us() {
        return rate_us;
    }

    /**
     * Returns the label; a movie's own rating comes from MovieInfoResponse.Info.getRating.
     */
    public String getRating() {
        return rating;
    }

    public String getRecently_viewed() {
        return recently_viewed;
    }

    public String getRemove_favorites() {
        return remove_favorites;
    }

    /**
     * The English text is "Downloading...", a progress word, so the key name doesn't describe the
     * text.
     */
    public String getRequest_download() {
        return request_download;
    }

    public String getResolution() {
        return resolution;
    }

    public String getResume() {
        return resume;
    }

    /**
     * The getter keeps the key's spelling; search by key when tracing where this prompt appears.
     */
    public String getResume_plyaback_from_ast_position() {
        return resume_plyaback_from_ast_position;
    }

    public String getResume_to_watch() {
        return resume_to_watch;
    }

    public String getRetry() {
        return retry;
    }

    public String getSearch() {
        return search;
    }

    public String getSearch_by_title() {
        return search_by_title;
    }

    public String getSee_all() {
        return see_all;
    }

    public String getSelect_all() {
        return select_all;
    }

    public String getSelect_categories_you_want_to_hide() {
        return select_categories_you_want_to_hide;
    }

    public String getSelect_category_you_want_to_show_in_home_page() {
        return select_category_you_want_to_show_in_home_page;
    }

    public String getSelect_device_type() {
        return select_device_type;
    }

    public String getSeries() {
        return series;
    }

    public String getSettings() {
        return settings;
    }

    public String getShow_live() {
        return show_live;
    }

    public String getShow_movies() {
        return show_movies;
    }

    public String getShow_series() {
        return show_series;
    }

    public String getStop_playback() {
        return stop_playback;
    }

    public String getStr_more_episodes() {
        return str_more_episodes;
    }

    public String getStr_no_lock_channels() {
        return str_no_lock_channels;
    }

    public String getStr_search_category() {
        return str_search_category;
    }

    public String getStr_search_channels() {
        return str_search_channels;
    }

    /**
     * Yes comes from str_yes and No from no, so their getters don't follow one pattern.
     */
    public String getStr_yes() {
        return str_yes;
    }

    public String getStringDefault() {
        return stringDefault;
    }

    /**
     * Returns the stringDefaultAlt key, which starts with the same text as getStringDefault but is
     * translated on its own.
     */
    public String getStringDefaultAlt() {
        return stringDefaultAlt;
    }

    /**
     * The getter keeps the subtitel spelling of its key; getSubtitle and getSubtitle_settings use
     * the other spelling.
     */
    public String getSubtitel_background() {
        return subtitel_background;
    }

    public String getSubtitel_color() {
        return subtitel_color;
    }

    public String getSubtitel_size() {
        return subtitel_size;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_settings() {
        return subtitle_settings;
    }

    public String getTime_format() {
        return time_format;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getUnlimited() {
        return unlimited;
    }

    public String getUpdate_failed() {
        return update_failed;
    }

    public String getUpdate_now() {
        return update_now;
    }

    public String getUser_incorrect() {
        return user_incorrect;
    }

    /**
     * Returns the Username label; the account's own user name comes from LoginModel.getUsername.
     */
    public String getUsername() {
        return username;
    }

    /**
     * No field in this class has a setter, so the words change only when a new parse builds a new
     * instance.
     */
    public String getWant_external_player() {
        return want_external_player;
    }
}
