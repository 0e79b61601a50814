package shtv.shadeed.tiviapps.models;

/**
 * One entry of a track dialog: the track's language, label and title, and where it sits in the
 * player's tracks (group index, format index; -1/-1 for the "default" entry).
 */
public class TrackInfoObj {
    private String language;
    private String label;
    private String title;
    private int trackIndex;
    private int formatIndex;

    public TrackInfoObj(String language, String label, String title, int trackIndex, int formatIndex) {
        this.language = language;
        this.label = label;
        this.title = title;
        this.trackIndex = trackIndex;
        this.formatIndex = formatIndex;
    }

    /**
     * -1 marks the "default" entry, so check for it before using this as an index into the
     * player's track groups.
     */
    public int getTrackIndex() {
        return trackIndex;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public String getLabel() {
        return label;
    }
}
