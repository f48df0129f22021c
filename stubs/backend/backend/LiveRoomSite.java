// Part of the backend stand-in (see Backend): the live site's web side (net.AbsRoomSite's access and login, vod.VodSite,
// the room link's interact call, the room link's page in a browser) and the live room's app API (likes, reward count,
// replay viewing time), from live.json.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rooms are found by number or webcast id on any site domain; the join password says the role
 * (the organizer token makes the host, the attendee token or none a viewer). The login answers the
 * room's data the app turns into the live engine's INI.
 */
public class LiveRoomSite implements Backend.Area {
    public static class Room {
        public String webcastId;
        public String number;
        public String subject;
        public String attendeeToken;
        public String organizerToken;
        public String speaker;
        /** The room's introduction (the live screen's introduction tab). */
        public String description;
        public String scheduleInfo;
        public String speakerInfo;
    }

    public static class Recording {
        public String vodId;
        public String number;
        public String webcastId;
        public String subject;
        public String password;
        /** milliseconds */
        public int duration;
    }

    public static class Idc {
        public String code;
        public String description;
    }

    public static class Data {
        public int siteId;
        public String albServer;
        public List<Idc> idcs = new ArrayList<>();
        public List<Room> rooms = new ArrayList<>();
        public List<Recording> recordings = new ArrayList<>();
    }

    /** A replay viewing reported by the player. */
    public static class View {
        public String liveId;
        public String userId;
        public String recordId;
        public long startTime;
        public long endTime;
        public long length;
    }

    private final Store store;
    private final Data data;
    private final Map<String, String> nickIds = new HashMap<>();
    /** liveId -> user -> likes */
    private final Map<String, Map<String, Integer>> likes = new HashMap<>();
    public final List<View> views = new ArrayList<>();
    private Backend backend;

    LiveRoomSite(Store store) {
        this.store = store;
        this.data = store.seed("live.json", Data.class);
    }

    @Override
    public void register(Backend b) {
        backend = b;
        for (String svc : new String[]{"/webcast", "/training"}) {
            b.site(svc + "/site/app/access", this::access);
            b.site(svc + "/site/app/login", this::login);
            b.site(svc + "/site/vod/getVodObject", this::vod);
        }
        b.site("/webcast/site/interact!webcast", this::interact);
        b.route(JOIN_PAGE, this::joinPage);
        b.api(AppApi.S + "/live/upvote", this::upvote);
        b.api(AppApi.S + "/live/queryUpvoteNums", this::upvoteNums);
        b.api(AppApi.S + "/live/queryRewardNums", this::rewardNums);
        b.api(AppApi.S + "/live/reportRecordView", this::reportRecordView);
    }

    synchronized Room room(String numberOrId) {
        for (Room r : data.rooms) {
            if (!numberOrId.isEmpty() && (numberOrId.equals(r.number) || numberOrId.equals(r.webcastId))) {
                return r;
            }
        }
        return null;
    }

    private static void xml(Req req, Map<String, Object> fields) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        Req.send(req.exchange, 200, "text/xml;charset=UTF-8", sb.append("</response>").toString());
    }

    private static Map<String, Object> result(int code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", code);
        return m;
    }

    /** Result 3: no such room; watchword "1": the room has a viewer password, asked before the nickname. */
    private void access(Req req) throws IOException {
        Room r = room(req.param("number").isEmpty() ? req.param("liveId") : req.param("number"));
        Map<String, Object> m = result(r == null ? 3 : 0);
        if (r != null) {
            m.put("subject", r.subject);
            m.put("loginTag", 0);
            m.put("watchword", r.attendeeToken == null || r.attendeeToken.isEmpty() ? "0" : "1");// the viewer password is the watchword the form asks for
            m.put("webcastId", r.webcastId);
            m.put("number", r.number);
        }
        xml(req, m);
    }

    /** Result 3 no such room, 4 wrong password, 2 the role asked for is not the password's. */
    private void login(Req req) throws IOException {
        Room r = room(req.param("webcastId"));
        String pwd = req.param("joinPwd");
        boolean host = r != null && !pwd.isEmpty() && pwd.equals(r.organizerToken);
        int code = r == null ? 3
                : !host && r.attendeeToken != null && !r.attendeeToken.isEmpty() && !pwd.equals(r.attendeeToken) ? 4
                : host && "true".equals(req.param("attendeeOnly")) || !host && "true".equals(req.param("hostOnly")) ? 2 : 0;
        Map<String, Object> m = result(code);
        if (code == 0) {
            String nick = req.param("nickName");
            String uid = req.param("uid");
            String site = "http://" + req.exchange.getRequestHeaders().getFirst("Host") + req.path.substring(0, req.path.indexOf("/site/"));
            m.put("albServer", data.albServer);
            m.put("webcastId", r.webcastId);
            m.put("subject", r.subject);
            m.put("servicetype", req.path.startsWith("/training") ? 1 : 0);
            m.put("userId", uid.isEmpty() || "0".equals(uid) ? userId(nick) : uid);
            m.put("siteId", data.siteId);
            m.put("nickName", nick);
            m.put("role", host ? 3 : 8);
            m.put("webUrl", site);
            m.put("clientApi", site + "/clientapi");
            m.put("isNeedVisitALB", "false");
            m.put("userData", req.param("userData"));
            m.put("description", r.description == null ? "" : r.description);
            m.put("scheduleInfo", r.scheduleInfo == null ? "" : r.scheduleInfo);
            m.put("speakerInfo", r.speakerInfo == null ? "" : r.speakerInfo);
            StringBuilder idc = new StringBuilder();
            StringBuilder pings = new StringBuilder();
            for (Idc i : data.idcs) {
                if (idc.length() == 0) {
                    idc.append("<id>1</id><code>").append(i.code).append("</code><pingRequired>false</pingRequired><pingThreshold>0</pingThreshold>");
                    idc.append("<diagnoseUploadUrl>").append(backend.area(HomeApi.class).diagnoseUrl(req)).append("</diagnoseUploadUrl>");
                }
                pings.append("<ping><pingUrl>").append(site).append("/ping?idc=").append(i.code).append("</pingUrl><code>").append(i.code)
                        .append("</code><supported>1</supported><description>").append(i.description).append("</description></ping>");
            }
            m.put("mainIdc", idc);
            m.put("pingArray", pings);
        }
        xml(req, m);
    }

    private synchronized long userId(String nick) {
        return Long.parseLong(nickIds.computeIfAbsent(nick, n -> String.valueOf(1000001 + nickIds.size())));
    }

    /** Result 15 no such recording, 16 wrong password. */
    private void vod(Req req) throws IOException {
        String id = req.param("vodId").isEmpty() ? req.param("number") : req.param("vodId");
        Recording rec = null;
        synchronized (this) {
            for (Recording r : data.recordings) {
                if (!id.isEmpty() && (id.equals(r.vodId) || id.equals(r.number))) {
                    rec = r;
                }
            }
        }
        int code = rec == null ? 15 : rec.password != null && !rec.password.isEmpty() && !rec.password.equals(req.param("vodPwd")) ? 16 : 0;
        Map<String, Object> m = result(code);
        if (code == 0) {
            m.put("vodId", rec.vodId);
            m.put("subject", rec.subject);
            m.put("playUrl", "http://" + req.exchange.getRequestHeaders().getFirst("Host") + "/vod/play/" + rec.vodId);
            m.put("duration", rec.duration);
        }
        xml(req, m);
    }

    static final String JOIN_PAGE = "/webcast/site/entry/join-";

    /**
     * The room link opened in a browser (share links, QR codes): a form for the nickname and the
     * watchword; sent, it answers the link that starts the client (gensee://launch code, the room's
     * INI for that user, hex-encoded; WebStartupActivity hands it to the live engine).
     */
    private void joinPage(Req req) throws IOException {
        Room r = room(req.path.substring(JOIN_PAGE.length()));
        String nick = req.param("nickName");
        String pwd = req.param("token");
        boolean host = r != null && !pwd.isEmpty() && pwd.equals(r.organizerToken);
        boolean refused = r != null && !host && r.attendeeToken != null && !r.attendeeToken.isEmpty() && !pwd.equals(r.attendeeToken);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(r == null ? "直播不存在" : r.subject).append("</title></head><body>");
        if (r != null && !nick.isEmpty() && !refused) {
            String site = "https://" + req.exchange.getRequestHeaders().getFirst("Host") + "/webcast";
            StringBuilder ini = new StringBuilder().append("ConfID=").append(r.webcastId).append("\nServiceType=0\nGlobalUserID=").append(userId(nick))
                    .append("\nOwnerSiteID=").append(data.siteId).append("\nUserName=").append(nick).append("\nUserRole=").append(host ? 3 : 8)
                    .append("\nwebApiUrl=").append(site).append("\neventUrl=").append(site)
                    .append("\nIDCId_Top=").append(data.idcs.isEmpty() ? "" : data.idcs.get(0).code).append("\n[IDC]\ncount=").append(data.idcs.size()).append('\n');
            for (int i = 0; i < data.idcs.size(); i++) {
                ini.append("id").append(i + 1).append('=').append(data.idcs.get(i).code).append("\nname").append(i + 1).append('=').append(data.idcs.get(i).description).append('\n');
            }
            StringBuilder code = new StringBuilder();
            for (byte c : ini.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                code.append(String.format("%02X", c));
            }
            html.append("<a id=\"launch\" href=\"gensee://").append(code).append("\">打开客户端观看</a>");
        } else if (r != null) {
            html.append(refused && !nick.isEmpty() ? "<p>口令错误</p>" : "").append("<form method=\"get\"><input name=\"nickName\" placeholder=\"昵称\">")
                    .append("<input name=\"token\" placeholder=\"口令\"><button>进入直播</button></form>");
        }
        Req.send(req.exchange, r == null ? 404 : 200, "text/html;charset=UTF-8", html.append("</body></html>").toString());
    }

    /** The room link's id to the room's number. */
    private void interact(Req req) throws IOException {
        Room r = room(req.param("configId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", r == null ? "fail" : "success");
        if (r != null) {
            Map<String, Object> webcast = new LinkedHashMap<>();
            webcast.put("code", r.number);
            webcast.put("subject", r.subject);
            m.put("webcast", webcast);
        }
        req.json(new Gson().toJson(m));
    }

    /** A user's likes of a live add up; the answer is the user's running count. */
    private AppApi.Answer upvote(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20001", "请先登录");
        }
        int n = Math.max(0, req.intParam("upvoteNums", 0));
        synchronized (this) {
            likes.computeIfAbsent(req.param("liveId"), k -> new HashMap<>()).merge(user.userId, n, Integer::sum);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("followStatus", 1);
        return AppApi.Answer.ok(d);
    }

    /** All likes a live has had. */
    public synchronized int likes(String liveId) {
        int total = 0;
        for (int n : likes.getOrDefault(liveId, new HashMap<>()).values()) {
            total += n;
        }
        return total;
    }

    private AppApi.Answer upvoteNums(Req req) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("upvoteNums", likes(req.param("liveId")));
        return AppApi.Answer.ok(d);
    }

    /** The gifts given in this live, as the gift area holds them. */
    private AppApi.Answer rewardNums(Req req) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("rewardNums", rewards(req.param("liveId")));
        return AppApi.Answer.ok(d);
    }

    private int rewards(String liveId) {
        return backend.area(GiftApi.class).rewards(liveId).size();
    }

    private AppApi.Answer reportRecordView(Req req) {
        View v = new View();
        v.liveId = req.param("liveId");
        v.userId = req.param("userId");
        v.recordId = req.param("recordId");
        v.startTime = Long.parseLong("0" + req.param("startTime").replaceAll("\\D", ""));
        v.endTime = Long.parseLong("0" + req.param("endTime").replaceAll("\\D", ""));
        v.length = Long.parseLong("0" + req.param("length").replaceAll("\\D", ""));
        synchronized (this) {
            views.add(v);
        }
        return AppApi.Answer.ok(null);
    }

    /** The furthest point (seconds) the user's reported viewings of a course's recording reached. */
    public synchronized long watched(String userId, String liveId, String recordId) {
        long furthest = 0;
        for (View v : views) {
            if (liveId.equals(v.liveId) && recordId.equals(v.recordId) && userId.equalsIgnoreCase(v.userId)) {
                furthest = Math.max(furthest, v.length);
            }
        }
        return furthest;
    }

    /** A room made for a live a user created (LiveApi). */
    synchronized void addRoom(Room room) {
        data.rooms.add(room);
    }
}
