/*
 * Writes series progress through the fragment's AppSettings when onEvent fires. Kind 0 collects
 * every SeriesModel flagged is_recent from the Realm of the AppSettings instance for the
 * fragment's context and saves them as a resume list. The other kinds save the series list read
 * back from that same instance. So the fragment's field receives every write, while getInstance
 * supplies the reads.
 */
package shtv.shadeed.tiviapps.pages.series;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Iterator;

import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.BillingEventListener;
import shtv.shadeed.tiviapps.models.ResumeSeriesModel;
import shtv.shadeed.tiviapps.models.SeriesModel;

public final class ResumeSeriesLoader implements BillingEventListener {
    public final int kind;
    public final SeriesDetailFragment owner;

    public ResumeSeriesLoader(SeriesDetailFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override // shtv.shadeed.tiviapps.base.helper.BillingEventListener
    public final void onEvent() {
        switch (this.kind) {
            case 0: {
                SeriesDetailFragment fragment = this.owner;
                AppSettings appSettings = fragment.appSettings;
                AppSettings settings = AppSettings.getInstance(fragment.getContext());
                // getClass only throws a NullPointerException here if getInstance returned null,
                // before the query would.
                settings.getClass();
                ArrayList resumeList = new ArrayList();
                RealmQuery query = ((Realm) settings.realm).where(SeriesModel.class);
                query.equalTo("is_recent", true);
                Iterator iterator = query.findAll().iterator();
                while (iterator.hasNext()) {
                    SeriesModel seriesModel = (SeriesModel) iterator.next();
                    // Only the name and the season and episode positions are copied. An empty
                    // query result saves an empty list.
                    ResumeSeriesModel resumeSeriesModel = new ResumeSeriesModel();
                    resumeSeriesModel.setName(seriesModel.getName());
                    resumeSeriesModel.setSeason_pos(seriesModel.getSeason_pos());
                    resumeSeriesModel.setEpisode_pos(seriesModel.getEpisode_pos());
                    resumeList.add(resumeSeriesModel);
                }
                appSettings.saveResumeSeries(resumeList);
                return;
            }
            case 1: {
                SeriesDetailFragment fragment = this.owner;
                // Kind 1 and every other kind run this same copy of getSavedSeries into the
                // fragment's AppSettings.
                fragment.appSettings.saveSeries(AppSettings.getInstance(fragment.getContext()).getSavedSeries());
                return;
            }
            default: {
                SeriesDetailFragment fragment = this.owner;
                fragment.appSettings.saveSeries(AppSettings.getInstance(fragment.getContext()).getSavedSeries());
                return;
            }
        }
    }
}
