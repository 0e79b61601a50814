/*
 * Receives the exit dialog's outcomes: play next, exit, and any close.
 */
package app.dialogs;

public interface ExitDialogCallback {

    public void onPlayNext();
    public void onExit();
    public void onDismiss();
}
