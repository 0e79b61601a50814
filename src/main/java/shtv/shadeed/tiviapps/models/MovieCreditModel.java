package shtv.shadeed.tiviapps.models;

/**
 * One film of a cast member's credits: its title and poster path (an image path to put after an
 * image base URL).
 */
public class MovieCreditModel {
    private String title;
    /**
     * Null when the reply gives no poster path, and then there is nothing to append to the base
     * URL.
     */
    private String poster_path;

    public String getTitle() {
        return title;
    }

    public String getPoster_path() {
        return poster_path;
    }
}
