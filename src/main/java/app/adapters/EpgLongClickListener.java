/*
 * Long-pressing a MovieCreditAdapter row calls the adapter's selectedValue, cast to
 * CatchupChannelCallback, with the bound channel, its position, FALSE and TRUE; returning true
 * consumes the long press.
 */
package app.adapters;

import android.view.View;

import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.pages.catchup.CatchupChannelCallback;

public final class EpgLongClickListener implements View.OnLongClickListener {
   public final EPGChannel channel;
   public final MovieCreditAdapter adapter;
   public final int position;

   public EpgLongClickListener(MovieCreditAdapter adapter, EPGChannel channel, int position) {
      this.adapter = adapter;
      this.channel = channel;
      this.position = position;
   }

   @Override
   public final boolean onLongClick(View view) {
      ((CatchupChannelCallback) this.adapter.selectedValue).invoke(this.channel, this.position, Boolean.FALSE, Boolean.TRUE);
      return true;
   }
}
