/*
 * Declares one no-argument method, refresh, for callers to invoke.
 */
package app.dialogs;

public interface Refreshable {
    void refresh();
}
