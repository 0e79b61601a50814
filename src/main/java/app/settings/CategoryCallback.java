/*
 * Carries a SettingsFragment and an int, which category dialogs receive as their refresh target.
 */
package app.settings;

public final class CategoryCallback {
    public final SettingsFragment fragment;
    public final int position;

    public CategoryCallback(SettingsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
}
