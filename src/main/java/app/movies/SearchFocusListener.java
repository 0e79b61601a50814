/*
 * Focus listener for the movies screen that sets the main activity's isDataLoaded flag when its
 * view gains focus: mode 0 sets it true, any other mode sets it false.
 */
package app.movies;

import android.view.View;

import java.util.ArrayList;

public final class SearchFocusListener implements View.OnFocusChangeListener {

	public final int mode;
	public final MoviesFragment owner;

	public SearchFocusListener(MoviesFragment o, int mode) {
		this.mode = mode;
		this.owner = o;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {

		MoviesFragment o = owner;
		switch (mode) {
			case 0:
				// Only focus gains change the flag; losing focus leaves it as it was.
				if (hasFocus) {
					o.mainActivity.isDataLoaded = true;
				} else {
					ArrayList allMovies = MoviesFragment.allCategories;
				}
				break;
			default:
				if (hasFocus) {
					o.mainActivity.isDataLoaded = false;
				} else {
					ArrayList allMovies = MoviesFragment.allCategories;
				}
				break;
		}
	}
}
