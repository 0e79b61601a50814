package app.billing.override;

import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.pages.catchup.CatchupFragment;
import shtv.shadeed.tiviapps.pages.catchup.DeferredAction;

import app.callbacks.DataRequestCallback;
import app.dialogs.LockListener;
import app.livetv.BackgroundTask;
import app.livetv.ChannelFragment;
import app.movies.MoviesFragment;

/**
 * Holds one int, one object and a kind code, and serves many unrelated interfaces; each method
 * assumes the payload type set by its matching constructor, so calling a method built for another
 * kind throws ClassCastException.
 */
public final class TaggedHolder implements Callback, LockListener {

    public int kind;
    public Object payload;
    public int size;

    public TaggedHolder(int size, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.size = size;
    }

    @Override
    public void onPinMissing() {
        // Kind 9 is catchup, 12 is live channels, and every other kind is treated as movies.
        switch (this.kind) {
            case 9:
                CatchupFragment catchupFragment = (CatchupFragment) this.payload;
                Toast.makeText(catchupFragment.getContext(), catchupFragment.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
            case 12:
                ChannelFragment channelFragment = (ChannelFragment) this.payload;
                Toast.makeText(channelFragment.getContext(), channelFragment.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
            default:
                MoviesFragment moviesFragment = (MoviesFragment) this.payload;
                Toast.makeText(moviesFragment.getContext(), moviesFragment.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public void onPinIncorrect() {
        switch (this.kind) {
            case 9:
                CatchupFragment catchupFragment = (CatchupFragment) this.payload;
                Toast.makeText(catchupFragment.getContext(), catchupFragment.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
            case 12:
                ChannelFragment channelFragment = (ChannelFragment) this.payload;
                Toast.makeText(channelFragment.getContext(), channelFragment.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
            default:
                MoviesFragment moviesFragment = (MoviesFragment) this.payload;
                Toast.makeText(moviesFragment.getContext(), moviesFragment.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public void onPinCorrect() {
        switch (this.kind) {
            case 9:
                CatchupFragment catchupFragment = (CatchupFragment) this.payload;
                // Here size carries the chosen category position, applied before reloading so the
                // load sees it.
                catchupFragment.categoryPosition = this.size;
                catchupFragment.loadChannels(new DeferredAction(catchupFragment, 4));
                return;
            case 12:
                ChannelFragment channelFragment = (ChannelFragment) this.payload;
                channelFragment.currentPositions[0] = this.size;
                channelFragment.loadChannels(new BackgroundTask(channelFragment, 3));
                return;
            default:
                MoviesFragment moviesFragment = (MoviesFragment) this.payload;
                moviesFragment.selectedIndices[0] = this.size;
                moviesFragment.loadCategories();
                return;
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        ((DataRequestCallback) this.payload).onReply(null, this.size);
    }

    @Override
    public void onResponse(Call call, Response response) {
        int requestCode = this.size;
        DataRequestCallback listener = (DataRequestCallback) this.payload;
        try {
            // Any exception from the listener is reported once more as a null result with the same
            // request code.
            listener.onReply((DataRequestBody) response.body(), requestCode);
        } catch (Exception exception) {
            listener.onReply(null, requestCode);
            exception.printStackTrace();
        }
    }

}
