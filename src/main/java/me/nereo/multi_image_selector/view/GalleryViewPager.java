/*
 * ViewPager that detects taps on its pages and reports each one to an OnItemClickListener as a
 * click or long click, together with the current page. onInterceptTouchEvent treats an up event
 * within 15 pixels of the down point as a tap. A first tap sets isWaitForDoubleClick and starts a
 * 500 ms Timer, and a second tap before the timer fires clears the flag, so no click is reported.
 * When the timer finds the flag still set, it posts a message to ViewPagerHandler, which calls
 * clickItem on the thread that built the view. Every touch event also goes on to ViewPager's own
 * handling, so swipes still page.
 */
package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class GalleryViewPager extends ViewPager {

    /**
     * Click type: click
     */
    public final static int TYPE_CLICK = 0;
    /**
     * Click type: long press
     */
    public final static int TYPE_LONG_CLICK = 1;
    private long mDownTime;
    static final int MSG_ON_ITEM_CLICK = 0;

    public interface OnItemClickListener {
        void onItemClicked(int position, int type);
    }

    private float startX;
    private float startY;
    /**
     * The touch thread and the Timer thread both use this flag, so every read and write happens
     * inside a block synchronized on this view.
     */
    private boolean isWaitForDoubleClick = false;

    /**
     * Set on each up event from how long the press lasted, and read when the delayed click fires,
     * so it reflects the latest up event.
     */
    private int type = TYPE_CLICK;
    protected OnItemClickListener mOnItemClickListener;

    public GalleryViewPager(Context context) {
        super(context);
        init();
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private ViewPagerHandler mHandler;

    private void init() {
        mHandler = new ViewPagerHandler(this);
    }

    static class ViewPagerHandler extends Handler {
        /**
         * A weak reference, so a queued message does not by itself keep the view reachable.
         */
        final WeakReference<GalleryViewPager> galleryViewPagerWeakReference;

        public ViewPagerHandler(GalleryViewPager galleryViewPager) {
            galleryViewPagerWeakReference = new WeakReference<>(galleryViewPager);
        }


        @Override
        public void handleMessage(Message msg) {
            GalleryViewPager galleryViewPager = galleryViewPagerWeakReference.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ON_ITEM_CLICK:
                    galleryViewPager.clickItem();
                    break;
                default:
                    break;
            }
        }
    }

    //kind of delayed sendMessage
    private void notifyOnItemClick() {

        // A new Timer, and with it a new background thread, is created for each first tap; run
        // cancels it after one pass.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (GalleryViewPager.this) {
                    if (isWaitForDoubleClick) {
                        // Posting to mHandler moves the listener call from the Timer thread to the
                        // handler's thread, where views may be touched.
                        mHandler.sendEmptyMessage(MSG_ON_ITEM_CLICK);
                        isWaitForDoubleClick = false;
                    } else {
                        cancel();
                    }
                }
                timer.cancel();
            }
        }, 500);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_MASK strips the pointer-index bits so the test depends only on the action.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
        }

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            float endX = ev.getX();
            float endY = ev.getY();
            // For example, a down event at (100, 200) and an up event at (110, 212) give
            // differences of 10 and 12, both within 15, so the gesture counts as a tap.
            if (isAClick(startX, endX, startY, endY)) {
                /*
                 * Only when it is a click, execute the event single tap or double tap
                 * of ViewPager.
                 */
                if (null != mOnItemClickListener) {
                    // The first tap arms the timer; a second tap inside 500 ms disarms it, so the
                    // pending click is dropped.
                    synchronized (this) {
                        if (isWaitForDoubleClick) {
                            /* double click */
                            isWaitForDoubleClick = false;
                        } else {
                            /* single click */
                            isWaitForDoubleClick = true;
                            notifyOnItemClick();
                        }
                    }
                }
            } else {
                super.onInterceptTouchEvent(ev);
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownTime = System.currentTimeMillis();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            long touchTime = (System.currentTimeMillis() - mDownTime);
            // This is integer division: 999 ms gives 0 and a click, while 1000 ms or more gives 1
            // and a long click.
            if (touchTime / 1000 >= 1) {
                type = TYPE_LONG_CLICK;
            } else {
                type = TYPE_CLICK;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private static final int CLICK_ACTION_THRESHHOLD = 15;

    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        // The bound is inclusive, so a movement of exactly 15 pixels on either axis still counts
        // as a tap.
        return !(differenceX > CLICK_ACTION_THRESHHOLD
                || differenceY > CLICK_ACTION_THRESHHOLD);
    }

    public void clickItem() {
        // Only reached through a timer started while a listener was set, since notifyOnItemClick
        // is called only inside the null check.
        mOnItemClickListener.onItemClicked(getCurrentItem(), type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
