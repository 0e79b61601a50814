package shtv.shadeed.tiviapps.models;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the online subtitle search: the found subtitles under "data".
 */
public class SubtitleModel {
    /**
     * Null when the reply has no "data" key.
     */
    @SerializedName("data")
    private ArrayList<DataModel> dataModels;

    public ArrayList<DataModel> getDataModels() {
        return dataModels;
    }

    /**
     * One found subtitle; its details are under "attributes".
     */
    public static class DataModel {
        /**
         * Null when a result has no "attributes" key, so check it before calling getLanguage.
         */
        @SerializedName("attributes")
        private AttributesModel attributesModel;

        public AttributesModel getAttributesModel() {
            return attributesModel;
        }

        // The service's id of this subtitle, which its file-link request names.
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * Details of a found subtitle: its language code.
     */
    public static class AttributesModel {
        /**
         * The language code as the service sends it.
         */
        private String language;

        public String getLanguage() {
            return language;
        }
    }
}
