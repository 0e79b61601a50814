package app.dialogs;

import android.view.View;

/**
 * Click handling for the exit dialog: hn 0 closes it, 1 plays the next item, and any other value
 * exits.
 */
public final class ExitDialogClickListener implements View.OnClickListener {
    public final int hn;
    public final ExitConfirmDialog dialog;

    public ExitDialogClickListener(ExitConfirmDialog _fragment, int m){
        hn = m;
        dialog = _fragment;
    }

    @Override
    public final void onClick(View v) {
        switch(hn) {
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
