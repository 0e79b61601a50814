/*
 * Routes item events from a channel list to one of three owning screens. It picks the branch by
 * kind and casts owner to that screen's type, so kind and owner must match. Each call passes the
 * channel, its list position and two flags: isClick is checked before isFavorite, and a call with
 * neither flag set is handled as focus moving onto the row. Before playing or loading, a click
 * checks for hidden categories and per-channel locks, and opens a PIN dialog instead when either
 * applies. Results are shared by writing straight into the owner's public fields, such as
 * positions, focus indices and the host's isDataLoaded flag, and every branch returns null.
 */
package shtv.shadeed.tiviapps.pages.catchup;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.functions.Function4;

import app.dialogs.ChannelListFragment;
import app.dialogs.PinLockFragment;

import io.realm.Realm;

import listeners.PinResultListener;

import app.livetv.ChannelFragment;

import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.ColorPickedCallback;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.pages.MainActivity;
import util.TextUtils2;

// kind selects the owning screen: 0 catch-up, 1 channel list dialog, anything else live TV
public final class CatchupChannelCallback implements Function4<Object, Integer, Boolean, Boolean, Object> {
    /**
     * Fixed at construction and must match the runtime type of owner, because invoke casts owner
     * without checking.
     */
    public final int kind;
    public final Fragment owner;

    public CatchupChannelCallback(int kind, Fragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * position, isClick and isFavorite are unboxed directly, so passing null for any of them
     * throws a NullPointerException.
     */
    @Override
    public final Object invoke(Object item, Integer position, Boolean isClick, Boolean isFavorite) {
        switch (this.kind) {
            case 0: {
                CatchupFragment catchupFragment = (CatchupFragment) this.owner;
                EPGChannel channel = (EPGChannel) item;
                if (isClick) {
                    // Under the all_id category, a channel whose category is hidden still needs
                    // the PIN before its catch-up is loaded.
                    if (((CategoryModel) catchupFragment.categories.get(catchupFragment.categoryPosition)).getId().equalsIgnoreCase("all_id")
                            && CategoryHelper.isHidden(catchupFragment.helper, channel.getCategory_id(), channel.getCategory_name())) {
                        catchupFragment.showChannelLock(channel, position, 0);
                    } else if (!CategoryHelper.isHidden(catchupFragment.helper, channel.getCategory_id(), channel.getCategory_name())
                            && !((CategoryModel) catchupFragment.categories.get(catchupFragment.categoryPosition)).getId().equalsIgnoreCase("lock_id")
                            && channel.is_locked()) {
                        // Outside the lock_id category, a channel flagged locked in a visible
                        // category also asks for the PIN. Mode 0 is forwarded to the lock callback
                        // in both cases.
                        catchupFragment.showChannelLock(channel, position, 0);
                    } else {
                        // channelPosition must be set before loadCatchupEpg, because that method
                        // reads channels.get(channelPosition) to choose the stream.
                        catchupFragment.channelPosition = position;
                        catchupFragment.loadCatchupEpg();
                    }
                } else if (isFavorite) {
                    // Toggling is skipped for categories in CategoryHelper.ignoredIds. Otherwise
                    // the new value is the inverse of the channel's current flag. It is written in
                    // an async Realm transaction keyed by channel name, and CategorySelectAction
                    // runs as the success callback.
                    int intValue = position;
                    if (!CategoryHelper.ignoredIds.contains(((CategoryModel) catchupFragment.categories.get(catchupFragment.categoryPosition)).getId())) {
                        AppSettings settings = AppSettings.getInstance(catchupFragment.getContext());
                        String name = channel.getName();
                        boolean favorite = !channel.is_favorite();
                        CategorySelectAction action = new CategorySelectAction(catchupFragment, intValue, 0);
                        ((Realm) settings.realm).executeTransactionAsync(new ColorPickedCallback(name, favorite, 1), () -> action.onEvent());
                    }
                    channel.is_favorite();
                } else {
                    // With neither flag set, section 1 and the row are recorded so isItemSelected
                    // can restore focus there, and the host's isDataLoaded flag is cleared.
                    catchupFragment.focusPositions[1] = position;
                    catchupFragment.focusSection = 1;
                    catchupFragment.host.isDataLoaded = false;
                }
                return null;
            }
            case 1: {
                // selectedIndex is updated on every event, clicks and non-clicks alike.
                ChannelListFragment channelListFragment = (ChannelListFragment) this.owner;
                EPGChannel channel = (EPGChannel) item;
                channelListFragment.selectedIndex = position;
                if (isClick) {
                    // position 4 bypasses the per-channel lock. When position is 2, the
                    // channel's category is also checked before it is handed back.
                    if (channelListFragment.position == 4 || !channel.is_locked()) {
                        if (channelListFragment.position != 2) {
                            channelListFragment.listener.onChannelSelected(channel);
                            channelListFragment.dismiss();
                            return null;
                        }
                        String categoryId = channel.getCategory_id();
                        String categoryName = channel.getCategory_name().toLowerCase();
                        // In direct mode the lowercased category name is screened for adult words;
                        // otherwise the category id must not be in CategoryHelper.ignoredIds.
                        // Example: the name "XXX Movies" becomes "xxx movies", fails the check and
                        // falls through to the PIN dialog.
                        if (channelListFragment.parentalSettings.isDirectMode()
                                ? !categoryName.contains("adult") && !categoryName.contains("xxx")
                                && !categoryName.contains("porn") : !CategoryHelper.ignoredIds.contains(categoryId)) {
                            // Selecting a channel reports it back and closes the dialog.
                            channelListFragment.listener.onChannelSelected(channel);
                            channelListFragment.dismiss();
                            return null;
                        }
                    }
                    // This is reached when the channel is locked outside position 4, or when
                    // position 2 rejects its category. If a dialog with the tag already exists, it
                    // is handed to TextUtils2.removeFragment instead of a second one being shown.
                    FragmentManager manager = channelListFragment.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = TextUtils2.beginTransaction(manager, manager);
                    Fragment existing = manager.findFragmentByTag("fragment_channel_lock");
                    if (existing != null) {
                        TextUtils2.removeFragment(transaction, existing, null, false);
                    } else {
                        PinLockFragment lockDialog = PinLockFragment.newInstance(channelListFragment.parentalSettings.getParentalPin());
                        // The PIN result is routed to a PinResultListener built with this dialog
                        // owner and the clicked channel.
                        lockDialog.listener = new PinResultListener(channelListFragment, channel, 1, false);
                        lockDialog.show(manager, "fragment_channel_lock");
                    }
                }
                return null;
            }
            default: {
                // savedPositions and currentPositions are the fragment's own arrays, so writes
                // through these locals change its state directly.
                ChannelFragment channelFragment = (ChannelFragment) this.owner;
                EPGChannel channel = (EPGChannel) item;
                Handler handler = channelFragment.handler;
                int[] savedPositions = channelFragment.savedPositions;
                int[] currentPositions = channelFragment.currentPositions;
                if (isClick) {
                    // While in full screen, clicks are ignored here.
                    if (!channelFragment.fullScreen) {
                        // Clicking the channel that is already streaming switches to full screen.
                        // Under resume_id the channel index is also reset to 0. The size check
                        // keeps an out-of-range category index from throwing.
                        if (channelFragment.currentStreamId.equalsIgnoreCase(channel.getStream_id())) {
                            int size = channelFragment.categories.size();
                            int index = currentPositions[0];
                            if (size > index && ((CategoryModel) channelFragment.categories.get(index)).getId().equalsIgnoreCase("resume_id")) {
                                currentPositions[1] = 0;
                            }
                            channelFragment.setFullScreen(true);
                        } else {
                            int size = channelFragment.categories.size();
                            int index = currentPositions[0];
                            if (size > index && ((CategoryModel) channelFragment.categories.get(index)).getId().equalsIgnoreCase("all_id")
                                    && CategoryHelper.isHidden(channelFragment.helper, channel.getCategory_id(), channel.getCategory_name())) {
                                channelFragment.showChannelLockPrompt(channel, position, 0);
                            } else if (channelFragment.categories.size() > currentPositions[0]
                                    && !CategoryHelper.isHidden(channelFragment.helper, channel.getCategory_id(), channel.getCategory_name())
                                    && !((CategoryModel) channelFragment.categories.get(currentPositions[0])).getId().equalsIgnoreCase("lock_id")
                                    && channel.is_locked()) {
                                channelFragment.showChannelLockPrompt(channel, position, 0);
                            } else {
                                // Only the unlocked path records the playing row in
                                // currentPositions[1].
                                currentPositions[1] = position;
                                channelFragment.playChannel(channel);
                            }
                            // Whether the channel played or a PIN prompt opened, clicking a row
                            // other than the last saved one refreshes the header and EPG the same
                            // way a focus change does.
                            if (savedPositions[1] != position.intValue()) {
                                savedPositions[1] = position;
                                channelFragment.focusedGridIndex = 1;
                                ((MainActivity) channelFragment.host).isDataLoaded = false;
                                if (!channelFragment.helper.isDirectMode()) {
                                    // The pending epgFetchRunnable is cancelled before a new fetch
                                    // starts, so a stale update can't land on the new channel.
                                    handler.removeCallbacks(channelFragment.epgFetchRunnable);
                                    channelFragment.fetchEpgDelayed(channel.getStream_id());
                                } else {
                                    // M3U sources skip fetchEpgDelayed here and clear the EPG list
                                    // instead.
                                    channelFragment.updateEpgList(null);
                                }
                                channelFragment.currentChannelName = channel.getName();
                                channelFragment.updateChannelName();
                                channelFragment.setFavoriteState(channel.is_favorite());
                                channelFragment.updateEpgInfo(savedPositions[1]);
                            }
                        }
                    }
                } else if (isFavorite) {
                    // The favorite icon is set from the negation of the channel's flag as read
                    // after toggleFavorite returns.
                    channelFragment.toggleFavorite(channel, position);
                    channelFragment.setFavoriteState(!channel.is_favorite());
                } else {
                    // On a focus change the saved row, grid index and host flag are always
                    // updated. The EPG fetch and header refresh run only when not in full screen.
                    savedPositions[1] = position;
                    channelFragment.focusedGridIndex = 1;
                    ((MainActivity) channelFragment.host).isDataLoaded = false;
                    if (!channelFragment.fullScreen) {
                        if (!channelFragment.helper.isDirectMode()) {
                            handler.removeCallbacks(channelFragment.epgFetchRunnable);
                            channelFragment.fetchEpgDelayed(channel.getStream_id());
                        } else {
                            channelFragment.updateEpgList(null);
                        }
                        channelFragment.currentChannelName = channel.getName();
                        channelFragment.updateChannelName();
                        channelFragment.setFavoriteState(channel.is_favorite());
                        channelFragment.updateEpgInfo(savedPositions[1]);
                    }
                }
                return null;
            }
        }
    }
}
