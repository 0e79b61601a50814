/*
 * Lets the user pick which categories of one content list to hide, and saves that choice. listType
 * picks the list: 0 for live, 1 for VOD and 2 for series. onCreateView copies that list's
 * categories, minus the fixed leading ones, into parallel name, id and checked arrays for a
 * MultiTypeAdapter, and pre-checks ids already stored as hidden. On OK the ids in selectedIds go
 * to CategoryHelper and are written as JSON under the matching invisible_*_categories key; a
 * "refresh" fragment result then tells refreshTarget's parent fragment manager to reload. context,
 * listType and refreshTarget must all be set before the dialog is shown.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapters.MultiTypeAdapter;
import app.settings.CategoryCallback;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.WordModels;

public class HideCategoriesDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    public AppSettings settingsStore;
    public Context context;
    public TextView headerText;
    public Button okButton;
    public Button cancelButton;
    public Button allButton;


    public RecyclerView recyclerView;
    /**
     * Ids of the categories to hide. onCreateView reassigns this to the stored hidden list for
     * listType, and this is the list that OK persists.
     */
    public List selectedIds = new ArrayList();
    public ArrayList categories;
    public String[] categoryNames;
    public String[] categoryIds;
    public boolean[] checkedStates;
    public int listType;
    public MultiTypeAdapter listAdapter;

    /**
     * Number of leading entries in the full category list that are never offered for hiding; row i
     * of the dialog is entry i + firstIndex.
     */
    public int firstIndex = 0;

    public WordModels words = new WordModels();
    public CategoryCallback refreshTarget;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_hide_categories, container, false);



        headerText = view.findViewById(R.id.txt_header);
        recyclerView = view.findViewById(R.id.recyclerGroups);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        allButton = view.findViewById(R.id.btn_all);


        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        allButton.setOnClickListener(this);

        // The settings store is built from context, so context must be assigned before the view is
        // created.
        settingsStore = new AppSettings(context, 0);
        words = ApiHelper.getWordModels(context);
        headerText.setText(words.getSelect_categories_you_want_to_hide());


        okButton.setText(words.getOk());
        allButton.setText(words.getSelect_all());
        cancelButton.setText(words.getCancel());



        // A listType other than 0, 1 or 2 leaves categories null, and the array setup below then
        // fails.
        switch (listType){
            case 2:
                categories = new ArrayList();
                // The copy loop runs size - firstIndex times. With firstIndex 3 and a list of 10,
                // entries 3..9 become rows 0..6; a list no longer than firstIndex yields no rows.
                firstIndex = MyApp.fixedSeriesCategoryCount;
                for (int i = 0; i < (settingsStore.getSeriesCategories().size() - firstIndex); i++) {
                    categories.add(settingsStore.getSeriesCategories().get(i + firstIndex));
                }
                selectedIds = settingsStore.getHiddenSeriesIds();
                break;
            case 1:
                categories = new ArrayList();
                firstIndex = MyApp.fixedMovieCategoryCount;
                for (int i = 0; i < (settingsStore.getVodCategories().size() - firstIndex); i++) {
                    categories.add(settingsStore.getVodCategories().get(i + firstIndex));
                }
                selectedIds = settingsStore.getHiddenVodIds();

                break;
            case 0:
                categories = new ArrayList();
                // For live lists the skipped prefix also covers the user's custom categories: with
                // 2 fixed and 3 custom names, rows start at entry 5.
                firstIndex = MyApp.fixedLiveCategoryCount + settingsStore.getCustomCategoryNames().size();
                for (int i = 0; i < (settingsStore.getLiveCategories().size() - firstIndex) ; i++) {
                    categories.add(settingsStore.getLiveCategories().get(i + firstIndex));
                }
                selectedIds = settingsStore.getHiddenLiveIds();
                break;
        }


        // Prepare data for adapter
        categoryNames = new String[categories.size()];
        categoryIds = new String[categories.size()];
        checkedStates = new boolean[categoryNames.length];

        // checkedStates[i] is true when the row's id is already in selectedIds, so categories
        // hidden earlier open checked.
        for (int i = 0; i < categories.size(); i++) {
            CategoryModel model = (CategoryModel) categories.get(i);
            categoryNames[i] = model.getName();
            categoryIds[i] = model.getId();
            checkedStates[i] = selectedIds.contains(model.getId());
        }

        // Initialize adapter
        listAdapter = new MultiTypeAdapter(
                categoryNames,
                checkedStates,
                new CallbackDispatcher(3, this)
        );
        // Row toggles go to the CallbackDispatcher tagged 3 that was handed to the adapter above.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(listAdapter);
        // Key presses on the dialog window go to a NavigationKeyListener tagged 4. requireDialog
        // succeeds here because DialogFragment creates its dialog before onCreateView runs.
        requireDialog().setOnKeyListener(new NavigationKeyListener(this,4));
        return view;
    }

    @Override
    public void onClick(android.view.View view) {
        if (view.getId() == R.id.btn_all) {
            // Select all works as a toggle. When selectedIds already holds at least as many
            // entries as there are rows, every row is unchecked and the list is emptied; otherwise
            // every row is checked and every row id is added.
            if (selectedIds.size() >= categoryIds.length) {
                listAdapter.setAllChecked(false);
                selectedIds = new ArrayList();
            } else {
                listAdapter.setAllChecked(true);
                selectedIds.addAll(Arrays.asList(categoryIds));
            }
        } else if (view.getId() == R.id.btn_ok) {
            // For each list, CategoryHelper receives the new hidden ids first. The same ids are
            // then stored as Gson JSON under a key ending in the settings key suffix, and apply
            // writes them asynchronously.
            if (listType == 0) {
                CategoryHelper.refreshLiveCategories(context, selectedIds);
                SharedPreferences.Editor editor = ((SharedPreferences) settingsStore.preferences).edit();
                editor.putString("invisible_live_categories" + settingsStore.getKeySuffix(), ((com.google.gson.Gson) settingsStore.jsonConverter).toJson(selectedIds));
                editor.apply();
            } else if (listType == 1) {
                CategoryHelper.refreshVodCategories(context, selectedIds);
                SharedPreferences.Editor editor = ((SharedPreferences) settingsStore.preferences).edit();
                editor.putString("invisible_vod_categories" + settingsStore.getKeySuffix(), ((com.google.gson.Gson) settingsStore.jsonConverter).toJson(selectedIds));
                editor.apply();
            } else if (listType == 2) {
                CategoryHelper.refreshSeriesCategories(context, selectedIds);
                SharedPreferences.Editor editor = ((SharedPreferences) settingsStore.preferences).edit();
                editor.putString("invisible_series_categories" + settingsStore.getKeySuffix(), ((com.google.gson.Gson) settingsStore.jsonConverter).toJson(selectedIds));
                editor.apply();
            }
            // The refresh result carries refreshTarget.position under "type". It is set on the
            // target fragment's parent manager, where a listener for the "refresh" key receives
            // it.
            androidx.fragment.app.Fragment fragment = refreshTarget.fragment;
            int currentIndex = refreshTarget.position;


            Bundle refreshData = new Bundle();
            refreshData.putInt("type", currentIndex);
            refreshData.putBoolean("refresh", true);
            fragment.getParentFragmentManager().setFragmentResult("refresh", refreshData);

            dismiss();
        } else if (view.getId() == R.id.btn_cancel) {
            // Cancel closes without writing to preferences or sending a refresh.
            dismiss();
        }
    }
}
