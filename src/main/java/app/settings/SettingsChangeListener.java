package app.settings;

import android.content.SharedPreferences;

import utils.CollectionUtils;

import shtv.shadeed.tiviapps.base.helper.AppSettings;

public final class SettingsChangeListener {
    public final int mode;
    public final SettingsFragment fragment;

    public SettingsChangeListener(SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public void applyChange(int selectedIndex) {
        switch (this.mode) {
            case 1:
                AppSettings fstPrefs = this.fragment.prefs;
                String liveFormat = selectedIndex == 0 ? "ts" : "m3u8";
                SharedPreferences.Editor fstEditor = ((SharedPreferences) fstPrefs.preferences).edit();
                fstEditor.putString("live_stream_format", liveFormat);
                fstEditor.apply();
                break;
            case 2:
                AppSettings sndPrefs = this.fragment.prefs;
                boolean allow = selectedIndex == 1;
                SharedPreferences.Editor sndEditor = ((SharedPreferences) sndPrefs.preferences).edit();
                sndEditor.putBoolean("is_allow_protocol", allow);
                sndEditor.apply();
                break;
            case 3:
                SharedPreferences.Editor editor1 = ((SharedPreferences) this.fragment.prefs.preferences).edit();
                editor1.putInt("time_format", selectedIndex);
                editor1.apply();
                break;
            case 4:
                SharedPreferences.Editor editor2 = ((SharedPreferences) this.fragment.prefs.preferences).edit();
                editor2.putInt("update_period", selectedIndex);
                editor2.apply();
                break;
            case 5:
                SharedPreferences.Editor editor3 = ((SharedPreferences) this.fragment.prefs.preferences).edit();
                editor3.putInt("external_player", selectedIndex);
                editor3.apply();
                break;
            case 6:
                SharedPreferences.Editor editor4 = ((SharedPreferences) this.fragment.prefs.preferences).edit();
                editor4.putInt("live_order", selectedIndex);
                editor4.apply();
                break;
            case 7:
                AppSettings appSettings = this.fragment.prefs;
                boolean isVertical = selectedIndex != 0;
                SharedPreferences.Editor editorVertical = ((SharedPreferences) appSettings.preferences).edit();
                editorVertical.putBoolean("is_grid", isVertical);
                editorVertical.apply();

                break;
            default:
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
