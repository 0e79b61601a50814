/*
 * Shows series as a category list beside a five-column grid and keeps both in step with search
 * text, sort order and remote-control keys. Categories come from MyApp.seriesCategories and are
 * narrowed by the category search. The selected category, the series search text and the stored
 * series_order feed an asynchronous Realm query, whose results SeriesResultListener places in
 * seriesAdapter. The listeners attached in onCreateView write into searchQueries and call
 * filterSeries or loadSeries, so those arrays and lists are shared with them. onKeyEvent moves
 * focus between lists, search fields and the sort spinner using focusIndices.
 */
package shtv.shadeed.tiviapps.pages.series;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.LiveCategoryAdapter;
import app.adapters.RealmMediaAdapter;
import app.adapters.SortAdapter;
import app.dispatch.MultiTypeHandler;
import app.ui.binding.SeriesBindingBase;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;
import shtv.shadeed.tiviapps.pages.MainActivity;

public class SeriesFragment extends BaseFragment {

    /**
     * Shared across instances; C reloads categories when its size no longer matches
     * MyApp.seriesCategories.
     */
    public static ArrayList allCategories = new ArrayList<>();

    public SeriesBindingBase binding;

    public RealmMediaAdapter seriesAdapter;

    public LiveCategoryAdapter categoryAdapter;



    // ─── Focus tracking ──────────────────────────────────────────────────────
    public MainActivity mainActivity;
    public final int[] focusIndices   = {0, 0};   // focused position per list
    public final int[] selectedIndices= {0, 0};   // selected position per list
    public final String[] searchQueries  = {"", ""}; // [categoryQuery, seriesQuery]


    // ─── State
    public List filteredCategories = new ArrayList<>();
    /**
     * Null until a query runs with a valid selected category; each querySeries replaces it with a
     * new asynchronous result set.
     */
    public RealmResults currentRequest = null;
    /**
     * Filled in onCreateView from ApiHelper.getSortOptions; a spinner position over this list is
     * the value stored as series_order.
     */
    public ArrayList sortOptions = new ArrayList<>();


    @Override
    public final void onCreate(Bundle args) {
        super.onCreate(args);
        if (getArguments() != null) {
            tag = getArguments().getString("tag");
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        
        // A view recreated for this fragment reuses the old binding, so adapters, listeners and
        // query results survive and none is attached twice.
        if (binding != null) {
            return binding.getRoot();
        }

        binding = (SeriesBindingBase) androidx.databinding.DataBindingUtil.inflate(inflater,
                shtv.shadeed.Player8kPrime.R.layout.fragment_series, container, false, null);


        // Runs after inflation because it writes the title and search hints into binding.
        refreshContent();

        // TV uses the binding's grid views with their own column counts, while other devices get
        // layout managers of the same shape: one vertical category column (LinearLayoutManager
        // orientation 1) and a five-column series grid. The 5 is what the % 5 and < 5 checks in
        // onKeyEvent assume.
        if (ApiHelper.isTvDevice(getContext())) {
            binding.recyclerCategory.setNumColumns(1);
            binding.recyclerCategory.setLoop(false);
            binding.recyclerCategory.setPreserveFocusAfterLayout(true);
            binding.recyclerSeries.setNumColumns(5);
            binding.recyclerSeries.setLoop(false);
            binding.recyclerSeries.setPreserveFocusAfterLayout(true);
        }
        else
        {
            binding.recyclerCategory.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            binding.recyclerSeries.setLayoutManager(new GridLayoutManager(getContext(), 5));

        }
        // Called before the adapters exist. filterSeries then skips the adapter update, and
        // querySeries only registers its listener. The async listener fires after onCreateView
        // returns, by which time seriesAdapter is set.
        loadCategories();



        categoryAdapter = new LiveCategoryAdapter(getContext(),filteredCategories,selectedIndices[0],
                 helper.isDirectMode(), false, new ActionDispatcher(1,this));

        binding.recyclerCategory.setAdapter(categoryAdapter);
        // Shows the category that loadCategories picked.
        binding.recyclerCategory.setSelectedPosition(selectedIndices[0]);
        binding.recyclerCategory.requestFocus();

        // Starts from whatever currentRequest loadCategories produced, which is null when no
        // category could be selected; SeriesResultListener swaps in the results once they arrive.
        seriesAdapter = new RealmMediaAdapter(currentRequest,0);
        seriesAdapter.focusedPosition = -1;
        seriesAdapter.context = getContext();
        seriesAdapter.host = new MultiTypeHandler(12,this);

        binding.recyclerSeries.setAdapter(seriesAdapter);

        // Sort spinner
        sortOptions = ApiHelper.getSortOptions(wordModels);
        var sortAdapter = new SortAdapter(getContext(), sortOptions);
        binding.sortSpinner.setAdapter(sortAdapter);
        // Set before the listener is attached and with the same default of 1 that
        // OrderSelectionListener compares against. The spinner's first selection report therefore
        // matches the stored value and triggers no reload.
        binding.sortSpinner.setSelection(((SharedPreferences) helper.preferences).getInt("series_order",1));
        binding.sortSpinner.setOnItemSelectedListener(new OrderSelectionListener(0, this));

        // ── Search listeners ──────────────
        binding.etSearchCategory.setOnFocusChangeListener(new SearchFocusListener(this, 0));
        binding.etSearchCategory.addTextChangedListener(new SearchTextWatcher(this, 0));

        binding.etSearch.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        binding.etSearch.addTextChangedListener(new SearchTextWatcher(this, 1));


        // Settings changed (hidden categories, adult filter): the categories and the grid are built again.
        getParentFragmentManager().setFragmentResultListener("refresh", this, (requestKey, result) -> loadCategories());
        return binding.getRoot();
    }

    
    @Override
    public final void refreshContent() {
        // wordModels holds the display strings, and it must be loaded here before onCreateView
        // builds the sort options from it.
        wordModels = ApiHelper.getWordModels(getContext());

        binding.tvTitle.setText(wordModels.getSeries());
        binding.etSearchCategory.setHint(wordModels.getStr_search_category());
        binding.etSearch.setHint(wordModels.getSearch());

    }

    @Override
    public final void loadContent() {
        loadSeries();
    }

    // Selects the first category (after the first entry) that has series, then loads them.
    public final void loadCategories() {

        // Shares the list object with MyApp.seriesCategories rather than copying it.
        allCategories=MyApp.seriesCategories;

        filterSeries();

        if(!filteredCategories.isEmpty())
            for (int i = 1; i < filteredCategories.size(); i++) {
                // Each candidate runs a synchronous count with empty search text and order 0, and
                // the loop stops at the first non-zero count. Example: counts 0, 0, 7 for indices
                // 1 to 3 select 3. If no category has series, selectedIndices[0] keeps its earlier
                // value.
                long count = AppSettings.getInstance(getContext()).querySeries((CategoryModel) filteredCategories.get(i),"", helper.isDirectMode(),0).count();
                if (count>0) {
                    selectedIndices[0] = i;
                    break;
                }
            }
        loadSeries();
    }

    public final void filterSeries() {
        // With an empty query, filteredCategories is allCategories itself, not a copy. A non-empty
        // query builds a new list through CategoryNameFilter.
        if (searchQueries[0].equalsIgnoreCase(""))
            filteredCategories = allCategories;
        else
            filteredCategories = (List) allCategories.stream()
                    .filter(new CategoryNameFilter(this,0))
                    .collect(Collectors.toList());

        // The adapter is null during the first loadCategories, before it is created in onCreateView.
        if (categoryAdapter != null) {
            // The adapter gets the current list reference, since filtering may have replaced the
            // list object.
            categoryAdapter.items = filteredCategories;
            categoryAdapter.notifyDataSetChanged();
        }
    }

    public final void loadSeries() {
        // After new results the grid starts from its first row.
        querySeries(() -> {
            binding.recyclerSeries.scrollToPosition(0);
            return kotlin.Unit.INSTANCE;
        });
    }

    // Queries series of the selected category with the current search text and order.
    public final void querySeries(
            final kotlin.jvm.functions.Function0<kotlin.Unit> reloadCallback) {

        // After a category search no category is selected (-1) until one is picked, and with no
        // categories at all there is none: the grid keeps what it shows.
        if (selectedIndices[0] < 0 || selectedIndices[0] >= filteredCategories.size()) {
            return;
        }
        // findAllAsync returns at once and loads in the background. searchQueries[1] is the series
        // search text, and series_order (default 1) is the spinner position saved by
        // OrderSelectionListener.
        currentRequest = AppSettings.getInstance(getContext()).querySeries((CategoryModel) filteredCategories.get(selectedIndices[0]),searchQueries[1],helper.isDirectMode(), ((SharedPreferences) helper.preferences).getInt("series_order",1)).findAllAsync();

        // When the results arrive, the listener fills seriesAdapter and then runs reloadCallback,
        // which may be null, as ReloadCallback passes it.
        currentRequest.addChangeListener( new SeriesResultListener(this, reloadCallback,0));
    }

    // Restores focus to the last focused position of the active list.
    @Override
    public final boolean isItemSelected() {

        int position;
        // A columnIndex of -1 means no list is recorded, and a stored position of -1 means there
        // is nothing to restore; both return false.
        if (columnIndex!=-1) {
           if ((position= focusIndices[columnIndex])!=-1) {
                  View list = null;
                  if (columnIndex == 0) {
                      list = binding.recyclerCategory;
                  } else if (columnIndex == 1) {
                      list = binding.recyclerSeries;
                  }

                  // The focus move is posted to run 100 ms later on the list's queue. True is
                  // returned as soon as a position is recorded, before the move happens, and also
                  // when columnIndex names neither list.
                  if (list != null)
                      list.postDelayed(new FocusRunnable(this, list, position, 0), 100);

                  return true;
              }
           }
        return false;
    }

    public int columnIndex = -1;//0 categories - 1 series

    // Blocks focus in both lists.
    @Override
    public final void onPause(){
        super.onPause();
        binding.recyclerSeries.setFocusable(false);
        binding.recyclerSeries.setDescendantFocusability
                (android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        binding.recyclerCategory.setFocusable(false);
        binding.recyclerCategory.setDescendantFocusability
                (android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    // Reloads changed data and lets both lists take focus again.
    @Override
    public final void onResume(){

        super.onResume();

        // Reloads only when the category count differs, so a change that keeps the same count is
        // not picked up here.
        if (allCategories.size()!= MyApp.seriesCategories.size())
            loadCategories();

        categoryAdapter.notifyItemChanged(0);
        categoryAdapter.notifyItemChanged(2);

       

        binding.recyclerSeries.setFocusable(true);
        binding.recyclerSeries.setDescendantFocusability(
                ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        binding.recyclerCategory.setFocusable(true);
        binding.recyclerCategory.setDescendantFocusability(
                ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // Runs after focusability is restored, because the delayed focus request would otherwise
        // reach lists that still block their descendants.
        isItemSelected();
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Only key-down events act, so a press is handled once and not again on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            // ── Rewind / Fast forward: move ten positions in the focused list
            if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (binding.recyclerCategory.hasFocus()) {
                    // Moves back ten only when more than ten positions lie above. Example: 15
                    // becomes 5, while 10 stays, so rewind never lands on position 0.
                    if (focusIndices[0] > 10) {
                        focusIndices[0] = focusIndices[0] - 10;
                        binding.recyclerCategory.setSelectedPosition(focusIndices[0]);
                    }
                } else if (binding.recyclerSeries.hasFocus()) {
                    if (focusIndices[1] > 10) {
                        focusIndices[1] = focusIndices[1] - 10;
                        binding.recyclerSeries.setSelectedPosition(focusIndices[1]);
                    }
                }
                // Reports the key as not consumed even after moving.
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (binding.recyclerCategory.hasFocus()) {
                    // Moves forward ten only while the result stays below the last index. Example
                    // with 30 categories: 18 becomes 28 (the last is 29), while 19 stays.
                    if (focusIndices[0] < filteredCategories.size() - 11) {
                        focusIndices[0] = focusIndices[0] + 10;
                        binding.recyclerCategory.setSelectedPosition(focusIndices[0]);
                    }
                } else if (binding.recyclerSeries.hasFocus()) {
                    // Relies on currentRequest being set, which onCreateView ensures through loadCategories.
                    if (focusIndices[1] < currentRequest.size() - 11) {
                        focusIndices[1] = focusIndices[1] + 10;
                        binding.recyclerSeries.setSelectedPosition(focusIndices[1]);
                    }
                }
                return false;
            }

            // ── DPAD navigation ──
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (binding.recyclerCategory.hasFocus()) {
                        // With an empty grid, focus goes to the sort spinner instead of the series
                        // list.
                        int itemCount = binding.recyclerSeries.getAdapter().getItemCount();
                        if (itemCount > 0) {
                            binding.recyclerSeries.requestFocus();
                            return true;
                        }
                        // no series: go to the sort spinner
                        binding.sortSpinner.requestFocus();
                        return true;
                    } else if (binding.etSearch.hasFocus()) {
                        binding.sortSpinner.requestFocus();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Leaves the grid only from its first column. With five columns, positions 0,
                    // 5 and 10 satisfy % 5 == 0, so 10 moves to the categories while 7 stays for
                    // normal navigation.
                    if (binding.recyclerSeries.hasFocus() && focusIndices[1] % 5 == 0) {
                        binding.recyclerCategory.requestFocus();
                        return true;
                    } else if (binding.etSearch.hasFocus()) {
                        binding.etSearchCategory.requestFocus();
                        return true;
                    } else if (binding.sortSpinner.hasFocus()) {
                        binding.etSearch.requestFocus();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (binding.sortSpinner.hasFocus() || binding.etSearch.hasFocus()) {
                        binding.recyclerSeries.requestFocus();
                        return true;
                    } else if (binding.etSearchCategory.hasFocus()) {
                        binding.recyclerCategory.requestFocus();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (binding.recyclerCategory.hasFocus()) {
                        if (focusIndices[0] == 0) {
                            // From the top category, up goes to the category search, and the
                            // result of requestFocus is returned as whether the key was consumed.
                            return binding.etSearchCategory.requestFocus();
                        }
                    } else if (binding.recyclerSeries.hasFocus()) {
                        // Only the first row (positions 0 to 4) leaves the grid: columns 0 to 2 go
                        // to the series search, and columns 3 and 4 go to the sort spinner.
                        if (focusIndices[1] < 5) {
                            if (focusIndices[1] < 3) {
                                binding.etSearch.requestFocus();
                                return true;
                            } else {
                                binding.sortSpinner.requestFocus();
                                return true;
                            }
                        }
                    }
                    break;
            }
        }
        // Unmatched keys and key-up events return false, leaving them to other handling.
        return false;
    }
}
