/*
 * Routes focus and click events from the app's lists to the screen that owns them. Each list
 * builds an ActionDispatcher with a kind and its owning screen as payload. invoke casts payload
 * back to that screen's type, then updates its selection state or opens a dialog, an activity or a
 * page. Settings rows go through openSetting, which matches the row label against the current
 * WordModels texts. invoke returns null in every branch.
 */
package shtv.shadeed.tiviapps.pages;

import android.content.Intent;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function3;

import it.ClassInitializer;

import java.util.ArrayList;
import java.util.Arrays;

import app.dialogs.ExternalPlayerFragment;
import app.dialogs.LanguageDialog;
import app.dialogs.ParentPasswordFragment;
import app.dialogs.PinLockFragment;
import app.billing.override.TaggedHolder;
import app.dialogs.PortalActionsFragment;
import app.dialogs.SubtitleStyleDialog;
import app.livetv.ChannelFragment;
import shtv.shadeed.tiviapps.pages.movie.MovieCreditActivity;
import app.movies.MovieInfoFragment;
import app.movies.MoviesFragment;
import app.settings.SettingsChangeListener;
import app.settings.SettingsFragment;
import app.settings.UpdateDownloadTask;

import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.LabeledCount;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.CastModel;
import shtv.shadeed.tiviapps.models.WordModels;
import shtv.shadeed.tiviapps.pages.playlist.PlaylistActivity;
import shtv.shadeed.tiviapps.pages.series.SeriesFragment;
import shtv.shadeed.tiviapps.pages.series.SeriesPlayerActivity;

/**
 * Carries a kind code and payload; invoke runs the action of a list row for that kind. Lists pass
 * (item, position, isClick); the side menu passes (position, item, isClick). Kinds: 0 the side menu
 * (MainActivity), 1 series categories, 2 the TV player's episode strip, 3 the portal actions,
 * 4 live categories, 5 the cast row, 6 movie categories, 7 the portal list (PlaylistActivity),
 * 8 the settings items.
 */
public final class ActionDispatcher implements Function3 {

    /**
     * Chooses the branch in invoke. Any value other than 0 to 7 falls to the settings branch, so a
     * wrong kind shows up as a ClassCastException on payload.
     */
    public final int kind;
    /**
     * The owning screen. Its type must match kind, because each branch casts it without a check.
     */
    public final Object payload;

    static {
        // loads the native implementations of this class
        ClassInitializer.classesInit0(33);
    }

    public ActionDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Except in kind 0, view carries the row position as an Integer, and that cast fails on
     * anything else. Kind 0 gets the MenuItem in view, and kind 5 reads the CastModel from
     * component.
     */
    @Override
    public final Object invoke(Object component, Object view, Object click) {
        // A null or non-Boolean click does not throw here; it counts as a focus change.
        boolean isClick = Boolean.TRUE.equals(click);
        switch (kind) {
            case 0: {
                MainActivity.onMenuAction((MainActivity) payload, (MenuItem) view, isClick);
                return null;
            }
            case 1: {
                SeriesFragment fragment = (SeriesFragment) payload;
                int position = (Integer) view;
                // Focus moves the column back to the categories and records the row. Series reload
                // only when the row changes or is clicked: with selectedIndices[0] at 2, focusing
                // row 2 loads nothing, while clicking row 2 calls loadSeries.
                fragment.columnIndex = 0;
                fragment.focusIndices[0] = position;
                if (fragment.selectedIndices[0] != position || isClick) {
                    fragment.selectedIndices[0] = position;
                    fragment.loadSeries();
                }
                return null;
            }
            case 2: {
                SeriesPlayerActivity activity = (SeriesPlayerActivity) payload;
                if (isClick) {
                    // A click switches the episode: the index is stored, the current player is
                    // released, then the chosen episode loads.
                    activity.episodeIndex = (Integer) view;
                    activity.releasePlayer();
                    activity.loadEpisode((Integer) view);
                } else {
                    activity.scheduleControlsHide();
                }
                return null;
            }
            case 3: {
                PortalActionsFragment fragment = (PortalActionsFragment) payload;
                PlaylistActivity activity = (PlaylistActivity) fragment.getActivity();
                int position = (Integer) view;
                // Positions other than 0 to 2 only dismiss the dialog. Every action acts on
                // activity.currentUrl, the portal the dialog was opened for.
                fragment.dismiss();
                // Rows: 0 connect, 1 edit, 2 delete (PortalActionsFragment.onCreateView).
                if (position == 0) {
                    activity.connect(activity.currentUrl);
                } else if (position == 1) {
                    activity.editPortal(activity.currentUrl);
                } else if (position == 2) {
                    activity.deletePortal(activity.currentUrl);
                }
                return null;
            }
            case 4: {
                ChannelFragment fragment = (ChannelFragment) payload;
                int position = (Integer) view;
                // The built-in locked category (fourth row, "lock_id") asks for the PIN first.
                if (isClick && position == 3 && !fragment.helper.isDirectMode()) {
                    fragment.showLockDialog(position);
                } else {
                    fragment.onCategorySelected(position);
                }
                return null;
            }
            case 5: {
                MovieInfoFragment fragment = (MovieInfoFragment) payload;
                // Only a click on a CastModel row opens the credits. The cast goes along both
                // whole and by name, and the activity is started through fragment.launcher rather
                // than startActivity.
                if (isClick && component instanceof CastModel) {
                    Intent intent = new Intent(fragment.getContext(), MovieCreditActivity.class);
                    intent.putExtra("cast", (CastModel) component);
                    intent.putExtra("name", ((CastModel) component).getName());
                    fragment.launcher.launch(intent);
                }
                return null;
            }
            case 6: {
                MoviesFragment fragment = (MoviesFragment) payload;
                int position = (Integer) view;
                // Focus state is set before the adult check, so an adult row still records focus
                // and position even while it stays closed.
                fragment.focusedSection = 0;
                fragment.selectedPositions[0] = position;
                // An adult category opens only after the PIN (TaggedHolder's default kind selects it).
                String name = ((CategoryModel) component).getName().toLowerCase();
                // In direct mode the lowercased name is searched: "Adult Films" becomes "adult
                // films", which contains "adult". Otherwise the id must be in
                // CategoryHelper.adultMovieCategoryIds.
                if (fragment.helper.isDirectMode() ? name.contains("xxx") || name.contains("porn") || name.contains("adult")
                        : CategoryHelper.adultMovieCategoryIds.contains(((CategoryModel) component).getId())) {
                    // The tag lookup keeps a second click from stacking another PIN dialog while
                    // one is shown. Focus on an adult row does nothing beyond the state set above.
                    if (isClick && fragment.getChildFragmentManager().findFragmentByTag("fragment_lock") == null) {
                        PinLockFragment pin = PinLockFragment.newInstance(fragment.helper.getParentalPin());
                        pin.listener = new TaggedHolder(position, 6, fragment);
                        pin.show(fragment.getChildFragmentManager(), "fragment_lock");
                    }
                    return null;
                }
                // Movies reload under the same rule as series: only on a changed row or a click.
                if (fragment.selectedIndices[0] != position || isClick) {
                    fragment.selectedIndices[0] = position;
                    fragment.loadMovies();
                }
                return null;
            }
            case 7: {
                PlaylistActivity activity = (PlaylistActivity) payload;
                int position = (Integer) view;
                // Focus is recorded on every event; only a click selects.
                activity.focusedIndex = position;
                if (isClick) {
                    activity.selectItem(position);
                }
                return null;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) payload;
                int position = (Integer) view;
                fragment.selectedIndex = position;
                // Even positions set isDataLoaded to true and odd ones to false: row 2 gives true,
                // row 3 gives false. MainActivity.dispatchKeyEvent reads this flag before letting
                // LEFT bring the menu in.
                fragment.mainActivity.isDataLoaded = position % 2 == 0;
                if (isClick) {
                    // component must be the row's LabeledCount, because its label picks the
                    // action.
                    openSetting(fragment, ((LabeledCount) component).label);
                }
                return null;
            }
        }
    }

    // The settings rows are told apart by their label (SettingsFragment.buildItems).
    private static void openSetting(SettingsFragment fragment, String label) {
        // Each branch compares with equals against the current text of fragment.wordModels, and
        // the first match wins. A label that matches none, such as any option setting, reaches the
        // final else.
        WordModels words = fragment.wordModels;
        SharedPreferences preferences = (SharedPreferences) fragment.prefs.preferences;
        if (label.equals(words.getChange_language())) {
            LanguageDialog dialog = new LanguageDialog();
            dialog.context = fragment.getContext();
            dialog.show(fragment.getChildFragmentManager(), "fragment_language");
        } else if (label.equals(words.getParent_control())) {
            ParentPasswordFragment dialog = new ParentPasswordFragment();
            dialog.show(fragment.getChildFragmentManager(), "fragment_parent");
        } else if (label.equals(words.getChange_playlist()) || label.equals(words.getAdd_playlist())) {
            fragment.startActivity(new Intent(fragment.getContext(), PlaylistActivity.class));
        } else if (label.equals(words.getHide_live_category())) {
            fragment.showHideCategoryDialog(0);
        } else if (label.equals(words.getHide_vod_category())) {
            fragment.showHideCategoryDialog(1);
        } else if (label.equals(words.getHide_series_category())) {
            fragment.showHideCategoryDialog(2);
        } else if (label.equals(words.getClear_history_channels())) {
            fragment.showClearHistoryDialog(0);
        } else if (label.equals(words.getClear_history_movies())) {
            fragment.showClearHistoryDialog(1);
        } else if (label.equals(words.getClear_history_series())) {
            fragment.showClearHistoryDialog(2);
        } else if (label.equals(words.getShow_live()) || label.equals(words.getHide_live())) {
            // The show and hide labels share one key, because toggle flips the stored flag
            // whichever text the row shows.
            toggle(fragment, preferences, "hide_live");
        } else if (label.equals(words.getShow_movies()) || label.equals(words.getHide_movies())) {
            toggle(fragment, preferences, "hide_vod");
        } else if (label.equals(words.getShow_series()) || label.equals(words.getHide_series())) {
            toggle(fragment, preferences, "hide_series");
        } else if (label.equals(words.getHomeVod())) {
            fragment.showHomeCategoryDialog(1);
        } else if (label.equals(words.getHomeSeries())) {
            fragment.showHomeCategoryDialog(2);
        } else if (label.equals(words.getUpdate_now())) {
            new UpdateDownloadTask(fragment).execute(fragment.appInfo.getApk_url());
        } else if (label.equals(words.getSubtitle_settings())) {
            SubtitleStyleDialog dialog = new SubtitleStyleDialog();
            dialog.context = fragment.getContext();
            dialog.show(fragment.getChildFragmentManager(), "fragment_subtitle");
        } else {
            // the option settings (stream format, protocol, time format, update period, external
            // player, live order, device type): two buttons or a list
            fragment.showOptionDialog(fragment.selectedIndex);
        }
    }

    /**
     * Flips a boolean preference, and a missing key counts as false, so the first toggle stores
     * true. apply() writes to disk asynchronously, but it updates the in-memory value at once, so
     * refreshContent sees the new state.
     */
    private static void toggle(SettingsFragment fragment, SharedPreferences preferences, String key) {
        preferences.edit().putBoolean(key, !preferences.getBoolean(key, false)).apply();
        fragment.refreshContent();
    }
}
