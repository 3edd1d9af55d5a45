/*
 * Changes a circle's background in two steps: first it uploads the image, then it sends a PUT to
 * the class with the uploaded path. The upload callback hands the path to mHandler as a message,
 * and the handler makes the PUT request. The handler reads mCircleId and mOrgId, which
 * changeCircleBg sets before the upload starts. A second call made before the first handler runs
 * replaces those values.
 */
package cn.vallelor.colobu.institution.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.util.SecretTools;
import cn.vallelor.colobu.institution.view.views.CircleDetailView;

import java.util.HashMap;

public class CircleDetailPresenter {
    private Context mContext;
    private CircleDetailView mCircleView;
    private static final int MSG_UPDATE_CLASS_BACKGROUND = 0;
    private long mOrgId;
    private long mCircleId;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * presenter. msg.obj carries the uploaded image path as a String.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_CLASS_BACKGROUND:
                    final String path = (String) msg.obj;
                    HashMap<String, String> parameters = new HashMap<>();
                    // The current member's id is read from preferences under "member_id" and sent
                    // as the "memberId" query value of the PUT.
                    parameters.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");
                    NetworkBean.PutToUpdateClassBgReq putToUpdateClassBgReq = new NetworkBean.PutToUpdateClassBgReq(path);
                    WebWrapper.putToUpdateClassBg(String.format("/class/%1$d", mCircleId), putToUpdateClassBgReq, parameters, mOrgId, new WebWrapper.PostToGetDataCb() {
                        @Override
                        public void onPostToGetDataMsg(boolean result, String msg, String data) {
                            if (result) {
                                // The view is given the same path that was sent, so it can show
                                // the new background without reloading.
                                mCircleView.updateClassBgSuccess(path);
                            } else {
                                mCircleView.updateUpdateBackGroundFailed(msg);
                            }
                        }
                    });
                    break;

            }
            super.handleMessage(msg);
        }

    };

    public CircleDetailPresenter(Context context, CircleDetailView circleDetailView) {
        mContext = context;
        mCircleView = circleDetailView;
    }

    /**
     * 修改圈子背景
     *
     * @param circleId 圈子id
     */
    public void changeCircleBg(final long circleId, final String file, final long orgId) {
        // These fields must be set before the upload begins, because the handler reads them once
        // the upload has finished.
        mOrgId = orgId;
        mCircleId = circleId;
        mCircleView.showLoading();
        // The object name is "jxt/" plus the MD5 of "Colobu" followed by the current millisecond
        // time, plus ".jpg". Uploads made in different milliseconds therefore get different names.
        WebWrapper.uploadImage(mContext, "jxt/" + SecretTools.md5("Colobu" + System.currentTimeMillis()) + ".jpg",
                file, true, new WebWrapper.UploadImageCb() {
                    @Override
                    public void onUploadImageMsg(boolean result, String path) {
                        // The indicator is hidden as soon as the upload ends, whether it succeeded
                        // or not, so the follow-up PUT runs with no loading indicator.
                        mCircleView.hideLoading();
                        if (result) {
                            Message message = new Message();
                            message.what = MSG_UPDATE_CLASS_BACKGROUND;
                            message.obj = path;
                            mHandler.sendMessage(message);
                        } else {
                            mCircleView.updateUpdateBackGroundFailed("更新背景失败");
                        }
                    }
                });
    }


}
