/*
 * Builds a modal progress dialog entirely in code: a vertical, centred layout on a white rounded
 * background, holding a spinner and a dark-grey title below it. The dialog cannot be cancelled, so
 * the caller sets its text through the chainable setTitleText and must dismiss it.
 */
package com.yalantis.ucrop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small progress dialog: a spinner above a title line.
 */
public class SweetAlertDialog extends Dialog {
    private TextView mTitleTv;

    public SweetAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp values scaled to pixels by density. For example, at density 2 the 20 dp
        // padding becomes 40 px, the corner radius 12 px, and the title's top padding 20 px.
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        layout.setBackgroundDrawable(background);
        layout.addView(new ProgressBar(context));
        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.DKGRAY);
        mTitleTv.setPadding(0, padding / 2, 0, 0);
        layout.addView(mTitleTv);
        setContentView(layout);
        // Replacing the window's own background lets the rounded white layout be the visible
        // frame.
        getWindow().setBackgroundDrawable(new GradientDrawable());
        // Back presses and taps outside the dialog do not close it.
        setCancelable(false);
    }

    /**
     * Returns the dialog itself so calls can be chained, for example before show().
     */
    public SweetAlertDialog setTitleText(String text) {
        mTitleTv.setText(text);
        return this;
    }
}
