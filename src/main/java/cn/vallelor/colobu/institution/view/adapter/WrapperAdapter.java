package cn.vallelor.colobu.institution.view.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter that wraps another adapter.
 */
public interface WrapperAdapter {
    /**
     * Returns the adapter wrapped by this wrapper adapter.
     *
     * @return the adapter wrapped by this wrapper adapter
     */
    RecyclerView.Adapter getWrappedAdapter();
}
