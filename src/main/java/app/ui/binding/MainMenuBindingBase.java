/*
 * Holds the main menu's views as final public fields: the six menu entry layouts with their
 * labels, the clock, the username and expiry text views and four icon images. A subclass supplies
 * every view through the single constructor. That constructor registers the root with
 * ViewDataBinding, passing no binding component and zero observed fields, and stores each argument
 * in its field. Nothing here reads or changes the views afterwards; callers use the fields
 * directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

/**
 * Abstract, so only a subclass that implements executeBindings() and hasPendingBindings() can be
 * created.
 */
public abstract class MainMenuBindingBase extends androidx.databinding.ViewDataBinding {

   public final ImageView imAccount;
   public final ImageView imExit;
   public final ImageView imReload;
   public final ImageView imSearch;
   public final LinearLayout layCatchUp;

   public final LinearLayout layLive;
   public final LinearLayout layPlaylists;
   public final LinearLayout laySeries;

   public final LinearLayout laySettings;
   public final LinearLayout layVod;
   public final TextClock clock;
   public final TextView tvExpiredDate;
   public final TextView tvExpiredLabel;

   public final TextView tvUsername;
   public final TextView tvUsernameLabel;
   public final TextView txtCatchUp;

   public final TextView txtLive;
   public final TextView txtPlaylists;
   public final TextView txtSeries;

   public final TextView txtSettings;

   public final TextView txtVod;

   public static final int DEFAULT_INDEX = 0;

   /**
    * The menu labels are stored as the txt
    * fields; tvExpiredLabel and tvUsernameLabel hold the captions, while tvExpiredDate and
    * tvUsername hold the values.
    */
   public MainMenuBindingBase(View view, ImageView imAccount, ImageView imExit, ImageView imReload, ImageView imSearch, TextView tvExpiredLabel, TextView tvUsernameLabel, LinearLayout layCatchUp, LinearLayout layLive, LinearLayout layPlaylists, LinearLayout laySeries, LinearLayout laySettings, LinearLayout layVod, TextClock clock, TextView tvExpiredDate, TextView tvUsername, TextView txtCatchUp, TextView txtLive, TextView txtPlaylists, TextView txtSeries, TextView txtSettings, TextView txtVod) {
      // The 0 tells ViewDataBinding there are no observable local fields to track for this
      // binding.
      super(null, view, 0);
      // Assignments follow the parameter order, not the field order; each final field must be set
      // exactly once here or the class does not compile.
      this.imAccount = imAccount;
      this.imExit = imExit;
      this.imReload = imReload;
      this.imSearch = imSearch;
      this.tvExpiredLabel = tvExpiredLabel;
      this.tvUsernameLabel = tvUsernameLabel;
      this.layCatchUp = layCatchUp;
      this.layLive = layLive;
      this.layPlaylists = layPlaylists;
      this.laySeries = laySeries;
      this.laySettings = laySettings;
      this.layVod = layVod;
      this.clock = clock;
      this.tvExpiredDate = tvExpiredDate;
      this.tvUsername = tvUsername;
      this.txtCatchUp = txtCatchUp;
      this.txtLive = txtLive;
      this.txtPlaylists = txtPlaylists;
      this.txtSeries = txtSeries;
      this.txtSettings = txtSettings;
      this.txtVod = txtVod;
   }
}
