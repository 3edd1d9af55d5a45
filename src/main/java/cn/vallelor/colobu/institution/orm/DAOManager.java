/*
 * A lazily created singleton over DAOHelper that serves every table the app keeps here: per-user
 * circle message markers, pending photo uploads, closed tweets, uploaded video paths, and local
 * video feeds with their media. Each method fetches its DAO through check and builds an ORMLite
 * query, update or delete. Unread state is kept as rows that exist, so reading a circle deletes
 * rows and counts come from grouping rows. Only saveVideoFeed runs in a transaction; the other
 * methods throw SQLException to the caller.
 */
package cn.vallelor.colobu.institution.orm;

import android.content.Context;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.bean.FeedBean;
import cn.vallelor.colobu.institution.bean.FeedMediaBean;
import cn.vallelor.colobu.institution.bean.MessageBean;
import cn.vallelor.colobu.institution.bean.TweetReadBean;
import cn.vallelor.colobu.institution.bean.UploadPhotoBean;
import cn.vallelor.colobu.institution.bean.UploadVideoPathBean;
import cn.vallelor.colobu.institution.vo.FeedMediaVo;
import cn.vallelor.colobu.institution.vo.FeedVo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * All database work of the app, over DAOHelper. A DAO that cannot be made is reported as an
 * SQLException.
 */
public class DAOManager {
    private static DAOManager sInstance;
    private final DAOHelper mHelper;

    private DAOManager(Context context) {
        // The application context is kept so the long-lived helper never keeps an Activity alive.
        mHelper = new DAOHelper(context.getApplicationContext());
    }

    public static synchronized DAOManager getInstance(Context context) {
        // Synchronized so that two first callers cannot build two helpers; the context passed on
        // later calls is ignored.
        if (sInstance == null) {
            sInstance = new DAOManager(context);
        }
        return sInstance;
    }

    /**
     * Every DAO getter result passes through here, so a null DAO surfaces as an SQLException
     * rather than a NullPointerException at the call site.
     */
    private static <T> Dao<T, Integer> check(Dao<T, Integer> dao) throws SQLException {
        if (dao == null) {
            throw new SQLException("dao not available");
        }
        return dao;
    }

    /**
     * 清除用户的圈子消息
     */
    public void clearUserMessage(long userId) throws SQLException {
        // Deletes every message row of the user, across all circles and types.
        DeleteBuilder<MessageBean, Integer> builder = check(mHelper.getMessageDao()).deleteBuilder();
        builder.where().eq("userId", userId);
        builder.delete();
    }

    /**
     * One entry per circle that has unread messages, with their count.
     */
    public List<MessageBean> getCircleUnreadCount(long userId) throws SQLException {
        // The LinkedHashMap keeps circles in the order their first row comes back from the query.
        Map<Long, MessageBean> circles = new LinkedHashMap<>();
        for (MessageBean message : check(mHelper.getMessageDao()).queryBuilder().where().eq("userId", userId).query()) {
            // The first row seen for a circle becomes that circle's returned entry. Every row of
            // the circle, the first included, adds one to its unreadCount, so rows for circles 5,
            // 7, 5 raise circle 5's count by 2 and circle 7's by 1. No rows give an empty list.
            MessageBean circle = circles.get(message.getCircleId());
            if (circle == null) {
                circle = message;
                circles.put(message.getCircleId(), circle);
            }
            circle.setUnreadCount(circle.getUnreadCount() + 1);
        }
        return new ArrayList<>(circles.values());
    }

    public void insertCircleMessage(Long userId, long circleId, String msgType, long time) throws SQLException {
        // Each call adds one row, which getCircleUnreadCount later counts as one unread message.
        check(mHelper.getMessageDao()).create(new MessageBean(userId, circleId, msgType, time));
    }

    /**
     * Marks the circle's messages as read by deleting them; a null msgType means every type.
     */
    public void clearCircleMessage(long userId, long circleId, String msgType) throws SQLException {
        DeleteBuilder<MessageBean, Integer> builder = check(mHelper.getMessageDao()).deleteBuilder();
        // The Where object belongs to the builder, so the optional type condition added to it
        // below still applies to the delete.
        Where<MessageBean, Integer> where = builder.where().eq("userId", userId).and().eq("circleId", circleId);
        // SelectArg binds the type as a query parameter instead of splicing it into the SQL.
        if (msgType != null) {
            where.and().eq("msgType", new SelectArg(msgType));
        }
        builder.delete();
    }

    public void addUploadPhoto(UploadPhotoBean uploadPhotoBean) throws SQLException {
        // A userId of 0 means unset; it is filled from the stored "user_id" before the row is
        // created.
        if (uploadPhotoBean.getUserId() == 0) {
            uploadPhotoBean.setUserId(ColobuPreferences.getInstance().getLongKey("user_id"));
        }
        check(mHelper.getUploadPhotoDao()).create(uploadPhotoBean);
    }

    /**
     * 未完成的原图上传
     */
    public List<UploadPhotoBean> queryForUploadPhoto(long userId) throws SQLException {
        return check(mHelper.getUploadPhotoDao()).queryBuilder().where()
                .eq("userId", userId).and().eq("completed", false).query();
    }

    public void updateUploadPhoto(UploadPhotoBean uploadPhotoBean) throws SQLException {
        // Writes every column of the bean, matched by its id, so the bean must be one read back
        // from the table, such as from queryForUploadPhoto.
        check(mHelper.getUploadPhotoDao()).update(uploadPhotoBean);
    }

    public void addTweet(TweetReadBean tweetReadBean) throws SQLException {
        check(mHelper.getTweetReadDao()).create(tweetReadBean);
    }

    public boolean isTweetClose(Long userId, Long classId, Long tweetId) throws SQLException {
        // True when at least one matching row exists, so adding the same tweet twice still reads
        // as closed.
        return check(mHelper.getTweetReadDao()).queryBuilder().where().eq("userId", userId)
                .and().eq("classId", classId).and().eq("tweetId", tweetId).countOf() > 0;
    }

    public void addVideoPath(UploadVideoPathBean uploadVideoPathBean) throws SQLException {
        check(mHelper.getUploadVideoPathDao()).create(uploadVideoPathBean);
    }

    public void updateVideoPathStatus(String path) throws SQLException {
        UpdateBuilder<UploadVideoPathBean, Integer> builder = check(mHelper.getUploadVideoPathDao()).updateBuilder();
        // Every row with that local path is flagged, so duplicate rows added by addVideoPath all
        // count as uploaded.
        builder.updateColumnValue("uploaded", true).where().eq("videoLocalPath", new SelectArg(path));
        builder.update();
    }

    /**
     * 已上传的视频源文件路径
     */
    public List<String> queryUploadedVideo() throws SQLException {
        List<String> paths = new ArrayList<>();
        // Only the path column is selected, with distinct, so each path appears once and the
        // beans' other fields are not filled. If nothing is uploaded, the list is empty.
        for (UploadVideoPathBean bean : check(mHelper.getUploadVideoPathDao()).queryBuilder().distinct()
                .selectColumns("videoLocalPath").where().eq("uploaded", true).query()) {
            paths.add(bean.getVideoLocalPath());
        }
        return paths;
    }

    /**
     * Stores a new video feed and its media for the logged-in user. Errors are only printed.
     */
    public void saveVideoFeed(final FeedVo feed, final Long circleId) {
        try {
            final Dao<FeedBean, Integer> feedDao = check(mHelper.getFeedDao());
            // The feed and its media are created in one transaction, so a failure on any media row
            // rolls back the feed too.
            TransactionManager.callInTransaction(feedDao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The owner comes from the stored "user_id", not from the feed object.
                    FeedBean feedBean = new FeedBean(feed, ColobuPreferences.getInstance().getLongKey("user_id"), circleId);
                    // The feed row is created before its media rows, which reference feedBean.
                    feedDao.create(feedBean);
                    if (feed.getMediaList() != null) {
                        Dao<FeedMediaBean, Integer> mediaDao = check(mHelper.getFeedMediaDao());
                        for (FeedMediaVo mediaVo : feed.getMediaList()) {
                            mediaDao.create(new FeedMediaBean(feedBean, mediaVo));
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local video feeds of the circle that are not yet published.
     */
    public List<FeedBean> queryToUploadFeed(long userId, long circleId) throws SQLException {
        // Status 0 is the value that updateFeedStatus later changes to 1.
        return check(mHelper.getFeedDao()).queryBuilder().where().eq("userId", userId)
                .and().eq("circleId", circleId).and().eq("status", 0).query();
    }

    public void updateFeedStatus(long userId, Long classId, Long feedId) throws SQLException {
        UpdateBuilder<FeedBean, Integer> builder = check(mHelper.getFeedDao()).updateBuilder();
        Where<FeedBean, Integer> where = builder.updateColumnValue("status", 1).where()
                .eq("userId", userId).and().eq("feedId", feedId);
        // A null classId drops the circle condition, so the feed id is matched in every circle of
        // the user.
        if (classId != null) {
            where.and().eq("circleId", classId);
        }
        builder.update();
    }

    public void updateFeedUploadProgress(Long userId, Long feedId, Integer progress) throws SQLException {
        QueryBuilder<FeedBean, Integer> feeds = check(mHelper.getFeedDao()).queryBuilder();
        // The subquery picks the ids of the user's feed rows with that feedId. Every media row
        // linked by feed_id to any of them gets the same progress.
        feeds.selectColumns("id").where().eq("userId", userId).and().eq("feedId", feedId);
        UpdateBuilder<FeedMediaBean, Integer> builder = check(mHelper.getFeedMediaDao()).updateBuilder();
        builder.updateColumnValue("progress", progress).where().in("feed_id", feeds);
        builder.update();
    }

    /**
     * Media rows are addressed by their createAt value, so every row sharing that value is
     * changed. Callers add column values after the where clause, which the builder accepts until
     * update runs.
     */
    private UpdateBuilder<FeedMediaBean, Integer> mediaUpdate(Long mediaCreateAt) throws SQLException {
        UpdateBuilder<FeedMediaBean, Integer> builder = check(mHelper.getFeedMediaDao()).updateBuilder();
        builder.where().eq("createAt", mediaCreateAt);
        return builder;
    }

    public void updateFeedLocalPath(Long mediaCreateAt, String path) throws SQLException {
        UpdateBuilder<FeedMediaBean, Integer> builder = mediaUpdate(mediaCreateAt);
        // SelectArg binds the path as a query parameter.
        builder.updateColumnValue("localPath", new SelectArg(path));
        builder.update();
    }

    public void updateMediaFirstFrame(Long mediaCreateAt, String localThumb, String remoteThumb) throws SQLException {
        UpdateBuilder<FeedMediaBean, Integer> builder = mediaUpdate(mediaCreateAt);
        builder.updateColumnValue("localVideoThumbPath", new SelectArg(localThumb));
        builder.updateColumnValue("videoThumbRemotPath", new SelectArg(remoteThumb));
        builder.update();
    }

    public void updateMediaPath(Long mediaCreateAt, String remotePath, Long size) throws SQLException {
        UpdateBuilder<FeedMediaBean, Integer> builder = mediaUpdate(mediaCreateAt);
        builder.updateColumnValue("imagePath", new SelectArg(remotePath));
        // The size is set as a plain value, while the remote path above goes through SelectArg.
        builder.updateColumnValue("size", size);
        builder.update();
    }

    /**
     * Removes a local video feed and its media.
     */
    public void deleteVideoFeed(Long feedId) throws SQLException {
        QueryBuilder<FeedBean, Integer> feeds = check(mHelper.getFeedDao()).queryBuilder();
        feeds.selectColumns("id").where().eq("feedId", feedId);
        // Media rows are deleted first because they are found through the feed rows' ids. Deleting
        // the feeds first would leave the subquery empty and the media rows behind.
        DeleteBuilder<FeedMediaBean, Integer> mediaBuilder = check(mHelper.getFeedMediaDao()).deleteBuilder();
        mediaBuilder.where().in("feed_id", feeds);
        mediaBuilder.delete();
        DeleteBuilder<FeedBean, Integer> builder = check(mHelper.getFeedDao()).deleteBuilder();
        // Unlike the feed updates above, this matches feedId alone, across all users and circles.
        builder.where().eq("feedId", feedId);
        builder.delete();
    }
}
