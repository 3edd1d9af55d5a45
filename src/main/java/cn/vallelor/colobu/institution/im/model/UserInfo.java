/*
 * An eagerly created, process-wide holder for the logged-in IM user's id and signature. Both
 * fields stay null until their setters are called; this class never fills them itself.
 */
package cn.vallelor.colobu.institution.im.model;

/**
 * 当前登录IM的用户
 */
public class UserInfo {

    private static UserInfo instance = new UserInfo();

    private String id;

    private String userSig;

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
