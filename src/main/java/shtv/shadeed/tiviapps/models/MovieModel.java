/*
 * Serves both as the Gson target for one get_vod_streams row and as the Realm record of that
 * movie, so the server's fields and the app's own state sit in one object. Fields without
 * @SerializedName are read from keys with the same name.
 */
package shtv.shadeed.tiviapps.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One movie as listed by get_vod_streams (or read from an M3U playlist, which fills url), stored
 * in Realm; favourite, recent, watched percent (pro) and resume time (ms) are kept by the app.
 */
public class MovieModel extends RealmObject implements Serializable {
    private String name;
    private String stream_id;
    /**
     * The key "stream_icon" fills streamIcon; Gson never looks up the field name itself in the
     * JSON.
     */
    @SerializedName("stream_icon")
    private String streamIcon;
    private String category_id;
    private String category_name;
    @SerializedName("container_extension")
    private String extension;
    /**
     * Either "tmdb" or "tmdb_id" fills this field; if both arrive, Gson keeps the one it reads
     * last.
     */
    @SerializedName(value = "tmdb", alternate = {"tmdb_id"})
    private String tmdb_id;
    private String url;
    private boolean is_favorite;
    private boolean is_recent;
    private int pro;
    private long time;

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getExtension() {
        return extension;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    /**
     * When Realm manages the object, these setters only work inside a write transaction; outside
     * one, Realm throws.
     */
    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPro() {
        return pro;
    }
}
