/*
 * Plain holder, not a Realm object, that ties a saved playback point to a title through name,
 * stream_id and tmdb_id. Every field has a getter and a setter, and nothing is computed.
 */
package shtv.shadeed.tiviapps.models;

/**
 * Saved playback progress of a movie or an episode: last position (ms) and watched percent (pro).
 */
public class ResumeModel {
    private String name;
    private String stream_id;
    private String tmdb_id;
    /**
     * Both numbers start at 0 until a setter runs.
     */
    private long last_position;
    private int pro;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public long getLast_position() {
        return last_position;
    }

    public void setLast_position(long last_position) {
        this.last_position = last_position;
    }

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }
}
