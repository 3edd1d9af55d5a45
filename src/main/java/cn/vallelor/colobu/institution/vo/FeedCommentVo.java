/*
 * Holds one feed comment as private fields with getters and setters. It includes an optional reply
 * target given by comment id, user id, name and avatar. It is Serializable, so it can be written
 * out with the objects that hold it.
 */
package cn.vallelor.colobu.institution.vo;

import java.io.Serializable;

/**
 * A comment on a feed, optionally replying to another comment. Serializable because it travels
 * inside FeedVo.
 */
public class FeedCommentVo implements Serializable {
    /**
     * With a fixed serialVersionUID, forms written before a field is added still read back, and
     * the new field takes its default value.
     */
    private static final long serialVersionUID = 1L;

    private long commentId;
    private String content;
    /**
     * commentAt and the reply ids are primitive longs. An unset time or reply reads as 0, not
     * null, so 0 is what marks "no reply" to code reading these fields.
     */
    private long commentAt;
    private long commentByID;
    private String commentByName;
    private String commentByAvatar;
    private int commentUserTypeId;
    /**
     * 被回复的评论id
     */
    private long replyCommentId;
    private long replyUserId;
    private String replyUserName;
    private String replyUserAvatar;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommentAt(long commentAt) {
        this.commentAt = commentAt;
    }

    public long getCommentByID() {
        return commentByID;
    }

    public void setCommentByID(long commentByID) {
        this.commentByID = commentByID;
    }

    public String getCommentByName() {
        return commentByName;
    }

    public void setCommentByName(String commentByName) {
        this.commentByName = commentByName;
    }

    public void setCommentByAvatar(String commentByAvatar) {
        this.commentByAvatar = commentByAvatar;
    }

    public int getCommentUserTypeId() {
        return commentUserTypeId;
    }

    public void setCommentUserTypeId(int commentUserTypeId) {
        this.commentUserTypeId = commentUserTypeId;
    }

    public void setReplyCommentId(long replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setReplyUserId(long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplyUserAvatar(String replyUserAvatar) {
        this.replyUserAvatar = replyUserAvatar;
    }
}
