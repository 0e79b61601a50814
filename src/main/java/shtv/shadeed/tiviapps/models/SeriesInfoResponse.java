package shtv.shadeed.tiviapps.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The answer of get_series_info: the season rows and the episodes keyed by season number.
 */
public class SeriesInfoResponse {
    private List<SeasonRow> seasons;
    private Map<String, List<EpisodeModel>> episodes;
    /**
     * transient keeps Gson from reading or writing this field; it only caches what getSeasons
     * built.
     */
    private transient List<Season> built;

    /**
     * Seasons read elsewhere (a playlist source's stored episodes).
     */
    public static SeriesInfoResponse of(List<Season> seasons) {
        SeriesInfoResponse response = new SeriesInfoResponse();
        // Only built is set; seasons and episodes stay null, so getSeasons returns this exact
        // list.
        response.built = seasons;
        return response;
    }

    /**
     * The seasons in the panel's order, each with its episodes; a season without episodes has an
     * empty list.
     */
    public List<Season> getSeasons() {
        if (built != null) {
            return built;
        }
        List<Season> result = new ArrayList<>();
        // The list is cached before it is filled, so every later call returns the same instance,
        // including any changes callers make to it.
        built = result;
        if (seasons == null) {
            return result;
        }
        // Episodes under a key that matches no season row are left out of the result.
        for (SeasonRow row : seasons) {
            // The episodes map is keyed by season number as text: season_number 1 looks up "1". If
            // the map is missing, every season gets an empty list.
            List<EpisodeModel> seasonEpisodes = episodes == null ? null : episodes.get(String.valueOf(row.season_number));
            Season season = new Season();
            season.setName(row.name);
            // The parsed list is handed over as is, not copied.
            season.setEpisodeModels(seasonEpisodes == null ? new ArrayList<>() : seasonEpisodes);
            result.add(season);
        }
        return result;
    }

    /**
     * One row of "seasons".
     */
    public static class SeasonRow {
        /**
         * Defaults to 0 when the row lacks the key, and then the lookup uses "0".
         */
        private int season_number;
        private String name;
    }
}
