/*
 * Runs a title search over live channels, movies and series stored in Realm, and shows each kind
 * in its own horizontal row under the search input. search() starts three asynchronous queries and
 * attaches a ResultsListener to each one. Each listener fills its adapter, adds its row to
 * focusableViews and sets a loaded flag; once all three flags are set, checkNoResults reports an
 * empty search. ResultClickHandler gets focus and click events from the adapters and records the
 * focused position in selectedPositions and lastSelectedRow, which isItemSelected uses to restore
 * focus on resume. onKeyEvent walks focusableViews for D-pad up and down.
 */
package search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.MultiTypeAdapter;
import app.ui.binding.SearchBinding;
import app.dialogs.SearchTextWatcher;
import app.movies.MovieInfoFragment;

import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Locale;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.Marker;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.view.LiveHorizontalGridView;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.series.FocusRunnable;

import utils.CollectionUtils;

public class GlobalSearchFragment extends BaseFragment {
    /**
     * Null after onDestroyView. ResultsListener checks it before touching any view, and
     * onCreateView reuses a non-null binding instead of inflating again.
     */
    public SearchBinding binding;
    /**
     * Set from outside. This fragment and its helper classes cast it to MainActivity, so it must
     * be one before onDestroyView or any focus or click event runs.
     */
    public Marker callback;

    /**
     * Last focused item position per row: index 0 for channels, 1 for movies and 2 for series,
     * matching the type numbers of ResultClickHandler and ResultsListener. A value of -1 means
     * nothing was focused in that row.
     */
    public final int[] selectedPositions = {-1, -1, -1};
    /**
     * Views that D-pad up and down step through, in order: the back button or the search input
     * first, then each non-empty result row in the order its query reported. Rows may therefore
     * appear in a different order from the layout.
     */
    public final ArrayList focusableViews = new ArrayList();
    /**
     * Row index into selectedPositions of the item focused last, or -1 before any item has been
     * focused.
     */
    public int lastSelectedRow = -1;
    // Adapter for the result rows
    public MultiTypeAdapter liveAdapter, seriesAdapter, movieAdapter;
    // <<<< Result Lists (Realm Results)
    public RealmResults liveResults, seriesResults, movieResults;
    /**
     * True when the fragment was opened with a non-empty search_key argument; only then does BACK
     * pop the back stack in onKeyEvent.
     */
    public boolean hasSearchKey = false;

    /**
     * Each flag is set by its row's ResultsListener on the first report and reset by search();
     * checkNoResults waits until all three are true.
     */
    public boolean liveLoaded = false;
    public boolean movieLoaded = false;
    public boolean seriesLoaded = false;

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-focuses the last selected result item when the fragment becomes visible again, such
        // as after returning from a detail page.
        isItemSelected();
    }

    /**
     * Shows the no-result message only once every row has reported, so a row that reports before
     * the others can't trigger it. A result set counts as empty when it is null or holds no items.
     */
    public static void checkNoResults(GlobalSearchFragment fragment) {
        if(fragment.liveLoaded && fragment.movieLoaded && fragment.seriesLoaded){
            // >>>> No Result found
            if((fragment.liveResults == null || fragment.liveResults.isEmpty()) &&
                    (fragment.movieResults == null || fragment.movieResults.isEmpty()) &&
                    (fragment.seriesResults == null || fragment.seriesResults.isEmpty())
            ) {
                // Focus goes back to the input so a new query can be typed.
                fragment.binding.etSearch.requestFocus();
                Toast.makeText(fragment.getContext(), fragment.wordModels.getNo_result(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Moves the focus between the search input and the result rows with the D-pad.
     */
    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Index in focusableViews of the view that holds focus, either itself or through a
            // descendant, or -1 when none does.
            int currentFocus = -1;
            for (int i = 0; i < focusableViews.size(); i++) {
                if (((View) focusableViews.get(i)).hasFocus()) {
                    currentFocus = i;
                    break;
                }
            }

            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Without a search key, BACK is left unconsumed so the activity handles it.
                    if (hasSearchKey) {
                        requireActivity().getSupportFragmentManager().popBackStack();
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // With nothing in the list focused, DOWN moves to the input. On the last entry
                    // it stays put, and the key is consumed either way.
                    if (currentFocus == -1) {
                        binding.etSearch.requestFocus();

                    } else if (currentFocus < focusableViews.size() - 1) {
                        ((View) focusableViews.get(currentFocus + 1)).requestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Covers both no focus (-1) and the first entry (0). Inside a later row, LEFT
                    // is not consumed so the row can move between its own items.
                    if (currentFocus < 1) {
                        binding.etSearch.requestFocus();
                        return true;
                    } else {
                        return false;
                    }
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Example: with focusableViews holding [input, channels, movies] and focus
                    // inside movies (index 2), UP moves to channels; from the first entry or with
                    // no focus it goes to the input.
                    if (currentFocus > 0) {
                        ((View) focusableViews.get(currentFocus - 1)).requestFocus();
                    } else {
                        binding.etSearch.requestFocus();
                    }
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public final void loadContent() {
        // Re-runs the search with whatever text the input holds now.
        search(binding.etSearch.getText().toString());
    }

    /*
     * Item focus handling
     * Setting selected item...
     * */
    @Override
    public final boolean isItemSelected() {
        // Nothing to restore until an item has been focused in some row, and that row must have a
        // saved position.
        if(lastSelectedRow == -1) return false;
        int itemIndex = selectedPositions[lastSelectedRow];
        if(itemIndex == -1) return false;
        View viewToFocus = null;
        switch (lastSelectedRow){
            case 0:
                viewToFocus = binding.recyclerChannels;
                break;
            case 1:
                viewToFocus = binding.recyclerVod;
                break;
            case 2:
                viewToFocus = binding.recyclerSeries;
                break;
            default:
                break;
        }

        if(viewToFocus != null) {
            // The row view is passed with the saved item index. The focus request runs from the
            // view's message queue 100 ms later, so this method returns before it happens.
            viewToFocus.postDelayed(new FocusRunnable(
                    this, viewToFocus, itemIndex,
                    3
            ), 100);
        }

        // Returns true whenever a position was saved, even though the delayed focus has not run
        // yet.
        return true;
    }

    /**
     * Applies the localized texts to the labels.
     */
    @Override
    public final void refreshContent() {
        // Reloads the localized words first so every label below uses the current set.
        wordModels = ApiHelper.getWordModels(getContext());
        binding.liveLabel.setText(wordModels.getLive_tv());
        binding.moviesLabel.setText(wordModels.getMovies());
        binding.seriesLabel.setText(wordModels.getSeries());
        binding.etSearch.setHint(wordModels.getSearch_by_title());
        binding.titleText.setText(wordModels.getSearch());
    }

    public final void openMovieDetail(MovieModel model) {
        // In direct mode the model carries its own category name; otherwise the name is looked up
        // from the category id.
        MovieInfoFragment movie = MovieInfoFragment.newInstance(model.getName(), model.getStream_id(),
                helper.isDirectMode() ? model.getCategory_name() : CollectionUtils.getMovieCategoryName(model.getCategory_id()), callback);
        FragmentManager fragmentManager = getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces the content of frameLayout and adds the change to the back stack, so BACK
        // returns to this search page.
        transaction.replace(R.id.frameLayout, movie, null);
        transaction.addToBackStack(null);
        transaction.commit();
        // All three rows are set to take focus themselves before their children, as the channel
        // and series click paths in ResultClickHandler also do.
        binding.recyclerChannels.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        binding.recyclerSeries.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        binding.recyclerVod.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    public final void search(String keyword) {
        // Rebuilt for every query; each row is added back only when its new results arrive.
        focusableViews.clear();
        // The previous query's listeners are removed so its results no longer touch the rows.
        if (liveResults != null) liveResults.removeAllChangeListeners();
        if (movieResults != null) movieResults.removeAllChangeListeners();
        if (seriesResults != null) seriesResults.removeAllChangeListeners();
        // Reset so checkNoResults waits for all three new queries.
        liveLoaded = movieLoaded = seriesLoaded = false;
        // The first focusable entry is the back button when it is shown, else the input;
        // onCreateView hides the button when search is the current page.
        if(binding.btnBack.getVisibility() == View.VISIBLE){
            focusableViews.add(binding.btnBack);
        }else
            focusableViews.add(binding.etSearch);

        // ___________ Searching in Channels ____________
        if(helper.isDirectMode()){
            // Realm joins the conditions with AND in order, and not() negates only the next
            // condition. This finds channels whose name contains the keyword, ignoring case, and
            // whose category name contains none of the three words.
            RealmQuery<EPGChannel> query = ((Realm) AppSettings.getInstance(getContext()).realm).where(EPGChannel.class);
            query.contains("name", keyword.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
            query.not();
            query.contains("category_name", "xxx", Case.INSENSITIVE);
            query.not();
            query.contains("category_name", "adult", Case.INSENSITIVE);
            query.not();
            query.contains("category_name", "porn", Case.INSENSITIVE);
            // findAllAsync returns at once with results that fill in from a background query; the
            // listener attached at the end of this method reports when they are ready.
            liveResults = query.findAllAsync();
        } else {
            RealmQuery<EPGChannel> query = ((Realm) AppSettings.getInstance(getContext()).realm).where(EPGChannel.class);
            query.contains("name", keyword.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
            // Only the first id in CategoryHelper.ignoredIds is excluded, with a fallback value
            // used when that list is empty.
            query.notEqualTo("category_id", CategoryHelper.ignoredIds.size() > 0 ? (String) CategoryHelper.ignoredIds.get(0) : "");
            liveResults = query.findAllAsync();
        }

        // ___________ Searching in Movies ____________
        if(helper.isDirectMode()){
            RealmQuery<MovieModel> query = ((Realm) AppSettings.getInstance(getContext()).realm).where(MovieModel.class);
            query.contains("name", keyword.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
            query.not();
            query.contains("category_name", "xxx", Case.INSENSITIVE);
            query.not();
            query.contains("category_name", "adult", Case.INSENSITIVE);
            query.not();
            query.contains("category_name", "porn", Case.INSENSITIVE);
            // Same name match and category-name exclusions as the channel query, applied to
            // MovieModel.
            movieResults = query.findAllAsync();
        } else {
            RealmQuery<MovieModel> query = ((Realm) AppSettings.getInstance(getContext()).realm).where(MovieModel.class);
            query.contains("name", keyword.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
            // Only the first id in CategoryHelper.adultMovieCategoryIds is excluded here, while
            // ResultClickHandler checks the whole list before opening a movie.
            query.notEqualTo("category_id", CategoryHelper.adultMovieCategoryIds.size() > 0 ? (String) CategoryHelper.adultMovieCategoryIds.get(0) : "");
            movieResults = query.findAllAsync();
        }

        // ___________ Searching in Series ____________
        RealmQuery<SeriesModel> query = ((Realm) AppSettings.getInstance(getContext()).realm).where(SeriesModel.class);
        // Series are matched on name only, with no category exclusion in either mode.
        query.contains("name", keyword.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
        seriesResults = query.findAllAsync();

        // Listeners are attached after all three queries have started. The type numbers 0, 1 and 2
        // select the channel, movie and series row in ResultsListener.
        liveResults.addChangeListener(new ResultsListener(this, 0));
        movieResults.addChangeListener(new ResultsListener(this, 1));
        seriesResults.addChangeListener(new ResultsListener(this, 2));
    }

    /*
     * Fragment lifecycle methods
     * */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Settings and localized words are prepared here, before onCreateView reads them.
        this.helper = new AppSettings(getContext(), 0);
        this.wordModels = ApiHelper.getWordModels(getContext());

        if(getArguments() != null){
            this.tag = getArguments().getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing binding is returned as is, skipping all the setup below. onDestroyView
        // clears it, so a recreated view runs the full setup again.
        if (this.binding != null) {
            return this.binding.getRoot();
        } else {
            this.binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_global_search,
                    container, false, null);
        }
        // refreshing word contents
        refreshContent();
        // hiding the back button when search is the current page
        try {
            MainActivity mainActivity = (MainActivity) getActivity();
            // The cast sits inside try, so a host that isn't a MainActivity, or a null
            // currentPage, leaves the button visible instead of throwing.
            if(mainActivity != null && mainActivity.currentPage.equals("search"))
                binding.btnBack.setVisibility(View.GONE);
        }catch (Exception ignored){}

        // >>>> Checking if it was opened by a search key
        if(getArguments() != null)
            hasSearchKey = getArguments().getString("search_key") != null && !getArguments().getString("search_key").isEmpty();

        // ___________ Back Button ____________
        binding.btnBack.setOnClickListener(view -> requireActivity().getSupportFragmentManager().popBackStack());
        // Focus listener type 0 is the back button; the input below uses type 1.
        binding.btnBack.setOnFocusChangeListener(new SearchFocusListener(this, 0));

        LiveHorizontalGridView[] gridViews = new LiveHorizontalGridView[]{binding.recyclerChannels, binding.recyclerVod, binding.recyclerSeries};
        for (LiveHorizontalGridView view : gridViews) {
            // TVs keep the grid's own layout with focus preserved, and other devices get a
            // plain LinearLayoutManager with orientation 0.
            if (ApiHelper.isTvDevice(getContext())) {
                view.setLoop(false);
                view.setPreserveFocusAfterLayout(true);
            } else {
                view.setLayoutManager(
                        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
        }

        // ___________ Search Input ____________
        binding.etSearch.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        binding.etSearch.addTextChangedListener(new SearchTextWatcher(1, this));

        // ___________ Channels List ____________
        liveAdapter = new MultiTypeAdapter(2);
        // Each adapter gets its context, a starting list and a ResultClickHandler whose type
        // matches the row's index in selectedPositions.
        liveAdapter.context = getContext();
        liveAdapter.dataList = new ArrayList<>();
        liveAdapter.checkedStates = new ResultClickHandler(
                this, 0
        );
        binding.recyclerChannels.setAdapter(liveAdapter);
        // ___________ Movie List ____________
        movieAdapter = new MultiTypeAdapter(4);
        movieAdapter.context = getContext();
        movieAdapter.dataList = new ArrayList<>();
        movieAdapter.checkedStates = new ResultClickHandler(
                this, 1
        );
        binding.recyclerVod.setAdapter(movieAdapter);
        // ___________ Series List ____________
        seriesAdapter = new MultiTypeAdapter(3);
        seriesAdapter.context = getContext();
        // Takes whatever seriesResults holds at this moment, which is null when no search has run
        // yet. ResultsListener replaces the list once the series query reports.
        seriesAdapter.dataList = seriesResults;
        seriesAdapter.checkedStates = new ResultClickHandler(
                this, 2
        );
        binding.recyclerSeries.setAdapter(seriesAdapter);

        /* Showing the default key result */
        if(getArguments() != null) {
            String key = getArguments().getString("search_key");
            if(key != null && !key.isEmpty()){
                // With a preset key, the text goes into the input, focus moves to the movie row
                // and the input stops taking focus; without a key, the input takes focus.
                binding.etSearch.setText(key);
                binding.recyclerVod.requestFocus();
                binding.etSearch.setFocusable(false);
            } else {
                binding.etSearch.requestFocus();
            }
        }

        return this.binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so that late Realm callbacks and the reuse check in onCreateView both see no
        // view.
        this.binding = null;
        if (liveResults != null) liveResults.removeAllChangeListeners();
        if (movieResults != null) movieResults.removeAllChangeListeners();
        if (seriesResults != null) seriesResults.removeAllChangeListeners();
        // callback must be a MainActivity here; its loaded and menu-lock flags are reset as the
        // search page goes away.
        final Marker tmpCallback = this.callback;
        ((MainActivity) tmpCallback).isDataLoaded = false;
        ((MainActivity) tmpCallback).isMenuLocked = false;
    }
}
