package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One point history row: when, what kind, for what and how many points.
 */
@Root(name = "point_history", strict = false)
public class PointHistory {
    @Element(name = "point_type", required = false)
    public int pointType;
    @Element(name = "point_count", required = false)
    public int pointCount;
    @Element(name = "point_target", required = false)
    public String pointTarget;
    @Element(name = "point_createddate", required = false)
    public String pointCreateddate;
}
