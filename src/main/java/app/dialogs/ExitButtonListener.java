/*
 * Handles both buttons of ExitDialogFragment, selected by id: 0 is Play Next, which notifies the
 * listener and closes the dialog, and any other id is Exit, which notifies the listener and leaves
 * closing to it.
 */
package app.dialogs;

import android.view.View;

public final class ExitButtonListener implements View.OnClickListener {

    public final int id;
    public final ExitDialogFragment fragment;

    public ExitButtonListener(ExitDialogFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (id) {
            case 0:
                fragment.listener.onPlayNext();
                fragment.dismiss();
                return;
            default:
                fragment.listener.onExit();
                return;
        }
    }
}
