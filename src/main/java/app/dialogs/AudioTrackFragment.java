/*
 * Shows a titled vertical list in a no-title dialog over the player screen, with the row at
 * selectedIndex preselected, scrolled to and focused. The caller fills context, options and
 * selectedIndex before the dialog builds its view. onCreateView reads them once, so changes made
 * afterwards do not reach the list.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OptionListAdapter;

import java.util.ArrayList;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.PlayerActivity;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.WordModels;

/**
 * Lists options and reports the picked position through CallbackDispatcher mode 7.
 */
public class AudioTrackFragment extends DialogFragment {

    public WordModels words = new WordModels();
    /**
     * Used to load the translated words, so it must be set before the view is created.
     */
    public PlayerActivity context;
    public TextView headerText;
    public RecyclerView groupList;
    public int selectedIndex = 0;
    public PositionListener host;
    public OptionListAdapter adapter;
    /**
     * Handed directly to the adapter; row positions in the list are indexes into this list.
     */
    public ArrayList options;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_audio_track, container,false);
        // The words are loaded here rather than in onCreate, so the header reads the set current
        // when the view is built.
        words = ApiHelper.getWordModels(context);
        headerText = v.findViewById(R.id.txt_header);
        groupList = v.findViewById(R.id.recyclerGroups);

        headerText.setText(words.getResolution());

        // The dispatcher carries this fragment, so a pick can be reported back with the fragment's
        // state.
        adapter = new OptionListAdapter(options,selectedIndex,new CallbackDispatcher(7, this));
        groupList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        groupList.setAdapter(adapter);
        // The list scrolls first so that the preselected row exists on screen before the list
        // takes focus.
        groupList.scrollToPosition(selectedIndex);
        groupList.requestFocus();
        return v;
    }
}
