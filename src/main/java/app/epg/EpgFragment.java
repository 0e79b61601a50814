/*
 * Builds the programme list once, in onCreateView. It sets up an EpgAdapter and, if arguments are
 * present, shows the channel name and asks the panel for the stream's full programme table. The
 * reply arrives on the main thread through ApiCallback kind 8; programmes that have already ended
 * are dropped, and the rest fill the adapter. The remaining BaseFragment hooks do nothing here.
 */
package app.epg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EpgAdapter;
import app.api.ApiClient;
import app.callbacks.ApiCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.models.CatchUpEpgResponse;

/**
 * EPG page of the current live channel, shown in the live screen's childFrameLayout (arguments
 * tag "epg", name, the channel name, and stream_id): the channel's programmes from the one now
 * playing on, in the live panel's EPG rows. While it is shown it takes the keys; BACK pops it.
 */
public class EpgFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_epg, container, false);
        TextView title = root.findViewById(R.id.txt_channel_name);
        RecyclerView programList = root.findViewById(R.id.recycler_programs);
        EpgAdapter programAdapter = new EpgAdapter(1);
        programAdapter.context = getContext();
        programList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        programList.setAdapter(programAdapter);
        // Without arguments no request is made and the list stays empty.
        if (getArguments() != null) {
            title.setText(getArguments().getString("name"));
            ApiClient.getService(helper.getServerUrl()).getCatchupEpg(helper.getUsername(), helper.getPassword(), getArguments().getString("stream_id")).enqueue(new ApiCallback(8, (Function1<CatchUpEpgResponse, Unit>) body -> {
                // A failed request gives null here, which leaves the list empty.
                if (body != null) {
                    // stop_timestamp is in seconds, so it is scaled to milliseconds before the
                    // comparison: a stop of 100 becomes 100000 ms, and the programme is removed
                    // once the clock reaches that.
                    body.getEpg_listings().removeIf(epg -> epg.getStop_timestamp() * 1000L <= System.currentTimeMillis());
                    programAdapter.epgList = body.getEpg_listings();
                    programAdapter.notifyDataSetChanged();
                }
                return Unit.INSTANCE;
            }));
        }
        return root;
    }

    /**
     * Nothing is loaded or refreshed here; the request in onCreateView is the page's only load.
     */
    @Override
    public final void loadContent() {
    }

    @Override
    public final void refreshContent() {
    }

    @Override
    public final boolean isItemSelected() {
        return false;
    }

    @Override
    public final boolean handleBackPressed() {
        return true;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        return false;
    }
}
