/*
 * Realm transaction that marks the stored series with the resume entry's name as recent and copies
 * the saved season and episode positions onto it. Every code, 0, 1 or any other, does the same
 * work; a name with no match leaves the database unchanged.
 */
package shtv.shadeed.tiviapps.base;

import io.realm.Realm;
import io.realm.RealmQuery;

import shtv.shadeed.tiviapps.models.ResumeSeriesModel;
import shtv.shadeed.tiviapps.models.SeriesModel;

public final class SeriesResumeTransaction implements Realm.Transaction {

    public final int type;

    public final ResumeSeriesModel resume;

    public SeriesResumeTransaction(ResumeSeriesModel resume, int type) {
        this.type = type;
        this.resume = resume;
    }

    @Override
    public final void execute(Realm realm) {
        switch (type) {
            case 0: {
                RealmQuery query = realm.where(SeriesModel.class);
                // Exact-name match; only the first series with that name is updated.
                query.equalTo("name", this.resume.getName());
                SeriesModel seriesModel = (SeriesModel) query.findFirst();
                if (seriesModel != null) {
                    seriesModel.setIs_recent(true);
                    // Positions are copied as stored, without checking them against the series'
                    // seasons or episodes.
                    seriesModel.setSeason_pos(this.resume.getSeason_pos());
                    seriesModel.setEpisode_pos(this.resume.getEpisode_pos());
                }
                break;
            }
            case 1:
            default: {
                RealmQuery query = realm.where(SeriesModel.class);
                query.equalTo("name", this.resume.getName());
                SeriesModel seriesModel = (SeriesModel) query.findFirst();
                if (seriesModel != null) {
                    seriesModel.setIs_recent(true);
                    seriesModel.setSeason_pos(this.resume.getSeason_pos());
                    seriesModel.setEpisode_pos(this.resume.getEpisode_pos());
                }
                break;
            }
        }
    }
}
