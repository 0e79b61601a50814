package shtv.shadeed.tiviapps.models;

import java.util.List;

/**
 * One day of a channel's catch-up EPG: the date, its weekday and the day's programmes.
 */
public class CatchupModel {
    /**
     * name holds the day's date and dayofweek its weekday; nothing here checks that the two agree.
     */
    private String name;
    private String dayofweek;
    /**
     * Null until setEpgEvents is called.
     */
    private List<CatchUpEpg> epgEvents;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDayofweek(String dayofweek) {
        this.dayofweek = dayofweek;
    }

    public List<CatchUpEpg> getEpgEvents() {
        return epgEvents;
    }

    public void setEpgEvents(List<CatchUpEpg> epgEvents) {
        this.epgEvents = epgEvents;
    }

    public String getDayofweek() {
        return dayofweek;
    }
}
