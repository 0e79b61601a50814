/*
 * Shows the details screen for one movie and lets the user play it, open its trailer, mark it as a
 * favourite or go back. onCreateView finds the movie through AppSettings from the fragment
 * arguments and wires the buttons and the cast list. Unless the helper is in direct mode, it also
 * requests the full movie info from the server, and the response goes to a SeriesAction; the cast
 * list is filled through updateItems. A main-thread Handler runs the two BackdropSlideshowTask
 * loops, and onDestroy removes them. onKeyEvent moves focus between the back button, the
 * play/trailer/heart row and the cast list.
 */
package app.movies;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.MultiTypeAdapter;
import app.api.ApiClient;
import app.callbacks.ApiCallback;
import app.players.PlayerApp;
import app.ui.binding.MovieDetailBindingBase;
import utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.base.Marker;
import shtv.shadeed.tiviapps.base.PlayerActivity;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.MovieInfoResponse;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;
import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;
import shtv.shadeed.tiviapps.pages.series.DialogClickListener;
import shtv.shadeed.tiviapps.pages.series.PlayerChoiceOkListener;
import shtv.shadeed.tiviapps.pages.series.SeriesAction;

public class MovieInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * This is null before onCreateView and after onDestroyView, and the scroll task checks it to
     * stop.
     */
    public MovieDetailBindingBase binding;
    public String categoryName;
    /**
     * This is the URL the slideshow now shows. The empty start value matches no poster, so the
     * first run shows the first entry of posterUrls.
     */
    public String currentPosterUrl;
    /**
     * This is the local favourite state. It is toggled before the AppSettings update finishes, and
     * updateFavoriteIcon draws it.
     */
    public boolean favorite;
    public MultiTypeAdapter adapter;
    /**
     * Holds the cast entries from updateItems. When it is empty, DPAD_DOWN from the button row is
     * consumed without moving focus.
     */
    public List items;
    public Handler handler;
    /**
     * Starts as the argument value, then onCreateView replaces it with the stream id of the movie
     * it finds.
     */
    public String streamId;
    /**
     * Set on each play click. It comes from the movie's URL in direct mode and is built from the
     * server credentials otherwise.
     */
    public String streamUrl;
    public String tmdbId;
    public MovieModel movie;
    public MovieInfoResponse movieInfo;
    /**
     * These are the backdrop URLs that posterRunnable cycles through. While the list is empty, the
     * task only posts itself again.
     */
    public ArrayList posterUrls;
    public BackdropSlideshowTask posterRunnable;
    public BackdropSlideshowTask scrollRunnable;
    /**
     * Must be a MainActivity, because onPause, onResume, onKeyEvent and the focus and result
     * callbacks all cast it.
     */
    public Marker host;
    public final ActivityResultLauncher<Intent> launcher;

    public MovieInfoFragment() {
        this.tmdbId = "";
        this.categoryName = "";
        this.streamId = "";
        this.streamUrl = "";
        this.favorite = false;
        this.items = new ArrayList();
        // Registration must happen during construction, before the fragment is created.
        this.launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SearchResultCallback(this, 2));
        this.posterUrls = new ArrayList();
        this.currentPosterUrl = "";
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // A fragment the system recreates is built without newInstance: its activity is the host.
        this.host = (Marker) context;
    }

    @Override
    public final void onPause() {
        // Tells the host the info page is no longer shown, and onResume() sets it back. Both cast
        // host to MainActivity.
        super.onPause();
        ((MainActivity) host).setInfoPageActive(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) host).setInfoPageActive(true);
    }

    @Override
    public final boolean onKeyEvent(final KeyEvent keyEvent) {
        // Only key-down events (action 0, ACTION_DOWN) are handled, so each press acts once;
        // key-up returns false.
        if (keyEvent.getAction() == 0) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK: {
                    this.requireActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }

                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (this.binding.btnBack.hasFocus()) {
                        this.binding.btnPlay.requestFocus();
                        return true;
                    }
                    if (this.binding.btnPlay.hasFocus() || this.binding.btnTrailer.hasFocus() ||
                        this.binding.imLogo.hasFocus()) {
                        // With no cast entries the key is still consumed, so focus stays on the
                        // button row.
                        if (this.items.isEmpty()) {
                            return true;
                        }
                        this.binding.recyclerCast.requestFocus();
                        return true;
                    }
                    // The key is consumed so that focus stays inside the cast list.
                    if (this.binding.recyclerCast.hasFocus()) {
                        return true;
                    }
                    return false;
                }

                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (this.binding.recyclerCast.hasFocus()) {
                        this.binding.btnPlay.requestFocus();
                        return true;
                    }
                    if (this.binding.imLogo.hasFocus() || this.binding.btnPlay.hasFocus() ||
                        this.binding.btnTrailer.hasFocus()) {
                        this.binding.btnBack.requestFocus();
                        return true;
                    }
                    return false;
                }

                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // isDataLoaded is true while back or play has focus (FocusStateListener modes
                    // 0 and 1). The break then reaches return true and consumes the key. With
                    // trailer or heart focused the flag is false and the key is returned
                    // unhandled.
                    if (((MainActivity) host).isDataLoaded) break;
                    return false;
                }

                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    return false;
                }
                default: return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void loadContent() {
    }

    @Override
    public final boolean isItemSelected() {
        // Selection is reported by whether the play button accepted focus.
        return binding.btnPlay.requestFocus();
    }

    @Override
    public final void refreshContent() {
        // The localized strings are reloaded first, because the labels below and later dialogs and
        // toasts all read wordModels.
        this.wordModels = ApiHelper.getWordModels(getContext());
        this.updateFavoriteIcon();
        this.binding.tvAge.setText(this.wordModels.getRating());
        this.binding.btnPlay.setText(this.wordModels.getPlay());
        this.binding.btnTrailer.setText(this.wordModels.getTrailer());
        // tvTitle holds the cast heading, and updateItems hides it when there is no cast.
        this.binding.tvTitle.setText(this.wordModels.getCast());
    }

    public final void updateFavoriteIcon() {
        if (this.favorite) {
            this.binding.imLogo.setImageResource(R.drawable.heart_fav_fill);
        } else {
            this.binding.imLogo.setImageResource(R.drawable.heart_fav);
        }
    }

    /**
     * Clears every info field and hides the optional parts. It is called in direct mode, where no
     * movie info is requested.
     */
    public final void resetDetailViews() {
        this.binding.imBackground.setImageResource(R.drawable.movies_backdrop);
        this.binding.imCertificate.setVisibility(8);
        this.binding.description.setText("");
        this.binding.tvRelease.setText("");
        this.binding.layGenre.setVisibility(8);
        this.binding.ratingLabel.setText("");
        this.binding.actor.setText("");
        this.binding.director.setText("");
        this.binding.genre.setText("");
        this.binding.castTitle.setText("");
        this.binding.tvRating.setText("");
        this.binding.tvDuration.setText("");
        this.binding.imGradient.setVisibility(8);
    }

    /**
     * reason is passed on to the OK listener: 1 is used when VLC is missing, 2 when no other external
     * player is found.
     */
    public final void showExternalPlayerDialog(final int reason) {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this.getContext());
        mBuilder.setTitle(this.wordModels.getInstall_external_player());
        final String want_external_player = this.wordModels.getWant_external_player();
        mBuilder.setMessage(want_external_player);
        // Not cancelable, so the dialog closes only through OK or Cancel.
        mBuilder.setCancelable(false);
        final String ok = this.wordModels.getOk();
        final PlayerChoiceOkListener okListener = new PlayerChoiceOkListener(this, reason, 1);
        mBuilder.setPositiveButton(ok, okListener);
        final String cancel = this.wordModels.getCancel();
        final DialogClickListener cancelListener = new DialogClickListener(1);
        mBuilder.setNegativeButton(cancel, cancelListener);
        mBuilder.create().show();
    }

    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.btn_play) {
            int externalPlayer = 0;
            try {
                // Any failure while reading the preference leaves 0, which selects the in-app
                // player below.
                externalPlayer = ((SharedPreferences) this.helper.preferences).getInt("external_player", 0);
            } catch (final Exception ex) {
            }
            // The URL is built before the player is chosen, so every branch plays the same
            // address.
            if (this.helper.isDirectMode()) {
                this.streamUrl = this.movie.getUrl();
            } else {
                this.streamUrl = ApiHelper.buildMovieUrl(this.helper.getServerUrl(), this.helper.getUsername(), this.helper.getPassword(), this.movie.getStream_id(), this.movie.getExtension());
            }

            // 0 opens an in-app player, 1 opens the org.videolan.vlc package if findVlc finds it,
            // and 2 opens the player that findExternalPlayer returns. Any other value returns
            // without playing.
            if (externalPlayer != 0) {
                if (externalPlayer != 1) {
                    if (externalPlayer != 2) {
                        return;
                    }
                    final PlayerApp playerApp = CollectionUtils.findExternalPlayer(this.getContext());
                    if (playerApp != null) {
                        final String packageName = playerApp.packageName;
                        final String className = playerApp.className;
                        final String streamUrl = this.streamUrl;
                        try {
                            final Uri uri = Uri.parse(streamUrl);
                            final Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setPackage(packageName);
                            // Targets the exact activity that was found. If it cannot be started,
                            // the install dialog is shown with reason 2.
                            intent.setClassName(packageName, className);
                            intent.setDataAndType(uri, "application/x-mpegURL");
                            startActivity(intent);
                        } catch (final ActivityNotFoundException ex2) {
                            this.showExternalPlayerDialog(2);
                        }
                    } else {
                        this.showExternalPlayerDialog(2);
                    }
                } else if (CollectionUtils.findVlc(this.getContext()) != null) {
                    final String vlcUrl = this.streamUrl;
                    this.movie.getName();
                    try {
                        final Uri vlcUri = Uri.parse(vlcUrl);
                        final Intent vlcIntent = new Intent("android.intent.action.VIEW");
                        vlcIntent.setPackage("org.videolan.vlc");
                        vlcIntent.setDataAndTypeAndNormalize(vlcUri, "video/*");
                        vlcIntent.setFlags(268435456);
                        startActivity(vlcIntent);
                    } catch (final Exception ex3) {
                    }
                } else {
                    this.showExternalPlayerDialog(1);
                }
            } else {
                Intent playerIntent;
                // TV devices get MoviePlayerActivity and other devices get
                // MovieMobilePlayerActivity, and both receive the same extras.
                if (ApiHelper.isTvDevice(this.getContext())) {
                    playerIntent = new Intent(this.getContext(), MoviePlayerActivity.class);
                    PlayerActivity.finishFromPip();
                    PlayerActivity.finishFromPip();
                } else {
                    playerIntent = new Intent(this.getContext(), MovieMobilePlayerActivity.class);
                    PlayerActivity.finishFromPip();
                    PlayerActivity.finishFromPip();
                }
                playerIntent.putExtra("name", this.movie.getName());
                playerIntent.putExtra("stream_id", this.movie.getStream_id());
                final MovieInfoResponse movieInfo = this.movieInfo;
                // Without fetched info, as in direct mode or before the response arrives, the
                // description extra is empty.
                playerIntent.putExtra("description", movieInfo != null ? movieInfo.getInfo().getPlot() : "");
                playerIntent.putExtra("category_name", this.categoryName);
                playerIntent.putExtra("tmdb_id", this.tmdbId);
                this.startActivity(playerIntent);
            }
        } else if (view.getId() == R.id.btn_trailer) {
            if (this.movieInfo != null) {
                final String trailer = this.movieInfo.getInfo().getYoutube_trailer();
                // A null info response and an empty trailer id both give the same no-trailer
                // toast.
                if (trailer != null && !trailer.isEmpty()) {
                    CollectionUtils.openYoutube(this.getContext(), trailer);
                } else {
                    Toast.makeText(this.getContext(), this.wordModels.getNo_trailer(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.getContext(), this.wordModels.getNo_trailer(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The heart is the image_logo view (updateFavoriteIcon).
            if (view.getId() == R.id.image_logo) {
                // The category is lowercased so the substring check ignores case; for example,
                // "Adult Movies" is caught by "adult".
                final String categoryName = this.categoryName.toLowerCase();
                // Movies from adult categories cannot be added to favorites
                if (categoryName.contains("xxx") || categoryName.contains("porn") || categoryName.contains("adult")) {
                    Toast.makeText(this.getContext(), this.wordModels.getCant_add_this_movie(), Toast.LENGTH_SHORT).show();
                } else {
                    // The flag and the icon change at once. The AppSettings callback
                    // (SearchResultCallback.onEvent) only copies the favourites list into the
                    // helper.
                    if (this.favorite) {
                        this.favorite = false;
                        AppSettings.getInstance(this.getContext()).setFavorite(this.movie.getName(), false, new SearchResultCallback(this, 0));
                    } else {
                        this.favorite = true;
                        AppSettings.getInstance(this.getContext()).setFavorite(this.movie.getName(),
                            true, new SearchResultCallback(this, 1));
                    }
                    this.updateFavoriteIcon();
                }
            } else if (view.getId() == R.id.btn_back) {
                this.requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        this.binding = (MovieDetailBindingBase) DataBindingUtil.inflate(layoutInflater,
            R.layout.fragment_movie_info,
            viewGroup,
            false,
            null);
        // Without arguments no movie is looked up, and the argument-based fields keep their
        // constructor defaults.
        if (getArguments() != null) {
            this.tag = getArguments().getString("tag");
            this.streamId = getArguments().getString("stream_id");
            this.categoryName = getArguments().getString("category_name");
            // In direct mode, or when the stream id is empty, the movie is looked up by name;
            // otherwise it is looked up by stream id.
            if (this.helper.isDirectMode()) {
                this.movie = AppSettings.getInstance(this.getContext()).getMovieByName(getArguments().getString("name"));
            } else if (this.streamId.isEmpty()) {
                this.movie = AppSettings.getInstance(this.getContext()).getMovieByName(getArguments().getString("name"));
            } else {
                this.movie = AppSettings.getInstance(this.getContext()).getMovieById(this.streamId);
            }
            // Replaces the argument with the found movie's id, so a lookup by name still gives the
            // stream id used for the info request.
            this.streamId = this.movie.getStream_id();
            // The heart starts as the stored favourite flag.
            this.favorite = this.movie.isIs_favorite();
        }
        this.refreshContent();
        final Context context = this.getContext();
        // The adapter starts with an empty list, and updateItems swaps in the cast later.
        final ArrayList list = new ArrayList();
        final ActionDispatcher dispatcher = new ActionDispatcher(5, this);
        final MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(0);
        multiTypeAdapter.dataList = list;
        multiTypeAdapter.context = context;
        multiTypeAdapter.checkedStates = dispatcher;
        this.adapter = multiTypeAdapter;
        this.binding.progressSwitcher.showNext();
        this.binding.recyclerCast.setAdapter(this.adapter);
        // TV devices keep the view's own layout, turn looping off and keep focus across layouts.
        // Other devices get a horizontal LinearLayoutManager (orientation 0).
        if (ApiHelper.isTvDevice(this.getContext())) {
            this.binding.recyclerCast.setLoop(false);
            this.binding.recyclerCast.setPreserveFocusAfterLayout(true);
        } else {
            this.binding.recyclerCast.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        }
        this.binding.btnPlay.setOnClickListener(this);
        this.binding.btnBack.setOnClickListener(this);
        this.binding.btnTrailer.setOnClickListener(this);
        this.binding.imLogo.setOnClickListener(this);
        // The mode numbers decide the isDataLoaded value that onKeyEvent reads for DPAD_LEFT: back
        // and play set it true, and trailer and heart set it false.
        this.binding.btnPlay.setOnFocusChangeListener(new FocusStateListener(this, 1));
        this.binding.btnTrailer.setOnFocusChangeListener(new FocusStateListener(this,2));
        this.binding.imLogo.setOnFocusChangeListener(new FocusStateListener(this,3));
        this.binding.btnBack.setOnFocusChangeListener(new FocusStateListener(this,0));
        if (!this.helper.isDirectMode()) {
            final String streamId = this.movie.getStream_id();
            final SeriesAction action = new SeriesAction(1, this);
            // The request runs asynchronously, and its response goes to SeriesAction mode 1
            // through ApiCallback mode 8.
            ApiClient.getService(this.helper.getServerUrl()).getMovieInfo(this.helper.getUsername(), this.helper.getPassword(), streamId).enqueue(new ApiCallback(8, action));
        } else {
            // Direct mode requests no info, so the detail views are cleared to their empty state
            // instead.
            this.resetDetailViews();
        }
        // The main looper is used so that both slideshow tasks touch the views on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.posterRunnable = new BackdropSlideshowTask(this, 0);
        this.scrollRunnable = new BackdropSlideshowTask(this, 1);
        // Only the poster loop starts here. The scroll task is posted once the info is there
        // (SeriesAction).
        this.handler.post(this.posterRunnable);
        return this.binding.getRoot();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before onCreateView set the handler and the
        // tasks.
        if (this.handler != null && this.posterRunnable != null) {
            this.handler.removeCallbacks(this.posterRunnable);
        }
        if (this.handler != null && this.scrollRunnable != null) {
            this.handler.removeCallbacks(this.scrollRunnable);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding ends the scroll loop at its next run. The poster loop keeps running
        // until onDestroy, and its view access fails inside its catch.
        this.binding = null;
    }

    /**
     * This is the static way to fill the cast list. items must not be null, because isEmpty() is
     * called on it.
     */
    public static void updateItems(final MovieInfoFragment fragment, final List items) {
        fragment.items = items;
        // A non-empty list shows the cast list and its heading and gives the same list to the
        // adapter. An empty one hides both and gives the adapter a new empty list.
        if (!items.isEmpty()) {
            fragment.binding.recyclerCast.setVisibility(0);
            fragment.binding.tvTitle.setVisibility(0);
            final MultiTypeAdapter adapter = fragment.adapter;
            adapter.dataList = items;
            adapter.notifyDataSetChanged();
        } else {
            fragment.binding.recyclerCast.setVisibility(8);
            fragment.binding.tvTitle.setVisibility(8);
            final MultiTypeAdapter adapter = fragment.adapter;
            adapter.dataList = new ArrayList();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * host is set directly, not through the bundle; a fragment that the system recreates takes its
     * activity as host in onAttach.
     */
    public static MovieInfoFragment newInstance(final String name, final String streamId, final String categoryName, final Marker host) {
        final MovieInfoFragment movieInfoFragment = new MovieInfoFragment();
        final Bundle bundle = new Bundle();
        // onCreateView reads this tag back into the fragment's tag field.
        bundle.putString("tag", "movie_info");
        bundle.putString("name", name);
        bundle.putString("stream_id", streamId);
        bundle.putString("category_name", categoryName);
        movieInfoFragment.host = host;
        movieInfoFragment.setArguments(bundle);
        return movieInfoFragment;
    }
}
