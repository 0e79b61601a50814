/*
 * Handles focus and click events on items in the three search result rows, with type 0 for
 * channels, 1 for movies and any other value for series. invoke gets the item, its boxed position
 * and a click flag. A click opens the item, while a focus event stores the position in the
 * fragment's selectedPositions and lastSelectedRow for isItemSelected. Channel clicks work out
 * category and channel indices, save them through the settings helper and open the live page.
 * Movie clicks may first ask for the parental PIN, and series clicks open the series detail page.
 */
package search;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import callbacks.SaveCallback;

import app.dialogs.PinLockFragment;

import util.TextUtils2;

import io.realm.RealmResults;

import java.util.ArrayList;

import kotlin.jvm.functions.Function3;

import listeners.PinResultListener;

import app.livetv.ChannelFragment;
import app.livetv.LivePlayerFragment;
import app.livetv.LiveTvFragment;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.Marker;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.series.SeriesDetailFragment;

import utils.CollectionUtils;

/**
 * Focus and click handler for the result rows of GlobalSearchFragment.
 */
public final class ResultClickHandler implements Function3<Object, Object, Object, Object> {
    public final GlobalSearchFragment fragment;
    /**
     * 0 for channels, 1 for movies, anything else for series; also the index written into
     * selectedPositions.
     */
    public final int type;

    public ResultClickHandler(GlobalSearchFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item, Object index, Object click) {
        switch (type) {
            case 0:
                EPGChannel channel = (EPGChannel) item;
                // Index arrives boxed and the click flag as a Serializable, so both are unboxed by
                // cast; a wrong type throws ClassCastException.
                int channelPosition = (Integer) index;
                boolean channelClicked = (boolean) click;
                if (channelClicked) {
                    // Marks the channel as recently used, by name, before anything else happens.
                    AppSettings.getInstance(fragment.getContext()).updateRecentChannel(channel.getName(), true, new SaveCallback(9));
                    /* Refreshing saved categories */
                    CategoryHelper.refreshLiveCategories(fragment.getContext(), fragment.helper.getHiddenLiveIds());
                    /* On ENTER, begin playback */
                    // Getting category for the model object

                    ArrayList<CategoryModel> categoryModelList = MyApp.liveCategories;
                    // Stays 0 when no category matches, so the channel then opens in the first
                    // category of MyApp.liveCategories.
                    int categoryIndex = 0;
                    // Direct mode compares the channel's category name with each category name,
                    // ignoring case, and stops at the first match.
                    if(fragment.helper.isDirectMode()){
                        String categoryName = channel.getCategory_name();
                        for (int i = 0; i < categoryModelList.size(); i++) {
                            if (categoryModelList.get(i).getName().equalsIgnoreCase(categoryName)) {
                                categoryIndex = i;
                                break;
                            }
                        }
                    }else {
                        // Id mode has no break, so the last matching category wins. For example,
                        // with category ids 5, 7, 5 and channel id 5, the index is 2.
                        String categoryId = channel.getCategory_id();
                        for (int i = 0; i < categoryModelList.size(); i++) {
                            if (categoryModelList.get(i).getId().equalsIgnoreCase(categoryId)) {
                                categoryIndex = i;
                            }
                        }
                    }

                    // loading the channels of that category
                    CategoryModel categoryModel = categoryModelList.get(categoryIndex);
                    // MyApp.liveCategories must hold at least one entry for the get above. The
                    // category's channels are loaded synchronously with findAll and an empty
                    // search text, and the channel is then located in that list.
                    RealmResults realmResult = AppSettings.getInstance(fragment.getContext()).queryCategory(categoryModel,
                            "", fragment.helper.isDirectMode(), fragment.helper.isFilterEnabled(), false).findAll();

                    // Matched by name ignoring case, and the first match wins. When the name isn't
                    // found, the index stays 0, pointing at the category's first channel.
                    int channelIndex = 0;
                    for (int i = 0; i < realmResult.size(); i++) {
                        if (channel.getName().equalsIgnoreCase(((EPGChannel) realmResult.get(i)).getName())) {
                            channelIndex = i;
                            break;
                        }
                    }
                    // Setting the channel & category index
                    fragment.helper.saveCategoryIndex(categoryIndex);
                    // The indices are stored through the settings helper before openPage runs; the
                    // bundle below carries only the tag and is_full.
                    fragment.helper.saveChannelIndex(channelIndex);
                    // playback
                    Marker callback = fragment.callback;
                    // TVs get LiveTvFragment and other devices LivePlayerFragment; both share
                    // the ChannelFragment callback and arguments.
                    ChannelFragment liveFragment = ApiHelper.isTvDevice(fragment.getContext()) ? new LiveTvFragment() : new LivePlayerFragment();
                    // host gets the same callback object that openPage is called on.
                    liveFragment.host = fragment.callback;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "live_tv");
                    bundle.putBoolean("is_full", true);
                    liveFragment.setArguments(bundle);
                    ((MainActivity) callback).openPage("live_tv", liveFragment);
                    // let the rows take focus before their items
                    fragment.binding.recyclerChannels.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.recyclerSeries.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.recyclerVod.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                } else {
                    // Focus only: nothing opens, and the position is remembered. isDataLoaded
                    // becomes true only when the row's first item is focused.
                    fragment.selectedPositions[0] = channelPosition;
                    fragment.lastSelectedRow = 0;
                    ((MainActivity) fragment.callback).isDataLoaded = channelPosition == 0;
                }
                break;

            case 1:
                MovieModel movie = (MovieModel) item;
                int moviePosition = (Integer) index;
                boolean movieClicked = (boolean) click;
                if (movieClicked) {
                    boolean needsLock;
                    // In direct mode the category name must be non-null for the lowercase call.
                    String catName = movie.getCategory_name();
                    if (fragment.helper.isDirectMode()) {
                        // In name mode the lock test is a substring check without regard to case,
                        // as the search's own adult filter is.
                        catName = catName.toLowerCase();
                        needsLock = catName.contains("xxx") || catName.contains("porn") || catName.contains("adult");
                    }else {
                        // In id mode a category id found in CategoryHelper.adultMovieCategoryIds also
                        // triggers the lock.
                        needsLock = CategoryHelper.adultMovieCategoryIds.contains(movie.getCategory_id());
                    }

                    if(needsLock) {
                        // The PIN dialog lives in the child fragment manager under the tag
                        // fragment_lock, so a later locked click shows the existing dialog instead
                        // of adding another.
                        FragmentManager fragmentManager = fragment.getChildFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = TextUtils2.beginTransaction(fragmentManager, fragmentManager);

                        Fragment page = fragmentManager.findFragmentByTag("fragment_lock");

                        if (page != null) {
                            transaction.show(page).commit();
                        } else {
                            // A new dialog gets the stored parental PIN and a PinResultListener
                            // built with the fragment and this movie.
                            PinLockFragment lockFragment = PinLockFragment.newInstance(this.fragment.helper.getParentalPin());
                            lockFragment.listener = new PinResultListener(this.fragment, movie, 18, false);
                            lockFragment.show(fragmentManager, "fragment_lock");
                        }

                    } else {
                        // open the movie details
                        fragment.openMovieDetail(movie);
                    }

                } else {
                    // Same focus bookkeeping as the channel row, under index 1.
                    fragment.selectedPositions[1] = moviePosition;
                    fragment.lastSelectedRow = 1;
                    ((MainActivity) fragment.callback).isDataLoaded = moviePosition == 0;
                }
                break;

            default:
                SeriesModel series = (SeriesModel) item;
                int seriesPosition = (Integer) index;
                boolean seriesClicked = (boolean) click;
                if (seriesClicked) {
                    // open the series details
                    SeriesDetailFragment seriesFragment = SeriesDetailFragment.newInstance(series.getName(), series.getSeries_id(), fragment.helper.isDirectMode() ?
                            series.getCategory_name() : CollectionUtils.getSeriesCategoryName(series.getCategory_id()), fragment.callback);
                    // The category name comes from the model in direct mode and is otherwise
                    // looked up from its id. The detail page then replaces frameLayout and goes on
                    // the back stack, as in openMovieDetail.
                    FragmentManager fragmentManager = fragment.getParentFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frameLayout, seriesFragment, null);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    fragment.binding.recyclerChannels.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.recyclerSeries.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    fragment.binding.recyclerVod.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                } else {
                    // Index 2 is the series row, bound to recyclerSeries, and matches case 2 in
                    // isItemSelected.
                    fragment.selectedPositions[2] = seriesPosition;
                    fragment.lastSelectedRow = 2;
                    ((MainActivity) fragment.callback).isDataLoaded = seriesPosition == 0;
                }
                break;
        }
        // Function3 needs a return value, and every path returns null.
        return null;
    }
}
