// Part of the backend stand-in (see Backend): the lives users create and present (kzkt_live OkhttpReqLive).
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A live a user creates (createLive, multipart with its cover liveCoverUrl) or edits (editLive,
 * the creator only) gets a room on the live site (LiveRoomSite) whose organizer token hosts it and
 * whose attendee token is the live's password. myLiveList lists the caller's lives by status (0
 * not started, 1 live, 2 ended, by the times), myLecturerList the lives the caller presents with
 * the organizer join address and token encrypted as the app decrypts them. speakerOrVisibleUser
 * finds users (type 1 lecturers, 2 viewers) by name; liveVisibleOrg lists the organisations of
 * stubs/backend/lives.json. A lecturer's lives cost at most scoreUpper[liveLevel] beans (maxScore
 * of a found user and of a listed live); seeded lives carry their live-site room's organizer token.
 */
public class LiveApi implements Backend.Area {
    static class Data {
        String site;
        /** The most beans a live may cost, by its lecturer's liveLevel. */
        int[] scoreUpper = {0};
        List<Map<String, String>> depts = new ArrayList<>();
        List<Live> lives = new ArrayList<>();
    }

    static class Live {
        String liveId;
        String liveSubject;
        int liveTrainType;
        String liveClassifyId;
        String liveClassName;
        long startTime;
        long endTime;
        /** A seeded live's start, in minutes from when the seed is loaded, and its length. */
        int startMinutes;
        int minutes;
        String speaker;
        String mobile;
        int liveScore;
        String attendeeToken;
        int concurrentCount;
        List<String> deptIds = new ArrayList<>();
        List<String> userIds = new ArrayList<>();
        String liveDescription;
        String liveCoverUrl;
        String liveCreater;
        long createdDate;
        String organizerToken;
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final Store store;
    private final Data data;
    private Backend backend;
    private int nextId = 1;

    LiveApi(Store store) {
        this.store = store;
        this.data = store.seed("lives.json", Data.class);
        long loaded = System.currentTimeMillis();
        for (Live live : data.lives) {
            live.startTime = loaded + live.startMinutes * 60000L;
            live.endTime = live.startTime + live.minutes * 60000L;
        }
    }

    @Override
    public void register(Backend b) {
        backend = b;
        b.api(AppApi.S + "/live/myLiveList", this::myLives);
        b.api(AppApi.S + "/live/myLecturerList", this::myLecturerLives);
        b.api(AppApi.S + "/live/createLive", req -> save(req, null));
        b.api(AppApi.S + "/live/editLive", req -> save(req, req.param("liveId")));
        b.api(AppApi.S + "/live/speakerOrVisibleUser", this::users);
        b.api(AppApi.S + "/live/liveVisibleOrg", this::orgs);
        b.route("/live/cover/", req -> {
            byte[] cover = covers.get(req.path.substring("/live/cover/".length()));
            Req.send(req.exchange, cover == null ? 404 : 200, "image/jpeg", cover == null ? new byte[0] : cover);
        });
    }

    private final Map<String, byte[]> covers = new LinkedHashMap<>();

    private static int status(Live live) {
        long now = System.currentTimeMillis();
        return now < live.startTime ? 0 : now <= live.endTime ? 1 : 2;
    }

    private synchronized AppApi.Answer save(Req req, String liveId) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20600", "用户不存在");
        }
        Live live = null;
        if (liveId != null) {
            for (Live l : data.lives) {
                if (l.liveId.equals(liveId) && l.liveCreater.equals(user.userId)) {
                    live = l;
                }
            }
            if (live == null) {
                return AppApi.Answer.fail("20601", "直播不存在");
            }
        }
        long start;
        long end;
        try {
            start = new SimpleDateFormat(TIME).parse(req.param("startTimeStr")).getTime();
            end = new SimpleDateFormat(TIME).parse(req.param("endTimeStr")).getTime();
        } catch (ParseException e) {
            return AppApi.Answer.fail("20602", "时间格式错误");
        }
        if (req.param("liveSubject").trim().isEmpty() || end <= start) {
            return AppApi.Answer.fail("20603", req.param("liveSubject").trim().isEmpty() ? "培训名称不能为空" : "开始时间不能晚于结束时间");
        }
        if (store.user(req.param("speaker")) == null) {
            return AppApi.Answer.fail("20604", "授课讲师不存在");
        }
        if (live == null) {
            if (!req.files.containsKey("liveCoverUrl")) {
                return AppApi.Answer.fail("20605", "图片不能为空");
            }
            live = new Live();
            live.liveId = "wc8c" + String.format("%04d", nextId++);
            live.liveCreater = user.userId;
            live.createdDate = System.currentTimeMillis();
            live.organizerToken = String.valueOf(700000 + nextId);
            data.lives.add(live);
            LiveRoomSite.Room room = new LiveRoomSite.Room();
            room.webcastId = live.liveId;
            room.number = String.valueOf(80450000 + nextId);
            room.organizerToken = live.organizerToken;
            backend.area(LiveRoomSite.class).addRoom(room);
        }
        if (req.files.containsKey("liveCoverUrl")) {
            covers.put(live.liveId, req.files.get("liveCoverUrl"));
            live.liveCoverUrl = "http://" + data.site + "/live/cover/" + live.liveId;
        }
        live.liveSubject = req.param("liveSubject");
        live.liveTrainType = req.intParam("liveTrainType", 1);
        live.liveClassifyId = req.param("liveClassifyId");
        live.liveClassName = backend.area(WatchApi.class).typeName(live.liveClassifyId);
        live.startTime = start;
        live.endTime = end;
        live.speaker = req.param("speaker");
        live.mobile = req.param("mobile");
        live.liveScore = req.intParam("liveScore", 0);
        live.attendeeToken = req.param("attendeeToken");
        live.concurrentCount = req.intParam("concurrentCount", 0);
        live.deptIds = ids(req.param("deptIds"));
        live.userIds = ids(req.param("userIds"));
        live.liveDescription = req.param("liveDescription");
        for (LiveRoomSite.Room room : new LiveRoomSite.Room[]{backend.area(LiveRoomSite.class).room(live.liveId)}) {
            room.subject = live.liveSubject;
            room.attendeeToken = live.attendeeToken;
            room.speaker = live.speaker;
        }
        Map<String, Object> ok = new LinkedHashMap<>();
        ok.put("status", true);
        return AppApi.Answer.ok(ok);
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** MyLiveList rows: the live as entered, with its status, class, organisations and users. */
    private Map<String, Object> row(Live live) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("liveId", live.liveId);
        row.put("liveSubject", live.liveSubject);
        row.put("liveTrainType", live.liveTrainType);
        row.put("liveClassifyId", live.liveClassifyId);
        row.put("liveClassName", live.liveClassName);
        row.put("startTime", live.startTime);
        row.put("endTime", live.endTime);
        row.put("status", status(live));
        row.put("speaker", live.speaker);
        row.put("mobile", live.mobile);
        row.put("liveScore", live.liveScore);
        row.put("maxScore", maxScore(store.user(live.speaker)));
        row.put("attendeeToken", live.attendeeToken);
        row.put("concurrentCount", live.concurrentCount);
        row.put("liveDescription", live.liveDescription);
        row.put("liveCoverUrl", live.liveCoverUrl);
        row.put("liveCreater", live.liveCreater);
        row.put("createdDate", live.createdDate);
        List<Map<String, Object>> orgs = new ArrayList<>();
        for (Map<String, String> dept : data.depts) {
            if (live.deptIds.contains(dept.get("deptId"))) {
                orgs.add(new LinkedHashMap<>(dept));
            }
        }
        row.put("orgList", orgs);
        List<Map<String, Object>> users = new ArrayList<>();
        for (String id : live.userIds) {
            Store.User u = store.user(id);
            if (u != null) {
                users.add(user(u));
            }
        }
        row.put("userList", users);
        return row;
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, Req req, String name) {
        int size = req.intParam("pageSize", 20);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalCount", rows.size());
        page.put("totalPage", (rows.size() + size - 1) / size);
        page.put(name, Store.page(rows, req.intParam("pageNum", 1), size));
        return page;
    }

    private synchronized AppApi.Answer myLives(Req req) {
        Store.User user = store.caller(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Live live : data.lives) {
            if (user != null && live.liveCreater.equals(user.userId)
                    && (req.param("status").isEmpty() || req.param("status").equals(String.valueOf(status(live))))) {
                rows.add(0, row(live));
            }
        }
        return AppApi.Answer.ok(page(rows, req, "myLiveList"));
    }

    private synchronized AppApi.Answer myLecturerLives(Req req) {
        Store.User user = store.caller(req);
        WatchApi watch = backend.area(WatchApi.class);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Live live : data.lives) {
            if (user != null && user.userId.equals(live.speaker) && status(live) != 2) {
                Map<String, Object> row = row(live);
                row.put("organizerJoinUrl", watch.encrypt("http://" + data.site + "/webcast/site/entry/join-" + live.liveId));
                row.put("organizerToken", watch.encrypt(live.organizerToken));
                rows.add(row);
            }
        }
        return AppApi.Answer.ok(page(rows, req, "myLecturerList"));
    }

    /** The most beans a live of this lecturer may cost (the create form's lecturer and an edited live's cap). */
    private int maxScore(Store.User u) {
        return u == null ? 0 : data.scoreUpper[Math.max(0, Math.min(u.liveLevel, data.scoreUpper.length - 1))];
    }

    private static Map<String, Object> user(Store.User u) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", u.userId);
        info.put("userName", u.nickName);
        info.put("mobile", u.mobilePhone);
        info.put("deptName", u.deptCode);
        return info;
    }

    /** SpeakerResp: users whose name or account holds userName; type 1 lecturers (those who may present lives). */
    private synchronized AppApi.Answer users(Req req) {
        String name = req.param("userName").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store) {
            for (Store.User u : store.users) {
                if (("1".equals(req.param("type")) && u.isLive != 1) || !(u.nickName + u.userId).contains(name)) {
                    continue;
                }
                Map<String, Object> info = user(u);
                info.put("type", req.param("type"));
                info.put("maxScore", maxScore(u));
                rows.add(info);
            }
        }
        return AppApi.Answer.ok(page(rows, req, "userInfoList"));
    }

    /** LiveVisibleOrgResp: organisations whose name holds deptName. */
    private synchronized AppApi.Answer orgs(Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> dept : data.depts) {
            if (dept.get("deptName").contains(req.param("deptName").trim())) {
                rows.add(new LinkedHashMap<>(dept));
            }
        }
        return AppApi.Answer.ok(page(rows, req, "deptList"));
    }
}
