package shtv.shadeed.tiviapps.base;

import io.realm.ImportFlag;
import io.realm.Realm;

import java.util.List;

import listeners.ListenerEvent;

import player.PlayerEventInfo;
import player.PlayerListener;

import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;

/**
 * Replaces a whole table with items in one transaction; the type picks the table.
 */
public final class InsertTransaction implements Realm.Transaction, ListenerEvent {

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
                realm.where(EPGChannel.class).f().d();
                realm.G(this.items);
                break;
            case 1:
                realm.where(MovieModel.class).f().d();
                realm.G(this.items);
                break;
            case 2:
                // Episodes are removed along with series so that no episode rows are left without
                // their series.
                realm.where(EpisodeModel.class).f().d();
                realm.where(SeriesModel.class).f().d();
                realm.G(this.items);
                break;
            case 3: {
                realm.where(SeriesModel.class).f().d();
                ImportFlag[] flags = new ImportFlag[0];
                realm.A(this.items, flags);
                break;
            }
            default: {
                realm.where(SeriesModel.class).f().d();
                ImportFlag[] flags = new ImportFlag[0];
                realm.A(this.items, flags);
            }
        }
    }

    @Override
    public void invoke(Object listener) {
        ((PlayerListener) listener).getClass();
    }

    /**
     * Type 5 falls to the default branch, which clears series.
     */
    public InsertTransaction(PlayerEventInfo eventInfo, List items) {
        this.type = 5;
        this.items = items;
    }
}
