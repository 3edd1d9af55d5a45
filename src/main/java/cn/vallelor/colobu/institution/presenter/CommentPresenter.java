/*
 * Loads, adds and counts student comments through WebWrapper, and passes each outcome to
 * CommentView. Each request includes the current member id, read from preferences under
 * "member_id" and sent as "memberId". The class keeps no state apart from the view, so the four
 * calls are independent.
 */
package cn.vallelor.colobu.institution.presenter;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.view.views.CommentView;

import java.util.HashMap;

public class CommentPresenter {
    private CommentView mCommentView;

    public CommentPresenter(CommentView commentView) {
        mCommentView = commentView;
    }

    /**
     * This form has no student filter and reports through getCommentListSuccess and
     * getCommentListFailed.
     */
    public void getCommentList() {
        mCommentView.showLoading();
        HashMap<String, String> commentParameter = new HashMap<>();
        commentParameter.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");
        WebWrapper.getCommentList("/review/student", commentParameter, new WebWrapper.GetCommentCb() {
            @Override
            public void onGetCommentMsg(boolean result, String msg, NetworkBean.Review review) {
                if (result) {
                    mCommentView.getCommentListSuccess(review);
                } else {
                    mCommentView.getCommentListFailed(msg);
                }
            }
        });
    }

    /**
     * It calls the same endpoint as the overload above, adding a "classStudentId" filter. The
     * outcome goes to the student-specific callbacks, so the view can tell the two results apart.
     */
    public void getCommentList(long studentId) {
        mCommentView.showLoading();
        HashMap<String, String> commentParameter = new HashMap<>();
        commentParameter.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");
        commentParameter.put("classStudentId", studentId + "");
        WebWrapper.getCommentList("/review/student", commentParameter, new WebWrapper.GetCommentCb() {
            @Override
            public void onGetCommentMsg(boolean result, String msg, NetworkBean.Review review) {
                if (result) {
                    mCommentView.getStudentCommentsSuccess(review);
                } else {
                    mCommentView.getStudentCommentsFailed(msg);
                }
            }
        });
    }

    /**
     * The comment text and the array of student ids travel in the request body, while memberId
     * goes as a query value. The reviewId returned on success is not passed on to the view.
     */
    public void addComment(Long[] studentId, String comments) {
        mCommentView.showLoading();
        HashMap<String, String> commentParameter = new HashMap<>();
        commentParameter.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");
        NetworkBean.PostToAddCommentReq postToAddCommentReq = new NetworkBean.PostToAddCommentReq(comments, studentId);
        WebWrapper.postToAddComment("/review/students", postToAddCommentReq, commentParameter, new WebWrapper.PostToAddCommentCb() {
            @Override
            public void onPostToAddCommentMsg(boolean result, String msg, String reviewId) {
                if (result) {
                    mCommentView.addCommentSuccess();
                } else {
                    mCommentView.addCommentFailed(msg);
                }
            }
        });
    }

    /**
     * It asks for per-class comment statistics, filtered by classId and memberId, and gives the
     * result object to the view unchanged.
     */
    public void getCommentCount(Long classId) {
        mCommentView.showLoading();
        HashMap<String, String> commentParameter = new HashMap<>();
        commentParameter.put("classId", classId + "");
        commentParameter.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");
        WebWrapper.getCommentCount("/review/students/stats", commentParameter, new WebWrapper.GetCommentCountCb() {
            @Override
            public void onCommentCountMsg(boolean result, String msg, NetworkBean.CommentCountResult commentCountResult) {
                if (result) {
                    mCommentView.getCommentCountSuccess(commentCountResult);
                } else {
                    mCommentView.getCommentCountFailed(msg);
                }
            }
        });
    }
}
