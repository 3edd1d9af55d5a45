/*
 * Draws a dimmed overlay outside the selected span, a white frame around it, and two thumbs with
 * grip lines. Values map to x positions through the padded track width. A touch-down picks the
 * nearer thumb, moves are converted back to values and clamped in moveThumb, and up or cancel ends
 * the drag. The listener gets onCreate once at the first size change, onSeek on every move, and
 * onTouch at the start and end of a drag.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb range bar laid over the thumbnail strip. Thumb values run from 0 to the scale range
 * max; index 0 is the start thumb, index 1 the end thumb. The thumbs keep at least the limit range
 * (in pixels of the bar) apart; when a drag is held back by it the listener's setTime is called.
 */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Held in scale units, not pixels. setThumbValue stores the value exactly as given; only the
     * drawing clamps it to the track.
     */
    private final float[] values = {0f, 100f};
    private float scaleRangeMax = 100f;
    /**
     * Held in pixels and converted to scale units on each move.
     */
    private float limitRange;
    /**
     * While true, onTouchEvent returns false and touches pass through.
     */
    private boolean cannotPress;
    /**
     * Stays false until a size change occurs with a listener already set, so onCreate fires once
     * per view instance.
     */
    private boolean created;
    /**
     * -1 means no thumb is being dragged; ACTION_MOVE is ignored in that state.
     */
    private int touchIndex = -1;
    private float thumbWidth;
    private float lineWidth;
    private RangeSeekBarListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // A 12 dp thumb and 2 dp lines, converted with the screen density.
        thumbWidth = 12 * density;
        lineWidth = 2 * density;
    }

    public void setListener(RangeSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Only the scale changes; existing values are not rescaled, so their drawn positions move.
     */
    public void setScaleRangeMax(float scaleRangeMax) {
        this.scaleRangeMax = scaleRangeMax;
        invalidate();
    }

    public void setThumbValue(int index, float value) {
        values[index] = value;
        invalidate();
    }

    public void setCannotPress(boolean cannotPress) {
        this.cannotPress = cannotPress;
    }

    public void setLimitRange(float limitRange) {
        this.limitRange = limitRange;
    }

    private float trackWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * The ratio is clamped to 0..1, so out-of-range values draw at the track ends. For example,
     * max 100, value 25, no padding and a width of 400 gives x = 100. A max of 0 or less puts
     * every value at the left padding.
     */
    private float valueToX(float value) {
        float ratio = scaleRangeMax > 0 ? value / scaleRangeMax : 0;
        return getPaddingLeft() + Math.max(0, Math.min(1, ratio)) * trackWidth();
    }

    /**
     * This is the inverse of valueToX. A touch outside the track clamps to 0 or the max, and a
     * zero-width track yields 0.
     */
    private float xToValue(float x) {
        float ratio = trackWidth() > 0 ? (x - getPaddingLeft()) / trackWidth() : 0;
        return Math.max(0, Math.min(1, ratio)) * scaleRangeMax;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reports the initial values of both thumbs so the listener can set up its own state.
        if (!created && listener != null) {
            created = true;
            listener.onCreate(0, values[0]);
            listener.onCreate(1, values[1]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float start = valueToX(values[0]);
        float end = valueToX(values[1]);
        int height = getHeight();
        // Semi-transparent black shades the parts outside the selection.
        paint.setColor(0x99000000);
        canvas.drawRect(left, 0, start, height, paint);
        canvas.drawRect(end, 0, right, height, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(start, 0, end, lineWidth, paint);
        canvas.drawRect(start, height - lineWidth, end, height, paint);
        // The start thumb extends right from its x and the end thumb extends left from its x, so
        // both thumbs sit inside the selected span.
        canvas.drawRect(start, 0, start + thumbWidth, height, paint);
        canvas.drawRect(end - thumbWidth, 0, end, height, paint);
        paint.setColor(Color.GRAY);
        float gripTop = height / 3f;
        float gripBottom = height * 2 / 3f;
        // The grip is a line-wide bar centred in each thumb, covering the middle third of the
        // height.
        canvas.drawRect(start + thumbWidth / 2 - lineWidth / 2, gripTop, start + thumbWidth / 2 + lineWidth / 2, gripBottom, paint);
        canvas.drawRect(end - thumbWidth / 2 - lineWidth / 2, gripTop, end - thumbWidth / 2 + lineWidth / 2, gripBottom, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cannotPress || !isEnabled()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Distances are measured to each thumb's centre, which lies half a thumb width
                // inside the span.
                float toStart = Math.abs(event.getX() - (valueToX(values[0]) + thumbWidth / 2));
                float toEnd = Math.abs(event.getX() - (valueToX(values[1]) - thumbWidth / 2));
                // A touch more than two thumb widths from both centres is not consumed. At 36 px
                // thumbs, the cutoff is 72 px.
                if (Math.min(toStart, toEnd) > thumbWidth * 2) {
                    return false;
                }
                // On a tie the end thumb is chosen.
                touchIndex = toStart < toEnd ? 0 : 1;
                // Stops the parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onTouch(touchIndex, true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchIndex >= 0) {
                    moveThumb(touchIndex, xToValue(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchIndex >= 0 && listener != null) {
                    listener.onTouch(touchIndex, false);
                }
                touchIndex = -1;
                return true;
        }
        return true;
    }

    private void moveThumb(int index, float value) {
        // Converts the pixel limit into scale units. With a 100 px limit, a 400 px track and a max
        // of 100, the gap is 25.
        float gap = trackWidth() > 0 ? limitRange / trackWidth() * scaleRangeMax : 0;
        boolean limited = false;
        // Keeps the start thumb at least gap below the end thumb, and never below 0. With the end
        // at 60 and a gap of 25, dragging the start to 50 stores 35 and marks the move as limited.
        if (index == 0 && value > values[1] - gap) {
            value = Math.max(0, values[1] - gap);
            limited = true;
        } else if (index == 1 && value < values[0] + gap) {
            // The mirror rule for the end thumb: it stays at least gap above the start and never
            // exceeds the max.
            value = Math.min(scaleRangeMax, values[0] + gap);
            limited = true;
        }
        values[index] = value;
        invalidate();
        if (listener != null) {
            // The listener receives the clamped value, not the raw touch position. setTime follows
            // only when the clamp applied.
            listener.onSeek(index, value);
            if (limited) {
                listener.setTime();
            }
        }
    }

    public interface RangeSeekBarListener {
        void onCreate(int index, float value);

        void onSeek(int index, float value);

        void onTouch(int index, boolean touch);

        void setTime();
    }
}
