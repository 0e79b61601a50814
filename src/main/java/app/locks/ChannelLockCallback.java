package app.locks;

import android.view.View;
import android.widget.Toast;

import app.dialogs.LockListener;
import app.livetv.ChannelFragment;

import shtv.shadeed.tiviapps.models.EPGChannel;

/**
 * What a correct channel PIN opens on the live screen. The type says where the prompt came from:
 * 0 a list click, 1 zapping, 3 restoring the channel at start (all three play the channel), 4
 * unlocking (the channel's lock is cleared). kind 6 is the live-screen role.
 */
public final class ChannelLockCallback implements LockListener {
    public final ChannelFragment fragment;
    public final int type;
    public final int index;
    public final EPGChannel channel;
    public final int kind;

    public ChannelLockCallback(ChannelFragment fragment, int type, int index, EPGChannel channel, int kind) {
        this.fragment = fragment;
        this.type = type;
        this.index = index;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public void onPinMissing() {
        Toast.makeText(fragment.requireContext(), fragment.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinIncorrect() {
        Toast.makeText(fragment.requireContext(), fragment.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinCorrect() {
        if (type == 4) {
            fragment.toggleLock(channel, index);
            fragment.setLockIcon(false);
            Toast.makeText(fragment.requireContext(), fragment.wordModels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.currentPositions[1] = index;
        fragment.playChannel(channel);
        if (!fragment.helper.isDirectMode()) {
            fragment.handler.removeCallbacks(fragment.streamLoadRunnable);
            fragment.playStream(fragment.currentStreamId);
        } else {
            fragment.updateEpgList(null);
        }
        fragment.updateEpgInfo(index);
        fragment.updateChannelName();
        if (type == 0 && fragment.lastPlayedPositions[1] == index && fragment.infoPanel.getVisibility() == View.GONE) {
            fragment.infoPanel.setVisibility(View.VISIBLE);
        }
        fragment.savedPositions[0] = fragment.currentPositions[0];
        fragment.savedPositions[1] = index;
    }
}
