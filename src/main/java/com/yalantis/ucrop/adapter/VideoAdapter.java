/*
 * Fills a grid of video thumbnails from a list of LocalMedia, loading each with Glide at 200x200
 * centre-cropped and showing its duration and an upload marker. Tapping a thumbnail opens
 * VideoPlayActivity with the path, duration and config. It then sends an app.activity.finish
 * broadcast and finishes the host SelectVideoActivity. A static timestamp shared by every instance
 * ignores taps within 1500 ms of the last accepted one.
 */
package com.yalantis.ucrop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.R;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.ui.SelectVideoActivity;
import com.yalantis.ucrop.ui.VideoPlayActivity;
import com.yalantis.ucrop.util.FunctionConfig;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LocalMedia> mMediaList = new ArrayList<>();
    private Context mContext;
    /**
     * Static, so the tap throttle spans all adapter instances, including the separate grids built
     * for each date row.
     */
    private static long lastClick;//上次按下时间
    private FunctionConfig mConfig;

    public VideoAdapter(Context mContext, List<LocalMedia> mMediaList, FunctionConfig mConfig) {
        this.mContext = mContext;
        this.mMediaList = mMediaList;
        this.mConfig = mConfig;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder contentHolder = (ViewHolder) holder;
        final LocalMedia localMedia = mMediaList.get(position);

        Glide.with(mContext)
                .load(localMedia.getPath())
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .override(200, 200)
                .centerCrop()
                .into(contentHolder.pictureIv);
        // Durations under one second hide the label but keep its space, since INVISIBLE rather
        // than GONE is used.
        if(localMedia.getDuration() < 1000){
            contentHolder.timeTv.setVisibility(View.INVISIBLE);
        } else {
            contentHolder.timeTv.setVisibility(View.VISIBLE);
            contentHolder.timeTv.setText(timeParse(localMedia.getDuration()));
        }
        // getUpload returns a Boolean that may be null; null is treated as not uploaded.
        if (localMedia.getUpload() != null && localMedia.getUpload()) {
            contentHolder.uploadIv.setVisibility(View.VISIBLE);
        } else {
            contentHolder.uploadIv.setVisibility(View.INVISIBLE);
        }
        contentHolder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with lastClick at 10000, a tap at 11200 is dropped, while a tap at
                // 11600 is accepted and becomes the new lastClick.
                if (System.currentTimeMillis() - lastClick > 1500) {
                    lastClick = System.currentTimeMillis();
                    // mContext must be a SelectVideoActivity, because it is cast to one to start
                    // the player and to finish.
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", localMedia.getPath());
                    bundle.putLong("video_time", localMedia.getDuration());
                    bundle.putSerializable("function_config",mConfig);
                    intent.putExtras(bundle);
                    ((SelectVideoActivity) mContext).startActivity(intent);
                    Intent broadcast = new Intent();
                    // Lets any receiver registered for this action react before the host finishes.
                    broadcast.setAction("app.activity.finish");
                    mContext.sendBroadcast(broadcast);
                    ((SelectVideoActivity) mContext).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMediaList == null ? 0:mMediaList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView pictureIv;
        ImageView uploadIv;
        TextView timeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            pictureIv = itemView.findViewById(R.id.iv_picture);
            uploadIv = itemView.findViewById(R.id.iv_is_upload);
            timeTv = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Formats milliseconds as mm:ss, padding each field to two digits; seconds are truncated.
     * Example: 75500 ms gives minute 1, remainder 15500 and second 15, so "01:15". 6000000 ms
     * gives "100:00", because minutes are not capped.
     */
    public String timeParse(long duration) {
        String time = "";
        long minute = duration / (60 * 1000);
        long seconds = duration % (60 * 1000);
        long second = seconds / 1000;
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }
}
