/*
 * Plain holder for one push_history element read by Simple XML. Every field is an optional string,
 * so a missing element leaves it null; this includes image_aspect_ratio, which is kept as text and
 * not parsed here. Unknown elements are ignored because strict is false.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A push message that was sent to this device.
 */
@Root(name = "push_history", strict = false)
public class PushHistory {
    @Element(name = "push_id", required = false)
    public String pushId;
    @Element(name = "push_id_type", required = false)
    public String pushIdType;
    @Element(name = "push_title", required = false)
    public String pushTitle;
    @Element(name = "message", required = false)
    public String message;
    @Element(name = "send_date", required = false)
    public String sendDate;
    @Element(name = "image_url", required = false)
    public String imageUrl;
    @Element(name = "image_aspect_ratio", required = false)
    public String imageAspectRatio;
    @Element(name = "trans", required = false)
    public String trans;
}
