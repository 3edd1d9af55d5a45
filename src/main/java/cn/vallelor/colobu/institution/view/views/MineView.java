/*
 * Avatar update callbacks: success receives a URL string, failure an error message.
 */
package cn.vallelor.colobu.institution.view.views;

public interface MineView extends LoadDataView {

    void updateAvatarSuccess(String url);

    void updateAvatarFailed(String errorMessage);
}
