/*
 * Realm transaction that replaces a whole table with a supplied list: it deletes every row of the
 * model chosen by the type code and then writes the items. Code 0 replaces channels, 1 movies, 2
 * episodes and series, and 3 or any other code series alone.
 */
package shtv.shadeed.tiviapps.base;

import io.realm.Realm;

import java.util.List;

import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;

public final class InsertTransaction implements Realm.Transaction {

    public final int type;
    public final List items;

    public InsertTransaction(int type, List items) {
        this.type = type;
        this.items = items;
    }

    @Override
    public void execute(Realm realm) {
        switch(this.type) {
            case 0:
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                // Deleting first means rows absent from the new list disappear; insertOrUpdate
                // writes the items without returning managed copies.
                realm.insertOrUpdate(this.items);
                break;
            case 1:
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate(this.items);
                break;
            case 2:
                // Episodes are cleared together with series, so code 2 leaves no episodes unless
                // the list holds them.
                realm.where(EpisodeModel.class).findAll().deleteAllFromRealm();
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate(this.items);
                break;
            case 3: {
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                // copyToRealmOrUpdate returns managed copies, unlike insertOrUpdate in the other
                // cases.
                realm.copyToRealmOrUpdate(this.items);
                break;
            }
            default: {
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate(this.items);
            }
        }
    }
}
