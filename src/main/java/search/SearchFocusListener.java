/*
 * Sets MainActivity's isDataLoaded flag to true whenever the back button (type 0) or the search
 * input (any other type) gains focus. Losing focus changes nothing, so both types behave the same.
 */
package search;

import android.view.View;

import shtv.shadeed.tiviapps.pages.MainActivity;

/**
 * Focus change listener for the back button and the search input.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final GlobalSearchFragment fragment;
    /**
     * 0 for the back button and 1 for the search input, as wired in onCreateView.
     */
    public final int type;

    public SearchFocusListener(GlobalSearchFragment fragment, int type){
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (type){
            case 0:
                if(hasFocus){
                    ((MainActivity)fragment.callback).isDataLoaded = true;
                }
                break;

            default:
                if(hasFocus){
                    ((MainActivity)fragment.callback).isDataLoaded = true;
                }
                break;
        }
    }
}
