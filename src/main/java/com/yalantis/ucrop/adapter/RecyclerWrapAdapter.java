/*
 * Combines a list of header views, an inner adapter and a list of footer views into one
 * RecyclerView adapter. View types carry the kind of row. Headers use negative types counted up
 * from Integer.MIN_VALUE, footers use types counted up from Integer.MIN_VALUE / 2, and inner rows
 * keep the inner adapter's own types. onCreateViewHolder decodes the type back into the view to
 * show. Inner positions are shifted by the header count both when binding and when change events
 * are passed on.
 */
package com.yalantis.ucrop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows the header views, then the wrapped adapter's items, then the footer views. The wrapped
 * adapter is bound with its own positions (adapter position minus the header count); its view
 * types must not be negative, which are kept for the headers and footers.
 */
public class RecyclerWrapAdapter extends RecyclerView.Adapter implements WrapperAdapter {

    /**
     * Header i gets type MIN_VALUE + i and footer j gets MIN_VALUE / 2 + j. For example, two
     * headers use MIN_VALUE and MIN_VALUE + 1. The two ranges stay apart while there are fewer
     * than 2^30 headers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private ArrayList<View> mHeaderViews;
    private ArrayList<View> mFootViews;
    private RecyclerView.Adapter mAdapter;

    public RecyclerWrapAdapter(View headerView, View footerView, RecyclerView.Adapter adapter) {
        // A null header or footer view becomes an empty list, so that side shows no rows.
        this(listOf(headerView), listOf(footerView), adapter);
    }

    public RecyclerWrapAdapter(ArrayList<View> headerViews, ArrayList<View> footViews, RecyclerView.Adapter adapter) {
        // A null list is replaced by an empty one, so the count helpers never see null.
        mHeaderViews = headerViews == null ? new ArrayList<View>() : headerViews;
        mFootViews = footViews == null ? new ArrayList<View>() : footViews;
        mAdapter = adapter;
        if (mAdapter != null) {
            // Changes the wrapped adapter announces itself are passed on, moved past the headers.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner positions are shifted by the header count. With one header, a change
                    // at inner position 0 is reported at adapter position 1.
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
                    // A move is passed on as a full refresh rather than as a shifted move.
                    notifyDataSetChanged();
                }
            });
        }
    }

    private static ArrayList<View> listOf(View view) {
        ArrayList<View> views = new ArrayList<View>();
        if (view != null) {
            views.add(view);
        }
        return views;
    }

    private int getHeadersCount() {
        return mHeaderViews.size();
    }

    private int getFootersCount() {
        return mFootViews.size();
    }

    private int getInnerCount() {
        // A null inner adapter counts as zero rows, so the adapter then shows only headers and
        // footers.
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getInnerCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            // Each header gets its own type, so onCreateViewHolder can recover which header view
            // to use from the type alone.
            return TYPE_HEADER + position;
        }
        int innerPosition = position - getHeadersCount();
        if (innerPosition < getInnerCount()) {
            return mAdapter.getItemViewType(innerPosition);
        }
        // The footer index is what remains after the headers and inner rows. For example, with 1
        // header and 3 inner rows, position 5 has innerPosition 4 and footer index 1, so its type
        // is TYPE_FOOTER + 1.
        return TYPE_FOOTER + innerPosition - getInnerCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reverses the encoding in getItemViewType. Any type outside both ranges belongs to
        // the inner adapter.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + getHeadersCount()) {
            return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + getFootersCount()) {
            return new FixedViewHolder(mFootViews.get(viewType - TYPE_FOOTER));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows have nothing to bind, because their views are fixed. Only
        // positions inside the inner range are forwarded, converted to inner positions.
        int innerPosition = position - getHeadersCount();
        if (innerPosition >= 0 && innerPosition < getInnerCount()) {
            mAdapter.onBindViewHolder(holder, innerPosition);
        }
    }

    @Override
    public RecyclerView.Adapter getWrappedAdapter() {
        return mAdapter;
    }

    /**
     * Holds one header or footer view. It is never recycled, because its view exists only once.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {

        FixedViewHolder(View itemView) {
            super(itemView);
            // Views inflated without a parent get no layout params; they span the list's width.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            setIsRecyclable(false);
        }
    }
}
