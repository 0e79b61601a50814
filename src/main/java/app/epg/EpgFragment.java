package app.epg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.BaseFragment;

/**
 * EPG page of the current live channel, shown in the live screen's childFrameLayout (arguments
 * tag "epg" and name, the channel name). While it is shown it takes the keys; BACK pops it.
 */
public class EpgFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_epg, container, false);
        TextView title = root.findViewById(R.id.txt_channel_name);
        if (getArguments() != null) {
            title.setText(getArguments().getString("name"));
        }
        return root;
    }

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
