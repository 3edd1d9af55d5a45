/*
 * Copies an activity detail result from the network layer into an ActivityVo for the UI, with one
 * setter call for each field.
 */
package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.vo.ActivityVo;

public class ActivityMap {
    /**
     * The result must be non-null because its fields are read without a check. Values pass through
     * unchanged, so the activity picture becomes the background and the manager becomes the admin.
     */
    public static ActivityVo activityMap(NetworkBean.ActivityDetailResult activityDetailResult) {
        ActivityVo activityVo = new ActivityVo();
        activityVo.setActivityId(activityDetailResult.id);

        activityVo.setAddress(activityDetailResult.activityAddress);
        activityVo.setAdmin(activityDetailResult.activityManager);
        activityVo.setEndSignUpTime(activityDetailResult.activitySignupEtime);
        activityVo.setStartTime(activityDetailResult.activityBeginTime);
        activityVo.setEndTime(activityDetailResult.activityEndTime);
        activityVo.setActivityName(activityDetailResult.activityName);
        activityVo.setActivityBg(activityDetailResult.activityPic);
        return activityVo;
    }
}
