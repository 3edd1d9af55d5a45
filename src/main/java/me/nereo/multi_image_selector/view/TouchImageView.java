/*
 * Shows a picture in its configured scale type until the first zoom. That zoom copies the current
 * image matrix, records its scale as the minimum, and switches to MATRIX. zoomBy clamps the scale
 * between that minimum and four times it, and fitToView then centres or pins the picture's edges
 * after every zoom or pan. resetZoom restores the stored non-matrix scale type, which drops the
 * zoom.
 */
package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch (up to 4 times) or a double tap and pans while zoomed. While
 * zoomed it keeps its touches from the parent pager; a new image starts unzoomed.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * A scratch buffer for reading matrix entries, reused on each call.
     */
    private final float[] matrixValues = new float[9];
    private final PointF last = new PointF();
    /**
     * The last non-MATRIX scale type that was set, restored by resetZoom.
     */
    private ScaleType baseScaleType;
    /**
     * The scale of the unzoomed fit, used as the minimum zoom.
     */
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    resetZoom();
                } else {
                    // Doubles the scale around the tap point, subject to the same clamp as a
                    // pinch.
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is not recorded, so a reset never restores the zoomed mode.
        if (scaleType != ScaleType.MATRIX) {
            baseScaleType = scaleType;
        }
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Without this reset, a new picture would reuse the previous picture's zoom matrix.
        if (getScaleType() == ScaleType.MATRIX) {
            resetZoom();
        }
    }

    private void resetZoom() {
        setScaleType(baseScaleType != null ? baseScaleType : ScaleType.FIT_CENTER);
    }

    private float currentScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        // The 1% tolerance absorbs float rounding, so a pinch back to the minimum counts as
        // unzoomed.
        return getScaleType() == ScaleType.MATRIX && currentScale() > baseScale * 1.01f;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // getImageMatrix holds the fit made by the current scale type, so zooming starts from
            // what is on screen. super.setScaleType bypasses the override so baseScaleType is
            // kept.
            matrix.set(getImageMatrix());
            baseScale = currentScale();
            super.setScaleType(ScaleType.MATRIX);
        }
        // Example: with a base of 0.5, a current scale of 1.8 and a factor of 1.5, the target of
        // 2.7 is capped at 2.0, and the applied step is 2.0 / 1.8.
        float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, currentScale() * factor));
        float scale = target / currentScale();
        matrix.postScale(scale, scale, focusX, focusY);
        fitToView();
    }

    private void fitToView() {
        Drawable drawable = getDrawable();
        // Maps the picture's bounds through the matrix to get its on-screen rectangle.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // A picture narrower than the view is centred. With a 1000 px view, a 600 px picture
            // and left at 100, dx = 200 - 100 = 100.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // A wider picture has its edges pushed out, so no gap shows at the left or right.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        // Applies the correction and pushes the matrix to the view.
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        boolean zoomed = isZoomed();
        if (getParent() != null) {
            // While zoomed, or with more than one finger down, the parent may not intercept. A
            // pager therefore swipes only on an unzoomed single-finger drag.
            getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Tracks the finger that stays down, so the next pan does not jump to the lifted
                // pointer's position.
                int remaining = index == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning pauses during a pinch. last is still updated so the next pan starts from
                // the current point.
                if (zoomed && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fitToView();
                }
                last.set(event.getX(), event.getY());
                break;
        }
        // Always consumes the event, so this view keeps receiving the whole gesture.
        return true;
    }
}
