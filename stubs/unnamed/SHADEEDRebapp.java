// Stand-in for the protection runtime's key holder, which is not available here:
// it holds no key.
package unnamed;

public final class SHADEEDRebapp {
    public static final Object PanelKey = null;

    private SHADEEDRebapp() {
    }
}
