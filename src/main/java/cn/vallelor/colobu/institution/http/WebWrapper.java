/*
 * Wraps the app's server calls. Most methods follow one pattern: they serialise the request and,
 * where a token is sent, read user_token from ColobuPreferences on the caller's thread, then queue
 * a task on a shared fixed pool of ten worker threads. That task calls OkHttpClientManager with
 * HOST plus the given url, parses the JSON reply with Gson into a NetworkBean response type, and
 * hands success, msg and data to one of the abstract callbacks declared here. Pooled callbacks
 * therefore run on a worker thread, and failures become a false callback rather than an exception.
 * Reverse geocoding stores its address in preferences, while the two upload methods skip the pool
 * and use an asynchronous OSS put.
 */
package cn.vallelor.colobu.institution.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import cn.vallelor.colobu.institution.app.ColobuApplication;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.bean.BaiduLocation;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.util.CompressImageUtil;
import cn.vallelor.colobu.institution.util.CoordsConvertHelper;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.Utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 代理封装各种网络请求，并返回结果
 */

public class WebWrapper {

    /**
     * A compile-time constant: Java copies its value into every class that reads it, so a change
     * only takes effect in classes rebuilt against this one.
     */
    public static final boolean IS_RELEASE = false;

    /**
     * getLocation calls this with the assembled address text on success. It calls
     * onGetLocationError, with no detail, for any failure in conversion, request, parsing or
     * string assembly. Both calls come from a pool thread.
     */
    public static abstract class PostToGetLocationCb {
        public abstract void onPostToGetLocationMsg(String address);
        public abstract void onGetLocationError();
    }

    /**
     * Shared by nine requests: SMS code, code check, up-vote, comment delete, feed delete, feed
     * edit, class background, added-student delete and attendance remark. data is the raw string
     * field of the reply, and it is null whenever the exception path is taken.
     */
    public static abstract class PostToGetDataCb {
        public abstract void onPostToGetDataMsg(boolean success, String msg, String data);
    }

    /**
     * Filled by postToLogin from PostToLoginRsp. On any exception success is false, msg is the
     * service-error text and data is null.
     */
    public static abstract class PostToLoginCb {
        public abstract void onPostToLoginMsg(boolean success, String msg, NetworkBean.LoginResultRsp data);
    }

    /**
     * postToChangePwd also reports through this type, so the data field of PostToChangePwdRsp has
     * to be a RegisterResult for that call to compile.
     */
    public static abstract class PostToRegisterCb {
        public abstract void onPostToGetRegisterMsg(boolean success, String msg, NetworkBean.RegisterResult data);
    }

    /**
     * Filled by getNoticeList from GetNoticeListRsp, whose data is passed on as one NoticeListRsp
     * object.
     */
    public static abstract class GetNoticeListCb {
        public abstract void onGetNoticeListMsg(boolean success, String msg, NetworkBean.NoticeListRsp data);
    }

    /**
     * Filled by getFirstNotice; data is a single FirstNoticeResult, or null on the exception path.
     */
    public static abstract class GetFirstNoticeCb {
        public abstract void onGetFirstNoticeMsg(boolean success, String msg, NetworkBean.FirstNoticeResult data);
    }

    /**
     * postToPublishNotice parses its reply as PostToRegisterRsp, which is why the data type here
     * is RegisterResult.
     */
    public static abstract class PostToPublishNoticeCb {
        public abstract void onPostToPublishNoticeMsg(boolean success, String msg, NetworkBean.RegisterResult data);
    }

    /**
     * Filled by getCommentList; the reply's data arrives as one Review object, not as an array.
     */
    public static abstract class GetCommentCb {
        public abstract void onGetCommentMsg(boolean success, String msg, NetworkBean.Review data);
    }

    /**
     * Filled by postToAddComment; data is the plain string field of PostToAddCommentRsp.
     */
    public static abstract class PostToAddCommentCb {
        public abstract void onPostToAddCommentMsg(boolean success, String msg, String data);
    }

    /**
     * Filled by getFeedList from GetFeedListRsp; data is one FeedListResult.
     */
    public static abstract class GetFeedListCb {
        public abstract void onGetFeedListMsg(boolean success, String msg, NetworkBean.FeedListResult data);
    }

    /**
     * Filled by postToAddFeed; data is the string field of PostToPublishFeedRsp.
     */
    public static abstract class PostToPublishFeedCb {
        public abstract void onPostToPublishFeedMsg(boolean success, String msg, String data);
    }

    /**
     * feedId is echoed back unchanged on success; on failure it becomes 0 and remoteKey an empty
     * string. size is the byte length of the file actually uploaded, after any compression, and is
     * reported in both cases. onUploadProgress receives a truncated integer percentage from the
     * OSS progress callback.
     */
    public static abstract class UploadPhotoCb {
        public abstract void onUploadPhotoMsg(boolean success, long feedId, String remoteKey, long size);

        public abstract void onUploadProgress(int progress);
    }

    /**
     * Reports only whether the put worked and, on success, the remoteKey it was stored under;
     * failure passes an empty key.
     */
    public static abstract class UploadImageCb {
        public abstract void onUploadImageMsg(boolean success, String remoteKey);
    }

    /**
     * Filled by postToCommentFeed with the parsed FeedCommentData, or null on the exception path.
     */
    public static abstract class PostToCommentFeedCb {
        public abstract void onPostToCommentFeedMsg(boolean success, String msg, NetworkBean.FeedCommentData data);
    }

    /**
     * Filled by getCircleMember; data is one CircleMemberResult.
     */
    public static abstract class GetCircleMemberCb {
        public abstract void onCircleMemberMsg(boolean success, String msg, NetworkBean.CircleMemberResult data);
    }

    /**
     * Carries no data argument: putToUpdateAvatar forwards only success and msg, whatever else the
     * reply holds.
     */
    public static abstract class PostToUpdateAvatarCb {
        public abstract void onPostToUpdateAvatarMsg(boolean success, String msg);
    }

    /**
     * data is an array of CircleListResult rather than a single result object, matching
     * PostToGetCircleListRsp.
     */
    public static abstract class GetCircleListCb {
        public abstract void onCircleListMsg(boolean success, String msg, NetworkBean.CircleListResult[] data);
    }

    /**
     * Filled by getCircleInfo with one CircleDetailResult parsed from GetCircleInfoRsp.
     */
    public static abstract class GetCircleInfoCb {
        public abstract void onCircleInfoMsg(boolean success, String msg, NetworkBean.CircleDetailResult data);
    }

    /**
     * info is the raw response text, not parsed JSON; on failure it is the literal
     * image_info_failed, whether that came from the server or from an exception.
     */
    public static abstract class GetImageInfoCb {
        public abstract void onGetImageInfoMsg(boolean success, String info);
    }

    /**
     * Filled by getClassAttendanceCount from GetAttendanceCountRsp.
     */
    public static abstract class GetClassAttendanceCountCb {
        public abstract void onGetClassAttendanceCountMsg(boolean success, String msg, NetworkBean.AttendanceCountResult data);
    }

    /**
     * Filled by getCourse from GetCourseRsp.
     */
    public static abstract class GetCourseCb {
        public abstract void onGetCourseMsg(boolean success, String msg, NetworkBean.GetCourseResult data);
    }


    /**
     * Filled by getStudentAttendance from GetDayAttendanceRsp.
     */
    public static abstract class GetStudentAttendanceCb {
        public abstract void onGetStudentAttendanceMsg(boolean success, String msg, NetworkBean.GetDayAttendanceResult data);
    }

    /**
     * The only callback here with a separate code argument, taken from the reply's code field. The
     * exception path passes an empty string as code.
     */
    public static abstract class PostToAttendanceStudentCb {
        public abstract void onPostToAttendanceStudentMsg(boolean success, String code, String msg, String data);
    }

    /**
     * Filled by getAttendanceRecord from GetAttendanceRecordRsp.
     */
    public static abstract class GetAttendanceRecordCb {
        public abstract void onGetAttendanceRecordMsg(boolean success, String msg, NetworkBean.GetAttendanceResult data);
    }

    /**
     * Filled by getClassStudent from GetClassStudentRsp.
     */
    public static abstract class GetClassStudentCb {
        public abstract void onClassStudentMsg(boolean success, String msg, NetworkBean.ClassStudentResult data);
    }

    /**
     * Filled by getTweet from GetTweetRsp.
     */
    public static abstract class GetTweetCb {
        public abstract void onTweetMsg(boolean success, String msg, NetworkBean.TweetResult data);
    }

    /**
     * Filled by getCommentCount from GetCommentCountRsp.
     */
    public static abstract class GetCommentCountCb {
        public abstract void onCommentCountMsg(boolean success, String msg, NetworkBean.CommentCountResult data);
    }

    /**
     * Filled by getCourseTable from GetCourseTableRsp.
     */
    public static abstract class GetCourseTableCb {
        public abstract void onCourseTableMsg(boolean success, String msg, NetworkBean.GetCourseTableResult data);
    }

    /**
     * Filled by getShortTimeStudent from GetShortTimeStudentRsp.
     */
    public static abstract class GetShortTimeStudentCb {
        public abstract void onShortTimeStudentMsg(boolean success, String msg, NetworkBean.ShortTimeStudentResult data);
    }


    /**
     * Filled by getAttendanceRemark from GetAttendanceRemarkRsp.
     */
    public static abstract class GetAttendanceRemarkCb {
        public abstract void onAttendanceRemarkMsg(boolean success, String msg, NetworkBean.GetRemarkResult data);
    }


    /**
     * Caps concurrent pooled requests at ten. Further tasks wait in the fixed pool's unbounded
     * queue and start in submission order, though they may finish in any order.
     */
    private static final int MAX_THREADS = 10;

    /**
     * Read once when the class is initialised, so the colobu.host system property must be set
     * before this class is first touched. Each url argument is appended directly, with no
     * separator added, so any leading slash has to come from url.
     */
    private static final String HOST = System.getProperty("colobu.host", "https://api.example/jxt");

    /**
     * A single static pool serves every pooled request in the process. Its threads are created on
     * demand up to MAX_THREADS and then stay alive between tasks.
     */
    private static ExecutorService mThreadPool = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Priority one below normal, which is 4 on Java's 1 to 10 scale, so request threads
            // yield to normal-priority threads when the platform honours Java priorities.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    });

    /**
     * 通过经纬度获取详细地址信息
     */
    public static void getLocation(final double lat, final double lng, final PostToGetLocationCb cb) {
        // Of all the requests here, only this one checks cb for null. Any exception from the
        // request, the parsing or the string work below ends in onGetLocationError.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply;
                    // The raw lat and lng pass through gps84_To_Gcj02 and then gcj02_To_Bd09. Only
                    // the second result is sent to the geocoder, so callers must supply the input
                    // the first conversion expects.
                    CoordsConvertHelper.Gps gps = CoordsConvertHelper.gps84_To_Gcj02(lat, lng);
                    gps = CoordsConvertHelper.gcj02_To_Bd09(gps.getLat(), gps.getLng());

                    String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_AK";
                    // The geocoder endpoint can be overridden by the colobu.geocoder property. The
                    // coordinates go as lat,lng with JSON output and pois=1, through post with no
                    // query map, no header map and an empty body.
                    reply = OkHttpClientManager.post(System.getProperty("colobu.geocoder", "http://api.map.baidu.com/geocoder/v2/") + "?ak=" +
                            BAIDU_MAP_KEY + "&location=" + String.valueOf(gps.getLat()) + ","
                            + String.valueOf(gps.getLng()) + "&output=json" + "&pois=" + 1, null, null, "");

                    // Any missing level on the path result.addressComponent throws a
                    // NullPointerException, which lands in the catch and reports
                    // onGetLocationError.
                    BaiduLocation baiduLocation = new Gson().fromJson(reply, new TypeToken<BaiduLocation>() {
                    }.getType());
                    String city = baiduLocation.result.addressComponent.city;
                    String district = baiduLocation.result.addressComponent.district;
                    String street = baiduLocation.result.addressComponent.street;
                    String streetNumber = baiduLocation.result.addressComponent.street_number;
                    String address;

                    // With at least one point of interest, the first one's name is used. City,
                    // district and street are removed from it and then put once in front. For
                    // example, city X, district Y, street Z and POI name XZTower become Tower and
                    // then XYZTower.
                    if (baiduLocation.result.pois != null && baiduLocation.result.pois.size() > 0) {
                        address = baiduLocation.result.pois.get(0).name;
                        // replace throws if city, district or street is null, which also ends in
                        // onGetLocationError instead of an address.
                        address = address.replace(city, "");
                        address = address.replace(district, "");
                        address = address.replace(street, "");
                        address = city + district + street + address;
                    } else {
                        // Without POIs, the street number is added instead. If the last character
                        // is a digit, 号 is appended: street number 12 gives an address ending in
                        // 12号.
                        address = city + district + street + streetNumber;
                        // Takes the final character. On an empty address the start index is -1, so
                        // substring throws and the error callback runs.
                        String substring = address.substring(address.length() - 1, address.length());
                        if (Utils.isNumeric(substring)) {
                            address = address + "号";
                        }
                    }

                    LogX.d("获取地址信息返回", address);

                    // Stored under the location key before cb is called, and stored even when cb
                    // is null.
                    ColobuPreferences.getInstance().putStringKey("location", address);
                    if (cb != null)
                        cb.onPostToGetLocationMsg(address);

                } catch (Exception e) {
                    if (cb != null)
                        cb.onGetLocationError();
                    e.printStackTrace();
                }
            }
        });
    }


    //获取验证码
    public static void postToGetSmsCode(final String url, NetworkBean.PostToGetSmsCodeReq postToGetSmsCodeReq, final PostToGetDataCb cb) {

        // Serialised on the caller's thread, so changes to postToGetSmsCodeReq after this call do
        // not alter the body that is sent.
        final String params = new Gson().toJson(postToGetSmsCodeReq);
        final HashMap<String, String> map = new HashMap<>();
        // Instead of a token, this request and postToLogin send the push device id in the map,
        // read at call time from ConstantCode.
        map.put("deviceId", ConstantCode.PUSH_DEVICE_ID);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.post(HOST + url, null, map, params);
                    LogX.d("获取验证码返回", reply);

                    // Malformed text makes Gson throw JsonSyntaxException, which goes to the catch
                    // like a network error.
                    NetworkBean.PostToGetSmsCodeRsp getSmsCodeRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToGetSmsCodeRsp>() {
                    }.getType());

                    // If the call or parsing throws, or the body parses to null, cb gets a
                    // failure with the service-error text, as OkHttpClientManager gives for a
                    // broken reply. Every request below except getLocation behaves the same way.
                    cb.onPostToGetDataMsg(getSmsCodeRsp.success, getSmsCodeRsp.msg, getSmsCodeRsp.data);
                } catch (Exception e) {
                    cb.onPostToGetDataMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //验证验证码是否正确
    public static void postToVerifyCode(final String url, NetworkBean.PostToVerifyCodeReq postToVerifyCodeReq, final PostToGetDataCb cb) {

        // Unlike postToGetSmsCode, no map is sent here: neither a token nor the device id goes
        // with the verification request.
        final String params = new Gson().toJson(postToVerifyCodeReq);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.post(HOST + url, null, null, params);
                    LogX.d("验证手机验证码返回", reply);

                    // The verification reply reuses PostToGetSmsCodeRsp, so it offers the same
                    // success, msg and string data fields.
                    NetworkBean.PostToGetSmsCodeRsp getSmsCodeRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToGetSmsCodeRsp>() {
                    }.getType());

                    cb.onPostToGetDataMsg(getSmsCodeRsp.success, getSmsCodeRsp.msg, getSmsCodeRsp.data);
                } catch (Exception e) {
                    cb.onPostToGetDataMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //注册
    public static void postToRegister(final String url, NetworkBean.PostToRegisterReq postToRegisterReq, final PostToRegisterCb cb) {

        // Registration sends neither query parameters nor a map; the serialised PostToRegisterReq
        // is the whole request.
        final String params = new Gson().toJson(postToRegisterReq);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.post(HOST + url, null, null, params);
                    LogX.d("注册返回", reply);

                    NetworkBean.PostToRegisterRsp registerRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToRegisterRsp>() {
                    }.getType());

                    // data is the RegisterResult from the reply; success and msg come straight
                    // from the server's JSON.
                    cb.onPostToGetRegisterMsg(registerRsp.success, registerRsp.msg, registerRsp.data);
                } catch (Exception e) {
                    cb.onPostToGetRegisterMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //登录
    public static void postToLogin(final String url, NetworkBean.PostToLoginReq postToLoginReq, final PostToLoginCb cb) {

        // Login carries the device id map, like postToGetSmsCode, and no token.
        final String params = new Gson().toJson(postToLoginReq);
        final HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", ConstantCode.PUSH_DEVICE_ID);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.post(HOST + url, null, map, params);
                    LogX.d("登录返回", reply);

                    NetworkBean.PostToLoginRsp postToLoginRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToLoginRsp>() {
                    }.getType());

                    // This method writes nothing to preferences, so saving any returned token
                    // under user_token, which later requests read, is up to the callback.
                    cb.onPostToLoginMsg(postToLoginRsp.success, postToLoginRsp.msg, postToLoginRsp.data);
                } catch (Exception e) {
                    cb.onPostToLoginMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //修改密码
    public static void postToChangePwd(final String url, NetworkBean.PostToChangePwdReq postToChangePwdReq, final PostToRegisterCb cb) {

        // Password change is sent as a PUT, while the other account requests use POST, and it
        // carries no token map.
        final String params = new Gson().toJson(postToChangePwdReq);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.put(HOST + url, null, null, params);
                    LogX.d("修改密码返回", reply);

                    NetworkBean.PostToChangePwdRsp postToChangePwdRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToChangePwdRsp>() {
                    }.getType());

                    // Reported through the registration callback type, with the PostToChangePwdRsp
                    // fields passed straight through.
                    cb.onPostToGetRegisterMsg(postToChangePwdRsp.success, postToChangePwdRsp.msg, postToChangePwdRsp.data);
                } catch (Exception e) {
                    cb.onPostToGetRegisterMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }


    //获取通知
    public static void getNoticeList(final String url, final HashMap<String, String> queryParams, final GetNoticeListCb cb) {

        final HashMap<String, String> map = new HashMap<>();
        // The token is read from preferences now, on the caller's thread, so a token changed after
        // this call but before the task runs is not used.
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // queryParams is captured by reference, not copied, so changes the caller
                    // makes to that map before the task runs are what get sent.
                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);
                    LogX.d("获取通知列表返回", reply);
                    NetworkBean.GetNoticeListRsp getNoticeListRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetNoticeListRsp>() {
                    }.getType());

                    cb.onGetNoticeListMsg(getNoticeListRsp.success, getNoticeListRsp.msg, getNoticeListRsp.data);
                } catch (Exception e) {
                    cb.onGetNoticeListMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取第一条通知
    public static void getFirstNotice(final String url, final HashMap<String, String> queryParams, final GetFirstNoticeCb cb) {

        // Same request shape as getNoticeList, GET with queryParams and the token map, but the
        // reply is parsed as GetFirstNoticeRsp.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);
                    LogX.d("获取第一条通知返回", reply);
                    NetworkBean.GetFirstNoticeRsp getFirstNoticeRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetFirstNoticeRsp>() {
                    }.getType());

                    cb.onGetFirstNoticeMsg(getFirstNoticeRsp.success, getFirstNoticeRsp.msg, getFirstNoticeRsp.data);
                } catch (Exception e) {
                    cb.onGetFirstNoticeMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //发布通知
    public static void postToPublishNotice(final String url, NetworkBean.NoticeReq noticeReq, final HashMap<String, String> queryParams, final PostToPublishNoticeCb cb) {

        // Publishing sends all three parts: queryParams, the token map and the serialised
        // NoticeReq as body.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        final String params = new Gson().toJson(noticeReq);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.post(HOST + url, queryParams, map, params);
                    LogX.d("发布通知返回", reply);

                    // Parsed with PostToRegisterRsp, so the notice endpoint's reply must have that
                    // shape for data to be filled; unknown fields are ignored by Gson.
                    NetworkBean.PostToRegisterRsp publishNoticeRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToRegisterRsp>() {
                    }.getType());

                    cb.onPostToPublishNoticeMsg(publishNoticeRsp.success, publishNoticeRsp.msg, publishNoticeRsp.data);
                } catch (Exception e) {
                    cb.onPostToPublishNoticeMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取评论列表
    public static void getCommentList(final String url, final HashMap<String, String> queryParams, final GetCommentCb cb) {
        // GET with queryParams and the token map; the reply becomes a GetCommentRsp.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);
                    LogX.d("获取评语列表返回", reply);
                    NetworkBean.GetCommentRsp getCommentRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetCommentRsp>() {
                    }.getType());

                    cb.onGetCommentMsg(getCommentRsp.success, getCommentRsp.msg, getCommentRsp.data);
                } catch (Exception e) {
                    cb.onGetCommentMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //添加评语
    public static void postToAddComment(final String url, NetworkBean.PostToAddCommentReq commentReq, final HashMap<String, String> queryParams, final PostToAddCommentCb cb) {

        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        // The comment request is turned into JSON here, before queuing, so the object may be
        // reused by the caller right after this returns.
        final String params = new Gson().toJson(commentReq);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.post(HOST + url, queryParams, map, params);
                    LogX.d("添加评语返回", reply);

                    // data in PostToAddCommentRsp is a string and is forwarded without further
                    // parsing.
                    NetworkBean.PostToAddCommentRsp postToAddCommentRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToAddCommentRsp>() {
                    }.getType());

                    cb.onPostToAddCommentMsg(postToAddCommentRsp.success, postToAddCommentRsp.msg, postToAddCommentRsp.data);
                } catch (Exception e) {
                    cb.onPostToAddCommentMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取班级动态列表
    public static void getFeedList(final String url, final HashMap<String, String> queryParams, final GetFeedListCb cb) {

        final HashMap<String, String> map = new HashMap<>();
        // Token read at call time, like the other authenticated requests; the feed list itself is
        // parsed from GetFeedListRsp.
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);
                    LogX.d("getCircleList", reply);
                    NetworkBean.GetFeedListRsp getFeedListRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetFeedListRsp>() {
                    }.getType());

                    cb.onGetFeedListMsg(getFeedListRsp.success, getFeedListRsp.msg, getFeedListRsp.data);
                } catch (Exception e) {
                    cb.onGetFeedListMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //提交动态
    public static void postToAddFeed(final String url, final HashMap<String, String> queryParams, NetworkBean.PostToPublishFeedReq publishFeedReq, final PostToPublishFeedCb cb) {

        // In this method queryParams comes before the request object in the parameter list, unlike
        // postToPublishNotice and postToAddComment.
        final String params = new Gson().toJson(publishFeedReq);
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.post(HOST + url, queryParams, map, params);
                    LogX.d("提交动态返回", reply);

                    NetworkBean.PostToPublishFeedRsp postToPublishFeedRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToPublishFeedRsp>() {
                    }.getType());

                    // success, msg and the string data from PostToPublishFeedRsp go to the
                    // callback unchanged.
                    cb.onPostToPublishFeedMsg(postToPublishFeedRsp.success, postToPublishFeedRsp.msg, postToPublishFeedRsp.data);
                } catch (Exception e) {
                    cb.onPostToPublishFeedMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compression and size measurement run synchronously on the caller's thread before the
     * asynchronous OSS put is started, and mThreadPool is not used. getOss() must return a client,
     * or the put call below throws on the caller's thread.
     */
    public static void uploadPhoto(Context context, final long feedId, final String remoteKey, String path, boolean needCompress, final UploadPhotoCb cb) {
        File file = new File(path);
        // 超过 120KB 时才压缩
        if (needCompress && file.length() > 122880L) {
            Bitmap image = CompressImageUtil.getImage(path);
            // path is replaced by the compressed copy's path, so the upload and the size below
            // both refer to that copy rather than the original.
            path = CompressImageUtil.saveThePicturePath(context, image, path);
        }
        // Re-created because path may have changed. A 300 KB photo that compresses to 90 KB
        // therefore reports the 90 KB length as size.
        file = new File(path);
        // Measured once here and captured, so both the success and failure callbacks report this
        // value.
        final long size = file.length();

        OSS oss = ColobuApplication.getApplication().getOss();
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("qicaiapp", remoteKey + "", path);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogX.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                Log.e("KlassPresenterprogress","--currentSize/totalSize"+(double)currentSize/(double)totalSize +  "--currentSize/totalSize*100"+ (double)currentSize/(double)totalSize*100);
                // Percent truncates toward zero: 1023 of 2048 bytes gives 49.95 and reports 49,
                // and 100 appears only when currentSize equals totalSize.
                cb.onUploadProgress((int) (currentSize / (double) totalSize * 100));
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The callback fires before the ETag and server callback body are logged, so it
                // does not depend on them.
                cb.onUploadPhotoMsg(true, feedId, remoteKey, size);
                LogX.d("PutObject", "UploadSuccess");

                LogX.e("PutObject", "ETag" + result.getETag());
                LogX.e("PutObject", "ServerCallbackReturnBody" + result.getServerCallbackReturnBody());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                cb.onUploadPhotoMsg(false, 0, "", size);
                // cb has already been told of the failure with feedId 0 and an empty key. Either
                // exception may be null, so each is checked on its own.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogX.e("ErrorCode", serviceException.getErrorCode());
                    // These service-error details are only logged and never reach the callback.
                    LogX.e("RequestId", serviceException.getRequestId());
                    LogX.e("HostId", serviceException.getHostId());
                    LogX.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Same compress-then-put flow as uploadPhoto, but it reports no size and no progress, only
     * success and the key.
     */
    public static void uploadImage(Context context, final String remoteKey, String path, boolean needCompress, final UploadImageCb cb) {
        File file = new File(path);
        // 超过 120KB 时才压缩
        if (needCompress && file.length() > 122880L) {
            Bitmap image = CompressImageUtil.getImage(path);
            // After compression path points at the compressed copy, which is what the put sends.
            path = CompressImageUtil.saveThePicturePath(context, image, path);
        }

        OSS oss = ColobuApplication.getApplication().getOss();
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("qicaiapp", remoteKey + "", path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged here because UploadImageCb has no progress method.
                LogX.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Success passes back the remoteKey given by the caller, not anything taken from
                // the OSS result.
                cb.onUploadImageMsg(true, remoteKey);
                LogX.d("PutObject", "UploadSuccess");

                LogX.e("PutObject", "ETag" + result.getETag());
                LogX.e("PutObject", "ServerCallbackReturnBody" + result.getServerCallbackReturnBody());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                cb.onUploadImageMsg(false, "");
                // The callback has already reported failure with an empty key; the exception
                // details below are only printed and logged.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogX.e("ErrorCode", serviceException.getErrorCode());
                    LogX.e("RequestId", serviceException.getRequestId());
                    LogX.e("HostId", serviceException.getHostId());
                    LogX.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * An up-vote posts an empty body, so only queryParams and the token map carry data.
     */
    public static void postToUpVoteFeed(final String url, final HashMap<String, String> queryParams, final PostToGetDataCb cb) {

        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty string is passed as the body rather than null.
                    String reply = OkHttpClientManager.post(HOST + url, queryParams, map, "");
                    LogX.d("动态点赞", reply);

                    NetworkBean.PostToGetDataRsp getDataRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToGetDataRsp>() {
                    }.getType());

                    // The reply uses the generic PostToGetDataRsp, so its data reaches the caller
                    // as a string.
                    cb.onPostToGetDataMsg(getDataRsp.success, getDataRsp.msg, getDataRsp.data);
                } catch (Exception e) {
                    cb.onPostToGetDataMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });

    }

    //回复动态
    public static void postToCommentFeed(final String url, NetworkBean.PostToCommentFeedReq commentReq, final HashMap<String, String> queryParams, final PostToCommentFeedCb cb) {

        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        // The comment request is serialised on the caller's thread; queryParams and the token map
        // go with it in the POST.
        final String params = new Gson().toJson(commentReq);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.post(HOST + url, queryParams, map, params);
                    LogX.d("动态评论返回", reply);

                    NetworkBean.PostToCommentFeedRsp postToCommentFeedRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToCommentFeedRsp>() {
                    }.getType());

                    // Passes the parsed FeedCommentData on; on the exception path data is null.
                    cb.onPostToCommentFeedMsg(postToCommentFeedRsp.success, postToCommentFeedRsp.msg, postToCommentFeedRsp.data);
                } catch (Exception e) {
                    cb.onPostToCommentFeedMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //删除评论或者回复
    public static void deleteComment(final String url, final HashMap<String, String> queryParams, final PostToGetDataCb cb) {
        // delete takes the token as a plain string rather than a map, so it is read here as text
        // at call time.
        final String token = ColobuPreferences.getInstance().getStringKey("user_token");
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // DELETE receives the token and queryParams but no body argument.
                    String reply = OkHttpClientManager.delete(HOST + url, token, queryParams);
                    LogX.d("删除动态评论返回", reply);

                    NetworkBean.PostToGetDataRsp getDataRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToGetDataRsp>() {
                    }.getType());

                    cb.onPostToGetDataMsg(getDataRsp.success, getDataRsp.msg, getDataRsp.data);
                } catch (Exception e) {
                    cb.onPostToGetDataMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //删除动态
    public static void deleteFeed(final String url, final HashMap<String, String> queryParams, final PostToGetDataCb cb) {
        // Same shape as deleteComment; only the url and queryParams the caller gives decide what
        // is deleted.
        final String token = ColobuPreferences.getInstance().getStringKey("user_token");
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.delete(HOST + url, token, queryParams);
                    LogX.d("删除动态返回", reply);

                    NetworkBean.PostToGetDataRsp getDataRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToGetDataRsp>() {
                    }.getType());

                    cb.onPostToGetDataMsg(getDataRsp.success, getDataRsp.msg, getDataRsp.data);
                } catch (Exception e) {
                    cb.onPostToGetDataMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //编辑动态
    public static void putToEditFeed(final String url, NetworkBean.PostToEditFeedReq postToEditedFeedReq, final HashMap<String, String> queryParams, final PostToGetDataCb cb) {

        // An edit is sent as PUT with queryParams, the token map and the serialised request.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));

        final String params = new Gson().toJson(postToEditedFeedReq);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike postToChangePwd, this PUT sends queryParams and the token map as well
                    // as the body.
                    String reply = OkHttpClientManager.put(HOST + url, queryParams, map, params);
                    LogX.d("编辑动态返回", reply);

                    NetworkBean.PostToGetDataRsp getDataRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToGetDataRsp>() {
                    }.getType());

                    // Reported through the generic data callback, so data is the string field of
                    // PostToGetDataRsp.
                    cb.onPostToGetDataMsg(getDataRsp.success, getDataRsp.msg, getDataRsp.data);
                } catch (Exception e) {
                    cb.onPostToGetDataMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The url is used as given, without HOST, and no token is sent. All reporting goes through
     * OkHttpClientManager.downLoadFile and callback. Nothing here catches exceptions, so any that
     * escape downLoadFile end the task without reaching callback.
     */
    public static void downloadFile(final String url, final String destFilePath, final OkHttpClientManager.DownloadCallback callback) {

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClientManager.downLoadFile(url, destFilePath, callback);
            }
        });
    }

    public static void getCircleMember(final String url, final HashMap<String, String> queryParams, final GetCircleMemberCb cb) {
        // GET with queryParams and the token map; the reply is parsed as GetCircleMemberRsp.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);
                    LogX.d("获取圈成员信息返回", reply);

                    NetworkBean.GetCircleMemberRsp getCircleMemberRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetCircleMemberRsp>() {
                    }.getType());

                    cb.onCircleMemberMsg(getCircleMemberRsp.success, getCircleMemberRsp.msg, getCircleMemberRsp.data);
                } catch (Exception e) {
                    cb.onCircleMemberMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * PUT with the token map and no queryParams; the serialised PutUpdateAvatarReq is the body.
     */
    public static void putToUpdateAvatar(final String url, NetworkBean.PutUpdateAvatarReq putUpdateAvatarReq, final PostToUpdateAvatarCb cb) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));

        final String params = new Gson().toJson(putUpdateAvatarReq);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.put(HOST + url, null, map, params);
                    LogX.d("更新头像返回", reply);

                    NetworkBean.PostToUpdateAvatarRsp postToUpdateAvatarRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToUpdateAvatarRsp>() {
                    }.getType());

                    // Only success and msg are forwarded; any data in PostToUpdateAvatarRsp is
                    // dropped.
                    cb.onPostToUpdateAvatarMsg(postToUpdateAvatarRsp.success, postToUpdateAvatarRsp.msg);
                } catch (Exception e) {
                    cb.onPostToUpdateAvatarMsg(false, OkHttpClientManager.ERROR_SERVICE);
                    e.printStackTrace();
                }
            }
        });
    }

    public static void putToUpdateClassBg(final String url, NetworkBean.PutToUpdateClassBgReq putToUpdateClassBgReq, final HashMap<String, String> queryParams, long orgId, final PostToGetDataCb cb) {
        ColobuPreferences.getInstance().getStringKey("user_token");
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        // orgId is added to the token map as decimal text, so 42 is sent as the string 42.
        map.put("orgId", orgId + "");

        final String params = new Gson().toJson(putToUpdateClassBgReq);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // PUT with queryParams, the token-and-orgId map and the serialised background
                    // request.
                    String reply = OkHttpClientManager.put(HOST + url, queryParams, map, params);
                    LogX.d("更新班级背景返回", reply);

                    NetworkBean.PostToGetDataRsp postToGetDataRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToGetDataRsp>() {
                    }.getType());

                    cb.onPostToGetDataMsg(postToGetDataRsp.success, postToGetDataRsp.msg, postToGetDataRsp.data);
                } catch (Exception e) {
                    cb.onPostToGetDataMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取班级圈活动圈列表
    public static void getCircleList(final String url, final GetCircleListCb cb) {
        // No queryParams parameter, so anything the server needs beyond the token has to be in url
        // already.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.get(HOST + url, null, map);

                    LogX.d("获取班级圈活动圈列表", reply);

                    NetworkBean.PostToGetCircleListRsp postToGetCircleListRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToGetCircleListRsp>() {
                    }.getType());

                    // data is the CircleListResult array taken from the parsed reply, or null on
                    // the exception path.
                    cb.onCircleListMsg(postToGetCircleListRsp.success, postToGetCircleListRsp.msg, postToGetCircleListRsp.data);
                } catch (Exception e) {
                    cb.onCircleListMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取班级圈活动圈详情
    public static void getCircleInfo(final String url, final GetCircleInfoCb cb) {
        // Like getCircleList, this takes only a url and sends just the token map with the GET.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.get(HOST + url, null, map);
                    LogX.d("获取班级圈活动圈详情", reply);

                    NetworkBean.GetCircleInfoRsp getCircleInfoRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetCircleInfoRsp>() {
                    }.getType());

                    // Forwards the CircleDetailResult from GetCircleInfoRsp.
                    cb.onCircleInfoMsg(getCircleInfoRsp.success, getCircleInfoRsp.msg, getCircleInfoRsp.data);
                } catch (Exception e) {
                    cb.onCircleInfoMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取图片数据
    public static void getImageInfo(final String url, final GetImageInfoCb cb) {

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The one-argument get is used: no HOST prefix, no query map and no token, so
                    // url must be complete.
                    String reply = OkHttpClientManager.get(url);

                    LogX.d("获取图片信息详情", reply);

                    // Success is decided only by an exact match with "image_info_failed", and the
                    // body is passed to cb in both cases.
                    if (!reply.equals("image_info_failed")) {
                        cb.onGetImageInfoMsg(true, reply);
                    } else {
                        cb.onGetImageInfoMsg(false, reply);
                    }

                } catch (Exception e) {
                    // The exception path sends the same image_info_failed text that a failing
                    // reply produces. A null reply also lands here, because equals is called on
                    // it.
                    cb.onGetImageInfoMsg(false, "image_info_failed");
                    e.printStackTrace();
                }
            }
        });
    }

    //获取班级考勤数据
    public static void getClassAttendanceCount(final String url, final HashMap<String, String> queryParams, final GetClassAttendanceCountCb cb) {
        // GET with queryParams and the token map; the reply becomes a GetAttendanceCountRsp.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);

                    LogX.d("attendanceCount", reply);

                    NetworkBean.GetAttendanceCountRsp getAttendanceCountRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetAttendanceCountRsp>() {
                    }.getType());

                    cb.onGetClassAttendanceCountMsg(getAttendanceCountRsp.success, getAttendanceCountRsp.msg, getAttendanceCountRsp.data);
                } catch (Exception e) {
                    cb.onGetClassAttendanceCountMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取课程
    public static void getCourse(final String url, final HashMap<String, String> queryParams, final GetCourseCb cb) {
        // GET with queryParams and the token map, read when the method is called.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);

                    LogX.d("getCourseBack", reply);

                    // Parsed as GetCourseRsp; its GetCourseResult data reaches onGetCourseMsg
                    // unchanged.
                    NetworkBean.GetCourseRsp getCourseRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetCourseRsp>() {
                    }.getType());

                    cb.onGetCourseMsg(getCourseRsp.success, getCourseRsp.msg, getCourseRsp.data);
                } catch (Exception e) {
                    cb.onGetCourseMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取学员考勤数据
    public static void getStudentAttendance(final String url, final HashMap<String, String> queryParams, final GetStudentAttendanceCb cb) {
        final HashMap<String, String> map = new HashMap<>();
        // Token read at call time; the GET sends queryParams with it.
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);

                    LogX.d("getAttendanceCountBack", reply);

                    // Parsed as GetDayAttendanceRsp and forwarded as a GetDayAttendanceResult.
                    NetworkBean.GetDayAttendanceRsp getDayAttendanceRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetDayAttendanceRsp>() {
                    }.getType());

                    cb.onGetStudentAttendanceMsg(getDayAttendanceRsp.success, getDayAttendanceRsp.msg, getDayAttendanceRsp.data);
                } catch (Exception e) {
                    cb.onGetStudentAttendanceMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //修改学生考勤（签到、取消签到、旷课、请假）
    public static void postToAttendanceStudent(final String url, NetworkBean.AttendanceStudentReq attendanceStudentReq, final PostToAttendanceStudentCb cb, long orgId) {
        final HashMap<String, String> map = new HashMap<>();
        // orgId is sent as text in the map next to the token. In this method cb comes before orgId
        // in the parameters, the reverse of putToUpdateClassBg.
        map.put("orgId", orgId + "");
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        final String params = new Gson().toJson(attendanceStudentReq);

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // POST with no queryParams; the serialised AttendanceStudentReq carries the
                    // change.
                    String reply = OkHttpClientManager.post(HOST + url, null, map, params);

                    LogX.d("签到、取消签到、旷课、请假返回", reply);

                    NetworkBean.GetAttendanceStudentRsp attendanceStudentRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetAttendanceStudentRsp>() {
                    }.getType());

                    // code is forwarded exactly as received, alongside success, msg and the string
                    // data.
                    cb.onPostToAttendanceStudentMsg(attendanceStudentRsp.success, attendanceStudentRsp.code, attendanceStudentRsp.msg, attendanceStudentRsp.data);
                } catch (Exception e) {
                    // An exception yields an empty code, the service-error text as msg and null
                    // data.
                    cb.onPostToAttendanceStudentMsg(false, "", OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取签到记录
    public static void getAttendanceRecord(final String url, final HashMap<String, String> queryParams, final GetAttendanceRecordCb cb) {
        final HashMap<String, String> map = new HashMap<>();
        // GET with queryParams and the token map; the reply becomes a GetAttendanceRecordRsp.
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);
                    LogX.d("获取签到记录", reply);

                    NetworkBean.GetAttendanceRecordRsp getAttendanceRecordRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetAttendanceRecordRsp>() {
                    }.getType());

                    cb.onGetAttendanceRecordMsg(getAttendanceRecordRsp.success, getAttendanceRecordRsp.msg, getAttendanceRecordRsp.data);
                } catch (Exception e) {
                    cb.onGetAttendanceRecordMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取班级学生
    public static void getClassStudent(final String url, final GetClassStudentCb cb) {
        // No queryParams parameter, so the url alone selects the class; the token map is the only
        // extra data.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String reply = OkHttpClientManager.get(HOST + url, null, map);

                    LogX.d("获取班级学生返回", reply);

                    // Parsed as GetClassStudentRsp and forwarded as one ClassStudentResult.
                    NetworkBean.GetClassStudentRsp getClassStudentResultRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetClassStudentRsp>() {
                    }.getType());

                    cb.onClassStudentMsg(getClassStudentResultRsp.success, getClassStudentResultRsp.msg, getClassStudentResultRsp.data);
                } catch (Exception e) {
                    cb.onClassStudentMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //单条通知查询
    public static void getTweet(final String url, final HashMap<String, String> queryParams, final GetTweetCb cb) {
        final HashMap<String, String> map = new HashMap<>();
        // GET with queryParams and the token map; the result is a single TweetResult.
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);

                    LogX.d("getTweet", reply);

                    NetworkBean.GetTweetRsp getTweetRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetTweetRsp>() {
                    }.getType());

                    cb.onTweetMsg(getTweetRsp.success, getTweetRsp.msg, getTweetRsp.data);
                } catch (Exception e) {
                    cb.onTweetMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取通知评论数
    public static void getCommentCount(final String url, final HashMap<String, String> queryParams, final GetCommentCountCb cb) {
        final HashMap<String, String> map = new HashMap<>();
        // GET with queryParams and the token map; the count result is parsed from
        // GetCommentCountRsp.
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);

                    LogX.d("getCommentCount", reply);

                    NetworkBean.GetCommentCountRsp getCommentCountRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetCommentCountRsp>() {
                    }.getType());

                    cb.onCommentCountMsg(getCommentCountRsp.success, getCommentCountRsp.msg, getCommentCountRsp.data);
                } catch (Exception e) {
                    cb.onCommentCountMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取课程表
    public static void getCourseTable(final String url, final HashMap<String, String> queryParams, final GetCourseTableCb cb) {
        final HashMap<String, String> map = new HashMap<>();
        // GET with queryParams and the token map; the reply becomes a GetCourseTableRsp.
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);

                    LogX.d("getCourseTableBack", reply);

                    NetworkBean.GetCourseTableRsp getCourseTableRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetCourseTableRsp>() {
                    }.getType());

                    // GetCourseTableResult data reaches onCourseTableMsg unchanged, or null on the
                    // exception path.
                    cb.onCourseTableMsg(getCourseTableRsp.success, getCourseTableRsp.msg, getCourseTableRsp.data);
                } catch (Exception e) {
                    cb.onCourseTableMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //获取短期学员
    public static void getShortTimeStudent(final String url, final HashMap<String, String> queryParams, final GetShortTimeStudentCb cb) {
        final HashMap<String, String> map = new HashMap<>();
        // GET with queryParams and the token map, parsed as GetShortTimeStudentRsp.
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String reply = OkHttpClientManager.get(HOST + url, queryParams, map);

                    LogX.d("getShortTimeStudentBack", reply);

                    NetworkBean.GetShortTimeStudentRsp getShortTimeStudentRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetShortTimeStudentRsp>() {
                    }.getType());

                    cb.onShortTimeStudentMsg(getShortTimeStudentRsp.success, getShortTimeStudentRsp.msg, getShortTimeStudentRsp.data);
                } catch (Exception e) {
                    cb.onShortTimeStudentMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }

    //删除添加的学生
    public static void deleteAddStudent(final String url, final HashMap<String, String> queryParams, final PostToGetDataCb cb) {
        // Like the other deletes, the token is read once here as a string for
        // OkHttpClientManager.delete.
        final String token = ColobuPreferences.getInstance().getStringKey("user_token");
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = OkHttpClientManager.delete(HOST + url, token, queryParams);
                    LogX.d("delete add student", reply);

                    NetworkBean.PostToGetDataRsp getDataRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToGetDataRsp>() {
                    }.getType());

                    // Reported through the generic data callback with the string data of
                    // PostToGetDataRsp.
                    cb.onPostToGetDataMsg(getDataRsp.success, getDataRsp.msg, getDataRsp.data);
                } catch (Exception e) {
                    cb.onPostToGetDataMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });

    }

    //添加考勤备注
    public static void addAttendanceRemark(final String url, NetworkBean.RemarkReq remarkReq, final PostToGetDataCb cb) {
        // The remark is serialised here on the caller's thread and posted with the token map and
        // no queryParams.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        final String params = new Gson().toJson(remarkReq);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String reply = OkHttpClientManager.post(HOST + url, null, map, params);

                    LogX.d("add attendance remark", reply);

                    // The reply is read as the generic PostToGetDataRsp, so its data comes back as
                    // a string.
                    NetworkBean.PostToGetDataRsp getDataRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.PostToGetDataRsp>() {
                    }.getType());

                    cb.onPostToGetDataMsg(getDataRsp.success, getDataRsp.msg, getDataRsp.data);
                } catch (Exception e) {
                    cb.onPostToGetDataMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });

    }

    //获取考勤备注
    public static void getAttendanceRemark(final String url, final GetAttendanceRemarkCb cb) {
        // Only a url and the token map are sent; there is no queryParams parameter.
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", ColobuPreferences.getInstance().getStringKey("user_token"));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String reply = OkHttpClientManager.get(HOST + url, null, map);

                    LogX.d("getAttendanceRemark", reply);

                    NetworkBean.GetAttendanceRemarkRsp getAttendanceRemarkRsp = new Gson().fromJson(reply, new TypeToken<NetworkBean.GetAttendanceRemarkRsp>() {
                    }.getType());

                    // Forwards the GetRemarkResult from GetAttendanceRemarkRsp, or null on the
                    // exception path.
                    cb.onAttendanceRemarkMsg(getAttendanceRemarkRsp.success, getAttendanceRemarkRsp.msg, getAttendanceRemarkRsp.data);
                } catch (Exception e) {
                    cb.onAttendanceRemarkMsg(false, OkHttpClientManager.ERROR_SERVICE, null);
                    e.printStackTrace();
                }
            }
        });
    }
}
