/*
 * Declares the request and response beans for the app's HTTP calls as static nested classes with
 * public fields, mapped to JSON through Gson as the SerializedName import shows. Most response
 * types extend BaseRsp, which supplies msg, code and success, and add a data field typed as the
 * next nested result class. A caller therefore walks rsp.data into arrays and leaf beans, for
 * example data.classesCoursesTimes[i].classes[j].course. Request classes ending in Req assign
 * their constructor arguments straight to matching fields. Most beans override toString to return
 * Utils.logObject(this). No class holds static state or needs calls in a set order.
 */
package cn.vallelor.colobu.institution.http;

import cn.vallelor.colobu.institution.util.Utils;

import com.google.gson.annotations.SerializedName;

/**
 * Acts only as a namespace: it declares no fields or methods itself, and every nested class is
 * static, so each bean is built without an outer instance.
 */
public class NetworkBean {
    //获取备注
    public static class RemarkReq {
        /**
         * Single-field body; the constructor assigns the given text as is, with no check for null
         * or empty.
         */
        public String remark;

        public RemarkReq(String remark) {
            this.remark = remark;
        }
    }

    public static class GetRemarkResult {
        /**
         * Payload of GetAttendanceRemarkRsp.data; remark stays null when the response omits the
         * key, since Gson leaves absent fields at their default.
         */
        public String remark;
    }

    public static class GetAttendanceRemarkRsp extends BaseRsp {
        public GetRemarkResult data;

        @Override
        public String toString() {
            // Like every toString override in this class, delegates to Utils.logObject with this
            // bean; types without an override, such as BaseRsp itself, fall back to
            // Object.toString.
            return Utils.logObject(this);
        }
    }

    //短期课点名
    public static class ShortTimeStudent {
        /**
         * All four fields are boxed, so each reads as null rather than 0 when the server leaves it
         * out; check surplusPeriod for null before unboxing it into arithmetic.
         */
        public Long studentSignId;
        public Long orgStudentId;
        public String studentName;
        public Long surplusPeriod;
    }

    public static class ShortTimeStudentResult {
        /**
         * The array is null, not empty, when the key is missing from the JSON, so loops over
         * courseStudents need a null check first.
         */
        public ShortTimeStudent[] courseStudents;
    }

    public static class GetShortTimeStudentRsp extends BaseRsp {
        public ShortTimeStudentResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }


    public static class CourseClassTime {
        /**
         * beginTime and endTime stay strings in whatever format the server sends; weekDay and id
         * are boxed and may be null.
         */
        public Integer weekDay;
        public String beginTime;
        public String endTime;
        public Integer id;
    }

    public static class CourseClass {
        /**
         * One class inside a GetCourseTableList day; schoolTime and course are nested objects, so
         * a course name is read as classes[j].course.courseName after null checks on each step.
         */
        public Long classId;
        public String className;
        /**
         * A boxed Boolean has three states (true, false, and null when absent), so a plain if
         * (existsClock) throws NullPointerException through unboxing when the key is missing.
         */
        public Boolean existsClock;
        public Integer feeType;
        public Integer classStudentNum;
        public Integer courseId;
        public CourseClassTime schoolTime;
        public CourseData course;
    }

    public static class GetCourseTableList {
        /**
         * One entry per org and week day in the timetable; this weekDay is a separate field from
         * the per-class schoolTime.weekDay inside each CourseClass.
         */
        public Long orgId;
        public String orgName;
        public Integer weekDay;
        public CourseClass[] classes;
    }

    public static class GetCourseTableResult {
        /**
         * Top of the timetable tree: GetCourseTableRsp.data, then classesCoursesTimes[], then
         * classes[], then schoolTime and course.
         */
        public GetCourseTableList[] classesCoursesTimes;
    }

    public static class GetCourseTableRsp extends BaseRsp {
        public GetCourseTableResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //课迹云评
    public static class CommentCountInfoResult {
        /**
         * One row per student in reviewStats; reviewCount is boxed, so a row without a count reads
         * as null, not 0.
         */
        public String classStudentName;
        public Long classStudentId;
        public Integer reviewCount;
    }

    public static class CommentCountResult {
        public CommentCountInfoResult[] reviewStats;
    }

    public static class GetCommentCountRsp extends BaseRsp {
        public CommentCountResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //营销内容
    public static class TweetInfoResult {
        /**
         * A single item, not a list: TweetResult wraps exactly one tweet object, read as
         * data.tweet.
         */
        public String coverPic;
        public Long tweetId;
        public String url;
        public String title;
        public String content;
    }

    public static class TweetResult {
        public TweetInfoResult tweet;
    }

    public static class GetTweetRsp extends BaseRsp {
        public TweetResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //检查升级
    public static class UpgradeRsp {
        /**
         * Declares no fields and does not extend BaseRsp, so decoding a body into it keeps none of
         * the JSON values, not even msg, code or success.
         */
        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //获取班级学生列表
    public static class ClassStudentData {
        /**
         * Same thirteen fields as StudentResult under GetCircleMemberRsp, but a separate type, so
         * a change to one is not carried to the other. status and gender are primitive int and
         * read as 0 when absent, indistinguishable from a real 0, while joinAt and birthAt become
         * null.
         */
        public Long classStudentId;
        public String titleName;
        public int status;
        /**
         * Gson matches JSON keys to field names by default, so this field is filled only from a
         * key spelled exactly parenName; renaming it changes which key is read.
         */
        public String parenName;
        public String linkPhone;
        public String imAccount;
        public String avatar;
        public String studentName;
        public int gender;
        public Long joinAt;
        public String homeAddress;
        public Long orgStudentId;
        public Long birthAt;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class ClassStudentResult {
        /**
         * Payload of GetClassStudentRsp.data; students is null, not empty, when the key is absent.
         */
        public ClassStudentData[] students;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class GetClassStudentRsp extends BaseRsp {
        public ClassStudentResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //点名记录
    public static class TeacherOperator {
        /**
         * All three fields are primitive, so a missing id reads as 0; orgTeacharId is the exact
         * key Gson matches, spelled as it stands.
         */
        public long orgTeacharId;
        public String orgTeacherName;
        public long classTeacherId;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class AttendanceResult {
        /**
         * Timestamps and ids are primitive long here, while the day-level DayAttendanceResult
         * carries several of the same names typed as String.
         */
        public long createAt;
        public long schoolId;
        public TeacherOperator operator;
        public long clockDay;
        public long id;
        public int clockStatus;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class GetAttendanceResult {
        public AttendanceResult[] historyClocks;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class GetAttendanceRecordRsp extends BaseRsp {
        public GetAttendanceResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //点名请求发送的数据
    public static class AttendanceStudentReq {
        public long classId;
        /**
         * classStudentIds and studentSignIds are stored by reference, not copied, so changing the
         * caller's array before the request is serialized changes what is sent; a null array is
         * left out of the JSON under Gson's default of skipping nulls.
         */
        public long[] classStudentIds;
        public long[] studentSignIds;
        public long schoolId;
        public long clockDay;
        public int clockStatus;//点名状态
        public String clockRemark;//备注
        public boolean recordPeriod;//请假是否记录课消

        /**
         * Every argument is assigned as given in field order; classId, schoolId, clockDay,
         * clockStatus and recordPeriod are primitives, so they are always written, 0 or false
         * included.
         */
        public AttendanceStudentReq(long classId, long[] classStudentIds, long[] studentSignIds, long schoolId, long clockDay, int clockStatus, String clockRemark, boolean recordPeriod) {
            this.classId = classId;
            this.classStudentIds = classStudentIds;
            this.studentSignIds = studentSignIds;
            this.schoolId = schoolId;
            this.clockDay = clockDay;
            this.clockStatus = clockStatus;
            this.clockRemark = clockRemark;
            this.recordPeriod = recordPeriod;
        }
    }

    public static class GetAttendanceStudentRsp extends BaseRsp {
        /**
         * data is a plain string here, not a nested object, so a response carrying an object under
         * data would not decode into this field.
         */
        public String data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class Operator {
        /**
         * Carries TeacherOperator's two ids and name plus clockStatus, operateTime and
         * recordPeriod, all boxed so a record may omit them; it is a separate class, not a
         * subclass.
         */
        public long orgTeacharId;
        public long classTeacherId;
        public String orgTeacherName;
        public Integer clockStatus;
        public Long operateTime;
        public Boolean recordPeriod;
    }

    public static class ClassStudent {
        public String studentName;
        /**
         * orgStudentId and classStudentId are primitive and read as 0 when absent, while
         * operateTime and studentSignId are boxed and read as null.
         */
        public long orgStudentId;
        public Long operateTime;
        public Long studentSignId;
        public long classStudentId;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class DayAttendanceResult {
        /**
         * createAt, schoolId, clockDay, lastOperateTime, id and clockStatus are all String here,
         * so callers must parse them before comparing or doing arithmetic, e.g.
         * Long.parseLong(clockDay), which throws on null or non-numeric text.
         */
        public String createAt;
        public String schoolId;
        /**
         * Holds every Operator entry for this record; null when the key is absent.
         */
        public Operator[] operators;
        public String clockDay;
        public String lastOperateTime;
        public String id;
        public String clockStatus;
        public Boolean recordPeriod;
        public Boolean temporary;
        public ClassStudent classStudent;


        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class GetDayAttendanceResult {
        /**
         * Payload of GetDayAttendanceRsp.data; historyClocks has the same name as in
         * GetAttendanceResult but holds DayAttendanceResult entries instead.
         */
        public DayAttendanceResult[] historyClocks;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class GetDayAttendanceRsp extends BaseRsp {
        public GetDayAttendanceResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //获取负责的班级
    public static class GetCourseResult {
        /**
         * Ids of the classes listed in the response; the array is null when the key is absent and
         * empty when the server sends [].
         */
        public long[] existClass;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class GetCourseRsp extends BaseRsp {
        public GetCourseResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //获取点名列表
    public static class Clock {
        /**
         * Both counts are primitive int, so a missing key reads as 0.
         */
        public int clockNum;
        public int clockStatus;
    }

    public static class SchoolTime {
        /**
         * id is a primitive int and reads as 0 when absent; this is a different type from
         * CourseClassTime, which adds weekDay and boxes id.
         */
        public int id;
        public String endTime;
        public String beginTime;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class CourseData {
        /**
         * Shared by CourseClass.course and ClassData.course; every field is boxed, so any of them
         * can be null. It has no toString override, unlike most beans here.
         */
        public Long id;
        public Long courseId;
        public String courseType;
        public String courseName;
        public Integer feeMoney;
        public Boolean courseState;

    }

    public static class ClassData {
        /**
         * Row of classClockCounts; primitive orgId, studentCount, classId and courseId read as 0
         * when absent, while existsClock and feeType can be null.
         */
        public long orgId;
        public String className;
        public int studentCount;
        public CourseData course;
        public SchoolTime schoolTime;

        public long classId;
        /**
         * Typed String here, whereas other beans carry classTeacherId as Long or long, so
         * comparing values across them needs a conversion.
         */
        public String classTeacherId;
        /**
         * Each Clock pairs a status with a count; the array is null when the key is absent.
         */
        public Clock[] clocks;
        public int courseId;
        public Boolean existsClock;
        public Integer feeType;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class AttendanceCountResult {
        public ClassData[] classClockCounts;
    }

    public static class GetAttendanceCountRsp extends BaseRsp {
        public AttendanceCountResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //公告信息
    public static class FirstNoticeResult {
        /**
         * Gson fills this from the JSON key spelled firsNotice exactly; the value is one
         * NoticeListData, the same type as each entry of NoticeListRsp.notices.
         */
        public NoticeListData firsNotice;
    }

    public static class GetFirstNoticeRsp extends BaseRsp {
        public FirstNoticeResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }


    public static class NoticeListRsp {
        /**
         * Not a BaseRsp subclass: it is only the data payload of GetNoticeListRsp and holds the
         * notices array alone.
         */
        public NoticeListData[] notices;
    }

    public static class GetNoticeListRsp extends BaseRsp {
        public NoticeListRsp data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //推送消息
    public static class NoticeInfo {
        /**
         * Read as the msgBody of PushNoticeContent.
         */
        public String className;    //班级名
        public String teacherName;  //老师名字
    }

    public static class PushContent {
        /**
         * Same fields as PushNoticeContent minus msgBody; classId and msgTimestamp are primitive
         * and read as 0 when absent, while userId, memberId and msgId become null.
         */
        public Long userId;
        public Long memberId;
        public Integer msgTypeId;
        public String msgContent;   //消息内容
        public String title;        //发布人老师名字
        public long classId;        //班级id 用于点击事件
        public Long msgId;
        public long msgTimestamp;
        public String msgType;      //消息类型

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }


    public static class PushNoticeContent {
        public Long userId;
        public Long memberId;
        public Integer msgTypeId;
        public String msgContent;   //消息内容
        public String title;        //发布人老师名字
        public long classId;        //班级id 用于点击事件
        public Long msgId;
        public long msgTimestamp;
        public String msgType;      //消息类型
        /**
         * The only field PushContent lacks, so a body decoded as PushContent keeps none of this
         * nested data.
         */
        public NoticeInfo msgBody;  //消息体

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //获取班级信息
    public static class ClassSchoolTime {
        /**
         * weekDay is boxed here, so a time slot without a day reads as null.
         */
        public Integer weekDay;
        public String endTime;
        public String beginTime;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class ClassTeacher {
        public Long classTeacherId;
        public String classTeacherName;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class CircleInfoResult {
        /**
         * Nested under CircleDetailResult.klass; teachers and schoolTimes are arrays that stay
         * null when absent, and every numeric field is boxed, so classBeginAt, signEndAt and
         * classEndAt may each be null.
         */
        public ClassTeacher[] teachers;
        public String banner; //班级圈背景图
        public ClassSchoolTime[] schoolTimes;
        public String className;
        public Long classBeginAt;
        public String address; /*上课地址*/
        public String orgName;
        public Long signEndAt; /*报名结束日期*/
        public String adminOrgTeacherPhone;
        public String adminOrgTeacherName; /*管理员老师*/
        public Integer classType;
        public Integer courseId;
        public Long classEndAt; /*课程结束日期*/
        public Long createTime;
        public Long orgId;
        public Long id; /*班级id*/

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class CircleDetailResult {
        public String selfName;
        public Long myMemberId;
        /**
         * class is a Java keyword and can't be a field name, so the annotation maps the JSON key
         * class onto klass; without it Gson would look for a key named klass and leave this field
         * null.
         */
        @SerializedName("class")
        public CircleInfoResult klass;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class GetCircleInfoRsp extends BaseRsp {
        /**
         * Unlike its siblings it has no toString override, so logging it prints Object's
         * class-and-hash form rather than Utils.logObject output.
         */
        public CircleDetailResult data;
    }

    //获取班级列表
    public static class CircleListResult {
        /**
         * One entry of the list that PostToGetCircleListRsp carries directly as data, with no
         * wrapper object around it.
         */
        public Long memberId;
        public Integer courseId;
        public String className;
        public String tagState;
        public Long classEndAt;
        public String banner;
        public Long createTime;
        public String orgName;
        public Long orgId;
        public Integer classType;
        public Long id;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class PostToGetCircleListRsp extends BaseRsp {
        /**
         * data is an array at the top level, so the response must carry data as a JSON array
         * rather than an object.
         */
        public CircleListResult[] data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }


    //更新班级的背景图片
    public static class PutToUpdateClassBgReq {
        public String banner;    //班级背景图片

        /**
         * Assigns the given string as is; a null banner is dropped from the JSON under Gson's
         * default of skipping null fields.
         */
        public PutToUpdateClassBgReq(String banner) {
            this.banner = banner;
        }
    }


    //更改头像请求
    public static class PutUpdateAvatarReq {
        public String avatar;    //头像地址

        /**
         * Same one-field pattern as PutToUpdateClassBgReq; the value is set as given.
         */
        public PutUpdateAvatarReq(String avatar) {
            this.avatar = avatar;
        }
    }

    //获取班级成员信息
    public static class ImAccountResult {
        /**
         * Held in CircleMemberResult.myIm; sig being declared after toString has no effect on
         * decoding, since Gson finds fields by name.
         */
        public String imAccount;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }

        public String sig;
    }

    public static class TeacherResult {
        public String avatar;
        /**
         * type and gender are primitive ints and read as 0 when absent; orgTeacherId and
         * classTeacherId are boxed and may be null.
         */
        public int type;
        public Long orgTeacherId;
        public Long classTeacherId;
        public int gender;
        public String linkPhone;
        public String teacherName; /*老师名字*/
        public String imAccount;
        public Long joinAt;
        public Long birthAt;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class StudentResult {
        public String avatar;
        public Long classStudentId;
        public Long birthAt;
        public String linkPhone;
        public Long orgStudentId;
        public int gender;
        public String parenName;
        public String titleName;
        public int status; //状态
        public String studentName; /*小孩名字*/
        public String imAccount;
        public Long joinAt;
        public String homeAddress;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class CircleMemberResult {
        /**
         * Groups three parts of one response: teachers[], the caller's own IM account in myIm, and
         * parents[] made of StudentResult; each is null when absent.
         */
        public TeacherResult[] teachers;
        public ImAccountResult myIm;
        public StudentResult[] parents;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class GetCircleMemberRsp extends BaseRsp {
        public CircleMemberResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //班级详情
    public static class ClassDetailResult {
        /**
         * Times are split by type: classBeginTime and classEndTime are boxed Longs, classDay,
         * classGoTime and classUnTime are strings, and only id is primitive.
         */
        public String classAddress;
        public Long classBeginTime;
        public String classDay;
        public Long classEndTime;
        public String classGoTime;
        public String className;
        public String classUnTime;
        public String employeeName;
        public long id;
        public String managerName;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //活动详情
    public static class ActivityDetailResult {
        public String activityAddress;
        /**
         * All four time fields are primitive long, so an absent time reads as 0, not null.
         */
        public long activityBeginTime;
        public long activityEndTime;
        public String activityManager;
        public String activityName;
        public String activityPic;
        public long activitySignupBtime;
        public long activitySignupEtime;
        public String employeeName;
        public long id;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class ActivityMemberResult {
        /**
         * joinAt, userId and memberId are primitive long and read as 0 when absent.
         */
        public long joinAt;
        public String avatar;
        public String nickName;
        public String imAccount;
        public long userId;
        public long memberId;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }


    //登录信息回调
    public static class LoginResultRsp {
        /**
         * Not a BaseRsp subclass: it is PostToLoginRsp.data and wraps the user info one level
         * deeper, so the token is read as rsp.data.myUserInfo.token.
         */
        public LoginResult myUserInfo;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class LoginResult {
        /**
         * tokenExpire and userId are primitive and read as 0 when absent; the String fields read
         * as null.
         */
        public long tokenExpire;
        public String avatar;
        public String phoneNo;
        public String nickName;
        public String userName;
        public String token;
        public String imAccount;
        public long userId;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class PostToLoginRsp extends BaseRsp {
        public LoginResultRsp data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class PostToLoginReq {
        public String phoneNo;
        public String password;

        public PostToLoginReq(String phoneNo, String password) {
            this.phoneNo = phoneNo;
            this.password = password;
        }
    }

    //修改密码回调
    public static class PostToChangePwdRsp extends BaseRsp {
        /**
         * Reuses RegisterResult as its payload, the same type PostToRegisterRsp.data uses, so both
         * calls decode into one shape.
         */
        public RegisterResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class PostToChangePwdReq {
        public String phoneNo;
        public String newPassword;
        public String verifyCode;

        public PostToChangePwdReq(String phoneNo, String newPassword, String verifyCode) {
            this.phoneNo = phoneNo;
            this.newPassword = newPassword;
            this.verifyCode = verifyCode;
        }
    }

    public static class RegisterResult {
        /**
         * The int and long fields such as userFkId, userLastOrg and appTokenExpireTime are
         * primitive and read as 0 when absent; the String fields read as null.
         */
        public int userFkId;
        public int userType;
        public String userAppToken;
        public long userLoginTime;
        public long userExpireTime;
        public String userPhone;
        public String userPassword;
        public String code;
        public String thirdPartId;
        public String from;
        public long userLoginOutTime;
        public String userNick;
        public String accountName;
        public String testName;
        public long appTokenExpireTime;
        public String userToken;
        public long userCreateTime;
        public int userLastOrg;
        public int userStatus;
        public long id;
        public String userEmail;
        public String userAvar;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class PostToRegisterRsp extends BaseRsp {
        public RegisterResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class PostToRegisterReq {
        public String phoneNo;
        public String password;
        public String verifyCode;

        public PostToRegisterReq(String phoneNo, String password, String verifyCode) {
            this.phoneNo = phoneNo;
            this.password = password;
            this.verifyCode = verifyCode;
        }
    }

    //更改头像请求回调
    public static class PostToUpdateAvatarRsp extends BaseRsp {

        /**
         * No data field is declared, so only the inherited msg, code and success are kept from the
         * response.
         */
        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //获取短信验证码 Post
    public static class PostToGetSmsCodeReq {
        public String userPhone;
        /**
         * type is primitive, so it is always written to the JSON, including when the caller passes
         * 0.
         */
        public int type;

        public PostToGetSmsCodeReq(String userPhone, int type) {
            this.userPhone = userPhone;
            this.type = type;
        }
    }

    public static class PostToGetSmsCodeRsp extends BaseRsp {
        public String data;    //验证码

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class PostToGetDataRsp extends BaseRsp {
        /**
         * Same shape as PostToGetSmsCodeRsp: a BaseRsp whose data is a single string.
         */
        public String data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //验证码验证接口
    public static class PostToVerifyCodeReq {
        public String phoneNo;
        public String verifyCode;
        /**
         * Sent as a plain string; the constructor does not check the value against any set of
         * names.
         */
        public String smsTypeEnum;

        public PostToVerifyCodeReq(String phoneNo, String verifyCode, String smsTypeEnum) {
            this.phoneNo = phoneNo;
            this.verifyCode = verifyCode;
            this.smsTypeEnum = smsTypeEnum;
        }
    }

    public static class BaseRsp {
        /**
         * Common header of most responses here; success is primitive, so a body without that key
         * decodes as false, and code and msg read as null.
         */
        public String msg;
        public String code;
        public boolean success;
    }

    public static class ServiceError {
        /**
         * Has the same three field names as BaseRsp but is not its subclass, so it cannot be
         * passed where a BaseRsp is expected.
         */
        public boolean success;
        public String code;
        public String msg;

        public ServiceError(boolean success, String msg) {
            this.success = success;
            // code is always set to the empty string, whatever success is; no constructor takes a
            // code.
            this.code = "";
            this.msg = msg;
        }
    }

    /**
     * Declares no fields, so Gson writes an instance as an empty object.
     */
    public static class GetXXXReq {

    }

    public static class GetXXXRsp {
        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    // 评论班级圈信息相关
    public static class User {
        /**
         * Shared by FeedComment (commentUser, replyCommentUser), FeedUpVote and
         * FeedResult.creator; createUserId and userTypeId read as 0 when absent.
         */
        public String nickName;
        public String avatarUrl;
        public long createUserId;
        public int userTypeId;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class FeedComment {
        /**
         * replyCommentId is primitive and reads as 0 when absent, while the replyCommentUser
         * object reads as null, so null checks must go on the object, not the id.
         */
        public long replyCommentId;
        public String content; //评论内容
        public User commentUser; //评论人
        public long commentAt; //评论时间
        public User replyCommentUser; //评论回复人
        public long commentId;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class FeedUpVote {
        public User upVoteUser;//点赞用户

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }


    public static class FeedMedia {
        /**
         * lat and lng are strings, not numbers; size is an int here but a long in PublishFeedMedia
         * and EditFeedMedia.
         */
        public String address;
        public String cityName;
        public long mediaId;
        public long createAt;
        public String lat;
        public String lng;
        public long sortId;
        public int mediaTypeId;
        public String path; //媒体地址
        public int size;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class FeedResult {
        /**
         * Each feed carries its own medias, upVotes and comments arrays plus creator, any of which
         * is null when absent; verNo is a primitive int.
         */
        public long sortId;
        public long createAt;
        public String address;
        public long feedId;
        public String content;
        public int verNo;
        public FeedMedia[] medias;
        public FeedUpVote[] upVotes;
        public FeedComment[] comments; //评论内容
        public User creator;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class FeedListResult {
        /**
         * Reached as GetFeedListRsp.data.feeds; null when the key is absent.
         */
        public FeedResult[] feeds;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class GetFeedListRsp extends BaseRsp {
        public FeedListResult data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //发布班级圈消息
    public static class PublishFeedMedia {
        /**
         * sortId is a boxed Long, so passing null leaves it out of the JSON under Gson's default
         * of skipping nulls, whereas EditFeedMedia's primitive sortId is always sent.
         */
        public int mediaTypeId;
        public long size;
        public String path;
        public String address;
        public String lat;
        public String lng;
        public long createAt;
        public Long sortId;

        /**
         * Parameter order (path, size, mediaTypeId, createAt, lat, lng, address, sortId) differs
         * from field order, so callers must follow this signature; for example size comes second,
         * before mediaTypeId.
         */
        public PublishFeedMedia(String path, long size, int mediaTypeId,
                                long createAt, String lat, String lng,
                                String address, Long sortId) {
            this.mediaTypeId = mediaTypeId;
            this.size = size;
            this.path = path;
            this.createAt = createAt;
            this.lat = lat;
            this.lng = lng;
            this.address = address;
            this.sortId = sortId;
        }
    }

    public static class PostToPublishFeedReq {
        public PublishFeedMedia[] medias;

        public String content; //发布内容
        public long createAt;
        public String address;

        /**
         * Takes medias last although the field is declared first; the array reference is stored,
         * not copied.
         */
        public PostToPublishFeedReq(String content,
                                    long createAt, String address,
                                    PublishFeedMedia[] medias) {

            this.content = content;
            this.createAt = createAt;
            this.address = address;
            this.medias = medias;
        }
    }

    public static class PostToPublishFeedRsp extends BaseRsp {
        public String data;
    }


    //编辑班级圈消息
    public static class EditFeedMedia {
        /**
         * Same fields as PublishFeedMedia plus mediaId, with sortId as a primitive long.
         */
        public long mediaId;
        public String path;
        public long size;
        public int mediaTypeId;
        public long createAt;
        public String lat;
        public String lng;
        public String address;
        public long sortId;

        /**
         * mediaId comes first, then the same order as PublishFeedMedia's constructor; every value
         * is assigned as given.
         */
        public EditFeedMedia(long mediaId, String path, long size, int mediaTypeId,
                             long createAt, String lat, String lng, String address, long sortId) {

            this.mediaId = mediaId;
            this.path = path;
            this.size = size;
            this.mediaTypeId = mediaTypeId;
            this.createAt = createAt;
            this.lat = lat;
            this.lng = lng;
            this.address = address;
            this.sortId = sortId;
        }
    }

    public static class PostToEditFeedReq {
        public EditFeedMedia[] medias;

        public String content; //发布内容
        public long createAt;
        public String address;

        /**
         * Same parameter order as PostToPublishFeedReq, but medias holds EditFeedMedia entries.
         */
        public PostToEditFeedReq(String content, long createAt, String address, EditFeedMedia[] medias) {
            this.content = content;
            this.createAt = createAt;
            this.address = address;
            this.medias = medias;
        }
    }

    //评论班级圈消息
    public static class PostToCommentFeedReq {
        public String content;

        public PostToCommentFeedReq(String content) {
            this.content = content;

        }
    }

    public static class PostToCommentFeedRsp extends BaseRsp {
        /**
         * Returns the comments list as data.comments, an array of FeedComment, the same type
         * FeedResult.comments uses.
         */
        public FeedCommentData data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class FeedCommentData {
        public FeedComment[] comments; //评论

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //点评内容相关
    public static class CommentTeacherInfo {
        /**
         * avaterUrl is the exact key Gson matches, spelled as it stands; userId and userTypeId are
         * primitive and read as 0 when absent.
         */
        public long userId;
        public int userTypeId;
        public String nickName;
        public String avaterUrl;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class CommentResult {
        /**
         * teacher is a nested CommentTeacherInfo; id, memberId and commentAt are primitive and
         * read as 0 when absent.
         */
        public String babyName;
        public long commentAt;
        public String content;

        public long id;
        public long memberId;
        public CommentTeacherInfo teacher;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    //布置评价相关
    public static class PostToAddCommentReq {
        public Long[] classStudentIds; //评论对象Id 课迹班级中学生id
        public String content; //评论内容

        /**
         * content comes first in the parameters though classStudentIds is declared first; Long[]
         * lets elements be null, unlike the long[] in NoticeReq.
         */
        public PostToAddCommentReq(String content, Long[] classStudentIds) {
            this.content = content;
            this.classStudentIds = classStudentIds;
        }
    }

    public static class PostToAddCommentRsp extends BaseRsp {
        public String data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class CommentItem {
        /**
         * Names the reviewed student twice, as the bare id reviewToClassStudentId and inside the
         * classStudent object; both are boxed and may be null.
         */
        public Long reviewToClassStudentId;
        public CommentStudent classStudent;
        public CommentTeacher classTeacher;
        public Long classTeacherId;
        public String content;
        public Long reviewAt;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class CommentStudent {
        public Long classStudentId;
        public String classStudentName;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class CommentTeacher {
        public Long classTeacherId;
        public String classTeacherName;
    }

    public static class Review {
        /**
         * Reached as GetCommentRsp.data.reviews; null when the key is absent.
         */
        public CommentItem[] reviews;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class GetCommentRsp extends BaseRsp {
        public Review data;

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class NoticeReq {
        public String content;
        /**
         * Primitive long[], so no element can be null; the array itself is stored by reference.
         */
        public long[] classIds;

        public NoticeReq(String content, long[] classIds) {
            this.content = content;
            this.classIds = classIds;
        }
    }

    //公告内容
    public static class NoticeListData {
        /**
         * replyCount and noticeId are primitive and read as 0 when absent; noticeAt is boxed and
         * reads as null.
         */
        public NoticeCreator publisher;
        public int replyCount;
        public String filePath;     //文件地址
        public String content;      //公告内容
        public Long noticeAt;
        public long noticeId;   //公告ID

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

    public static class NoticeCreator {
        public long orgTeacherId;   //所属老师ID
        public String orgTeacherName;   //所属老师名字

        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }

}
