/*
 * Mirrors the get_vod_info reply for Gson: the outer object only wraps "info", and every value
 * inside stays as the panel sent it, either text or a list of text. Keys missing from the reply
 * leave their fields null.
 */
package shtv.shadeed.tiviapps.models;

/**
 * Reply of get_vod_info: the movie's "info" block.
 */
public class MovieInfoResponse {
    /**
     * Null when the reply has no "info" key, so check it before reading the block.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    /**
     * The movie's plot and YouTube trailer id.
     */
    public static class Info {
        private String plot;
        private String youtube_trailer;

        public String getPlot() {
            return plot;
        }

        public String getYoutube_trailer() {
            return youtube_trailer;
        }

        private String movie_image;
        /**
         * The reply must send backdrop_path as a JSON array; a plain string there makes Gson fail
         * the whole parse.
         */
        private java.util.List<String> backdrop_path;
        private String tmdb_id;
        private String genre;
        private String cast;
        private String director;
        private String releasedate;
        /**
         * Kept as text, so parse it before any numeric use.
         */
        private String rating;

        public String getMovie_image() {
            return movie_image;
        }

        public java.util.List<String> getBackdrop_path() {
            return backdrop_path;
        }

        public String getTmdb_id() {
            return tmdb_id;
        }

        public String getGenre() {
            return genre;
        }

        public String getCast() {
            return cast;
        }

        public String getDirector() {
            return director;
        }

        public String getReleasedate() {
            return releasedate;
        }

        public String getRating() {
            return rating;
        }
    }
}
