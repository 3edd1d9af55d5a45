/*
 * Keeps one app-wide dialog at a time and builds either a confirm dialog around caller-supplied
 * content or a loading dialog with a wave animation. Each builder first records the activity and
 * closes whatever dialog is still showing, then replaces the dialog field. closeDialog also
 * releases the wave animation. The builders return the dialog without showing it, so the caller
 * must call show().
 */
package cn.vallelor.colobu.institution.view.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.StringUtil;

/**
 * Description 对话框管理类
 */
public class DialogUI {

    private static DialogUI instance;

    Dialog dialog;

    private Activity mActivity;

    /**
     * 加载框中的波浪动画
     */
    private WaveView mWaveView;

    /**
     * Creates the single shared instance the first time it is asked for.
     */
    public static DialogUI getInstance() {
        if (instance == null) {
            instance = new DialogUI();
        }
        return instance;
    }

    private DialogUI() {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void closeDialog() {
        // Dismisses only a dialog that is showing while its recorded activity is still alive;
        // isDestroyed needs API 17, hence the TargetApi mark. Any exception from dismissing is
        // printed and swallowed.
        if (dialog != null && dialog.isShowing() && mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            try {
                dialog.dismiss();

                if (mWaveView!=null){
                    mWaveView.releaseResource();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Dialog buildConfirmDialog(Activity mActivity, View content, String title, View.OnClickListener listener, View.OnClickListener cancelListener) {
        // Builds the standard dialog first, then replaces its default cancel handler with
        // cancelListener.
        dialog = buildConfirmDialog(mActivity, content, title, listener);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(cancelListener);
        return dialog;
    }

    public Dialog buildConfirmDialog(Activity mActivity, View content, String title, View.OnClickListener listener) {
        // mActivity is set before closeDialog runs, so the alive-check there is made against the
        // new activity.
        this.mActivity = mActivity;
        closeDialog();
        dialog = new Dialog(mActivity, R.style.CustomDialog);

        dialog.setContentView(R.layout.view_dialog_confirm);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        LinearLayout contentView = (LinearLayout) dialog.findViewById(R.id.ll_content);
        contentView.addView(content);

        // An empty title hides the title bar; otherwise the text goes into tv_relation.
        if (StringUtil.isEmpty(title)) {
            dialog.findViewById(R.id.ll_title).setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_relation)).setText(title);
        }

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // With no listener the confirm button just dismisses. A given listener replaces that
        // behaviour and must dismiss the dialog itself if the dialog should close.
        if (listener == null) {
            dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.findViewById(R.id.btn_sure).setOnClickListener(listener);
        }

        return dialog;
    }


    public Dialog buildLoading(Activity mActivity, String loadingText, String titleText) {
        this.mActivity = mActivity;
        closeDialog();

        dialog = new Dialog(mActivity, R.style.CustomDialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_dialog_loading_new, null);
        dialog.setContentView(view);

        // Kept so that closeDialog can release the animation's resources.
        mWaveView = (WaveView) view.findViewById(R.id.wave_view);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }
}
