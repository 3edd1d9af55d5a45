/*
 * Trims a video: the user slides a thumbnail strip and drags two range thumbs, and the chosen
 * start and end times go back through the picker's result callback. After XML inflation builds the
 * child views, start loads and plays the file. setScreenShot runs a background thread that reads
 * metadata, sizes the player and fills the thumbnail list, and onPrepared sets up the seek bar,
 * the range bar and a 500 ms timer. The strip's scroll in pixels times PixToPositionScale gives a
 * millisecond offset, and the range values plus that offset give realStartPosition and
 * realEndPosition. Confirming saves the selection in ConstantCode statics, and a later instance
 * restores it in onPrepared.
 */
package com.yalantis.ucrop.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.adapter.BreviaryListAdapter;
import com.yalantis.ucrop.compress.CompressImageUtil;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.ClipUtil;
import com.yalantis.ucrop.util.ConstantCode;
import com.yalantis.ucrop.util.PictureConfig;
import com.yalantis.ucrop.util.ScreenUtils;
import com.yalantis.ucrop.view.RangeSeekBar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ComVideoView extends LinearLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        View.OnClickListener, Animator.AnimatorListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Message codes for videoHandler: a seek bar refresh from the timer, restoring a saved strip
     * scroll, and redrawing the thumbnails after a frame arrives.
     */
    private final int UPDATE_VIDEO_SEEKBAR = 1000;
    private final int RECYCLER_VIEW_SCROLL = 1001;
    private final int REFRESH_BITMAP_LIST = 1002;
    /**
     * Drives MyTimerTask on its own thread; a java.util.Timer cannot schedule again after
     * releaseResourse cancels it.
     */
    private Timer timer = new Timer();
    private String videoPath;
    private MyTimerTask timerTask;
    /**
     * Horizontal scroll of the thumbnail strip in pixels, summed from each onScrolled dx; times
     * PixToPositionScale it becomes the millisecond offset into the video.
     */
    private float scrollX = 0;//  在RecyclerView的当前位置
    private static final String TAG = ComVideoView.class.getSimpleName();
    private RelativeLayout viewBox;
    private TextView videoTotalTimeText;
    /**
     * Video length in milliseconds from setDuration; it drives the 60 s cap, the thumbnail count
     * and the 5 s minimum check.
     */
    public int duration;
    private MyVDView videoView;
    private SeekBar videoSeekBar;
    private ImageView vedio_back;
    private ImageView videoPlayImg;
    private TextView vedio_right;
    RecyclerView breviaryList;
    BreviaryListAdapter adapter;
    /**
     * Milliseconds of video per pixel of strip width; it stays 1 until the thumbnail thread calls
     * caculateEndPAndPixToPositionScale.
     */
    private float PixToPositionScale = 1f;
    private Context context;
    private boolean videoControllerShow = true;
    private boolean animation = false;
    private ProgressBar mProgressBar;
    private RelativeLayout mCropProgressRl;
    private RangeSeekBar rangeSeekBar;
    /**
     * Backing list of the thumbnail adapter; it is only resized and filled through main-thread
     * posts, and holds null placeholders until each frame is decoded.
     */
    final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Checked by the thumbnail thread between steps and before each frame, so that releaseResourse
     * or confirming the trim ends extraction early.
     */
    private boolean stopThread = false;
    private boolean isPlaying = false;
    private boolean isStopFrame = false;
    /**
     * Created without a looper argument, so it is bound to the thread that constructs the view;
     * the timer and thumbnail threads reach the UI only through it.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VIDEO_SEEKBAR:
                    if (videoView.isPlaying()) {
                        cauculateSSPosition(time, (int) (scrollX * PixToPositionScale), valueStart, valueEnd);
                        // Seek bar progress is relative to the strip offset (current 12500 ms
                        // minus offset 10000 gives 2500), and positions before the start thumb are
                        // not shown.
                        if (!(seekbarNeedPosition < valueStart)) {
                            videoSeekBar.setProgress(seekbarNeedPosition);
                        }
                    }
                    break;
                case RECYCLER_VIEW_SCROLL:
                    // Restores a saved offset by turning milliseconds into pixels, e.g. 10000 /
                    // 59.17 is about 169 px; the resulting onScrolled rebuilds scrollX and seeks.
                    breviaryList.scrollBy((int) (ConstantCode.offset / PixToPositionScale), 0);
                    break;
                case REFRESH_BITMAP_LIST:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public ComVideoView(Context context) {
        this(context, null);
    }

    public ComVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Stores the path that the thumbnail thread reads, so it must be called before setScreenShot;
     * the seek bar is disabled here, leaving the strip and the range thumbs to steer playback.
     */
    public void start(String videoPath){
        this.videoPath = videoPath;
        videoSeekBar.setEnabled(false);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.start();
    }

    //视频缩略图
    public void setScreenShot() {
        // Frame decoding is slow, so it runs off the main thread and the runnable posts every UI
        // change back.
        new Thread(mRunnable).start();
    }

    @Override
    protected void onFinishInflate() {//xml被渲染成View结束的时候回调
        super.onFinishInflate();
        // Child views exist only after inflation, so initView runs here rather than in the
        // constructors.
        initView();//初始化强制执行
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ucrop_view_common_video, null);
        viewBox = view.findViewById(R.id.viewBox);
        videoView = view.findViewById(R.id.videoView);
        breviaryList = view.findViewById(R.id.breviaryList);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // A horizontal layout makes the thumbnails one scrollable strip.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        breviaryList.setLayoutManager(llm);
        videoTotalTimeText = view.findViewById(R.id.videoTotalTime);
        videoSeekBar = view.findViewById(R.id.videoSeekBar);
        rangeSeekBar = view.findViewById(R.id.rangeSeekBar);
        videoPlayImg = view.findViewById(R.id.videoPlayImg);
        videoPlayImg.setVisibility(GONE);
        vedio_right = view.findViewById(R.id.vedio_right);
        vedio_back = view.findViewById(R.id.vedio_back);
        mCropProgressRl = view.findViewById(R.id.rl_crop_progress);
        mProgressBar = view.findViewById(R.id.pb_crop);
        titleBarRl = view.findViewById(R.id.rl_title);
        // The empty listener makes the title bar clickable, so taps on it are consumed instead of
        // reaching views below.
        titleBarRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        breviaryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Each scroll shifts the window, e.g. scrollX 169 px at 59.17 ms/px gives an
                // offset near 10000 ms, so with valueStart 2000 playback seeks to 12000 ms.
                scrollX = scrollX + dx;
                cauculateSSPosition(time, (int) (scrollX * PixToPositionScale), valueStart, valueEnd);
                videoView.seekTo(realStartPosition);
                videoSeekBar.setProgress((int) valueStart);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        videoSeekBar.setOnSeekBarChangeListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoPlayImg.setOnClickListener(this);
        videoView.setOnErrorListener(this);
        viewBox.setOnClickListener(this);

        vedio_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
        rangeSeekBar.setListener(new RangeSeekBar.RangeSeekBarListener() {
            @Override
            public void onCreate(int index, float value) {

            }

            @Override
            public void onSeek(int index, float value) {
                // Index 0, the start thumb, also moves playback to the new start; index 1 only
                // changes the end.
                switch (index) {
                    case 0:
                        valueStart = value;
                        cauculateSSPosition(time, (int) (scrollX * PixToPositionScale), valueStart, valueEnd);
                        videoView.seekTo(realStartPosition);
                        videoSeekBar.setProgress((int) valueStart);
                        break;
                    case 1:
                        valueEnd = value;
                        cauculateSSPosition(time, (int) (scrollX * PixToPositionScale), valueStart, valueEnd);
                        break;
                }
                // Shows the selected span, e.g. 12000 - 2000 = 10000 ms as 10.0秒.
                videoTotalTimeText.setText(formatSeconds(realEndPosition-realStartPosition));
            }

            @Override
            public void onTouch(int index, boolean touch) {
                // Only the end thumb pauses playback while dragged; the playing state is
                // remembered on touch down, so release resumes only if the video was playing.
                if (index == 1) {
                    if (touch) {
                        isPlaying = videoView.isPlaying();
                        videoView.seekTo((int) (valueStart + scrollX * PixToPositionScale));
                        videoView.pause();
                        videoSeekBar.setProgress((int) valueStart);
                    } else {
                        if (isPlaying) {
                            videoPlayImg.setVisibility(GONE);
                            videoView.start();
                        }
                    }
                }
            }

            @Override
            public void setTime() {
                // Labels the 5 s minimum span, only for videos that long; shorter videos had thumb
                // pressing disabled in setDuration.
                if (duration >= 5000) {
                    videoTotalTimeText.setText("5.0秒");
                }
            }

        });


        vedio_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBroadcast("activity_finish_klass");
                // Saves the window so the next instance can restore the thumbs, the label and the
                // strip offset in onPrepared.
                ConstantCode.valueStart = valueStart;
                ConstantCode.valueEnd = valueEnd;
                ConstantCode.offset = (int) (scrollX * PixToPositionScale);
                ConstantCode.videoTime = videoTotalTimeText.getText().toString();
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoPlayImg.setVisibility(VISIBLE);
                }
                mCropProgressRl.setVisibility(VISIBLE);
                // Stops the thumbnail thread at its next frame check.
                isStopFrame = true;
                List<LocalMedia> result = new ArrayList<>();
                LocalMedia media = new LocalMedia();
                File file = new File(ClipUtil.Cache);
                if (!file.exists()) {
                    file.mkdir();
                }
                mProgressBar.setProgress(100);
                media.setPath(videoPath);
                media.setCompressPath(videoPath);
                // Times go out in seconds: a realStartPosition of 12000 ms becomes 12.0.
                media.setTimeBegin(realStartPosition/1000d);
                media.setTimeEnd(realEndPosition/1000d);
                media.setDuration(duration);
                result.add(media);
                // The result reaches the caller only if a callback is registered; the activity
                // finishes either way.
                PictureConfig.OnSelectResultCallback resultCallback = PictureConfig.getResultCallback();
                if (null != resultCallback) {
                    resultCallback.onSelectSuccess(result);
                }
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(0, R.anim.slide_bottom_out);
                sendBroadcast("app.activity.finish");
            }
        });
        // Consumes taps while the progress overlay is visible, so the controls under it don't
        // react.
        mCropProgressRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        addView(view);
        adapter = new BreviaryListAdapter(context, bitmaps);
        breviaryList.setAdapter(adapter);
        // Twelve thumbnails fill the screen width minus 22 dp, e.g. 1080 px minus 66 px at density
        // 3 gives about 84 px each.
        adapter.setImageWidth((ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 22f)) / 12);
    }

    protected void sendBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The displayed length is capped at 60 s because the strip shows at most one minute at
        // once.
        videoTotalTimeText.setText(duration > 60000 ? formatSeconds(60 * 1000) : formatSeconds(duration));//显示视频长度
        mp.start();
        setSeetBarDur(duration);
        valueStart = 0;
        // The window starts as the first minute, or as the whole video if it is shorter.
        valueEnd = duration > 60000 ? 60000 : (float) duration;
        rangeSeekBar.setScaleRangeMax(duration > 60000 ? 60000 : duration);
        rangeSeekBar.setThumbValue(0, 0);
        rangeSeekBar.setThumbValue(1, duration <= 60000 ? duration : 60000);
        // Cancels any earlier task so that a second prepare does not leave two tasks posting
        // updates.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 100, 500);
        // A nonzero saved end means an earlier selection exists; it overrides the defaults and
        // seeks to its absolute start, offset plus valueStart.
        if (ConstantCode.valueEnd != 0) {
            rangeSeekBar.setThumbValue(0, ConstantCode.valueStart);
            rangeSeekBar.setThumbValue(1, ConstantCode.valueEnd);
            valueStart = ConstantCode.valueStart;
            valueEnd = ConstantCode.valueEnd;
            videoTotalTimeText.setText(ConstantCode.videoTime);
            videoView.seekTo((int) (ConstantCode.offset + ConstantCode.valueStart));
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of the file, rewinds to the window start and shows the play button.
        videoView.seekTo(realStartPosition);
        cauculateSSPosition(time, (int) (scrollX * PixToPositionScale), valueStart, valueEnd);
        videoSeekBar.setProgress((int) valueEnd);
        videoPlayImg.setVisibility(VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error to VideoView's default handling.
        return false;
    }

    //返回分和秒
    private int[] getMinuteAndSecond(int time) {
        time /= 1000;
        int minute = time / 60;
        int second = time % 60;
        return new int[]{minute, second};
    }

    //返回秒
    private String formatSeconds(int time) {
        double minute = time / 1000d;
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(minute) + "秒";
    }

    @Override
    public void onClick(View v) {
        // The play button resumes playback; tapping the video area pauses it and shows the button.
        if (v.getId() == R.id.videoPlayImg) {
            videoView.start();
            videoPlayImg.setVisibility(INVISIBLE);

        }
        if (v.getId() == R.id.viewBox) {

            if (videoView.isPlaying()) {
                videoView.pause();
                videoPlayImg.setVisibility(VISIBLE);
            }
        }
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clears the running flag and flips the controller visibility state once an animation
        // ends.
        this.animation = false;
        videoControllerShow = !videoControllerShow;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        getMinuteAndSecond(progress);
        // Ends playback at the window end: once progress reaches valueEnd, the video pauses,
        // rewinds to the absolute start and shows the play button.
        if (progress >= valueEnd) {
            videoView.pause();
            videoSeekBar.setProgress((int) valueEnd);
            videoView.seekTo(realStartPosition);
            cauculateSSPosition(time, (int) (scrollX * PixToPositionScale), valueStart, valueEnd);
            videoSeekBar.setProgress((int) valueEnd);
            videoPlayImg.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging pauses playback, and releasing resumes it and hides the play button.
        videoView.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoView.start();
        videoPlayImg.setVisibility(INVISIBLE);
    }

    /**
     * Minutes of video per screen of strip, with a floor of 1: 120000 ms gives 2.0, and 30000
     * gives 1.
     */
    private float minuteSpans(int duration) {
        if (duration <= 60000) {
            return 1f;
        } else return duration / (float) 60000;
    }

    /**
     * Twelve thumbnails per minute on screen, e.g. 2.0 gives 24, and 90 s gives 18.
     */
    public int getImageNumbers(int duration) {
        float dimScale = minuteSpans(duration);
        return (int) (12 * dimScale);
    }

    /**
     * Stops the thread, the timer and playback, and recycles the decoded thumbnails.
     */
    public void releaseResourse() {
        stopThread = true;
        videoHandler.removeCallbacks(mRunnable);
        videoView.pause();
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread, so it only posts a message; the seek bar is updated on the
            // handler's thread.
            videoHandler.sendEmptyMessage(UPDATE_VIDEO_SEEKBAR);
        }
    }

    /**
     * Window state in milliseconds: valueStart and valueEnd are thumb positions relative to the
     * strip offset, and the real positions add that offset.
     */
    private int seekbarNeedPosition = 0;
    private float valueStart = 0f;
    private float valueEnd = 100f;
    private int realStartPosition = 0;
    private int realEndPosition = 0;
    private int realPosition = 0;
    private RelativeLayout titleBarRl;

    /**
     * Results go into fields, e.g. current 12500, offset 10000, valueStart 2000 and valueEnd 8000
     * give a seek bar position of 2500, a start of 12000 and an end of 18000.
     */
    private void cauculateSSPosition(int time, int offset, float valueStart, float valueEnd) {
        int nowPostion = videoView.getCurrentPosition();
        seekbarNeedPosition = nowPostion - offset;
        realStartPosition = (int) valueStart + offset;
        realEndPosition = (int) valueEnd + offset;
        realPosition = nowPostion;
    }

    /**
     * The seek bar spans the whole video up to one minute, matching the range bar maximum; under a
     * minute, the length comes from the player.
     */
    private void setSeetBarDur(int dur) {
        if (dur <= 60000) {
            videoSeekBar.setMax(videoView.getDuration());
        } else {
            videoSeekBar.setMax(60000);
        }
    }

    /**
     * Maps the strip width to at most one minute, e.g. 1014 px and a 120000 ms video give 60000 /
     * 1014, about 59.17 ms per pixel; a 30000 ms video gives about 29.6.
     */
    private void caculateEndPAndPixToPositionScale(int tdur) {
        int cutWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 22);
        if (tdur <= 60000) {
            PixToPositionScale = tdur / (float) cutWidth;
            realEndPosition = tdur;
        } else {
            PixToPositionScale = 60000f / cutWidth;
            realEndPosition = 60000;
        }
    }

    /**
     * Must be set before setScreenShot, since the thread copies it into time; under 5 s the range
     * thumbs cannot be pressed.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        if (this.duration < 5000) {
            rangeSeekBar.setCannotPress(true);
        }
    }

    public void setProgressGone() {
        mCropProgressRl.setVisibility(GONE);
    }
    private int time;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopThread) return;
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            Log.e("CommvideoView","传入的视频地址"+videoPath);
            media.setDataSource(videoPath);
            media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            final int screenWidth = ScreenUtils.getScreenWidth(context);
            // Fits the video to the screen width, e.g. 720x1280 on a 1080 px screen gives a scale
            // of 1.5 and a height of 1920.
            final float scale = screenWidth / (float) width;
            final int vHeight = (int) (height * scale);
            //获取视频长度
            time  = duration;
            realStartPosition = 0;
            realEndPosition = time;
            caculateEndPAndPixToPositionScale(time);
            // The 5 s minimum span converted to pixels with the scale, about 84.5 px at 59.17
            // ms/px.
            rangeSeekBar.setLimitRange(5000f / PixToPositionScale);
            cauculateSSPosition(time, (int) (scrollX * PixToPositionScale), valueStart, valueEnd);
            //获取总帧数
            int ImageNum = getImageNumbers(time);
            //获取帧与帧之间的时长
            long spaceTime = (time * 1000L) / ImageNum;

            // The selected span, after cauculateSSPosition has recomputed both ends from the
            // thumbs and the offset.
            final int windowLength =  realEndPosition - realStartPosition;

            				if (stopThread) return;
            ((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
									videoTotalTimeText.setText(formatSeconds(windowLength));
									// Unrotated video gets a height from the scaled aspect ratio;
									// rotated video gets only its width set.
									if (rotation == null || rotation.equals("0")) {
											ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
											layoutParams.height = vHeight;
											layoutParams.width = screenWidth;
											videoView.setLayoutParams(layoutParams);
									} else {
											ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
											layoutParams.width = screenWidth;
											videoView.setLayoutParams(layoutParams);
									}
							}
            });

						if (stopThread) return;

						// Null placeholders fill every slot first, so frames can be set by index
						// while the strip already shows its full length.
						final int slots = getImageNumbers(time);
						((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
										for (int i = 0; i < slots; i++) {
												bitmaps.add(null);
										}
								}
						});
            videoHandler.sendEmptyMessage(REFRESH_BITMAP_LIST);

						// A restored offset needs the strip scrolled once the slots are queued.
						if (ConstantCode.offset != 0) {
								videoHandler.sendEmptyMessage(RECYCLER_VIEW_SCROLL);
						}
						for (int i = 0; i < ImageNum; i++) {
								// Checked before each frame, and the retriever is released on
								// early exit as on normal completion.
								if (stopThread || isStopFrame) {
										try { media.release(); } catch (java.io.IOException e) { }
										return;
								}
								long frameTimeUs = i *spaceTime;

								try {
										// The retriever's frame is recycled after
										// CompressImageUtil.comp returns, and the bitmap that comp
										// returns is the one stored.
										Bitmap bitmap = media.getFrameAtTime(frameTimeUs);
										final Bitmap compBitmap = CompressImageUtil.comp(bitmap);
										bitmap.recycle();
										final int index = i;
										// Runs on the handler's thread, queued after the
										// placeholder posts, so the slot exists when it runs.
										videoHandler.post(new Runnable() {
												@Override
												public void run() {
														bitmaps.set(index, compBitmap);
												}
										});
										videoHandler.sendEmptyMessage(REFRESH_BITMAP_LIST);
								} catch (Exception e) {
										e.printStackTrace();
								}
						}
						try { media.release(); } catch (java.io.IOException e) { }

        }
    };
}
