package shtv.shadeed.tiviapps.models;

import com.google.gson.annotations.SerializedName;

/**
 * The app's own account reply: latest app version, device key, expiry date ("yyyy-MM-dd"), trial
 * state (2 = paid) and price.
 */
public class AppInfoModel {
    /**
     * Gson fills these fields by name, so app_version, device_key, is_trial and price must stay
     * spelled as the reply keys.
     */
    private String app_version;
    private String device_key;
    /**
     * The reply key is "expired_date"; this annotation is what binds it to the differently named
     * field, so keep the two together.
     */
    @SerializedName("expired_date")
    private String expiredDate;
    /**
     * Stays 0 when the reply lacks the key, as Gson leaves a missing primitive at its default.
     */
    private int is_trial;
    private String price;

    public String getApp_version() {
        return app_version;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public String getPrice() {
        return price;
    }

    /**
     * One playlist (portal) of the account: its name and URL.
     */
    public static class UrlModel {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The portals of the account, as the app's panel lists them.
     */
    private java.util.List<UrlModel> urls;

    /**
     * Null when the reply has no "urls" key; Gson does not put an empty list in its place.
     */
    public java.util.List<UrlModel> getUrls() {
        return urls;
    }

    /**
     * Where the latest app version's file is.
     */
    private String apk_url;

    public String getApk_url() {
        return apk_url;
    }

    /**
     * The languages the panel offers, each with its words.
     */
    private java.util.List<LanguageModel> languages;

    /**
     * Null when the reply has no "languages" key.
     */
    public java.util.List<LanguageModel> getLanguages() {
        return languages;
    }
}
