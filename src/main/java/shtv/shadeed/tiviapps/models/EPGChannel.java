package shtv.shadeed.tiviapps.models;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * One live channel as listed by get_live_streams (or read from an M3U playlist, which fills url),
 * stored in Realm; is_favorite and is_locked are kept by the app.
 */
public class EPGChannel extends RealmObject implements Serializable {
    /**
     * num stays 0 when the reply lacks it.
     */
    private int num;
    private String name;
    private String stream_id;
    private String stream_icon;
    private String category_id;
    private String category_name;
    private String tv_archive;
    /**
     * Filled only when the source supplies a URL, as an M3U playlist does; otherwise null.
     */
    private String url;
    /**
     * The reply has no such keys, so a freshly parsed channel has both flags false.
     */
    private boolean is_favorite;
    private boolean is_locked;

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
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

    public String getTv_archive() {
        return tv_archive;
    }

    public String getUrl() {
        return url;
    }

    public boolean is_favorite() {
        return is_favorite;
    }

    /**
     * On a Realm-managed channel, setters must run inside a write transaction, or Realm throws.
     */
    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean is_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }
}
