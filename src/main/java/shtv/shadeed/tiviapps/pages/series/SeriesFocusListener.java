/*
 * Keeps the host MainActivity's isDataLoaded flag in step with which view of the series screen
 * holds focus. Kind 0 and any kind above 2 set it to true when their view gains focus. Kinds 1 and
 * 2 set it to false.
 */
package shtv.shadeed.tiviapps.pages.series;

import android.view.View;

import shtv.shadeed.tiviapps.pages.MainActivity;

public final class SeriesFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final SeriesDetailFragment owner;

    public SeriesFocusListener(SeriesDetailFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0: {
                SeriesDetailFragment fragment = this.owner;
                // The cast throws ClassCastException if the host is not a MainActivity.
                if (hasFocus) {
                    ((MainActivity) fragment.hostActivity).isDataLoaded = true;
                    return;
                } else {
                    // Losing focus changes nothing; getClass only throws if owner is null. The
                    // flag keeps the value left by the last view that gained focus.
                    fragment.getClass();
                    return;
                }
            }
            case 1: {
                SeriesDetailFragment fragment = this.owner;
                if (hasFocus) {
                    ((MainActivity) fragment.hostActivity).isDataLoaded = false;
                    return;
                } else {
                    fragment.getClass();
                    return;
                }
            }
            case 2: {
                SeriesDetailFragment fragment = this.owner;
                if (hasFocus) {
                    ((MainActivity) fragment.hostActivity).isDataLoaded = false;
                    return;
                } else {
                    fragment.getClass();
                    return;
                }
            }
            default: {
                SeriesDetailFragment fragment = this.owner;
                if (hasFocus) {
                    ((MainActivity) fragment.hostActivity).isDataLoaded = true;
                    return;
                } else {
                    fragment.getClass();
                    return;
                }
            }
        }
    }
}
