package callbacks;

/**
 * Marker type of SettingsFragmentMembers; it has no members.
 */
public interface Callback {
}
