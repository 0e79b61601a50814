/*
 * Routes click and focus callbacks from the catch-up screen's three lists to the owning
 * CatchupFragment. The actionId given at construction picks the branch: 0 for categories, 1 for
 * days, and any other value for programmes. When the third argument is true, each branch acts on
 * the selection: it switches the channel source, fills the programme list, or starts the player.
 * When it is false, the branch only records the index in focusPositions, sets focusSection and
 * updates host.isDataLoaded. Every branch reads and writes the fragment's shared fields, such as
 * categoryPosition, channels, programs, programPosition and dayPosition.
 */
package shtv.shadeed.tiviapps.pages.catchup;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;

import app.adapters.MovieCreditAdapter;
import kotlin.jvm.functions.Function3;

import java.io.Serializable;
import java.util.List;

import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.models.CatchUpEpg;
import shtv.shadeed.tiviapps.models.CatchupModel;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;

import androidx.recyclerview.widget.RecyclerView.Adapter;

public final class CatchUpClickHandler implements Function3<Object, Object, Serializable, Object> {
    /**
     * Fixed per instance: 0 selects the category branch, 1 the day branch, and any other value the
     * programme branch.
     */
    public final int actionId;
    public final CatchupFragment owner;

    public CatchUpClickHandler(CatchupFragment owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    // clicked is true for a click and false for a focus change
    @Override
    public final Object invoke(Object item, Object index, Serializable clicked) {
        // Only the category branch assigns this.
        String customCategory;
        switch (this.actionId) {
            case 0:
                final CategoryModel category = (CategoryModel)item;
                final Integer position = (Integer)index;
                boolean categoryClicked = (boolean)clicked;
                final CatchupFragment fragment = this.owner;
                if (categoryClicked) {
                    // Clicking the category that is already at categoryPosition does nothing.
                    if (fragment.categoryPosition != position) {
                        // Ids listed in CategoryHelper.ignoredIds and the "lock_id" category
                        // (compared case-insensitively) never switch channels here; they go to the
                        // lock branches below.
                        if (!CategoryHelper.ignoredIds.contains(category.getId()) && !category.getId().equalsIgnoreCase("lock_id")) {
                            fragment.categoryPosition = position;
                            final int fixedCount = MyApp.fixedLiveCategoryCount;
                            // Positions below fixedCount are fixed entries loaded through
                            // loadChannels; positions from there up to fixedCount plus the
                            // number of category names map onto helper names. For example, with
                            // fixedCount 5, position 7 reads name index 2.
                            if (position > fixedCount - 1 && position < fixedCount + fragment.helper.getCustomCategories().size()) {
                                if (!fragment.helper.getCustomCategories().isEmpty()) {
                                    // categoryPosition was set to position just above, so this
                                    // index equals position minus fixedCount.
                                    customCategory = fragment.helper.getCustomCategories().get(fragment.categoryPosition - fixedCount);
                                    final List<? extends EPGChannel> channels = fragment.helper.getCustomChannels(customCategory);
                                    (fragment.channels = AppSettings.getInstance(fragment.getContext()).queryByIds("", channels)).addChangeListener(new ReloadCallback(fragment, 2));
                                }
                            }
                            else {
                                // Every other position reloads through loadChannels, and
                                // DeferredAction 4 then resets the list selection to the first
                                // row.
                                fragment.loadChannels(new DeferredAction(fragment, 4));
                            }
                        }
                        else if (category.getId().equalsIgnoreCase("lock_id")) {
                            // With locked channels present, showLock is called and
                            // categoryPosition stays unchanged. With none, the position is taken
                            // and a toast reports that there are no locked channels.
                            if (!fragment.helper.getLockedChannels().isEmpty()) {
                                fragment.showLock(position);
                            }
                            else {
                                fragment.categoryPosition = position;
                                Toast.makeText(fragment.getContext(), fragment.wordModels.getStr_no_lock_channels(), 0).show();
                            }
                        }
                        else {
                            // Ignored ids other than "lock_id" also go through showLock, without
                            // moving categoryPosition.
                            fragment.showLock(position);
                        }
                    }
                }
                else {
                    // Slot 0 of focusPositions belongs to the category list, and only this branch
                    // sets isDataLoaded to true.
                    fragment.focusPositions[0] = position;
                    fragment.focusSection = 0;
                    fragment.host.isDataLoaded = true;
                }
                break;
            case 1:
                final CatchupModel catchup = (CatchupModel)item;
                final Integer day = (Integer)index;
                boolean dayClicked = (boolean)clicked;
                final CatchupFragment dayFragment = this.owner;
                if (dayClicked) {
                    // A day click replaces the programme list with that day's EPG events.
                    dayFragment.programs = catchup.getEpgEvents();
                    int epgPosition = -1;
                    // The loop keeps the last index whose now_playing is 1, not the first. For
                    // example, flags 0, 1, 1 give index 2.
                    for (int k = 0; k < dayFragment.programs.size(); ++k) {
                        if (((CatchUpEpg)dayFragment.programs.get(k)).getNow_playing() == 1) {
                            epgPosition = k;
                        }
                    }
                    // The focused row falls back to 0 when nothing is playing. The adapter's
                    // selectedPosition below still receives epgPosition itself, so it stays -1 in
                    // that case.
                    if (epgPosition == -1) {
                        dayFragment.programPosition = 0;
                    }
                    else {
                        dayFragment.programPosition = epgPosition;
                    }
                    // The items are set before the selection is moved, and both the focused row
                    // and the selected row are redrawn afterwards.
                    dayFragment.programAdapter.setItems(dayFragment.programs);
                    dayFragment.binding.recyclerPrograms.setSelectedPosition(dayFragment.programPosition);
                    final Adapter epgAdapter = dayFragment.programAdapter;
                    epgAdapter.notifyItemChanged(dayFragment.programPosition);
                    final MovieCreditAdapter epgAdapter2 = dayFragment.programAdapter;
                    epgAdapter2.selectedPosition = epgPosition;
                    epgAdapter2.notifyItemChanged(epgPosition);
                }
                else {
                    // Slot 2 of focusPositions belongs to the day list.
                    dayFragment.focusPositions[2] = day;
                    dayFragment.focusSection = 2;
                    dayFragment.host.isDataLoaded = false;
                }
                // dayPosition follows both clicks and focus changes.
                dayFragment.dayPosition = day;
                break;
            default:
                final CatchUpEpg epg = (CatchUpEpg)item;
                final Integer epgIndex = (Integer)index;
                boolean epgClicked = (boolean)clicked;
                final CatchupFragment epgFragment = this.owner;
                if (epgClicked) {
                    // Only programmes whose has_archive is 1 open the player; any other value
                    // shows a toast instead.
                    if (epg.getHas_archive() == 1) {
                        final Intent intent = new Intent(epgFragment.getContext(), CatchUpPlayerActivity.class);
                        intent.putExtra("position", epgIndex);
                        // The stream id comes from the channel at channelPosition in channels,
                        // so that index must still be valid when a programme is clicked.
                        intent.putExtra("stream_id", ((EPGChannel)epgFragment.channels.get(epgFragment.channelPosition)).getStream_id());
                        // The whole programme list of the chosen day goes along as JSON built by
                        // Gson, next to the clicked index.
                        intent.putExtra("epg_model", new Gson().toJson(epgFragment.programs));
                        epgFragment.startActivity(intent);
                    }
                    else {
                        Toast.makeText(epgFragment.getContext(), "This program can not be play", 0).show();
                    }
                }
                else {
                    // programPosition is set before updateProgramInfo is called, so that call sees
                    // the newly focused index.
                    epgFragment.programPosition = epgIndex;
                    epgFragment.focusPositions[3] = epgIndex;
                    epgFragment.focusSection = 3;
                    epgFragment.host.isDataLoaded = false;
                    epgFragment.updateProgramInfo();
                }
                break;
        }
        // Every branch returns null.
        return null;
    }
}
