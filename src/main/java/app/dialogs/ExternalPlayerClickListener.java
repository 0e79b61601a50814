package app.dialogs;

import android.view.View;

/**
 * OK and cancel buttons of the external player dialog: kind 0 is OK and any other value is cancel.
 */
public final class ExternalPlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final ExternalPlayerFragment owner;

    public ExternalPlayerClickListener(ExternalPlayerFragment fragment, int which){
        kind = which;
        owner = fragment;
    }

    //ok
    //cancel
    @Override
    public final void onClick(View v) {
        switch(kind) {
            case 0:
                // The selection is applied first and the dialog closed afterwards.
                owner.launcher.applyChange(owner.selectedIndex);
                owner.dismiss();
                break;
            default:
                owner.dismiss();
                break;
        }
    }
}
