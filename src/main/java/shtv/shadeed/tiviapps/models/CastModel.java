package shtv.shadeed.tiviapps.models;

import java.io.Serializable;

/**
 * One cast member of a movie: name and profile picture path (put after an image base URL).
 */
public class CastModel implements Serializable {
    private String name;
    private String profile_path;

    public String getName() {
        return name;
    }

    public String getProfile_path() {
        return profile_path;
    }

    /**
     * Gson uses this no-argument constructor when it builds a cast member from a reply.
     */
    public CastModel() {
    }

    /**
     * A cast member known only by name (the panel lists the cast as names).
     */
    public CastModel(String name) {
        // profile_path stays null here, so there is no picture path to append to the base URL.
        this.name = name;
    }
}
