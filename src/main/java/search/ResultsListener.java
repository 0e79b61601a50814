/*
 * Receives Realm change notifications for one search query and shows the results in the matching
 * row: type 0 for channels, 1 for movies, any other value for series. Empty results hide the row
 * and its label and give the adapter a fresh empty list. Otherwise the row is shown, bound to the
 * results and added to focusableViews. Each call marks its row loaded and calls checkNoResults,
 * which acts only after all three rows have reported.
 */
package search;

import android.view.View;

import app.adapters.MultiTypeAdapter;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

public final class ResultsListener implements RealmChangeListener {
    public final GlobalSearchFragment fragment;
    /**
     * Chooses the row; the values match those passed in search().
     */
    public final int type;

    public ResultsListener(GlobalSearchFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChange(Object changedResults) {
        switch (type){
            case 0:
                RealmResults channels = (RealmResults) changedResults;
                // Results can arrive after onDestroyView() has cleared binding, and such calls are dropped.
                if (fragment.binding != null) {
                    // An empty row is hidden and not added to focusableViews, so D-pad up and down
                    // skip it.
                    if (channels == null || channels.isEmpty()) {
                        fragment.binding.liveLabel.setVisibility(View.GONE);
                        fragment.binding.recyclerChannels.setVisibility(View.GONE);
                        MultiTypeAdapter adapter = fragment.liveAdapter;
                        adapter.dataList = new ArrayList();
                        adapter.notifyDataSetChanged();
                    } else {
                        fragment.binding.liveLabel.setVisibility(View.VISIBLE);
                        fragment.binding.recyclerChannels.setVisibility(View.VISIBLE);
                        MultiTypeAdapter adapter = fragment.liveAdapter;
                        // The adapter holds the RealmResults object itself as its list.
                        adapter.dataList = channels;
                        adapter.notifyDataSetChanged();
                        // Adding to focusable views
                        fragment.focusableViews.add(fragment.binding.recyclerChannels);
                    }

                    // Set on the first notification; later notifications leave it set.
                    if(!fragment.liveLoaded) fragment.liveLoaded = true;
                    GlobalSearchFragment.checkNoResults(fragment);
                }
                break;

            case 1:
                RealmResults movies = (RealmResults) changedResults;
                if (fragment.binding != null) {
                    if (movies == null || movies.isEmpty()) {
                        fragment.binding.moviesLabel.setVisibility(View.GONE);
                        // Movies are bound to the view named recyclerVod, which matches where the
                        // fragment attaches movieAdapter.
                        fragment.binding.recyclerVod.setVisibility(View.GONE);
                        MultiTypeAdapter adapter = fragment.movieAdapter;
                        adapter.dataList = new ArrayList();
                        adapter.notifyDataSetChanged();
                    } else {
                        fragment.binding.moviesLabel.setVisibility(View.VISIBLE);
                        fragment.binding.recyclerVod.setVisibility(View.VISIBLE);
                        MultiTypeAdapter adapter = fragment.movieAdapter;
                        // Movie results become the movie adapter's list, and the movie row joins
                        // focusableViews.
                        adapter.dataList = movies;
                        adapter.notifyDataSetChanged();
                        // Adding to focusable views
                        fragment.focusableViews.add(fragment.binding.recyclerVod);
                    }

                    // Marks the movie row as reported so checkNoResults can count it.
                    if(!fragment.movieLoaded) fragment.movieLoaded = true;
                    GlobalSearchFragment.checkNoResults(fragment);
                }
                break;

            default:
                RealmResults series = (RealmResults) changedResults;
                if (fragment.binding != null) {
                    if (series == null || series.isEmpty()) {
                        fragment.binding.seriesLabel.setVisibility(View.GONE);
                        // Series are bound to the view named recyclerSeries, where seriesAdapter is
                        // attached.
                        fragment.binding.recyclerSeries.setVisibility(View.GONE);
                        MultiTypeAdapter adapter = fragment.seriesAdapter;
                        adapter.dataList = new ArrayList();
                        adapter.notifyDataSetChanged();
                    } else {
                        fragment.binding.seriesLabel.setVisibility(View.VISIBLE);
                        fragment.binding.recyclerSeries.setVisibility(View.VISIBLE);
                        MultiTypeAdapter adapter = fragment.seriesAdapter;
                        // Series results become the series adapter's list, and the series row
                        // joins focusableViews.
                        adapter.dataList = series;
                        adapter.notifyDataSetChanged();
                        // Adding to focusable views
                        fragment.focusableViews.add(fragment.binding.recyclerSeries);
                    }

                    // The series row now counts as reported; checkNoResults acts only when the
                    // other two have reported as well.
                    if(!fragment.seriesLoaded) fragment.seriesLoaded = true;
                    GlobalSearchFragment.checkNoResults(fragment);
                }
                break;
        }
    }
}
