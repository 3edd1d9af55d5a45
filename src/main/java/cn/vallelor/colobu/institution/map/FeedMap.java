/*
 * Converts feed data into FeedVo view objects from two sources: server responses in NetworkBean
 * and locally stored FeedBean records. feedListMap copies each feed with its media, comments and
 * up-votes. feedCommentListMap maps a standalone comment list with the same per-comment rules, so
 * a change to how comment author names are formed must be made in both. feedBeanToVo maps stored
 * feeds and their media, including local paths and progress, but no comments or up-votes.
 */
package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.bean.FeedBean;
import cn.vallelor.colobu.institution.bean.FeedMediaBean;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.vo.FeedCommentVo;
import cn.vallelor.colobu.institution.vo.FeedMediaVo;
import cn.vallelor.colobu.institution.vo.FeedVo;
import cn.vallelor.colobu.institution.vo.UpVoteVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：展示feed相关映射
 */
public class FeedMap {
    /**
     * Produces one FeedVo per response entry, in order. The array, each creator, each comment user
     * and each up-vote user must be non-null, since each is dereferenced without a check. The
     * media, comment and up-vote lists are set only when their arrays are non-empty; otherwise the
     * FeedVo keeps its default for them.
     */
    public static ArrayList<FeedVo> feedListMap(NetworkBean.FeedResult[] feedListDatas) {
        ArrayList<FeedVo> feedList = new ArrayList<>();

        for (NetworkBean.FeedResult feedListData : feedListDatas) {
            FeedVo feedVo = new FeedVo();
            feedVo.setContent(feedListData.content);
            feedVo.setAddress(feedListData.address);
            feedVo.setCreateAt(feedListData.createAt);

            NetworkBean.User feedListCreator = feedListData.creator;

            feedVo.setCreateByAvatar(feedListCreator.avatarUrl);
            feedVo.setCreateByName(feedListCreator.nickName);
            feedVo.setCreateById(feedListCreator.createUserId);
            feedVo.setCreateByUserTypeId(feedListCreator.userTypeId);

            feedVo.setFeedId(feedListData.feedId);
            feedVo.setSortId(feedListData.sortId);

            feedVo.setVerNo(feedListData.verNo);

            //******设置feedMedias
            NetworkBean.FeedMedia[] feedMedias = feedListData.medias;
            if (feedMedias != null && feedMedias.length > 0) {
                ArrayList<FeedMediaVo> mediaList = new ArrayList<>();
                for (NetworkBean.FeedMedia feedListMedia : feedMedias) {
                    FeedMediaVo feedMediaVo = new FeedMediaVo();
                    feedMediaVo.setImagePath(feedListMedia.path);

                    // A feed gets type 0 as soon as any media path ends in mp4; for other feeds
                    // setFeedType is not called here. The path must be non-null for endsWith.
                    if (feedMediaVo.getImagePath().endsWith("mp4")) {
                        feedVo.setFeedType(0);
                    }

                    feedMediaVo.setSortId(feedListMedia.sortId);
                    feedMediaVo.setAddress(feedListMedia.address);
                    feedMediaVo.setCityName(feedListMedia.cityName);
                    feedMediaVo.setCreateAt(feedListMedia.createAt);
                    feedMediaVo.setLat(feedListMedia.lat);
                    feedMediaVo.setLng(feedListMedia.lng);
                    feedMediaVo.setMediaId(feedListMedia.mediaId);
                    feedMediaVo.setSize((long) feedListMedia.size);
                    feedMediaVo.setMediaTypeId(feedListMedia.mediaTypeId);

                    mediaList.add(feedMediaVo);
                }
                // Media keep response order.
                feedVo.setMediaList(mediaList);
            }
            //*******设置feedMedias结束

            //*******设置评论
            NetworkBean.FeedComment[] feedComments = feedListData.comments;
            if (feedComments != null && feedComments.length > 0) {
                ArrayList<FeedCommentVo> commentList = new ArrayList<>();
                for (NetworkBean.FeedComment feedComment : feedComments) {
                    FeedCommentVo feedCommentVo = new FeedCommentVo();
                    feedCommentVo.setCommentAt(feedComment.commentAt);

                    NetworkBean.User commentUser = feedComment.commentUser;

                    feedCommentVo.setCommentByAvatar(commentUser.avatarUrl);
                    feedCommentVo.setCommentByID(commentUser.createUserId);
                    String nickName = commentUser.nickName;

                    // An author of user type 1 gets the 老师 suffix unless the name already contains
                    // 老师 or 校长. For example, a type-1 name X becomes X老师, while a name containing
                    // 校长 stays as is. Empty names pass through unchanged.
                    if (!StringUtil.isEmpty(nickName)) {
                        if (!nickName.contains("老师") && !nickName.contains("校长")) {
                            if (commentUser.userTypeId == 1) {
                                nickName = nickName + "老师";
                            }
                        }
                    }
                    feedCommentVo.setCommentByName(nickName);
                    feedCommentVo.setCommentUserTypeId(commentUser.userTypeId);
                    feedCommentVo.setCommentId(feedComment.commentId);

                    feedCommentVo.setContent(feedComment.content);
                    // replyCommentId is copied as given, while the reply user fields below are
                    // filled only when a replied-to user is present.
                    feedCommentVo.setReplyCommentId(feedComment.replyCommentId);

                    // 被回复人信息
                    if (feedComment.replyCommentUser != null) {
                        NetworkBean.User replyCommentUser = feedComment.replyCommentUser;
                        feedCommentVo.setReplyUserId(replyCommentUser.createUserId);
                        feedCommentVo.setReplyUserName(replyCommentUser.nickName);
                        feedCommentVo.setReplyUserAvatar(replyCommentUser.avatarUrl);
                    }
                    commentList.add(feedCommentVo);
                }
                feedVo.setCommentList(commentList);
            }

            //******设置点赞
            NetworkBean.FeedUpVote[] feedUpVotes = feedListData.upVotes;
            // Each up-vote keeps only the voting user's id, type, name and avatar.
            if (feedUpVotes != null && feedUpVotes.length > 0) {
                ArrayList<UpVoteVo> upVoteList = new ArrayList<>();
                for (NetworkBean.FeedUpVote feedUpVote : feedUpVotes) {
                    UpVoteVo upVoteVo = new UpVoteVo();
                    NetworkBean.User upVoteUser = feedUpVote.upVoteUser;
                    upVoteVo.setUserId(upVoteUser.createUserId);
                    upVoteVo.setUserTypeId(upVoteUser.userTypeId);
                    upVoteVo.setNickName(upVoteUser.nickName);
                    upVoteVo.setAvatarUrl(upVoteUser.avatarUrl);
                    upVoteList.add(upVoteVo);
                }
                feedVo.setUpVoteList(upVoteList);
            }
            feedList.add(feedVo);
        }

        return feedList;
    }


    /**
     * Returns an empty list, never null, when the data or its comments array is missing or empty.
     * Otherwise it returns one FeedCommentVo per comment, in order, and each comment user must be
     * non-null.
     */
    public static ArrayList<FeedCommentVo> feedCommentListMap(NetworkBean.FeedCommentData feedCommentResults) {
        ArrayList<FeedCommentVo> commentList = new ArrayList<>();

        if (feedCommentResults != null && feedCommentResults.comments != null && feedCommentResults.comments.length > 0) {

            for (NetworkBean.FeedComment feedComment : feedCommentResults.comments) {
                FeedCommentVo feedCommentVo = new FeedCommentVo();
                feedCommentVo.setCommentAt(feedComment.commentAt);

                NetworkBean.User commentUser = feedComment.commentUser;

                feedCommentVo.setCommentByAvatar(commentUser.avatarUrl);
                feedCommentVo.setCommentByID(commentUser.createUserId);
                String nickName = commentUser.nickName;

                // Same suffix rule as in feedListMap: a type-1 user whose name has neither 老师 nor
                // 校长 gets 老师 appended.
                if (!StringUtil.isEmpty(nickName)) {
                    if (!nickName.contains("老师") && !nickName.contains("校长")) {
                        if (commentUser.userTypeId == 1) {
                            nickName = nickName + "老师";
                        }
                    }
                }

                feedCommentVo.setCommentByName(nickName);
                feedCommentVo.setCommentUserTypeId(commentUser.userTypeId);
                feedCommentVo.setCommentId(feedComment.commentId);

                feedCommentVo.setContent(feedComment.content);
                feedCommentVo.setReplyCommentId(feedComment.replyCommentId);

                // 被回复人信息
                if (feedComment.replyCommentUser != null) {
                    NetworkBean.User replyCommentUser = feedComment.replyCommentUser;
                    feedCommentVo.setReplyUserId(replyCommentUser.createUserId);
                    feedCommentVo.setReplyUserName(replyCommentUser.nickName);
                    feedCommentVo.setReplyUserAvatar(replyCommentUser.avatarUrl);
                }
                commentList.add(feedCommentVo);
            }
        }
        return commentList;
    }


    /**
     * Copies stored feeds to view objects in list order; the list must be non-null. The bean's
     * circle id becomes the view's class id. Feed type and status come straight from the bean
     * rather than from media paths.
     */
    public static ArrayList<FeedVo> feedBeanToVo(List<FeedBean> feedBeanList) {
        ArrayList<FeedVo> feedVos = new ArrayList<>();
        for (FeedBean feedBean : feedBeanList) {
            FeedVo tempFeedVo = new FeedVo();

            tempFeedVo.setCreateByUserTypeId(feedBean.getCreateByUserTypeId());
            tempFeedVo.setCreateByName(feedBean.getCreateByName());
            tempFeedVo.setCreateByAvatar(feedBean.getCreateByAvatar());
            tempFeedVo.setAddress(feedBean.getAddress());
            tempFeedVo.setContent(feedBean.getContent());
            tempFeedVo.setCreateAt(feedBean.getCreateAt());
            tempFeedVo.setCreateById(feedBean.getCreateById());

            tempFeedVo.setFeedId(feedBean.getFeedId());
            tempFeedVo.setFeedType(feedBean.getFeedType());
            tempFeedVo.setSortId(feedBean.getSortId());
            tempFeedVo.setStatus(feedBean.getStatus());
            tempFeedVo.setClassId(feedBean.getCircleId());

            // Every stored feed gets a media list, empty when the bean has none, whereas
            // feedListMap leaves it unset.
            ArrayList<FeedMediaVo> feedMediaVos = new ArrayList<>();
            if (feedBean.getFeedMedias() != null) {
                for (FeedMediaBean feedMediaBean : feedBean.getFeedMedias()) {

                    FeedMediaVo tempFeedMediaVo = new FeedMediaVo();
                    tempFeedMediaVo.setCreateAt(feedMediaBean.getCreateAt());
                    tempFeedMediaVo.setProgress(feedMediaBean.getProgress());

                    tempFeedMediaVo.setAddress(feedMediaBean.getAddress());
                    tempFeedMediaVo.setStatus(feedMediaBean.getStatus());
                    tempFeedMediaVo.setMediaTypeId(feedMediaBean.getMediaTypeId());

                    tempFeedMediaVo.setCityName(feedMediaBean.getCityName());
                    tempFeedMediaVo.setImagePath(feedMediaBean.getImagePath());
                    tempFeedMediaVo.setLat(feedMediaBean.getLat());
                    tempFeedMediaVo.setLng(feedMediaBean.getLng());

                    // Local paths, thumbnail paths, progress, dimensions, rotation and begin/end
                    // times are copied only here; feedListMap does not set them from a server
                    // response.
                    tempFeedMediaVo.setLocalPath(feedMediaBean.getLocalPath());
                    tempFeedMediaVo.setLocalVideoThumbPath(feedMediaBean.getLocalVideoThumbPath());
                    tempFeedMediaVo.setMediaId(feedMediaBean.getMediaId());
                    tempFeedMediaVo.setSize(feedMediaBean.getSize());
                    tempFeedMediaVo.setMediaTypeId(feedMediaBean.getMediaTypeId());
                    tempFeedMediaVo.setSortId(feedMediaBean.getSortId());
                    tempFeedMediaVo.setVideoLocalPath(feedMediaBean.getVideoLocalPath());
                    tempFeedMediaVo.setVideoThumbRemotPath(feedMediaBean.getVideoThumbRemotPath());

                    tempFeedMediaVo.setHeight(feedMediaBean.getHeight());
                    tempFeedMediaVo.setWidth(feedMediaBean.getWidth());
                    tempFeedMediaVo.setRotation(feedMediaBean.getRotation());
                    tempFeedMediaVo.setBeginTime(feedMediaBean.getBeginTime());
                    tempFeedMediaVo.setEndTime(feedMediaBean.getEndTime());

                    feedMediaVos.add(tempFeedMediaVo);
                }
            }
            tempFeedVo.setMediaList(feedMediaVos);
            feedVos.add(tempFeedVo);
        }
        return feedVos;
    }
}
