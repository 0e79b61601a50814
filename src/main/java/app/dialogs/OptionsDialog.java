package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.settings.SettingsChangeListener;
import it.ClassInitializer;

/**
 * Two-button dialog with four string values and a selected flag. Its lifecycle and click handling
 * are native methods, set up when the class loads.
 */
public class OptionsDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    public TextView titleText;
    public TextView messageText;
    public Button positiveButton;
    public Button negativeButton;

    public SettingsChangeListener listener;
    public String firstValue = "";
    public String secondValue = "";
    public String thirdValue = "";
    public String fourthValue = "";
    public boolean selected = false;

    static {
        ClassInitializer.classesInit0(20);
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public native void onClick(android.view.View view);

}
