/*
 * Adds a single argument-free callback that signals login has completed.
 */
package cn.vallelor.colobu.institution.view.views;

public interface LoginView extends LoadDataView{

    void loginCompleted();
}
