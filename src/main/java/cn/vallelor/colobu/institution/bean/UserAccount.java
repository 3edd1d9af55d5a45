package cn.vallelor.colobu.institution.bean;

import java.io.Serializable;

/**
 * The logged-in account, kept serialized in the preferences under user_account_key.
 */
public class UserAccount implements Serializable {
    private static final long serialVersionUID = 1L;

    private long userId;
    private String userPhone;
    private String accountName;
    private String password;
    private String userName;
    private String userNick;
    private String userAvar;
    private String userEmail;
    private String userToken;
    private String userAppToken;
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

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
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

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserAppToken() {
        return userAppToken;
    }

    public void setUserAppToken(String userAppToken) {
        this.userAppToken = userAppToken;
    }

    public long getAppTokenExpireTime() {
        return appTokenExpireTime;
    }

    public void setAppTokenExpireTime(long appTokenExpireTime) {
        this.appTokenExpireTime = appTokenExpireTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getThirdPartId() {
        return thirdPartId;
    }

    public void setThirdPartId(String thirdPartId) {
        this.thirdPartId = thirdPartId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserFkId() {
        return userFkId;
    }

    public void setUserFkId(int userFkId) {
        this.userFkId = userFkId;
    }

    public int getUserLastOrg() {
        return userLastOrg;
    }

    public void setUserLastOrg(int userLastOrg) {
        this.userLastOrg = userLastOrg;
    }

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public long getUserExpireTime() {
        return userExpireTime;
    }

    public void setUserExpireTime(long userExpireTime) {
        this.userExpireTime = userExpireTime;
    }

    public long getUserLoginTime() {
        return userLoginTime;
    }

    public void setUserLoginTime(long userLoginTime) {
        this.userLoginTime = userLoginTime;
    }

    public long getUserLoginOutTime() {
        return userLoginOutTime;
    }

    public void setUserLoginOutTime(long userLoginOutTime) {
        this.userLoginOutTime = userLoginOutTime;
    }
}
