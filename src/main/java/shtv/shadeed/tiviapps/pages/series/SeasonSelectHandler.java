/*
 * Receives item events from the season list (kind 0) and the episode list (any other kind) as
 * (item, position, flag). A true flag acts on the item. A false flag only records the index in the
 * fragment and sets the host MainActivity's isDataLoaded to false. Both branches return null,
 * because the Function3 result carries nothing.
 */
package shtv.shadeed.tiviapps.pages.series;

import java.util.ArrayList;
import java.util.List;

import app.adapters.EpisodeAdapter;

import kotlin.jvm.functions.Function3;

import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.models.Season;
import shtv.shadeed.tiviapps.pages.MainActivity;

public final class SeasonSelectHandler implements Function3<Object, Object, Object, Object> {
    public final int kind;
    public final SeriesDetailFragment owner;

    public SeasonSelectHandler(SeriesDetailFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object item, Object position, Object flag) {
        int i = 0;
        switch (this.kind) {
            case 0: {
                Season season = (Season) item;
                int index = ((Integer) position).intValue();
                boolean isClick = ((Boolean) flag).booleanValue();
                SeriesDetailFragment fragment = this.owner;
                if (isClick) {
                    ArrayList progressValues = new ArrayList();
                    List<EpisodeModel> episodeModels = season.getEpisodeModels();
                    while (i < episodeModels.size()) {
                        EpisodeModel episodeModel = episodeModels.get(i);
                        // Adds one progress value per episode, in list order. The key is the
                        // series name, season name and episode title joined with nothing between
                        // them: "Show", "S1" and "Pilot" give "ShowS1Pilot". This keeps
                        // progressValues lined up with the episode list, index for index.
                        progressValues.add(Integer.valueOf(fragment.getWatchProgress(fragment.series.getName() + season.getName() + episodeModel.getTitle())));
                        i++;
                    }
                    EpisodeAdapter episodeAdapter = fragment.episodeAdapter;
                    List<EpisodeModel> seasonEpisodes = season.getEpisodeModels();
                    season.getName();
                    // The adapter gets the new episodes, the season index and the progress list
                    // before refreshItems runs. Then onSeasonSelected receives the same season and
                    // index.
                    episodeAdapter.items = seasonEpisodes;
                    episodeAdapter.seasonNumber = index;
                    episodeAdapter.progressValues = progressValues;
                    episodeAdapter.refreshItems();
                    fragment.onSeasonSelected(season, index);
                } else {
                    // Without a click only the index is kept, and the episode list still shows the
                    // season last clicked.
                    fragment.selectedSeason = index;
                    ((MainActivity) fragment.hostActivity).isDataLoaded = false;
                }
                return null;
            }
            default: {
                EpisodeModel episodeModel = (EpisodeModel) item;
                int index = ((Integer) position).intValue();
                boolean isClick = ((Boolean) flag).booleanValue();
                SeriesDetailFragment fragment = this.owner;
                if (isClick) {
                    // Clicking an episode passes its position in the list now shown, together with
                    // its model, to onEpisodeSelected.
                    fragment.onEpisodeSelected(index, episodeModel);
                } else {
                    ((MainActivity) fragment.hostActivity).isDataLoaded = false;
                    fragment.selectedEpisode = index;
                }
                return null;
            }
        }
    }
}
