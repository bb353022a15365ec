package com.seldedex.measarnote.edit;

import android.graphics.PointF;

public class DiagramCalc {
    /**
     * 指定した複数の座標を回転基準点を中心に、指定した角度（ラジアン）だけ回転します。
     *
     * @param points       複数の座標
     * @param rotaionPt    回転基準点 PointF型
     * @param diffRotation 回転角度（ラジアン） Float型
     */
    public static void RotateDiagram(final PointF[] points, final PointF rotaionPt, final float diffRotation) {
        // Each point is rotated in place, so the caller's array contents change; an empty array
        // does nothing.
        for (PointF p : points) {
            RotatePt(p, rotaionPt, diffRotation);
        }
    }

    /**
     * 指定した座標を回転基準点を中心に、指定した角度（ラジアン）だけ回転します。
     *
     * @param p            座標
     * @param centerPt     回転基準点 PointF型
     * @param diffRotation 回転角度（ラジアン） Float型
     */
    private static void RotatePt(final PointF p, final PointF centerPt, final float diffRotation) {
        final float cx = centerPt.x;   // 中心点(ここを軸に回転)
        final float cy = centerPt.y;
        final float x = p.x;   // 座標
        final float y = p.y;

        // 2D rotation about the center. The original x and y are saved first because p.x is
        // overwritten before p.y is computed. Example: (1,0) about (0,0) by π/2 gives (0,1).
        p.x = (float) (cx + (Math.cos(diffRotation) * (x - cx)) - (Math.sin(diffRotation) * (y - cy)));
        p.y = (float) (cy + (Math.sin(diffRotation) * (x - cx)) + (Math.cos(diffRotation) * (y - cy)));
    }
}
