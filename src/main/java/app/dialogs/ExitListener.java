/*
 * Receives the two choices offered by ExitDialogFragment.
 */
package app.dialogs;

public interface ExitListener {
    void onPlayNext();
    void onExit();
}
