/*
 * Stand-in backend for this app, for local runs and tests: the in-memory data and the 35 API
 * endpoints under /jxt that http/WebWrapper calls (accounts, classes, timetable, attendance,
 * feeds, notices, reviews). Seeded from /server/seed.json; nothing is persisted.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Backend {

    /** A failed call: answered with HTTP 200, success false, this code and msg. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this("E01", msg);
        }
    }

    // ---- seed data (read by Gson from seed.json) ----
    static class Seed {
        List<Org> orgs = new ArrayList<>();
        List<Teacher> teachers = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Klass> classes = new ArrayList<>();
        List<Student> students = new ArrayList<>();
        List<Sign> signs = new ArrayList<>();
        List<Tweet> tweets = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
        Map<String, String> files = new LinkedHashMap<>();
        Map<String, String> images = new LinkedHashMap<>();
    }

    static class Org {
        long id;
        String name;
    }

    static class Teacher {
        long id;
        long orgId;
        String name;
        String phone;
        String password; // set: an account for this phone exists from the start
    }

    static class Course {
        long id;
        String name;
        String type;
        int feeType;
        int feeMoney;
    }

    static class Klass {
        long id;
        long orgId;
        long courseId;
        String name;
        String address;
        String banner;
        long adminTeacherId;
        int feeType = 1;
        int beginDaysAgo;
        int endDaysAhead;
        List<Member> teachers = new ArrayList<>();
        List<SlotSeed> slots = new ArrayList<>();
        List<ClassStudent> students = new ArrayList<>();
        transient long beginAt, endAt, createTime;
        transient List<Slot> slotList = new ArrayList<>();
    }

    static class Member {
        long id;
        long teacherId;
        transient long classId;
    }

    static class SlotSeed {
        int[] weekDays;
        String begin;
        String end;
    }

    static class Slot {
        long id;
        Klass klass;
        int weekDay;
        String begin, end;
    }

    static class ClassStudent {
        long id;
        long studentId;
        String title;
        transient long classId;
    }

    static class Student {
        long id;
        long orgId;
        String name;
        String parentName;
        String phone;
        int gender;
        String birth;
        String address;
    }

    static class Sign {
        long id;
        long courseId;
        long studentId;
        long surplusPeriod;
    }

    static class Tweet {
        long id;
        long classId;
        String title;
        String content;
        String url;
        String coverPic;
    }

    // ---- runtime data ----
    static class Account {
        long id;
        String phone, password, avatar;
    }

    static class Sms {
        String code;
        int type;
    }

    static class Lesson {
        long id;
        Slot slot;
        LocalDate day;
        String remark = "";
        Set<Long> guests = new LinkedHashSet<>(); // studentSignIds added to this lesson
    }

    static class Clock {
        long id, classStudentId, signId, createAt, lastOperateTime;
        Lesson lesson;
        int status;
        boolean recordPeriod;
        List<Map<String, Object>> operators = new ArrayList<>(); // newest first, as the app lists them
    }

    static class Feed {
        long id, classId, memberId, createAt;
        String content, address;
        int verNo;
        boolean deleted;
        List<Media> medias = new ArrayList<>();
        Set<Long> upVotes = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Media {
        long id, size, createAt, sortId;
        int typeId;
        String path, address, lat, lng;
    }

    static class Comment {
        long id, memberId, at;
        String content;
    }

    static class Notice {
        long id, memberId, at;
        int daysAgo; // seed: the day it was written
        String content;
        long[] classIds;
    }

    static class Review {
        long id, classStudentId, memberId, at;
        int daysAgo; // seed: the day it was written
        String content;
    }

    static final int PAGE = 10;
    final ZoneId zone = ZoneId.systemDefault();
    final String mediaBase;
    final Random random = new Random();
    long seq = 1000;

    final Map<Long, Org> orgs = new HashMap<>();
    final Map<Long, Teacher> teachers = new LinkedHashMap<>();
    final Map<Long, Course> courses = new HashMap<>();
    final Map<Long, Klass> classes = new LinkedHashMap<>();
    final Map<Long, Member> members = new LinkedHashMap<>();
    final Map<Long, ClassStudent> classStudents = new LinkedHashMap<>();
    final Map<Long, Student> students = new HashMap<>();
    final Map<Long, Sign> signs = new LinkedHashMap<>();
    final Map<Long, Tweet> tweets = new HashMap<>(); // by class id
    final Map<String, Account> accounts = new HashMap<>(); // by phone
    final Map<String, Account> sessions = new HashMap<>(); // by token
    final Map<String, Sms> smsCodes = new HashMap<>(); // by phone
    final Map<String, Lesson> lessonsByKey = new HashMap<>(); // slotId@day
    final Map<Long, Lesson> lessons = new HashMap<>();
    final Map<String, Clock> clocks = new LinkedHashMap<>(); // lessonId/c|s/id
    final Map<Long, Feed> feeds = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Review> reviews = new ArrayList<>();

    Backend(Seed seed, String mediaBase) {
        this.mediaBase = mediaBase;
        LocalDate today = LocalDate.now(zone);
        for (Org o : seed.orgs) orgs.put(o.id, o);
        for (Teacher t : seed.teachers) {
            teachers.put(t.id, t);
            if (t.password != null && !accounts.containsKey(t.phone)) newAccount(t.phone, t.password);
        }
        for (Course c : seed.courses) courses.put(c.id, c);
        for (Student s : seed.students) students.put(s.id, s);
        for (Sign s : seed.signs) signs.put(s.id, s);
        for (Tweet t : seed.tweets) tweets.put(t.classId, t);
        for (Notice n : seed.notices) {
            n.at = ms(today.minusDays(n.daysAgo)) + 9 * 3600000L;
            notices.add(n);
        }
        for (Review r : seed.reviews) {
            r.at = ms(today.minusDays(r.daysAgo)) + 9 * 3600000L;
            reviews.add(r);
        }
        for (Klass k : seed.classes) {
            classes.put(k.id, k);
            k.beginAt = ms(today.minusDays(k.beginDaysAgo));
            k.endAt = ms(today.plusDays(k.endDaysAhead + 1)) - 1;
            k.createTime = ms(today.minusDays(k.beginDaysAgo + 7));
            k.slotList = new ArrayList<>();
            for (Member m : k.teachers) {
                m.classId = k.id;
                members.put(m.id, m);
            }
            for (ClassStudent cs : k.students) {
                cs.classId = k.id;
                classStudents.put(cs.id, cs);
            }
            for (SlotSeed ss : k.slots) {
                for (int wd : ss.weekDays) {
                    Slot s = new Slot();
                    s.id = ++seq;
                    s.klass = k;
                    s.weekDay = wd;
                    s.begin = ss.begin;
                    s.end = ss.end;
                    k.slotList.add(s);
                }
            }
        }
    }

    // ---- helpers ----
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(zone).toLocalDate();
    }

    long ms(LocalDate d) {
        return d.atStartOfDay(zone).toInstant().toEpochMilli();
    }

    static int weekDay(LocalDate d) {
        return d.getDayOfWeek().getValue() % 7 + 1; // 1 = Sunday .. 7 = Saturday
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long lng(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static List<Long> longs(JsonObject o, String k) {
        List<Long> list = new ArrayList<>();
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsLong());
        return list;
    }

    static long num(Map<String, String> q, String k) {
        String v = q.get(k);
        if (v == null || v.isEmpty() || v.equals("null")) throw new Fail("缺少参数" + k);
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数" + k + "格式不正确");
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    Account newAccount(String phone, String password) {
        Account a = new Account();
        a.id = ++seq;
        a.phone = phone;
        a.password = password;
        accounts.put(phone, a);
        return a;
    }

    Teacher teacherOf(Account a) {
        for (Teacher t : teachers.values()) if (t.phone.equals(a.phone)) return t;
        return null;
    }

    Member memberOf(Account a, long classId) {
        for (Member m : members.values()) {
            if (m.classId == classId && teachers.get(m.teacherId).phone.equals(a.phone)) return m;
        }
        return null;
    }

    Member needMember(Account a, long classId) {
        if (!classes.containsKey(classId)) throw new Fail("班级不存在");
        Member m = memberOf(a, classId);
        if (m == null) throw new Fail("您不是该班级的老师");
        return m;
    }

    List<Member> membersOf(Account a) {
        List<Member> list = new ArrayList<>();
        for (Member m : members.values()) if (teachers.get(m.teacherId).phone.equals(a.phone)) list.add(m);
        return list;
    }

    String nameOf(Member m) {
        return teachers.get(m.teacherId).name;
    }

    Map<String, Object> user(long memberId) {
        Member m = members.get(memberId);
        Teacher t = teachers.get(m.teacherId);
        Account a = accounts.get(t.phone);
        return obj("nickName", t.name, "avatarUrl", a == null ? null : a.avatar, "createUserId", memberId, "userTypeId", 1);
    }

    Map<String, Object> courseJson(Klass k) {
        Course c = courses.get(k.courseId);
        if (c == null) return null;
        return obj("id", c.id, "courseId", c.id, "courseType", c.type, "courseName", c.name, "feeMoney", c.feeMoney, "courseState", true);
    }

    int feeType(Klass k) {
        Course c = courses.get(k.courseId);
        return c == null ? k.feeType : c.feeType;
    }

    List<ClassStudent> studentsOf(long classId) {
        List<ClassStudent> list = new ArrayList<>();
        for (ClassStudent cs : classStudents.values()) if (cs.classId == classId) list.add(cs);
        return list;
    }

    boolean inClass(long classId, long studentId) {
        for (ClassStudent cs : studentsOf(classId)) if (cs.studentId == studentId) return true;
        return false;
    }

    Lesson lesson(Slot s, LocalDate d) {
        String key = s.id + "@" + d;
        Lesson l = lessonsByKey.get(key);
        if (l == null) {
            l = new Lesson();
            l.id = ++seq;
            l.slot = s;
            l.day = d;
            lessonsByKey.put(key, l);
            lessons.put(l.id, l);
        }
        return l;
    }

    /** The caller's lessons of one day, by begin time. */
    List<Lesson> lessonsOn(Account a, LocalDate d) {
        List<Lesson> list = new ArrayList<>();
        long dayMs = ms(d);
        for (Member m : membersOf(a)) {
            Klass k = classes.get(m.classId);
            if (dayMs < k.beginAt || dayMs > k.endAt) continue;
            for (Slot s : k.slotList) if (s.weekDay == weekDay(d)) list.add(lesson(s, d));
        }
        Collections.sort(list, new Comparator<Lesson>() {
            @Override
            public int compare(Lesson x, Lesson y) {
                return x.slot.begin.compareTo(y.slot.begin);
            }
        });
        return list;
    }

    Lesson needLesson(long id) {
        Lesson l = lessons.get(id);
        if (l == null) throw new Fail("课节不存在");
        return l;
    }

    Clock clockOf(Lesson l, boolean guest, long id) {
        return clocks.get(l.id + (guest ? "/s/" : "/c/") + id);
    }

    boolean existsClock(Lesson l) {
        for (Clock c : clocks.values()) if (c.lesson == l && c.status != 0) return true;
        return false;
    }

    // ---- dispatch ----
    /** The reply's {"data": ...} of an API call, or null when the path is no API call. */
    synchronized Map<String, Object> handle(String method, String path, Map<String, String> q,
                                            String token, String body) {
        try {
            return route(method, path, q, token, body);
        } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
            throw new Fail("请求参数不正确"); // a field of the wrong JSON type
        }
    }

    Map<String, Object> route(String method, String path, Map<String, String> q, String token, String body) {
        List<Long> ids = new ArrayList<>();
        StringBuilder route = new StringBuilder(method).append(' ');
        for (String seg : path.split("/")) {
            if (seg.isEmpty()) continue;
            if (seg.matches("-?\\d+")) {
                ids.add(Long.parseLong(seg));
                seg = "#";
            } else if (seg.equals("null")) {
                ids.add(-1L);
                seg = "#";
            }
            route.append('/').append(seg);
        }
        String r = route.toString();
        JsonObject b = new JsonObject();
        if (body != null && !body.trim().isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) b = e.getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail("请求格式不正确");
            }
        }
        switch (r) {
            case "POST /account/smscode":
                return smsCode(b);
            case "POST /sms/verifycode":
                return verifyCode(b);
            case "POST /account/register":
                return register(b);
            case "POST /account/login":
                return login(b);
            case "PUT /user/forgetPassword":
                return forgetPassword(b);
        }
        Account a = token == null ? null : sessions.get(token);
        if (a == null) {
            if (!isRoute(r)) return null;
            throw new Fail("F00", "登录已失效，请重新登录");
        }
        switch (r) {
            case "PUT /user/#":
                return updateAvatar(a, ids.get(0), b);
            case "GET /account/classes":
                return classList(a);
            case "GET /class/#":
                return classInfo(a, ids.get(0));
            case "PUT /class/#":
                return updateBanner(a, ids.get(0), b);
            case "GET /class/#/students":
                return classStudentList(a, ids.get(0));
            case "GET /class/#/members":
                return classMembers(a, ids.get(0));
            case "GET /class/#/banner/tweet":
                return tweet(a, ids.get(0));
            case "GET /feed/class/#":
                return feedList(a, ids.get(0), q);
            case "POST /feed/class/#":
                return addFeed(a, ids.get(0), b);
            case "PUT /feed/#":
                return editFeed(a, ids.get(0), b);
            case "DELETE /feed/#":
                return deleteFeed(a, ids.get(0));
            case "POST /upvote/feed/#":
                return upVote(a, ids.get(0));
            case "POST /comment/feed/#":
                return comment(a, ids.get(0), b);
            case "DELETE /comment/#":
                return deleteComment(a, ids.get(0));
            case "GET /notice":
                return noticeList(a, q);
            case "GET /notice/first":
                return firstNotice(a, q);
            case "POST /notice":
                return addNotice(a, b);
            case "GET /review/student":
                return reviewList(a, q);
            case "POST /review/students":
                return addReviews(a, b);
            case "GET /review/students/stats":
                return reviewStats(a, q);
            case "GET /class/coursesTime":
                return courseTable(a, q);
            case "GET /clock/existsclass":
                return existClass(a, q);
            case "GET /clock/student/class/Stats":
                return classStats(a, q);
            case "GET /clock/student/clockDay/stats":
                return dayStats(a, q);
            case "POST /clock/student":
                return clock(a, b);
            case "GET /clock/student":
                return clockRecord(a, q);
            case "GET /classStudent/course/#/student/un/class/#":
                return shortTimeStudents(a, ids.get(0), ids.get(1), q);
            case "DELETE /classStudent/schedule/#/studentSign/#":
                return removeGuest(a, ids.get(0), ids.get(1));
            case "POST /class/schedule/#/remark":
                return saveRemark(a, ids.get(0), b);
            case "GET /class/schedule/#/remark":
                return remark(a, ids.get(0));
        }
        return null;
    }

    static final String[] TOKEN_ROUTES = {"PUT /user/#", "GET /account/classes", "GET /class/#", "PUT /class/#",
            "GET /class/#/students", "GET /class/#/members", "GET /class/#/banner/tweet", "GET /feed/class/#", "POST /feed/class/#",
            "PUT /feed/#", "DELETE /feed/#", "POST /upvote/feed/#", "POST /comment/feed/#", "DELETE /comment/#",
            "GET /notice", "GET /notice/first", "POST /notice", "GET /review/student", "POST /review/students",
            "GET /review/students/stats", "GET /class/coursesTime", "GET /clock/existsclass",
            "GET /clock/student/class/Stats", "GET /clock/student/clockDay/stats", "POST /clock/student",
            "GET /clock/student", "GET /classStudent/course/#/student/un/class/#",
            "DELETE /classStudent/schedule/#/studentSign/#", "POST /class/schedule/#/remark",
            "GET /class/schedule/#/remark"};

    static boolean isRoute(String r) {
        for (String s : TOKEN_ROUTES) if (s.equals(r)) return true;
        return false;
    }

    // ---- account ----
    static final String[] SMS_TYPES = {"REGISTER", "RESET_PASSWORD"};

    Map<String, Object> smsCode(JsonObject b) {
        String phone = str(b, "userPhone");
        int type = (int) lng(b, "type");
        if (empty(phone) || !phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        if (type != 0 && type != 1) throw new Fail("验证码类型不正确");
        if (type == 0 && accounts.containsKey(phone)) throw new Fail("该手机号已注册");
        if (type == 1 && !accounts.containsKey(phone)) throw new Fail("该手机号尚未注册");
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.type = type;
        smsCodes.put(phone, s);
        // The code is printed to standard output rather than sent by SMS. A test run therefore
        // reads it from the server log before calling verifycode or register.
        System.out.println("[stand-in server] SMS code for " + phone + " (" + SMS_TYPES[type] + "): " + s.code);
        return obj("data", "验证码已发送");
    }

    void checkCode(String phone, String code, int type) {
        Sms s = phone == null ? null : smsCodes.get(phone);
        if (s == null || s.type != type) throw new Fail("请先获取验证码");
        if (!s.code.equals(code)) throw new Fail("验证码不正确");
    }

    Map<String, Object> verifyCode(JsonObject b) {
        String type = str(b, "smsTypeEnum");
        int t = "REGISTER".equals(type) ? 0 : "RESET_PASSWORD".equals(type) ? 1 : -1;
        if (t < 0) throw new Fail("验证码类型不正确");
        checkCode(str(b, "phoneNo"), str(b, "verifyCode"), t);
        return obj("data", "验证通过");
    }

    static void checkPassword(String p) {
        if (p == null || p.length() < 6 || p.length() > 20) throw new Fail("密码须为6-20位");
    }

    Map<String, Object> register(JsonObject b) {
        String phone = str(b, "phoneNo");
        String password = str(b, "password");
        if (phone != null && accounts.containsKey(phone)) throw new Fail("该手机号已注册");
        checkCode(phone, str(b, "verifyCode"), 0);
        checkPassword(password);
        smsCodes.remove(phone);
        Account a = newAccount(phone, password);
        return obj("data", obj("id", a.id, "userPhone", phone));
    }

    Map<String, Object> login(JsonObject b) {
        String phone = str(b, "phoneNo");
        Account a = phone == null ? null : accounts.get(phone);
        if (a == null) throw new Fail("该手机号尚未注册");
        if (!a.password.equals(str(b, "password"))) throw new Fail("密码不正确");
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, a);
        Teacher t = teacherOf(a);
        String name = t == null ? phone : t.name;
        // The reported tokenExpire is never checked in this stub. A token stays valid in sessions
        // until the process ends.
        return obj("data", obj("myUserInfo", obj("tokenExpire", System.currentTimeMillis() + 30L * 24 * 3600 * 1000,
                "avatar", a.avatar, "phoneNo", phone, "nickName", name, "userName", name, "token", token,
                "imAccount", "im" + a.id, "userId", a.id)));
    }

    Map<String, Object> forgetPassword(JsonObject b) {
        String phone = str(b, "phoneNo");
        Account a = phone == null ? null : accounts.get(phone);
        if (a == null) throw new Fail("该手机号尚未注册");
        checkCode(phone, str(b, "verifyCode"), 1);
        checkPassword(str(b, "newPassword"));
        smsCodes.remove(phone);
        a.password = str(b, "newPassword");
        return obj("data", null);
    }

    Map<String, Object> updateAvatar(Account a, long userId, JsonObject b) {
        if (userId != a.id) throw new Fail("只能修改自己的头像");
        String avatar = str(b, "avatar");
        if (empty(avatar)) throw new Fail("头像不能为空");
        a.avatar = avatar;
        return obj("data", avatar);
    }

    // ---- classes ----
    Map<String, Object> classList(Account a) {
        List<Object> list = new ArrayList<>();
        for (Member mb : membersOf(a)) {
            Klass k = classes.get(mb.classId);
            list.add(obj("memberId", mb.id, "courseId", k.courseId, "className", k.name,
                    "tagState", System.currentTimeMillis() <= k.endAt ? "ONGOING" : "FINISHED", "classEndAt", k.endAt,
                    "banner", k.banner, "createTime", k.createTime, "orgName", orgs.get(k.orgId).name,
                    "orgId", k.orgId, "classType", 1, "id", k.id));
        }
        return obj("data", list);
    }

    Map<String, Object> classInfo(Account a, long classId) {
        Member mb = needMember(a, classId);
        Klass k = classes.get(classId);
        List<Object> ts = new ArrayList<>();
        for (Member x : members.values()) {
            if (x.classId == classId) ts.add(obj("classTeacherId", x.id, "classTeacherName", nameOf(x)));
        }
        List<Object> times = new ArrayList<>();
        for (Slot s : k.slotList) times.add(obj("weekDay", s.weekDay, "endTime", s.end, "beginTime", s.begin));
        Teacher admin = teachers.get(k.adminTeacherId);
        return obj("data", obj("selfName", nameOf(mb), "myMemberId", mb.id, "class", obj("teachers", ts,
                "banner", k.banner, "schoolTimes", times, "className", k.name, "classBeginAt", k.beginAt,
                "address", k.address, "orgName", orgs.get(k.orgId).name, "signEndAt", k.beginAt + 7L * 24 * 3600 * 1000,
                "adminOrgTeacherPhone", admin == null ? null : admin.phone,
                "adminOrgTeacherName", admin == null ? null : admin.name, "classType", 1, "courseId", k.courseId,
                "classEndAt", k.endAt, "createTime", k.createTime, "orgId", k.orgId, "id", k.id)));
    }

    /** The contact list: the class's teachers and students (parents) and the caller's IM account. */
    Map<String, Object> classMembers(Account a, long classId) {
        Object parents = ((Map<?, ?>) classStudentList(a, classId).get("data")).get("students");
        List<Object> ts = new ArrayList<>();
        for (Member x : members.values()) {
            if (x.classId != classId) continue;
            Teacher t = teachers.get(x.teacherId);
            Account ta = accounts.get(t.phone);
            ts.add(obj("classTeacherId", x.id, "orgTeacherId", t.id, "teacherName", t.name, "linkPhone", t.phone, "type", 1,
                    "avatar", ta == null ? null : ta.avatar, "imAccount", ta == null ? null : "im" + ta.id));
        }
        // The IM signature is a fixed string made from the account id. No IM service issues or
        // checks it here.
        return obj("data", obj("teachers", ts, "myIm", obj("imAccount", "im" + a.id, "sig", "sig-im" + a.id), "parents", parents));
    }

    Map<String, Object> updateBanner(Account a, long classId, JsonObject b) {
        needMember(a, classId);
        String banner = str(b, "banner");
        if (empty(banner)) throw new Fail("背景图不能为空");
        classes.get(classId).banner = banner;
        return obj("data", banner);
    }

    Map<String, Object> classStudentList(Account a, long classId) {
        needMember(a, classId);
        Klass k = classes.get(classId);
        List<Object> list = new ArrayList<>();
        for (ClassStudent cs : studentsOf(classId)) {
            Student s = students.get(cs.studentId);
            list.add(obj("classStudentId", cs.id, "titleName", cs.title, "status", 1, "parenName", s.parentName,
                    "linkPhone", s.phone, "imAccount", "stu" + s.id, "studentName", s.name, "gender", s.gender,
                    "joinAt", k.beginAt, "homeAddress", s.address, "orgStudentId", s.id,
                    "birthAt", s.birth == null ? null : ms(LocalDate.parse(s.birth))));
        }
        return obj("data", obj("students", list));
    }

    Map<String, Object> tweet(Account a, long classId) {
        needMember(a, classId);
        Tweet t = tweets.get(classId);
        if (t == null) return obj("data", obj("tweet", null));
        return obj("data", obj("tweet", obj("coverPic", t.coverPic, "tweetId", t.id,
                "url", t.url == null ? null : t.url.replace("{media}", mediaBase), "title", t.title, "content", t.content)));
    }

    // ---- feeds ----
    Feed needFeed(long id) {
        Feed f = feeds.get(id);
        if (f == null || f.deleted) throw new Fail("动态不存在或已删除");
        return f;
    }

    Map<String, Object> feedJson(Feed f) {
        List<Object> medias = new ArrayList<>();
        for (Media x : f.medias) {
            medias.add(obj("address", x.address, "mediaId", x.id, "createAt", x.createAt, "lat", x.lat, "lng", x.lng,
                    "sortId", x.sortId, "mediaTypeId", x.typeId, "path", x.path, "size", (int) Math.min(x.size, Integer.MAX_VALUE)));
        }
        List<Object> ups = new ArrayList<>();
        for (long memberId : f.upVotes) ups.add(obj("upVoteUser", user(memberId)));
        return obj("sortId", f.id, "createAt", f.createAt, "address", f.address, "feedId", f.id, "content", f.content,
                "verNo", f.verNo, "medias", medias, "upVotes", ups, "comments", commentsJson(f), "creator", user(f.memberId));
    }

    List<Object> commentsJson(Feed f) {
        List<Object> list = new ArrayList<>();
        for (Comment c : f.comments) {
            list.add(obj("replyCommentId", 0, "content", c.content, "commentUser", user(c.memberId),
                    "commentAt", c.at, "commentId", c.id));
        }
        return list;
    }

    Map<String, Object> feedList(Account a, long classId, Map<String, String> q) {
        needMember(a, classId);
        long before = q.containsKey("feedId") ? num(q, "feedId") : 0;
        List<Feed> list = new ArrayList<>();
        for (Feed f : feeds.values()) {
            if (f.classId == classId && !f.deleted && (before <= 0 || f.id < before)) list.add(f);
        }
        Collections.reverse(list); // feeds are kept in creation order; newest first
        List<Object> page = new ArrayList<>();
        for (Feed f : list.subList(0, Math.min(PAGE, list.size()))) page.add(feedJson(f));
        return obj("data", obj("feeds", page));
    }

    List<Media> medias(JsonObject b, Feed old) {
        List<Media> list = new ArrayList<>();
        JsonElement e = b.get("medias");
        if (e == null || !e.isJsonArray()) return list;
        JsonArray arr = e.getAsJsonArray();
        for (int i = 0; i < arr.size(); i++) {
            JsonObject o = arr.get(i).getAsJsonObject();
            Media x = new Media();
            x.path = str(o, "path");
            if (empty(x.path)) throw new Fail("媒体文件地址为空");
            long id = lng(o, "mediaId");
            boolean known = false;
            if (old != null) for (Media y : old.medias) known |= y.id == id;
            x.id = known ? id : ++seq;
            x.typeId = (int) lng(o, "mediaTypeId");
            x.size = lng(o, "size");
            x.createAt = lng(o, "createAt") > 0 ? lng(o, "createAt") : System.currentTimeMillis();
            x.lat = str(o, "lat");
            x.lng = str(o, "lng");
            x.address = str(o, "address");
            x.sortId = o.has("sortId") && !o.get("sortId").isJsonNull() ? lng(o, "sortId") : i;
            list.add(x);
        }
        Collections.sort(list, new Comparator<Media>() {
            @Override
            public int compare(Media x, Media y) {
                return Long.compare(x.sortId, y.sortId);
            }
        });
        return list;
    }

    Map<String, Object> addFeed(Account a, long classId, JsonObject b) {
        Member mb = needMember(a, classId);
        Feed f = new Feed();
        f.medias = medias(b, null);
        f.content = str(b, "content");
        if (empty(f.content) && f.medias.isEmpty()) throw new Fail("发布内容不能为空");
        f.id = ++seq;
        f.classId = classId;
        f.memberId = mb.id;
        f.address = str(b, "address");
        f.createAt = lng(b, "createAt") > 0 ? lng(b, "createAt") : System.currentTimeMillis();
        f.verNo = 1;
        feeds.put(f.id, f);
        return obj("data", String.valueOf(f.id));
    }

    Map<String, Object> editFeed(Account a, long feedId, JsonObject b) {
        Feed f = needFeed(feedId);
        needMember(a, f.classId);
        List<Media> list = medias(b, f);
        String content = str(b, "content");
        if (empty(content) && list.isEmpty()) throw new Fail("发布内容不能为空");
        f.medias = list;
        f.content = content;
        f.address = str(b, "address");
        f.verNo++;
        return obj("data", String.valueOf(f.id));
    }

    Map<String, Object> deleteFeed(Account a, long feedId) {
        Feed f = needFeed(feedId);
        needMember(a, f.classId);
        f.deleted = true;
        return obj("data", String.valueOf(f.id));
    }

    Map<String, Object> upVote(Account a, long feedId) {
        Feed f = needFeed(feedId);
        Member mb = needMember(a, f.classId);
        boolean on = f.upVotes.add(mb.id);
        if (!on) f.upVotes.remove(mb.id);
        return obj("data", on ? "1" : "0");
    }

    Map<String, Object> comment(Account a, long feedId, JsonObject b) {
        Feed f = needFeed(feedId);
        Member mb = needMember(a, f.classId);
        String content = str(b, "content");
        if (empty(content)) throw new Fail("评论内容不能为空");
        Comment c = new Comment();
        c.id = (1L << 32) + ++seq; // comment ids are longs on the wire; these go past the int range
        c.memberId = mb.id;
        c.at = System.currentTimeMillis();
        c.content = content;
        f.comments.add(c);
        return obj("data", obj("comments", commentsJson(f)));
    }

    Map<String, Object> deleteComment(Account a, long commentId) {
        for (Feed f : feeds.values()) {
            for (Comment c : f.comments) {
                if (c.id != commentId) continue;
                Member mb = needMember(a, f.classId);
                if (c.memberId != mb.id) throw new Fail("只能删除自己的评论");
                f.comments.remove(c);
                return obj("data", String.valueOf(commentId));
            }
        }
        throw new Fail("评论不存在或已删除");
    }

    // ---- notices ----
    Map<String, Object> noticeJson(Notice n) {
        Member mb = members.get(n.memberId);
        return obj("publisher", obj("orgTeacherId", mb.teacherId, "orgTeacherName", nameOf(mb)), "replyCount", 0,
                "content", n.content, "noticeAt", n.at, "noticeId", n.id);
    }

    List<Notice> noticesOf(long classId) {
        List<Notice> list = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            for (long c : notices.get(i).classIds) if (c == classId) list.add(notices.get(i));
        }
        return list;
    }

    Map<String, Object> noticeList(Account a, Map<String, String> q) {
        long classId = num(q, "classId");
        needMember(a, classId);
        List<Object> list = new ArrayList<>();
        for (Notice n : noticesOf(classId)) list.add(noticeJson(n));
        return obj("data", obj("notices", list));
    }

    Map<String, Object> firstNotice(Account a, Map<String, String> q) {
        long classId = num(q, "classId");
        needMember(a, classId);
        List<Notice> list = noticesOf(classId);
        return obj("data", obj("firsNotice", list.isEmpty() ? null : noticeJson(list.get(0))));
    }

    Map<String, Object> addNotice(Account a, JsonObject b) {
        String content = str(b, "content");
        List<Long> classIds = longs(b, "classIds");
        if (empty(content)) throw new Fail("通知内容不能为空");
        if (classIds.isEmpty()) throw new Fail("请选择班级");
        Member mb = null;
        for (long c : classIds) mb = needMember(a, c);
        Notice n = new Notice();
        n.id = ++seq;
        n.memberId = mb.id;
        n.at = System.currentTimeMillis();
        n.content = content;
        n.classIds = new long[classIds.size()];
        for (int i = 0; i < n.classIds.length; i++) n.classIds[i] = classIds.get(i);
        notices.add(n);
        return obj("data", obj("id", n.id));
    }

    // ---- reviews ----
    ClassStudent needClassStudent(long id) {
        ClassStudent cs = classStudents.get(id);
        if (cs == null) throw new Fail("学员不存在");
        return cs;
    }

    Map<String, Object> reviewList(Account a, Map<String, String> q) {
        ClassStudent cs = needClassStudent(num(q, "classStudentId"));
        needMember(a, cs.classId);
        List<Object> list = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            Review r = reviews.get(i);
            if (r.classStudentId != cs.id) continue;
            Member mb = members.get(r.memberId);
            list.add(obj("reviewToClassStudentId", cs.id,
                    "classStudent", obj("classStudentId", cs.id, "classStudentName", students.get(cs.studentId).name),
                    "classTeacher", obj("classTeacherId", mb.id, "classTeacherName", nameOf(mb)),
                    "classTeacherId", mb.id, "content", r.content, "reviewAt", r.at));
        }
        return obj("data", obj("reviews", list));
    }

    Map<String, Object> addReviews(Account a, JsonObject b) {
        String content = str(b, "content");
        List<Long> ids = longs(b, "classStudentIds");
        if (empty(content)) throw new Fail("点评内容不能为空");
        if (ids.isEmpty()) throw new Fail("请选择学员");
        List<Member> mbs = new ArrayList<>();
        for (long id : ids) mbs.add(needMember(a, needClassStudent(id).classId));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            Review r = new Review();
            r.id = ++seq;
            r.classStudentId = ids.get(i);
            r.memberId = mbs.get(i).id;
            r.at = System.currentTimeMillis();
            r.content = content;
            reviews.add(r);
            out.append(out.length() == 0 ? "" : ",").append(r.id);
        }
        return obj("data", out.toString());
    }

    Map<String, Object> reviewStats(Account a, Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        String c = q.get("classId");
        if (empty(c) || c.equals("null")) return obj("data", obj("reviewStats", list));
        long classId = num(q, "classId");
        needMember(a, classId);
        for (ClassStudent cs : studentsOf(classId)) {
            int n = 0;
            for (Review r : reviews) if (r.classStudentId == cs.id) n++;
            list.add(obj("classStudentName", students.get(cs.studentId).name, "classStudentId", cs.id, "reviewCount", n));
        }
        return obj("data", obj("reviewStats", list));
    }

    // ---- timetable and attendance ----
    List<LocalDate> days(Map<String, String> q, String from, String to) {
        LocalDate d = day(num(q, from)), end = day(num(q, to));
        List<LocalDate> list = new ArrayList<>();
        for (int i = 0; !d.isAfter(end) && i < 100; i++, d = d.plusDays(1)) list.add(d);
        return list;
    }

    Map<String, Object> courseTable(Account a, Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        for (LocalDate d : days(q, "startTime", "endTime")) {
            Map<Long, List<Object>> byOrg = new LinkedHashMap<>();
            for (Lesson l : lessonsOn(a, d)) {
                Klass k = l.slot.klass;
                if (!byOrg.containsKey(k.orgId)) byOrg.put(k.orgId, new ArrayList<>());
                byOrg.get(k.orgId).add(obj("classId", k.id, "className", k.name, "existsClock", existsClock(l),
                        "feeType", feeType(k), "classStudentNum", studentsOf(k.id).size(), "courseId", k.courseId,
                        "schoolTime", obj("weekDay", l.slot.weekDay, "beginTime", l.slot.begin, "endTime", l.slot.end, "id", l.id),
                        "course", courseJson(k)));
            }
            for (Map.Entry<Long, List<Object>> e : byOrg.entrySet()) {
                list.add(obj("orgId", e.getKey(), "orgName", orgs.get(e.getKey()).name, "weekDay", weekDay(d),
                        "classes", e.getValue()));
            }
        }
        return obj("data", obj("classesCoursesTimes", list));
    }

    Map<String, Object> existClass(Account a, Map<String, String> q) {
        List<Long> list = new ArrayList<>();
        for (LocalDate d : days(q, "start", "end")) if (!lessonsOn(a, d).isEmpty()) list.add(ms(d));
        return obj("data", obj("existClass", list));
    }

    Map<String, Object> classStats(Account a, Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        for (Lesson l : lessonsOn(a, day(num(q, "clockDay")))) {
            Klass k = l.slot.klass;
            int[] n = new int[4];
            for (Clock c : clocks.values()) if (c.lesson == l) n[c.status]++;
            List<Object> cl = new ArrayList<>();
            for (int s = 1; s <= 3; s++) cl.add(obj("clockNum", n[s], "clockStatus", s));
            list.add(obj("orgId", k.orgId, "className", k.name, "studentCount", studentsOf(k.id).size(),
                    "course", courseJson(k), "schoolTime", obj("id", l.id, "endTime", l.slot.end, "beginTime", l.slot.begin),
                    "classId", k.id, "classTeacherId", String.valueOf(memberOf(a, k.id).id), "clocks", cl,
                    "courseId", k.courseId, "existsClock", existsClock(l), "feeType", feeType(k)));
        }
        return obj("data", obj("classClockCounts", list));
    }

    Map<String, Object> dayEntry(Lesson l, Clock c, String name, long orgStudentId, long classStudentId, Long signId) {
        Map<String, Object> e = obj("schoolId", String.valueOf(l.id), "clockDay", String.valueOf(ms(l.day)),
                "temporary", signId != null, "classStudent", obj("studentName", name, "orgStudentId", orgStudentId,
                        "operateTime", c == null ? null : c.lastOperateTime, "studentSignId", signId, "classStudentId", classStudentId));
        if (c != null) {
            e.put("createAt", String.valueOf(c.createAt));
            e.put("operators", c.operators);
            e.put("lastOperateTime", String.valueOf(c.lastOperateTime));
            e.put("id", String.valueOf(c.id));
            e.put("clockStatus", String.valueOf(c.status));
            e.put("recordPeriod", c.recordPeriod);
        } else if (signId != null) {
            e.put("clockStatus", "0");
        }
        return e;
    }

    Map<String, Object> dayStats(Account a, Map<String, String> q) {
        Lesson l = needLesson(num(q, "schoolId"));
        Klass k = l.slot.klass;
        needMember(a, k.id);
        List<Object> list = new ArrayList<>();
        for (ClassStudent cs : studentsOf(k.id)) {
            Student s = students.get(cs.studentId);
            list.add(dayEntry(l, clockOf(l, false, cs.id), s.name, s.id, cs.id, null));
        }
        for (long signId : l.guests) {
            Student s = students.get(signs.get(signId).studentId);
            list.add(dayEntry(l, clockOf(l, true, signId), s.name, s.id, 0, signId));
        }
        return obj("data", obj("historyClocks", list));
    }

    void setClock(Lesson l, boolean guest, long id, int status, boolean record, Member mb) {
        String key = l.id + (guest ? "/s/" : "/c/") + id;
        Clock c = clocks.get(key);
        long now = System.currentTimeMillis();
        if (c == null) {
            c = new Clock();
            c.id = ++seq;
            c.lesson = l;
            c.createAt = now;
            if (guest) c.signId = id;
            else c.classStudentId = id;
            clocks.put(key, c);
        }
        boolean counted = c.status != 0 && c.recordPeriod, counts = status != 0 && record;
        if (guest && counted != counts) signs.get(id).surplusPeriod += counts ? -1 : 1;
        c.status = status;
        c.recordPeriod = record;
        c.lastOperateTime = now;
        c.operators.add(0, obj("orgTeacharId", mb.teacherId, "classTeacherId", mb.id, "orgTeacherName", nameOf(mb),
                "clockStatus", status, "operateTime", now, "recordPeriod", record));
    }

    Map<String, Object> clock(Account a, JsonObject b) {
        Lesson l = needLesson(lng(b, "schoolId"));
        Klass k = l.slot.klass;
        if (lng(b, "classId") != 0 && lng(b, "classId") != k.id) throw new Fail("课节与班级不匹配");
        Member mb = needMember(a, k.id);
        int status = (int) lng(b, "clockStatus");
        if (status < 0 || status > 3) throw new Fail("考勤状态不正确");
        boolean record = b.has("recordPeriod") && b.get("recordPeriod").getAsBoolean();
        List<Long> csIds = longs(b, "classStudentIds"), signIds = longs(b, "studentSignIds");
        if (csIds.isEmpty() && signIds.isEmpty()) throw new Fail("请选择学员");
        for (long id : csIds) {
            ClassStudent cs = classStudents.get(id);
            if (cs == null || cs.classId != k.id) throw new Fail("学员不在该班级");
        }
        for (long id : signIds) {
            Sign s = signs.get(id);
            if (s == null || s.courseId != k.courseId || inClass(k.id, s.studentId)) throw new Fail("该学员不能加入本节课");
        }
        for (long id : csIds) setClock(l, false, id, status, record, mb);
        for (long id : signIds) {
            boolean added = l.guests.add(id);
            if (!added || status != 0) setClock(l, true, id, status, record, mb);
        }
        return obj("data", nameOf(mb));
    }

    Map<String, Object> clockRecord(Account a, Map<String, String> q) {
        ClassStudent cs = needClassStudent(num(q, "classStudentId"));
        needMember(a, cs.classId);
        List<Object> list = new ArrayList<>();
        for (Clock c : clocks.values()) {
            if (c.signId != 0 || c.classStudentId != cs.id || c.status == 0) continue;
            Map<String, Object> op = c.operators.get(0);
            list.add(obj("createAt", c.createAt, "schoolId", c.lesson.id, "operator", obj("orgTeacharId", op.get("orgTeacharId"),
                    "orgTeacherName", op.get("orgTeacherName"), "classTeacherId", op.get("classTeacherId")),
                    "clockDay", ms(c.lesson.day), "id", c.id, "clockStatus", c.status));
        }
        Collections.reverse(list);
        return obj("data", obj("historyClocks", list));
    }

    Map<String, Object> shortTimeStudents(Account a, long courseId, long classId, Map<String, String> q) {
        needMember(a, classId);
        Lesson l = q.containsKey("schoolId") ? needLesson(num(q, "schoolId")) : null;
        List<Object> list = new ArrayList<>();
        for (Sign s : signs.values()) {
            if (s.courseId != courseId || inClass(classId, s.studentId) || (l != null && l.guests.contains(s.id))) continue;
            list.add(obj("studentSignId", s.id, "orgStudentId", s.studentId, "studentName", students.get(s.studentId).name,
                    "surplusPeriod", s.surplusPeriod));
        }
        return obj("data", obj("courseStudents", list));
    }

    Map<String, Object> removeGuest(Account a, long lessonId, long signId) {
        Lesson l = needLesson(lessonId);
        needMember(a, l.slot.klass.id);
        if (!l.guests.remove(signId)) throw new Fail("该学员不在本节课中");
        Clock c = clocks.remove(l.id + "/s/" + signId);
        if (c != null && c.status != 0 && c.recordPeriod) signs.get(signId).surplusPeriod++;
        return obj("data", String.valueOf(signId));
    }

    Map<String, Object> saveRemark(Account a, long lessonId, JsonObject b) {
        Lesson l = needLesson(lessonId);
        needMember(a, l.slot.klass.id);
        String remark = str(b, "remark");
        l.remark = remark == null ? "" : remark;
        return obj("data", "保存成功");
    }

    Map<String, Object> remark(Account a, long lessonId) {
        Lesson l = needLesson(lessonId);
        needMember(a, l.slot.klass.id);
        return obj("data", obj("remark", l.remark));
    }

    static Seed parseSeed(String json) {
        return new Gson().fromJson(json, Seed.class);
    }
}
