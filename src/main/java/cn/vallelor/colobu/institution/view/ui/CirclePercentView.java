/*
 * Draws a grey full ring and a green arc whose sweep is mCurPercent's share of 360 degrees, with
 * the same number as text, all sized from the smaller side of the view. setCurPercent jumps
 * straight to a value. setPercent animates mCurPercent with a ValueAnimator, and each update
 * redraws the view. Both cancel the running animator first, so only one change runs at a time.
 */
package cn.vallelor.colobu.institution.view.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a coloured arc for a percentage (0-100) and the value as text in the middle.
 * setPercent moves the shown value from the current one to the new one.
 */
public class CirclePercentView extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * The value drawn now. It is not clamped to 0-100 here.
     */
    private int mCurPercent;
    private ValueAnimator mAnimator;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(0xFFE5E5E5);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFF4CC2A5);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows the value at once, stopping any running change.
     */
    public void setCurPercent(int percent) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mCurPercent = percent;
        invalidate();
    }

    public void setPercent(int percent) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from the value shown now means a change made mid-animation continues from where
        // the arc stands.
        mAnimator = ValueAnimator.ofInt(mCurPercent, percent);
        // 10 ms per percentage point: going from 20 to 70 takes 500 ms, and equal values give 0
        // ms.
        mAnimator.setDuration(Math.abs(percent - mCurPercent) * 10L);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurPercent = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side and the text a quarter of it; a 200x300 view
        // gets a stroke of 20 and text of 50.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        mRingPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeWidth(stroke);
        mTextPaint.setTextSize(size / 4);
        // The square is centred and inset by half the stroke, so the stroke's outer edge meets the
        // square's edge. For 200x300 the rectangle is (10, 60, 190, 240).
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        mRect.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        // A start of -90 puts zero at twelve o'clock; 25 percent sweeps 90 degrees clockwise, to
        // three o'clock.
        canvas.drawArc(mRect, -90, 360f * mCurPercent / 100, false, mArcPaint);
        // Ascent is negative, so shifting by half of descent plus ascent centres the glyphs
        // vertically on the middle line.
        float baseline = getHeight() / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mCurPercent + "%", getWidth() / 2, baseline, mTextPaint);
    }
}
