/*
 * Asks for a PIN of at most four characters and, on OK, compares it with the PIN given to
 * newInstance, reporting the outcome through LockListener. The listener must be set before OK is
 * pressed.
 */
package app.dialogs;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import shtv.shadeed.Player8kPrime.R;

public class PinLockFragment extends androidx.fragment.app.DialogFragment {

    public String pin;
    public LockListener listener;
    public EditText passwordField;

    public Button okButton;

    public static PinLockFragment newInstance(String pin) {
        PinLockFragment fragment = new PinLockFragment();
        fragment.pin = pin;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lock, container, false);
        passwordField = root.findViewById(R.id.et_pass);
        okButton = root.findViewById(R.id.btn_ok);

        // Set password length filter
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(4)};
        // The filter drops any character typed after the fourth, so a stored PIN longer than four
        // characters can never match.
        passwordField.setFilters(filters);

        okButton.setOnClickListener(v -> checkPin());
        return root;
    }

    /**
     * OK: an empty field, a wrong PIN or the right one goes to the listener; the right one also
     * closes the dialog.
     */
    private void checkPin() {
        String typed = passwordField.getText().toString();
        if (typed.isEmpty()) {
            listener.onPinMissing();
        } else if (!typed.equals(pin)) {
            listener.onPinIncorrect();
        } else {
            dismiss();
            listener.onPinCorrect();
        }
    }
}
