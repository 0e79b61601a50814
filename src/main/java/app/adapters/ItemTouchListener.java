/*
 * Gives touch feedback on MultiTypeAdapter tiles and turns a finished tap into a selection. kind
 * picks the holder and model: 0 is a live channel, where the whole item view reacts; 1 is a series
 * and any other value a movie, where only the logo view reacts. A cancelled gesture shrinks the
 * view to 95% and restores the normal background. A press restores full size and the selected
 * look. A release does the same and then passes the model and position to the ResultClickHandler
 * that MultiTypeAdapter keeps in checkedStates.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import io.realm.RealmModel;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import search.ResultClickHandler;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;

public final class ItemTouchListener implements View.OnTouchListener {
    public final int kind;
   public final Adapter adapter;
   public final ViewHolder holder;
   public final RealmModel item;
   public final int position;

   public ItemTouchListener(Adapter adapter, ViewHolder holder, RealmModel item, int position, int kind
   ) {
       this.kind = kind;
      this.adapter = adapter;
      this.holder = holder;
      this.item = item;
      this.position = position;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      switch (this.kind) {
         case 0: {
            MultiTypeAdapter multiAdapter = (MultiTypeAdapter) this.adapter;
            ChannelViewHolder channelHolder = (ChannelViewHolder) this.holder;
            TextView nameView = channelHolder.nameView;
            View itemView = channelHolder.itemView;
            EPGChannel channel = (EPGChannel) this.item;
            // The action codes are MotionEvent constants: 3 is ACTION_CANCEL, 0 is ACTION_DOWN and
            // 1 is ACTION_UP. Moves and other actions change nothing and return false.
            int action = event.getAction();
            boolean handled = false;
            if (action == 3) {
               itemView.setScaleX(0.95F);
               itemView.setScaleY(0.95F);
               // The name text is deselected on cancel and selected on press or release, which
               // keeps its selected state in step with the tile's look.
               nameView.setSelected(false);
               itemView.setBackgroundResource(R.drawable.video_selector_colored);
            }

            // Only the press returns true, which consumes it before the view's own onTouchEvent;
            // it is the release that hands the item to ResultClickHandler.
            if (event.getAction() == 0) {
               itemView.setScaleX(1.0F);
               itemView.setScaleY(1.0F);
               nameView.setSelected(true);
               itemView.setBackgroundResource(R.drawable.video_colored_selected_bg);
               handled = true;
            } else if (event.getAction() == 1) {
               itemView.setScaleX(1.0F);
               itemView.setScaleY(1.0F);
               nameView.setSelected(true);
               itemView.setBackgroundResource(R.drawable.video_colored_selected_bg);
               ((ResultClickHandler) multiAdapter.checkedStates).invoke(channel, this.position, Boolean.TRUE);
            }
            return handled;
         }
         case 1: {
            MultiTypeAdapter multiAdapter = (MultiTypeAdapter) this.adapter;
            SeriesViewHolder seriesHolder = (SeriesViewHolder) this.holder;
            TextView nameView = seriesHolder.nameView;
            View logoView = seriesHolder.logoView;
            SeriesModel series = (SeriesModel) this.item;
            int action = event.getAction();
            boolean handled = false;
            // Series and movie tiles scale and restyle only the logo, using the plain video
            // backgrounds instead of the coloured ones that channels use.
            if (action == 3) {
               logoView.setScaleX(0.95F);
               logoView.setScaleY(0.95F);
               nameView.setSelected(false);
               logoView.setBackgroundResource(R.drawable.video_bg);
            }

            if (event.getAction() == 0) {
               logoView.setScaleX(1.0F);
               logoView.setScaleY(1.0F);
               nameView.setSelected(true);
               logoView.setBackgroundResource(R.drawable.video_selected_bg);
               handled = true;
            } else if (event.getAction() == 1) {
               logoView.setScaleX(1.0F);
               logoView.setScaleY(1.0F);
               nameView.setSelected(true);
               logoView.setBackgroundResource(R.drawable.video_selected_bg);
               ((ResultClickHandler) multiAdapter.checkedStates).invoke(series, this.position, Boolean.TRUE);
            }
            return handled;
         }
         default: {
            MultiTypeAdapter multiAdapter = (MultiTypeAdapter) this.adapter;
            ChannelHolder movieHolder = (ChannelHolder) this.holder;
            TextView nameText = movieHolder.nameText;
            View logoImage = movieHolder.logoImage;
            MovieModel movie = (MovieModel) this.item;
            int action = event.getAction();
            boolean handled = false;
            if (action == 3) {
               logoImage.setScaleX(0.95F);
               logoImage.setScaleY(0.95F);
               nameText.setSelected(false);
               logoImage.setBackgroundResource(R.drawable.video_bg);
            }

            if (event.getAction() == 0) {
               logoImage.setScaleX(1.0F);
               logoImage.setScaleY(1.0F);
               nameText.setSelected(true);
               logoImage.setBackgroundResource(R.drawable.video_selected_bg);
               handled = true;
            } else if (event.getAction() == 1) {
               logoImage.setScaleX(1.0F);
               logoImage.setScaleY(1.0F);
               nameText.setSelected(true);
               logoImage.setBackgroundResource(R.drawable.video_selected_bg);
               ((ResultClickHandler) multiAdapter.checkedStates).invoke(movie, this.position, Boolean.TRUE);
            }
            return handled;
         }
      }
   }
}
