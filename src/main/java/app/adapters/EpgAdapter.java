/*
 * Backs two kinds of list, chosen by type: type 0 shows LabeledCount labels that forward clicks,
 * and any other type shows catch-up programme rows with a title and a start–stop time. The untyped
 * public fields are filled by the creating code and mean different things per type. For type 0,
 * context holds the ArrayList of entries and epgList the ActionDispatcher that ItemClickListener
 * kind 0 calls. Otherwise, context is the Context and epgList the List of CatchUpEpg.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.LabeledCount;
import shtv.shadeed.tiviapps.models.CatchUpEpg;
import utils.CollectionUtils;
import util.TextUtils2;

public final class EpgAdapter extends Adapter {
   public Object context;
   public Object epgList;
   public final int type;

   /**
    * Only type is set here; the caller must assign context and epgList before the list is shown.
    */
   public EpgAdapter(final int type) {
      this.type = type;
   }

   @Override
   public final int getItemCount() {
      // Type 0 casts context without a null check, so the entry list must be set before the
      // adapter is attached; the other type treats a null list as empty.
      switch (type) {
         case 0: {
            return ((ArrayList) context).size();
         }
         default: {
            final List list = (List) epgList;
            return (list == null) ? 0 : list.size();
         }
      }
   }

   @Override
   public final void onBindViewHolder(final ViewHolder holder, final int position) {
      switch (this.type) {
         case 0: {
            final TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.titleView.setText(((LabeledCount) ((ArrayList) this.context).get(position)).label);
            textViewHolder.itemView.setOnClickListener(new ItemClickListener(this, position, 0));
            return;
         }
         default: {
            final TwoTextHolder twoTextHolder = (TwoTextHolder) holder;
            final Context context = (Context) this.context;
            final CatchUpEpg catchUpEpg = (CatchUpEpg) ((List) this.epgList).get(position);
            final TextView nameText = twoTextHolder.nameText;
            final TextView timeText = twoTextHolder.timeText;
            nameText.setText(CollectionUtils.decodeEpgText(catchUpEpg.getTitle()));
            try {
               // Timestamps are in seconds and are multiplied by 1000 for formatTime, so a start
               // of 3600 becomes 3600000 ms; any exception from formatting is swallowed and the
               // title is still shown.
               timeText.setText(CollectionUtils.formatTime(catchUpEpg.getStart_timestamp() * 1000L, context) + " ~ " + CollectionUtils.formatTime(catchUpEpg.getStop_timestamp() * 1000L, context));
            }
            catch (Exception ex) {}
            // The first programme is shown in the primary colour and asks for focus; the other
            // rows reset to white because holders are recycled.
            if (position == 0) {
               nameText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
               timeText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
               twoTextHolder.itemView.requestFocus();
            }
            else {
               nameText.setTextColor(context.getResources().getColor(R.color.white));
               timeText.setTextColor(context.getResources().getColor(R.color.white));
            }
            return;
         }
      }
   }

   @Override
   public final ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
      switch (type) {
         case 0: {
            final View view = TextUtils2.inflate(viewGroup, R.layout.item_connect, viewGroup, false);
            final TextViewHolder textViewHolder = new TextViewHolder(view);
            textViewHolder.titleView = (TextView) view.findViewById(R.id.txt_name);
            return textViewHolder;
         }
         default: {
            final View view = TextUtils2.inflate(viewGroup, R.layout.item_epg, viewGroup, false);
            final TwoTextHolder twoTextHolder = new TwoTextHolder(view);
            // The time view is stored as the timeText and the name view as the nameText, and the bind
            // code depends on this pairing.
            twoTextHolder.timeText = (TextView) view.findViewById(R.id.txt_time);
            twoTextHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
            return twoTextHolder;
         }
      }
   }
}
