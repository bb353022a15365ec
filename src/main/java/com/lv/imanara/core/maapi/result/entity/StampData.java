/*
 * Plain holder for one stamp element of a stamp rally: its position, whether it is checked in, the
 * check point's name and coordinates kept as text, and its images before and after stamping. An
 * absent element leaves an int at 0, a boolean false and a string null.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One check point of a stamp rally.
 */
@Root(name = "stamp", strict = false)
public class StampData {
    @Element(name = "stamp_position", required = false)
    public int stampPosition;
    @Element(name = "is_checked_in", required = false)
    public boolean isCheckedIn;
    @Element(name = "check_point_name", required = false)
    public String checkPointName;
    @Element(name = "check_point_lat", required = false)
    public String checkPointLat;
    @Element(name = "check_point_lon", required = false)
    public String checkPointLon;
    @Element(name = "before_stamp_image", required = false)
    public String beforeStampImage;
    @Element(name = "after_stamp_image", required = false)
    public String afterStampImage;
}
