/*
 * Sets MainActivity.isDataLoaded from which search field gains focus. Mode 0, attached to the
 * category search, sets it true, and any other mode sets it false. Losing focus leaves the flag
 * unchanged, so it reflects the last search field that was focused.
 */
package shtv.shadeed.tiviapps.pages.series;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener{
    public final int mode;
    public final SeriesFragment fragment;

    public SearchFocusListener(SeriesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

     @Override
     public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                {
                    if (hasFocus) {
                        this.fragment.mainActivity.isDataLoaded = true;
                        return;
                    }
                }
                return;
            default:
                {
                    if (hasFocus) {
                        this.fragment.mainActivity.isDataLoaded = false;
                        return;
                    }
                }
                break;
        }
     }
}
