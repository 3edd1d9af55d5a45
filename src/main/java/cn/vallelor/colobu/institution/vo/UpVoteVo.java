/*
 * Holds one like on a feed as private fields: the liking user's id, type, nickname and avatar URL.
 * It is Serializable so it can be written out with the objects that hold it.
 */
package cn.vallelor.colobu.institution.vo;

import java.io.Serializable;

/**
 * A like on a feed. Serializable because it travels inside FeedVo.
 */
public class UpVoteVo implements Serializable {
    /**
     * The fixed version id keeps earlier serialized forms readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private long userId;
    private int userTypeId;
    private String nickName;
    private String avatarUrl;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserTypeId(int userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
