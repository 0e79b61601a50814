/*
 * Lets the user pick one option from a list titled by the caller and applies it only on OK. Picks
 * in the list update selectedIndex through CallbackDispatcher mode 2. OK passes that index to
 * launcher.applyChange and closes the dialog, while cancel closes without applying anything. The
 * caller sets context, options, selectedIndex, title and launcher before showing the dialog.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OptionListAdapter;
import app.settings.SettingsChangeListener;

import java.util.ArrayList;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.WordModels;

public class ExternalPlayerFragment extends DialogFragment {

    public WordModels words = new WordModels();
    public Context context;
    public TextView headerText;
    public RecyclerView optionList;
    public Button okButton,cancelButton;
    /**
     * This starts as the preselected row, is updated by picks in the list, and is read when OK is
     * pressed.
     */
    public int selectedIndex = 0;
    /**
     * Receives the chosen index only when OK is pressed.
     */
    public SettingsChangeListener launcher;
    public OptionListAdapter adapter;
    public ArrayList options;
    /**
     * Shown as-is as the header, unlike the other labels, which come from the translated words.
     */
    public String title;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_external_player, container,false);
        // Requires context to be set before the view is built.
        words = ApiHelper.getWordModels(context);
        okButton = v.findViewById(R.id.btn_ok);
        cancelButton = v.findViewById(R.id.btn_cancel);
        headerText = v.findViewById(R.id.txt_header);
        optionList = v.findViewById(R.id.recyclerGroups);

        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        headerText.setText(title);

        // The selection made in the list is tracked through CallbackDispatcher mode 2.
        adapter = new OptionListAdapter(options,selectedIndex,new CallbackDispatcher(2, this));
        optionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        optionList.setAdapter(adapter);
        // This uses smoothScrollToPosition rather than the scrollToPosition that the other lists use.
        optionList.smoothScrollToPosition(selectedIndex);
        optionList.requestFocus();
        // Kind 0 applies and closes, while kind 1 closes only.
        okButton.setOnClickListener(new ExternalPlayerClickListener(this,0));
        cancelButton.setOnClickListener(new ExternalPlayerClickListener(this,1));
        return v;
    }
}
