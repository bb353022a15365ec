/*
 * An immutable record of one advertisement's id, text, link, image URL and trans value, with
 * string constants for error and success outcomes.
 */
package com.lv.imanara.core.module.data;

public class AdvData {

    public static final String ERROR = "error";
    public static final String SUCCESS = "success";

    private final String trans;
    private final String cmId;
    private final String cmText;
    private final String cmLink;
    private final String cmImageURL;

    public String getTrans() {
        return trans;
    }

    /**
     * The parameter order differs from the field order: trans comes fourth, after cmLink, so
     * callers must match this signature.
     */
    public AdvData(String cmId, String cmText, String cmLink, String trans, String cmImageURL) {
        this.trans = trans;
        this.cmId = cmId;
        this.cmText = cmText;
        this.cmLink = cmLink;
        this.cmImageURL = cmImageURL;
    }

    public String getCmImageURL() { return cmImageURL; }

    public String getCmText() {
        return cmText;
    }

    public String getCmLink() { return cmLink; }

    public String getCmId() {
        return cmId;
    }

    /**
     * trans is left out of the string form.
     */
    @Override
    public String toString() {
        return "AdvData{" +
                "cmImageURL='" + cmImageURL + '\'' +
                ", cmText='" + cmText + '\'' +
                ", cmLink='" + cmLink + '\'' +
                ", cmId='" + cmId + '\'' +
                '}';
    }
}
