/*
 * Places a filled three-vertex shape at the given center and turns it to face the direction from
 * the reference point pt toward that center. The constructor stores the config and center, then
 * calls transform with the side opposite to bconf.type. That call lays the vertices on an ellipse
 * whose half-axes are half the scale head length and half the head width, then rotates them by the
 * angle. Calling transform with any other type keeps the shape and only shifts the vertices by the
 * change in center.
 */
package com.lv.imanara.module.sizewithmemo.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.lv.imanara.module.sizewithmemo.edit.BConf;
import com.lv.imanara.module.sizewithmemo.edit.DiagramCalc;

/**
 * 三角本体クラス
 */
public class Triangle extends Item {
	private final BConf mBConf;

	/**
	 * The angle is atan2(cy - pt.y, cx - pt.x), the direction from pt to the center; pt (0,0) with
	 * center (10,0) gives 0. If bconf.type is neither scale type, no vertices are laid out here.
	 */
	Triangle(float cx, float cy, PointF pt, BConf bconf, Context context) {
		super(3, bconf, context);
		mBConf = bconf;
		_center.x = cx;
		_center.y = cy;
		_paint.setStyle(Paint.Style.FILL);
		float angle = (float) Math.atan2(cy - pt.y, cx - pt.x);
		if (bconf.type == eType.SCALE_LEFT) {
			transform(cx, cy, angle, eType.SCALE_RIGHT);
		} else if (bconf.type == eType.SCALE_RIGHT) {
			transform(cx, cy, angle, eType.SCALE_LEFT);
		}

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * dx and dy must be read before _center is overwritten, because the translate branch needs the
	 * old-minus-new shift. Example: the center moves from (5,5) to (8,5), so dx = -3 and every
	 * vertex x grows by 3.
	 */
	void transform(float cx, float cy, float angle, eType type) {

		float dx = _center.x - cx;
		float dy = _center.y - cy;
		_center.x = cx;
		_center.y = cy;
		if (type == eType.SCALE_RIGHT) {
			internalTransformRight(cx, cy);
			DiagramCalc.RotateDiagram(_pt, _center, angle);
		} else if (type == eType.SCALE_LEFT) {
			internalTransformLeft(cx, cy);
			DiagramCalc.RotateDiagram(_pt, _center, angle);
		} else {
			// 中心の移動量だけ各頂点を平行移動
			for (int index = 0; index < 3; index++) {
				_pt[index].x -= dx;
				_pt[index].y -= dy;
			}
		}
	}


	@Override
	public PointF getCenterCoordinate() {
		return new PointF();
	}

	/**
	 * Vertices sit at 0°, 120° and 240°. With head length 20, width 10 and center (0,0), the
	 * SCALE_LEFT branch gives (10,0), (-5,4.33) and (-5,-4.33); the SCALE_RIGHT branch mirrors
	 * these through the center. Because of the constructor's swap, both constructor paths reach
	 * the plus-sign layout.
	 */
	private void internalTransformRight(float cx, float cy) {
		final float headLength = mScaleSetting.getScaleHeadLength(mContext);
		final float headWidth = mScaleSetting.getScaleHeadWidth(mContext);
		if (mBConf.type == eType.SCALE_LEFT) {
			for (int index = 0; index < 3; index++) {
				_pt[index].x = cx + (float) (Math.cos((Math.PI * 2.0 / 3.0) * index) * headLength / 2.0);
				_pt[index].y = cy + (float) (Math.sin((Math.PI * 2.0 / 3.0) * index) * headWidth / 2.0);
			}
		} else if (mBConf.type == eType.SCALE_RIGHT) {
			for (int index = 0; index < 3; index++) {
				_pt[index].x = cx - (float) (Math.cos((Math.PI * 2.0 / 3.0) * index) * headLength / 2.0);
				_pt[index].y = cy - (float) (Math.sin((Math.PI * 2.0 / 3.0) * index) * headWidth / 2.0);
			}
		}
	}

	/**
	 * This mirrors internalTransformRight: the config SCALE_RIGHT uses the plus-sign layout and
	 * SCALE_LEFT the minus-sign layout.
	 */
	private void internalTransformLeft(float cx, float cy) {
		final float headLength = mScaleSetting.getScaleHeadLength(mContext);
		final float headWidth = mScaleSetting.getScaleHeadWidth(mContext);
		if (mBConf.type == eType.SCALE_LEFT) {
			for (int index = 0; index < 3; index++) {
				_pt[index].x = cx - (float) (Math.cos((Math.PI * 2.0 / 3.0) * index) * headLength / 2.0);
				_pt[index].y = cy - (float) (Math.sin((Math.PI * 2.0 / 3.0) * index) * headWidth / 2.0);
			}
		} else if (mBConf.type == eType.SCALE_RIGHT) {
			for (int index = 0; index < 3; index++) {
				_pt[index].x = cx + (float) (Math.cos((Math.PI * 2.0 / 3.0) * index) * headLength / 2.0);
				_pt[index].y = cy + (float) (Math.sin((Math.PI * 2.0 / 3.0) * index) * headWidth / 2.0);
			}
		}
	}

	@Override
	public boolean isTouched(MotionEvent event) {
		return false;
	}
}
