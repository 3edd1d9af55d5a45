/*
 * Callbacks that deliver a list of short-time student value objects on success, or an error
 * message on failure.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.vo.ShortTimeStudentVo;

import java.util.ArrayList;

public interface ShortTimeStudentView extends LoadDataView {

    void getShortTimeStudentSuccess(ArrayList<ShortTimeStudentVo> shortTimeStudentList);

    void getShortTimeStudentFailed(String errorMessage);
}
