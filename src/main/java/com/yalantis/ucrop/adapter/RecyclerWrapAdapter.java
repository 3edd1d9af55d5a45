package com.yalantis.ucrop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows an optional header view before and an optional footer view after the items of the
 * wrapped adapter.
 */
public class RecyclerWrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements WrapperAdapter {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private View mHeaderView;
    private View mFooterView;
    private RecyclerView.Adapter mAdapter;

    public RecyclerWrapAdapter(View headerView, View footerView, RecyclerView.Adapter adapter) {
        mHeaderView = headerView;
        mFooterView = footerView;
        mAdapter = adapter;
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public int getHeadersCount() {
        return mHeaderView != null ? 1 : 0;
    }

    public int getFootersCount() {
        return mFooterView != null ? 1 : 0;
    }

    @Override
    public RecyclerView.Adapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mAdapter.getItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return TYPE_HEADER;
        }
        int index = position - getHeadersCount();
        if (index < mAdapter.getItemCount()) {
            return mAdapter.getItemViewType(index);
        }
        return TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int index = position - getHeadersCount();
        if (position >= getHeadersCount() && index < mAdapter.getItemCount()) {
            return mAdapter.getItemId(index);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FixedViewHolder(mHeaderView);
        } else if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(mFooterView);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = position - getHeadersCount();
        if (position >= getHeadersCount() && index < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, index);
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
