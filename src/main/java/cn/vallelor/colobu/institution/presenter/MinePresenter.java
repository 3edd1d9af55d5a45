/*
 * Changes the user's avatar in two network steps. First the local image is uploaded, then the
 * uploaded path is sent to the user record, and MineView hears the result of whichever step ends
 * the flow. The upload callback passes the result path to mHandler as a MSG_UPDATE_AVATAR message,
 * and the handler makes the PUT request.
 */
package cn.vallelor.colobu.institution.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.util.SecretTools;
import cn.vallelor.colobu.institution.view.views.MineView;

public class MinePresenter {

    private static final int MSG_UPDATE_AVATAR = 0;

    private MineView mMineView;

    private Context mContext;

    /**
     * Receives the uploaded path from updateAvatar. It reads "user_id" from preferences at
     * handling time to build the user path, for example id 12 gives "/user/12".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_AVATAR:
                    final String avatarPath = (String) msg.obj;
                    Long userId = ColobuPreferences.getInstance().getLongKey("user_id");
                    WebWrapper.putToUpdateAvatar(String.format("/user/%1$d", userId), new NetworkBean.PutUpdateAvatarReq(avatarPath),
                            new WebWrapper.PostToUpdateAvatarCb() {
                                @Override
                                public void onPostToUpdateAvatarMsg(boolean success, String message) {
                                    if (success) {
                                        // The path that was sent to the server is the one reported
                                        // back to the view, so the view can show the new avatar.
                                        mMineView.updateAvatarSuccess(avatarPath);
                                    } else {
                                        mMineView.updateAvatarFailed(message);
                                    }
                                }
                            });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public MinePresenter(Context context, MineView mineView) {
        this.mContext = context;
        this.mMineView = mineView;
    }

    /**
     * The object name is an MD5 of a fixed prefix joined to the current milliseconds, so uploads
     * started in different milliseconds get different names.
     */
    public void updateAvatar(final String avatarPath) {

        mMineView.showLoading();

        WebWrapper.uploadImage(mContext, "jxt/" + SecretTools.md5("Colobu" + System.currentTimeMillis()) + ".jpg", avatarPath, true, new WebWrapper.UploadImageCb() {
            @Override
            public void onUploadImageMsg(boolean success, String resultPath) {
                if (success) {

                    // The upload result path is handed to mHandler rather than used directly here,
                    // so the PUT request is made from handleMessage.
                    Message message = new Message();
                    message.what = MSG_UPDATE_AVATAR;
                    message.obj = resultPath;
                    mHandler.sendMessage(message);
                } else {
                    // On an upload failure the flow ends here: loading is hidden and the view gets
                    // a fixed failure text, not a server message.
                    mMineView.hideLoading();
                    mMineView.updateAvatarFailed("修改头像失败");
                }
            }
        });
    }
}
