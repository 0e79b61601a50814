/*
 * Work posted to the fragment's handler. For kind 0, each call that finds a non-zero
 * epgFetchDelays decrements it and schedules epgFetchRunnable 500 ms later, and only a call that
 * finds 0 fetches; so a count of 2 needs two decrementing calls before the fetch. Other kinds
 * first compare text with the current streamUrl, so a post made for a channel that is no longer
 * playing does nothing.
 */
package app.livetv;

import android.os.SystemClock;

import io.realm.RealmObject;

import java.util.Objects;

import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;

/**
 * Posted action: kind 0 waits for its delays before fetching EPG, any other kind marks the
 * channel recent if it is still playing.
 */
public final class DelayedAction implements Runnable{
    /**
     * Holds the argument for fetchEpg in kind 0, and the stream URL that was playing when posted
     * in any other kind.
     */
    public final String text;
    public final ChannelFragment fragment;
    public final int kind;

    public DelayedAction(ChannelFragment fragment, String text, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.text=text;
    }


    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                ChannelFragment fragment = this.fragment;
                int delaysLeft = fragment.epgFetchDelays;
                if (delaysLeft == 0) {
                    fragment.fetchEpg(text);
                } else {
                    fragment.epgFetchDelays = delaysLeft - 1;
                    long nextCheckTime = SystemClock.uptimeMillis() + 500;
                    fragment.handler.postAtTime(fragment.epgFetchRunnable, nextCheckTime);
                }
            }
            default -> {
                ChannelFragment fragment = this.fragment;
                int[] positions = fragment.lastPlayedPositions;
                String currentUrl = fragment.streamUrl;
                // The size check keeps lastPlayedPositions[0] within range for the get below.
                if (Objects.equals(text, currentUrl) && fragment.categories.size() > positions[0]) {
                    RealmObject currentChannel = fragment.currentChannel;
                    // isValid skips a Realm object that has been deleted or whose Realm is closed.
                    if (currentChannel != null && currentChannel.isValid()) {
                        // Channels in ignored categories, or in categories the helper reports as
                        // hidden, are not added to recents; the lock icon is shown instead.
                        if (!CategoryHelper.ignoredIds.contains(((CategoryModel) fragment.categories.get(positions[0])).getId()) && !CategoryHelper.isHidden(fragment.helper, fragment.currentChannel.getCategory_id(), fragment.currentChannel.getCategory_name())) {
                            AppSettings.getInstance(fragment.requireContext()).updateRecentChannel(fragment.currentChannel.getName(), true, new ChannelSelectHandler(fragment));
                        } else {
                            fragment.setLockIcon(true);
                        }
                    }
                }
            }
        }
    }
}
