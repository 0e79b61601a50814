package shtv.shadeed.tiviapps.models;

import java.io.Serializable;

/**
 * One programme of a channel's EPG as listed under "epg_listings"; title and description come
 * Base64-encoded, start is "yyyy-MM-dd HH:mm:ss", the timestamps are in seconds.
 */
public class CatchUpEpg implements Serializable {
    /**
     * The getters return title and description as received, still Base64-encoded, so callers must
     * decode them.
     */
    private String title;
    private String description;
    private String start;
    private long start_timestamp;
    private long stop_timestamp;
    private int now_playing;
    private int has_archive;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStart() {
        return start;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public long getStop_timestamp() {
        return stop_timestamp;
    }

    public int getNow_playing() {
        return now_playing;
    }

    public int getHas_archive() {
        return has_archive;
    }

    /**
     * How much of the programme has run now, in percent (0 to 100).
     */
    public int getProgress() {
        long length = stop_timestamp - start_timestamp;
        // A zero or negative length, such as a missing stop time, returns 0 instead of dividing by
        // zero.
        if (length <= 0) {
            return 0;
        }
        // currentTimeMillis is in milliseconds, so it is divided by 1000 to match the second-based
        // timestamps.
        long elapsed = System.currentTimeMillis() / 1000L - start_timestamp;
        if (elapsed <= 0) {
            return 0;
        }
        if (elapsed >= length) {
            return 100;
        }
        // Multiplying before dividing keeps integer division from truncating to 0, and long keeps
        // elapsed * 100 clear of int overflow. Example: start 1000, stop 4600 (length 3600), now
        // 1900 gives elapsed 900 and 25.
        return (int) (elapsed * 100 / length);
    }

    /**
     * The programme's length as text, such as "1h 30min" or "45min"; empty when unknown.
     */
    public String getReadableDuration() {
        // Integer division drops leftover seconds. For example, 5430 s gives 90 min, which reads
        // "1h 30min"; 7200 s reads "2h"; and anything under 60 s gives "".
        long minutes = (stop_timestamp - start_timestamp) / 60;
        if (minutes <= 0) {
            return "";
        }
        if (minutes < 60) {
            return minutes + "min";
        }
        if (minutes % 60 == 0) {
            return (minutes / 60) + "h";
        }
        return (minutes / 60) + "h " + (minutes % 60) + "min";
    }
}
