/*
 * Receives the results of a series or movie query and puts them into the list adapter of the
 * screen that asked. Mode 0 serves SeriesFragment, and any other mode serves MoviesFragment. It
 * swaps the adapter's collection, moving the adapter's own listener from the old results to the
 * new when autoUpdate is on, and redraws the list. It then runs the optional callback and finally
 * removes every change listener from the delivered results, including this one, so it acts once
 * per query.
 */
package shtv.shadeed.tiviapps.pages.series;

import app.adapters.RealmMediaAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import app.movies.MoviesFragment;

import shtv.shadeed.tiviapps.base.BaseFragment;

/**
 * يعالج نتائج استعلام Realm.
 */
public final class SeriesResultListener implements RealmChangeListener{
    public final int mode;
    /**
     * Must match mode: a SeriesFragment for 0 and a MoviesFragment otherwise, or the cast throws.
     */
    public final BaseFragment fragment;
    /**
     * Runs after the adapter has the new data, and may be null. loadSeries passes one that scrolls
     * the grid to the top, and ReloadCallback passes null.
     */
    public final Function0<Unit> callback;

    public SeriesResultListener(BaseFragment fragment,  Function0<Unit> callback, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.callback = callback;
    }

    // يعالج نتائج استعلام Realm.
    @Override
    public final void onChange(Object results) {
        switch(this.mode) {
            case 0:
                {
                    SeriesFragment seriesFragment = (SeriesFragment) this.fragment;
                    RealmResults seriesResults = (RealmResults)results;
                    RealmMediaAdapter realmMediaAdapter = seriesFragment.seriesAdapter;
                    // With no adapter yet, the collection is not stored anywhere, but the callback
                    // still runs.
                    if (realmMediaAdapter != null) {
                       if (realmMediaAdapter.autoUpdate) {
                          RealmResults realmResult = realmMediaAdapter.collection;
                          if (realmMediaAdapter.isDataValid()) {
                             // Detaching from the old collection is skipped when isDataValid is
                             // false. Attaching to non-null new results does not depend on it.
                             realmMediaAdapter.removeListener(realmResult);
                          }
                          if (seriesResults != null) {
                             realmMediaAdapter.addListener(seriesResults);
                          }
                       }
                       // The new collection replaces the old one even when autoUpdate is off, and
                       // notifyDataSetChanged then redraws every row.
                       realmMediaAdapter.collection = seriesResults;
                       realmMediaAdapter.notifyDataSetChanged();
                    }

                    Function0<Unit> callback = this.callback;
                    if(callback != null)
                        callback.invoke();

                    // Runs after the callback; seriesResults is dereferenced here without a null check,
                    // so a null result throws at this point.
                    seriesResults.removeAllChangeListeners();
                }
                return;
            default:
                {
                    MoviesFragment moviesFragment = (MoviesFragment)this.fragment;
                    RealmResults movieResults = (RealmResults)results;
                    RealmMediaAdapter realmMediaAdapter = moviesFragment.movieAdapter;
                    if (realmMediaAdapter != null) {
                       if (realmMediaAdapter.autoUpdate) {
                          RealmResults realmResult = realmMediaAdapter.collection;
                          if (realmMediaAdapter.isDataValid()) {
                             realmMediaAdapter.removeListener(realmResult);
                          }
                          if (movieResults != null) {
                             realmMediaAdapter.addListener(movieResults);
                          }
                       }
                       realmMediaAdapter.collection = movieResults;
                       realmMediaAdapter.notifyDataSetChanged();
                    }
                    if(callback != null)
                        callback.invoke();
                        
                    movieResults.removeAllChangeListeners();

                            
                }
                return;
        }
    }           
}
