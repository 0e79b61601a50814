/*
 * Moves focus onto one row of the series detail screen's season or episode list, chosen by kind: 0
 * the first season, 1 the first episode, 2 the last season, 3 the last episode of the season at
 * selectedSeason, and any other kind the episode at selectedEpisode. Each branch looks up the
 * row's holder through the owner's binding and focuses its item view.
 */
package shtv.shadeed.tiviapps.pages.series;

import shtv.shadeed.tiviapps.models.Season;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class FocusRequestRunnable implements Runnable {
    public final int kind;
    public final SeriesDetailFragment owner;

    public FocusRequestRunnable(SeriesDetailFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                SeriesDetailFragment fragment = this.owner;
                // findViewHolderForAdapterPosition returns null when the row has no laid-out view,
                // for example when it is scrolled off. In that case the focus stays where it was.
                ViewHolder holder = fragment.binding.seasonsList.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    return;
                }
                return;
            }
            case 1: {
                SeriesDetailFragment fragment = this.owner;
                ViewHolder holder = fragment.binding.episodesList.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    return;
                }
                return;
            }
            case 2: {
                SeriesDetailFragment fragment = this.owner;
                // The position is recomputed from seriesInfo on each run, so it follows the list
                // as it stands when the runnable runs. With 5 seasons the target is position 4.
                ViewHolder holder = fragment.binding.seasonsList.findViewHolderForAdapterPosition(fragment.seriesInfo.getSeasons().size() - 1);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    return;
                }
                return;
            }
            case 3: {
                SeriesDetailFragment fragment = this.owner;
                // The episode count comes from the season at selectedSeason, so that index must
                // lie inside getSeasons() or get throws.
                ViewHolder holder = fragment.binding.episodesList.findViewHolderForAdapterPosition(((Season) fragment.seriesInfo.getSeasons().get(fragment.selectedSeason)).getEpisodeModels().size() - 1);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    return;
                }
                return;
            }
            default: {
                SeriesDetailFragment fragment = this.owner;
                ViewHolder holder = fragment.binding.episodesList.findViewHolderForAdapterPosition(fragment.selectedEpisode);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    return;
                }
                return;
            }
        }
    }
}
