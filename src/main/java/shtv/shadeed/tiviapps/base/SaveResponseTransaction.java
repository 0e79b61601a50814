/*
 * Realm transaction that replaces a table with the body of a Retrofit response: codes 1 and 2
 * delete every EPGChannel, and 0 and any other code delete every MovieModel, before copying the
 * body in.
 */
package shtv.shadeed.tiviapps.base;

import io.realm.Realm;

import retrofit2.Response;

import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;

public final class SaveResponseTransaction implements Realm.Transaction {

    public final int type;

    public final Response response;

    public SaveResponseTransaction(Response response, int type) {
        this.type = type;
        this.response = response;
    }

    @Override
    public final void execute(Realm realm) {
        switch(this.type) {
            case 0:
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                // The body is cast to Iterable, so it must be a non-null list of the model type
                // matching the table just cleared.
                realm.copyToRealmOrUpdate((Iterable) this.response.body());
                break;
            case 1:
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate((Iterable) this.response.body());
                break;
            case 2:
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate((Iterable) this.response.body());
                break;
            default:
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                realm.copyToRealmOrUpdate((Iterable) this.response.body());
        }
    }
}
