package shtv.shadeed.tiviapps.models;

import java.util.List;

/**
 * Reply of the EPG table request: the channel's programmes under "epg_listings".
 */
public class CatchUpEpgResponse {
    /**
     * Null when the reply has no "epg_listings" key, so check before iterating.
     */
    private List<CatchUpEpg> epg_listings;

    public List<CatchUpEpg> getEpg_listings() {
        return epg_listings;
    }
}
