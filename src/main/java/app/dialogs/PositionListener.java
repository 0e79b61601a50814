/*
 * Callback that receives a chosen list position as an index.
 */
package app.dialogs;

public interface PositionListener {
    void onPositionSelected(int position);
}
