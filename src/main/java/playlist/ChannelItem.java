package playlist;

/**
 * One entry of an M3U playlist: its #EXTINF line (title, tvg-logo, group-title) and the URL on
 * the next line. The field names are the JSON names of EPGChannel, which is built from it.
 */
public final class ChannelItem {
    public int num;
    public String stream_id;
    public String name;
    public String stream_icon;
    public String category_name;
    public String url;
    // A playlist has no archive: no catch-up (the channel rows read this flag).
    public String tv_archive = "0";

    /**
     * The group-title, "" when the entry has none.
     */
    public String getCategory() {
        // Entries without a group-title all share the "" group, so grouping never sees null.
        return category_name == null ? "" : category_name;
    }
}
