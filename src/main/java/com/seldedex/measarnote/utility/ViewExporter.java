/*
 * Draws a View into a new ARGB_8888 bitmap of a caller-chosen size and passes the result to an
 * optional listener. For a MeasARNoteSurfaceView that has no bitmap yet, exportBitmap hands itself
 * to the view's load call as the ImageLoadListener and returns without drawing. Rendering then
 * happens only when onLoadBitmap is invoked.
 */
package com.seldedex.measarnote.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.seldedex.measarnote.edit.MeasARNoteSurfaceView;

public class ViewExporter implements MeasARNoteSurfaceView.ImageLoadListener {
    final private View targetView;
    final private ViewExporterListener listener;
    final private int width;
    final private int height;

    /**
     * ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 export takes 8,294,400 bytes.
     */
    final private static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    public ViewExporter(View view, int width, int height) {
        this(view,width, height, null);
    }

    public ViewExporter(View view, int width, int height, ViewExporterListener l) {
        targetView = view;
        listener = l;
        this.width = width;
        this.height = height;
    }

    public void exportBitmap() {
        if (targetView instanceof MeasARNoteSurfaceView) {
            final MeasARNoteSurfaceView view = (MeasARNoteSurfaceView) targetView;
            if (!view.hasBitmap()) {
                // Returns without drawing; the export then depends on onLoadBitmap being called
                // back.
                view.load(this);
                return;
            }
        }
        onLoadBitmap();
    }

    @Override
    public void onLoadBitmap() {
        // The bitmap size comes from the constructor, not from the view, so content outside width
        // by height is clipped.
        Bitmap b = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
        Canvas c = new Canvas(b);
        targetView.draw(c);
        // With no listener, the rendered bitmap is simply discarded.
        if (listener != null) {
            listener.onRenderExportBitmap(b);
        }
    }

    public interface ViewExporterListener {
        void onRenderExportBitmap(Bitmap bitmap);
    }
}
