/*
 * Realm transaction that looks up one stored record by its exact name and sets a flag on it, with
 * the type code choosing both the model and the flag. Codes 0, 7 and 9 mark an EPGChannel
 * favorite; 1, 8 and 10 mark it locked; 3, 5 and 6 mark a SeriesModel favorite; 2, 4 and every
 * other code mark a MovieModel favorite. A name that matches nothing leaves the database
 * unchanged.
 */
package shtv.shadeed.tiviapps.base;

import io.realm.Realm;

import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;

public final class FavoriteTransaction implements Realm.Transaction {

    public final int type;

    public final String name;

    public FavoriteTransaction(String name, int type) {
        this.type = type;
        this.name = name;
    }

    @Override
    public void execute(Realm realm) {
        // Example: new FavoriteTransaction("News", 8) finds the first EPGChannel named "News" and
        // sets its locked flag, not its favorite flag.
        switch (this.type) {
            case 0:
            case 7: {
                // findFirst returns null when no row matches, and only the first of several rows
                // with the same name is changed.
                EPGChannel channel = realm.where(EPGChannel.class).equalTo("name", this.name).findFirst();
                if (channel != null) channel.setIs_favorite(true);
                break;
            }
            case 1:
            case 8: {
                EPGChannel channel = realm.where(EPGChannel.class).equalTo("name", this.name).findFirst();
                if (channel != null) channel.setIs_locked(true);
                break;
            }
            case 2: {
                MovieModel movie = realm.where(MovieModel.class).equalTo("name", this.name).findFirst();
                if (movie != null) movie.setIs_favorite(true);
                break;
            }
            case 3:
            case 5: {
                SeriesModel seriesModel = realm.where(SeriesModel.class).equalTo("name", this.name).findFirst();
                if (seriesModel != null) seriesModel.setIs_favorite(true);
                break;
            }
            case 4: {
                MovieModel movie = realm.where(MovieModel.class).equalTo("name", this.name).findFirst();
                if (movie != null) movie.setIs_favorite(true);
                break;
            }
            case 6: {
                SeriesModel seriesModel = realm.where(SeriesModel.class).equalTo("name", this.name).findFirst();
                if (seriesModel != null) seriesModel.setIs_favorite(true);
                break;
            }
            case 9: {
                EPGChannel channel = realm.where(EPGChannel.class).equalTo("name", this.name).findFirst();
                if (channel != null) channel.setIs_favorite(true);
                break;
            }
            case 10: {
                EPGChannel channel = realm.where(EPGChannel.class).equalTo("name", this.name).findFirst();
                if (channel != null) channel.setIs_locked(true);
                break;
            }
            // Unknown codes, negatives included, fall back to marking a movie favorite.
            default: {
                MovieModel movie = realm.where(MovieModel.class).equalTo("name", this.name).findFirst();
                if (movie != null) movie.setIs_favorite(true);
                break;
            }
        }
    }
}
