/*
 * Checks the parent-password fields as the user types, by a mode fixed at construction: mode 0
 * watches the current password and any other mode the confirm field. It only sets errors and never
 * clears one.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

public final class PinTextWatcher implements TextWatcher {
    public final int mode;
    public final ParentPasswordFragment owner;

    public PinTextWatcher(ParentPasswordFragment fragment, int which) {
        mode = which;
        owner = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                String currentText = s.toString();
                // Fewer than four characters set no error; exactly four must match the saved PIN
                // ignoring case; more than four are always marked wrong.
                if (currentText.length() == 4) {
                    if (!s.toString().equalsIgnoreCase(owner.savedParentControl)) {
                        owner.passwordField.setError(owner.wordModels.getPass_incorrect());
                    }
                } else if (s.toString().length() > 4) {
                    owner.passwordField.setError(owner.wordModels.getPass_incorrect());
                }
                break;
            default:
                // Checked only at exactly four characters, so other lengths set no error.
                if (s.toString().length() == 4) {
                    if (!s.toString().equalsIgnoreCase(owner.newPasswordField.getText().toString())) {
                        owner.confirmPasswordField.setError(owner.wordModels.getConfirm_pass_not_matched());
                    }
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
