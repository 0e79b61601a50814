package callbacks;

/**
 * The host of a RealmMediaAdapter poster grid: the page whose grid it is (kind 9: MoviesFragment).
 * The row handlers reach the page through target (ClickHandler kind 15, SearchActionCallback).
 */
public final class ApiCallback {
    /**
     * kind says what target is. With kind 9, target is a MoviesFragment.
     */
    public final int kind;
    public final Object target;

    public ApiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
