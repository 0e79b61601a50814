/*
 * Shows a title and description with Exit and Play Next buttons and reports the choice through an
 * ExitListener. newInstance stores the texts and the hide flag in fields, and onCreateView copies
 * them into the views. ExitButtonListener forwards clicks to listener, which is not assigned here,
 * so the caller must set it before a button is pressed.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import shtv.shadeed.Player8kPrime.R;

public class ExitDialogFragment
        extends DialogFragment {
    public String title;
    public String description;
    public TextView quitLabel;
    public TextView descriptionLabel;
    public Button exitButton;
    public Button playNextButton;
    /**
     * When true, only Exit is shown and takes focus; otherwise Play Next takes the initial focus.
     */
    public boolean hidePlayNext = false;
    public ExitListener listener;

    /**
     * These values are read only in onCreateView(), so they must be set before the view is created.
     */
    public static ExitDialogFragment newInstance(
            String title,
            String description,
            boolean hidePlayNext) {
        ExitDialogFragment fragment = new ExitDialogFragment();
        fragment.title = title;
        fragment.description = description;
        fragment.hidePlayNext = hidePlayNext;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_exit,
                container,
                false);
        quitLabel = v.findViewById(R.id.txt_quit);
        descriptionLabel = v.findViewById(R.id.txt_description);
        quitLabel.setText(title);
        descriptionLabel.setText(description);
        exitButton = v.findViewById(R.id.btn_ok);
        // btn_cancel serves as Play Next and btn_ok as Exit.
        playNextButton = v.findViewById(R.id.btn_cancel);
        exitButton.setText("Exit");
        playNextButton.setText("Play Next");
        // Only the title is upper-cased; the description keeps its case.
        quitLabel.setAllCaps(true);

        if (hidePlayNext) {
            playNextButton.setVisibility(View.GONE);
            exitButton.requestFocus();
        } else {
            playNextButton.requestFocus();
        }

        playNextButton.setOnClickListener(new ExitButtonListener(this, 0));

        exitButton.setOnClickListener(new ExitButtonListener(this, 1));
        return v;
    }

}
