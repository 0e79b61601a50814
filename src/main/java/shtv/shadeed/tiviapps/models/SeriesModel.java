/*
 * Serves as the Gson target for one get_series row and as the Realm record of that series, so the
 * server's fields and the app's favourite, recent and position state share one object. Each getter
 * returns the stored value unchanged.
 */
package shtv.shadeed.tiviapps.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One series as listed by get_series, stored in Realm; favourite, recent and the last watched
 * season and episode positions are kept by the app.
 */
public class SeriesModel extends RealmObject implements Serializable {
    private String name;
    private String series_id;
    /**
     * Only the key "cover" fills this field; a "stream_icon" key in the reply is ignored.
     */
    @SerializedName("cover")
    private String stream_icon;
    private String category_id;
    private String category_name;
    private boolean is_favorite;
    private boolean is_recent;
    private int season_pos;
    private int episode_pos;

    public String getName() {
        return name;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    /**
     * On a Realm-managed object, call these setters inside a write transaction, or Realm throws.
     */
    public void setSeason_pos(int season_pos) {
        this.season_pos = season_pos;
    }

    public int getEpisode_pos() {
        return episode_pos;
    }

    public void setEpisode_pos(int episode_pos) {
        this.episode_pos = episode_pos;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }
}
