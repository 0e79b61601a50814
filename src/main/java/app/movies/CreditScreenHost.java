package app.movies;

import shtv.shadeed.tiviapps.pages.movie.MovieCreditActivity;

/**
 * Held by the credits adapter (MovieCreditAdapter viewType 0, in selectedValue): the credits
 * screen its rows report to.
 */
public final class CreditScreenHost {
    /**
     * The adapter's rows reach the credits screen through this activity.
     */
    public final MovieCreditActivity activity;

    public CreditScreenHost(MovieCreditActivity activity) {
        this.activity = activity;
    }
}
