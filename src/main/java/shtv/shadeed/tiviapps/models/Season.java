/*
 * Mutable holder filled through its setters; SeriesInfoResponse.getSeasons builds one per season
 * row and gives it an empty list, not null, when no episodes match.
 */
package shtv.shadeed.tiviapps.models;

import java.util.List;

/**
 * One season of a series: its name and its episodes.
 */
public class Season {
    private String name;
    private List<EpisodeModel> episodeModels;

    public String getName() {
        return name;
    }

    public List<EpisodeModel> getEpisodeModels() {
        return episodeModels;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEpisodeModels(List<EpisodeModel> episodeModels) {
        this.episodeModels = episodeModels;
    }
}
