package listeners;

import org.json.JSONObject;

/**
 * Answer of the request for a chosen subtitle's file link: the reply, or null.
 */
public interface SubtitleLinkListener {
    /**
     * Runs with null on failure, so implementations check json before reading a link from it.
     */
    void onSubtitleLink(JSONObject json);
}
