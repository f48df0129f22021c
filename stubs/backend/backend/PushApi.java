// Part of the backend stand-in (see Backend): push messages, the message centre and the push gateway (PushGateway), from kekt_push OkhttpReqPush and the push SDK.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user's messages (seed stubs/backend/push.json) and what opening them leaves
 * (access/personal). A message added for a user is pushed through the gateway to every device the
 * user bound at login (messagePush/relate); other areas push their own typed messages with push().
 */
public class PushApi implements Backend.Area {
    static final String S = AppApi.S + "/messagePush";

    /** One message (kekt_push MessagePushList); pushModule 1 album, 2 homework, 3 exam, 4 newsflash, 5 link (pushContent is the URL). */
    static class Message {
        String pushId;
        String userId;
        String pushTitle;
        String pushContent;
        String pushModule;
        String pushModuleId;
        String speaker;
        long pushTime;
        /** "0" unread, "1" read. */
        String viewSituation = "0";
    }

    /** A contest's visibility (webcast/contest/isVisible): contestPattern 1 PK, 2 pass, 3 qualifying; deptCodes empty = everyone. */
    static class Contest {
        String contestId;
        String contestPattern;
        List<String> deptCodes = new ArrayList<>();
    }

    static class Data {
        List<Message> messages = new ArrayList<>();
        List<Contest> contests = new ArrayList<>();
    }

    private final Store store;
    private final Data data;
    private final PushGateway gateway = new PushGateway();
    private Backend backend;
    /** access/personal reports: userId, module, infoPushId. */
    private final List<String[]> accesses = new ArrayList<>();
    private int lastId;

    PushApi(Store store) {
        this.store = store;
        data = store.seed("push.json", Data.class);
    }

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.api(S + "/getPushMessages", this::getPushMessages);
        backend.api(S + "/messagePushList", this::messagePushList);
        backend.api(S + "/getRowNumber", this::getRowNumber);
        backend.api(S + "/haveReadMessage", this::haveReadMessage);
        backend.api(AppApi.S + "/access/personal", this::accessPersonal);
        backend.api("/webcast/contest/isVisible", this::contestIsVisible);
        backend.host(PushGateway.HOST, gateway::serve);
    }

    // ---- the operator's and the other areas' calls ----

    /**
     * Adds a message for the user, as the operators send one, and pushes it to the user's devices.
     * @param pushType 23 album, 24 homework, 25 exam (moduleId: the album's or exam's id), 26 newsflash, 27 link (content: the URL)
     * @return its pushId
     */
    public String addMessage(String userId, int pushType, String title, String content, String moduleId) {
        Message m = new Message();
        synchronized (this) {
            m.pushId = "P" + (++lastId);
            m.userId = store.user(userId).userId;
            m.pushTitle = title;
            m.pushContent = content;
            m.pushModule = String.valueOf(pushType - 22);
            m.pushModuleId = moduleId;
            m.speaker = pushType == 23 ? backend.area(VoiceApi.class).speaker(moduleId) : "";
            m.pushTime = System.currentTimeMillis();
            data.messages.add(m);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("messageID", m.pushId);
        body.put("moduleId", moduleId);
        body.put("href", pushType == 27 ? content : null);
        body.put("pushTitle", title);
        body.put("content", content);
        push(userId, pushType, body);
        return m.pushId;
    }

    /**
     * Pushes a typed message to every device the user is bound on, as a pass-through message whose
     * "content" and "ex.body" are {"pushType":..,fields..} (what both MyPushMessageReceivers read).
     * @return the number of devices it went to
     */
    public int push(String userId, int pushType, Map<String, Object> fields) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("pushType", pushType);
        body.putAll(fields);
        String bodyJson = Gateway.GSON.toJson(body);
        Map<String, Object> ex = new LinkedHashMap<>();
        ex.put("body", bodyJson);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("title", fields.get("pushTitle") == null ? "" : fields.get("pushTitle"));
        message.put("content", bodyJson);
        message.put("ex", ex);
        List<String> devices = store.pushDevices(userId);
        for (String device : devices) {
            gateway.send(device, 0, Gateway.GSON.toJson(message));
        }
        return devices.size();
    }

    /** Whether the message has been read. */
    public synchronized boolean isRead(String pushId) {
        Message m = find(pushId, null);
        return m != null && "1".equals(m.viewSituation);
    }

    /** The access/personal reports of the user, as "module" or "module:infoPushId", oldest first. */
    public synchronized List<String> accesses(String userId) {
        List<String> list = new ArrayList<>();
        for (String[] a : accesses) {
            if (a[0].equalsIgnoreCase(userId)) {
                list.add(a[2].isEmpty() ? a[1] : a[1] + ":" + a[2]);
            }
        }
        return list;
    }

    /** Whether the push id's device is connected to the gateway now. */
    public boolean online(String pushId) {
        return gateway.online(pushId);
    }

    // ---- endpoints ----

    /** The user's messages, newest first. */
    private List<Message> messages(Store.User user) {
        List<Message> list = new ArrayList<>();
        for (int i = data.messages.size() - 1; i >= 0; i--) {// later ones first among the same time
            if (data.messages.get(i).userId.equalsIgnoreCase(user.userId)) {
                list.add(data.messages.get(i));
            }
        }
        list.sort(Comparator.comparingLong((Message m) -> m.pushTime).reversed());
        return list;
    }

    private Message find(String pushId, Store.User user) {
        for (Message m : data.messages) {
            if (m.pushId.equals(pushId) && (user == null || m.userId.equalsIgnoreCase(user.userId))) {
                return m;
            }
        }
        return null;
    }

    /** MessagePushCountResp.count: the unread messages (the Me tab's badge). */
    private synchronized AppApi.Answer getPushMessages(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        int count = 0;
        for (Message m : messages(user)) {
            count += "0".equals(m.viewSituation) ? 1 : 0;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", count);
        return AppApi.Answer.ok(d);
    }

    /** MessagePushResp: a page of messagePushList with totalCount and totalPage. */
    private synchronized AppApi.Answer messagePushList(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        List<Message> all = messages(user);
        int pageSize = req.intParam("pageSize", 10);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("messagePushList", Store.page(all, req.intParam("pageNum", 1), pageSize));
        d.put("totalCount", all.size());
        d.put("totalPage", pageSize <= 0 ? 0 : (all.size() + pageSize - 1) / pageSize);
        d.put("callTime", System.currentTimeMillis());
        return AppApi.Answer.ok(d);
    }

    /** GetRowNumberResp: the page (1-based) and the row in it (0-based) of the message in the user's list. */
    private synchronized AppApi.Answer getRowNumber(Req req) {
        Store.User user = store.caller(req);
        List<Message> all = user == null ? new ArrayList<>() : messages(user);
        int pageSize = Math.max(1, req.intParam("pageSize", 10));
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).pushId.equals(req.param("pushId"))) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("pageNum", i / pageSize + 1);
                d.put("num", i % pageSize);
                return AppApi.Answer.ok(d);
            }
        }
        return AppApi.Answer.fail("20101", "消息不存在");
    }

    /** signType 0 marks the message pushId read, 1 every message of the user. HaveReadMessageResp.status. */
    private synchronized AppApi.Answer haveReadMessage(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        if ("1".equals(req.param("signType"))) {
            for (Message m : messages(user)) {
                m.viewSituation = "1";
            }
        } else {
            Message m = find(req.param("pushId"), user);
            if (m == null) {
                return AppApi.Answer.fail("20101", "消息不存在");
            }
            m.viewSituation = "1";
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        return AppApi.Answer.ok(d);
    }

    /** Records that the user opened a module (InfoPush with the message's id, infoDoor, ...). */
    private synchronized AppApi.Answer accessPersonal(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        accesses.add(new String[]{user.userId, req.param("module"), req.param("infoPushId")});
        return AppApi.Answer.ok(null);
    }

    /** ContestIsVisibleBean.isVisible: "1" when the caller's department (deptId) may see the contest of that pattern. */
    private synchronized AppApi.Answer contestIsVisible(Req req) {
        for (Contest c : data.contests) {
            if (c.contestId.equals(req.param("contestId")) && c.contestPattern.equals(req.param("contestPattern"))) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("isVisible", c.deptCodes.isEmpty() || c.deptCodes.contains(req.param("deptId")) ? "1" : "0");
                return AppApi.Answer.ok(d);
            }
        }
        return AppApi.Answer.fail("20102", "比赛不存在");
    }
}
