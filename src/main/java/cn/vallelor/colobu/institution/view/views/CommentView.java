/*
 * Callbacks for fetching a student's comments, comment counts and comment lists, and for adding a
 * comment. Both comment fetches deliver the same review type, and each failure carries an error
 * message.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;

public interface CommentView extends LoadDataView {

    void getStudentCommentsSuccess(NetworkBean.Review result);

    void getStudentCommentsFailed(String errorMessage);

    void getCommentCountSuccess(NetworkBean.CommentCountResult result);

    void getCommentCountFailed(String errorMessage);

    void getCommentListSuccess(NetworkBean.Review result);

    void getCommentListFailed(String errorMessage);

    void addCommentSuccess();

    void addCommentFailed(String errorMessage);
}
