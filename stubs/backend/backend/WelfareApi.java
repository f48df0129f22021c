// Part of the backend stand-in (see Backend): the welfare tab's servers: welfare items and their votes, employee care (cards, gifts, claims) and the welfare platform's single sign-on page.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seeded from welfare.json. A welfare item is a vote (welfareType "1": each device votes once,
 * while the vote runs) or an employee care (welfareType "2", careType 2 birthday, 3 childbirth,
 * 4 marriage, 5 hospital) for the users it names, with gifts to claim once each (multipart, with
 * the attachments the care asks for).
 */
public class WelfareApi implements Backend.Area {
    static final String S = AppApi.S;
    /** The welfare platform's page the app opens with the sign-on ticket. */
    static final String SSO_PAGE = "http://welfare.example/sso/login";

    static class Data {
        List<Welfare> welfares = new ArrayList<>();
        /** Gifts by care type. */
        Map<String, List<Gift>> gifts = new HashMap<>();
        /** Greeting cards by care type: careLanguage, inscribe, backImgUrl. */
        Map<String, Map<String, String>> cards = new HashMap<>();
        List<Place> workplaces = new ArrayList<>();
        int nextId = 5000;
    }

    static class Welfare {
        String welfareId;
        String welfareTitle;
        String welfareDesc;
        String welfareImgUrl;
        String welfareType;
        int careType;
        long startDate;
        long endDate;
        long welfareCreatedDate;
        long welfareVoteEndDate;
        int welfareVoteType;
        List<Map<String, String>> voteList = new ArrayList<>();
        /** The users a care is for. */
        List<String> users = new ArrayList<>();
        /** The attachments a claim needs: attachmentName, attachmentNum. */
        List<Map<String, Object>> attachments = new ArrayList<>();
        /** Device (macAddress) to the vote ids it chose. */
        transient Map<String, List<String>> votes = new LinkedHashMap<>();
    }

    static class Gift {
        String giftId;
        String giftName;
        String giftDesc;
        String backImgUrl;
    }

    static class Place {
        String workplaceId;
        String workplaceName;
        List<Place> places = new ArrayList<>();
    }

    /** A claimed gift. */
    static class Claim {
        String applyId;
        String userId;
        String welfareId;
        Gift gift;
        int giftType;
        String acceptType;
        String address;
        String workplaceLv1;
        String workplaceLv2;
        /** The attachments sent (their names). */
        List<String> files = new ArrayList<>();
        long time;
    }

    private final Store store;
    private final Data data;
    private final List<Claim> claims = new ArrayList<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    WelfareApi(Store store) {
        this.store = store;
        this.data = store.seed("welfare.json", Data.class);
        for (Welfare w : data.welfares) {
            w.votes = new LinkedHashMap<>();
        }
    }

    @Override
    public void register(Backend b) {
        b.api(S + "/welfare/third/getSSOParam", this::sso);
        b.site("/sso/login", this::ssoPage);
        b.api(S + "/queryWelfareByContent", this::search);
        b.api(S + "/getWelfareDetail", this::detail);
        b.api(S + "/welfareVote", this::vote);
        b.api(S + "/welfareVoteResult", this::voteResult);
        b.api(S + "//welfareVoteResult", this::voteResult);// the path as the app writes it
        b.api(S + "/employeeCareMsg", this::careMessages);
        b.api(S + "/employeeCareGiftTimeLine", this::timeLine);
        b.api(S + "/getEmployeeCareCard", this::card);
        b.api(S + "/employeeCareGiftList", this::giftList);
        b.api(S + "/getAttachmentList", this::attachmentList);
        b.api(S + "/getEmployeeCareGift", this::claim);
        b.api(S + "/employeeCareGiftDetail", this::claimDetail);
        b.api(S + "/getWorkplaceLv1List", req -> places(data.workplaces));
        b.api(S + "/getWorkplaceLv2List", req -> {
            Place lv1 = place(data.workplaces, req.param("Lv1Id"));
            return places(lv1 == null ? new ArrayList<>() : lv1.places);
        });
    }

    // ---- single sign-on ----

    /** WelfareLoginRsp: url, the platform's page with a one-use ticket for the caller. */
    private synchronized AppApi.Answer sso(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        byte[] b = new byte[12];
        random.nextBytes(b);
        String ticket = new java.math.BigInteger(1, b).toString(16);
        tickets.put(ticket, user.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", SSO_PAGE + "?ticket=" + ticket + "&userId=" + user.userId);
        return AppApi.Answer.ok(m);
    }

    /** The platform's home for the ticket's user: the welfare items open for them; a used or unknown ticket is refused. */
    private void ssoPage(Req req) throws java.io.IOException {
        Store.User user;
        List<Welfare> open = new ArrayList<>();
        synchronized (this) {
            String userId = tickets.remove(req.param("ticket"));
            user = userId == null ? null : store.user(userId);
            if (user != null) {
                open.addAll(visible(user, ""));
            }
        }
        if (user == null) {
            Req.send(req.exchange, 403, "text/html;charset=UTF-8", "<html><body>登录已失效，请重新进入</body></html>");
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>员工福利</title></head><body>")
                .append("<h3>").append(user.nickName).append("，欢迎来到员工福利平台</h3><ul>");
        for (Welfare w : open) {
            html.append("<li>").append(w.welfareTitle).append("</li>");
        }
        Req.send(req.exchange, 200, "text/html;charset=UTF-8", html.append("</ul></body></html>").toString());
    }

    // ---- welfare items and votes ----

    /** The items the user sees (votes for all, cares for their users) whose title or description holds the text. */
    private List<Welfare> visible(Store.User user, String content) {
        List<Welfare> list = new ArrayList<>();
        for (Welfare w : data.welfares) {
            if ((w.users.isEmpty() || w.users.contains(user.userId))
                    && (content.isEmpty() || w.welfareTitle.contains(content) || w.welfareDesc.contains(content))) {
                list.add(0, w);
            }
        }
        return list;
    }

    /** WelfareListRsp: welfareList (WelfareBean, with the user's claim of a care), the birthday claim. */
    private synchronized AppApi.Answer search(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        List<Welfare> all = visible(user, req.param("content").trim());
        int size = req.intParam("pageSize", 20);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Welfare w : Store.page(all, req.intParam("pageNum", 1), size)) {
            list.add(bean(w, user));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalCount", all.size());
        m.put("totalPage", (all.size() + size - 1) / Math.max(1, size));
        m.put("welfareList", list);
        Welfare birthday = care(user, 2);// the birthday claim, which the list's birthday care shows
        Claim c = birthday == null ? null : claim(user.userId, birthday.welfareId);
        m.put("applyId", c == null ? null : c.applyId);
        m.put("giftId", c == null ? null : c.gift.giftId);
        return AppApi.Answer.ok(m);
    }

    private Map<String, Object> bean(Welfare w, Store.User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("welfareId", w.welfareId);
        m.put("welfareTitle", w.welfareTitle);
        m.put("welfareDesc", w.welfareDesc);
        m.put("welfareImgUrl", w.welfareImgUrl);
        m.put("welfareType", w.welfareType);
        m.put("careType", w.careType);
        m.put("startDate", w.startDate);
        m.put("endDate", w.endDate);
        m.put("welfareCreatedDate", w.welfareCreatedDate);
        Claim c = claim(user.userId, w.welfareId);
        if (c != null) {
            m.put("applyId", c.applyId);
            m.put("giftId", c.gift.giftId);
        }
        return m;
    }

    /** WelfareDetailsRsp: welfareDetail with the vote options and whether this device voted. */
    private synchronized AppApi.Answer detail(Req req) {
        Store.User user = store.caller(req);
        Welfare w = welfare(req.param("welfareId"));
        if (user == null || w == null) {
            return AppApi.Answer.fail("20020", "福利不存在");
        }
        Map<String, Object> d = bean(w, user);
        List<String> mine = w.votes.get(req.param("macAddress"));
        d.put("welfareVoteEndDate", w.welfareVoteEndDate);
        d.put("welfareVoteType", w.welfareVoteType);
        d.put("voteList", w.voteList);
        d.put("welfareVoteOrNo", mine == null ? 0 : 1);
        d.put("welfareVoteSeleted", mine == null ? new ArrayList<>() : mine);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        m.put("welfareDetail", d);
        return AppApi.Answer.ok(m);
    }

    /** One vote a device (macAddress); voteIds are the chosen options (comma separated). */
    private synchronized AppApi.Answer vote(Req req) {
        Welfare w = welfare(req.param("welfareId"));
        String device = req.param("macAddress");
        if (w == null || !"1".equals(w.welfareType)) {
            return AppApi.Answer.fail("20020", "福利不存在");
        }
        if (device.isEmpty() || w.votes.containsKey(device)) {
            return AppApi.Answer.fail("20021", "您已投票");
        }
        if (System.currentTimeMillis() > w.welfareVoteEndDate) {
            return AppApi.Answer.fail("20022", "投票已结束");
        }
        List<String> chosen = new ArrayList<>();
        for (String id : req.param("voteIds").split(",")) {
            for (Map<String, String> option : w.voteList) {
                if (option.get("voteId").equals(id.trim()) && !chosen.contains(id.trim())) {
                    chosen.add(id.trim());
                }
            }
        }
        if (chosen.isEmpty() || w.welfareVoteType == 0 && chosen.size() > 1) {
            return AppApi.Answer.fail("20023", "尚未选择选项!");
        }
        w.votes.put(device, chosen);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        return AppApi.Answer.ok(m);
    }

    /** VoteListRsp: totalCount (the voters), voteResultList (each option's share of the choices). */
    private synchronized AppApi.Answer voteResult(Req req) {
        Welfare w = welfare(req.param("welfareId"));
        if (w == null) {
            return AppApi.Answer.fail("20020", "福利不存在");
        }
        int choices = 0;
        for (List<String> v : w.votes.values()) {
            choices += v.size();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> option : w.voteList) {
            int n = 0;
            for (List<String> v : w.votes.values()) {
                n += v.contains(option.get("voteId")) ? 1 : 0;
            }
            Map<String, Object> r = new LinkedHashMap<>(option);
            r.put("votePercentge", choices == 0 ? 0f : (float) n / choices);
            list.add(r);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalCount", w.votes.size());
        m.put("voteResultList", list);
        return AppApi.Answer.ok(m);
    }

    // ---- employee care ----

    /** The user's running care of a type, or null. */
    private Welfare care(Store.User user, int careType) {
        long now = System.currentTimeMillis();
        for (Welfare w : data.welfares) {
            if ("2".equals(w.welfareType) && w.careType == careType && w.users.contains(user.userId) && w.startDate <= now && now <= w.endDate) {
                return w;
            }
        }
        return null;
    }

    /** EmployeeCareMsgListResp: the cares open to the user and what they claimed. */
    private synchronized AppApi.Answer careMessages(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        // the message types of the care screen: 2 birthday, 3 marriage, 4 childbirth, 5 hospital
        int[] messageType = {0, 0, 2, 4, 3, 5};
        List<Map<String, Object>> list = new ArrayList<>();
        int cares = 0;
        for (Welfare w : data.welfares) {
            if (!"2".equals(w.welfareType) || !w.users.contains(user.userId)) {
                continue;
            }
            cares++;
            Claim c = claim(user.userId, w.welfareId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("messageTitle", c == null ? w.welfareTitle + "：请选择您的礼品" : w.welfareTitle + "：已申领" + c.gift.giftName);
            m.put("messageType", messageType[w.careType]);
            m.put("applyId", c == null ? null : c.applyId);
            m.put("giftId", c == null ? null : c.gift.giftId);
            list.add(m);
        }
        Welfare birthday = care(user, 2);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalCount", list.size());
        m.put("employeeCareNum", cares);
        m.put("birthdayGiftStatus", birthday != null && claim(user.userId, birthday.welfareId) != null ? 1 : 0);
        m.put("messageList", list);
        return AppApi.Answer.ok(m);
    }

    /** EmployeeCareFlowResp: giftTimeLineList, the user's claims, newest first. */
    private synchronized AppApi.Answer timeLine(Req req) {
        Store.User user = store.caller(req);
        List<Claim> mine = new ArrayList<>();
        for (Claim c : claims) {
            if (user != null && c.userId.equals(user.userId)) {
                mine.add(0, c);
            }
        }
        int size = req.intParam("pageSize", 20);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Claim c : Store.page(mine, req.intParam("pageNum", 1), size)) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("applyId", c.applyId);
            f.put("giftId", c.gift.giftId);
            f.put("giftName", c.gift.giftName);
            f.put("giftType", c.giftType);
            f.put("giftStatus", 0);// 待审核
            f.put("giftApplyDate", c.time);
            f.put("approvalOption", "");
            list.add(f);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalCount", mine.size());
        m.put("giftTimeLineList", list);
        return AppApi.Answer.ok(m);
    }

    /** EmployeeGreetingCardBeanResp for the care type (cardType). */
    private synchronized AppApi.Answer card(Req req) {
        Store.User user = store.caller(req);
        Map<String, String> card = data.cards.get(req.param("cardType"));
        if (user == null || card == null) {
            return AppApi.Answer.fail("20024", "暂无贺卡");
        }
        Map<String, Object> m = new LinkedHashMap<>(card);
        m.put("status", true);
        m.put("cardType1", req.intParam("cardType", 0));
        m.put("userName", user.nickName);
        return AppApi.Answer.ok(m);
    }

    /** EmployeeGiftListResp: the welfareId of the user's running care of the type and its gifts. */
    private synchronized AppApi.Answer giftList(Req req) {
        Store.User user = store.caller(req);
        Welfare w = user == null ? null : care(user, req.intParam("employeeCareType", 0));
        Map<String, Object> m = new LinkedHashMap<>();
        List<Gift> gifts = w == null ? new ArrayList<>() : data.gifts.getOrDefault(String.valueOf(w.careType), new ArrayList<>());
        m.put("totalCount", gifts.size());
        m.put("welfareId", w == null ? "" : w.welfareId);
        m.put("giftList", gifts);
        return AppApi.Answer.ok(m);
    }

    /** EmployeeAttachmentListResp: the attachments a claim of the welfare needs. */
    private synchronized AppApi.Answer attachmentList(Req req) {
        Welfare w = welfare(req.param("welfareId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalCount", w == null ? 0 : w.attachments.size());
        m.put("attachmentList", w == null ? new ArrayList<>() : w.attachments);
        return AppApi.Answer.ok(m);
    }

    /**
     * getEmployeeCareGift (multipart): one claim a user and welfare; the gift must be the care's,
     * mail needs an address, a workplace both levels, and each attachment asked for a file.
     */
    private synchronized AppApi.Answer claim(Req req) {
        Store.User user = store.caller(req);
        Welfare w = welfare(req.param("welfareId"));
        if (user == null || w == null || !w.users.contains(user.userId)) {
            return AppApi.Answer.fail("20020", "福利不存在");
        }
        if (claim(user.userId, w.welfareId) != null) {
            return AppApi.Answer.fail("20025", "您已申领过该福利");
        }
        Gift gift = null;
        for (Gift g : data.gifts.getOrDefault(String.valueOf(w.careType), new ArrayList<>())) {
            if (g.giftId.equals(req.param("giftId"))) {
                gift = g;
            }
        }
        if (gift == null) {
            return AppApi.Answer.fail("20026", "礼品不存在");
        }
        Claim c = new Claim();
        c.acceptType = req.param("acceptType");
        if ("0".equals(c.acceptType)) {
            c.address = req.param("address").trim();
        } else {
            Place lv1 = place(data.workplaces, req.param("workplacelv1Id"));
            Place lv2 = lv1 == null ? null : place(lv1.places, req.param("workplacelv2Id"));
            if (lv2 != null) {
                c.workplaceLv1 = lv1.workplaceName;
                c.workplaceLv2 = lv2.workplaceName;
                c.address = lv1.workplaceName + " " + lv2.workplaceName;
            }
        }
        if (c.address == null || c.address.isEmpty()) {
            return AppApi.Answer.fail("20027", "请填写领取地址");
        }
        for (Map<String, Object> a : w.attachments) {
            String name = String.valueOf(a.get("attachmentName"));
            if (!req.files.containsKey(name)) {
                return AppApi.Answer.fail("20028", "请上传" + name);
            }
            c.files.add(name);
        }
        c.applyId = String.valueOf(data.nextId++);
        c.userId = user.userId;
        c.welfareId = w.welfareId;
        c.gift = gift;
        c.giftType = req.intParam("giftType", w.careType);
        c.time = System.currentTimeMillis();
        claims.add(c);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("reMsg", "申领成功");
        return AppApi.Answer.ok(m);
    }

    /** EmployeeGiftDetailsResp: the claim's gift and how it is received. */
    private synchronized AppApi.Answer claimDetail(Req req) {
        Store.User user = store.caller(req);
        for (Claim c : claims) {
            if (user != null && c.userId.equals(user.userId) && c.applyId.equals(req.param("applyId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("status", true);
                m.put("giftData", c.gift);
                m.put("acceptType", c.acceptType);
                m.put("address", c.address);
                m.put("workplaceLv1", c.workplaceLv1);
                m.put("workplaceLv2", c.workplaceLv2);
                return AppApi.Answer.ok(m);
            }
        }
        return AppApi.Answer.fail("20029", "申领记录不存在");
    }

    /** The attachments a user's claim of a welfare came with (by attachment name). */
    public synchronized List<String> claimedFiles(String userId, String welfareId) {
        Claim c = claim(userId, welfareId);
        return c == null ? new ArrayList<>() : new ArrayList<>(c.files);
    }

    // ---- lookups ----

    private Claim claim(String userId, String welfareId) {
        for (Claim c : claims) {
            if (c.userId.equals(userId) && c.welfareId.equals(welfareId)) {
                return c;
            }
        }
        return null;
    }

    private Welfare welfare(String id) {
        for (Welfare w : data.welfares) {
            if (w.welfareId.equals(id)) {
                return w;
            }
        }
        return null;
    }

    private static Place place(List<Place> places, String id) {
        for (Place p : places) {
            if (p.workplaceId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** EmployeeWorkPlaceListResp: workplaceList. */
    private static AppApi.Answer places(List<Place> places) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Place p : places) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("workplaceId", p.workplaceId);
            m.put("workplaceName", p.workplaceName);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalCount", list.size());
        m.put("workplaceList", list);
        return AppApi.Answer.ok(m);
    }
}
