package cn.vallelor.colobu.institution.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

/**
 * The library's header and footer wrapper (com.yalantis.ucrop.adapter.RecyclerWrapAdapter) under
 * this package's WrapperAdapter: header views, then the wrapped adapter's items, then footer views.
 */
public class RecyclerWrapAdapter extends com.yalantis.ucrop.adapter.RecyclerWrapAdapter implements WrapperAdapter {

    public RecyclerWrapAdapter(ArrayList<View> headerViews, ArrayList<View> footViews, RecyclerView.Adapter adapter) {
        super(headerViews, footViews, adapter);
    }
}
