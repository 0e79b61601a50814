/*
 * Runs two repeating jobs on the fragment's main-thread handler, chosen by mode: mode 0 cycles the
 * backdrop image through the fragment's poster URLs, and any other mode slowly scrolls the
 * description panel. Each run posts itself again, so one post starts a loop that lasts until the
 * callbacks are removed or, for the scroll, the binding is gone.
 */
package app.movies;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class BackdropSlideshowTask implements Runnable {
    public final int mode;
    public final MovieInfoFragment fragment;

    public BackdropSlideshowTask(MovieInfoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MovieInfoFragment movieInfoFragment = this.fragment;
                if (!movieInfoFragment.posterUrls.isEmpty()) {
                    try {
                        // This is a linear search for the URL now shown. A result of -1 means the
                        // URL is not in the list, as with the empty starting currentPosterUrl, and
                        // then the first poster is picked.
                        int currentIndex = -1;
                        int index = 0;
                        while (true) {
                            if (index >= movieInfoFragment.posterUrls.size()) {
                                break;
                            } else if (movieInfoFragment.posterUrls.get(index) != null && ((String) movieInfoFragment.posterUrls.get(index)).equals(movieInfoFragment.currentPosterUrl)) {
                                currentIndex = index;
                                break;
                            } else {
                                index++;
                            }
                        }
                        // Show the poster after the current one, wrapping around
                        if (currentIndex == -1) {
                            movieInfoFragment.currentPosterUrl = (String) movieInfoFragment.posterUrls.get(0);
                        } else {
                            ArrayList posterUrls = movieInfoFragment.posterUrls;
                            // With three URLs and the current one at index 2, (2 + 1) % 3 gives 0,
                            // so the slideshow goes back to the first poster.
                            movieInfoFragment.currentPosterUrl = (String) posterUrls.get((currentIndex + 1) % posterUrls.size());
                        }
                        Context context = movieInfoFragment.requireContext();
                        Glide.with(context).load(movieInfoFragment.currentPosterUrl).into(movieInfoFragment.binding.imBackground);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reposts every 10 s, even when the list is empty; only removeCallbacks in
                // onDestroy() stops it.
                movieInfoFragment.handler.postDelayed(this, 10000);
                return;
            default:
                MovieInfoFragment movieInfoFragment2 = this.fragment;
                // Stops for good once the binding is cleared in onDestroyView().
                if (movieInfoFragment2.binding != null) {
                    ViewGroup viewGroup = movieInfoFragment2.binding.scrollDescription;
                    // The panel scrolls from the top to the height of its first child, so the
                    // whole text passes within the 30 seconds.
                    ObjectAnimator animator = ObjectAnimator.ofInt(viewGroup, "scrollY", 0, viewGroup.getChildAt(0).getHeight());
                    animator.setDuration(30000L);
                    animator.start();
                    // The 31 s delay lets the 30 s animation finish before the next one starts
                    // again from the top.
                    movieInfoFragment2.handler.postDelayed(this, 31000);
                    return;
                }
                return;
        }
    }
}
