/*
 * Holds the movie detail screen's views as final public fields: the title, release, duration,
 * codec, age and rating texts; the background, gradient, logo, certificate and clock images; the
 * play, trailer and back buttons; the description, genre and cast views; and the ViewSwitcher
 * found at progress_bar. A subclass passes them all through the single constructor. That
 * constructor registers the root with ViewDataBinding, with no binding component and no observed
 * fields, and then copies each argument into its field.
 */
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
 * Abstract, so only a subclass that supplies executeBindings() and hasPendingBindings() can be
 * instantiated.
 */
public abstract class MovieDetailBindingBase extends androidx.databinding.ViewDataBinding {

   public final View topLayout;
   public final TextView actor;
   public final AppCompatButton btnPlay;
   public final AppCompatButton btnTrailer;

   public final ImageButton btnBack;
   public final TextView castTitle;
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

   public MovieDetailBindingBase(View view, TextView tvRating, ImageButton btnBack, ImageView imLogo, AppCompatButton btnPlay, AppCompatButton btnTrailer, TextView tvTitle, TextView tvRelease, TextView tvDuration, TextView tvCodec, ImageView imBackground, ImageView imGradient, ImageView imCertificate, ImageView imClock, LinearLayout layGenre, TextView tvAge, View topLayout, LiveHorizontalGridView recyclerCast, ScrollView scrollDescription, TextView description, TextView genre, TextView actor, TextView director, TextView castTitle, TextView ratingLabel, ViewSwitcher progressSwitcher) {
      // Zero observable local fields and no binding component, so ViewDataBinding tracks no data
      // changes for this binding.
      super(null, view, 0);
      // Assignments follow parameter order rather than field order; views are only stored here,
      // never read or changed.
      this.tvRating = tvRating;
      this.btnBack = btnBack;
      this.imLogo = imLogo;
      this.btnPlay = btnPlay;
      this.btnTrailer = btnTrailer;
      this.tvTitle = tvTitle;
      this.tvRelease = tvRelease;
      this.tvDuration = tvDuration;
      this.tvCodec = tvCodec;
      this.imBackground = imBackground;
      this.imGradient = imGradient;
      this.imCertificate = imCertificate;
      this.imClock = imClock;
      this.layGenre = layGenre;
      this.tvAge = tvAge;
      this.topLayout = topLayout;
      this.recyclerCast = recyclerCast;
      this.scrollDescription = scrollDescription;
      this.description = description;
      this.genre = genre;
      this.actor = actor;
      this.director = director;
      this.castTitle = castTitle;
      this.ratingLabel = ratingLabel;
      this.progressSwitcher = progressSwitcher;
   }

   /**
    * Receives the lb_rating view from MovieDetailBinding. Its place below the constructor has no
    * effect, because a final field is set in the constructor wherever it is declared.
    */
   public final TextView ratingLabel;
}
