/*
 * Handles a finished download by comparing it with the rows stored before and, when the count
 * differs, rewriting the table and reapplying saved user marks. Code 0 treats the result as
 * channels, restoring favorite and locked names, and shows them; any other code treats it as
 * movies, restoring favorites and resume progress, and shows them. extraItems holds locked channel
 * names for code 0 and ResumeModel entries otherwise.
 */
package shtv.shadeed.tiviapps.base;

import io.realm.RealmResults;

import java.util.List;

import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.ResumeModel;

public final class RefreshCallback implements tasks.ResultCallback {

    public final int type;

    public final BaseActivity activity;
    public final RealmResults dbResults;
    public final List favoriteNames;
    public final List extraItems;

    public RefreshCallback(BaseActivity activity, RealmResults dbResults, List favoriteNames, List extraItems, int type) {
        this.type = type;
        this.activity = activity;
        this.dbResults = dbResults;
        this.favoriteNames = favoriteNames;
        this.extraItems = extraItems;
    }

    @Override
    public final void onResult(Object t) {
        switch (this.type) {
            case 0: {
                List<EPGChannel> allData = (List) t;
                // Rows are rewritten only when the counts differ; an equal count keeps the stored
                // rows even if entries changed.
                if (this.dbResults.size() != allData.size()) {
                    // The insert comes first because it deletes every channel; marks set before it
                    // would be lost.
                    this.activity.realm.executeTransaction(new InsertTransaction(0, allData));
                    if (!this.favoriteNames.isEmpty()) {
                        for (String name : (List<String>) this.favoriteNames) {
                            // One transaction per name; names with no matching channel leave the
                            // table unchanged.
                            this.activity.realm.executeTransaction(new FavoriteTransaction(name, 0));
                        }
                    }
                    if (!this.extraItems.isEmpty()) {
                        for (String name : (List<String>) this.extraItems) {
                            this.activity.realm.executeTransaction(new FavoriteTransaction(name, 1));
                        }
                    }
                }
                BaseActivity baseActivity = this.activity;
                if (!baseActivity.stopped) {
                    // The downloaded list is shown whether or not it was stored.
                    baseActivity.showChannels(allData);
                    return;
                }
                return;
            }
            default: {
                List<MovieModel> allData = (List) t;
                if (this.dbResults.size() != allData.size()) {
                    this.activity.realm.executeTransaction(new InsertTransaction(1, allData));
                    if (!this.favoriteNames.isEmpty()) {
                        for (String name : (List<String>) this.favoriteNames) {
                            this.activity.realm.executeTransaction(new FavoriteTransaction(name, 2));
                        }
                    }
                    if (!this.extraItems.isEmpty()) {
                        for (ResumeModel resumeModel : (List<ResumeModel>) this.extraItems) {
                            // Code 0 restores the recent flag, pro and position but not tmdb_id.
                            this.activity.realm.executeTransaction(new MovieResumeTransaction(resumeModel, 0));
                        }
                    }
                }
                BaseActivity baseActivity = this.activity;
                if (!baseActivity.stopped) {
                    baseActivity.showMovies(allData);
                    return;
                }
                return;
            }
        }
    }
}
