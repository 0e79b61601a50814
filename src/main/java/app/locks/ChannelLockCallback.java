package app.locks;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.dialogs.LockListener;
import app.livetv.ChannelFragment;

import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.WordModels;
import shtv.shadeed.tiviapps.pages.catchup.CatchupFragment;

/**
 * What a correct channel PIN opens, chosen by kind: 6 on the live screen (owner a ChannelFragment),
 * 3 on the catch-up screen (owner a CatchupFragment, where it loads the channel's catch-up EPG).
 * On the live screen the type says where the prompt came from: 0 a list click, 1 zapping, 3
 * restoring the channel at start (these play the channel), 4 unlocking (the channel's lock is
 * cleared).
 */
public final class ChannelLockCallback implements LockListener {
    public final Object owner;
    public final int type;
    public final int index;
    public final EPGChannel channel;
    public final int kind;

    public ChannelLockCallback(Object owner, int type, int index, EPGChannel channel, int kind) {
        this.owner = owner;
        this.type = type;
        this.index = index;
        this.channel = channel;
        this.kind = kind;
    }

    /**
     * Kind 3 is the only kind whose owner is a CatchupFragment. Every other kind casts owner to
     * ChannelFragment, so a kind that does not match the owner fails with ClassCastException.
     */
    private WordModels words() {
        return kind == 3 ? ((CatchupFragment) owner).wordModels : ((ChannelFragment) owner).wordModels;
    }

    @Override
    public void onPinMissing() {
        Toast.makeText(((Fragment) owner).requireContext(), words().getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinIncorrect() {
        Toast.makeText(((Fragment) owner).requireContext(), words().getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinCorrect() {
        // On the catch-up screen a correct PIN only records the chosen position and loads its
        // catch-up EPG. Nothing is played here.
        if (kind == 3) {
            CatchupFragment catchupFragment = (CatchupFragment) owner;
            catchupFragment.channelPosition = index;
            catchupFragment.loadCatchupEpg();
            // Restoring the saved channel when the channels load (type 3) also focuses the list.
            if (type == 3) {
                catchupFragment.binding.recyclerChannel.requestFocus();
                catchupFragment.binding.recyclerChannel.setSelectedPosition(index);
                catchupFragment.binding.recyclerChannel.scrollToPosition(index);
            }
            return;
        }
        ChannelFragment fragment = (ChannelFragment) owner;
        // Type 4 unlocks instead of playing. The lock is toggled and the icon is shown unlocked,
        // and the current and saved positions stay as they were.
        if (type == 4) {
            fragment.toggleLock(channel, index);
            fragment.setLockIcon(false);
            Toast.makeText(fragment.requireContext(), fragment.wordModels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Slot 1 is the channel index. Slot 0, the category, is kept and copied into
        // savedPositions together with the new index below.
        fragment.currentPositions[1] = index;
        fragment.playChannel(channel);
        // For a panel source, a delayed EPG fetch still pending for the previous channel is
        // removed before a new one is scheduled. A playlist source gets updateEpgList(null)
        // instead.
        if (!fragment.helper.isDirectMode()) {
            fragment.handler.removeCallbacks(fragment.epgFetchRunnable);
            fragment.fetchEpgDelayed(fragment.currentStreamId);
        } else {
            fragment.updateEpgList(null);
        }
        fragment.updateEpgInfo(index);
        fragment.updateChannelName();
        fragment.savedPositions[0] = fragment.currentPositions[0];
        fragment.savedPositions[1] = index;
    }
}
