/*
 * Backs a grid of media thumbnails that are built in code, not inflated. When showCamera is set,
 * position 0 is a camera cell. The rest map to images, shifted by one in that case. Taps either
 * report the camera, toggle the item in selectImages (multiple mode), or report the picked item
 * (otherwise). Every toggle triggers a full refresh and an onChange callback with the current
 * selection. Both lists are held by reference, so the adapter and the caller share the same
 * selection list.
 */
package com.yalantis.ucrop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.R;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.FunctionConfig;
import com.yalantis.ucrop.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Four-column grid of media cells, optionally led by a camera cell. In multiple mode a tap toggles
 * the cell's selection, up to maxSelectNum; in single mode it reports the picked cell.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.ViewHolder> {
    /**
     * Only two row types exist, and TYPE_CAMERA occurs only at position 0.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private Context context;
    private boolean showCamera;
    private int maxSelectNum;
    private int selectMode;
    /**
     * Both lists start empty, so counting and binding work before any data is bound.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMedia> selectImages = new ArrayList<>();
    private OnPhotoSelectChangedListener listener;

    public VideoGridAdapter(Context context, boolean showCamera, int maxSelectNum, int selectMode) {
        this.context = context;
        this.showCamera = showCamera;
        this.maxSelectNum = maxSelectNum;
        this.selectMode = selectMode;
    }

    public void bindImagesData(List<LocalMedia> images) {
        // Stores the caller's list itself. Later changes to it show only after another notify
        // call.
        this.images = images;
        notifyDataSetChanged();
    }

    public void bindSelectImages(List<LocalMedia> selectImages) {
        // The caller's list is stored and later changed in place by changeCheckState. It must
        // therefore accept add and remove, and the caller sees every toggle in it.
        this.selectImages = selectImages;
        notifyDataSetChanged();
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public List<LocalMedia> getSelectedImages() {
        return selectImages;
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public int getItemCount() {
        // One extra row for the camera cell. For example, 10 images with the camera shown give 11
        // rows.
        return images.size() + (showCamera ? 1 : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell height is a quarter of the screen width. On a screen 1080 px wide each cell is
        // 270 px high, while its width fills the column.
        int size = ScreenUtils.getScreenWidth(context) / 4;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        cell.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        // The camera flag decides whether the holder builds the caption, or the picture and badge
        // views.
        return new ViewHolder(cell, viewType == TYPE_CAMERA);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The camera cell only needs its click listener. It returns before any picture or badge
        // code, because its holder has neither view.
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTakePhoto();
                    }
                }
            });
            return;
        }
        // This removes the camera offset. With the camera shown, position 3 binds images index 2.
        final int index = showCamera ? position - 1 : position;
        final LocalMedia media = images.get(index);
        Glide.with(context)
                .load(media.getPath())
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .override(200, 200)
                .centerCrop()
                .into(holder.pictureIv);
        // The badge is shown only in multiple mode. The checked overlay on the picture is applied
        // in every mode.
        holder.checkTv.setVisibility(selectMode == FunctionConfig.MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        holder.setChecked(isSelected(media));
        // A listener is attached on each bind, capturing this row's media and index. That replaces
        // the listener left over from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode == FunctionConfig.MODE_MULTIPLE) {
                    changeCheckState(media);
                } else if (listener != null) {
                    listener.onPictureClick(media, index);
                }
            }
        });
    }

    /**
     * Items match by path, not by object identity. A LocalMedia from another list with the same
     * path counts as selected.
     */
    private boolean isSelected(LocalMedia media) {
        for (LocalMedia selected : selectImages) {
            if (selected.getPath().equals(media.getPath())) {
                return true;
            }
        }
        return false;
    }

    private void changeCheckState(LocalMedia media) {
        if (isSelected(media)) {
            // The loop walks backwards so that removing an entry does not shift the indices still
            // to be checked. It removes every entry with this path, including duplicates.
            for (int i = selectImages.size() - 1; i >= 0; i--) {
                if (selectImages.get(i).getPath().equals(media.getPath())) {
                    selectImages.remove(i);
                }
            }
        } else if (selectImages.size() >= maxSelectNum) {
            Toast.makeText(context, "你最多可以选择" + maxSelectNum + "个", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectImages.add(media);
        }
        // A full refresh redraws every badge, because only the selection list knows which cells
        // changed.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChange(selectImages);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;
        TextView checkTv;

        /**
         * A camera holder leaves pictureIv and checkTv null. setChecked may therefore be called
         * only on picture holders, which onBindViewHolder ensures by returning early for the
         * camera.
         */
        public ViewHolder(FrameLayout cell, boolean camera) {
            super(cell);
            int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
            if (camera) {
                TextView cameraTv = new TextView(cell.getContext());
                cameraTv.setText("拍摄");
                cameraTv.setTextColor(Color.WHITE);
                cameraTv.setGravity(Gravity.CENTER);
                cell.addView(cameraTv, new FrameLayout.LayoutParams(matchParent, matchParent));
                return;
            }
            pictureIv = new ImageView(cell.getContext());
            pictureIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(pictureIv, new FrameLayout.LayoutParams(matchParent, matchParent));
            // The badge is 22 dp square in the top-right corner, inset by a quarter of its size
            // from the top and right. At 22 px that inset is 5 px, because of integer division.
            int size = ScreenUtils.dip2px(cell.getContext(), 22);
            checkTv = new TextView(cell.getContext());
            checkTv.setGravity(Gravity.CENTER);
            checkTv.setTextColor(Color.WHITE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
            params.setMargins(0, size / 4, size / 4, 0);
            cell.addView(checkTv, params);
        }

        void setChecked(boolean checked) {
            // A new oval is built on each call, so holders never share one drawable's state.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(checked ? Color.rgb(0x4C, 0xAF, 0x50) : Color.argb(0x66, 0, 0, 0));
            circle.setStroke(2, Color.WHITE);
            checkTv.setBackgroundDrawable(circle);
            checkTv.setText(checked ? "✓" : "");
            // A checked picture is darkened with a translucent black filter. A transparent filter
            // removes that tint when the item is unchecked.
            pictureIv.setColorFilter(checked ? Color.argb(0x66, 0, 0, 0) : Color.TRANSPARENT);
        }
    }

    /**
     * All three callbacks run on taps: camera cell, selection toggle, and single-mode pick. The
     * position passed to onPictureClick is the index in the images list, not the adapter position.
     */
    public interface OnPhotoSelectChangedListener {
        void onTakePhoto();

        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);
    }
}
