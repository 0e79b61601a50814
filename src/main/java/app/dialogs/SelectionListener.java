/*
 * Callback that reports the index of the entry picked in a list dialog.
 */
package app.dialogs;

public interface SelectionListener {
    void onSelected(int index);
}
