package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MovieCreditAdapter;
import app.livetv.ChannelSelectHandler;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.pages.catchup.CatchupChannelCallback;

/**
 * Channel search dialog of live TV: a search field over the channels of one category. Typing
 * filters the list (SearchTextWatcher kind 0); a picked channel goes to listener
 * (CatchupChannelCallback kind 1, which asks the PIN for locked channels).
 */
public class ChannelListFragment extends DialogFragment {
    public Context context;
    public CategoryModel category;
    public boolean directMode;
    /**
     * The category position the dialog was opened on (2 = all channels, 4 = locked ones).
     */
    public int position;
    public ChannelSelectHandler listener;
    public AppSettings parentalSettings;
    public int selectedIndex = 0;
    public RecyclerView channelList;
    public View headerView;
    public MovieCreditAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        parentalSettings = new AppSettings(context, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_channel_list, container, false);
        EditText searchField = root.findViewById(R.id.et_search);
        headerView = searchField;
        channelList = root.findViewById(R.id.recycler_channel);
        adapter = new MovieCreditAdapter(context, AppSettings.getInstance(context).queryCategory(category, "", directMode, false, false).findAll(), 0, new CatchupChannelCallback(1, this));
        channelList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        channelList.setAdapter(adapter);
        searchField.addTextChangedListener(new SearchTextWatcher(0, this));
        getDialog().setOnKeyListener(new NavigationKeyListener(this, 7));
        channelList.requestFocus();
        return root;
    }

    /**
     * Shows the channels of the category whose name contains text.
     */
    public final void filter(String text) {
        selectedIndex = 0;
        adapter.setItemsWithSelection(0, AppSettings.getInstance(context).queryCategory(category, text.toLowerCase(), directMode, false, false).findAll());
    }
}
