/*
 * Plays one video whose path and duration come from the intent extras "video_path" and
 * "video_time", using a ComVideoView. The receiver registered in onCreate closes the screen on
 * ACTION_FINISH and is unregistered in onDestroy after the view releases its resources.
 */
package com.yalantis.ucrop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.yalantis.ucrop.R;

public class VideoPlayActivity extends BaseActivity {
    private ComVideoView mVideoView;
    private String video_path = "";
    public long mDuration = 0;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_FINISH)) {
                finish();
                overridePendingTransition(0, R.anim.slide_bottom_out);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_activity_video_play);

        registerReceiver(receiver, ACTION_FINISH);
        video_path = getIntent().getStringExtra("video_path");
        mDuration = getIntent().getLongExtra("video_time", 0);
        mVideoView = (ComVideoView) findViewById(R.id.video_view);

        // The long duration is cast to int, so values above Integer.MAX_VALUE wrap around.
        mVideoView.setDuration((int) mDuration);
        mVideoView.start(video_path);
        mVideoView.setScreenShot();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        Log.e(VideoPlayActivity.class.getSimpleName(), "onDestroy()");
        // Releases the player's resources before the activity's own teardown and the receiver
        // removal.
        mVideoView.releaseResourse();
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, before super.onResume.
        mVideoView.setProgressGone();
        super.onResume();
    }

}
