/*
 * Routes clicks from the account dialog by an action code fixed at construction: codes 0 and 1
 * close the dialog, and any other code only dereferences its dismiss handler.
 */
package app.dialogs;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final AccountFragment owner;

    public ActionClickListener(AccountFragment fragment, int type) {
        action = type;
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                owner.dismiss();
                break;
            case 1:
                owner.dismiss();
                break;
            default:
                owner.dismissHandler.getClass();
                break;
        }
    }
}
