package state;

import android.os.Bundle;

/**
 * Implemented by components that rebuild their state from a bundle saved earlier.
 */
public interface StateRestorer {
    void restoreState(Bundle savedState);
}
