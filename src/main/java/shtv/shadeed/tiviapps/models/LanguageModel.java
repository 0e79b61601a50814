package shtv.shadeed.tiviapps.models;

/**
 * One language the UI words can be downloaded in: its code and display name.
 */
public class LanguageModel {
    /**
     * Both stay null if the reply omits them.
     */
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
