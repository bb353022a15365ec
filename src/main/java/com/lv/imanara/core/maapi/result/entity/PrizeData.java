/*
 * Plain holder for one prize element that Simple XML fills by element name, ignoring unknown
 * elements. An absent prize_type or require_point stays 0 and any absent text stays null. Unlike
 * the point entities, it is not Parcelable.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A prize of a stamp card, stamp rally or the point prize list.
 */
@Root(name = "prize", strict = false)
public class PrizeData {
    @Element(name = "prize_id", required = false)
    public String prizeId;
    @Element(name = "prize_type", required = false)
    public int prizeType;
    @Element(name = "prize_title", required = false)
    public String prizeTitle;
    @Element(name = "prize_text", required = false)
    public String prizeText;
    @Element(name = "prize_image", required = false)
    public String prizeImage;
    @Element(name = "prize_close_day", required = false)
    public String prizeCloseDay;
    @Element(name = "require_point", required = false)
    public int requirePoint;
    @Element(name = "use_limit", required = false)
    public String useLimit;
}
