/*
 * Routes a click on a list row to the screen logic behind that row. Each instance is bound to one
 * adapter, one row position, one model object and an integer kind. onClick switches on the kind
 * and casts the adapter and item to the types that kind expects. Most branches then move the
 * adapter's highlighted position, redraw the old and new rows, and call the adapter's callback
 * with the item, the position and Boolean.TRUE. FocusChangeHandler calls many of the same
 * callbacks with Boolean.FALSE, so that flag is how a callback tells a click from a focus move. An
 * adapter or item of the wrong type for its kind fails with ClassCastException.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import java.io.Serializable;

import callbacks.ApiCallback;
import app.dialogs.CallbackDispatcher;
import app.dialogs.PinLockFragment;
import util.TextUtils2;
import android.widget.Toast;

import kotlin.jvm.functions.Function3;

import app.dialogs.LockListener;
import app.dispatch.MultiTypeHandler;
import app.movies.CreditScreenHost;
import app.movies.MoviesFragment;
import app.players.PlayerApp;
import search.ResultClickHandler;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CastModel;
import shtv.shadeed.tiviapps.models.CatchUpEpg;
import shtv.shadeed.tiviapps.models.CatchupModel;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.models.MovieCreditModel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.Season;
import shtv.shadeed.tiviapps.models.SeriesModel;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;
import shtv.shadeed.tiviapps.pages.MenuAdapter;
import shtv.shadeed.tiviapps.pages.MenuItem;
import shtv.shadeed.tiviapps.pages.catchup.CatchupChannelCallback;
import shtv.shadeed.tiviapps.pages.movie.MovieCreditActivity;
import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;
import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;
import shtv.shadeed.tiviapps.pages.series.SeasonSelectHandler;
import shtv.shadeed.tiviapps.pages.series.SeriesFragment;
import shtv.shadeed.tiviapps.pages.series.SeriesDetailFragment;
import utils.CollectionUtils;

/**
 * Generic click handler for {@link View.OnClickListener}.
 * Supports multiple "kinds" (types of clicks).
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Any value outside 0 to 16 falls to the default branch and is
     * treated as a menu click.
     */
    public final int kind;
    /**
     * The adapter that created the row. Its concrete class must match the kind, for example
     * MenuAdapter for 16 and the default, and RealmMediaAdapter for 14 and 15.
     */
    public final RecyclerView.Adapter owner;
    /**
     * Row position captured when the listener was built, not read at click time, so it is the
     * position from the row's last bind.
     */
    public final int position;
    /**
     * Model object for the row, cast per kind to MenuItem, MovieModel, SeriesModel, Season,
     * EPGChannel, CategoryModel, CatchUpEpg, EpisodeModel, MovieCreditModel, CatchupModel or
     * CastModel.
     */
    public final Object item;

    /**
     * Identical to the other constructor apart from parameter order and the Serializable item
     * type; both set all four fields.
     */
    public ClickHandler(RecyclerView.Adapter owner, Serializable item, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    public ClickHandler(RecyclerView.Adapter owner, int position, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    /**
     * Only kind 0 reaches the code after the switch. Its label is the last one and has no
     * statements, so it drops out of the switch, while every other branch returns inside it.
     */
    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                MenuAdapter menuAdapter = (MenuAdapter) owner;
                MenuItem menuItem = (MenuItem) item;
                int pos = position;
                // Menu click: the dispatcher is told first, then the selected key is stored and
                // the whole list is redrawn, because the highlight follows the key rather than a
                // position and any row may need to change.
                menuAdapter.dispatcher.invoke(pos, menuItem, Boolean.TRUE);
                menuAdapter.selectedKey = menuItem.key;
                menuAdapter.notifyDataSetChanged();
                return;
            }
            case 16: {
                MenuAdapter menuAdapter = (MenuAdapter) owner;
                MenuItem menuItem = (MenuItem) item;
                int pos = position;
                // Same dispatch as the default branch, but the menu's selected key and highlight
                // are left unchanged.
                menuAdapter.dispatcher.invoke(pos, menuItem, Boolean.TRUE);
                return;
            }
            case 15: {
                RealmMediaAdapter realmMediaAdapter = (RealmMediaAdapter) owner;
                MovieModel movieModel = (MovieModel) item;
                int pos = position;
                // Moves the focus marker and redraws both the old and the new row so the highlight
                // follows; if both are the same row, it is simply redrawn twice.
                int previousFocusedPosition = realmMediaAdapter.focusedPosition;
                realmMediaAdapter.focusedPosition = pos;
                realmMediaAdapter.notifyItemChanged(previousFocusedPosition);
                realmMediaAdapter.notifyItemChanged(realmMediaAdapter.focusedPosition);
                // The adapter's host must be an ApiCallback whose target is the movies screen; its
                // selectedIndices array is shared and written below.
                MoviesFragment moviesFragment = (MoviesFragment) ((ApiCallback) realmMediaAdapter.host).target;
                int[] selectedIndices = moviesFragment.selectedIndices;
                // The parental lock check runs only while selectedIndices[0] is 0 or 1. For any
                // other category index the movie opens without asking for a PIN.
                if (selectedIndices[0] <= 1) {
                    String categoryName = movieModel.getCategory_name().toLowerCase();
                    String categoryId = movieModel.getCategory_id();
                    // In direct mode a movie is locked when its lower-cased category name contains
                    // one of three keywords, e.g. "XXX Movies" becomes "xxx movies" and matches.
                    // Otherwise it is locked when its category id is in
                    // CategoryHelper.adultMovieCategoryIds.
                    boolean locked = moviesFragment.helper.isDirectMode()
                            ? (categoryName.contains("xxx") || categoryName.contains("porn") || categoryName.contains("adult"))
                            : CategoryHelper.adultMovieCategoryIds.contains(categoryId);
                    if (locked) {
                        androidx.fragment.app.FragmentManager fragmentManager = moviesFragment.getChildFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = TextUtils2.beginTransaction(fragmentManager, fragmentManager);
                        // If a dialog tagged "fragment_lock" is already attached, it is handed to
                        // removeFragment and the click ends, so a repeated click never stacks a
                        // second PIN dialog.
                        androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag("fragment_lock");
                        if (fragment != null) {
                            TextUtils2.removeFragment(transaction, fragment, null, false);
                            return;
                        }
                        // The dialog is built with the stored parental PIN. Its listener only
                        // shows toasts for a missing or wrong PIN, so the movie stays closed until
                        // the right PIN is entered.
                        PinLockFragment pinLockFragment = PinLockFragment.newInstance(moviesFragment.helper.getParentalPin());
                        pinLockFragment.listener = new LockListener() {
                            @Override
                            public void onPinMissing() {
                                Toast.makeText(moviesFragment.getContext(), moviesFragment.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPinIncorrect() {
                                Toast.makeText(moviesFragment.getContext(), moviesFragment.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                            }

                            // The right PIN lets the click go on: the movie opens.
                            @Override
                            public void onPinCorrect() {
                                // Records the row before opening, just as the unlocked path below
                                // does.
                                selectedIndices[1] = pos;
                                MoviesFragment.openMovie(moviesFragment, movieModel);
                            }
                        };
                        pinLockFragment.show(fragmentManager, "fragment_lock");
                        return;
                    }
                }
                // Stores the clicked row in the second slot. selectedIndices[0] indexes the
                // category list, so the current category's id decides which path follows.
                selectedIndices[1] = pos;
                // Every category except the one whose id is "resume_id" (ignoring case) opens the
                // movie through openMovie; only that category chooses a player here.
                if (!((CategoryModel) moviesFragment.categories.get(selectedIndices[0])).getId().equalsIgnoreCase("resume_id")) {
                    MoviesFragment.openMovie(moviesFragment, movieModel);
                    return;
                }
                AppSettings appSettings = moviesFragment.helper;
                appSettings.getClass();
                // Player choice from shared preferences: 0, or a read that throws, means the
                // built-in player; 1 means the fixed external package below; 2 means the player
                // returned by findExternalPlayer. Any other value returns without starting
                // playback.
                int externalPlayer = 0;
                try {
                    externalPlayer = ((SharedPreferences) appSettings.preferences).getInt("external_player", 0);
                }
                catch (Exception exception) {
                    // keeps the built-in player
                }
                // Direct mode plays the URL stored in the model. Otherwise the URL is built from
                // the server address, username, password, stream id and file extension.
                String url = moviesFragment.helper.isDirectMode() ? movieModel.getUrl() : ApiHelper.buildMovieUrl(moviesFragment.helper.getServerUrl(), moviesFragment.helper.getUsername(), moviesFragment.helper.getPassword(), movieModel.getStream_id(), movieModel.getExtension());
                if (externalPlayer != 0) {
                    if (externalPlayer != 1) {
                        if (externalPlayer == 2) {
                            // When findExternalPlayer returns null, nothing is launched and
                            // showExternalPlayerDialog(2) runs instead.
                            PlayerApp playerApp = CollectionUtils.findExternalPlayer(moviesFragment.getContext());
                            if (playerApp != null) {
                                String packageName = playerApp.packageName;
                                String activityName = playerApp.className;
                                try {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.setPackage(packageName);
                                    // The intent names both package and activity and declares an
                                    // HLS playlist MIME type. If that activity cannot be started,
                                    // the same dialog with code 2 is shown.
                                    intent.setClassName(packageName, activityName);
                                    intent.setDataAndType(uri, "application/x-mpegURL");
                                    moviesFragment.startActivity(intent);
                                }
                                catch (ActivityNotFoundException activityNotFoundException) {
                                    moviesFragment.showExternalPlayerDialog(2);
                                }
                                return;
                            }
                            moviesFragment.showExternalPlayerDialog(2);
                            return;
                        }
                        return;
                    }
                    // Value 1: when the lookup finds the fixed package, the stream goes straight
                    // to that package's video activity. The intent carries the movie name as
                    // title, a from-start flag and a fixed position extra; if the package is not
                    // found, showExternalPlayerDialog(1) runs.
                    if (CollectionUtils.findVlc(moviesFragment.getContext()) != null) {
                        String title = movieModel.getName();
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setPackage("org.videolan.vlc");
                        // Per the Android Intent API, this normalizes the URI scheme and MIME type
                        // (lower-casing them) before setting them.
                        intent.setDataAndTypeAndNormalize(uri, "video/*");
                        intent.putExtra("title", title);
                        intent.putExtra("from_start", true);
                        intent.putExtra("position", 90000L);
                        intent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                        moviesFragment.startActivity(intent);
                        return;
                    }
                    moviesFragment.showExternalPlayerDialog(1);
                    return;
                }
                // Built-in player: TV devices get MoviePlayerActivity and all others
                // MovieMobilePlayerActivity. Both receive the name, the stream id, an empty
                // description and a category label.
                Intent intent = ApiHelper.isTvDevice(moviesFragment.getContext()) ? new Intent(moviesFragment.getContext(), MoviePlayerActivity.class) : new Intent(moviesFragment.getContext(), MovieMobilePlayerActivity.class);
                intent.putExtra("name", movieModel.getName());
                intent.putExtra("stream_id", movieModel.getStream_id());
                intent.putExtra("description", "");
                AppSettings helper = moviesFragment.helper;
                // Direct mode takes the category name from the model; otherwise the label is
                // looked up from the category id.
                String categoryLabel = helper.isDirectMode() ? movieModel.getCategory_name() : CollectionUtils.getMovieCategoryName(movieModel.getCategory_id());
                intent.putExtra("category_name", categoryLabel);
                moviesFragment.startActivity(intent);
                return;
            }
            case 14: {
                RealmMediaAdapter realmMediaAdapter = (RealmMediaAdapter) owner;
                SeriesModel seriesModel = (SeriesModel) item;
                int pos = position;
                // Same focus-marker move as the movie branch, done before the detail page opens.
                int previousFocusedPosition = realmMediaAdapter.focusedPosition;
                realmMediaAdapter.focusedPosition = pos;
                realmMediaAdapter.notifyItemChanged(previousFocusedPosition);
                realmMediaAdapter.notifyItemChanged(pos);
                SeriesFragment seriesFragment = (SeriesFragment) ((MultiTypeHandler) realmMediaAdapter.host).target;
                // Remembers the clicked series row in the series screen's second index slot.
                seriesFragment.selectedIndices[1] = pos;
                String name = seriesModel.getName();
                String seriesId = seriesModel.getSeries_id();
                String categoryName = seriesFragment.helper.isDirectMode() ? seriesModel.getCategory_name() : CollectionUtils.getSeriesCategoryName(seriesModel.getCategory_id());
                // The detail page replaces the frameLayout container. addToBackStack lets Back
                // undo the replace and return to this list.
                SeriesDetailFragment series = SeriesDetailFragment.newInstance(name, seriesId, categoryName, seriesFragment.mainActivity);
                androidx.fragment.app.FragmentManager fragmentManager = seriesFragment.getParentFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frameLayout, series, null);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            case 13: {
                MovieCreditAdapter contentAdapter = (MovieCreditAdapter) owner;
                Season season = (Season) item;
                int pos = position;
                // Season pick: a selectedPosition of -1 means no season was selected yet, and in
                // that case only the new row is redrawn.
                int previousPosition = contentAdapter.selectedPosition;
                contentAdapter.selectedPosition = pos;
                if (previousPosition != -1) {
                    contentAdapter.notifyItemChanged(previousPosition);
                }
                contentAdapter.notifyItemChanged(contentAdapter.selectedPosition);
                ((SeasonSelectHandler) contentAdapter.selectedValue).invoke(season, pos, Boolean.TRUE);
                return;
            }
            case 12: {
                // Kinds 12, 10 and 9 do no highlighting. They only pass the movie, series or
                // channel to the adapter's checkedStates, which must be a ResultClickHandler.
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) owner;
                MovieModel movieModel = (MovieModel) item;
                int pos = position;
                ((ResultClickHandler) multiTypeAdapter.checkedStates).invoke(movieModel, pos, Boolean.TRUE);
                return;
            }
            case 11: {
                LiveCategoryAdapter liveCategoryAdapter = (LiveCategoryAdapter) owner;
                CategoryModel categoryModel = (CategoryModel) item;
                // Category clicks (11 here, 7 below) set the new selected index and redraw both
                // rows before notifying the listener, so the listener already sees the new
                // selection.
                int previousIndex = liveCategoryAdapter.selectedIndex;
                liveCategoryAdapter.selectedIndex = position;
                liveCategoryAdapter.notifyItemChanged(previousIndex);
                liveCategoryAdapter.notifyItemChanged(liveCategoryAdapter.selectedIndex);
                liveCategoryAdapter.listener.invoke(categoryModel, position, Boolean.TRUE);
                return;
            }
            case 10: {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) owner;
                SeriesModel seriesModel = (SeriesModel) item;
                int pos = position;
                ((ResultClickHandler) multiTypeAdapter.checkedStates).invoke(seriesModel, pos, Boolean.TRUE);
                return;
            }
            case 9: {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) owner;
                EPGChannel epgChannel = (EPGChannel) item;
                int pos = position;
                ((ResultClickHandler) multiTypeAdapter.checkedStates).invoke(epgChannel, pos, Boolean.TRUE);
                return;
            }
            case 8: {
                MovieCreditAdapter contentAdapter = (MovieCreditAdapter) owner;
                EPGChannel epgChannel = (EPGChannel) item;
                int pos = position;
                // Catch-up channel: the callback takes a fourth argument, which this branch passes
                // as FALSE.
                int previousPosition = contentAdapter.selectedPosition;
                contentAdapter.selectedPosition = pos;
                contentAdapter.notifyItemChanged(previousPosition);
                contentAdapter.notifyItemChanged(contentAdapter.selectedPosition);
                ((CatchupChannelCallback) contentAdapter.selectedValue).invoke(epgChannel, pos, Boolean.TRUE, Boolean.FALSE);
                return;
            }
            case 7: {
                CategoryAdapter categoryAdapter = (CategoryAdapter) owner;
                CategoryModel categoryModel = (CategoryModel) item;
                int previousPosition = categoryAdapter.selectedPosition;
                categoryAdapter.selectedPosition = position;
                categoryAdapter.notifyItemChanged(previousPosition);
                categoryAdapter.notifyItemChanged(categoryAdapter.selectedPosition);
                categoryAdapter.listener.invoke(categoryModel, position, Boolean.TRUE);
                return;
            }
            case 6: {
                // Kind 6 changes no selection. The adapter's selectedValue must be a Function3
                // that takes the programme, the position and the flag.
                MovieCreditAdapter contentAdapter = (MovieCreditAdapter) owner;
                CatchUpEpg catchUpEpg = (CatchUpEpg) item;
                int pos = position;
                ((Function3) contentAdapter.selectedValue).invoke(catchUpEpg, pos, Boolean.TRUE);
                return;
            }
            case 5: {
                EpisodeAdapter2 episodeAdapter2 = (EpisodeAdapter2) owner;
                EpisodeModel episodeModel = (EpisodeModel) item;
                // Kind 5 sends the episode and position to a CallbackDispatcher with no click
                // flag. Kind 3 uses the same rowListener field but as an ActionDispatcher.
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) episodeAdapter2.rowListener;
                callbackDispatcher.invoke(episodeModel, position);
                return;
            }
            case 4: {
                MovieCreditAdapter contentAdapter = (MovieCreditAdapter) owner;
                MovieCreditModel movieCreditModel = (MovieCreditModel) item;
                int pos = position;
                int previousPosition = contentAdapter.selectedPosition;
                contentAdapter.selectedPosition = pos;
                contentAdapter.notifyItemChanged(previousPosition);
                contentAdapter.notifyItemChanged(contentAdapter.selectedPosition);
                // Credits: after the highlight moves, the activity held by the CreditScreenHost
                // shows the clicked credit.
                MovieCreditActivity movieCreditActivity = ((CreditScreenHost) contentAdapter.selectedValue).activity;
                movieCreditActivity.showCredit(movieCreditModel);
                return;
            }
            case 3: {
                EpisodeAdapter2 episodeAdapter2 = (EpisodeAdapter2) owner;
                EpisodeModel episodeModel = (EpisodeModel) item;
                ((ActionDispatcher) episodeAdapter2.rowListener).invoke(episodeModel, position, Boolean.TRUE);
                return;
            }
            case 2: {
                // Kind 2 passes the episode straight to the adapter's seriesPage callback.
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) owner;
                EpisodeModel episodeModel = (EpisodeModel) item;
                episodeAdapter.seriesPage.invoke(episodeModel, position, Boolean.TRUE);
                return;
            }
            case 1: {
                CatchupDateAdapter catchupDateAdapter = (CatchupDateAdapter) owner;
                CatchupModel catchupModel = (CatchupModel) item;
                int pos = position;
                // Catch-up dates use the same -1 check as seasons, so the first pick redraws only
                // the new row.
                int previousPosition = catchupDateAdapter.selectedPosition;
                catchupDateAdapter.selectedPosition = pos;
                if (previousPosition != -1) {
                    catchupDateAdapter.notifyItemChanged(previousPosition);
                }
                catchupDateAdapter.notifyItemChanged(catchupDateAdapter.selectedPosition);
                catchupDateAdapter.listener.invoke(catchupModel, pos, Boolean.TRUE);
                return;
            }
            case 0: 
        }
        // Kind 0 sends the cast member to checkedStates, which for this kind must be an
        // ActionDispatcher rather than a ResultClickHandler.
        MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) owner;
        CastModel castModel = (CastModel) item;
        int pos = position;
        ((ActionDispatcher) multiTypeAdapter.checkedStates).invoke(castModel, pos, Boolean.TRUE);
    }
}
