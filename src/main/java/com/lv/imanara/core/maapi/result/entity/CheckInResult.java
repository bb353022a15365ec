/*
 * Simple XML fills one check-in outcome. Every element is optional, so an absent int element
 * leaves its field at 0, and unknown elements are ignored because strict is false.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * What one check-in gave: a coupon (action 1), stamps on a card (2) or on a rally (3).
 */
@Root(name = "check_in_result", strict = false)
public class CheckInResult {
    @Element(name = "action_result", required = false)
    public String actionResult;
    @Element(name = "coupon_status", required = false)
    public int couponStatus;
    /**
     * Selects the outcome kind; 0 means the element was absent.
     */
    @Element(name = "action_type", required = false)
    public int actionType;
    @Element(name = "target_id", required = false)
    public String targetId;
    @Element(name = "coupon_type", required = false)
    public int couponType;
    @Element(name = "card_title", required = false)
    public String cardTitle;
    @Element(name = "header_image", required = false)
    public String headerImage;
    /**
     * 0 when the element is absent.
     */
    @Element(name = "add_stamp_count", required = false)
    public int addStampCount;
}
