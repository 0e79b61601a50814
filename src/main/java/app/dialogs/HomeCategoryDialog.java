/*
 * Lets the user choose which category of the VOD list (listType 1) or series list (listType 2) the
 * home page shows. onCreateView reads the stored index for that list, using 1 when the read fails
 * and 0 when the index is out of range. It then shows every category with only that row checked,
 * reusing the hide-categories layout without its select-all button. OK stores selectedIndex as an
 * int under home_vod_category or home_series_category plus the key suffix, then sends the same
 * "refresh" fragment result as the hide dialog. context, listType and refreshTarget must be set
 * first.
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
import java.util.List;

import app.adapters.MultiTypeAdapter;
import app.settings.CategoryCallback;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.WordModels;

public class HomeCategoryDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    public AppSettings settingsStore;
    public Context context;
    public TextView headerText;
    public Button okButton;
    public Button cancelButton;
    public Button allButton;

    public RecyclerView recyclerView;
    /**
     * Position in the full category list, not a category id; this is the value OK persists.
     */
    public int selectedIndex = 0;
    public List categories;
    public String[] categoryNames;
    public String[] categoryIds;
    public boolean[] checkedStates;
    public int listType;
    public MultiTypeAdapter listAdapter;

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

        settingsStore = new AppSettings(context, 0);
        words = ApiHelper.getWordModels(context);
        headerText.setText(words.getSelect_category_you_want_to_show_in_home_page());

        okButton.setText(words.getOk());
        // Only one category can be chosen, so the select-all button is taken out of the layout
        // entirely.
        allButton.setVisibility(View.GONE);
        cancelButton.setText(words.getCancel());

        // Only 1 and 2 are handled; any other listType leaves categories null, and the size check
        // below then fails.
        switch (listType){
           case 1: {
                categories = new ArrayList();
               categories = settingsStore.getVodCategories();
               int homeIndex = 1;
               // getInt throws if the key holds a non-int value; the catch keeps the default 1,
               // which is the second row.
               try {
                   homeIndex = ((SharedPreferences) settingsStore.preferences).getInt("home_vod_category" + settingsStore.getKeySuffix(), 1);
               } catch (Exception e) {
                   // keep the default index
               }
               selectedIndex = homeIndex;
                break;
           }
            case 2: {
                categories = new ArrayList();
                categories = settingsStore.getSeriesCategories();
                int homeIndex = 1;
                try {
                    homeIndex = ((SharedPreferences) settingsStore.preferences).getInt("home_series_category" + settingsStore.getKeySuffix(), 1);
                } catch (Exception e) {
                    // keep the default index
                }
                selectedIndex = homeIndex;
                break;
            }
        }


        // A stored index past the end of the list falls back to the first row.
        if (selectedIndex >= categories.size()) {
            // For example, a stored 7 with 5 categories becomes 0. An empty list also resets the
            // default 1 to 0 and yields no rows.
            selectedIndex = 0;
        }

        // Prepare data for adapter
        categoryNames = new String[categories.size()];
        categoryIds = new String[categories.size()];
        checkedStates = new boolean[categoryNames.length];

        for (int i = 0; i < categories.size(); i++) {
            CategoryModel model = (CategoryModel) categories.get(i);
            categoryNames[i] = model.getName();
            categoryIds[i] = model.getId();
            // Only the row at the stored index is checked.
            checkedStates[i] = selectedIndex == i;
        }

        // Initialize adapter
        listAdapter = new MultiTypeAdapter(
                categoryNames,
                checkedStates,
                new CallbackDispatcher(4, this)
        );
        // Row selections reach the CallbackDispatcher tagged 4; OK writes whatever selectedIndex
        // holds when it is pressed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(listAdapter);
        // Key presses on the dialog go to a NavigationKeyListener tagged 5.
        requireDialog().setOnKeyListener(new NavigationKeyListener(this,5));
        return view;
    }

    @Override
    public void onClick(android.view.View view) {
        if (view.getId() == R.id.btn_ok) {
            // The index is stored under the same key and suffix it was read from, so the next
            // opening starts on it.
            if (listType == 1) {
                SharedPreferences.Editor editor = ((SharedPreferences) settingsStore.preferences).edit();
                editor.putInt("home_vod_category" + settingsStore.getKeySuffix(), selectedIndex);
                editor.apply();
            } else if (listType == 2) {
                SharedPreferences.Editor editor = ((SharedPreferences) settingsStore.preferences).edit();
                editor.putInt("home_series_category" + settingsStore.getKeySuffix(), selectedIndex);
                editor.apply();
            }
            // This is the same refresh signal as after hiding: refreshTarget.position goes under
            // "type" and is posted as the "refresh" result on the target's parent fragment
            // manager.
            androidx.fragment.app.Fragment fragment = refreshTarget.fragment;
            int currentIndex = refreshTarget.position;


            Bundle refreshData = new Bundle();
            refreshData.putInt("type", currentIndex);
            refreshData.putBoolean("refresh", true);
            fragment.getParentFragmentManager().setFragmentResult("refresh", refreshData);

            dismiss();
        } else if (view.getId() == R.id.btn_cancel) {
            // Cancel leaves the stored index and the home page untouched.
            dismiss();
        }
    }
}
