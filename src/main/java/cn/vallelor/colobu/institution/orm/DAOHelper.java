/*
 * Opens the app's local SQLite database through OrmLite, creates or upgrades its seven tables, and
 * hands out one lazily built Dao per bean type. onCreate creates every table that is missing.
 * onUpgrade adds the tables each schema version introduced and then calls onCreate, so any table
 * still absent is created too. Each Dao field is cached after its first successful getDao call and
 * cleared by close, so a getter used after close fetches a new Dao. deleteDatabase removes the
 * database file by name through the Context.
 */
package cn.vallelor.colobu.institution.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.vallelor.colobu.institution.bean.FeedBean;
import cn.vallelor.colobu.institution.bean.FeedMediaBean;
import cn.vallelor.colobu.institution.bean.MessageBean;
import cn.vallelor.colobu.institution.bean.TweetReadBean;
import cn.vallelor.colobu.institution.bean.UploadPhotoBean;
import cn.vallelor.colobu.institution.bean.UploadVideoBean;
import cn.vallelor.colobu.institution.bean.UploadVideoPathBean;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ormlite initialize , manager dbconnect, manager dao object life term, upgrade sql.
 */
public class DAOHelper extends OrmLiteSqliteOpenHelper {
    /**
     * File name passed to the SQLite helper and also used by deleteDatabase, so both refer to the
     * same database.
     */
    private static final String DATABASE_NAME = "colobu_teacher_db";
    /**
     * Raising this makes the helper call onUpgrade with the stored and new versions, and each step
     * in onUpgrade is keyed to a version below this value.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * Cached Daos: each stays null until its getter first succeeds and is reset to null by close.
     */
    private Dao<MessageBean, Integer> messageDao;
    private Dao<UploadPhotoBean, Integer> uploadPhotoDao;
    private Dao<UploadVideoBean, Integer> uploadVideoDao;
    private Dao<TweetReadBean, Integer> tweetReadDao;
    private Dao<UploadVideoPathBean, Integer> uploadVideoPathDao;
    private Dao<FeedBean, Integer> feedDao;
    private Dao<FeedMediaBean, Integer> feedMediaDao;

    /**
     * The null cursor factory selects the default cursors.
     */
    public DAOHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * create tables
     *
     * @param sqLiteDatabase
     * @param connectionSource
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase,
                         ConnectionSource connectionSource) {
        // createTableIfNotExists leaves existing tables untouched, which lets onUpgrade call this
        // method again after adding tables. A SQLException is rethrown unchecked, so database
        // creation fails instead of going on with tables missing.
        try {
            System.out.println("-------- daohelper oncreate---------");
            Log.i(DAOHelper.class.getName(), "onCreate");
            TableUtils.createTableIfNotExists(connectionSource, MessageBean.class);
            TableUtils.createTableIfNotExists(connectionSource, UploadPhotoBean.class);
            TableUtils.createTableIfNotExists(connectionSource, TweetReadBean.class);
            TableUtils.createTableIfNotExists(connectionSource, UploadVideoBean.class);
            TableUtils.createTableIfNotExists(connectionSource, UploadVideoPathBean.class);
            TableUtils.createTableIfNotExists(connectionSource,FeedBean.class);
            TableUtils.createTableIfNotExists(connectionSource,FeedMediaBean.class);
        } catch (SQLException e) {
            Log.e(DAOHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // On a downgrade or an equal version this block is skipped, but onCreate below still
            // runs.
            if (newVersion > oldVersion) {
                Log.i(DAOHelper.class.getName(), "onUpgrade");

                // The steps add up. A version 1 database runs all three blocks, while going from 2
                // to 4 skips this one and creates TweetReadBean plus the four version 4 tables.
                if (oldVersion < 2) { //升级到2
                    TableUtils.createTableIfNotExists(connectionSource, UploadPhotoBean.class);
                }
                if (oldVersion < 3) { //升级到3
                    TableUtils.createTableIfNotExists(connectionSource, TweetReadBean.class);
                }
                if (oldVersion < 4) { //升级到4
                    TableUtils.createTableIfNotExists(connectionSource, UploadVideoBean.class);
                    TableUtils.createTableIfNotExists(connectionSource, UploadVideoPathBean.class);
                    TableUtils.createTableIfNotExists(connectionSource,FeedBean.class);
                    TableUtils.createTableIfNotExists(connectionSource,FeedMediaBean.class);
                }

            }
            // Runs after the version steps so that any table still missing is created as well,
            // including MessageBean, which no step creates.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(DAOHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * close Database
     */
    @Override
    public void close() {
        // The parent closes the connection first, and clearing the cached Daos afterwards makes
        // each getter call getDao again on its next use.
        super.close();
        messageDao = null;
        uploadPhotoDao = null;
        uploadVideoDao = null;
        tweetReadDao = null;
        uploadVideoPathDao = null;
        feedDao = null;
        feedMediaDao = null;
    }

    /**
     *
     * @param context
     * @return
     * delete database
     */
    public boolean deleteDatabase(Context context) {
        // Context.deleteDatabase returns true only if the file was actually removed.
        System.out.println("------delete database------");
        boolean deleted = context.deleteDatabase(DATABASE_NAME);
        System.out.println("---------- 00 " + deleted + " 00 -----------");
        return deleted;
    }

    /**
     * message dao
     *
     * @return
     */
    public Dao<MessageBean, Integer> getMessageDao() {
        // Lazy lookup: a SQLException is printed and swallowed, leaving the field null. The method
        // then returns null and tries again on the next call, and the other getters work the same
        // way.
        if (messageDao == null) {
            try {
                messageDao = getDao(MessageBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return messageDao;
    }

    /**
     * upload Photo
     *
     * @return
     */
    public Dao<UploadPhotoBean, Integer> getUploadPhotoDao() {
        if (uploadPhotoDao == null) {
            try {
                uploadPhotoDao = getDao(UploadPhotoBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return uploadPhotoDao;
    }

    /**
     * tweet read dao
     *
     * @return
     */
    public Dao<TweetReadBean, Integer> getTweetReadDao() {
        if (tweetReadDao == null) {
            try {
                tweetReadDao = getDao(TweetReadBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return tweetReadDao;
    }

    /**
     * upload video info
     *
     * @return
     */
    public Dao<UploadVideoBean, Integer> getUploadVideoDao() {
        if (uploadVideoDao == null) {
            try {
                uploadVideoDao = getDao(UploadVideoBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return uploadVideoDao;
    }

    /**
     * save upload.
     *
     * @return
     */
    public Dao<UploadVideoPathBean, Integer> getUploadVideoPathDao() {
        if (uploadVideoPathDao == null) {
            try {
                uploadVideoPathDao = getDao(UploadVideoPathBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return uploadVideoPathDao;
    }

    /**
     * feed dao
     *
     * @return
     */
    public Dao<FeedBean, Integer> getFeedDao(){
        if (feedDao == null) {
            try {
                feedDao = getDao(FeedBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return feedDao;
    }

    /**
     * feed media dao.
     * @return
     */
    public Dao<FeedMediaBean, Integer> getFeedMediaDao(){
        // Like the other getters, this returns null when the Dao cannot be created, so callers
        // must handle a null result.
        if (feedMediaDao == null) {
            try {
                feedMediaDao = getDao(FeedMediaBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return feedMediaDao;
    }
}
