/*
 * Asks for confirmation with a title, a description and two buttons whose texts come from
 * newInstance. Taps on the root view close the dialog. The cancel button calls onPlayNext and then
 * closes. The OK button calls onExit without closing. Every dismissal, including those from the
 * buttons, reports onDismiss to the callback, so the caller must assign callback before the dialog
 * can close.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import shtv.shadeed.Player8kPrime.R;

public class ExitConfirmDialog extends DialogFragment {

    public String title;
    public String description;
    public TextView titleView;
    public TextView descriptionView;
    public Button okButton;
    public Button cancelButton;
    public String okText;
    public String cancelText;
    /**
     * newInstance does not set this field; the caller assigns it after creating the dialog.
     */
    public ExitDialogCallback callback;

    public static ExitConfirmDialog newInstance(String title,String description,String okText,String cancelText){
        var f = new ExitConfirmDialog();
        f.title = title;
        f.description = description;
        f.okText = okText;
        f.cancelText = cancelText;
        return f;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every close, including after cancel's onPlayNext, so the callback receives
        // onPlayNext followed by onDismiss.
        callback.onDismiss();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exit, container,false);
        // Kind 0 on the root view dismisses the dialog when a tap lands outside the buttons.
        v.setOnClickListener(new ExitDialogClickListener(this,0));
        titleView = v.findViewById(R.id.txt_quit);
        descriptionView = v.findViewById(R.id.txt_description);
        titleView.setText(title);
        descriptionView.setText(description);
        okButton = v.findViewById(R.id.btn_ok);
        cancelButton = v.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new ExitDialogClickListener(this, 1));
        okButton.setOnClickListener(new ExitDialogClickListener(this, 2));

        okButton.setText(okText);
        cancelButton.setText(cancelText);
        // Remote keys are handled by NavigationKeyListener in mode 3.
        requireDialog().setOnKeyListener(new NavigationKeyListener(this, 3));
        // Focus starts on cancel, so an immediate select press on the remote plays next rather
        // than exiting.
        cancelButton.requestFocus();
        return v;
    }
}
