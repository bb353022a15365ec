/*
 * Rotates points in place about a centre point by an angle in radians, using the standard 2D
 * rotation formula.
 */
package com.lv.imanara.module.sizewithmemo.edit;

import android.graphics.PointF;

public class DiagramCalc {

    public static void RotateDiagram(PointF[] ptList, PointF orgPt, float inAngle) {
        for (PointF pt : ptList) {
            RotatePt(pt, orgPt, inAngle);
        }
    }

    // inAngle はラジアン
    private static void RotatePt(PointF pt, PointF orgPt, float inAngle) {
        float x = pt.x;
        float y = pt.y;
        float angle = inAngle;

        float cx = orgPt.x;
        float cy = orgPt.y;

        // Example: (2,1) about (1,1) by π/2 gives (1,2); with screen y pointing down, a positive
        // angle turns clockwise.
        pt.x = (float)(cx + (x - cx) * Math.cos(angle) - (y - cy) * Math.sin(angle));
        pt.y = (float)(cy + (x - cx) * Math.sin(angle) + (y - cy) * Math.cos(angle));
    }
}
