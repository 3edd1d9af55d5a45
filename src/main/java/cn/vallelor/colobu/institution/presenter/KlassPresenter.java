/*
 * Drives a class feed screen. It fetches feeds, notices, banner tweets and class info from the
 * server. It publishes, edits, likes, comments on and deletes feeds, and reports each outcome to a
 * KlassView. Publishing photos uploads every local image at once, counts the finished uploads in
 * mUploadCount through isLastUpload, and posts the feed when that count reaches zero. Publishing a
 * video runs a chain of steps linked by messages to mHandler: three ffmpeg passes, the video
 * upload, the first-frame thumbnail upload, then the post, with progress saved through DAOManager
 * and broadcast as it changes. setDaoManager must be called before any method that touches the
 * database, because mDaoManager starts as null.
 */
package cn.vallelor.colobu.institution.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.bean.FeedBean;
import cn.vallelor.colobu.institution.bean.TweetReadBean;
import cn.vallelor.colobu.institution.bean.UploadPhotoBean;
import cn.vallelor.colobu.institution.bean.UploadVideoPathBean;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.map.FeedMap;
import cn.vallelor.colobu.institution.orm.DAOManager;
import cn.vallelor.colobu.institution.service.UploadService;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.SecretTools;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.compress.CompressListener;
import cn.vallelor.colobu.institution.util.compress.Compressor;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.view.views.KlassView;
import cn.vallelor.colobu.institution.vo.FeedMediaVo;
import cn.vallelor.colobu.institution.vo.FeedVo;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Holds one view, one context and one DAO for its lifetime. mUploadCount and currentProgress are
 * instance fields, so every feed this presenter handles shares them.
 */
public class KlassPresenter {

    private final static String TAG = KlassPresenter.class.getName();

    private KlassView mKlassView;

    private Context mContext;

    private DAOManager mDaoManager;

    /**
     * Message codes for mHandler. Each code names the next step of an upload: a step's callback
     * posts the code of the step after it, or its own code to try again.
     */
    private static final int MSG_ADD_FEED = 0;

    private static final int MSG_EDIT_FEED = 1;

    private static final int MSG_START_ADD_FEED = 2;

    private static final int MSG_UPLOAD_THUMB_IMAGE = 3;

    private static final int MSG_START_ADD_VIDEO_FEED = 4;

    private static final int MSG_COMPRESS_VIDEO = 5;

    private static final int MSG_ADD_FEED_VIDEO = 6;

    /**
     * Created once in the constructor and reused for every video. addVideoFeedInfo points it at
     * the compressed file to read the first frame.
     */
    private MediaMetadataRetriever metadataRetriever;

    /**
     * Number of photo uploads still outstanding in the current batch. addFeed and editFeed raise
     * it, and each upload callback lowers it by one through the synchronized isLastUpload.
     */
    private int mUploadCount = 0;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the presenter. Upload and ffmpeg callbacks post here so that the next step runs
     * on that thread, one message at a time.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by the photo upload that brings mUploadCount to zero. The feed then
                // carries the remote path and size of each photo that uploaded.
                case MSG_ADD_FEED:
                    //wifi连接时开启后台上传服务
                    if (Utils.isWifi(mContext)) {
                        Intent intent = new Intent(mContext, UploadService.class);
                        mContext.startService(intent);
                    }
                    uploadFeed((FeedVo) msg.obj);
                    break;
                case MSG_EDIT_FEED:
                    //wifi连接时开启后台上传服务
                    if (Utils.isWifi(mContext)) {
                        Intent intent = new Intent(mContext, UploadService.class);
                        mContext.startService(intent);
                    }
                    final FeedVo feedVo = (FeedVo) msg.obj;
                    // Posted once the last pending photo of an edit has finished. The request is
                    // built here so that the remote paths set by the upload callbacks are
                    // included.
                    NetworkBean.EditFeedMedia[] editFeedMedias = new NetworkBean.EditFeedMedia[feedVo.getMediaList().size()];
                    for (int i = 0; i < feedVo.getMediaList().size(); i++) {
                        FeedMediaVo feedMediaVo = feedVo.getMediaList().get(i);
                        // A null media id is sent as 0, and a null creation time as the current
                        // time. The other fields pass through unchanged.
                        editFeedMedias[i] = new NetworkBean.EditFeedMedia(feedMediaVo.getMediaId() == null ? 0 : feedMediaVo.getMediaId(), feedMediaVo.getImagePath(), feedMediaVo.getSize(),
                                feedMediaVo.getMediaTypeId(), feedMediaVo.getCreateAt() == null ? System.currentTimeMillis() :
                                feedMediaVo.getCreateAt(), feedMediaVo.getLat(), feedMediaVo.getLng(), feedMediaVo.getAddress(), feedMediaVo.getSortId());
                    }
                    HashMap<String, String> param = new HashMap<>();
                    // The member id is read from preferences and sent as a decimal string query
                    // parameter. The same pattern is used by every server call in this class.
                    param.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");

                    // The feed id fills the path template, so feed 42 becomes "/feed/42". Success
                    // or failure goes straight to the view.
                    WebWrapper.putToEditFeed(String.format("/feed/%1$d", feedVo.getFeedId()),
                            new NetworkBean.PostToEditFeedReq(feedVo.getContent(), feedVo.getCreateAt(), feedVo.getAddress(),
                                    editFeedMedias), param, new WebWrapper.PostToGetDataCb() {
                        @Override
                        public void onPostToGetDataMsg(boolean success, String resultMsg, String result) {
                            if (success) {
                                mKlassView.updateFeedSuccess();
                            } else {
                                mKlassView.updateFeedFailed(resultMsg);
                            }
                        }
                    });
                    break;
                case MSG_START_ADD_FEED:
                    // The photo uploads for a new feed start here, after addFeed has resolved the
                    // address.
                    addFeedInfo((FeedVo) msg.obj);
                    break;
                case MSG_START_ADD_VIDEO_FEED:
                    // Reached after the ffmpeg passes, and again after a failed video upload,
                    // which retries the whole upload.
                    addVideoFeedInfo((FeedVo) msg.obj);
                    break;
                case MSG_UPLOAD_THUMB_IMAGE:
                    // Reached after the video upload, and again after each failed thumbnail
                    // upload.
                    uploadVideoThumb((FeedVo) msg.obj);
                    break;
                case MSG_COMPRESS_VIDEO:
                    // Reached when the scale pass fails. It restarts compressVideo from the cut
                    // step, with the media path restored to the original file.
                    compressVideo((FeedVo) msg.obj);

                    break;
                case MSG_ADD_FEED_VIDEO:
                    // Last step of the video chain: posts the feed with the uploaded video's
                    // remote path.
                    uploadVideoFeed((FeedVo) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Runs the ffmpeg argument arrays built in compressVideo and reports success, failure and
     * progress lines through CompressListener.
     */
    private Compressor mCompressor;
    /**
     * Last progress value passed to updateProgress. A call with the same value is skipped, so
     * repeated reports send no extra broadcast or database write.
     */
    private Integer currentProgress = 0;

    /**
     * The MediaMetadataRetriever is created here and never replaced. setDaoManager is separate and
     * must follow before any database work.
     */
    public KlassPresenter(Context mContext, KlassView mKlassView , Compressor mCompressor) {
        this.mContext = mContext;
        this.mKlassView = mKlassView;
        this.mCompressor = mCompressor;
        metadataRetriever = new MediaMetadataRetriever();
    }

    /**
     * 设置DAOManager
     */
    public void setDaoManager(DAOManager daoManager) {
        this.mDaoManager = daoManager;
    }

    /**
     * 获取动态列表
     */
    public void getFeedList(final long circleId, final long feedId, boolean isShowLoading) {
        // Loading is shown only on request. No path in this method hides it, so the view's success
        // and failure handlers are left to do that.
        if (isShowLoading) {
            mKlassView.showLoading();
        }
        HashMap<String, String> params = new HashMap<>();
        // feedId goes as a query parameter and circleId into the path. For circle 7 and feed 0 the
        // request is "/feed/class/7" with feedId=0.
        params.put("feedId", feedId + "");
        WebWrapper.getFeedList(String.format("/feed/class/%1$d", circleId), params,
                new WebWrapper.GetFeedListCb() {
                    @Override
                    public void onGetFeedListMsg(boolean success, String resultMsg, NetworkBean.FeedListResult result) {
                        if (success) {

                            ArrayList<FeedVo> feedList = new ArrayList<>();
                            // A null result, a null array or an empty array all leave feedList as
                            // the empty list, so the view always receives a non-null list on
                            // success.
                            if (result != null && result.feeds != null && result.feeds.length > 0) {
                                feedList = FeedMap.feedListMap(result.feeds);
                            }

                            // Only a request with feedId 0 merges in the locally stored feeds
                            // still waiting to upload. Requests with any other id return the
                            // server feeds alone.
                            if (feedId == 0) {
                                List<FeedBean> feedBeanList = new ArrayList<>();
                                try {
                                    // If the query throws, the stack trace is printed and
                                    // feedBeanList stays empty, so the view gets the server feeds
                                    // only.
                                    feedBeanList = mDaoManager.queryToUploadFeed(ColobuPreferences.getInstance().getLongKey("user_id"), circleId);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                if (!Utils.isCollectionEmpty(feedBeanList)) {
                                    // Local feeds are converted to FeedVo and appended, and the
                                    // combined list is re-sorted by Utils.sortFeedList. The server
                                    // feeds are not sorted when there are no local ones.
                                    ArrayList<FeedVo> feedVos = FeedMap.feedBeanToVo(feedBeanList);
                                    feedList.addAll(feedVos);
                                    feedList = Utils.sortFeedList(feedList);
                                }
                            }

                            mKlassView.getFeedListSuccess(feedList);
                        } else {
                            mKlassView.getFeedListFailed(resultMsg);
                        }
                    }
                });
    }

    /**
     * 获取第一条通知
     */
    public void getFirstNotice(long activityId) {
        // The activityId argument is sent as the classId query parameter, alongside the member id.
        mKlassView.showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("classId", activityId + "");
        params.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");
        WebWrapper.getFirstNotice("/notice/first", params, new WebWrapper.GetFirstNoticeCb() {
            @Override
            public void onGetFirstNoticeMsg(boolean success, String resultMsg, NetworkBean.FirstNoticeResult result) {
                if (success) {
                    mKlassView.getFirstNoticeSuccess(result);
                } else {
                    mKlassView.getFirstNoticeFailed(resultMsg);
                }
            }
        });
    }

    /**
     * 添加动态
     */
    public void addFeed(final FeedVo feedVo, boolean isShowLoading) {
        // With media, the address and photo uploads happen before the post. Without media, the
        // feed is posted at once with no media array.
        if (isShowLoading) {
            mKlassView.showLoading();
        }
        if (!Utils.isCollectionEmpty(feedVo.getMediaList())) {
            // Only the first media's coordinates decide the location. The stored location_lat and
            // location_lng are used when it has none, or when its latitude is the text "0.0".
            FeedMediaVo mediaVo = feedVo.getMediaList().get(0);
            if (StringUtil.isEmpty(mediaVo.getLat()) || mediaVo.getLat().equals("0.0")) {
                mediaVo.setLat(ColobuPreferences.getInstance().getStringKey("location_lat"));
                mediaVo.setLng(ColobuPreferences.getInstance().getStringKey("location_lng"));
                LogX.e(TAG, mediaVo.getLat() + "--lng" + mediaVo.getLng());
            }
            // Set before any upload starts, so the count equals the number of media. For three
            // photos each callback lowers it to 2, 1, 0, and the one reaching 0 posts
            // MSG_ADD_FEED.
            mUploadCount = feedVo.getMediaList().size();
            // If no usable latitude is found even from preferences, the uploads start with no
            // reverse lookup, and the feed address stays as it was.
            if (StringUtil.isEmpty(mediaVo.getLat()) || mediaVo.getLat().equals("0.0")) {
                mUploadCount = feedVo.getMediaList().size();
                addFeedInfo(feedVo);
            } else {
                mUploadCount = feedVo.getMediaList().size();
                // The coordinates are parsed with Double.parseDouble. Both must be numeric text
                // here, or a NumberFormatException is thrown before any upload starts.
                WebWrapper.getLocation(Double.parseDouble(mediaVo.getLat()), Double.parseDouble(mediaVo.getLng()), new WebWrapper.PostToGetLocationCb() {

                    @Override
                    public void onPostToGetLocationMsg(String address) {
                        // The address from the lookup is used if non-empty; otherwise the stored
                        // "location" preference is used. Either way the uploads start through
                        // MSG_START_ADD_FEED on mHandler's thread.
                        feedVo.setAddress(address);
                        if (StringUtil.isEmpty(feedVo.getAddress())) {
                            feedVo.setAddress(ColobuPreferences.getInstance().getStringKey("location"));
                        }
                        Message message = new Message();
                        message.what = MSG_START_ADD_FEED;
                        message.obj = feedVo;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onGetLocationError() {
                        // A failed lookup falls back to the stored location and still starts the
                        // uploads, so the feed is published without a looked-up address.
                        feedVo.setAddress(ColobuPreferences.getInstance().getStringKey("location"));
                        Message message = new Message();
                        message.what = MSG_START_ADD_FEED;
                        message.obj = feedVo;
                        mHandler.sendMessage(message);
                    }
                });

            }
        } else {
            // A text-only feed always takes the stored location as its address.
            feedVo.setAddress(ColobuPreferences.getInstance().getStringKey("location"));
            long circleId = ColobuPreferences.getInstance().getLongKey("current_circle_id");
            Long memberId = ColobuPreferences.getInstance().getLongKey("member_id");
            HashMap<String, String> params = new HashMap<>();
            params.put("memberId", memberId + "");
            // The circle comes from the current_circle_id preference, not from the FeedVo. A
            // circle id of 7 posts to "/feed/class/7".
            WebWrapper.postToAddFeed(String.format("/feed/class/%1$d", circleId),
                    params,
                    new NetworkBean.PostToPublishFeedReq(feedVo.getContent(), feedVo.getCreateAt(), feedVo.getAddress(), null),
                    new WebWrapper.PostToPublishFeedCb() {
                        @Override
                        public void onPostToPublishFeedMsg(boolean success, String resultMsg, String result) {
                            if (success) {
                                mKlassView.uploadFeedSuccess();
                            } else {
                                mKlassView.uploadFeedFailed(resultMsg);
                            }
                        }
                    });
        }

    }

    public void uploadFeed(final FeedVo feedVo) {
        // Builds one PublishFeedMedia per remaining media, in list order. Photos that failed to
        // upload were already removed in isLastUpload, so the array holds only uploaded ones.
        NetworkBean.PublishFeedMedia[] feedMedias = new NetworkBean.PublishFeedMedia[feedVo.getMediaList().size()];
        for (int i = 0; i < feedVo.getMediaList().size(); i++) {
            FeedMediaVo feedMediaVo = feedVo.getMediaList().get(i);
            // A null creation time is replaced with the current time. Path and size come from the
            // upload callbacks.
            feedMedias[i] = new NetworkBean.PublishFeedMedia(feedMediaVo.getImagePath(), feedMediaVo.getSize(),
                    feedMediaVo.getMediaTypeId(), feedMediaVo.getCreateAt() == null ? System.currentTimeMillis() : feedMediaVo.getCreateAt(), feedMediaVo.getLat(), feedMediaVo.getLng(), feedMediaVo.getAddress(), feedMediaVo.getSortId());
        }
        // The target circle is read from preferences at post time. A change of current circle
        // during the uploads changes where the feed goes.
        long circleId = ColobuPreferences.getInstance().getLongKey("current_circle_id");
        Long memberId = ColobuPreferences.getInstance().getLongKey("member_id");
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        WebWrapper.postToAddFeed(String.format("/feed/class/%1$d", circleId),
                params,
                new NetworkBean.PostToPublishFeedReq(feedVo.getContent(), feedVo.getCreateAt(), feedVo.getAddress(), feedMedias),
                new WebWrapper.PostToPublishFeedCb() {
                    @Override
                    public void onPostToPublishFeedMsg(boolean success, String resultMsg, String result) {
                        if (success) {
                            // Only feeds of type 0 get the local follow-up. Their progress is set
                            // to 100 if they have media, and their stored status is updated for
                            // this user, class and feed id.
                            if (feedVo.getFeedType() != null && feedVo.getFeedType() == 0) {
                                if (!Utils.isCollectionEmpty(feedVo.getMediaList())) {
                                    updateProgress(feedVo.getFeedId(), 100);
                                }
                                try {
                                    mDaoManager.updateFeedStatus(ColobuPreferences.getInstance().getLongKey("user_id"), feedVo.getClassId(), feedVo.getFeedId());
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The view hears of success whatever the feed type, even if the local
                            // status update threw.
                            mKlassView.uploadFeedSuccess();
                        } else {
                            mKlassView.uploadFeedFailed(resultMsg);
                        }
                    }
                });
    }

    /**
     * Starts one upload per media at once, with no ordering between them. Completion is tracked
     * only through mUploadCount and isLastUpload.
     */
    private void addFeedInfo(final FeedVo feedVo) {
        for (final FeedMediaVo feedMediaVo : feedVo.getMediaList()) {
            LogX.e(TAG, "媒体数量");
            // The remote name is "jxt/" plus the MD5 of a fixed prefix, the current time and a
            // random UUID, plus ".jpg". The UUID keeps names apart for uploads started in the same
            // millisecond.
            WebWrapper.uploadPhoto(mContext, feedVo.getFeedId(), "jxt/" + SecretTools.md5("Colobu" + System.currentTimeMillis() + UUID.randomUUID().toString()) + ".jpg", feedMediaVo.getLocalPath(),
                    true, new WebWrapper.UploadPhotoCb() {
                        @Override
                        public void onUploadPhotoMsg(boolean success, long feedId, String ossPath, long size) {
                            if (success) {
                                // Path and size are stored on the media before the count is
                                // lowered, so whichever callback finds the batch finished posts a
                                // feed with this photo's data filled in.
                                feedMediaVo.setImagePath(ossPath);
                                feedMediaVo.setSize(size);
                                boolean last = isLastUpload(feedVo, null);
                                LogX.e(TAG, "剩余媒体数量" + mUploadCount);
                                // The upload that brings the count to zero, succeeded or failed,
                                // posts MSG_ADD_FEED. By then every remaining media has its remote
                                // path and size set.
                                if (last) {
                                    Message message = new Message();
                                    message.what = MSG_ADD_FEED;
                                    message.obj = feedVo;
                                    mHandler.sendMessage(message);
                                }
                                // The upload is recorded in the database under the origin OSS path
                                // only when that path is non-empty. An insert failure is printed
                                // and does not stop the feed.
                                String imagePath = OSSImageUtil.getOssOriginPath(ossPath);
                                //保存上传图片到数据库
                                if (!TextUtils.isEmpty(imagePath)) {
                                    try {
                                        mDaoManager.addUploadPhoto(new UploadPhotoBean(imagePath, feedMediaVo.getLocalPath(), 0, false, false));
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // A failed photo is removed from the feed inside isLastUpload. If
                                // it was the last outstanding upload, the feed is still posted
                                // with the photos that succeeded.
                                if (isLastUpload(feedVo, feedMediaVo)) {
                                    mHandler.sendMessage(mHandler.obtainMessage(MSG_ADD_FEED, feedVo));
                                }
                            }
                        }

                        @Override
                        public void onUploadProgress(int progress) {

                        }
                    });
        }
    }

    /**
     * Ends one photo upload, dropping the photo from the feed when it failed; true for the last
     * one. The upload callbacks run on several OSS threads at once.
     */
    private synchronized boolean isLastUpload(FeedVo feedVo, FeedMediaVo failed) {
        // List removal and the decrement happen under the presenter's lock, so two callbacks can
        // never both see the count reach zero.
        if (failed != null) {
            feedVo.getMediaList().remove(failed);
        }
        mUploadCount -= 1;
        return mUploadCount == 0;
    }

    /**
     * Only the first media is processed, and an empty media list does nothing. The work runs on a
     * new thread, and each ffmpeg pass starts the next from its success callback.
     */
    public void compressVideo(final FeedVo feedVo) {
        if (!Utils.isCollectionEmpty(feedVo.getMediaList())) {
            // Stays true until uploadVideoFeed publishes successfully or the upload fails (-1).
            ConstantCode.isUploadVideoFeed = true;
            // Progress starts at 0 on both the media object and the stored and broadcast feed
            // progress.
            final FeedMediaVo feedMediaVo = feedVo.getMediaList().get(0);
            feedMediaVo.setProgress(0);
            updateProgress(feedVo.getFeedId(), 0);
            new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The clip bounds are read as Double. A null begin or end time would
                            // throw when the -t length is computed.
                            String inputValue = feedMediaVo.getLocalPath();
                            Double beginTime = feedMediaVo.getBeginTime();
                            Double endTime = feedMediaVo.getEndTime();
                            // The cache directory is created with mkdir, which makes only the last
                            // path level. Its parent must already exist.
                            File cacheDir = new File(ConstantCode.CACHE);
                            if (!cacheDir.exists()) {
                                cacheDir.mkdir();
                            }
                            // The cut output name is the current time in milliseconds followed by
                            // "test.mp4", for example "1700000000000test.mp4" inside the cache
                            // directory.
                            final String fileName = cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "test.mp4";
                            // The start and the length (-t, end minus start) reach ffmpeg as Double
                            // text such as "3.0".
                            String[] cutArgs = {"-i", inputValue, "-ss", "" + beginTime, "-t", "" + (endTime - beginTime), "-acodec", "copy", "-vcodec", "copy", fileName};
                            // A missing source file ends the chain with progress -1, which deletes
                            // the local video feed record and clears the upload flag.
                            final File inputFile = new File(inputValue);
                            if (!inputFile.exists()) {
                                updateProgress(feedVo.getFeedId(), -1);
                            } else {
                                // The arguments are passed one by one, so input and output paths
                                // may contain spaces. First step:
                                // cut the clip into the cache file using stream copy, without
                                // re-encoding.
                                mCompressor.execFFmpegBinary(cutArgs, new CompressListener() {
                                    @Override
                                    public void onExecSuccess(String message) {
                                        // From here the media points at the cut file. The database
                                        // row found by the media's creation time is updated to
                                        // match.
                                        feedMediaVo.setLocalPath(fileName);
                                        updateMediaPath(feedMediaVo.getCreateAt(), feedMediaVo.getLocalPath());
                                        final File file = new File(fileName);
                                        if (file.exists()) {
                                            final String outputValue = StringUtil.getVideoTempPath(fileName);
                                            // The default output is 640x480 with a 16:9 aspect. A
                                            // rotation of exactly 90 swaps this to 480x640 with
                                            // 9:16; a null or any other rotation keeps the
                                            // default.
                                            String sizeArgs = " -s 640x480 -aspect 16:9 ";
                                            if (feedMediaVo.getRotation() != null && feedMediaVo.getRotation() == 90) {
                                                sizeArgs = " -s 480x640 -aspect 9:16 ";
                                            }
                                            // The leading and trailing spaces of sizeArgs join it
                                            // to its neighbours with single spaces, so splitting
                                            // on " " gives no empty arguments. The paths in this
                                            // command must not contain spaces, because of that
                                            // split.
                                            String scaleCmd = "-i " + feedMediaVo.getLocalPath() + " -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec copy -ar 44100 -ac 2 -b:a 96k" + sizeArgs + outputValue;
                                            Utils.getFileOrFilesSize(inputValue, 2);
                                            final File outputFile = new File(outputValue);
                                            // Any earlier file at the scale output path is deleted
                                            // first, so an old file cannot pass the existence
                                            // check after this pass.
                                            if (outputFile.exists()) {
                                                outputFile.delete();
                                            }
                                            mCompressor.execFFmpegBinary(scaleCmd.split(" "), new CompressListener() {
                                                @Override
                                                public void onExecSuccess(String message) {
                                                    // Once scaling succeeds the cut file is no longer
                                                    // needed, and the media path moves to the scaled
                                                    // output.
                                                    if (file != null && file.exists()) {
                                                        file.delete();
                                                    }
                                                    // 50 marks the end of compression. The live estimate
                                                    // in onExecProgress stays below this value.
                                                    feedMediaVo.setProgress(50);
                                                    updateProgress(feedVo.getFeedId(), 50);
                                                    feedMediaVo.setLocalPath(outputValue);
                                                    updateMediaPath(feedMediaVo.getCreateAt(), feedMediaVo.getLocalPath());
                                                    if (outputFile.exists()) {
                                                        // The keyframe pass writes to a path derived from
                                                        // the scaled file by StringUtil.getVideoTempPath.
                                                        // Any old file there is removed first.
                                                        final String keyframeOutput = StringUtil.getVideoTempPath(outputValue);
                                                        File fileOut = new File(keyframeOutput);
                                                        if (fileOut.exists()) {
                                                            fileOut.delete();
                                                        }
                                                        // Re-encodes with a keyframe every 50 frames and
                                                        // copies the audio. This command is split on spaces
                                                        // too.
                                                        String keyframeCmd = "-i " + outputValue + " -c:v libx264 -preset superfast -x264opts keyint=50 -acodec copy -f mp4 " + keyframeOutput;
                                                        mCompressor.execFFmpegBinary(keyframeCmd.split(" "), new CompressListener() {
                                                            @Override
                                                            public void onExecSuccess(String message) {
                                                                // On success the media switches to the keyframe file
                                                                // and the scaled file is deleted.
                                                                feedMediaVo.setLocalPath(keyframeOutput);
                                                                updateMediaPath(feedMediaVo.getCreateAt(), keyframeOutput);
                                                                if (outputFile.exists()) {
                                                                    outputFile.delete();
                                                                }
                                                                Message startVideoMsg = new Message();
                                                                startVideoMsg.what = MSG_START_ADD_VIDEO_FEED;
                                                                startVideoMsg.obj = feedVo;
                                                                mHandler.sendMessage(startVideoMsg);
                                                            }

                                                            @Override
                                                            public void onExecFail(String reason) {
                                                                Log.i(TAG, "fail " + reason);
                                                                // A failed keyframe pass still moves on to the
                                                                // upload. The media path then still points at the
                                                                // scaled file, which is kept.
                                                                Message startVideoMsg = new Message();
                                                                startVideoMsg.what = MSG_START_ADD_VIDEO_FEED;
                                                                startVideoMsg.obj = feedVo;
                                                                mHandler.sendMessage(startVideoMsg);
                                                            }

                                                            @Override
                                                            public void onExecProgress(String message) {
                                                            }
                                                        });
                                                    } else {
                                                        // No scaled file after a success report ends the
                                                        // chain as a failure (-1).
                                                        Log.e("KlassPresenterPres", "文件未找到");
                                                        updateProgress(feedVo.getFeedId(), -1);
                                                    }

                                                }

                                                @Override
                                                public void onExecFail(String reason) {
                                                    // The cut file is deleted and the media path goes
                                                    // back to the original input, then compressVideo
                                                    // runs again from the cut step. No retry count is
                                                    // kept.
                                                    Log.i(TAG, "fail " + reason);
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                    feedMediaVo.setLocalPath(inputValue);
                                                    updateMediaPath(feedMediaVo.getCreateAt(), inputValue);
                                                    Message message = new Message();
                                                    message.what = MSG_COMPRESS_VIDEO;
                                                    message.obj = feedVo;
                                                    mHandler.sendMessage(message);
                                                }

                                                @Override
                                                public void onExecProgress(String message) {
                                                    //根据ffmpeg输出的已写入大小(kB)估算压缩进度，最多到50
                                                    if (message.contains("size=")) {
                                                        // ffmpeg status text such as "size=   512kB
                                                        // time=..." becomes "size=512kBtime=..." once spaces
                                                        // are stripped. The number between "size=" and the
                                                        // first "kB" is then read.
                                                        message = message.replaceAll(" ", "");
                                                        int sizeIndex = message.indexOf("size=");
                                                        int kbIndex = message.indexOf("kB");
                                                        String sizeKb = message.substring(sizeIndex + 5, kbIndex);
                                                        // The written size is divided by one seventh of the
                                                        // value Utils.getFileOrFilesSize returns for the
                                                        // source, then scaled to 50. With a returned 7000
                                                        // and 500kB written: 500/1000*50 = 25.
                                                        int progress = (int) (((double) Integer.parseInt(sizeKb) / (Utils.getFileOrFilesSize(inputValue, 2) / 7)) * 50);
                                                        // Estimates of 50 or more are dropped, so 50 is
                                                        // reported only when the pass succeeds.
                                                        if (progress < 50) {
                                                            feedMediaVo.setProgress(progress);
                                                            updateProgress(feedVo.getFeedId(), progress);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onExecFail(String reason) {
                                        // A failure of the cut step ends compression and marks the
                                        // feed as failed.
                                        Log.i(TAG, "fail " + reason);
                                        updateProgress(feedVo.getFeedId(), -1);
                                    }

                                    @Override
                                    public void onExecProgress(String message) {
                                    }
                                });
                            }
                        }
                    }

            ).start();
        }
    }

    public void addVideoFeedInfo(final FeedVo feedVo) {
        // Only the first media is uploaded. Progress restarts at 50, which also holds when this
        // step is re-run after a failed upload.
        if (!Utils.isCollectionEmpty(feedVo.getMediaList())) {
            final FeedMediaVo feedMediaVo = feedVo.getMediaList().get(0);
            feedMediaVo.setProgress(50);
            updateProgress(feedVo.getFeedId(), 50);
            // The remote video name is the MD5 of a fixed prefix and the current time, plus
            // ".mp4". The same base name is reused for the thumbnail file, locally and remotely.
            final String mediaPath = SecretTools.md5("Colobu" + System.currentTimeMillis()) + ".mp4";
            final String outputValue = feedMediaVo.getLocalPath();
            final File file = new File(outputValue);
            // The file must exist before upload. If it is missing, the chain ends with -1.
            if (file.exists()) {
                WebWrapper.uploadPhoto(mContext, feedVo.getFeedId(), "jxt/" + mediaPath, outputValue,

                        false, new WebWrapper.UploadPhotoCb() {
                            @Override
                            public void onUploadPhotoMsg(boolean success, long feedId, String ossPath, long size) {
                                if (success) {
                                    feedMediaVo.setImagePath(ossPath);
                                    feedMediaVo.setSize(size);
                                    // The remote path and size are written to the database row
                                    // keyed by the media's creation time, so a restarted upload
                                    // can see the video is already uploaded.
                                    updateMediaVideoPath(feedMediaVo.getCreateAt(), ossPath, size);
                                    // The first frame is read from the local file here, before the
                                    // file is deleted below. Reversing the order would leave
                                    // nothing to read.
                                    metadataRetriever.setDataSource(feedMediaVo.getLocalPath());
                                    Bitmap frameBitmap = metadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
                                    // The frame is saved as a JPEG under ConstantCode.VIDEO_PATH.
                                    // Local and remote thumbnail paths are set on the media and
                                    // stored in the database.
                                    Utils.createFile(frameBitmap, ConstantCode.VIDEO_PATH, mediaPath + ".jpg");
                                    feedMediaVo.setLocalVideoThumbPath(ConstantCode.VIDEO_PATH + mediaPath + ".jpg");
                                    feedMediaVo.setVideoThumbRemotPath("jxt/" + mediaPath + ".jpg");
                                    updateMediaFirstFrame(feedMediaVo.getCreateAt(), feedMediaVo.getLocalVideoThumbPath(), feedMediaVo.getVideoThumbRemotPath());

                                    // 96 marks the video as uploaded. The thumbnail step starts
                                    // from the same value.
                                    feedMediaVo.setProgress(96);
                                    updateProgress(feedVo.getFeedId(), 96);
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }
                                    Message message = new Message();
                                    message.what = MSG_UPLOAD_THUMB_IMAGE;
                                    message.obj = feedVo;
                                    mHandler.sendMessage(message);
                                } else {
                                    // A failed upload re-posts this same step with no limit, so it
                                    // repeats until an upload succeeds.
                                    Message messageCompress = new Message();
                                    messageCompress.what = MSG_START_ADD_VIDEO_FEED;
                                    messageCompress.obj = feedVo;
                                    mHandler.sendMessage(messageCompress);
                                }
                            }

                            @Override
                            public void onUploadProgress(int progress) {
                                // Upload progress is mapped into the 50 to 95 range: 60 gives 27 +
                                // 50 = 77, and 100 gives 45 + 50 = 95. Values reaching 96 or more
                                // are dropped.
                                if ((int) (progress * 0.45) + 50 < 96) {
                                    feedMediaVo.setProgress((int) (progress * 0.45) + 50);
                                    updateProgress(feedVo.getFeedId(), (int) (progress * 0.45) + 50);
                                }
                            }
                        });
            } else {
                // Without the file to upload, the feed is marked failed with -1 and its local
                // record is deleted.
                updateProgress(feedVo.getFeedId(), -1);
            }
        }
    }

    public void uploadVideoThumb(final FeedVo feedVo) {
        // Uploads the JPEG written in addVideoFeedInfo to the remote name chosen there. This
        // relies on both thumbnail paths having been set on the first media.
        if (!Utils.isCollectionEmpty(feedVo.getMediaList())) {
            final FeedMediaVo feedMediaVo = feedVo.getMediaList().get(0);
            feedMediaVo.setProgress(96);
            updateProgress(feedVo.getFeedId(), 96);
            WebWrapper.uploadPhoto(
                    mContext,
                    feedVo.getFeedId(),
                    feedMediaVo.getVideoThumbRemotPath(),
                    feedMediaVo.getLocalVideoThumbPath(),
                    false, new WebWrapper.UploadPhotoCb() {

                        @Override
                        public void onUploadPhotoMsg(boolean success, long feedId, String ossPath, long size) {
                            if (success) {
                                feedMediaVo.setProgress(98);
                                updateProgress(feedVo.getFeedId(), 98);
                                // Once the thumbnail is up, the status of the stored path record
                                // for the media's video local path is updated, and the feed is
                                // posted.
                                updateVideoStatus(feedMediaVo.getVideoLocalPath());
                                Message message = new Message();
                                message.what = MSG_ADD_FEED_VIDEO;
                                message.obj = feedVo;
                                mHandler.sendMessage(message);
                            } else {
                                // A failed thumbnail upload re-posts this step with no limit.
                                Message message = new Message();
                                message.what = MSG_UPLOAD_THUMB_IMAGE;
                                message.obj = feedVo;
                                mHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onUploadProgress(int progress) {

                        }
                    }
            );
        }
    }

    public void uploadVideoFeed(final FeedVo feedVo) {
        // Progress is set to 98 again, since this step is reached only from mHandler.
        updateProgress(feedVo.getFeedId(), 98);
        NetworkBean.PublishFeedMedia[] feedMedias = new NetworkBean.PublishFeedMedia[feedVo.getMediaList().size()];
        for (int i = 0; i < feedVo.getMediaList().size(); i++) {
            FeedMediaVo feedMediaVo = feedVo.getMediaList().get(i);
            // A null size is sent as 0. The creation time is sent as is, with no default.
            feedMedias[i] = new NetworkBean.PublishFeedMedia(feedMediaVo.getImagePath(), feedMediaVo.getSize() == null ? 0 : feedMediaVo.getSize(),
                    feedMediaVo.getMediaTypeId(), feedMediaVo.getCreateAt(), feedMediaVo.getLat(), feedMediaVo.getLng(), feedMediaVo.getAddress(), feedMediaVo.getSortId());
        }
        long circleId = ColobuPreferences.getInstance().getLongKey("current_circle_id");
        Long memberId = ColobuPreferences.getInstance().getLongKey("member_id");
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        WebWrapper.postToAddFeed(String.format("/feed/class/%1$d", circleId),
                params,
                new NetworkBean.PostToPublishFeedReq(feedVo.getContent(), feedVo.getCreateAt(), feedVo.getAddress(), feedMedias),
                new WebWrapper.PostToPublishFeedCb() {
                    @Override
                    public void onPostToPublishFeedMsg(boolean success, String resultMsg, String result) {
                        if (success) {
                            // Same local follow-up as uploadFeed: feeds of type 0 with media reach
                            // 100, and their stored status is updated.
                            if (feedVo.getFeedType() != null && feedVo.getFeedType() == 0) {
                                if (!Utils.isCollectionEmpty(feedVo.getMediaList())) {
                                    updateProgress(feedVo.getFeedId(), 100);
                                }
                                try {
                                    mDaoManager.updateFeedStatus(ColobuPreferences.getInstance().getLongKey("user_id"), feedVo.getClassId(), feedVo.getFeedId());
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The video upload flag set in compressVideo is cleared only after a
                            // successful post. A failed post leaves it set.
                            ConstantCode.isUploadVideoFeed = false;
                            mKlassView.uploadFeedSuccess();
                        } else {
                            // A failed post is reported to the view only. The chain does not retry
                            // this step.
                            mKlassView.uploadFeedFailed(resultMsg);
                        }
                    }
                });
    }

    /**
     * 点赞动态
     */
    public void upVoteFeed(long feedId) {
        // Like, comment and delete calls show loading, send the member id, and report the result
        // to the matching success or failure view method.
        mKlassView.showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");
        WebWrapper.postToUpVoteFeed(String.format("/upvote/feed/%1$d", feedId), params,
                new WebWrapper.PostToGetDataCb() {
                    @Override
                    public void onPostToGetDataMsg(boolean success, String resultMsg, String result) {
                        if (success) {
                            mKlassView.upVoteFeedSuccess();
                        } else {
                            mKlassView.upVoteFeedFailed(resultMsg);
                        }
                    }
                });
    }

    /**
     * 评论动态
     */
    public void commentFeed(long feedId, String content) {
        mKlassView.showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");
        // Posts the comment text in the body. The view receives the server's comment data on
        // success.
        WebWrapper.postToCommentFeed(String.format("/comment/feed/%1$d", feedId),
                new NetworkBean.PostToCommentFeedReq(content), param, new WebWrapper.PostToCommentFeedCb() {

                    @Override
                    public void onPostToCommentFeedMsg(boolean success, String resultMsg, NetworkBean.FeedCommentData result) {
                        if (success) {
                            mKlassView.commentFeedSuccess(result);
                        } else {
                            mKlassView.commentFeedFailed(resultMsg);
                        }
                    }
                });
    }

    /**
     * 删除评论
     */
    public void deleteFeedComment(long commentId) {
        mKlassView.showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");
        // The comment id fills the path, so comment 12 becomes "/comment/12".
        WebWrapper.deleteComment(String.format("/comment/%1$d", commentId), params,
                new WebWrapper.PostToGetDataCb() {
                    @Override
                    public void onPostToGetDataMsg(boolean success, String resultMsg, String result) {
                        if (success) {
                            mKlassView.deleteCommentSuccess();
                        } else {
                            mKlassView.deleteCommentFailed(resultMsg);
                        }
                    }
                });

    }

    /**
     * 删除动态
     */
    public void deleteFeed(final long feedId) {
        mKlassView.showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");

        // The feed id fills the path. Local records of the feed are not touched here.
        WebWrapper.deleteFeed(String.format("/feed/%1$d", feedId), param,
                new WebWrapper.PostToGetDataCb() {
                    @Override
                    public void onPostToGetDataMsg(boolean success, String resultMsg, String result) {
                        if (success) {
                            mKlassView.deleteFeedSuccess();
                        } else {
                            mKlassView.deleteFeedFailed(resultMsg);
                        }
                    }
                });

    }

    /**
     * 编辑动态
     */
    public void editFeed(final FeedVo feedVo) {
        mKlassView.showLoading();
        if (!Utils.isCollectionEmpty(feedVo.getMediaList())) {

            // Media with an empty remote path still need uploading, and each one raises
            // mUploadCount by one. With five media of which two have no remote path, the count
            // rises by two.
            for (FeedMediaVo feedMediaVo : feedVo.getMediaList()) {
                if (StringUtil.isEmpty(feedMediaVo.getImagePath())) {
                    mUploadCount += 1;
                }
            }
            // With nothing to upload, the edit is sent at once; otherwise MSG_EDIT_FEED sends it
            // after the last upload ends.
            if (mUploadCount > 0) {
                // Only the media still lacking a remote path are uploaded. Media with one keep it
                // and are sent as they are when the edit goes out.
                for (final FeedMediaVo feedMediaVo : feedVo.getMediaList()) {
                    if (StringUtil.isEmpty(feedMediaVo.getImagePath())) {
                        LogX.e(TAG, "编辑动态媒体数量");
                        // Names are built the same way as in addFeedInfo, so each upload gets a
                        // distinct name.
                        WebWrapper.uploadPhoto(mContext, feedVo.getFeedId(), "jxt/" + SecretTools.md5("Colobu" + System.currentTimeMillis() + UUID.randomUUID().toString()) + ".jpg", feedMediaVo.getLocalPath(), true, new WebWrapper.UploadPhotoCb() {
                            @Override
                            public void onUploadPhotoMsg(boolean success, long feedId, String ossPath, long size) {
                                if (success) {
                                    feedMediaVo.setImagePath(ossPath);
                                    feedMediaVo.setSize(size);
                                    // The path and size are set before the count is lowered, so
                                    // the callback that finishes the batch posts an edit with
                                    // every uploaded path present.
                                    boolean last = isLastUpload(feedVo, null);
                                    LogX.e(TAG, "编辑动态剩余媒体数量" + mUploadCount);
                                    if (last) {
                                        Message message = new Message();
                                        message.what = MSG_EDIT_FEED;
                                        message.obj = feedVo;
                                        mHandler.sendMessage(message);
                                    }
                                    //保存上传图片到数据库
                                    try {
                                        // Here the origin path is recorded without an emptiness
                                        // check. A database failure is printed and the edit goes
                                        // on.
                                        mDaoManager.addUploadPhoto(new UploadPhotoBean(OSSImageUtil.getOssOriginPath(ossPath), feedMediaVo.getLocalPath(), 0, false, false));
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A failed photo is dropped from the edit. If it was the last
                                    // outstanding upload, the edit is still sent with the photos
                                    // that remain.
                                    if (isLastUpload(feedVo, feedMediaVo)) {
                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_EDIT_FEED, feedVo));
                                    }
                                }
                            }

                            @Override
                            public void onUploadProgress(int progress) {

                            }
                        });
                    }
                }
            } else {
                // No media needs uploading, so the edit is built and sent right away. Ids, sizes
                // and times pass through without the null defaults used in MSG_EDIT_FEED.
                NetworkBean.EditFeedMedia[] editFeedMedias = new NetworkBean.EditFeedMedia[feedVo.getMediaList().size()];
                for (int i = 0; i < feedVo.getMediaList().size(); i++) {
                    FeedMediaVo feedMediaVo = feedVo.getMediaList().get(i);
                    editFeedMedias[i] = new NetworkBean.EditFeedMedia(feedMediaVo.getMediaId(), feedMediaVo.getImagePath(),
                            feedMediaVo.getSize(), feedMediaVo.getMediaTypeId(), feedMediaVo.getCreateAt(), feedMediaVo.getLat(),
                            feedMediaVo.getLng(), feedMediaVo.getAddress(), feedMediaVo.getSortId());
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");

                WebWrapper.putToEditFeed(String.format("/feed/%1$d", feedVo.getFeedId()),
                        new NetworkBean.PostToEditFeedReq(feedVo.getContent(), feedVo.getCreateAt(),
                                feedVo.getAddress(), editFeedMedias), param, new WebWrapper.PostToGetDataCb() {
                            @Override
                            public void onPostToGetDataMsg(boolean success, String resultMsg, String result) {
                                if (success) {
                                    mKlassView.updateFeedSuccess();
                                } else {
                                    mKlassView.updateFeedFailed(resultMsg);
                                }
                            }
                        });
            }
        } else {
            // An edit with no media sends a null media array with the content, time and address.
            HashMap<String, String> param = new HashMap<>();
            param.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");

            WebWrapper.putToEditFeed(String.format("/feed/%1$d", feedVo.getFeedId()),
                    new NetworkBean.PostToEditFeedReq(feedVo.getContent(), feedVo.getCreateAt(),
                            feedVo.getAddress(), null), param, new WebWrapper.PostToGetDataCb() {
                        @Override
                        public void onPostToGetDataMsg(boolean success, String resultMsg, String result) {
                            if (success) {
                                mKlassView.updateFeedSuccess();
                            } else {
                                mKlassView.updateFeedFailed(resultMsg);
                            }
                        }
                    });
        }
    }

    /**
     * isEditVideo is unboxed, so it must not be null. Only a false value builds and sends the
     * edit, keeping the video's existing remote path and a null size as 0.
     */
    public void editVideoFeed(Boolean isEditVideo, final FeedVo feedVo) {
        mKlassView.showLoading();
        if (!isEditVideo) {
            NetworkBean.EditFeedMedia[] editFeedMedias = new NetworkBean.EditFeedMedia[feedVo.getMediaList().size()];
            for (int i = 0; i < feedVo.getMediaList().size(); i++) {
                FeedMediaVo feedMediaVo = feedVo.getMediaList().get(i);
                editFeedMedias[i] = new NetworkBean.EditFeedMedia(feedMediaVo.getMediaId(), feedMediaVo.getImagePath(),
                        feedMediaVo.getSize() == null ? 0 : feedMediaVo.getSize(), feedMediaVo.getMediaTypeId(), feedMediaVo.getCreateAt(), feedMediaVo.getLat(),
                        feedMediaVo.getLng(), feedMediaVo.getAddress(), feedMediaVo.getSortId());
            }
            HashMap<String, String> param = new HashMap<>();
            param.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");

            WebWrapper.putToEditFeed(String.format("/feed/%1$d", feedVo.getFeedId()),
                    new NetworkBean.PostToEditFeedReq(feedVo.getContent(), feedVo.getCreateAt(),
                            feedVo.getAddress(), editFeedMedias), param, new WebWrapper.PostToGetDataCb() {
                        @Override
                        public void onPostToGetDataMsg(boolean success, String resultMsg, String result) {
                            if (success) {
                                mKlassView.updateFeedSuccess();
                            } else {
                                mKlassView.updateFeedFailed(resultMsg);
                            }
                        }
                    });
        }
    }

    /**
     * 更新未读消息数量
     */
    public void updateUnreadCount(final long circleId) {
        // The user id is read on the calling thread. The database clear runs on a new thread, and
        // any exception there is printed and dropped.
        final long userId = ColobuPreferences.getInstance().getLongKey("user_id");
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Clears the stored messages of this circle for this user, with null as the
                    // third argument. The caller is not told the result.
                    mDaoManager.clearCircleMessage(userId, circleId, null);
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public void getClassInfo(long classId) {
        // No loading indicator is shown. The class id fills the path, and the result goes straight
        // to the view.
        WebWrapper.getCircleInfo(String.format("/class/%1$d", classId), new WebWrapper.GetCircleInfoCb() {
            @Override
            public void onCircleInfoMsg(boolean success, String resultMsg, NetworkBean.CircleDetailResult result) {
                if (success) {
                    mKlassView.getCircleInfoSuccess(result);
                } else {
                    mKlassView.getCircleInfoFailed(resultMsg);
                }
            }
        });
    }

    public void getTweet(long classId) {

        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");

        // Fetches the class banner tweet for the member. Nothing is stored locally here.
        WebWrapper.getTweet(String.format("/class/%1$d/banner/tweet", classId), params, new WebWrapper.GetTweetCb() {
            @Override
            public void onTweetMsg(boolean success, String resultMsg, NetworkBean.TweetResult result) {
                if (success) {
                    mKlassView.getTweetSuccess(result);
                } else {
                    mKlassView.getTweetFailed(resultMsg);
                }
            }
        });
    }

    /**
     * Records that this user closed this tweet in this class. An insert failure is printed and
     * ignored.
     */
    public void addTweetClose(Long classId, Long tweetId) {
        Long userId = ColobuPreferences.getInstance().getLongKey("user_id");
        try {
            mDaoManager.addTweet(new TweetReadBean(userId, classId, tweetId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the query throws, so a database error counts as the tweet not closed.
     */
    public boolean isTweetClose(Long classId, Long tweetId) {
        boolean tweetClose = false;
        Long userId = ColobuPreferences.getInstance().getLongKey("user_id");
        try {
            tweetClose = mDaoManager.isTweetClose(userId, classId, tweetId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tweetClose;
    }

    /**
     * The insert runs on a new thread. Any exception is printed and the caller learns nothing.
     */
    public void addVideoPath(final UploadVideoPathBean uploadVideoPathBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mDaoManager.addVideoPath(uploadVideoPathBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the caller's thread, which is mHandler's thread when called from uploadVideoThumb.
     */
    private void updateVideoStatus(String path) {
        try {
            mDaoManager.updateVideoPathStatus(path);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a database error an empty list is returned instead of null. Otherwise the DAO's list is
     * returned as is.
     */
    public List<String> queryUploadVideoPath() {
        List<String> list = null;
        try {
            list = mDaoManager.queryUploadedVideo();
        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Saved on a new thread, so the call returns before the feed is stored. No exception handling
     * is done here.
     */
    public void saveFeedToDatabase(final FeedVo feedVo, final Long circleId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDaoManager.saveVideoFeed(feedVo, circleId);
            }
        }).start();
    }

    /**
     * Central progress sink for video uploads. It saves selected values, handles the -1 failure
     * marker, and broadcasts every change.
     */
    public void updateProgress(Long feedId, Integer progress) {
        if (currentProgress != progress) {
            // -1 is the failure marker. It deletes the local video feed record and clears the
            // upload flag, and is still broadcast below.
            if (progress == -1) {
                deleteVideoFeed(feedId);
                ConstantCode.isUploadVideoFeed = false;
            } else if (progress % 2 == 0) {

                // Only even values are written to the database. Milestones 0, 50, 96, 98 and 100
                // are always stored, while an estimate such as 27 is broadcast but not saved.
                updateUploadProgress(ColobuPreferences.getInstance().getLongKey("user_id"), feedId, progress);
            }
            // Updated for every value that passes the check, including -1, so a repeated -1 is
            // skipped.
            currentProgress = progress;
            // Every change is broadcast with the feed id and the progress value under "feed_id"
            // and "progress".
            Intent broadCast = new Intent("broadcast_action_refresh_progress");
            Bundle bundle = new Bundle();
            bundle.putLong("feed_id", feedId);
            bundle.putInt("progress", progress);
            broadCast.putExtras(bundle);
            mContext.sendBroadcast(broadCast);
        }
    }

    /**
     * Stores the progress on the feed row for this user and feed. A failure is printed only.
     */
    public void updateUploadProgress(Long userId, Long feedId, Integer progress) {
        try {
            mDaoManager.updateFeedUploadProgress(userId, feedId, progress);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * The media row is found by its creation time, so the time must match the value stored when
     * the feed was saved.
     */
    public void updateMediaPath(Long createTime, String path) {
        try {
            mDaoManager.updateFeedLocalPath(createTime, path);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the local and remote thumbnail paths on the media row found by creation time.
     */
    public void updateMediaFirstFrame(Long createTime, String localPath, String remotePath) {
        try {
            mDaoManager.updateMediaFirstFrame(createTime, localPath, remotePath);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the uploaded video's remote path and size on the media row found by creation time.
     */
    public void updateMediaVideoPath(Long createTime, String path, Long size) {
        try {
            mDaoManager.updateMediaPath(createTime, path, size);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for progress -1 to remove the local video feed. Errors are printed only.
     */
    public void deleteVideoFeed(Long feedId) {
        try {
            mDaoManager.deleteVideoFeed(feedId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
