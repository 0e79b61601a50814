/*
 * Listens for focus changes on the info page's four buttons and records in the host MainActivity's
 * isDataLoaded flag which group holds focus. Modes 0 and 1 (back and play, as wired in
 * onCreateView) set the flag to true, and modes 2 and 3 (trailer and heart) set it to false.
 * MovieInfoFragment.onKeyEvent reads the flag to decide whether DPAD_LEFT is consumed. Losing
 * focus changes nothing, and nothing happens while the fragment has no host.
 */
package app.movies;

import android.view.View;

import shtv.shadeed.tiviapps.base.Marker;
import shtv.shadeed.tiviapps.pages.MainActivity;

public final class FocusStateListener implements View.OnFocusChangeListener {
    public final int mode;
    public final MovieInfoFragment fragment;

    public FocusStateListener(MovieInfoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                MovieInfoFragment fragment = this.fragment;
                if (hasFocus) {
                    Marker host = fragment.host;
                    if (host != null) {
                        ((MainActivity) host).isDataLoaded = true;
                        return;
                    }
                    return;
                }
                fragment.getClass();
                return;
            case 1:
                MovieInfoFragment movieInfoFragment2 = this.fragment;
                if (hasFocus) {
                    Marker host2 = movieInfoFragment2.host;
                    if (host2 != null) {
                        ((MainActivity) host2).isDataLoaded = true;
                        return;
                    }
                    return;
                }
                movieInfoFragment2.getClass();
                return;
            case 2:
                MovieInfoFragment movieInfoFragment3 = this.fragment;
                if (hasFocus) {
                    Marker host3 = movieInfoFragment3.host;
                    if (host3 != null) {
                        ((MainActivity) host3).isDataLoaded = false;
                        return;
                    }
                    return;
                }
                movieInfoFragment3.getClass();
                return;
            default:
                MovieInfoFragment movieInfoFragment4 = this.fragment;
                if (hasFocus) {
                    Marker host4 = movieInfoFragment4.host;
                    if (host4 != null) {
                        ((MainActivity) host4).isDataLoaded = false;
                        return;
                    }
                    return;
                }
                movieInfoFragment4.getClass();
                return;
        }
    }
}
