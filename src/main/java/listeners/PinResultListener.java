package listeners;

import android.content.Context;
import android.widget.Toast;

import app.dialogs.ChannelListFragment;
import app.dialogs.LockListener;

import search.GlobalSearchFragment;

import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;

/**
 * PIN answer for a locked item: kind 18 is an adult movie opened from the search page, which
 * opens only after the correct PIN; kind 1 a locked channel picked in the channel-list dialog,
 * handed back to the dialog's listener after the correct PIN.
 */
public final class PinResultListener implements LockListener {
    public final Object owner;
    public final Object item;
    public final int kind;
    /**
     * flag is stored but not read by this class.
     */
    public final boolean flag;

    public PinResultListener(Object owner, Object item, int kind, boolean flag) {
        this.owner = owner;
        this.item = item;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onPinMissing() {
        Toast.makeText(context(), ApiHelper.getWordModels(context()).getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinIncorrect() {
        Toast.makeText(context(), ApiHelper.getWordModels(context()).getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinCorrect() {
        // The channel is handed to the dialog's listener before dismiss, while the dialog is still
        // open.
        if (this.kind == 1) {
            ChannelListFragment dialog = (ChannelListFragment) this.owner;
            dialog.listener.onChannelSelected((EPGChannel) this.item);
            dialog.dismiss();
            return;
        }
        // Any kind but 1 is taken as the search page, with item a MovieModel.
        GlobalSearchFragment fragment = (GlobalSearchFragment) this.owner;
        fragment.openMovieDetail((MovieModel) this.item);
    }

    private Context context() {
        // Same kind split as onPinCorrect. getContext() gives null when the search fragment is not
        // attached.
        return this.kind == 1 ? ((ChannelListFragment) this.owner).context : ((GlobalSearchFragment) this.owner).getContext();
    }
}
