package app.players;

/**
 * An external player app: its package and the activity that plays a stream.
 */
public final class PlayerApp {
    /**
     * Both names are needed: the package alone does not say which activity plays.
     */
    public final String packageName;
    public final String className;

    public PlayerApp(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
