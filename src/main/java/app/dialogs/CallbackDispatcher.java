/*
 * Lets list adapters and pickers report a row event through one Kotlin Function2, whose behaviour
 * depends on the type given at construction. Each case casts target to a single dialog class and
 * directly updates that dialog's selection fields, list state or player, so a type paired with the
 * wrong target fails with ClassCastException. Every case returns null except the character search,
 * which returns a Pair of the match index and length 1. The arguments are unboxed, so a null where
 * an int or boolean is expected throws NullPointerException.
 */
package app.dialogs;

import android.graphics.Color;

import java.util.Collections;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import app.adapters.MultiTypeAdapter;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.pages.series.PlayerCallbacks;
import shtv.shadeed.tiviapps.pages.series.SeriesMobilePlayerActivity;

/**
 * One selection callback shared by several dialogs. The type picks the target's class and what the
 * two arguments mean. Types 0, 2 to 5 and 7 to 9 receive (position, checked), type 1 receives
 * (episode, index), and any other type is a character search.
 */
public final class CallbackDispatcher implements Function2<Object, Object, Object> {

    /**
     * Fixed at construction; selects the case in invoke.
     */
    public final int type;
    /**
     * The dialog, or for the search case the char array, that the chosen case acts on.
     */
    public final Object target;

    public CallbackDispatcher(final int type, final Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke(final Object first, final Object second) {
        switch (this.type) {
            // Case-sensitive search in first, starting at second, for any char in target. For
            // example, target {',', ';'} with "a;b,c" and start 0 gives Pair(1, 1). Each match is
            // a single char, hence the length 1.
            default: {
                final char[] array = (char[])this.target;
                final CharSequence charSequence = (CharSequence)first;
                final int startIndex = (int)second;
                final int index = StringsKt.indexOfAny(charSequence, array, startIndex, false);
                if (index < 0) {
                    return null;
                }
                return new Pair(index, 1);
            }
            // Dismisses first, then stores the position and reports it to the listener; a false
            // flag does nothing.
            case 9: {
                final TrackSelectionFragment trackSelectionFragment = (TrackSelectionFragment)this.target;
                final int position = (int)first;
                if ((boolean)second) {
                    trackSelectionFragment.dismiss();
                    trackSelectionFragment.selectedIndex = position;
                    trackSelectionFragment.listener.onSelected(trackSelectionFragment.selectedIndex);
                    return null;
                }
                return null;
            }
            case 8: {
                final SubtitleColorFragment subtitleColorFragment = (SubtitleColorFragment)this.target;
                final int position = (int)first;
                // A true flag selects a colour for the current mode and previews it. A false flag
                // only records the focused index.
                if ((boolean)second) {
                    subtitleColorFragment.selectedIndex = position;
                    if (subtitleColorFragment.isTextMode) {
                        // position must be a valid index into the colour array, and
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse.
                        subtitleColorFragment.sampleText.setTextColor(Color.parseColor(subtitleColorFragment.textColors[position]));
                    }
                    else {
                        subtitleColorFragment.sampleText.setBackgroundColor(Color.parseColor(subtitleColorFragment.backgroundColors[position]));
                    }
                    return null;
                }
                subtitleColorFragment.focusedIndex = position;
                return null;
            }
            // Same order as case 9: close, store, then report the position to host.
            case 7: {
                final AudioTrackFragment audioTrackFragment = (AudioTrackFragment)this.target;
                final int position = (int)first;
                if ((boolean)second) {
                    audioTrackFragment.dismiss();
                    audioTrackFragment.selectedIndex = position;
                    audioTrackFragment.host.onPositionSelected(audioTrackFragment.selectedIndex);
                    return null;
                }
                return null;
            }
            // Records the position only on a true flag; nothing is applied until the dialog acts
            // on selectedIndex.
            case 5: {
                final LanguageDialog languageDialog = (LanguageDialog)this.target;
                final int position = (int)first;
                if ((boolean)second) {
                    languageDialog.selectedIndex = position;
                    return null;
                }
                return null;
            }
            case 4: {
                final HomeCategoryDialog homeCategoryDialog = (HomeCategoryDialog)this.target;
                final int position = (int)first;
                final MultiTypeAdapter listAdapter = homeCategoryDialog.listAdapter;
                if ((boolean)second) {
                    // Example: row 2 is stored and row 5 is clicked on. Row 2 is flipped off and
                    // redrawn, then 5 is stored, so one row stays checked.
                    final int selectedIndex = homeCategoryDialog.selectedIndex;
                    // The clicked row was flipped on already; the stored row may lie past the list.
                    if (selectedIndex != position && selectedIndex < ((boolean[])listAdapter.checkedStates).length) {
                        ((boolean[])listAdapter.checkedStates)[selectedIndex] ^= true;
                        listAdapter.notifyItemChanged(selectedIndex);
                    }
                    homeCategoryDialog.selectedIndex = position;
                    return null;
                }
                // A click on the checked row flipped it off: the choice stays, so it is checked again.
                ((boolean[])listAdapter.checkedStates)[position] = true;
                listAdapter.notifyItemChanged(position);
                return null;
            }
            // Keeps selectedIds as a set of category ids: checking adds an id only if it is
            // absent, and unchecking removes every copy of it.
            case 3: {
                final HideCategoriesDialog hideCategoriesDialog = (HideCategoriesDialog)this.target;
                final int position = (int)first;
                final boolean checked = (boolean)second;
                if (checked) {
                    if (!hideCategoriesDialog.selectedIds.contains(hideCategoriesDialog.categoryIds[position])) {
                        hideCategoriesDialog.selectedIds.add(hideCategoriesDialog.categoryIds[position]);
                        return null;
                    }
                    return null;
                }
                else {
                    if (hideCategoriesDialog.selectedIds.contains(hideCategoriesDialog.categoryIds[position])) {
                        hideCategoriesDialog.selectedIds.removeAll(Collections.singletonList(hideCategoriesDialog.categoryIds[position]));
                        return null;
                    }
                    return null;
                }
            }
            // Only a true flag records the position; unchecking leaves the previous choice in
            // place.
            case 2: {
                final ExternalPlayerFragment externalPlayerFragment = (ExternalPlayerFragment)this.target;
                final int position = (int)first;
                final boolean checked = (boolean)second;
                if (checked) {
                    externalPlayerFragment.selectedIndex = position;
                    return null;
                }
                return null;
            }
            case 1: {
                final EpisodeListFragment episodeListFragment = (EpisodeListFragment)this.target;
                final EpisodeModel episodeModel = (EpisodeModel)first;
                final int position = (int)second;
                // The chosen episode is applied to the player activity behind parentPlayer, not to
                // this fragment.
                final PlayerCallbacks parentPlayer = episodeListFragment.parentPlayer;
                final int episodeIndex = position;
                final SeriesMobilePlayerActivity activity = parentPlayer.activity;
                activity.episodeGroupDialog.dismiss();
                // Choosing the episode that is already playing only closes the dialog. Otherwise
                // the index is stored before releasePlayer and playEpisode, so playback starts the
                // new episode.
                if (activity.episodeIndex != episodeIndex) {
                    activity.episodeIndex = episodeIndex;
                    activity.releasePlayer();
                    activity.playEpisode(activity.episodeIndex);
                    return null;
                }
                return null;
            }
            // The reverse of case 3: checking a row removes its name from selected, and unchecking
            // adds it back. HideCategoriesFragment starts selected with every name, so selected
            // holds the names to keep.
            case 0: {
                final HideCategoriesFragment hideCategoriesFragment = (HideCategoriesFragment)this.target;
                final int position = (int)first;
                if ((boolean)second) {
                    if (hideCategoriesFragment.selected.contains(hideCategoriesFragment.names[position])) {
                        hideCategoriesFragment.selected.removeAll(Collections.singletonList(hideCategoriesFragment.names[position]));
                        return null;
                    }
                    return null;
                }
                else {
                    if (!hideCategoriesFragment.selected.contains(hideCategoriesFragment.names[position])) {
                        hideCategoriesFragment.selected.add(hideCategoriesFragment.names[position]);
                        return null;
                    }
                    return null;
                }
            }
        }
    }
}
