/*
 * Routes each click of the update dialog's four buttons to the owning AppUpdateFragment, choosing
 * the action by the kind fixed at construction. The fragment makes one listener per button, with
 * kinds 0 to 3. The listener reads the fragment's billing helper, download URL and licence request
 * only at click time, so it uses whatever values the fragment holds by then.
 */
package app.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import it.ClassInitializer;

/**
 * Buttons of AppUpdateFragment, chosen by kind: 0 pay, 1 update (opens the panel's update file),
 * 2 retry, any other value close.
 */
public final class AppUpdateClickListener implements View.OnClickListener {
    public final int kind;
    public final AppUpdateFragment owner;

    static {
        ClassInitializer.classesInit0(4);
    }

    public AppUpdateClickListener(AppUpdateFragment fragment, int which){
        kind = which;
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                owner.ticketHelper.launchPurchaseFlow();
                break;
            case 1:
                owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.downloadUrl)));
                break;
            case 2:
                // The fragment counts this request in step, and its reply arrives in onReply,
                // which may close the dialog or show the retry button again.
                owner.requestLicence();
                break;
            default:
                // The close button uses kind 3, which falls through to here.
                owner.dismiss();
                break;
        }
    }
}
