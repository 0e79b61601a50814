package shtv.shadeed.tiviapps.models;

/**
 * Reply of get_vod_info: the movie's "info" block.
 */
public class MovieInfoResponse {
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
    }
}
