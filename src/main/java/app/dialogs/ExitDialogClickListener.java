package app.dialogs;

import android.view.View;

/**
 * Click handling for the exit dialog: kind 0 closes it, 1 plays the next item, and any other value
 * exits.
 */
public final class ExitDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final ExitConfirmDialog dialog;

    public ExitDialogClickListener(ExitConfirmDialog fragment, int which){
        kind = which;
        dialog = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch(kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.callback.onPlayNext();
                dialog.dismiss();
                break;
            default:
                // Exit does not dismiss the dialog; the callback is expected to close things
                // itself.
                dialog.callback.onExit();
                break;
        }
    }
}
