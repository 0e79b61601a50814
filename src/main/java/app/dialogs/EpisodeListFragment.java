/*
 * Shows a horizontal strip of episodes over the series player, with a close button and a see all
 * text. The caller sets episodes, startIndex, focusIndex and parentPlayer before showing it.
 * onCreateView hands the first three to an EpisodeAdapter2, whose row events go through
 * CallbackDispatcher mode 1. TouchHighlightListener highlights the close button and the see all
 * text while they are pressed and acts on release. Remote keys go through NavigationKeyListener
 * mode 2.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EpisodeAdapter2;

import java.util.List;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.WordModels;
import shtv.shadeed.tiviapps.pages.series.PlayerCallbacks;

public class EpisodeListFragment extends DialogFragment {
    /**
     * Read on a see all release to reach the series player activity, which is then released and
     * finished.
     */
    public PlayerCallbacks parentPlayer;
    public EpisodeAdapter2 adapter;
    public TextView headerText;
    public TextView seeAllText;
    public ImageButton closeButton;
    public RecyclerView episodeList;
    public List episodes;
    /**
     * Passed to the adapter as its seasonIndex.
     */
    public int startIndex;
    /**
     * Used both as the adapter's selected row and as the scroll target.
     */
    public int focusIndex;
    public WordModels words = new WordModels();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_episode, container,false);
        words = ApiHelper.getWordModels(getContext());
        headerText = v.findViewById(R.id.str_episodes);
        seeAllText = v.findViewById(R.id.txt_see_all);
        closeButton = v.findViewById(R.id.btn_close);
        episodeList = v.findViewById(R.id.recycler_episodes);

        headerText.setText(words.getStr_more_episodes());
        seeAllText.setText(words.getSee_all());

        closeButton.setOnTouchListener(new TouchHighlightListener(0,this));

        seeAllText.setOnTouchListener(new TouchHighlightListener(1,this));

        Context context = getContext();
        CallbackDispatcher handler = new CallbackDispatcher(1, this);
        EpisodeAdapter2 episodeAdapter = new EpisodeAdapter2(1);
        episodeAdapter.context = context;
        episodeAdapter.episodes = episodes;
        // All adapter fields are set before setAdapter, so the first bind already sees them.
        episodeAdapter.seasonIndex = startIndex;
        episodeAdapter.selectedPosition = focusIndex;
        episodeAdapter.rowListener = handler;
        adapter = episodeAdapter;
        episodeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        episodeList.setAdapter(adapter);
        episodeList.scrollToPosition(focusIndex);
        episodeList.requestFocus();
        // The dialog already exists by the time onCreateView runs, so requireDialog succeeds here.
        requireDialog().setOnKeyListener(new NavigationKeyListener(this,2));
        return v;

    }
}
