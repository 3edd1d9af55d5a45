/*
 * Loads and publishes class notices through WebWrapper for the member id kept in
 * ColobuPreferences, and forwards each outcome to the NoticeView. Both calls show loading first
 * and send the member id as a string parameter beside the request.
 */
package cn.vallelor.colobu.institution.presenter;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.view.views.NoticeView;

import java.util.HashMap;

public class NoticePresenter {

    private NoticeView mNoticeView;

    public NoticePresenter(NoticeView noticeView) {
        this.mNoticeView = noticeView;
    }

    /**
     * The result object is passed to the view without being checked.
     */
    public void getNoticeList(long circleId) {

        mNoticeView.showLoading();

        HashMap<String, String> params = new HashMap<>();
        // Both values are sent as decimal strings. For example, member 8 and circleId 42 give
        // memberId "8" and classId "42".
        params.put("memberId", "" + ColobuPreferences.getInstance().getLongKey("member_id"));
        params.put("classId", circleId + "");

        WebWrapper.getNoticeList("/notice", params, new WebWrapper.GetNoticeListCb() {
            @Override
            public void onGetNoticeListMsg(boolean success, String message, NetworkBean.NoticeListRsp noticeListRsp) {
                if (success) {
                    mNoticeView.getNoticeListSuccess(noticeListRsp);
                } else {
                    mNoticeView.getNoticeListFailed(message);
                }
            }
        });
    }

    /**
     * Posts to the same "/notice" path used for the list. The member id goes in params, and the
     * content goes in the request body.
     */
    public void publishNotice(long circleId, String content) {

        mNoticeView.showLoading();

        HashMap<String, String> params = new HashMap<>();

        params.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");

        // The notice targets a one-element array holding only circleId. The RegisterResult in the
        // reply is not read; success only triggers publishNoticeSuccess.
        WebWrapper.postToPublishNotice("/notice", new NetworkBean.NoticeReq(content, new long[]{circleId}),
                params, new WebWrapper.PostToPublishNoticeCb() {
                    @Override
                    public void onPostToPublishNoticeMsg(boolean success, String message, NetworkBean.RegisterResult publishNoticeResult) {
                        if (success) {
                            mNoticeView.publishNoticeSuccess();
                        } else {
                            mNoticeView.publishNoticeFailed(message);
                        }

                    }
                });
    }
}
