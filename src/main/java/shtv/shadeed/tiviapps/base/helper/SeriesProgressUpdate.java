/*
 * Realm transaction that records a place in a series. execute sets the recent flag, season
 * position and episode position on the SeriesModel named seriesName. Realm runs execute inside a
 * write transaction, so the changes are saved when it commits.
 */
package shtv.shadeed.tiviapps.base.helper;

import shtv.shadeed.tiviapps.models.SeriesModel;

public final class SeriesProgressUpdate implements io.realm.Realm.Transaction {
    public final String seriesName;
    public final boolean isRecent;
    public final int seasonPosition, episodePosition;

    public SeriesProgressUpdate(int seasonPosition, int episodePosition, String seriesName, boolean isRecent) {
        this.seriesName = seriesName;
        this.isRecent = isRecent;
        this.seasonPosition = seasonPosition;
        this.episodePosition = episodePosition;
    }

    @Override
    public final void execute(io.realm.Realm realm) {
        // findFirst returns null when no row matches, and the check below turns that into a no-op.
        // With duplicate names, only the first match is updated.
        SeriesModel model = realm.where(SeriesModel.class).equalTo("name", this.seriesName).findFirst();
        if (model != null) {
            model.setIs_recent(isRecent);
            model.setSeason_pos(seasonPosition);
            model.setEpisode_pos(episodePosition);
        }
    }
}
