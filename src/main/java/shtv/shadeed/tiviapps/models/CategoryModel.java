package shtv.shadeed.tiviapps.models;

import com.google.gson.annotations.SerializedName;

import shtv.shadeed.tiviapps.base.ContentType;

/**
 * One category of the panel (live, movie or series), as listed by the get_*_categories actions.
 */
public class CategoryModel {
    /**
     * The reply keys are category_id and category_name; these annotations map them onto id and
     * name.
     */
    @SerializedName("category_id")
    private String id;
    @SerializedName("category_name")
    private String name;
    /**
     * The reply has no type key, so a parsed category has type null until setType is called.
     */
    private ContentType type;

    /**
     * Gson skips this constructor because it takes arguments, so it does not set type for parsed
     * categories.
     */
    public CategoryModel(String id, String name, ContentType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setType(ContentType type) {
        this.type = type;
    }
}
