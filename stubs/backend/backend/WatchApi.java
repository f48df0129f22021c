// Part of the backend stand-in (see Backend): the watch tab's endpoints (watchbar OkhttpReqWatch), seeded from watch.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Lives (videoType 1), replays (2) and knowledge videos (3) with their categories, start times
 * relative to the load, lecturers (seeded users), topics and columns (subjects), the home modules,
 * guess-you-like, headlines and learning tasks. What users do is kept: follows, purchases,
 * courses taken out of guess-you-like, views and click reports. Join and replay addresses go out
 * AES-encrypted with the app's key, as LiveInfoBean/PaVodParam decrypt them.
 */
public class WatchApi implements Backend.Area {
    static class Data {
        String joinKey;
        String liveSite;
        String vodSite;
        String courseSite;
        List<Type> types = new ArrayList<>();
        List<Lecturer> lecturers = new ArrayList<>();
        List<Follow> follows = new ArrayList<>();
        List<Live> lives = new ArrayList<>();
        List<String> banners = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Subject> subjects = new ArrayList<>();
        List<Module> modules = new ArrayList<>();
        Subject guess;
        List<Insurance> insurance = new ArrayList<>();
        List<Task> learnTasks = new ArrayList<>();
    }

    static class Type {
        String typeId;
        String typeName;
        List<Type> typeLv2List = new ArrayList<>();
    }

    /** The name of a class (a second-level type), as a live created under it shows it. */
    String typeName(String typeId) {
        for (Type t : data.types) {
            for (Type t2 : t.typeLv2List) {
                if (t2.typeId.equals(typeId)) {
                    return t2.typeName;
                }
            }
        }
        return "";
    }

    static class Lecturer {
        String userId;
        String intro;
        String deptName;
    }

    /** userId follows lecturerId. */
    public static class Follow {
        public String userId;
        public String lecturerId;
    }

    static class Live {
        String liveId;
        String liveSubject;
        String lecturerId;
        /** Start, in minutes from when the seed is loaded (negative: in the past). */
        int startMinutes;
        int minutes;
        int videoType;
        int liveType;
        String classify1;
        String classify2;
        int needCode;
        int saleCode;
        int viewNum;
        String description;
        /** The room's attendee password (the live site's, live.json). */
        String attendeeToken = "";
        List<Record> records = new ArrayList<>();
        transient long startTime;
        transient long endTime;

        /** 0 not started, 1 on air, 2 over (a replay). */
        int liveStatus(long now) {
            return now < startTime ? 0 : now < endTime ? 1 : 2;
        }
    }

    static class Record {
        /** The recording's id on the live site (live.json vodId for the site's own). */
        String recordId;
        int minutes;
        String password = "";
    }

    static class Notice {
        String noticeId;
        int moduleId;
        String tagName;
        String title;
        String content;
    }

    /** A topic (topic true: the topic list) or a column; also the guess-you-like column. */
    static class Subject {
        String subjectId;
        String columnId;
        String subjectName;
        String columnName;
        String subjectImg;
        String columnImg;
        boolean topic;
        List<String> liveIds = new ArrayList<>();
    }

    static class Module {
        int moduleType;
        String moduleName;
        String subjectId;
    }

    static class Insurance {
        String value;
        String label;
    }

    static class Task {
        String liveId;
        String courseName;
        String courseType;
        String insurance;
        int obligatory;
        int dueDays;
    }

    /** One click report (access/kanba). */
    public static class Report {
        public final String userId;
        public final String module;
        public final String liveId;

        Report(String userId, String module, String liveId) {
            this.userId = userId;
            this.module = module;
            this.liveId = liveId;
        }
    }

    private final Store store;
    private final Data data;
    private final long loaded = System.currentTimeMillis();
    private final Set<String> bought = new HashSet<>();// userId|liveId
    private final Set<String> notLoved = new HashSet<>();// userId|liveId
    private final Set<String> viewed = new HashSet<>();// userId|liveId
    private final List<Report> reports = new ArrayList<>();

    WatchApi(Store store) {
        this.store = store;
        this.data = store.seed("watch.json", Data.class);
        for (Live l : data.lives) {
            l.startTime = loaded + l.startMinutes * 60000L;
            l.endTime = l.startTime + l.minutes * 60000L;
        }
    }

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        for (Live l : data.lives) {
            backend.area(CommentApi.class).title(CommentApi.COURSE, l.liveId, l.liveSubject);
        }
        String s = AppApi.S;
        backend.api(s + "/live/home/modules", this::modules);
        backend.api(s + "/live/liveBanner", this::banners);
        backend.api(s + "/notice/list", this::notices);
        backend.api(s + "/notice/info", req -> {
            for (Notice n : data.notices) {
                if (n.noticeId.equals(req.param("noticeId"))) {
                    return ok("info", n);
                }
            }
            return AppApi.Answer.fail("30010", "公告不存在");
        });
        backend.api(s + "/live/onlineStarList", this::starList);
        backend.api(s + "/live/liveNormalList", this::topics);
        backend.api(s + "/live/liveSpecialDetail", this::subjectDetail);
        backend.api(s + "/live/guessLoveColumn", this::guessColumn);
        backend.api(s + "/live/queryLoveCourse", this::guessCourses);
        backend.api(s + "/buryingPoint/delLiveNoLoveCourse", this::removeGuess);
        backend.api(s + "/access/kanba", this::report);
        backend.api(s + "/queryLiveRecord", this::liveRecords);
        backend.api(s + "/queryLiveSpeakerByName", this::speakersByName);
        backend.api(s + "/live/hotList", this::hotList);
        backend.api(s + "/live/liveType", this::liveTypes);
        backend.api(s + "/live/lecturerHomePage", this::lecturerHome);
        backend.api(s + "/live/lecturerLiveList", this::lecturerLives);
        backend.api(s + "/live/followOrCancel", this::followOrCancel);
        backend.api(s + "/live/myFollowList", this::myFollows);
        backend.api(s + "/live/myFunsList", this::myFans);
        backend.api(s + "/live/pageInfo", this::pageInfo);
        backend.api(s + "/live/buyLive", this::buyLive);
        backend.api(s + "/live/queryLearnList", this::learnList);
        backend.api(s + "//live/reportRecordView", this::recordView);// the app's path has the double slash
        backend.api(s + "/live/getZhiNiaoCourseUrl", this::externalCourseUrl);
        backend.site(java.net.URI.create(data.courseSite).getPath(), this::externalCoursePage);
        for (Live l : data.lives) {
            if (l.liveType != 1) {// a single replay the app opens as a web page
                for (Record r : l.records) {
                    backend.site(java.net.URI.create(data.vodSite + r.recordId).getPath(), req -> page(req, l.liveSubject));
                }
            }
        }
    }

    // ---- home ----

    private AppApi.Answer modules(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < data.modules.size(); i++) {
            Module m = data.modules.get(i);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("moduleType", m.moduleType);
            o.put("orderIndex", i + 1);
            o.put("subjectId", m.subjectId);
            o.put("moduleName", m.moduleName);
            list.add(o);
        }
        return ok("modules", list);
    }

    private AppApi.Answer banners(Req req) {
        Store.User u = store.caller(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : data.banners) {
            list.add(live(find(id), u));
        }
        return ok("bannerList", list);
    }

    private AppApi.Answer notices(Req req) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : data.notices) {
            if (n.moduleId == req.intParam("moduleId", 1)) {
                list.add(n);
            }
        }
        return paged("list", list, req);
    }

    private AppApi.Answer starList(Req req) {
        Store.User u = store.caller(req);
        List<Map<String, Object>> stars = new ArrayList<>();
        for (Lecturer l : data.lecturers) {
            stars.add(lecturer(l, u));
        }
        stars.sort(Comparator.comparing((Map<String, Object> m) -> -(int) m.get("funsNum")).thenComparing(m -> -(int) m.get("viewNum")));
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).put("ranking", i + 1);
        }
        return paged("onlineStarList", stars, req);
    }

    private AppApi.Answer topics(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Subject s : data.subjects) {
            if (s.topic) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("subjectId", s.subjectId);
                o.put("subjectName", s.subjectName);
                o.put("subjectImg", s.subjectImg);
                o.put("liveNum", s.liveIds.size());
                int views = 0;
                for (String id : s.liveIds) {
                    views += find(id).viewNum;
                }
                o.put("viewNum", views);
                list.add(o);
            }
        }
        return paged("subjectList", list, req);
    }

    private AppApi.Answer subjectDetail(Req req) {
        Subject s = null;
        for (Subject x : data.subjects) {
            if (x.subjectId.equals(req.param("subjectId"))) {
                s = x;
            }
        }
        if (s == null) {
            return AppApi.Answer.fail("30001", "专题不存在");
        }
        AppApi.Answer answer = paged("liveList", lives(s.liveIds, store.caller(req)), req);
        ((Map<String, Object>) answer.data).put("subjectName", s.subjectName);
        ((Map<String, Object>) answer.data).put("subjectImgUrl", s.subjectImg);
        return answer;
    }

    private AppApi.Answer guessColumn(Req req) {
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("columnId", data.guess.columnId);
        dto.put("columnName", data.guess.columnName);
        dto.put("columnImg", data.guess.columnImg);
        return ok("columnDTO", dto);
    }

    private AppApi.Answer guessCourses(Req req) {
        Store.User u = store.caller(req);
        List<String> ids = new ArrayList<>();
        synchronized (this) {
            for (String id : data.guess.liveIds) {
                if (u == null || !notLoved.contains(u.userId + "|" + id)) {
                    ids.add(id);
                }
            }
        }
        return paged("courseList", lives(ids, u), req);
    }

    /** Takes a course out of the user's guess-you-like (the app sends Um and Token). */
    private AppApi.Answer removeGuess(Req req) {
        Store.User u = store.user(req.param("Um"));
        if (u == null || find(req.param("liveId")) == null) {
            return AppApi.Answer.fail("30002", "课程不存在");
        }
        synchronized (this) {
            notLoved.add(u.userId + "|" + req.param("liveId"));
        }
        return ok("status", true);
    }

    private AppApi.Answer report(Req req) {
        Store.User u = store.caller(req);
        synchronized (this) {
            reports.add(new Report(u == null ? req.param("userId") : u.userId, req.param("module"), req.param("liveId")));
        }
        return ok("status", true);
    }

    // ---- lists and search ----

    /** LiveListBean: page.pageList, speakerList (lecturers whose name holds the keyword). */
    private AppApi.Answer liveRecords(Req req) {
        Store.User u = store.caller(req);
        String key = req.param("className");
        List<Live> found = new ArrayList<>();
        for (Live l : data.lives) {
            if ((req.param("videoType").isEmpty() || l.videoType == req.intParam("videoType", -1))
                    && (req.param("classify1").isEmpty() || req.param("classify1").equals(l.classify1))
                    && (req.param("classify2").isEmpty() || req.param("classify2").equals(l.classify2))
                    && (key.isEmpty() || l.liveSubject.contains(key) || speakerName(l).contains(key))) {
                found.add(l);
            }
        }
        if (req.intParam("orderBy", 1) == 2) {
            found.sort(Comparator.comparingInt((Live l) -> -l.viewNum));
        } else {
            found.sort(Comparator.comparingLong((Live l) -> -l.startTime));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Live l : Store.page(found, req.intParam("pageNum", 1), req.intParam("pageSize", 20))) {
            list.add(live(l, u));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageList", list);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", true);
        out.put("callTime", System.currentTimeMillis());
        out.put("page", page);
        out.put("speakerList", key.isEmpty() ? new ArrayList<>() : speakers(key, u));
        out.put("totalCount", found.size());
        return AppApi.Answer.ok(out);
    }

    private AppApi.Answer speakersByName(Req req) {
        List<Map<String, Object>> all = speakers(req.param("className"), store.caller(req));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", true);
        out.put("speakerList", Store.page(all, req.intParam("pageNum", 1), req.intParam("pageSize", 20)));
        out.put("totalCount", all.size());
        return AppApi.Answer.ok(out);
    }

    private List<Map<String, Object>> speakers(String key, Store.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Lecturer l : data.lecturers) {
            Store.User s = store.user(l.userId);
            if (name(s).contains(key)) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("speakerUm", s.userId);
                o.put("speaker", name(s));
                o.put("headImgUrl", s.avatarImgUrl);
                o.put("speakerDept", l.deptName);
                o.put("isFollow", u != null && follows(u.userId, s.userId) ? 1 : 0);
                o.put("liveLevel", s.liveLevel);
                list.add(o);
            }
        }
        return list;
    }

    /** type 0: this week's most watched; 1: newest. */
    private AppApi.Answer hotList(Req req) {
        List<Live> all = new ArrayList<>(data.lives);
        if (req.intParam("type", 0) == 0) {
            all.sort(Comparator.comparingInt((Live l) -> -l.viewNum));
        } else {
            all.sort(Comparator.comparingLong((Live l) -> -l.startTime));
        }
        List<String> ids = new ArrayList<>();
        for (Live l : all) {
            ids.add(l.liveId);
        }
        return paged("liveList", lives(ids, store.caller(req)), req);
    }

    private AppApi.Answer liveTypes(Req req) {
        return ok("typeList", data.types);
    }

    // ---- lecturers and follows ----

    private AppApi.Answer lecturerHome(Req req) {
        Lecturer l = lecturerOf(req.param("lecturerId"));
        if (l == null) {
            return AppApi.Answer.fail("30003", "讲师不存在");
        }
        return ok("lecturerInfo", lecturer(l, store.caller(req)));
    }

    private AppApi.Answer lecturerLives(Req req) {
        List<String> ids = new ArrayList<>();
        for (Live l : data.lives) {
            if (l.lecturerId.equalsIgnoreCase(req.param("lecturerId"))) {
                ids.add(l.liveId);
            }
        }
        return paged("liveList", lives(ids, store.caller(req)), req);
    }

    /** type 1 follows followId, 0 stops following; followStatus 1: done (the callers' success). */
    private AppApi.Answer followOrCancel(Req req) {
        Store.User u = store.caller(req);
        Store.User target = store.user(req.param("followId"));
        if (u == null || target == null) {
            return AppApi.Answer.fail("30004", "用户不存在");
        }
        if (u == target) {
            return AppApi.Answer.fail("30005", "不能关注自己");
        }
        setFollow(u.userId, target.userId, req.intParam("type", 1) == 1);
        return ok("followStatus", 1);
    }

    private AppApi.Answer myFollows(Req req) {
        Store.User u = store.caller(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Follow f : followList()) {
            if (u != null && f.userId.equals(u.userId)) {
                list.add(lecturer(lecturerFor(f.lecturerId), u));
            }
        }
        return paged("followList", list, req);
    }

    private AppApi.Answer myFans(Req req) {
        Store.User u = store.caller(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Follow f : followList()) {
            if (u != null && f.lecturerId.equals(u.userId)) {
                Store.User fan = store.user(f.userId);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("funsId", fan.userId);
                o.put("funsName", name(fan));
                o.put("funsImgUrl", fan.avatarImgUrl);
                list.add(o);
            }
        }
        return paged("funsList", list, req);
    }

    /** Follows or stops following (as either follow call does); true when userId now follows. */
    public synchronized boolean setFollow(String userId, String lecturerId, boolean on) {
        Store.User u = store.user(userId);
        Store.User l = store.user(lecturerId);
        data.follows.removeIf(f -> f.userId.equals(u.userId) && f.lecturerId.equals(l.userId));
        if (on) {
            Follow f = new Follow();
            f.userId = u.userId;
            f.lecturerId = l.userId;
            data.follows.add(f);
        }
        return on;
    }

    public synchronized boolean follows(String userId, String lecturerId) {
        for (Follow f : data.follows) {
            if (f.userId.equalsIgnoreCase(userId) && f.lecturerId.equalsIgnoreCase(lecturerId)) {
                return true;
            }
        }
        return false;
    }

    /** How many users follow userId (fans) and how many userId follows. */
    public synchronized int[] followCounts(String userId) {
        int fans = 0;
        int following = 0;
        for (Follow f : data.follows) {
            fans += f.lecturerId.equalsIgnoreCase(userId) ? 1 : 0;
            following += f.userId.equalsIgnoreCase(userId) ? 1 : 0;
        }
        return new int[]{fans, following};
    }

    /** Whom the user follows. */
    public synchronized List<String> following(String userId) {
        List<String> list = new ArrayList<>();
        for (Follow f : data.follows) {
            if (f.userId.equalsIgnoreCase(userId)) {
                list.add(f.lecturerId);
            }
        }
        return list;
    }

    private synchronized List<Follow> followList() {
        return new ArrayList<>(data.follows);
    }

    // ---- course details ----

    /** WatchDetailsBean: liveInfo (join address and token encrypted), speakerInfo, recordList. */
    private AppApi.Answer pageInfo(Req req) {
        Store.User u = store.caller(req);
        Live l = find(req.param("liveId"));
        if (l == null || u == null) {
            return AppApi.Answer.fail("30006", "课程不存在");
        }
        synchronized (this) {
            l.viewNum++;
        }
        Map<String, Object> info = live(l, u);
        info.put("liveName", l.liveSubject);
        info.put("isVisible", "1");// every seeded course is open to all
        info.put("liveImgUrl", "");
        info.put("playNum", l.viewNum);
        info.put("classifyName", l.classify1 + "/" + l.classify2);
        info.put("liveDescription", l.description);
        info.put("attendeeAShortJoinUrl", encrypt(data.liveSite + l.liveId));
        info.put("attendeeJoinUrl", encrypt(data.liveSite + l.liveId));
        info.put("attendeeToken", encrypt(l.attendeeToken));
        info.put("saleCode", l.saleCode);
        info.put("needCode", l.needCode > 0 && hasBought(u.userId, l.liveId) ? -1 : l.needCode);
        CommentApi comments = backend.area(CommentApi.class);
        info.put("scoreUserNum", comments.count(CommentApi.COURSE, l.liveId));
        info.put("liveScore", comments.score(CommentApi.COURSE, l.liveId));
        Store.User s = store.user(l.lecturerId);
        Lecturer lec = lecturerOf(l.lecturerId);
        Map<String, Object> speaker = new LinkedHashMap<>();
        speaker.put("userId", s.userId);
        speaker.put("userName", name(s));
        speaker.put("headImg", s.avatarImgUrl);
        speaker.put("deptName", lec == null ? "" : lec.deptName);
        speaker.put("resume", lec == null ? "" : lec.intro);
        speaker.put("audiosLevel", s.audiosLevel);
        speaker.put("liveLevel", s.liveLevel);
        speaker.put("caseLevel", s.caseLevel);
        List<Map<String, Object>> records = new ArrayList<>();
        int row = 1;
        for (Record r : l.records) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("rowNo", String.valueOf(row++));
            o.put("recordId", encrypt(r.recordId));
            o.put("recordUrl", encrypt(data.vodSite + r.recordId));
            o.put("recordPassword", encrypt(r.password));
            o.put("startTime", l.startTime);
            o.put("endTime", l.startTime + r.minutes * 60000L);
            o.put("length", r.minutes * 60);
            records.add(o);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("liveInfo", info);
        out.put("speakerInfo", speaker);
        out.put("recordList", l.liveStatus(now()) == 2 ? records : new ArrayList<>());
        out.put("hasComment", comments.commented(CommentApi.COURSE, l.liveId, u.userId) ? 1 : 0);
        out.put("comments", new ArrayList<>());
        out.put("hasExamine", backend.area(ExamApi.class).belongs("live", l.liveId) ? "1" : "0");
        return AppApi.Answer.ok(out);
    }

    /** VoiceBuyResp: the price (saleCode when set, else needCode) in beans, once per user. */
    private AppApi.Answer buyLive(Req req) {
        Store.User u = store.caller(req);
        Live l = find(req.param("liveId"));
        if (u == null || l == null) {
            return AppApi.Answer.fail("30006", "课程不存在");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (this) {
            int price = l.saleCode >= 0 ? l.saleCode : l.needCode;
            if (!bought.contains(u.userId + "|" + l.liveId) && price > 0) {
                if (!store.addScore(u, -price, "兑换课程：" + l.liveSubject)) {
                    out.put("result", 0);
                    out.put("reMsg", "码豆不足，兑换失败");
                    return AppApi.Answer.ok(out);
                }
                bought.add(u.userId + "|" + l.liveId);
            }
        }
        out.put("result", 1);
        out.put("reMsg", "");
        return AppApi.Answer.ok(out);
    }

    public synchronized boolean hasBought(String userId, String liveId) {
        return bought.contains(store.user(userId).userId + "|" + liveId);
    }

    // ---- learning tasks ----

    /**
     * A json body (userId, pageNum, pageSize, insuranceValues). Without insurance values it offers
     * the insurance types (insuranceType, code 000001); with them it lists the matching tasks.
     * unComletetotal counts the user's unfinished tasks.
     */
    private AppApi.Answer learnList(Req req) {
        JsonObject body = new Gson().fromJson(req.body, JsonObject.class);
        Store.User u = store.user(body.has("userId") ? body.get("userId").getAsString() : "");
        if (u == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        List<String> values = new ArrayList<>();
        JsonElement iv = body.get("insuranceValues");
        if (iv instanceof JsonArray) {
            for (JsonElement e : (JsonArray) iv) {
                values.add(e.getAsString());
            }
        }
        int open = 0;
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Task t : data.learnTasks) {
            boolean done = hasViewed(u.userId, t.liveId);
            open += done ? 0 : 1;
            if (values.contains(t.insurance)) {
                Live l = find(t.liveId);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("liveId", t.liveId);
                o.put("courseName", t.courseName);
                o.put("courseType", t.courseType);
                o.put("obligatory", t.obligatory);
                o.put("expectedPerformanceTime", loaded + t.dueDays * 86400000L);
                o.put("finish", done ? 1 : 0);
                o.put("liveLevel", l == null ? 0 : store.user(l.lecturerId).liveLevel);
                o.put("courseImageUrl", "");
                o.put("coursePlatForm", l == null ? 0 : 2);
                o.put("empId", u.empId);
                o.put("mobilePhone", u.mobilePhone);
                tasks.add(o);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("unComletetotal", open);
        if (values.isEmpty()) {
            Map<String, Object> types = new LinkedHashMap<>();
            types.put("code", "000001");
            types.put("data", data.insurance);
            out.put("insuranceType", types);
        } else {
            out.put("learnList", Store.page(tasks, body.has("pageNum") ? body.get("pageNum").getAsInt() : 1,
                    body.has("pageSize") ? body.get("pageSize").getAsInt() : 20));
        }
        return AppApi.Answer.ok(out);
    }

    /** A viewing of an external course (API 84): it counts as done for the user's tasks. */
    private AppApi.Answer recordView(Req req) {
        Store.User u = store.caller(req);
        if (u == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        synchronized (this) {
            viewed.add(u.userId + "|" + req.param("liveId"));
        }
        return ok("status", true);
    }

    /** Viewed here (an external course) or in the player (a replay's viewing, LiveRoomSite). */
    public boolean hasViewed(String userId, String liveId) {
        synchronized (this) {
            if (viewed.contains(store.user(userId).userId + "|" + liveId)) {
                return true;
            }
        }
        LiveRoomSite site = backend.area(LiveRoomSite.class);
        synchronized (site) {
            for (LiveRoomSite.View v : site.views) {
                if (liveId.equals(v.liveId) && userId.equalsIgnoreCase(v.userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The external course's page address for the user named by empId and mobilePhone. */
    private AppApi.Answer externalCourseUrl(Req req) {
        Task task = null;
        for (Task t : data.learnTasks) {
            if (t.liveId.equals(req.param("courseId")) && "03004".equals(t.courseType)) {
                task = t;
            }
        }
        Store.User user = null;
        synchronized (store) {
            for (Store.User x : store.users) {
                if (x.empId.equals(req.param("empId")) && x.mobilePhone.equals(req.param("mobilePhone"))) {
                    user = x;
                }
            }
        }
        if (task == null || user == null) {
            return AppApi.Answer.fail("30007", task == null ? "课程不存在" : "学员信息不匹配");
        }
        return ok("ZnCourseUrl", data.courseSite + "?courseId=" + task.liveId + "&empId=" + user.empId);
    }

    private void externalCoursePage(Req req) throws java.io.IOException {
        String title = null;
        for (Task t : data.learnTasks) {
            if (t.liveId.equals(req.param("courseId")) && "03004".equals(t.courseType)) {
                title = t.courseName;
            }
        }
        if (title == null) {
            Req.send(req.exchange, 404, "text/plain", "not found");
            return;
        }
        page(req, title);
    }

    private static void page(Req req, String title) throws java.io.IOException {
        Req.send(req.exchange, 200, "text/html;charset=UTF-8", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    // ---- for tests and operators ----

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    /** The seeded live's start time (ms). */
    public long startTime(String liveId) {
        return find(liveId).startTime;
    }

    // ---- helpers ----

    private long now() {
        return System.currentTimeMillis();
    }

    private Live find(String liveId) {
        for (Live l : data.lives) {
            if (l.liveId.equals(liveId)) {
                return l;
            }
        }
        return null;
    }

    private List<Map<String, Object>> lives(List<String> ids, Store.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            list.add(live(find(id), u));
        }
        return list;
    }

    /** The fields of LiveBean, WatchBannerBean and PaLiveParam (finishRate and isFinish: how much of it the caller watched). */
    private Map<String, Object> live(Live l, Store.User u) {
        Store.User s = store.user(l.lecturerId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("liveId", l.liveId);
        o.put("liveNumber", l.liveId);
        o.put("liveSubject", l.liveSubject);
        o.put("speaker", name(s));
        o.put("lecturerId", s.userId);
        o.put("lecturerName", name(s));
        o.put("startTime", l.startTime);
        o.put("endTime", l.endTime);
        o.put("crateDate", l.startTime);
        o.put("coverImageUrl", "");
        o.put("liveTrainType", 0);
        o.put("liveType", l.liveType);
        o.put("liveStatus", l.liveStatus(now()));
        o.put("videoType", l.videoType);
        o.put("viewNum", l.viewNum);
        o.put("liveLevel", s.liveLevel);
        o.put("caseLevel", s.caseLevel);
        o.put("liveClassify1", l.classify1);
        o.put("liveClassify2", l.classify2);
        o.put("liveClassify", l.classify1 + "/" + l.classify2);
        o.put("needCode", l.needCode > 0 && u != null && hasBought(u.userId, l.liveId) ? -1 : l.needCode);
        o.put("isVisiable", true);
        if (u != null) {
            // the caller's viewings of the recordings against their lengths; the player reports the
            // last whole second it showed, so a recording played to its end rounds to 100%
            long seen = 0;
            long length = 0;
            for (Record r : l.records) {
                seen += Math.min(r.minutes * 60L, backend.area(LiveRoomSite.class).watched(u.userId, l.liveId, r.recordId));
                length += r.minutes * 60L;
            }
            long rate = length == 0 ? 0 : Math.round(seen * 100.0 / length);
            o.put("finishRate", rate + "%");
            o.put("isFinish", rate == 100 ? 1 : 0);
        }
        return o;
    }

    /** LecturerInfo, counts from the follows and the lecturer's lives. */
    private Map<String, Object> lecturer(Lecturer l, Store.User caller) {
        Store.User s = store.user(l.userId);
        int[] counts = followCounts(s.userId);
        int lives = 0;
        int views = 0;
        for (Live x : data.lives) {
            if (x.lecturerId.equalsIgnoreCase(s.userId)) {
                lives++;
                views += x.viewNum;
            }
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("lecturerId", s.userId);
        o.put("lecturerName", name(s));
        o.put("lecturerImgUrl", s.avatarImgUrl);
        o.put("deptName", l.deptName);
        o.put("deptId", s.deptCode);
        o.put("lecturerIntro", l.intro);
        o.put("funsNum", counts[0]);
        o.put("fellowNum", counts[1]);
        o.put("liveNum", lives);
        o.put("viewNum", views);
        o.put("liveLevel", s.liveLevel);
        o.put("caseLevel", s.caseLevel);
        o.put("hasFllow", caller != null && follows(caller.userId, s.userId) ? 1 : 0);
        return o;
    }

    private Lecturer lecturerOf(String userId) {
        for (Lecturer l : data.lecturers) {
            if (l.userId.equalsIgnoreCase(userId)) {
                return l;
            }
        }
        return null;
    }

    /** The lecturer entry of a followed user (any user can be followed). */
    private Lecturer lecturerFor(String userId) {
        Lecturer l = lecturerOf(userId);
        if (l == null) {
            l = new Lecturer();
            l.userId = userId;
            l.intro = "";
            l.deptName = "";
        }
        return l;
    }

    private String speakerName(Live l) {
        return name(store.user(l.lecturerId));
    }

    private static String name(Store.User u) {
        return u.nickName == null || u.nickName.isEmpty() ? u.userId : u.nickName;
    }

    private static AppApi.Answer ok(String key, Object value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(key, value);
        return AppApi.Answer.ok(out);
    }

    private static AppApi.Answer paged(String key, List<?> all, Req req) {
        Map<String, Object> out = new LinkedHashMap<>();
        int size = req.intParam("pageSize", 20);
        out.put(key, Store.page(all, req.intParam("pageNum", 1), size));
        out.put("totalCount", all.size());
        out.put("totalPage", size <= 0 ? 0 : (all.size() + size - 1) / size);
        out.put("callTime", System.currentTimeMillis());
        return AppApi.Answer.ok(out);
    }

    /** AES/ECB/PKCS5 with the key's first 16 UTF-8 bytes, base64, as AesAndMd5.decrypt reads it. */
    String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(data.joinKey.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
