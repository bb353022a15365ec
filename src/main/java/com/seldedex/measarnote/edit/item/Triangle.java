/*
 * Builds and positions the three-point arrowhead drawn at one end of a scale. The constructor
 * stores the centre and takes the atan2 angle of the line from the other end point to this centre.
 * It then calls transform with the type opposite to the configured one, which lays out the points
 * through one of two private helpers and rotates them. Later transform calls either rebuild and
 * rotate the shape the same way or, for any other type, only shift the existing points by the
 * change in centre. The arrow never reports a touch, and its centre coordinate is always the
 * origin.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.seldedex.measarnote.edit.BConf;
import com.seldedex.measarnote.edit.DiagramCalc;

/**
 * スケール用の2種類（左向き、右向き）の矢印
 */
public class Triangle extends Item {

    /**
     * Configuration whose type is read on each layout; it chooses the direction the constructor
     * requests and the sign used in both helpers.
     */
    private final BConf mBConf;

    /**
     * 2種類（左、右）の矢印データ作成
     *
     * @param x 矢印の中心X座標
     * @param y 矢印の中心Y座標
     * @param point 回転角度の計算に使う相手側の点
     * @param conf 描画設定（矢印の種類を含む）
     * @param context アプリケーションコンテキスト
     */
    Triangle(float x, float y, PointF point, BConf conf,Context context) {
        super(3, conf,context);

        mBConf = conf;

        // 矢印の中心座標（画面/画像共通）
        this._center.x = x;
        this._center.y = y;

        this._paint.setStyle(Paint.Style.FILL);


        // 回転角度計算（2点を結ぶ直線の傾きを atan2 で求める）
        float theta = (float)Math.atan2((y - point.y), (x - point.x));

        // When the configured type is neither SCALE_LEFT nor SCALE_RIGHT, no layout or rotation
        // runs here; since the centre was just set to (x, y), transform sees zero displacement
        // either way.
        if (mBConf.type == Item.eType.SCALE_LEFT) {
            this.transform(x,y, theta, eType.SCALE_RIGHT);

        } else if (mBConf.type == Item.eType.SCALE_RIGHT) {

            this.transform(x,y, theta, eType.SCALE_LEFT);
        }

    }

    /**
     * 描画処理
     * @param canvas 背景イメージまたは付加するグラフィックのキャンバスオブジェクト
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * 2種の矢印（左右）形状の座標値生成
     *
     * @param x 新しい中心X座標
     * @param y 新しい中心Y座標
     * @param theta 斜度回転角度
     * @param _diagramType 矢印の向き（それ以外は移動のみ）
     */
    void transform(float x, float y, float theta, eType _diagramType) {

        // Displacement from the old centre to the new one, used only by the move-only branch; e.g.
        // moving from (10,10) to (15,12) gives diff (-5,-2), so subtracting it adds (5,2) to each
        // point.
        float diffX = _center.x - x;
        float diffY = _center.y - y;

        _center.x = x;
        _center.y = y;

        // Both arrow branches rebuild the points from scratch at the new centre and then pass
        // them, the centre and theta to DiagramCalc.RotateDiagram; any other type skips rotation,
        // and the loop assumes _pt holds at least three points.
        if (_diagramType == eType.SCALE_RIGHT) {
            this.internalTransformRight(x,y);

            DiagramCalc.RotateDiagram(_pt, _center, theta);

        } else if (_diagramType == eType.SCALE_LEFT) {

            this.internalTransformLeft(x,y);

            DiagramCalc.RotateDiagram(_pt, _center, theta);

        } else {

            // 形状補正をしないで移動だけする場合

            for(int index=0; index < 3; index++) {

                _pt[index].x -= diffX;
                _pt[index].y -= diffY;
            }

        }

    }

    /**
     * 中心座標の取得
     * @return 常に原点
     */
    @Override
    public PointF getCenterCoordinate() {
        // Unlike ScaleText, this returns a new origin point whatever the arrow's position.
        return new PointF();
    }

    /**
     * 矢印の構成点座標を、画面の座標系で求める。
     */
    private void internalTransformRight(float x, float y) {
        // Points lie on an ellipse with half-axes length/2 along x and width/2 along y, at 0°,
        // 120° and 240°; e.g. length 20, width 12 and centre (100,50) give (110,50), (95,55.2) and
        // (95,44.8) with the plus signs, and the mirror image with the minus signs.
        float length = this.mScaleSetting.getScaleHeadLength();
        float width = this.mScaleSetting.getScaleHeadWidth();

        // The sign depends on whether the configured type matches the requested direction, and
        // internalTransformLeft makes the opposite choice; so the constructor, which always
        // requests the opposite of the configured type, gets the plus-sign layout for either type.
        if (mBConf.type == eType.SCALE_LEFT) {

            for (int index = 0; index < 3; index++) {
                // 中心から120度間隔の3点を設定する
                this._pt[index].x = x + (float) (length/2.0 * Math.cos(index * (2.0 * Math.PI / 3.0)));
                this._pt[index].y = y + (float) (width/2.0 * Math.sin(index * (2.0 * Math.PI / 3.0)));
            }

        } else if (mBConf.type == eType.SCALE_RIGHT) {

            for (int index = 0; index < 3; index++) {
                // 中心から120度間隔の3点を設定する
                this._pt[index].x = x - (float) (length/2.0 * Math.cos(index * (2.0 * Math.PI / 3.0)));
                this._pt[index].y = y - (float) (width/2.0 * Math.sin(index * (2.0 * Math.PI / 3.0)));
            }
        }
    }

    private void internalTransformLeft(float x, float y) {

        float length = this.mScaleSetting.getScaleHeadLength();
        float width = this.mScaleSetting.getScaleHeadWidth();

        if (mBConf.type == eType.SCALE_LEFT) {

            for (int index = 0; index < 3; index++) {
                // 中心から120度間隔の3点を設定する
                this._pt[index].x = x - (float) (length/2.0 * Math.cos(index * (2.0 * Math.PI / 3.0)));
                this._pt[index].y = y - (float) (width/2.0 * Math.sin(index * (2.0 * Math.PI / 3.0)));
            }

        } else if (mBConf.type == eType.SCALE_RIGHT) {

            for (int index = 0; index < 3; index++) {
                // 中心から120度間隔の3点を設定する
                this._pt[index].x = x + (float) (length/2.0 * Math.cos(index * (2.0 * Math.PI / 3.0)));
                this._pt[index].y = y + (float) (width/2.0 * Math.sin(index * (2.0 * Math.PI / 3.0)));
            }
        }

    }

    @Override
    public boolean isTouched(MotionEvent touchEvent) {
        // タッチ判定は行わず常に false を返す。
        return false;
    }
}
