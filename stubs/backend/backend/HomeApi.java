// Part of the backend stand-in (see Backend): the home screen and the Me tab (notice layer, reports, beans, ranking, profile edit, diagnostic logs).
package backend;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;

import javax.imageio.ImageIO;

/**
 * Endpoints of pacx_kzkt OkHttpReqKzkt / kzkt_res OkhttpReqRes the home screen and the Me tab call,
 * data from stubs/backend/home.json (the notice layer, the score rules, department names, where
 * uploaded files are served, the diagnostic-log upload path). What the calls leave (reports,
 * profile edits, uploaded logs) is kept here.
 */
public class HomeApi implements Backend.Area {
    /** home.json */
    static class HomeData {
        List<Notice> notices = new ArrayList<>();
        String scoreRule;
        Map<String, String> departments = new HashMap<>();
        /** Uploaded avatars are served under this URL (its path on any host). */
        String fileBase;
        /** The diagnostic-log upload path (the live engine's diagnose.upload.url names it). */
        String diagnosePath;
    }

    /** A notice layer (HomeGuideRsp: url of its image, toIndex of the screen a tap opens). */
    public static class Notice {
        String id;
        String url;
        String toIndex;
        /** The image's colour (#rrggbb) */
        String color;
        /** The users it is for (userIds); empty: everyone */
        List<String> users = new ArrayList<>();
    }

    /** One report the app sent (buryingPoint/click: type 1 tap, 2 shown; learnTime: block, times). */
    public static class Report {
        public final String userId;
        public final Map<String, String> params;

        Report(String userId, Map<String, String> params) {
            this.userId = userId;
            this.params = params;
        }
    }

    /** A diagnostic-log upload: its form fields and the zip. */
    public static class LogUpload {
        public final Map<String, String> params;
        public final String fileName;
        public final byte[] zip;

        LogUpload(Map<String, String> params, String fileName, byte[] zip) {
            this.params = params;
            this.fileName = fileName;
            this.zip = zip;
        }
    }

    private final Store store;
    private final HomeData data;
    private Backend backend;
    public final List<Report> clicks = new ArrayList<>();
    public final List<Report> learnTimes = new ArrayList<>();
    /** InputDataUsage bodies as received (DataUsageParam json). */
    public final List<String> dataUsage = new ArrayList<>();
    public final List<LogUpload> logUploads = new ArrayList<>();
    private final Set<String> noticesShown = new HashSet<>();// userId|noticeId
    private final Map<String, String> resumes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    HomeApi(Store store) {
        this.store = store;
        data = store.seed("home.json", HomeData.class);
    }

    @Override
    public void register(Backend b) {
        backend = b;
        String s = AppApi.S;
        b.api(s + "/home/layerInfo", this::layerInfo);
        b.api(s + "/buryingPoint/click", req -> report(req, clicks));
        b.api(s + "/buryingPoint/learnTime", req -> report(req, learnTimes));
        b.api(s + "/InputDataUsage", this::inputDataUsage);
        b.api(s + "/getScoreFlow", this::scoreFlow);
        b.api(s + "/getScoreRanking", this::scoreRanking);
        b.api(s + "/getScoreRule", req -> AppApi.Answer.ok(Collections.singletonMap("ruleHtml", data.scoreRule)));
        b.api(s + "/editPersonalData", this::editPersonalData);
        for (Notice n : data.notices) {
            serve(n);
        }
        for (Store.User u : store.users) {// a seeded user's avatar: a plain picture under the upload address
            if (u.avatarImgUrl != null && u.avatarImgUrl.startsWith(data.fileBase)) {
                b.site(URI.create(u.avatarImgUrl).getPath(), req -> Req.send(req.exchange, 200, "image/png", png(new Color(0x5b8def))));
            }
        }
        b.site(data.diagnosePath, this::diagnose);
    }

    private void serve(Notice n) {
        backend.site(URI.create(n.url).getPath(), req -> Req.send(req.exchange, 200, "image/png", png(Color.decode(n.color))));
    }

    /** The diagnostic-log upload address on the host the request came to (the live site's login gives it). */
    public String diagnoseUrl(Req req) {
        return "http://" + req.exchange.getRequestHeaders().getFirst("Host") + data.diagnosePath;
    }

    /** Publishes a notice layer for those users (none: everyone), as the operators do. */
    public void publishNotice(String id, String url, String toIndex, String... users) {
        Notice n = new Notice();
        n.id = id;
        n.url = url;
        n.toIndex = toIndex;
        n.color = "#27ae60";
        n.users = java.util.Arrays.asList(users);
        serve(n);
        synchronized (this) {
            data.notices.add(n);
        }
    }

    /** The notice a user has not been shown yet (the first in the seed), or null. */
    synchronized Notice dueNotice(Store.User user) {
        for (Notice n : data.notices) {
            if ((n.users.isEmpty() || n.users.contains(user.userId)) && !noticesShown.contains(user.userId + "|" + n.id)) {
                return n;
            }
        }
        return null;
    }

    /** LoginRsp.noticeStatus: "1" when a notice is due for the user. */
    String noticeStatus(Store.User user) {
        return dueNotice(user) == null ? "0" : "1";
    }

    private AppApi.Answer layerInfo(Req req) {
        Store.User user = store.caller(req);
        Notice n = user == null ? null : dueNotice(user);
        if (n == null) {
            return AppApi.Answer.fail("20101", "暂无公告");
        }
        Map<String, Object> layer = new LinkedHashMap<>();
        layer.put("url", n.url);
        layer.put("toIndex", n.toIndex);
        return AppApi.Answer.ok(layer);
    }

    /** Keeps the report; a notice reported shown (click type 2 with its toIndex) is not due again. */
    private AppApi.Answer report(Req req, List<Report> into) {
        Store.User user = store.caller(req);
        Map<String, String> params = new HashMap<>(req.params);
        params.remove("token");
        synchronized (this) {
            into.add(new Report(user == null ? null : user.userId, params));
            Notice due = user == null ? null : dueNotice(user);
            if (into == clicks && due != null && "2".equals(req.param("type")) && due.toIndex.equals(req.param("title"))) {
                noticesShown.add(user.userId + "|" + due.id);
            }
        }
        return AppApi.Answer.ok(null);
    }

    /** DataUsageParam: {appType, dataUsageList: [{startTime, watchTime, dataUsage, userId, webcastId}]}. */
    private AppApi.Answer inputDataUsage(Req req) {
        if (new Gson().fromJson(req.body, Map.class) == null) {
            return AppApi.Answer.fail("20102", "参数错误");
        }
        synchronized (this) {
            dataUsage.add(req.body);
        }
        return AppApi.Answer.ok(null);
    }

    /** ScoreFlowRsp: the caller's bean changes, newest first, paged. */
    private AppApi.Answer scoreFlow(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        List<Store.ScoreEvent> all;
        synchronized (store) {
            all = new ArrayList<>(user.scoreFlow);
        }
        Collections.reverse(all);
        return AppApi.Answer.ok(page("scoreFlowList", all, req));
    }

    /** PaRankResp: rankType 0 all users, 1 the caller's department; by experience, as getPersonalData ranks. */
    private AppApi.Answer scoreRanking(Req req) {
        Store.User caller = store.caller(req);
        if (caller == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        boolean unit = req.intParam("rankType", 0) == 1;
        List<Map<String, Object>> ranking = new ArrayList<>();
        synchronized (store) {
            List<Store.User> users = new ArrayList<>(store.users);
            users.sort((a, b) -> b.experience - a.experience);
            for (Store.User u : users) {
                if (unit && !String.valueOf(u.deptCode).equals(caller.deptCode)) {
                    continue;
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("userId", u.userId);
                r.put("userName", u.nickName == null || u.nickName.isEmpty() ? u.userId : u.nickName);
                r.put("depName", data.departments.getOrDefault(u.deptCode, u.deptCode));
                r.put("userExp", u.experience);
                r.put("userLevel", u.level);
                r.put("userLevelName", u.levelName);
                ranking.add(r);
            }
        }
        return AppApi.Answer.ok(page("rankingList", ranking, req));
    }

    /** Multipart: userId, nickName, resume and the avatar file (field avatarImgUrl, empty when unchanged). */
    private AppApi.Answer editPersonalData(Req req) throws IOException {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        byte[] avatar = req.files.get("avatarImgUrl");
        String url = null;
        if (avatar != null && avatar.length > 0) {
            String name = user.userId + "-" + System.currentTimeMillis() + ".jpg";
            url = data.fileBase + name;
            synchronized (this) {
                files.put(name, avatar);
            }
            backend.site(URI.create(url).getPath(), r -> Req.send(r.exchange, 200, "image/jpeg", file(name)));
        }
        synchronized (store) {
            user.nickName = req.param("nickName");
            if (url != null) {
                user.avatarImgUrl = url;
            }
        }
        synchronized (this) {
            resumes.put(user.userId, req.param("resume"));
        }
        return AppApi.Answer.ok(null);
    }

    private synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** The resume a user saved last, or null. */
    public synchronized String resume(String userId) {
        return resumes.get(userId.toUpperCase());
    }

    /** GenseeLog.rtReport's multipart post: form fields and the zip under "file"; answers its receipt. */
    private void diagnose(Req req) throws IOException {
        byte[] zip = req.files.get("file");
        if (zip == null) {
            Req.send(req.exchange, 400, "text/plain", "no file");
            return;
        }
        synchronized (this) {
            logUploads.add(new LogUpload(new HashMap<>(req.params), req.fileNames.get("file"), zip));
        }
        Req.send(req.exchange, 200, "text/xml", "<result>ok</result>");// the receipt the live room's diagnostics reads
    }

    /** A list page with its totals (BaseListRsp: totalCount, totalPage). */
    private static <T> Map<String, Object> page(String name, List<T> all, Req req) {
        int pageSize = req.intParam("pageSize", 20);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put(name, Store.page(all, req.intParam("pageNum", 1), pageSize));
        page.put("totalCount", all.size());
        page.put("totalPage", pageSize <= 0 ? 0 : (all.size() + pageSize - 1) / pageSize);
        page.put("callTime", System.currentTimeMillis());
        return page;
    }

    /** A plain one-colour notice image. */
    private static byte[] png(Color color) throws IOException {
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
