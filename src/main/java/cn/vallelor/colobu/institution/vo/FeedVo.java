/*
 * Holds one feed post as a serializable data object: its text, status, type, class id, address,
 * creator details, creation time, sort and version numbers, and lists of media, comments and
 * upvotes. Every accessor reads or writes a single field with no checks. The object carries no
 * rules beyond Java defaults: boxed fields start null and primitive ones start at 0.
 */
package cn.vallelor.colobu.institution.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedVo implements Serializable {
    /**
     * Fixed at 1; changing it makes streams written under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so an unset id reads as null, and a caller unboxing it into a long gets a
     * NullPointerException.
     */
    private Long feedId;
    private String content;
    private Integer status;

    private Integer feedType;

    private Long classId;

    /**
     * 创建时间
     */
    private long createAt;
    /**
     * 创建人
     */
    private long createById;

    /**
     * The setter stores the caller's list and the getter hands back that same instance, so a
     * change made through either side shows up in the other. Serializing a non-empty list needs
     * its FeedMediaVo elements to be serializable too.
     */
    private ArrayList<FeedMediaVo> mediaList;

    private ArrayList<FeedCommentVo> commentList;

    private ArrayList<UpVoteVo> upVoteList;

    private int createByUserTypeId;

    /**
     * Primitive, so an instance that never got a sort id or version number reports 0 rather than
     * null.
     */
    private long sortId;
    private long verNo;

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getCreateById() {
        return createById;
    }

    public void setCreateById(long createById) {
        this.createById = createById;
    }

    public ArrayList<FeedMediaVo> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<FeedMediaVo> mediaList) {
        this.mediaList = mediaList;
    }

    public ArrayList<FeedCommentVo> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<FeedCommentVo> commentList) {
        this.commentList = commentList;
    }

    public long getVerNo() {
        return verNo;
    }

    public void setVerNo(long verNo) {
        this.verNo = verNo;
    }

    public ArrayList<UpVoteVo> getUpVoteList() {
        return upVoteList;
    }

    public void setUpVoteList(ArrayList<UpVoteVo> upVoteList) {
        this.upVoteList = upVoteList;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Declared among the accessors, which does not change behaviour in Java; these three strings
     * stay null until set.
     */
    private String address;

    private String createByName;

    private String createByAvatar;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateByName() {
        return createByName;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    public String getCreateByAvatar() {
        return createByAvatar;
    }

    public void setCreateByAvatar(String createByAvatar) {
        this.createByAvatar = createByAvatar;
    }

    public int getCreateByUserTypeId() {
        return createByUserTypeId;
    }

    public void setCreateByUserTypeId(int createByUserTypeId) {
        this.createByUserTypeId = createByUserTypeId;
    }

    public long getSortId() {
        return sortId;
    }

    public void setSortId(long sortId) {
        this.sortId = sortId;
    }

    public Integer getFeedType() {
        return feedType;
    }

    public void setFeedType(Integer feedType) {
        this.feedType = feedType;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }
}
