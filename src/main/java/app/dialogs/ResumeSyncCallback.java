package app.dialogs;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.BillingEventListener;
import shtv.shadeed.tiviapps.models.ResumeModel;
import shtv.shadeed.tiviapps.models.ResumeSeriesModel;

/**
 * One completion callback in a batch of resume-store updates. Every callback in a batch shares one
 * counter, and only the call that brings it to total continues. Types 0 and 1 finish the clear
 * phase, type 2 finishes the movie re-add, type 4 the recent-channel updates, and any other value
 * finishes the series re-add.
 */
public final class ResumeSyncCallback implements BillingEventListener {

    public final int type;
    public final HideCategoriesFragment fragment;
    public final AtomicInteger counter;
    public final int total;
    public final ArrayList items;

    public ResumeSyncCallback(final HideCategoriesFragment fragment, final AtomicInteger counter, final int total, final ArrayList items, final int type) {
        this.type = type;
        this.fragment = fragment;
        this.counter = counter;
        this.total = total;
        this.items = items;
    }

    @Override
    public final void onEvent() {
        switch (type) {
            case 0:
                // Series resume entries cleared; re-add the kept ones
                if (counter.incrementAndGet() == total) {
                    if (!items.isEmpty()) {
                        final int size = items.size();
                        final AtomicInteger completed = new AtomicInteger(0);
                        for (final Object next : items) {
                            final ResumeSeriesModel resumeSeriesModel = (ResumeSeriesModel) next;
                            AppSettings.getInstance(fragment.context)
                                    .updateSeriesResume(resumeSeriesModel.getName(), true, resumeSeriesModel.getSeason_pos(),
                                            resumeSeriesModel.getEpisode_pos(), new ResumeSyncCallback(fragment, completed, size, items, 3));
                        }
                    } else {
                        // Nothing was kept, so the stored list is saved as empty straight away and
                        // no second phase runs.
                        fragment.helper.saveResumeSeries(items);
                        fragment.dismiss();
                    }
                }
                return;
            case 1:
                // Movie resume entries cleared; re-add the kept ones
                if (counter.incrementAndGet() == total) {
                    if (!items.isEmpty()) {
                        final int size = items.size();
                        final AtomicInteger completed = new AtomicInteger(0);
                        for (final Object next : items) {
                            final ResumeModel resumeModel = (ResumeModel) next;
                            AppSettings.getInstance(fragment.context)
                                    .saveProgress(resumeModel.getStream_id(), resumeModel.getTmdb_id(), true,
                                            resumeModel.getLast_position(), resumeModel.getPro(),
                                            new ResumeSyncCallback(fragment, completed, size, items, 2));
                        }
                    } else {
                        fragment.helper.saveResumeMovies(items);
                        fragment.dismiss();
                    }
                }
                return;
            case 2:
                // Saves and closes only after every re-add has reported back.
                if (counter.incrementAndGet() == total) {
                    fragment.helper.saveResumeMovies(items);
                    fragment.dismiss();
                }
                return;
            case 4:
                // Every recent channel has its keep flag written: close.
                if (counter.incrementAndGet() == total) {
                    fragment.dismiss();
                }
                return;
            default:
                if (counter.incrementAndGet() == total) {
                    fragment.helper.saveResumeSeries(items);
                    fragment.dismiss();
                }
                return;
        }
    }
}
