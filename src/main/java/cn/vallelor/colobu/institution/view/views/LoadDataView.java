/*
 * Base contract the other view interfaces extend: a Context, loading indicator control and message
 * display.
 */
package cn.vallelor.colobu.institution.view.views;

import android.content.Context;

public interface LoadDataView {

    Context getMContext();

    void showLoading();

    void hideLoading();

    void showMessage(String message);
}
