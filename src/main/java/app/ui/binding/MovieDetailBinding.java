/*
 * Binds the movie detail layout: the one-argument constructor fills a 33-slot array from
 * idIndexMap. The private one casts twenty-five slots to their widget types and chains to the
 * public constructor, which hands them unchanged to MovieDetailBindingBase; the binding is then
 * registered on the root view. No rebind is requested and dirtyFlags starts at zero, so
 * hasPendingBindings() is false until a caller sets a bit. executeBindings() clears the bits
 * without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatButton;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.view.LiveHorizontalGridView;

public final class MovieDetailBinding extends MovieDetailBindingBase {

   /**
    * Starts at zero, so hasPendingBindings() reports false until some bit is set.
    */
   public long dirtyFlags;

   public MovieDetailBinding(View view) {
      // 33 slots: the root and idIndexMap's 1 to 32.
      this(view, mapBindings(view, 33, idIndexMap));
   }

   /**
    * Slots 2, 5, 8, 10, 13, 14 and 27 are filled by mapBindings but no field receives them. Each
    * cast throws ClassCastException on a type mismatch; for example, the view at progress_bar
    * (slot 1) must be a ViewSwitcher.
    */
   private MovieDetailBinding(View view, Object[] bindings) {
      // Slots as in idIndexMap.
      this(view, (TextView) bindings[15], (ImageButton) bindings[7], (ImageView) bindings[9], (AppCompatButton) bindings[11], (AppCompatButton) bindings[12], (TextView) bindings[17], (TextView) bindings[18], (TextView) bindings[21], (TextView) bindings[22], (ImageView) bindings[4], (ImageView) bindings[3], (ImageView) bindings[19], (ImageView) bindings[20], (LinearLayout) bindings[26], (TextView) bindings[23], (View) bindings[6], (LiveHorizontalGridView) bindings[32], (ScrollView) bindings[24], (TextView) bindings[25], (TextView) bindings[28], (TextView) bindings[29], (TextView) bindings[30], (TextView) bindings[31], (TextView) bindings[16], (ViewSwitcher) bindings[1]);
      // Stores this binding on the root view so it can be looked up from that view.
      setRootTag(view);
   }

   /**
    * Lets a caller that already holds the views build the binding without the slot array; the
    * arguments go to the base in the same order.
    */
   public MovieDetailBinding(View view, TextView tvRating, ImageButton btnBack, ImageView imLogo, AppCompatButton btnPlay, AppCompatButton btnTrailer, TextView tvTitle, TextView tvRelease, TextView tvDuration, TextView tvCodec, ImageView imBackground, ImageView imGradient, ImageView imCertificate, ImageView imClock, LinearLayout layGenre, TextView tvAge, View topLayout, LiveHorizontalGridView recyclerCast, ScrollView scrollDescription, TextView description, TextView genre, TextView actor, TextView director, TextView castTitle, TextView ratingLabel, ViewSwitcher progressSwitcher) {
      super(view, tvRating, btnBack, imLogo, btnPlay, btnTrailer, tvTitle, tvRelease, tvDuration, tvCodec, imBackground, imGradient, imCertificate, imClock, layGenre, tvAge, topLayout, recyclerCast, scrollDescription, description, genre, actor, director, castTitle, ratingLabel, progressSwitcher);
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         dirtyFlags = 0L;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      // The lock also keeps this 64-bit read from tearing against the write in executeBindings().
      synchronized (this) {
         return dirtyFlags != 0L;
      }
   }

   /**
    * Ids to slot indexes 1 to 32, read back by number in the private constructor; for example,
    * tv_rate at 15 becomes tvRating and lb_rating at 16 becomes ratingLabel.
    */
   public static final SparseIntArray idIndexMap = new SparseIntArray();

   static {
      idIndexMap.put(R.id.progress_bar, 1);
      idIndexMap.put(R.id.guideline_top, 2);
      idIndexMap.put(R.id.im_gradient_vertical, 3);
      idIndexMap.put(R.id.im_background, 4);
      idIndexMap.put(R.id.vertical_guideline_menuview, 5);
      idIndexMap.put(R.id.lay_top, 6);
      idIndexMap.put(R.id.btn_back, 7);
      idIndexMap.put(R.id.horizontal_guideline_recyclerview, 8);
      idIndexMap.put(R.id.image_logo, 9);
      idIndexMap.put(R.id.lay_btn_vod, 10);
      idIndexMap.put(R.id.btn_play, 11);
      idIndexMap.put(R.id.btn_trailer, 12);
      idIndexMap.put(R.id.btn_fav, 13);
      idIndexMap.put(R.id.lay_rate, 14);
      idIndexMap.put(R.id.tv_rate, 15);
      idIndexMap.put(R.id.lb_rating, 16);
      idIndexMap.put(R.id.title, 17);
      idIndexMap.put(R.id.tv_release, 18);
      idIndexMap.put(R.id.im_certificate, 19);
      idIndexMap.put(R.id.im_clock, 20);
      idIndexMap.put(R.id.tv_duration_count_season, 21);
      idIndexMap.put(R.id.tv_codec, 22);
      idIndexMap.put(R.id.tv_age, 23);
      idIndexMap.put(R.id.scrollview_description, 24);
      idIndexMap.put(R.id.description, 25);
      idIndexMap.put(R.id.lay_genre, 26);
      idIndexMap.put(R.id.im_genre, 27);
      idIndexMap.put(R.id.genre, 28);
      idIndexMap.put(R.id.actor, 29);
      idIndexMap.put(R.id.director, 30);
      idIndexMap.put(R.id.cast_title, 31);
      idIndexMap.put(R.id.recyclerview_cast, 32);
   }
}
