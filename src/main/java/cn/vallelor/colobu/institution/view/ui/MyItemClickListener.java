/*
 * Callback for a click on a list item, given its view and position.
 */
package cn.vallelor.colobu.institution.view.ui;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
