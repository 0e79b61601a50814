package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.settings.SettingsChangeListener;
import it.ClassInitializer;
import shtv.shadeed.Player8kPrime.R;

/**
 * Two-button option dialog of the settings page: title, message and the two choices' texts are the
 * four strings; firstSelected marks the first choice as the current one. A button passes its index (0
 * first, 1 second) to the listener and closes the dialog.
 */
public class OptionsDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    public TextView titleText;
    public TextView messageText;
    public Button positiveButton;
    public Button negativeButton;

    public SettingsChangeListener listener;
    public String title = "";
    public String message = "";
    public String firstChoice = "";
    public String secondChoice = "";
    public boolean firstSelected = false;

    static {
        ClassInitializer.classesInit0(20);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_options, container, false);
        titleText = view.findViewById(R.id.txt_header);
        messageText = view.findViewById(R.id.txt_message);
        positiveButton = view.findViewById(R.id.btn_ok);
        negativeButton = view.findViewById(R.id.btn_cancel);
        titleText.setText(title);
        messageText.setText(message);
        positiveButton.setText(firstChoice);
        negativeButton.setText(secondChoice);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        // Focus starts on the current choice.
        if (firstSelected) {
            positiveButton.requestFocus();
        } else {
            negativeButton.requestFocus();
        }
        return view;
    }

    @Override
    public void onClick(android.view.View view) {
        listener.applyChange(view.getId() == R.id.btn_ok ? 0 : 1);
        dismiss();
    }

}
