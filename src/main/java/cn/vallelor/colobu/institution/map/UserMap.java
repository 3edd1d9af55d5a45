/*
 * Copies fields from the network layer's register and login results into a new UserAccount. The
 * two static mappers are independent. The register mapper fills nearly every account field, while
 * the login mapper sets only id, phone, names, token, token expiry and avatar, and leaves the rest
 * at UserAccount's defaults.
 */
package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.bean.UserAccount;
import cn.vallelor.colobu.institution.http.NetworkBean;

/**
 * user mapping
 */

public class UserMap {
    /**
     * Each field is read directly from result, so a null argument throws NullPointerException. The
     * user id comes from the result's id field and the password from userPassword.
     */
    public static UserAccount userTran(NetworkBean.RegisterResult result){
        UserAccount userAccount = new UserAccount();
        userAccount.setUserId(result.id);
        userAccount.setUserPhone(result.userPhone);
        userAccount.setAccountName(result.accountName);
        userAccount.setAppTokenExpireTime(result.appTokenExpireTime);
        userAccount.setCode(result.code);
        userAccount.setFrom(result.from);
        userAccount.setPassword(result.userPassword);
        userAccount.setThirdPartId(result.thirdPartId);
        userAccount.setUserAppToken(result.userAppToken);
        userAccount.setUserAvar(result.userAvar);
        userAccount.setUserCreateTime(result.userCreateTime);
        userAccount.setAppTokenExpireTime(result.appTokenExpireTime);
        userAccount.setUserExpireTime(result.userExpireTime);
        userAccount.setUserEmail(result.userEmail);
        userAccount.setUserStatus(result.userStatus);
        userAccount.setUserToken(result.userToken);
        userAccount.setUserType(result.userType);
        userAccount.setUserFkId(result.userFkId);
        // The user name is filled from testName, not from accountName or userNick.
        userAccount.setUserName(result.testName);
        userAccount.setUserNick(result.userNick);
        userAccount.setUserLoginOutTime(result.userLoginOutTime);
        userAccount.setUserLoginTime(result.userLoginTime);
        userAccount.setUserLastOrg(result.userLastOrg);
        return userAccount;
    }

    /**
     * Maps a login response. The login userName fills both accountName and userNick, and the token
     * expiry comes from tokenExpire. No other account fields are set here.
     */
    public static UserAccount userTranLogin(NetworkBean.LoginResult result){
        UserAccount userAccount = new UserAccount();
        userAccount.setUserId(result.userId);
        userAccount.setUserPhone(result.phoneNo);
        userAccount.setAccountName(result.userName);
        userAccount.setAppTokenExpireTime(result.tokenExpire);
        userAccount.setUserAvar(result.avatar);
        userAccount.setUserToken(result.token);
        userAccount.setUserNick(result.userName);
        return userAccount;
    }
}
