/*
 * Builds its whole layout in code. A centred VideoView comes first, then a translucent bar holding
 * a text and an image, whose R ids let callers find them and attach listeners. Full-screen mode
 * adds the window flag and hides the bar; normal mode reverses both. setPosition only seeks to
 * what getPosition stored, so the two are called in that order.
 */
package cn.vallelor.colobu.institution.view.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.vallelor.colobu.institution.R;

/**
 * Plain video player: the video centred on black, with a top bar holding the close text
 * (R.id.tv_complete) and the share button (R.id.iv_share). A tap on the video pauses or resumes.
 * getPosition/setPosition keep the playback position across pause and resume.
 */
public class PreViewVideoView extends RelativeLayout {

    private VideoView mVideoView;
    private RelativeLayout mBarRl;
    private int mPosition;

    public PreViewVideoView(Context context) {
        this(context, null);
    }

    public PreViewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // 12 dp converted to pixels and truncated: at density 3 this is 36.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        mVideoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(mVideoView, videoParams);
        // The listener sits on this layout itself. The bar's children get no listener here, so
        // callers attach their own through the ids.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });

        mBarRl = new RelativeLayout(context);
        mBarRl.setBackgroundColor(0x66000000);
        // The bar is added after the video, so it draws above it, and with no position rule it
        // sits at the top.
        addView(mBarRl, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView completeTv = new TextView(context);
        completeTv.setId(R.id.tv_complete);
        completeTv.setText("完成");
        completeTv.setTextColor(Color.WHITE);
        completeTv.setPadding(padding, padding, padding, padding);
        LayoutParams completeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        completeParams.addRule(ALIGN_PARENT_LEFT);
        completeParams.addRule(CENTER_VERTICAL);
        mBarRl.addView(completeTv, completeParams);

        ImageView shareIv = new ImageView(context);
        shareIv.setId(R.id.iv_share);
        shareIv.setImageResource(android.R.drawable.ic_menu_share);
        shareIv.setPadding(padding, padding, padding, padding);
        LayoutParams shareParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareParams.addRule(ALIGN_PARENT_RIGHT);
        shareParams.addRule(CENTER_VERTICAL);
        mBarRl.addView(shareIv, shareParams);
    }

    /**
     * Plays a local path or a URL.
     */
    public void start(String path) {
        // Resetting the position means setPosition does nothing until getPosition stores a new
        // one.
        mPosition = 0;
        mVideoView.setVideoPath(path);
        mVideoView.start();
    }

    public void setFullScreen() {
        // Only an Activity context has a window to change; with any other context, only the bar is
        // hidden.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mBarRl.setVisibility(View.GONE);
    }

    public void setNormalScreen() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mBarRl.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses and remembers where playback stood.
     */
    public int getPosition() {
        // Reading the position has a side effect: playback pauses.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
        return mPosition;
    }

    /**
     * Resumes from the position remembered by getPosition.
     */
    public void setPosition() {
        // A position of 0 means nothing is stored, or playback was paused at the very start, so
        // playback does not resume.
        if (mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    public void releaseResourse() {
        // This releases the player, so start(path) must set a path again before the video plays.
        mVideoView.stopPlayback();
    }
}
