package app.dialogs;

import android.content.Context;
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
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.WordModels;

/**
 * Lists subtitle or audio tracks and reports the choice through CallbackDispatcher mode 9.
 */
public class TrackSelectionFragment extends DialogFragment {

    public WordModels words = new WordModels();
    public Context context;
    public TextView headerText;
    public RecyclerView trackList;
    public int selectedIndex = 0;
    public SelectionListener listener;
    public OptionListAdapter adapter;
    public ArrayList tracks;
    public boolean isSubtitle = true;

    /**
     * The arguments are kept only in fields and are not put into a Bundle, so a recreated fragment
     * comes back with default values and closes (onCreate).
     */
    public static TrackSelectionFragment newInstance(Context context,ArrayList tracks,int initialIndex,boolean isSubtitle,SelectionListener listener){
        TrackSelectionFragment f = new TrackSelectionFragment();
        f.context = context;
        f.tracks = tracks;
        f.selectedIndex = initialIndex;
        f.listener = listener;
        f.isSubtitle = isSubtitle;
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Recreated by the system, it has no tracks and no listener to report a choice to.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subtitle_track, container,false);
        words = ApiHelper.getWordModels(context);
        headerText = v.findViewById(R.id.txt_header);
        trackList = v.findViewById(R.id.recyclerGroups);

        // isSubtitle chooses only the header; the same list and handler are used either way.
        headerText.setText(isSubtitle?words.getSubtitle():words.getAudio_track());

        adapter = new OptionListAdapter(tracks,selectedIndex,new CallbackDispatcher(9, this));
        trackList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        trackList.setAdapter(adapter);
        // Scrolls to the current track before focus is requested.
        trackList.scrollToPosition(selectedIndex);
        trackList.requestFocus();

        return v;
    }
}
