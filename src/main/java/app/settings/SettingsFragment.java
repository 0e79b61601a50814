/*
 * Shows the settings screen: a two-row, horizontally scrolling grid of labelled entries built from
 * localized words, plus device info and version text. It opens a dialog for the chosen entry.
 * onCreate loads AppSettings and app info, then onCreateView inflates the layout, fills items
 * through refreshContent, and wires a MovieCreditAdapter with an ActionDispatcher of kind 8 bound
 * to this fragment. Option dialogs hand the choice to SettingsChangeListener, which writes the
 * preference, while hide and home category dialogs get a CategoryCallback pointing back here. The
 * mainActivity field must be set before onCreateView and onDestroyView run, because both write its
 * flags.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.MovieCreditAdapter;
import app.dialogs.AppSettingsFragment;
import app.dialogs.ExternalPlayerFragment;
import app.dialogs.HideCategoriesDialog;
import app.dialogs.HideCategoriesFragment;
import app.dialogs.HomeCategoryDialog;
import app.dialogs.OptionsDialog;
import app.ui.binding.FragmentSettingsBinding;
import utils.CollectionUtils;

import util.TextUtils2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.LabeledCount;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.WordModels;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;
import shtv.shadeed.tiviapps.pages.MainActivity;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView; refreshContent and buildItems write to its views, so they only
     * work after inflation.
     */
    public FragmentSettingsBinding binding;
    /**
     * Position of the current entry, used for the adapter highlight, scrolling and key handling;
     * this class only reads it, so it stays 0 unless set from outside.
     */
    public int selectedIndex = 0;
    /**
     * Rebuilt on each refreshContent call; entries are conditional, so a setting's position is not
     * fixed, which is why showOptionDialog matches entries by label.
     */
    public ArrayList<LabeledCount> items;
    public MovieCreditAdapter adapter;
    public AppSettings prefs;
    public AppInfoModel appInfo;
    /**
     * Parses the app's expiry date, written as year-month-day.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Expiry time in epoch milliseconds, or 0 when the date could not be read.
     */
    public long expiryMillis = 0;
    public MainActivity mainActivity;
    public AppSettingsFragment dnsDialog;

    public SettingsFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle args = getArguments();
        // Copies the optional "tag" argument into the inherited tag field; with no arguments the
        // field keeps its value.
        if (args != null) tag = args.getString("tag");

        // Created here so prefs and appInfo are ready before onCreateView, refreshContent and
        // buildItems read them.
        prefs = new AppSettings(getContext(), 0);
        appInfo = prefs.getAppInfo();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentSettingsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false, null);

        binding.titleText.setText(wordModels.getSettings());
        binding.payButton.setOnClickListener(this);
        binding.secondaryButton.setOnClickListener(this);

        // Two spans with orientation 0 (horizontal): entries fill each column top to bottom, so
        // even indexes sit in the first row and odd ones in the second.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, 0, false));
        // Must run before the adapter is built because it fills items; adapter is still null here,
        // so its notify branch is skipped.
        refreshContent();

        adapter = new MovieCreditAdapter(items, wordModels.getUpdate_now(), new ActionDispatcher(8, this));

        binding.recyclerView.setAdapter(adapter);
        // True exactly when the selected entry has an even index, that is, lies in the first grid
        // row.
        mainActivity.isDataLoaded = selectedIndex % 2 == 0;
        binding.recyclerView.scrollToPosition(selectedIndex);
        binding.recyclerView.requestFocus();
        // Both buttons are made unfocusable and hidden, so D-pad focus stays inside the grid.
        binding.payButton.setFocusable(false);
        binding.secondaryButton.setFocusable(false);
        binding.secondaryButton.setVisibility(View.GONE);
        binding.payButton.setVisibility(View.GONE);

        try {
            // A parse failure, or any other exception, lands in the catch block; a null result is
            // routed there as well, leaving expiryMillis at 0.
            Date expiredDate = dateFormat.parse(appInfo.getExpiredDate());
            if (expiredDate == null) throw new Exception();
            expiryMillis = expiredDate.getTime();
        } catch (Exception e) {
            expiryMillis = 0;
        }

        // The threshold is 7 × 86,400,000 ms = 604,800,000 ms; with expiryMillis 0 the difference
        // is negative, so only the is_trial value of 2 can meet the condition.
        if (appInfo.getIs_trial() == 2 || ((expiryMillis - new Date().getTime()) > (86400000L * 7)))
            binding.payButton.setVisibility(View.GONE);


        return binding.getRoot();
    }

    @Override
    public final void refreshContent() {
        // Reloads the words on every call so labels reflect the latest stored language data.
        wordModels = ApiHelper.getWordModels(getContext());
        binding.versionText.setText("1.22 (3)");
        // Builds "<mac label>: <device id>", a newline, then "<device key label>: ", with the key
        // appended below.
        String info = wordModels.getMac_address() + ": " + prefs.getDeviceId() + "\n" + wordModels.getDevice_key() + ": ";
        String deviceKey = "";
        try {
            // A failed read leaves the key empty, so the info text still shows both labels.
            deviceKey = ((SharedPreferences) prefs.preferences).getString("device_key", "");
        } catch (Exception e) {
        }
        binding.infoText.setText(info + deviceKey);

        // buildItems also resets the title and pay-button texts as a side effect.
        items = buildItems(wordModels);

        // On later calls the existing adapter takes the new list and highlight and redraws; on the
        // first call from onCreateView the adapter does not exist yet.
        if (adapter != null) {
            adapter.items = items;
            adapter.selectedPosition = selectedIndex;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Only key-down events are handled; every other action returns false so the event is not
        // consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // When nothing on screen holds focus, the press only returns focus to the grid and
                // is consumed.
                if (getActivity() != null && getActivity().getCurrentFocus() == null) {
                    binding.recyclerView.requestFocus();
                    return true;
                }
                // consume the key while on the first row
                return selectedIndex < 2;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (getActivity() != null && getActivity().getCurrentFocus() == null) {
                    binding.recyclerView.requestFocus();
                    return true;
                }
                // Consumes the press only on the last two indexes; e.g. with 22 items,
                // items.size() - 3 is 19, so indexes 20 and 21 return true.
                return selectedIndex > items.size() - 3;
        }
        return false;
    }

    @Override
    public final boolean isItemSelected() {
        // Before inflation there is no grid, so it returns false; otherwise it refocuses the grid
        // and scrolls to the selected entry.
        if (binding != null) {
            binding.recyclerView.requestFocus();
            binding.recyclerView.smoothScrollToPosition(selectedIndex);
            return true;
        }

        return false;
    }

    @Override
    public final void loadContent() {
    }

    @Override
    public final void onClick(View view) {

    }

    /**
     * Returns entries in display order; each optional entry shifts every later index by one.
     */
    public final ArrayList<LabeledCount> buildItems(WordModels models) {
        binding.titleText.setText(models.getSettings());
        // Appends the price to the label, e.g. a price of 4.99 gives "<label>($4.99)".
        binding.payButton.setText(models.getPay_with_google_pay() + "($" + appInfo.getPrice() + ")");

        ArrayList<LabeledCount> resultItems = new ArrayList<>();


        resultItems.add(new LabeledCount(models.getChange_language(), R.drawable.ic_world));
        resultItems.add(new LabeledCount(models.getParent_control(), R.drawable.ic_family));
        resultItems.add(new LabeledCount(models.getChange_playlist(), R.drawable.ic_playlist));
        // Listed only when CollectionUtils.isPremium is false for appInfo.
        if (!CollectionUtils.isPremium(appInfo))
            resultItems.add(new LabeledCount(models.getAdd_playlist(), R.drawable.ic_playlist));
        resultItems.add(new LabeledCount(models.getLive_sort(), R.drawable.ic_sort));
        resultItems.add(new LabeledCount(models.getLive_stream_format(), R.drawable.ic_live_streaming));

        // Hidden categories and histories
        resultItems.add(new LabeledCount(models.getHide_live_category(), R.drawable.ic_hide));
        resultItems.add(new LabeledCount(models.getClear_history_channels(), R.drawable.ic_history));

        resultItems.add(new LabeledCount(models.getHide_vod_category(), R.drawable.ic_hide));
        resultItems.add(new LabeledCount(models.getClear_history_movies(), R.drawable.ic_history));

        resultItems.add(new LabeledCount(models.getHide_series_category(), R.drawable.ic_hide));
        resultItems.add(new LabeledCount(models.getClear_history_series(), R.drawable.ic_history));

        // Home page show
        resultItems.add(new LabeledCount(((SharedPreferences) prefs.preferences).getBoolean("hide_live", false) ? models.getShow_live() : models.getHide_live(), R.drawable.ic_hide));
        resultItems.add(new LabeledCount(((SharedPreferences) prefs.preferences).getBoolean("hide_vod", false) ? models.getShow_movies() : models.getHide_movies(), R.drawable.ic_hide));
        resultItems.add(new LabeledCount(((SharedPreferences) prefs.preferences).getBoolean("hide_series", false) ? models.getShow_series() : models.getHide_series(), R.drawable.ic_hide));

        // Home categories
        resultItems.add(new LabeledCount(models.getHomeVod(), R.drawable.home));
        resultItems.add(new LabeledCount(models.getHomeSeries(), R.drawable.home));

        // Versions are compared as doubles, e.g. "1.22" parses to 1.22, so a server version "1.3"
        // counts as newer; a string that is not a plain number throws NumberFormatException.
        double currentVersion = Double.parseDouble(MyApp.versionName);
        if (appInfo != null && currentVersion < Double.parseDouble(appInfo.getApp_version()))
            resultItems.add(new LabeledCount(models.getUpdate_now(), R.drawable.ic_update));
        resultItems.add(new LabeledCount(models.getAllow_protocol(), R.drawable.ic_refresh));
        resultItems.add(new LabeledCount(models.getExternal_player(), R.drawable.ic_youtube));
        resultItems.add(new LabeledCount(models.getAutomatic(), R.drawable.ic_auto));
        resultItems.add(new LabeledCount(models.getTime_format(), R.drawable.ic_timer));
        resultItems.add(new LabeledCount(models.getSubtitle_settings(), R.drawable.image_subtitle));
        resultItems.add(new LabeledCount(models.getSelect_device_type(), R.drawable.ic_devices));
        // the rate entry is created but not listed
        new LabeledCount(models.getRate_us(), R.drawable.ic_star);
        return resultItems;
    }


    /**
     * If a dialog with this tag already exists, it is passed to TextUtils2.removeFragment and the
     * method returns without showing a new one.
     */
    public final void showClearHistoryDialog(int mode) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        Fragment prevFrag = fm.findFragmentByTag("fragment_clear_history");
        if (prevFrag != null) {
            TextUtils2.removeFragment(ft, prevFrag, null, false);
            return;
        }
        final Context context = getContext();
        // Receives only the context and mode; unlike the hide and home category dialogs, it gets
        // no CategoryCallback.
        HideCategoriesFragment dialogFragment = new HideCategoriesFragment();
        dialogFragment.context = context;
        dialogFragment.mode = mode;
        dialogFragment.show(fm, "fragment_clear_history");
    }

    public final void showHideCategoryDialog(int mode) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        Fragment prevFrag = fm.findFragmentByTag("fragment_hide_category");
        if (prevFrag != null) {
            TextUtils2.removeFragment(ft, prevFrag, null, false);
            return;
        }
        final Context context = getContext();
        HideCategoriesDialog dialogFragment = new HideCategoriesDialog();
        dialogFragment.context = context;
        dialogFragment.listType = mode;
        // The callback stores this fragment, with the mode value in its position field.
        dialogFragment.refreshTarget = new CategoryCallback(this, mode);
        dialogFragment.show(fm, "fragment_hide_category");
    }

    public final void showHomeCategoryDialog(int mode) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        Fragment prevFrag = fm.findFragmentByTag("fragment_home_category");
        if (prevFrag != null) {
            TextUtils2.removeFragment(ft, prevFrag, null, false);
            return;
        }
        final Context context = getContext();
        HomeCategoryDialog dialogFragment = new HomeCategoryDialog();
        dialogFragment.context = context;
        dialogFragment.listType = mode;
        // Same pattern as the hide-category dialog, under its own tag, so each kind of dialog is
        // tracked separately.
        dialogFragment.refreshTarget = new CategoryCallback(this, mode);
        dialogFragment.show(fm, "fragment_home_category");
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Refocuses the grid each time the fragment returns to the foreground.
        isItemSelected();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears both MainActivity flags when the view is torn down; the one set in onCreateView
        // would otherwise keep its last value.
        mainActivity.isDataLoaded = false;
        mainActivity.isMenuLocked = false;
    }

    /**
     * Opens the option dialog of the setting at position (ActionDispatcher kind 8): two buttons for
     * stream format, protocol, time format and device type, a list for live sort, external player
     * and update period. The choice goes to SettingsChangeListener with the setting's mode.
     */
    public final void showOptionDialog(int position) {
        // Matching by label works wherever the entry sits, even though optional entries shift
        // positions.
        String label = items.get(position).label;
        SharedPreferences preferences = (SharedPreferences) prefs.preferences;
        WordModels words = wordModels;
        if (label.equals(words.getLive_sort())) {
            // The stored live_order, default 0, marks the row checked at start.
            showListOption(label, 6, new String[]{"Default", "A-Z", "Z-A"}, preferences.getInt("live_order", 0));
        } else if (label.equals(words.getLive_stream_format())) {
            // TS starts selected unless the stored format is exactly "m3u8", so a missing value
            // shows TS.
            showTwoOptions(label, 1, "TS", "M3U8", !"m3u8".equals(preferences.getString("live_stream_format", "")));
        } else if (label.equals(words.getAllow_protocol())) {
            // No comes first and Yes second, matching SettingsChangeListener enabling the protocol
            // only for index 1.
            showTwoOptions(label, 2, words.getNo(), words.getStr_yes(), !preferences.getBoolean("is_allow_protocol", false));
        } else if (label.equals(words.getExternal_player())) {
            showListOption(label, 5, new String[]{"Built-in player", "VLC", "Other player"}, preferences.getInt("external_player", 0));
        } else if (label.equals(words.getAutomatic())) {
            // Offers periods 0 to 7; the stored update_period, default 1, is preselected.
            showListOption(label, 4, new String[]{"0", "1", "2", "3", "4", "5", "6", "7"}, preferences.getInt("update_period", 1));
        } else if (label.equals(words.getTime_format())) {
            showTwoOptions(label, 3, "24h", "12h", preferences.getInt("time_format", 0) == 0);
        } else {
            // TV starts selected unless AppSettings.getAppType returns "mobile".
            showTwoOptions(label, 0, "TV", "Mobile", !"mobile".equals(prefs.getAppType()));
        }
    }

    /**
     * Shows a list dialog whose picked index goes to a SettingsChangeListener with the given mode;
     * selected marks the row checked at start.
     */
    private void showListOption(String title, int mode, String[] options, int selected) {
        ExternalPlayerFragment dialog = new ExternalPlayerFragment();
        dialog.context = getContext();
        dialog.title = title;
        dialog.options = new ArrayList<>(java.util.Arrays.asList(options));
        dialog.selectedIndex = selected;
        dialog.launcher = new SettingsChangeListener(this, mode);
        dialog.show(getChildFragmentManager(), "fragment_external_player");
    }

    /**
     * Shows a two-choice dialog with an empty message; firstSelected decides which choice starts
     * selected, and the listener writes the result under mode.
     */
    private void showTwoOptions(String title, int mode, String first, String second, boolean firstSelected) {
        OptionsDialog dialog = new OptionsDialog();
        dialog.title = title;
        dialog.message = "";
        dialog.firstChoice = first;
        dialog.secondChoice = second;
        dialog.firstSelected = firstSelected;
        dialog.listener = new SettingsChangeListener(this, mode);
        dialog.show(getChildFragmentManager(), "fragment_options");
    }
}
