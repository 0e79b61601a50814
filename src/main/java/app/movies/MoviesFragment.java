/*
 * Shows movie categories in a one-column list beside a five-column grid of the selected category's
 * movies, with a category search box, a movie search box and a sort spinner above them.
 * onCreateView builds the view once and runs initCategories before the adapters exist, so the
 * filtered category list and the first async movie query are ready when the adapters are built.
 * The arrays selectedPositions, selectedIndices and searchQueries hold index 0 for the category
 * side and index 1 for the movie side, and the key handling, filtering and querying all read them.
 * D-pad keys move focus between the search fields, spinner and lists, and rewind or fast-forward
 * move the focused row by ten.
 */
package app.movies;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.LiveCategoryAdapter;
import app.adapters.RealmMediaAdapter;
import app.adapters.SortAdapter;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.ui.binding.SearchBindingBase;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import utils.CollectionUtils;

import callbacks.ApiCallback;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.series.DialogClickListener;
import shtv.shadeed.tiviapps.pages.series.FocusRunnable;
import shtv.shadeed.tiviapps.pages.series.CategoryNameFilter;
import shtv.shadeed.tiviapps.pages.series.OrderSelectionListener;
import shtv.shadeed.tiviapps.pages.series.PlayerChoiceOkListener;
import shtv.shadeed.tiviapps.pages.series.SeriesResultListener;

public class MoviesFragment extends BaseFragment {
    public SearchBindingBase binding;

    /**
     * Focused row in the category list (index 0) and movie grid (index 1); key handling and
     * isItemSelected read these.
     */
    public final int[] selectedPositions = {0, 0};
    /**
     * Index 0 is the position in the filtered categories list whose movies fetchMovies loads; the
     * category adapter is also built with it as its selection.
     */
    public final int[] selectedIndices = {0, 0};
    /**
     * Index 0 is the category filter text and index 1 the movie name text; an empty category query
     * means filterCategories shows every category.
     */
    public final String[] searchQueries = {"", ""};

    public LiveCategoryAdapter categoryAdapter;
    public RealmMediaAdapter movieAdapter;

    /**
     * Filtered view of allCategories; when the category query is empty it is the same list object,
     * not a copy.
     */
    public List categories = new ArrayList();
    /**
     * Static, so it is shared by every instance; after initCategories it is the very list
     * MyApp.movieCategories refers to.
     */
    public static ArrayList allCategories = new ArrayList();
    /**
     * Null until the first fetch; each fetch replaces it with a new async query result.
     */
    public RealmResults movieResults = null;

    public ArrayList sortOptions = new ArrayList();

    /**
     * Section for isItemSelected to restore: -1 means none, 0 the category list and 1 the movie
     * grid.
     */
    public int focusedSection = -1;

    public MainActivity mainActivity;

    /**
     * In direct mode the category name comes from the movie itself, otherwise it is looked up by
     * category id. The detail page replaces frameLayout and goes on the back stack, so Back
     * returns to this fragment.
     */
    public static void openMovie(MoviesFragment moviesFragment, MovieModel movie) {
        MovieInfoFragment fragment = MovieInfoFragment.newInstance(
                movie.getName(),
                movie.getStream_id(),
                moviesFragment.helper.isDirectMode() ? movie.getCategory_name()
                        : CollectionUtils.getMovieCategoryName(movie.getCategory_id()),
                moviesFragment.mainActivity);

        FragmentManager fragmentManager = moviesFragment.getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, fragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates is built without MainActivity.openPage: its activity
        // is the host.
        mainActivity = (MainActivity) context;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // While paused neither list can take focus; onResume switches both back on.
        binding.recyclerMovie.setFocusable(false);
        binding.recyclerMovie.setDescendantFocusability(393216);
        binding.recyclerCategory.setFocusable(false);
        binding.recyclerCategory.setDescendantFocusability(393216);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Categories are rebuilt only when the shared movie category list has changed size since they
        // were last built.
        if (allCategories.size() != MyApp.movieCategories.size()) {
            initCategories();
        }
        // Only rows 0 and 2 of the category adapter are told to rebind.
        categoryAdapter.notifyItemChanged(0);
        categoryAdapter.notifyItemChanged(2);
        binding.recyclerMovie.setFocusable(true);
        binding.recyclerMovie.setDescendantFocusability(131072);
        binding.recyclerCategory.setFocusable(true);
        binding.recyclerCategory.setDescendantFocusability(131072);
        // Puts focus back on the remembered row of the remembered section; the returned flag is
        // not used here.
        isItemSelected();
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are handled; every other action is passed on by returning false.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        int keyCode = keyEvent.getKeyCode();

        if (keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
            if (keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        // At the first category, Up moves to the category search box.
                        if (binding.recyclerCategory.hasFocus() && selectedPositions[0] == 0) {
                            return binding.etSearchCategory.requestFocus();
                        }
                        // The grid has five columns, so positions 0 to 4 are its top row; Up from
                        // columns 0 to 2 goes to the search box and from 3 or 4 to the sort
                        // spinner, e.g. position 3 goes to the spinner.
                        if (binding.recyclerMovie.hasFocus() && selectedPositions[1] < 5) {
                            if (selectedPositions[1] < 3) {
                                binding.etSearch.requestFocus();
                                return true;
                            }
                            binding.sortSpinner.requestFocus();
                            return true;
                        }
                        return false;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        // Down from the spinner or movie search box enters the grid; Down from the
                        // category search box enters the category list.
                        if (binding.sortSpinner.hasFocus() || binding.etSearch.hasFocus()) {
                            binding.recyclerMovie.requestFocus();
                            return true;
                        }
                        if (binding.etSearchCategory.hasFocus()) {
                            binding.recyclerCategory.requestFocus();
                            return true;
                        }
                        return false;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        // A position divisible by five is in the first column, e.g. 10, so Left
                        // leaves the grid for the category list.
                        if (binding.recyclerMovie.hasFocus() && selectedPositions[1] % 5 == 0) {
                            binding.recyclerCategory.requestFocus();
                            return true;
                        }
                        if (binding.etSearch.hasFocus()) {
                            binding.etSearchCategory.requestFocus();
                            return true;
                        }
                        if (binding.sortSpinner.hasFocus()) {
                            binding.etSearch.requestFocus();
                            return true;
                        }
                        return false;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        if (binding.recyclerCategory.hasFocus()) {
                            // With no movies the grid has nothing to focus, so Right from the
                            // categories goes to the sort spinner instead.
                            if (binding.recyclerMovie.getAdapter().getItemCount() > 0) {
                                binding.recyclerMovie.requestFocus();
                                return true;
                            }
                            binding.sortSpinner.requestFocus();
                            return true;
                        }
                        if (binding.etSearch.hasFocus()) {
                            binding.sortSpinner.requestFocus();
                            return true;
                        }
                        return false;
                    }
                    default: {
                        return false;
                    }
                }
            } else if (binding.recyclerCategory.hasFocus()) {
                // Fast-forward jumps ten items ahead in the focused list.
                if (selectedPositions[0] < categories.size() - 10) {
                    // Jumps only while ten more rows lie ahead: with 25 categories, position 14
                    // becomes 24, while position 15 stays put.
                    selectedPositions[0] += 10;
                    binding.recyclerCategory.setSelectedPosition(selectedPositions[0]);
                }
            } else if (binding.recyclerMovie.hasFocus() && selectedPositions[1] < movieResults.size() - 10) {
                // Same ten-row jump for the grid, bounded by the size of the current movie
                // results.
                selectedPositions[1] += 10;
                binding.recyclerMovie.setSelectedPosition(selectedPositions[1]);
            }
        } else if (binding.recyclerCategory.hasFocus()) {
            // Rewind jumps ten items back in the focused list.
            if (selectedPositions[0] > 10) {
                // Moves back ten only from above 10: position 15 becomes 5, while position 10
                // stays at 10.
                selectedPositions[0] -= 10;
                binding.recyclerCategory.setSelectedPosition(selectedPositions[0]);
            }
        } else if (binding.recyclerMovie.hasFocus()) {
            if (selectedPositions[1] > 10) {
                selectedPositions[1] -= 10;
                binding.recyclerMovie.setSelectedPosition(selectedPositions[1]);
            }
        }
        // Rewind and fast-forward presses, and d-pad keys that matched no case, end here and
        // report the event as not consumed.
        return false;
    }

    @Override
    public final void loadContent() {
        // Reloading content re-queries the current category and resets the grid to its first
        // poster.
        loadMovies();
    }

    @Override
    public final boolean isItemSelected() {
        // Returns true whenever a section and position are set, even if the section maps to no
        // view; the focus request is posted 100 ms later through FocusRunnable.
        int section = focusedSection;
        if (section == -1)
            return false;
        int position = selectedPositions[section];
        if (position == -1)
            return false;

        View view;
        if (section != 0) {
            if (section != 1) {
                view = null;
            } else {
                view = binding.recyclerMovie;
            }
        } else {
            view = binding.recyclerCategory;
        }
        if (view != null) {
            view.postDelayed(new FocusRunnable(this, view, position, 2), 100);
        }
        return true;
    }

    @Override
    public final void refreshContent() {
        // Reloads the word models and applies them to the title and both search hints;
        // onCreateView calls this before building sortOptions, which reads wordModels.
        wordModels = ApiHelper.getWordModels(getContext());
        binding.tvTitle.setText(wordModels.getMovies());
        binding.etSearchCategory.setHint(wordModels.getStr_search_category());
        binding.etSearch.setHint(wordModels.getSearch());
    }

    public final void showExternalPlayerDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(wordModels.getInstall_external_player());

        builder.setMessage(wordModels.getWant_external_player());
        // The dialog can't be dismissed by Back or by tapping outside, so one of the two buttons
        // must be pressed.
        builder.setCancelable(false);

        // The OK listener gets the movie position this dialog was opened for.
        builder.setPositiveButton(wordModels.getOk(), new PlayerChoiceOkListener(this, position, 2));

        builder.setNegativeButton(wordModels.getCancel(), new DialogClickListener(2));

        builder.create().show();
    }

    public final void filterCategories() {
        List filteredList;
        String query = searchQueries[0];
        // An empty query uses allCategories directly; any other query streams it through
        // CategoryNameFilter into a new list.
        if (query.equalsIgnoreCase("")) {
            filteredList = allCategories;
        } else {
            filteredList = (List) allCategories.stream()
                    .filter(new CategoryNameFilter(this, 1))
                    .collect(Collectors.toList());
        }
        categories = filteredList;
        LiveCategoryAdapter adapter = categoryAdapter;
        // The adapter is still null during the first initCategories call from onCreateView, so
        // only the list field is set then.
        if (adapter != null) {
            adapter.items = filteredList;
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadMovies() {
        // Once the new category's movies are there, the grid starts again at its first poster.
        fetchMovies(() -> {
            selectedPositions[1] = 0;
            binding.recyclerMovie.scrollToPosition(0);
            return Unit.INSTANCE;
        });
    }

    public final void fetchMovies(Function0 callback) {
        // With no category at selectedIndices[0] (the filtered list is empty) there is nothing to
        // load.
        if (selectedIndices[0] >= categories.size()) {
            return;
        }
        CategoryModel category = (CategoryModel) categories.get(selectedIndices[0]);
        String query = searchQueries[1];
        // Sort order comes from the vod_order preference with 1 as default, the same key and
        // default the sort spinner is set from.
        int orderIndex = ((SharedPreferences) helper.preferences).getInt("vod_order", 1);
        // findAllAsync returns results that fill in later; the listener added next is handed the
        // callback to run for them.
        movieResults = AppSettings.getInstance(getContext()).queryMovies(category, query, helper.isDirectMode(), orderIndex).findAllAsync();
        movieResults.addChangeListener(new SeriesResultListener(this, callback, 1));
    }

    /**
     * Takes the shared movie category list as its source, so a later size difference in C() is treated as
     * a change.
     */
    public final void initCategories() {
        allCategories = MyApp.movieCategories;
        filterCategories();
        if (!categories.isEmpty()) {
            // Preselect the first category after index 0 that has any movies.
            for (int i = 1; i < categories.size(); i++) {
                // Counts each category's movies with an empty query and order 0, stopping at the
                // first with any; e.g. if categories 1 and 2 are empty and 3 has movies, index 3
                // is chosen. If none has movies, selectedIndices[0] keeps its value.
                long count = AppSettings.getInstance(getContext())
                        .queryMovies((CategoryModel) categories.get(i), "", helper.isDirectMode(), 0)
                        .count();
                if (count > 0) {
                    selectedIndices[0] = i;
                    break;
                }
            }
        }
        // Loads movies for whichever category was chosen, even if the index is unchanged.
        loadMovies();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The tag comes from the fragment arguments when they are present.
            tag = getArguments().getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding outlives the view: coming back from the back stack returns the same root and
        // skips all setup below, so adapters, listeners and positions carry over.
        androidx.databinding.ViewDataBinding cachedBinding = this.binding;
        if (cachedBinding != null) {
            return cachedBinding.getRoot();
        }
        this.binding = (SearchBindingBase) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_movies, container,
                false, null);
        refreshContent();

        // TV devices use the lists' own column settings, other devices standard layout managers;
        // both give the grid five columns, which the Up and Left key rules assume.
        if (ApiHelper.isTvDevice(getContext())) {
            binding.recyclerCategory.setNumColumns(1);
            binding.recyclerCategory.setLoop(false);
            binding.recyclerCategory.setPreserveFocusAfterLayout(true);
            binding.recyclerMovie.setNumColumns(5);
            binding.recyclerMovie.setLoop(false);
            binding.recyclerMovie.setPreserveFocusAfterLayout(true);
        } else {
            binding.recyclerCategory.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            binding.recyclerMovie.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }

        // Must come before the adapters are built: it fills categories and starts the movieResults
        // query they are given.
        initCategories();

        // The category adapter starts with the preselected category highlighted, and its actions
        // go through an ActionDispatcher bound to this fragment.
        LiveCategoryAdapter categoryAdapterNew = new LiveCategoryAdapter(getContext(), categories,
                selectedIndices[0],
                helper.isDirectMode(), true, new ActionDispatcher(6,
                this));
        categoryAdapter = categoryAdapterNew;
        binding.recyclerCategory.setAdapter(categoryAdapterNew);
        binding.recyclerCategory.setSelectedPosition(selectedIndices[0]);
        binding.recyclerCategory.requestFocus();

        // The movie adapter wraps the current movieResults, which may still be loading, or null if
        // there was no category to query.
        RealmMediaAdapter movieAdapterNew = new RealmMediaAdapter(movieResults, 1);
        movieAdapter = movieAdapterNew;
        // The adapter starts with no focused poster, and the item host is an ApiCallback bound to
        // this fragment.
        movieAdapterNew.focusedPosition = -1;
        movieAdapterNew.context = getContext();
        movieAdapterNew.host = new ApiCallback(9, this);
        binding.recyclerMovie.setAdapter(movieAdapterNew);

        sortOptions = ApiHelper.getSortOptions(wordModels);
        SortAdapter sortAdapter = new SortAdapter(getContext(), sortOptions);
        binding.sortSpinner.setAdapter(sortAdapter);
        // The spinner starts at the stored vod_order, so its selection matches the order
        // fetchMovies uses.
        binding.sortSpinner.setSelection(((SharedPreferences) helper.preferences).getInt("vod_order", 1));
        binding.sortSpinner.setOnItemSelectedListener(new OrderSelectionListener(2, this));

        // The category search box gets index 0 and the movie search box index 1, the same split
        // the state arrays use.
        binding.etSearchCategory.setOnFocusChangeListener(new SearchFocusListener(this, 0));
        binding.etSearchCategory.addTextChangedListener(new SearchTextWatcher(this, 0));
        binding.etSearch.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        binding.etSearch.addTextChangedListener(new SearchTextWatcher(this, 1));

        // Categories hidden or shown in the settings: the category list is built again.
        getParentFragmentManager().setFragmentResultListener("refresh", this, (requestKey, result) -> initCategories());

        return binding.getRoot();
    }
}
