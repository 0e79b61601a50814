/*
 * Handles the language dialog's two buttons: index 0 saves the highlighted language and re-labels
 * the app, while any other index only dismisses the dialog.
 */
package app.dialogs;

import android.view.View;

import java.util.List;

import app.settings.SettingsFragment;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.LanguageModel;
import shtv.shadeed.tiviapps.pages.MainActivity;

public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageDialog owner;
    public final int index;

    public LanguageClickListener(LanguageDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View view) {
        // 0 applies the chosen language, any other index only closes the dialog
        if (index == 0) {
            LanguageDialog dialog = this.owner;
            int position = dialog.selectedIndex;
            // The parent fragment is cast to SettingsFragment, so the dialog must be shown from a
            // SettingsFragment's child fragment manager; position indexes dialog.languages.
            SettingsFragment settingsFragment = (SettingsFragment) dialog.getParentFragment();
            List languages = dialog.languages;
            settingsFragment.prefs.setLanguageCode(((LanguageModel) languages.get(position)).getCode());
            MainActivity activity = settingsFragment.mainActivity;
            // The words are reloaded only after the new code is stored; they are then applied to
            // the activity, and its active page is refreshed before the dialog closes.
            activity.wordModels = ApiHelper.getWordModels(activity);
            activity.applyWords();
            activity.getActivePage().refreshContent();
            dialog.dismiss();
        } else {
            owner.dismiss();
        }
    }
}
