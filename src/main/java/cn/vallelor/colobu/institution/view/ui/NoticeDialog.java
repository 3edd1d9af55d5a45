/*
 * Shows a short notice banner at the top of the screen that hides itself three seconds after the
 * latest notice. When tapped, the banner opens or refreshes the class screen for that notice's
 * circle. A single shared instance holds the dialog and one countdown timer. Each
 * buildConfirmDialog call restarts the timer and either rebinds the dialog already showing or
 * creates and shows a new one. The timer's onFinish dismisses the dialog and marks the timer idle.
 */
package cn.vallelor.colobu.institution.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.view.activity.KlassActivity;

/**
 * Description 通知的提示框
 */
public class NoticeDialog {

    private static NoticeDialog instance;

    /**
     * Runs 3000 ms in total with 1000 ms ticks; the ticks do nothing, so only the finish at three
     * seconds matters.
     */
    private TimeCount mTimeCount = new TimeCount(3000, 1000);
    /**
     * Tracks whether a countdown is running, so that a second notice restarts it instead of
     * starting it a second time.
     */
    private boolean isTimeStarted = false;
    private boolean isHideDialog = false;

    Dialog dialog;

    private NoticeDialog() {
    }

    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    public Dialog buildConfirmDialog(final Activity activity, final long circleId, final long memberId, String noticeContent) {
        // If the timer is already running, it is cancelled and restarted so the latest notice
        // is dismissed 3 s after it arrives. Otherwise the timer starts and dismisses
        // the dialog after 3 s.
        if (isTimeStarted) {
            mTimeCount.cancel();
            isHideDialog = true;
            mTimeCount.start();
        } else {
            isTimeStarted = true;
            isHideDialog = true;
            mTimeCount.start();
        }

        // A dialog that is still showing is reused and only its text and tap target change, so two
        // notices arriving 2 s apart leave one banner that closes 5 s after the first.
        if (dialog != null && dialog.isShowing()) {
            initView(activity, circleId, memberId, noticeContent);
        } else {
            dialog = new Dialog(activity, R.style.NoticeDialog);

            dialog.setContentView(R.layout.dialog_view_notice);

            initView(activity, circleId, memberId, noticeContent);

            // Full width, content height, pinned to the top, and dismissible by tapping outside it
            // or pressing Back.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.TOP);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
        }

        return dialog;
    }

    private void initView(final Activity activity, final long circleId, final long memberId, String noticeContent) {
        TextView textView = (TextView) dialog.findViewById(R.id.tv_notice);
        textView.setText(noticeContent);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner closes first, then the tap is routed by the current page. On
                // KlassActivity for the same stored circle, a bare refresh broadcast is sent. On
                // KlassActivity for another circle, the broadcast carries activity_id and
                // member_id. On any other page, KlassActivity is started with those ids and the
                // notice circle type.
                dialog.dismiss();
                if (ConstantCode.CURRENT_PAGE_NAME.equals(KlassActivity.class.getSimpleName()) && ColobuPreferences.getInstance().getLongKey("current_circle_id") == circleId) {
                    Intent broadCast = new Intent("broadcast_action_refresh");
                    activity.sendBroadcast(broadCast);
                } else if (ConstantCode.CURRENT_PAGE_NAME.equals(KlassActivity.class.getSimpleName()) && ColobuPreferences.getInstance().getLongKey("current_circle_id") != circleId) {
                    Intent broadCast = new Intent("broadcast_action_refresh");
                    Bundle bundle = new Bundle();
                    bundle.putLong("activity_id", circleId);
                    bundle.putLong("member_id", memberId);

                    broadCast.putExtras(bundle);

                    activity.sendBroadcast(broadCast);
                } else {
                    Intent intent = new Intent(activity, KlassActivity.class);

                    Bundle extra = new Bundle();
                    extra.putLong("activity_id", circleId);
                    extra.putLong("member_id", memberId);
                    extra.putString("to_circle_type", "to_circle_type_notice");

                    intent.putExtras(extra);
                    activity.startActivity(intent);
                }

            }
        });
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            try {
                if (isHideDialog) {
                    // If dismiss throws, the exception is printed and isTimeStarted stays true,
                    // which only sends the next notice down the cancel-and-restart path.
                    dialog.dismiss();
                }
                isTimeStarted = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
