package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatButton;

import shtv.shadeed.tiviapps.base.view.LiveHorizontalGridView;

/**
 * Shared field set for the movie detail screen; the concrete subclass owns the dirty mask and the
 * id map.
 */
public abstract class MovieDetailBindingBase extends androidx.databinding.ViewDataBinding {

   public final View scrimView;
   public final TextView actor;
   public final AppCompatButton btnPlay;
   public final AppCompatButton btnTrailer;

   public final ImageButton btnBack;
   public final TextView cast_title;
   public final TextView description;
   public final TextView director;
   public final TextView genre;
   public final ImageView imBackground;

   public final ImageView imCertificate;

   public final ImageView imClock;
   public final ImageView imGradient;
   public final LinearLayout layGenre;

   public final ImageView imLogo;
   public final LiveHorizontalGridView recyclerCast;
   public final ScrollView scrollDescription;

   public final ViewSwitcher progressSwitcher;

   public final TextView tvAge;
   public final TextView tvCodec;

   public final TextView tvDuration;
   public final TextView tvRating;
   public final TextView tvRelease;
   public final TextView tvTitle;

   public static final int DEFAULT_INDEX = 0;

   /**
    * Constructor parameter names differ from field names: tvRate goes to tvRating,
    * tvDurationCountSeason to tvDuration, view2 to scrimView and recyclerViewCast to tvCast, which
    * is a TextView rather than a list.
    */
   public MovieDetailBindingBase(View view, TextView tvRate, ImageButton btnBack, ImageView imageLogo, AppCompatButton btnPlay, AppCompatButton btnTrailer, TextView title, TextView tvRelease, TextView tvDurationCountSeason, TextView tvCodec, ImageView imBackground, ImageView imGradientVertical, ImageView imCertificate, ImageView imClock, LinearLayout layGenre, TextView tvAge, View view2, LiveHorizontalGridView recyclerviewCast, ScrollView scrollview, TextView description, TextView genre, TextView actor, TextView director, TextView castTitle, TextView recyclerViewCast, ViewSwitcher progressBar) {
      // Passes no component and zero as the third argument, and every view arrives already
      // resolved.
      super(null, view, 0);
      this.tvRating = tvRate;
      this.btnBack = btnBack;
      this.imLogo = imageLogo;
      this.btnPlay = btnPlay;
      this.btnTrailer = btnTrailer;
      this.tvTitle = title;
      this.tvRelease = tvRelease;
      this.tvDuration = tvDurationCountSeason;
      this.tvCodec = tvCodec;
      this.imBackground = imBackground;
      this.imGradient = imGradientVertical;
      this.imCertificate = imCertificate;
      this.imClock = imClock;
      this.layGenre = layGenre;
      this.tvAge = tvAge;
      this.scrimView = view2;
      this.recyclerCast = recyclerviewCast;
      this.scrollDescription = scrollview;
      this.description = description;
      this.genre = genre;
      this.actor = actor;
      this.director = director;
      this.cast_title = castTitle;
      this.tvCast = recyclerViewCast;
      this.progressSwitcher = progressBar;
   }

   /**
    * Declared after the constructor but still final, so the constructor must assign it exactly
    * once like the other fields.
    */
   public final TextView tvCast;
}
