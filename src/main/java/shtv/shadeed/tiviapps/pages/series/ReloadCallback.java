/*
 * Rebuilds the series screen when a BillingEventListener event arrives. The category list is
 * filtered again, and the series query reruns with no completion callback, so the grid is not
 * scrolled back to the top. The saved series from AppSettings are then handed to the fragment's
 * helper. Every mode runs these same steps on the SeriesFragment held by owner.target.
 */
package shtv.shadeed.tiviapps.pages.series;

import app.dispatch.MultiTypeHandler;

import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.BillingEventListener;

public final class ReloadCallback implements BillingEventListener{
    public final int mode;
    /**
     * owner.target must be a SeriesFragment, or the cast in onEvent throws.
     */
    public final MultiTypeHandler owner;

    public ReloadCallback(MultiTypeHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onEvent() {
        switch (this.mode) {
            case 0:
                {
                    SeriesFragment seriesFragment = ((SeriesFragment) this.owner.target);
                    // Filtering comes first so querySeries indexes the refreshed category list.
                    seriesFragment.filterSeries();
                    seriesFragment.querySeries(null);
                    seriesFragment.helper.saveSeries(AppSettings.getInstance(seriesFragment.getContext()).getSavedSeries());
                    break;
                }
            default:
                {
                    SeriesFragment seriesFragment = ((SeriesFragment) this.owner.target);
                    seriesFragment.filterSeries();
                    seriesFragment.querySeries(null);
                    seriesFragment.helper.saveSeries(AppSettings.getInstance(seriesFragment.getContext()).getSavedSeries());
                    break;
                }
        }
    }
    
}
