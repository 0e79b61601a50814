package shtv.shadeed.tiviapps.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

/**
 * The app's vertical list: a leanback VerticalGridView that, while looping, moves the selection
 * from the last item to the first on D-pad down and from the first to the last on D-pad up.
 * Looping is on until a screen turns it off.
 */
public class LiveVerticalGridView extends VerticalGridView {
    private boolean loop = true;

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is intercepted. The matching key-up always goes on to super.
        if (loop && event.getAction() == KeyEvent.ACTION_DOWN && getAdapter() != null) {
            int last = getAdapter().getItemCount() - 1;
            int position = getSelectedPosition();
            // last > 0 needs at least two items. With one item or none, the key gets normal
            // handling.
            if (last > 0 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && position == last) {
                setSelectedPosition(0);
                // Consuming the event stops leanback from moving focus out of the list.
                return true;
            }
            if (last > 0 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
                setSelectedPosition(last);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
