package locks;

import android.widget.Toast;

import app.dialogs.LockListener;

import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.pages.catchup.CatchupFragment;

/**
 * What a correct channel PIN opens on the catch-up page (the live page's twin is
 * app.locks.ChannelLockCallback, aliases A31). mode says where the prompt came from: 0 a click on
 * the channel list, 3 restoring the saved channel when the channels load. kind 3 is the catch-up
 * role.
 */
public final class ChannelLockListener implements LockListener {
    public final CatchupFragment fragment;
    public final int mode;
    public final int index;
    public final EPGChannel channel;
    public final int kind;

    public ChannelLockListener(CatchupFragment fragment, int mode, int index, EPGChannel channel, int kind) {
        this.fragment = fragment;
        this.mode = mode;
        this.index = index;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public void onPinMissing() {
        Toast.makeText(fragment.getContext(), fragment.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinIncorrect() {
        Toast.makeText(fragment.getContext(), fragment.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinCorrect() {
        // The unlocked channel is chosen and its catch-up programmes load, as for a channel
        // without a lock; when restoring at start, focus also goes to the channel list.
        fragment.channelPosition = index;
        fragment.loadCatchupEpg();
        if (mode == 3) {
            fragment.binding.recyclerChannel.requestFocus();
            fragment.binding.recyclerChannel.setSelectedPosition(index);
            fragment.binding.recyclerChannel.scrollToPosition(index);
        }
    }
}
