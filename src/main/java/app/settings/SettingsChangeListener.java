/*
 * Writes one setting chosen in an option dialog to the shared preferences. The preference key
 * comes from the mode fixed at construction, and the value comes from the index the user picked.
 * SettingsFragment creates one listener per dialog, with the mode that matches the setting being
 * edited. The dialog then calls applyChange with the choice. Every branch saves through apply, so
 * the write is committed asynchronously.
 */
package app.settings;

import android.content.SharedPreferences;

import utils.CollectionUtils;

import shtv.shadeed.tiviapps.base.helper.AppSettings;

public final class SettingsChangeListener {
    /**
     * Selects which setting applyChange writes: 1 to 7 each name one preference key, and any other
     * value, including 0, falls to the device-type branch.
     */
    public final int mode;
    public final SettingsFragment fragment;

    public SettingsChangeListener(SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public void applyChange(int selectedIndex) {
        switch (this.mode) {
            case 1:
                AppSettings formatPrefs = this.fragment.prefs;
                // Index 0 stores "ts" and every other index stores "m3u8", matching the TS then
                // M3U8 button order the fragment passes to the dialog.
                String liveFormat = selectedIndex == 0 ? "ts" : "m3u8";
                SharedPreferences.Editor formatEditor = ((SharedPreferences) formatPrefs.preferences).edit();
                formatEditor.putString("live_stream_format", liveFormat);
                formatEditor.apply();
                break;
            case 2:
                AppSettings protocolPrefs = this.fragment.prefs;
                // Only index 1, the second (yes) choice, enables the protocol; 0 or any other
                // index stores false.
                boolean allow = selectedIndex == 1;
                SharedPreferences.Editor protocolEditor = ((SharedPreferences) protocolPrefs.preferences).edit();
                protocolEditor.putBoolean("is_allow_protocol", allow);
                protocolEditor.apply();
                break;
            case 3:
                // Modes 3 to 6 store the index itself, so the saved number follows the option
                // order shown in the dialog; e.g. picking "12h" (index 1) saves time_format 1.
                SharedPreferences.Editor timeEditor = ((SharedPreferences) this.fragment.prefs.preferences).edit();
                timeEditor.putInt("time_format", selectedIndex);
                timeEditor.apply();
                break;
            case 4:
                SharedPreferences.Editor periodEditor = ((SharedPreferences) this.fragment.prefs.preferences).edit();
                periodEditor.putInt("update_period", selectedIndex);
                periodEditor.apply();
                break;
            case 5:
                SharedPreferences.Editor playerEditor = ((SharedPreferences) this.fragment.prefs.preferences).edit();
                playerEditor.putInt("external_player", selectedIndex);
                playerEditor.apply();
                break;
            case 6:
                SharedPreferences.Editor orderEditor = ((SharedPreferences) this.fragment.prefs.preferences).edit();
                orderEditor.putInt("live_order", selectedIndex);
                orderEditor.apply();
                break;
            case 7:
                AppSettings appSettings = this.fragment.prefs;
                // Any nonzero index counts as grid, so index 2 would also store true.
                boolean isGrid = selectedIndex != 0;
                SharedPreferences.Editor gridEditor = ((SharedPreferences) appSettings.preferences).edit();
                gridEditor.putBoolean("is_grid", isGrid);
                gridEditor.apply();

                break;
            default:
                // Mode 0 and any unrecognised mode set the device type: index 0 means TV, saved as
                // "amazon" on Amazon devices and "tv" elsewhere, and any other index saves
                // "mobile".
                SettingsFragment fragment = this.fragment;
                if (selectedIndex == 0) {
                    boolean isAmazonDevice = CollectionUtils.isAmazonDevice();
                    AppSettings settings = fragment.prefs;
                    if (isAmazonDevice) {
                        settings.setPlatform("amazon");
                    } else {
                        settings.setPlatform("tv");
                    }
                } else {
                    AppSettings prefs = fragment.prefs;
                    prefs.setPlatform("mobile");
                }
        }

    }
}
