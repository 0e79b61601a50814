/*
 * Saves the sort order chosen in a spinner and reloads the list it sorts. The selected position is
 * written to shared preferences under a key picked by mode, and then the owning fragment is asked
 * to load again. The fragment reads that same key when it builds its query, so the write has to
 * happen before the reload call. If the position equals the stored value, using 1 as the default
 * on both sides, nothing is written and nothing reloads.
 */
package shtv.shadeed.tiviapps.pages.series;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;


import app.movies.MoviesFragment;

/**
 * Mode 0 stores the series order, any other mode stores the VOD order.
 */
public final class OrderSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;

    /**
     * Cast to SeriesFragment for mode 0 and to MoviesFragment for any other mode. A target of the
     * other type throws ClassCastException on the first selection, not at construction.
     */
    public final Object target;



    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.mode) {
            case 0:
                {
                    SeriesFragment fragment = (SeriesFragment) this.target;
                    // Spinners also report their initial selection. When the fragment has set that
                    // selection from the stored value, this check makes the report a no-op.
                    // Example: with 2 stored, position 2 does nothing, while position 0 saves 0
                    // and reloads.
                    if (((SharedPreferences) fragment.helper.preferences).getInt("series_order", 1) != position) {
                        SharedPreferences.Editor edit = ((SharedPreferences) fragment.helper.preferences).edit();
                        edit.putInt("series_order", position);
                        edit.apply();
                        fragment.loadSeries();
                    }
                    break;
                }
            default:
                {
                    MoviesFragment fragment = (MoviesFragment) this.target;
                    if (((SharedPreferences) fragment.helper.preferences).getInt("vod_order", 1) != position) {
                        SharedPreferences.Editor edit = ((SharedPreferences) fragment.helper.preferences).edit();
                        edit.putInt("vod_order", position);
                        edit.apply();
                        fragment.loadMovies();
                    }
                    break;
                }
        }
    }
    
    private void ignoreFirst(AdapterView<?> adapterView) {}

    private void ignoreSecond(AdapterView<?> adapterView) {}

    private void ignoreThird(AdapterView<?> adapterView) {}

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        switch (this.mode) {
        }
    }

            public OrderSelectionListener(int mode, Object target) {
            this.mode = mode;
            this.target = target;
        }
        
    
}
