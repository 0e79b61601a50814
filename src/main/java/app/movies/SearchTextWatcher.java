package app.movies;

import android.text.Editable;
import android.text.TextWatcher;

import shtv.shadeed.tiviapps.base.helper.ApiHelper;

/**
 * Mode 0 filters the categories by name, other modes query the movies by title again; only
 * afterTextChanged does any work.
 */
public final class SearchTextWatcher implements TextWatcher {

	public final int mode;
	public final MoviesFragment owner;

	public SearchTextWatcher(MoviesFragment o, int mode) {
		this.mode = mode;
		this.owner = o;
	}

	private final void skipBeforeChangeA(int start, int count, int after, CharSequence s) {}

	private final void skipBeforeChangeB(int start, int count, int after, CharSequence s) {}

	private final void skipOnChangeC(int start, int count, int after, CharSequence s) {}

	private final void skipOnChangeD(int start, int count, int after, CharSequence s) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		int mode = this.mode;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		int mode = this.mode;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		MoviesFragment o = owner;
		int mode = this.mode;
		switch (mode) {
			case 0: // category
				// Trimmed, lower-cased text is compared with the stored query, so changes only in
				// case or edge spaces cause no refilter.
				String newQuery1 = s.toString().trim().toLowerCase();
				String[] oldQueries1 = o.searchQueries;
				// Compare current and previous query
				if (!oldQueries1[0].equalsIgnoreCase(newQuery1)) {
					oldQueries1[0] = newQuery1;
					o.filterCategories();
					// After a title change the selection resets to the first grid item, using the
					// TV or touch call as the device needs.
					if (!(o.categories.isEmpty())) {
						o.selectedIndices[0] = 0;
						if (ApiHelper.isTvDevice(o.getContext())) {
							o.binding.recyclerCategory.setSelectedPosition(0);
						} else {
							o.binding.recyclerCategory.scrollToPosition(0);
						}
						// The grid shows the first filtered category (a title search reads it next).
						o.loadMovies();
					}
				}
				break;
			default: // title
				String newQuery2 = s.toString().trim().toLowerCase();
				// searchQueries[1] must not be null, or the comparison throws.
				if (!o.searchQueries[1].equalsIgnoreCase(newQuery2)) {
					o.searchQueries[1] = newQuery2;
					o.loadMovies();
				}
				break;
		}
	}
}
