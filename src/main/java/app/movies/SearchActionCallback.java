package app.movies;

import callbacks.ApiCallback;

import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.BillingEventListener;

/**
 * Done-callback of a favourite changed from the movie grid (mode 0 removed, 1 added); both modes
 * behave the same: refilter, refetch, then persist favourites from the shared settings.
 */
public final class SearchActionCallback implements BillingEventListener {

	public final int mode;
	public final ApiCallback owner;

	public SearchActionCallback(ApiCallback callback, int mode) {
		this.mode = mode;
		this.owner = callback;
	}

	@Override
	public final void onEvent() {
		ApiCallback callback = owner;
		switch (mode) {
			case 0:
				MoviesFragment a = (MoviesFragment) callback.target;
				// Filtering runs before the fetch, and favourites are saved last from the shared
				// AppSettings list.
				a.filterCategories();
				a.fetchMovies(null);
				a.helper.saveFavorites(AppSettings.getInstance(a.getContext()).getFavorites());
				break;
			default:
				MoviesFragment b = (MoviesFragment) callback.target;
				b.filterCategories();
				b.fetchMovies(null);
				b.helper.saveFavorites(AppSettings.getInstance(b.getContext()).getFavorites());
				break;
		}
	}
}
