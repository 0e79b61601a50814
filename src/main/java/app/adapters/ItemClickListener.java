/*
 * Shared click handler whose kind picks both the adapter class to cast to and which of its fields
 * hold the data and the callback. Each instance captures the position at bind time. On a click it
 * either forwards the item at that position to a dispatcher, toggles a checkbox state, or moves a
 * single selection and then notifies a listener.
 */
package app.adapters;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.CallbackDispatcher;
import kotlin.jvm.functions.Function2;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import shtv.shadeed.tiviapps.base.LabeledCount;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;

public final class ItemClickListener implements View.OnClickListener {
   public final int kind;
   public final Adapter adapter;
   public final int position;

   public ItemClickListener(Adapter adapter, int position, int kind) {
      this.kind = kind;
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            EpgAdapter epgAdapter = (EpgAdapter) this.adapter;
            ActionDispatcher dispatcher = (ActionDispatcher) epgAdapter.epgList;
            ArrayList entries = (ArrayList) epgAdapter.context;
            dispatcher.invoke((LabeledCount) entries.get(this.position), this.position, Boolean.TRUE);
            return;
         }
         case 1: {
            MultiTypeAdapter multiAdapter = (MultiTypeAdapter) this.adapter;
            // For MultiTypeAdapter type 1, checkedStates is the boolean array and dataList is the
            // Function2 listener.
            boolean[] states = (boolean[]) multiAdapter.checkedStates;
            // XOR with true flips the flag, so false becomes true; the row is rebound before the
            // listener gets the position and the new value.
            states[this.position] ^= true;
            multiAdapter.notifyItemChanged(this.position);
            ((Function2) multiAdapter.dataList).invoke(this.position, states[this.position]);
            return;
         }
         case 2: {
            OptionListAdapter optionAdapter = (OptionListAdapter) this.adapter;
            // selectedPosition is written before either notification, so both rebinds see the new
            // selection: the old row loses its highlight and the new one gains it. Clicking the
            // already selected row notifies the same row twice.
            int previous = optionAdapter.selectedPosition;
            int selected = optionAdapter.selectedPosition = this.position;
            optionAdapter.notifyItemChanged(previous);
            optionAdapter.notifyItemChanged(optionAdapter.selectedPosition);
            ((CallbackDispatcher) optionAdapter.listener).invoke(selected, Boolean.TRUE);
            return;
         }
         case 3: {
            // Same selection move as kind 2, but the listener is invoked through its declared type
            // rather than cast to CallbackDispatcher.
            OptionListAdapter optionAdapter = (OptionListAdapter) this.adapter;
            int previous = optionAdapter.selectedPosition;
            int selected = optionAdapter.selectedPosition = this.position;
            optionAdapter.notifyItemChanged(previous);
            optionAdapter.notifyItemChanged(optionAdapter.selectedPosition);
            optionAdapter.listener.invoke(selected, Boolean.TRUE);
            return;
         }
         case 4: {
            // PortalAdapter rows carry AppInfoModel.UrlModel entries, which are passed to its
            // listener together with the position.
            PortalAdapter portalAdapter = (PortalAdapter) this.adapter;
            ActionDispatcher dispatcher = portalAdapter.listener;
            List urls = portalAdapter.items;
            dispatcher.invoke((AppInfoModel.UrlModel) urls.get(this.position), this.position, Boolean.TRUE);
            return;
         }
         case 5: {
            MovieCreditAdapter contentAdapter = (MovieCreditAdapter) this.adapter;
            // MovieCreditAdapter keeps its dispatcher in extra and its LabeledCount entries in
            // items.
            ActionDispatcher dispatcher = (ActionDispatcher) contentAdapter.extra;
            List entries = (List) contentAdapter.items;
            dispatcher.invoke((LabeledCount) entries.get(this.position), this.position, Boolean.TRUE);
            return;
         }
         case 6: {
            OptionListAdapter optionAdapter = (OptionListAdapter) this.adapter;
            int previous = optionAdapter.selectedPosition;
            int selected = optionAdapter.selectedPosition = this.position;
            optionAdapter.notifyItemChanged(previous);
            optionAdapter.notifyItemChanged(optionAdapter.selectedPosition);
            ((CallbackDispatcher) optionAdapter.listener).invoke(selected, Boolean.TRUE);
            return;
         }
      }
   }
}
