/*
 * Offers connect, edit and delete actions for one portal, whose name is shown at the top, over a
 * blurred image of the activity behind. The three entries are built fresh on every onCreateView as
 * LabeledCount values with count 0. They go to an EpgAdapter in mode 0 together with an
 * ActionDispatcher in mode 3 bound to this fragment. The back image closes the dialog. The caller
 * sets context and portalName beforehand.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EpgAdapter;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.LabeledCount;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.WordModels;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;

public class PortalActionsFragment extends DialogFragment {
    public Context context;
    public RecyclerView recyclerView;
    public ImageButton backButton;
    public ArrayList items;
    /**
     * Shown as-is in the title text.
     */
    public String portalName;
    public WordModels words = new WordModels();
    public BlurView blurView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the view to container when container is non-null; the
        // other dialogs pass false instead.
        View v = inflater.inflate(R.layout.fragment_connect, container);
        words = ApiHelper.getWordModels(context);
        items = new ArrayList();
        // The insertion order fixes the row positions: 0 connect, 1 edit, 2 delete.
        items.add(new LabeledCount(words.getConnect(),0));
        items.add(new LabeledCount(words.getEdit(),0));
        items.add(new LabeledCount(words.getDelete(),0));
        ((TextView) v.findViewById(R.id.txt_portal_name)).setText(portalName);

        recyclerView = v.findViewById(R.id.recycler_view);
        backButton = v.findViewById(R.id.image_back);
        blurView = v.findViewById(R.id.blur_view);

        // Blur the activity content behind the dialog
        View appView = getActivity().getWindow().getDecorView();
        // The blur source is the activity's content root, so the dialog's own views are not
        // blurred into themselves.
        ViewGroup parentView = appView.findViewById(android.R.id.content);
        // Used as the frame clear drawable below.
        Drawable decorBackground = appView.getBackground();
        BlurView blurTarget = blurView;
        // The decor background is drawn behind the blurred content, so transparent areas are not
        // left empty; auto update keeps the blur following changes in the content underneath.
        blurTarget.setupWith(parentView)
                .setFrameClearDrawable(decorBackground)
                .setBlurAlgorithm(new RenderScriptBlur(getContext()))
                .setBlurRadius(20f)
                .setBlurAutoUpdate(true)
                .setHasFixedTransformationMatrix(true);

        ActionDispatcher dispatcher = new ActionDispatcher(3, PortalActionsFragment.this);
        EpgAdapter adapter = new EpgAdapter(0);
        // The adapter's context field takes the item list and its epgList field the dispatcher,
        // under the names as they stand.
        adapter.context = items;
        adapter.epgList = dispatcher;
        recyclerView.setAdapter(adapter);
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Closing from the back image needs no listener class, unlike the other dialogs.
        backButton.setOnClickListener(view -> dismiss());
        return v;
    }
}
