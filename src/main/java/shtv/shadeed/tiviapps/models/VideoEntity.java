/*
 * Holds one video stream's properties as Gson reads them from JSON. Each field's @SerializedName
 * key is its JSON name, and Gson writes the fields directly, so the getters and setters take no
 * part in parsing. Every field starts with a non-null default (empty string, zero or a fresh
 * nested object), and that default stays whenever its key is absent. Rates, time bases and aspect
 * ratios are kept as the text given, and nothing here parses them.
 */
package shtv.shadeed.tiviapps.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Java serialization of a VideoEntity also writes the nested TagsEntity and DispositionEntity, so
 * both must be Serializable, or writing fails with NotSerializableException.
 */
public class VideoEntity implements Serializable {
    /**
     * The default instance keeps getTags() non-null when the "tags" key is missing. An explicit
     * JSON null, or setTags(null), replaces it with null.
     */
    @SerializedName("tags")
    private TagsEntity tags = new TagsEntity();
    /**
     * Follows the same default rule as tags: a missing key keeps the fresh instance, and an
     * explicit JSON null stores null.
     */
    @SerializedName("disposition")
    private DispositionEntity disposition = new DispositionEntity();
    /**
     * Declared as a String, so a JSON number here is read as its text; for example 8 becomes "8".
     */
    @SerializedName("bits_per_raw_sample")
    private String bitsPerRawSample = "";
    @SerializedName("start_time")
    private String startTime = "";
    /**
     * An int field accepts a JSON number only when it is whole and within int range. A larger
     * value or a fraction makes Gson throw, and the whole object fails to parse. The same holds
     * for refs, level, hasBFrames, the sizes and index.
     */
    @SerializedName("start_pts")
    private int startPts = 0;
    /**
     * The time base and the two frame rates stay as the text the JSON holds, and callers must
     * parse them. An empty string may mean the key was absent.
     */
    @SerializedName("time_base")
    private String timeBase = "";
    @SerializedName("avg_frame_rate")
    private String avgFrameRate = "";
    @SerializedName("r_frame_rate")
    private String rFrameRate = "";
    @SerializedName("nal_length_size")
    private String nalLengthSize = "";
    @SerializedName("is_avc")
    private String isAvc = "";
    @SerializedName("refs")
    private int refs = 0;
    @SerializedName("field_order")
    private String fieldOrder = "";
    @SerializedName("chroma_location")
    private String chromaLocation = "";
    @SerializedName("level")
    private int level = 0;
    @SerializedName("pix_fmt")
    private String pixFmt = "";
    @SerializedName("display_aspect_ratio")
    private String displayAspectRatio = "";
    @SerializedName("sample_aspect_ratio")
    private String sampleAspectRatio = "";
    @SerializedName("has_b_frames")
    private int hasBFrames = 0;
    /**
     * The coded size and the display size come from separate keys, and nothing here derives one
     * from the other. A value of 0 means the key was absent or the value was zero.
     */
    @SerializedName("coded_height")
    private int codedHeight = 0;
    @SerializedName("coded_width")
    private int codedWidth = 0;
    @SerializedName("height")
    private int height = 0;
    @SerializedName("width")
    private int width = 0;
    @SerializedName("codec_tag")
    private String codecTag = "";
    @SerializedName("codec_tag_string")
    private String codecTagString = "";
    @SerializedName("codec_time_base")
    private String codecTimeBase = "";
    @SerializedName("codec_type")
    private String codecType = "";
    @SerializedName("profile")
    private String profile = "";
    @SerializedName("codec_long_name")
    private String codecLongName = "";
    @SerializedName("codec_name")
    private String codecName = "";
    /**
     * Defaults to 0 when absent, which cannot be told apart from a real index of 0.
     */
    @SerializedName("index")
    private int index = 0;
    public String getAvgFrameRate() {
        return avgFrameRate;
    }

    public String getBitsPerRawSample() {
        return bitsPerRawSample;
    }

    public String getChromaLocation() {
        return chromaLocation;
    }

    public String getCodecLongName() {
        return codecLongName;
    }

    public String getCodecName() {
        return codecName;
    }

    public String getCodecTag() {
        return codecTag;
    }

    public String getCodecTagString() {
        return codecTagString;
    }

    public String getCodecTimeBase() {
        return codecTimeBase;
    }

    public String getCodecType() {
        return codecType;
    }

    public int getCodedHeight() {
        return codedHeight;
    }

    public int getCodedWidth() {
        return codedWidth;
    }

    public String getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public DispositionEntity getDisposition() {
        return disposition;
    }

    public String getFieldOrder() {
        return fieldOrder;
    }

    public int getHasBFrames() {
        return hasBFrames;
    }

    public int getHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public String getIsAvc() {
        return isAvc;
    }

    public int getLevel() {
        return level;
    }

    public String getNalLengthSize() {
        return nalLengthSize;
    }

    public String getPixFmt() {
        return pixFmt;
    }

    public String getProfile() {
        return profile;
    }

    public String getRFrameRate() {
        return rFrameRate;
    }

    public int getRefs() {
        return refs;
    }

    public String getSampleAspectRatio() {
        return sampleAspectRatio;
    }

    public int getStartPts() {
        return startPts;
    }

    public String getStartTime() {
        return startTime;
    }

    public TagsEntity getTags() {
        return tags;
    }

    public String getTimeBase() {
        return timeBase;
    }

    public int getWidth() {
        return width;
    }

    public void setAvgFrameRate(String avgFrameRate) {
        this.avgFrameRate = avgFrameRate;
    }

    public void setBitsPerRawSample(String bitsPerRawSample) {
        this.bitsPerRawSample = bitsPerRawSample;
    }

    public void setChromaLocation(String chromaLocation) {
        this.chromaLocation = chromaLocation;
    }

    public void setCodecLongName(String codecLongName) {
        this.codecLongName = codecLongName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setCodecTag(String codecTag) {
        this.codecTag = codecTag;
    }

    public void setCodecTagString(String codecTagString) {
        this.codecTagString = codecTagString;
    }

    public void setCodecTimeBase(String codecTimeBase) {
        this.codecTimeBase = codecTimeBase;
    }

    public void setCodecType(String codecType) {
        this.codecType = codecType;
    }

    public void setCodedHeight(int codedHeight) {
        this.codedHeight = codedHeight;
    }

    public void setCodedWidth(int codedWidth) {
        this.codedWidth = codedWidth;
    }

    public void setDisplayAspectRatio(String displayAspectRatio) {
        this.displayAspectRatio = displayAspectRatio;
    }

    public void setDisposition(DispositionEntity disposition) {
        this.disposition = disposition;
    }

    public void setFieldOrder(String fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    public void setHasBFrames(int hasBFrames) {
        this.hasBFrames = hasBFrames;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsAvc(String isAvc) {
        this.isAvc = isAvc;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNalLengthSize(String nalLengthSize) {
        this.nalLengthSize = nalLengthSize;
    }

    public void setPixFmt(String pixFmt) {
        this.pixFmt = pixFmt;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setRFrameRate(String rFrameRate) {
        this.rFrameRate = rFrameRate;
    }

    public void setRefs(int refs) {
        this.refs = refs;
    }

    public void setSampleAspectRatio(String sampleAspectRatio) {
        this.sampleAspectRatio = sampleAspectRatio;
    }

    public void setStartPts(int startPts) {
        this.startPts = startPts;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores the reference as given, with no null check.
     */
    public void setTags(TagsEntity tags) {
        this.tags = tags;
    }

    public void setTimeBase(String timeBase) {
        this.timeBase = timeBase;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
