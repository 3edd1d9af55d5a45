/*
 * Shows a list of bitmaps as fixed-width images in a RecyclerView, each item inflated from
 * horizontal_list_item. The width set through setImageWidth is applied to a holder's ImageView
 * when that holder is created. A null bitmap in the list is shown as the black drawable.
 */
package com.yalantis.ucrop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yalantis.ucrop.R;

import java.util.List;

public class BreviaryListAdapter extends RecyclerView.Adapter<BreviaryListAdapter.ViewHolder>{

    private Context mContext;
    private List<Bitmap> bitmaps;
    /**
     * Width in pixels, truncated to int when applied; it is zero until setImageWidth is called.
     */
    private float imageWidth;

    public BreviaryListAdapter(Context mContext, List<Bitmap> bitmaps) {
        this.mContext = mContext;
        this.bitmaps = bitmaps;
    }

    public void setImageWidth(float pix){
        this.imageWidth = pix;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the list and does not notify observers, so the caller has to trigger a refresh.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
         holder.bindData(bitmaps.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.horizontal_list_item, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImage;

        public ViewHolder(View v) {
            super(v);
            mImage=(ImageView)v.findViewById(R.id.image);
            ViewGroup.LayoutParams para = mImage.getLayoutParams();
            // Read once per holder at creation; bindData never changes the width.
            para.width= (int) imageWidth;
            mImage.setLayoutParams(para);
        }

        public void bindData(Bitmap bitmap){
            if (bitmap!= null){
                mImage.setImageBitmap(bitmap);
            }else {
                mImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.black));
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for an item then.
        return bitmaps != null ? bitmaps.size() : 0;
    }
}
