package cn.vallelor.colobu.institution.util.uiadapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales sizes given in design pixels (a screen 750 pixels wide) to the real screen width.
 */
public class UIAdapter {

    private static final float DESIGN_WIDTH = 750f;

    private static UIAdapter mInstance;

    private float mScale;

    private UIAdapter(Context context) {
        mScale = context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    public static synchronized UIAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UIAdapter(context);
        }
        return mInstance;
    }

    /**
     * Screen pixels for a design size. A positive size never scales down to 0, so thin dividers
     * stay visible.
     */
    public int CalcWidth(int designPx) {
        return calc(designPx);
    }

    /**
     * Sets size and margins of v. Width and height of -1 and -2 are MATCH_PARENT and
     * WRAP_CONTENT; every other value is in design pixels.
     */
    public void setMargin(View v, float width, float height, float left, float top, float right, float bottom) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = size(width);
        params.height = size(height);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(calc(left), calc(top), calc(right), calc(bottom));
        }
        v.setLayoutParams(params);
    }

    public void setPadding(View v, int left, int top, int right, int bottom) {
        v.setPadding(calc(left), calc(top), calc(right), calc(bottom));
    }

    /**
     * Text size in design pixels, for a TextView (or subclass); other views are left alone.
     */
    public void setTextSize(View v, int designPx) {
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, designPx * mScale);
        }
    }

    private int size(float value) {
        if (value == ViewGroup.LayoutParams.MATCH_PARENT || value == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return (int) value;
        }
        return calc(value);
    }

    private int calc(float designPx) {
        int px = Math.round(designPx * mScale);
        if (px == 0 && designPx > 0) {
            px = 1;
        }
        return px;
    }
}
