/*
 * Sets the host MainActivity's isDataLoaded flag when a view gains focus: kinds 0 and 1 clear it,
 * any other kind sets it, and losing focus changes nothing.
 */
package app.livetv;

import android.view.View;

import shtv.shadeed.tiviapps.pages.MainActivity;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final ChannelFragment fragment;
    public final int kind;

    public FocusChangeHandler(ChannelFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean isFocused) {
        // fragment.host is cast to MainActivity on focus gain, so any other host throws
        // ClassCastException.
        ChannelFragment fragment = this.fragment;
        switch (kind) {
            case 0 -> {
                if (isFocused) {
                    ((MainActivity) fragment.host).isDataLoaded = false;
                }
            }
            case 1 -> {
                if (isFocused) {
                    ((MainActivity) fragment.host).isDataLoaded = false;
                }
            }
            default -> {
                if (isFocused) {
                    ((MainActivity) fragment.host).isDataLoaded = true;
                }
            }
        }
    }
}
