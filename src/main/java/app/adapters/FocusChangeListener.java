/*
 * Reports a list row's gain of focus to the callback held by its adapter, passing the row position
 * and Boolean.FALSE; losing focus does nothing. The kind field picks how owner is cast: kind 0
 * treats it as a PortalAdapter and passes a null item, and any other kind treats it as a
 * MovieCreditAdapter.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import java.util.List;

import shtv.shadeed.tiviapps.base.LabeledCount;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;

    @Override
    public final void onFocusChange(View itemView, boolean hasFocus) {
        switch (kind) {
            case 0: {
                PortalAdapter adapter = (PortalAdapter) owner;
                if (hasFocus) {
                    adapter.listener.invoke(null, position, Boolean.FALSE);
                    break;
                }
                break;
            }
            default: {
                MovieCreditAdapter adapter = (MovieCreditAdapter) owner;
                if (hasFocus) {
                    ((ActionDispatcher) adapter.extra).invoke(((List<LabeledCount>) adapter.items).get(position), position, Boolean.FALSE);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Position is fixed when the adapter binds the row, so the listener reports the index the row
     * had at that bind.
     */
    public FocusChangeListener(RecyclerView.Adapter owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }
}
