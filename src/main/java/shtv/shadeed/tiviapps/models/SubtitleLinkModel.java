package shtv.shadeed.tiviapps.models;

/**
 * Reply of the subtitle download request: the link of the subtitle file.
 */
public class SubtitleLinkModel {
    /**
     * Null when the reply has no "link" key; check it before downloading.
     */
    private String link;

    public String getLink() {
        return link;
    }
}
