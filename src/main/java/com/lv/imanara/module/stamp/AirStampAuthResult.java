/*
 * An immutable value for one authentication outcome: thirteen strings for the stamp and the
 * exhibit, plus an exception. The strings appear in the same order as the arguments of the
 * detector listeners' onEndAuth callbacks, so those arguments map one to one onto the constructor.
 */
package com.lv.imanara.module.stamp;

/**
 * What an AirStamp check-in authenticated: the digital stamp and the exhibit, or the error.
 */
public class AirStampAuthResult {
    public final String digitalStampTime;
    public final String digitalStampID;
    public final String digitalStampName;
    public final String digitalStampUrl;
    public final String digitalStampVideoUrl;
    public final String exhibitId;
    public final String exhibitName;
    public final String exhibitLeaflet;
    public final String exhibitDescription;
    public final String exhibitURL;
    public final String exhibitImgUrl;
    public final String exhibitCategory;
    public final String exhibitImgPath;
    /**
     * Holds the failure, if any; nothing here checks whether the stamp and exhibit fields are also
     * set.
     */
    public final Exception error;

    /**
     * Takes every value positionally in field order; with thirteen String parameters in a row,
     * swapped arguments still compile, so keep each call in this order.
     */
    public AirStampAuthResult(String digitalStampTime, String digitalStampID, String digitalStampName,
                              String digitalStampUrl, String digitalStampVideoUrl, String exhibitId,
                              String exhibitName, String exhibitLeaflet, String exhibitDescription,
                              String exhibitURL, String exhibitImgUrl, String exhibitCategory,
                              String exhibitImgPath, Exception error) {
        this.digitalStampTime = digitalStampTime;
        this.digitalStampID = digitalStampID;
        this.digitalStampName = digitalStampName;
        this.digitalStampUrl = digitalStampUrl;
        this.digitalStampVideoUrl = digitalStampVideoUrl;
        this.exhibitId = exhibitId;
        this.exhibitName = exhibitName;
        this.exhibitLeaflet = exhibitLeaflet;
        this.exhibitDescription = exhibitDescription;
        this.exhibitURL = exhibitURL;
        this.exhibitImgUrl = exhibitImgUrl;
        this.exhibitCategory = exhibitCategory;
        this.exhibitImgPath = exhibitImgPath;
        this.error = error;
    }
}
