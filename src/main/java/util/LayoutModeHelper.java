package util;

/**
 * Maps the live screen's full-screen layout mode to a step of its D-pad UP/DOWN handling
 * (LiveTvFragment): mode 2 (overlay with the action row) is step 1 and mode 3 (button row shown)
 * is step 2; any other mode is step 0.
 */
public final class LayoutModeHelper {
    private LayoutModeHelper() {
    }

    /**
     * Modes 0, 1 and any unknown one all share step 0.
     */
    public static int modeIndex(int layoutMode) {
        if (layoutMode == 2) {
            return 1;
        }
        if (layoutMode == 3) {
            return 2;
        }
        return 0;
    }
}
