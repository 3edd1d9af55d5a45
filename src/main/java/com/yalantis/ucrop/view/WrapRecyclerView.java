/*
 * RecyclerView that wraps its adapter in a RecyclerWrapAdapter when a header or footer view is set
 * at the time setAdapter is called; with neither set, the adapter is installed as given. The
 * header and footer must be added before setAdapter to reach the displayed list. Calls made
 * afterwards only replace the stored mAdapter, and change nothing once it is already wrapped.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yalantis.ucrop.adapter.RecyclerWrapAdapter;

public class WrapRecyclerView extends RecyclerView {
    private View mHeaderView;
    private View mFootView;
    private Adapter mAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        mHeaderView = view;
        // With no adapter yet, only the view is stored, and setAdapter picks it up later.
        if (null != mAdapter) {
            if (!(mAdapter instanceof RecyclerWrapAdapter)) {
                mAdapter = new RecyclerWrapAdapter(mHeaderView, mFootView, mAdapter);
            }
        }
    }

    public void addFootView(View view) {
        mFootView = view;
        if (null != mAdapter) {
            if (!(mAdapter instanceof RecyclerWrapAdapter)) {
                mAdapter = new RecyclerWrapAdapter(mHeaderView, mFootView, mAdapter);
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (null == mHeaderView && null == mFootView) {
            super.setAdapter(adapter);
        } else {
            adapter = new RecyclerWrapAdapter(mHeaderView, mFootView, adapter);
            super.setAdapter(adapter);
        }
        // mAdapter holds the wrapper whenever one was made, which is what the instanceof checks in
        // the add methods test.
        mAdapter = adapter;
    }
}
