/*
 * Shows the available languages as a single-choice list and hands its buttons to
 * LanguageClickListener. If no list was supplied, it loads the app-info languages and preselects
 * the one whose code matches the saved language_code. The adapter starts on selectedIndex and
 * reports picks through a CallbackDispatcher tagged 5; OK applies whatever selectedIndex holds at
 * that moment.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapters.OptionListAdapter;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.LanguageModel;
import shtv.shadeed.tiviapps.models.WordModels;

/**
 * Single-choice language list, shown by the settings page in its child fragment manager. context
 * must be set before the view is built.
 */
public class LanguageDialog extends androidx.fragment.app.DialogFragment {
    public RecyclerView recyclerView;
    public Button okButton;
    public TextView headerText;
    public Button cancelButton;
    public WordModels words = new WordModels();
    public List languages;
    /**
     * The row to start on and the row OK applies; it stays at its current value, 0 by default,
     * when no saved code matches.
     */
    public int selectedIndex = 0;
    public OptionListAdapter listAdapter;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_external_player, container, false);

        words = ApiHelper.getWordModels(context);
        // Opened without a list: the languages the app panel offers, starting on the saved one.
        if (languages == null) {
            AppSettings settings = new AppSettings(context, 0);
            languages = settings.getAppInfo().getLanguages();
            // The saved code is read from language_code without the key suffix used by other
            // settings.
            String code = ((SharedPreferences) settings.preferences).getString("language_code", "");
            // The loop tolerates a null list, and when several entries share the code, the last
            // one wins.
            for (int i = 0; languages != null && i < languages.size(); i++) {
                if (((LanguageModel) languages.get(i)).getCode().equals(code)) {
                    selectedIndex = i;
                }
            }
        }

        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        headerText = view.findViewById(R.id.txt_header);
        recyclerView = view.findViewById(R.id.recyclerGroups);



        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        headerText.setText(words.getChange_language());

        // Initialize list adapter with selection listener
        CallbackDispatcher dispatcher = new CallbackDispatcher(5, this);
        // Fields are set directly on the adapter rather than through a constructor; items may
        // still be null if app info had no languages.
        OptionListAdapter adapter = new OptionListAdapter(0);
        adapter.items = languages;
        adapter.selectedPosition = selectedIndex;
        adapter.listener = dispatcher;
        listAdapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(listAdapter);
        // Scrolling brings a preselected row far down the list into view, and focus goes to the
        // list so that remote keys move through the rows straight away.
        recyclerView.scrollToPosition(selectedIndex);
        recyclerView.requestFocus();

        // Ok and cancel button listeners
        okButton.setOnClickListener(new LanguageClickListener(this,0));
        cancelButton.setOnClickListener(new LanguageClickListener(this, 1));
        // Key presses on the dialog go to a NavigationKeyListener tagged 6.
        requireDialog().setOnKeyListener(new NavigationKeyListener(this,6));
        return view;
    }
}
