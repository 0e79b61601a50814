package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import app.livetv.ChannelFragment;

import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shtv.shadeed.tiviapps.models.CatchUpEpgResponse;

/**
 * Retrofit callback of the panel requests, its role chosen by kind. Kind 3: the now/next EPG of a
 * live channel, handed to ChannelFragment.updateEpgList (null when the request fails).
 */
public final class ApiCallback implements Callback {
    public final int kind;
    public final Object target;

    public ApiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 3 -> {
                ChannelFragment fragment = (ChannelFragment) target;
                CatchUpEpgResponse body = (CatchUpEpgResponse) response.body();
                // The lists are views: on the main thread, where Retrofit answers on Android; an
                // answer that comes after the page was left has no views to fill.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (fragment.isAdded()) {
                        fragment.updateEpgList(body != null ? body.getEpg_listings() : null);
                    }
                });
            }
            // Kind 8: the answer to a Function1 (the movie info's SeriesAction, the EPG page's
            // programmes), on the main thread.
            case 8 -> new Handler(Looper.getMainLooper()).post(() -> ((Function1) target).invoke(response.body()));
            default -> {
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 3 -> {
                ChannelFragment fragment = (ChannelFragment) target;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (fragment.isAdded()) {
                        fragment.updateEpgList(null);
                    }
                });
            }
            case 8 -> new Handler(Looper.getMainLooper()).post(() -> ((Function1) target).invoke(null));
            default -> {
            }
        }
    }
}
