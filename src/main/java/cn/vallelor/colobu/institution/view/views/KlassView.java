/*
 * Callbacks for a class circle screen: loading its info, first notice, tweet and feed list, then
 * uploading, updating, deleting, upvoting and commenting on feeds, and deleting comments. Every
 * operation has a success and a failure callback, and every failure carries an error message.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.vo.FeedVo;

import java.util.ArrayList;

public interface KlassView extends LoadDataView {

    void getCircleInfoSuccess(NetworkBean.CircleDetailResult result);

    void getCircleInfoFailed(String errorMessage);

    void getFirstNoticeSuccess(NetworkBean.FirstNoticeResult firstNoticeResult);

    void getFirstNoticeFailed(String errorMessage);

    void getTweetSuccess(NetworkBean.TweetResult result);

    void getTweetFailed(String errorMessage);

    void getFeedListSuccess(ArrayList<FeedVo> feedVos);

    void getFeedListFailed(String errorMessage);

    void uploadFeedSuccess();

    void uploadFeedFailed(String errorMessage);

    void updateFeedSuccess();

    void updateFeedFailed(String errorMessage);

    void deleteFeedSuccess();

    void deleteFeedFailed(String errorMessage);

    void upVoteFeedSuccess();

    void upVoteFeedFailed(String errorMessage);

    /**
     * The only feed mutation success callback that receives data, a feed comment object.
     */
    void commentFeedSuccess(NetworkBean.FeedCommentData feedCommentData);

    void commentFeedFailed(String errorMessage);

    void deleteCommentSuccess();

    void deleteCommentFailed(String errorMessage);
}
