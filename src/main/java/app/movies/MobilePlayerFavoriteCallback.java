/*
 * Completion callback for billing-helper events from the mobile player, with mode picking what
 * follows. Modes 0 and 1 write the shared favourites list through the activity's settings and show
 * a removed or added notice. Mode 2 and any other mode save the shared playback progress with no
 * message.
 */
package app.movies;

import android.widget.Toast;

import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.BillingEventListener;
import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;

public final class MobilePlayerFavoriteCallback implements BillingEventListener {

    public final int mode;
    public final MovieMobilePlayerActivity activity;

    public MobilePlayerFavoriteCallback(MovieMobilePlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onEvent() {
        switch (mode) {
            case 0: // removed from favourites
                MovieMobilePlayerActivity a = activity;
                // Favourites are read from the AppSettings singleton and handed to the activity's
                // own settings object to save.
                a.settings.saveFavorites(AppSettings.getInstance(a).getFavorites());
                Toast.makeText(a, a.words.getMovie_is_removed_from_fav(), Toast.LENGTH_SHORT).show();
                break;
            case 1: // added to favourites
                MovieMobilePlayerActivity b = activity;
                b.settings.saveFavorites(AppSettings.getInstance(b).getFavorites());
                Toast.makeText(b, b.words.getMovie_is_added_to_fav(), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                MovieMobilePlayerActivity c = activity;
                c.settings.saveProgress(AppSettings.getInstance(c).getProgress());
                break;
            default:
                MovieMobilePlayerActivity d = activity;
                d.settings.saveProgress(AppSettings.getInstance(d).getProgress());
                break;
        }
    }
}
