/*
 * Lists videos grouped by date: each row shows a date label above a nested four-column grid of
 * that date's LocalMedia, driven by its own VideoAdapter. bindImagesData replaces the groups and
 * refreshes the list. Each bind builds a fresh VideoAdapter for the row's list, so taps inside a
 * row follow VideoAdapter's playback and throttling.
 */
package com.yalantis.ucrop.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.entity.VideoDateVo;
import com.yalantis.ucrop.util.FunctionConfig;
import com.yalantis.ucrop.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private boolean enablePreview;
    private List<VideoDateVo> dateVideos = new ArrayList<>();
    private OnPhotoSelectChangedListener imageSelectChangedListener;
    private Context context;
    private boolean enablePreviewVideo = false;
    private FunctionConfig mConfig;

    public VideoDateAdapter(Context context, boolean enablePreview, boolean enablePreviewVideo, FunctionConfig mConfig) {
        this.context = context;
        this.enablePreview = enablePreview;
        this.enablePreviewVideo = enablePreviewVideo;
        this.mConfig = mConfig;
    }


    /**
     * Stores the given list itself rather than a copy. It must not be null, as getItemCount reads
     * its size without a check.
     */
    public void bindImagesData(List<VideoDateVo> images) {
        this.dateVideos = images;
        notifyDataSetChanged();
    }

    public List<VideoDateVo> getImages() {
        return dateVideos;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is returned for all positions.
        return TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder contentHolder = (ViewHolder) holder;
        VideoDateVo videoDateVo = dateVideos.get(position);
        contentHolder.dateView.setText(videoDateVo.getDate());
        // A new nested adapter on each bind keeps a recycled row from showing another date's
        // videos.
        VideoAdapter adapter = new VideoAdapter(context,videoDateVo.getLocalMediaList(),mConfig);
        contentHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return dateVideos.size();
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView dateView;
        RecyclerView recyclerView;
        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            dateView = itemView.findViewById(R.id.tv_date);
            recyclerView = itemView.findViewById(R.id.rv_video);
            // Added in the constructor so each holder gets the spacing decoration once; adding it
            // on every bind would stack the spacing on recycled rows. The two-dp gap is converted
            // to pixels, and the span count matches the grid layout's four columns.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                    ScreenUtils.dip2px( context,2), false));
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        }
    }


    public interface OnPhotoSelectChangedListener {
        void onTakePhoto();

        void onChange(List<LocalMedia> selectMedias);

        void onPictureClick(LocalMedia media, int position);
    }
}
