package shtv.shadeed.tiviapps.pages.series;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * OK of the "install an external player?" dialog (kind 1: the movie detail page, kind 2: the
 * movies page): opens the store, at VLC's page when VLC was the player asked for (which 1), at a
 * search for a video player otherwise (which 2). Cancel is DialogClickListener.
 */
public final class PlayerChoiceOkListener implements DialogInterface.OnClickListener {
    public final Object fragment;
    public final int which;
    public final int kind;

    public PlayerChoiceOkListener(Object fragment, int which, int kind) {
        this.fragment = fragment;
        this.which = which;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        // The dialog is closed before the store opens, whether or not a store is found.
        dialogInterface.dismiss();
        // Any which other than 1 opens the store search instead.
        String store = this.which == 1 ? "market://details?id=org.videolan.vlc" : "market://search?q=video%20player";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(store));
        // If no app handles a market: link, the click only closes the dialog.
        try {
            ((Fragment) this.fragment).startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no store on this device
        }
    }
}
