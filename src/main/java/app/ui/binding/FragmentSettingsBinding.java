package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import shtv.shadeed.Player8kPrime.R;

/**
 * Binding of fragment_settings: the page title, version and device lines, the two (always hidden)
 * buttons and the tile grid.
 */
public final class FragmentSettingsBinding extends androidx.databinding.ViewDataBinding {

    public final TextView titleText;
    public final TextView versionText;
    public final TextView infoText;
    public final Button payButton;
    public final Button secondaryButton;
    public final RecyclerView recyclerView;

    public FragmentSettingsBinding(View view) {
        // There is no binding component and there are no variables. The views are looked up by id
        // once, and no binding ever runs.
        super(null, view, 0);
        this.titleText = view.findViewById(R.id.txt_settings_title);
        this.versionText = view.findViewById(R.id.txt_version);
        this.infoText = view.findViewById(R.id.txt_settings_info);
        this.payButton = view.findViewById(R.id.btn_pay);
        this.secondaryButton = view.findViewById(R.id.btn_secondary);
        this.recyclerView = view.findViewById(R.id.recycler_settings);
        // Stores this binding as the root view's tag, where the data binding library looks it up.
        setRootTag(view);
    }

    /**
     * Nothing to bind: every view is set by the screen's own code.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
