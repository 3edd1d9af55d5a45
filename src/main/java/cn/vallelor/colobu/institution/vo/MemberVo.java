package cn.vallelor.colobu.institution.vo;

import java.io.Serializable;

/**
 * A member (student) of a circle or activity, with whether it is selected in a pick list.
 * Serializable, because the picked list is passed on in a Bundle.
 */
public class MemberVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long memberId;
    private Long userId;
    private String name;
    private String avatar;
    private boolean selected;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
