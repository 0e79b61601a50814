package shtv.shadeed.tiviapps.base;

import io.realm.Realm;

import listeners.ListenerEvent;

import player.PlayerEventInfo;
import player.PlayerListener;

import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;

/**
 * Marks a stored row, matched by name, as favourite or locked; several type codes share the same
 * action.
 */
public final class FavoriteTransaction implements Realm.Transaction, ListenerEvent {

    public final int type;

    public final String name;

    public FavoriteTransaction(String name, int type) {
        this.type = type;
        this.name = name;
    }

    @Override
    public void execute(Realm realm) {
        switch (this.type) {
            case 0:
            case 7: {
                // Skips names missing from the store without error, so favourites that are gone
                // stay unset.
                EPGChannel channel = (EPGChannel) io.realm.h.b(realm, EPGChannel.class, "name", this.name);
                if (channel != null) channel.setIs_favorite(true);
                break;
            }
            // Types 1, 8 and 10 lock a channel instead of marking it favourite.
            case 1:
            case 8: {
                EPGChannel channel = (EPGChannel) io.realm.h.b(realm, EPGChannel.class, "name", this.name);
                if (channel != null) channel.setIs_locked(true);
                break;
            }
            case 2: {
                MovieModel movie = (MovieModel) io.realm.h.b(realm, MovieModel.class, "name", this.name);
                if (movie != null) movie.setIs_favorite(true);
                break;
            }
            case 3:
            case 5: {
                SeriesModel seriesModel = (SeriesModel) io.realm.h.b(realm, SeriesModel.class, "name", this.name);
                if (seriesModel != null) seriesModel.setIs_favorite(true);
                break;
            }
            case 4: {
                MovieModel movie = (MovieModel) io.realm.h.b(realm, MovieModel.class, "name", this.name);
                if (movie != null) movie.setIs_favorite(true);
                break;
            }
            case 6: {
                SeriesModel seriesModel = (SeriesModel) io.realm.h.b(realm, SeriesModel.class, "name", this.name);
                if (seriesModel != null) seriesModel.setIs_favorite(true);
                break;
            }
            case 9: {
                EPGChannel channel = (EPGChannel) io.realm.h.b(realm, EPGChannel.class, "name", this.name);
                if (channel != null) channel.setIs_favorite(true);
                break;
            }
            case 10: {
                EPGChannel channel = (EPGChannel) io.realm.h.b(realm, EPGChannel.class, "name", this.name);
                if (channel != null) channel.setIs_locked(true);
                break;
            }
            // Any unlisted type, including 12, marks a movie as favourite.
            default: {
                MovieModel movie = (MovieModel) io.realm.h.b(realm, MovieModel.class, "name", this.name);
                if (movie != null) movie.setIs_favorite(true);
                break;
            }
        }
    }

    @Override
    public void invoke(Object listener) {
        PlayerListener playerListener = (PlayerListener) listener;
        playerListener.onNamedEvent(this.name);
    }

    /**
     * The timing arguments are not kept; only the name is used, and invoke passes it on.
     */
    public FavoriteTransaction(PlayerEventInfo eventInfo, String name, long timeMs, long durationMs) {
        this.type = 12;
        this.name = name;
    }
}
