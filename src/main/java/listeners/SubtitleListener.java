package listeners;

import org.json.JSONObject;

/**
 * Answer of a SubtitleRequest: the reply, or null when the request failed.
 */
public interface SubtitleListener {
    /**
     * SubtitleRequest calls this on the main thread, so views may be touched here.
     */
    void onSubtitles(JSONObject json);
}
