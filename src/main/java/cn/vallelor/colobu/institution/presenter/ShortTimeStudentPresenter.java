/*
 * Fetches the students of a course who are not in a given class, maps them to ShortTimeStudentVo
 * objects, and gives the list to ShortTimeStudentView. A reply with no students still counts as
 * success with an empty list; only a failed request reports an error.
 */
package cn.vallelor.colobu.institution.presenter;

import android.content.Context;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.map.ShortTimeStudentMap;
import cn.vallelor.colobu.institution.view.views.ShortTimeStudentView;
import cn.vallelor.colobu.institution.vo.ShortTimeStudentVo;

import java.util.ArrayList;
import java.util.HashMap;

public class ShortTimeStudentPresenter {

    private ShortTimeStudentView mShortTimeStudentView;

    private Context mContext;

    public ShortTimeStudentPresenter(Context context, ShortTimeStudentView shortTimeStudentView) {
        mContext = context;
        mShortTimeStudentView = shortTimeStudentView;
    }


    /**
     * The name argument is not placed in the request.
     */
    public void getShortTimeStudent(Long courseId, Long classId, Long schoolId, String name) {
        mShortTimeStudentView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        // schoolId is concatenated into a string, so a null Long is sent as "null".
        map.put("schoolId", schoolId + "");
        // Course and class ids fill the path. For example, courseId 3 and classId 7 give
        // "/classStudent/course/3/student/un/class/7".
        WebWrapper.getShortTimeStudent(String.format("/classStudent/course/%1$d/student/un/class/%2$d", courseId, classId),
                map, new WebWrapper.GetShortTimeStudentCb() {
                    @Override
                    public void onShortTimeStudentMsg(boolean success, String message, NetworkBean.ShortTimeStudentResult shortTimeStudentResult) {
                        if (success) {
                            // A null result, a null array or a zero-length array all take the else
                            // branch and give the view an empty list. The mapper therefore only
                            // ever sees a non-empty array.
                            if (shortTimeStudentResult != null && shortTimeStudentResult.courseStudents != null &&
                                    shortTimeStudentResult.courseStudents.length > 0) {
                                ArrayList<ShortTimeStudentVo> studentVos = ShortTimeStudentMap.shortTimeStudentMap(shortTimeStudentResult.courseStudents);
                                mShortTimeStudentView.getShortTimeStudentSuccess(studentVos);
                            } else {
                                mShortTimeStudentView.getShortTimeStudentSuccess(new ArrayList<>());
                            }

                        } else {
                            mShortTimeStudentView.getShortTimeStudentFailed(message);
                        }
                    }
                });

    }

}
