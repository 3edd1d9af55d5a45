/*
 * Animates by redrawing itself. Each onDraw paints two waves and, while the view is running,
 * advances the phase and schedules the next frame 30 ms later. releaseResource or detaching from
 * the window stops the loop, and nothing here starts it again.
 */
package cn.vallelor.colobu.institution.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The moving waves of the loading dialog: two sine waves filling the lower half of the view and
 * drifting sideways until releaseResource is called.
 */
public class WaveView extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mPhase;
    private boolean isRunning = true;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackPaint.setColor(0x664CC2A5);
        mFrontPaint.setColor(0xFF4CC2A5);
    }

    public void releaseResource() {
        isRunning = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        isRunning = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The back wave is drawn first and leads by a quarter cycle, so the opaque front wave
        // covers it where they overlap.
        drawWave(canvas, mBackPaint, width, height, mPhase + (float) Math.PI / 2);
        drawWave(canvas, mFrontPaint, width, height, mPhase);
        if (isRunning) {
            // 0.15 radians per 30 ms frame, so a full cycle takes about 42 frames, roughly 1.26 s.
            mPhase += 0.15f;
            postInvalidateDelayed(30);
        }
    }

    private void drawWave(Canvas canvas, Paint paint, int width, int height, float phase) {
        // The waves swing a twelfth of the height around the middle line. For a height of 120 the
        // crests run between 50 and 70.
        float amplitude = height / 12f;
        mPath.reset();
        mPath.moveTo(0, height);
        // One wavelength spans the width, sampled every 4 px. max keeps the divisor at least 1
        // when the width is 0.
        for (int x = 0; x <= width; x += 4) {
            mPath.lineTo(x, height / 2f + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(width, 1) + phase));
        }
        // The path closes down to the bottom corners, so the whole area under the curve is filled,
        // even when the width is not a multiple of 4.
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, paint);
    }
}
