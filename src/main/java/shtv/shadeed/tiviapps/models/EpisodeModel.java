package shtv.shadeed.tiviapps.models;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * One episode of a series as listed under "episodes" by get_series_info (or read from an M3U
 * playlist, which fills url, stream_icon, series_name and season_name), stored in Realm.
 */
public class EpisodeModel extends RealmObject implements Serializable {
    private String id;
    private int episode_num;
    private String title;
    private String container_extension;
    private int season;
    private Info info;
    private String stream_icon;
    /**
     * url, stream_icon, series_name and season_name stay null unless the source supplies them, as
     * an M3U playlist does.
     */
    private String url;
    private String series_name;
    private String season_name;

    public String getId() {
        return id;
    }

    public int getEpisode_num() {
        return episode_num;
    }

    public String getTitle() {
        return title;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    /**
     * The value stays 0 when the reply lacks it.
     */
    public int getSeason() {
        return season;
    }

    /**
     * Null when the episode has no "info" block, so check before reading the image or plot.
     */
    public Info getInfo() {
        return info;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The episode's "info" block: its still image and plot.
     */
    public static class Info implements Serializable {
        private String movie_image;
        private String plot;

        public String getMovie_image() {
            return movie_image;
        }

        public String getPlot() {
            return plot;
        }
    }

    public String getSeason_name() {
        return season_name;
    }
}
