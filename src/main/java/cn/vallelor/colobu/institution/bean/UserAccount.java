/*
 * Holds the logged-in account's profile, tokens and login times as a Serializable object filled
 * through setters and stored whole. Most fields are write-only here; only the id, phone, nickname
 * and avatar have getters.
 */
package cn.vallelor.colobu.institution.bean;

import java.io.Serializable;

/**
 * The logged-in account, kept serialized in the preferences under user_account_key.
 */
public class UserAccount implements Serializable {
    /**
     * Fixed at 1, so a stored account can still be read after compatible field changes; changing
     * it makes Java reject accounts serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    private long userId;
    private String userPhone;
    private String accountName;
    /**
     * No field is transient, so every field, password and tokens included, is part of the
     * serialized form.
     */
    private String password;
    private String userName;
    private String userNick;
    private String userAvar;
    private String userEmail;
    private String userToken;
    private String userAppToken;
    /**
     * Fields whose setters are never called keep their defaults, 0 for numbers and null for
     * strings, and those defaults are serialized as they are.
     */
    private long appTokenExpireTime;
    private String code;
    private String from;
    private String thirdPartId;
    private int userStatus;
    private int userType;
    private int userFkId;
    private int userLastOrg;
    private long userCreateTime;
    private long userExpireTime;
    private long userLoginTime;
    private long userLoginOutTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvar() {
        return userAvar;
    }

    public void setUserAvar(String userAvar) {
        this.userAvar = userAvar;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserAppToken(String userAppToken) {
        this.userAppToken = userAppToken;
    }

    public void setAppTokenExpireTime(long appTokenExpireTime) {
        this.appTokenExpireTime = appTokenExpireTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setThirdPartId(String thirdPartId) {
        this.thirdPartId = thirdPartId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserFkId(int userFkId) {
        this.userFkId = userFkId;
    }

    public void setUserLastOrg(int userLastOrg) {
        this.userLastOrg = userLastOrg;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public void setUserExpireTime(long userExpireTime) {
        this.userExpireTime = userExpireTime;
    }

    public void setUserLoginTime(long userLoginTime) {
        this.userLoginTime = userLoginTime;
    }

    public void setUserLoginOutTime(long userLoginOutTime) {
        this.userLoginOutTime = userLoginOutTime;
    }
}
