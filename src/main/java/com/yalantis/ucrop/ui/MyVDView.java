/*
 * A VideoView that adds setSize, which stores a width and height in two fields; it overrides
 * nothing, so all playback behavior comes from VideoView itself.
 */
package com.yalantis.ucrop.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVDView extends VideoView {
    private Integer mVideoWidth = 0;
    private Integer mVideoHeight = 0;

    public MyVDView(Context context) {
        super(context);
    }

    public MyVDView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVDView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSize(Integer w, Integer h) {
        mVideoHeight = h;
        mVideoWidth = w;
    }
}
