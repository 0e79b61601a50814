/*
 * Callback that holds its AppSettingsFragment and declares no methods of its own.
 */
package app.dialogs;

public final class SettingsFragmentMembers implements callbacks.Callback {
    public SettingsFragmentMembers(AppSettingsFragment fragment) {
        owner = fragment;
    }
    public final AppSettingsFragment owner;
}
