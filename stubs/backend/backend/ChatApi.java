// Part of the backend stand-in (see Backend): the answer chat (kzkt_chat OkhttpRspChate): the answer bot, expert work orders, live expert consultations and their history.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bot answers from the seeded questions (stubs/backend/chat.json) by the asked text; work
 * orders are kept for the chosen expert; a consultation (startChat .. stopChat) keeps the
 * messages it began with and those the messaging server relays between its questioner and expert.
 */
public class ChatApi implements Backend.Area {
    static class Qa {
        String question;
        List<String> keywords = new ArrayList<>();
        String answer;
    }

    static class Expert {
        String idUser;
        String userName;
        String headImageUrl;
        String deptCode;
        String deptName;
        String jobCode;
        String paicPosiDesc;
        String workYear;
        String underWritingDate;
        List<String> workOrderCategories = new ArrayList<>();
        List<String> onlineCategories = new ArrayList<>();
    }

    static class Data {
        String welcome;
        String noMatch;
        List<Qa> qa = new ArrayList<>();
        String feedbackThanks;
        List<Map<String, Object>> expertCategories = new ArrayList<>();
        List<Map<String, Object>> onlineCategories = new ArrayList<>();
        List<Expert> experts = new ArrayList<>();
        List<Map<String, Object>> feedbackReasons = new ArrayList<>();
        String feedbackSaved;
    }

    /** A question posted to an expert (helper/newQuestion). */
    public static class WorkOrder {
        public final String userId;
        public final String expertId;
        public final String categoryId;
        public final String content;
        final long time = System.currentTimeMillis();

        WorkOrder(String userId, String expertId, String categoryId, String content) {
            this.userId = userId;
            this.expertId = expertId;
            this.categoryId = categoryId;
            this.content = content;
        }
    }

    /** One line of a consultation: sendUm is the sender's user id ("ROBOT" for the bot). */
    public static class Line {
        public final String sendUm;
        public final String content;

        Line(String sendUm, String content) {
            this.sendUm = sendUm;
            this.content = content;
        }
    }

    /** A live consultation with an expert (online/qa/startChat). */
    public static class Consult {
        public String recordId;
        public String questionerId;
        public String expertId;
        String expertName;
        String expertHeadImg;
        String categoryName;
        public final List<Line> lines = new ArrayList<>();
        public long ended;
        /** The questioner's rating: isExpertPropose + ":" + sortNo (saveUserFeedback). */
        public String feedback;
    }

    private final Store store;
    private final Data data;
    /** Satisfaction feedback on bot answers (chatbot/satisfactionFeedBack): sessionId, msgId, feedback. */
    public final List<String[]> botFeedback = new ArrayList<>();
    public final List<WorkOrder> workOrders = new ArrayList<>();
    public final List<Consult> consults = new ArrayList<>();
    /** Users registered for the live chat (online/qa/regOrupdate): customid to userType. */
    final Map<String, String> chatUsers = new LinkedHashMap<>();
    private int nextRecord = 1;

    ChatApi(Store store) {
        this.store = store;
        this.data = store.seed("chat.json", Data.class);
    }

    @Override
    public void register(Backend b) {
        b.api("/chatbot/showWelcomes", this::showWelcomes);
        b.api("/chatbot/question", this::question);
        b.api("/chatbot/satisfactionFeedBack", this::satisfactionFeedBack);
        b.api("/chatbot/expertCategories", req -> AppApi.Answer.ok(data.expertCategories));
        b.api("/chatbot/expertsForPage", this::expertsForPage);
        b.api("/helper/newQuestion", this::newQuestion);
        b.api("/expertOnlineAnswer/queryCategoryList", req -> AppApi.Answer.ok(data.onlineCategories));
        b.api("/expertOnlineAnswer/answerExperts", this::answerExperts);
        b.api("/expertOnlineAnswer/answerExpertDetail", this::answerExpertDetail);
        b.api("/online/qa/regOrupdate", this::regOrupdate);
        b.api("/online/qa/startChat", this::startChat);
        b.api("/online/qa/stopChat", this::stopChat);
        b.api("/expertOnlineAnswer/getFeedbackInfosList", req -> AppApi.Answer.ok(data.feedbackReasons));
        b.api("/expertOnlineAnswer/saveUserFeedback", this::saveUserFeedback);
        b.api("/expertOnlineAnswer/queryHistoryConsultList", this::queryHistoryConsultList);
        b.api("/expertOnlineAnswer/queryHistoryChatDetail", this::queryHistoryChatDetail);
    }

    /** WelcomeKUAlohaRsp: status, data (the welcome text); robot 1026 only. */
    private AppApi.Answer showWelcomes(Req req) {
        if (!"1026".equals(req.param("robotId"))) {
            return AppApi.Answer.fail("30001", "机器人不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        m.put("data", data.welcome);
        return AppApi.Answer.ok(m);
    }

    /**
     * KuAnswerListRsp: status, data {answer, msgId, instruction, emotion}. The first seeded
     * question the asked text names (its question or a keyword) answers; else the no-match reply,
     * marked "intentZrg" (hand over to a person).
     */
    private AppApi.Answer question(Req req) {
        if (!"1026".equals(req.param("robotId")) || !"1108".equals(req.param("channelId"))) {
            return AppApi.Answer.fail("30001", "机器人不存在");
        }
        String asked = req.param("question").replaceAll("[\\s?？。!！,，]", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        Qa found = null;
        for (Qa qa : data.qa) {
            boolean hit = !asked.isEmpty() && (asked.contains(qa.question) || qa.question.contains(asked) && asked.length() > 1);
            for (String k : qa.keywords) {
                hit |= asked.contains(k);
            }
            if (hit) {
                found = qa;
                break;
            }
        }
        if (found != null) {
            answer.put("answer", found.answer);
            answer.put("msgId", String.valueOf(data.qa.indexOf(found) + 1));
            answer.put("instruction", "");
            answer.put("emotion", "");
        } else {
            answer.put("answer", data.noMatch);
            answer.put("msgId", "0");
            answer.put("instruction", "intentZrg");
            answer.put("emotion", "backfill");
        }
        answer.put("isFeedBack", "1");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        m.put("data", answer);
        return AppApi.Answer.ok(m);
    }

    private AppApi.Answer satisfactionFeedBack(Req req) {
        String feedback = req.param("feedback");
        if (!"0".equals(feedback) && !"1".equals(feedback)) {
            return AppApi.Answer.fail("30002", "反馈参数错误");
        }
        synchronized (this) {
            botFeedback.add(new String[]{req.param("sessionId"), req.param("msgId"), feedback});
        }
        return AppApi.Answer.ok(data.feedbackThanks);
    }

    /** ExpertForPage.data: the experts taking work orders in the category, with their order counts. */
    private AppApi.Answer expertsForPage(Req req) {
        String cid = req.param("expertCategoryID");
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (this) {
            for (Expert e : data.experts) {
                if (!e.workOrderCategories.contains(cid)) {
                    continue;
                }
                int count = 0;
                for (WorkOrder w : workOrders) {
                    count += w.expertId.equals(e.idUser) ? 1 : 0;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", e.idUser);
                m.put("userName", e.userName);
                m.put("deptCode", e.deptCode);
                m.put("deptName", e.deptName);
                m.put("counts", String.valueOf(count));
                m.put("categoryName", categoryName(cid));
                list.add(m);
            }
        }
        return AppApi.Answer.ok(list);
    }

    /** NewQuestionPageRsp.questionDTO: the order kept for the chosen expert. */
    private AppApi.Answer newQuestion(Req req) {
        Expert expert = expert(req.param("expertId"));
        String content = req.param("content").trim();
        if (store.user(req.param("userId")) == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        if (expert == null || !expert.workOrderCategories.contains(req.param("categoryId"))) {
            return AppApi.Answer.fail("30003", "专家不存在");
        }
        if (content.isEmpty() || content.length() > 2000) {
            return AppApi.Answer.fail("30004", "问题描述需在1到2000字之间");
        }
        WorkOrder order = new WorkOrder(req.param("userId").toUpperCase(), expert.idUser, req.param("categoryId"), content);
        synchronized (this) {
            workOrders.add(order);
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("userId", order.userId);
        dto.put("expertId", order.expertId);
        dto.put("categoryId", order.categoryId);
        dto.put("content", order.content);
        dto.put("title", req.param("title"));
        dto.put("source", req.param("source"));
        dto.put("isOfficialOnly", req.param("isOfficialOnly"));
        dto.put("rewardCoins", req.intParam("rewardCoins", 0));
        dto.put("isSolved", "0");
        dto.put("totalAnswer", 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("questionDTO", dto);
        return AppApi.Answer.ok(m);
    }

    /** AnswerExpertsRsp.data: the experts answering online in the category. */
    private AppApi.Answer answerExperts(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Expert e : data.experts) {
            if (e.onlineCategories.contains(req.param("categoryId"))) {
                list.add(card(e, onlineName(req.param("categoryId"))));
            }
        }
        return AppApi.Answer.ok(list);
    }

    private AppApi.Answer answerExpertDetail(Req req) {
        Expert e = expert(req.param("idUser"));
        if (e == null) {
            return AppApi.Answer.fail("30003", "专家不存在");
        }
        StringBuilder names = new StringBuilder();
        for (String c : e.onlineCategories) {
            names.append(names.length() > 0 ? "、" : "").append(onlineName(c));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(card(e, names.toString()));
        return AppApi.Answer.ok(list);
    }

    private AppApi.Answer regOrupdate(Req req) {
        if (store.user(req.param("customid")) == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        synchronized (this) {
            chatUsers.put(req.param("customid").toUpperCase(), req.param("userType"));
        }
        return AppApi.Answer.ok(null);
    }

    /** StartChatRsp: recordId, status. The JSON body carries the conversation so far (messages). */
    private AppApi.Answer startChat(Req req) {
        JsonObject body = new Gson().fromJson(req.body, JsonObject.class);
        Expert e = expert(string(body, "expertId"));
        String questioner = string(body, "questionerId");
        if (e == null || store.user(questioner) == null) {
            return AppApi.Answer.fail("30003", "专家不存在");
        }
        Consult c = new Consult();
        c.questionerId = questioner.toUpperCase();
        c.expertId = e.idUser;
        c.expertName = e.userName;
        c.expertHeadImg = e.headImageUrl;
        c.categoryName = string(body, "categoryName");
        JsonArray messages = body.has("messages") && body.get("messages").isJsonArray() ? body.getAsJsonArray("messages") : new JsonArray();
        for (JsonElement m : messages) {
            c.lines.add(new Line(string(m.getAsJsonObject(), "fromUser"), string(m.getAsJsonObject(), "content")));
        }
        synchronized (this) {
            for (Consult open : consults) {
                if (open.ended == 0 && open.expertId.equals(e.idUser) && !open.questionerId.equals(c.questionerId)) {
                    return AppApi.Answer.fail("30005", "专家忙，请稍后再试或选择其他专家");
                }
            }
            c.recordId = "R" + (nextRecord++);
            consults.add(c);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("recordId", c.recordId);
        m.put("status", true);
        return AppApi.Answer.ok(m);
    }

    private AppApi.Answer stopChat(Req req) {
        Consult c = consult(req.param("recordId"));
        if (c == null || !c.questionerId.equalsIgnoreCase(req.param("questionerId"))) {
            return AppApi.Answer.fail("30006", "会话不存在");
        }
        synchronized (this) {
            if (c.ended == 0) {
                c.ended = System.currentTimeMillis();
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        return AppApi.Answer.ok(m);
    }

    private AppApi.Answer saveUserFeedback(Req req) {
        Consult c = consult(req.param("recordId"));
        if (c == null) {
            return AppApi.Answer.fail("30006", "会话不存在");
        }
        synchronized (this) {
            c.feedback = req.param("isExpertPropose") + ":" + req.param("sortNo");
        }
        return AppApi.Answer.ok(data.feedbackSaved);
    }

    /**
     * QueryHistoryRsp.data {totalCount, pageList}: the caller's ended consultations (the user the
     * login token names), newest first, each with its last line.
     */
    private AppApi.Answer queryHistoryConsultList(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (this) {
            for (int i = consults.size() - 1; i >= 0; i--) {
                Consult c = consults.get(i);
                if (c.ended == 0 || !c.questionerId.equalsIgnoreCase(user.userId)) {
                    continue;
                }
                Line last = c.lines.isEmpty() ? new Line("", "") : c.lines.get(c.lines.size() - 1);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("recordId", c.recordId);
                m.put("expertId", c.expertId);
                m.put("expertName", c.expertName);
                m.put("expertHeadImg", c.expertHeadImg);
                m.put("sendUm", last.sendUm);
                m.put("content", last.content);
                m.put("dateChatEnded", c.ended);
                all.add(m);
            }
        }
        return pageOf(all, req);
    }

    /** QueryHistoryDetialRsp.data {totalCount, pageList}: the caller's record's lines, newest first. */
    private AppApi.Answer queryHistoryChatDetail(Req req) {
        Consult c = consult(req.param("recordId"));
        Store.User user = store.caller(req);
        if (c == null || user == null || !c.expertId.equalsIgnoreCase(req.param("idUser")) || !c.questionerId.equalsIgnoreCase(user.userId)) {
            return AppApi.Answer.fail("30006", "会话不存在");
        }
        List<Line> lines;
        synchronized (this) {
            lines = new ArrayList<>(c.lines);
        }
        java.util.Collections.reverse(lines);
        return pageOf(lines, req);
    }

    private static AppApi.Answer pageOf(List<?> all, Req req) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalCount", all.size());
        page.put("pageList", Store.page(all, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", page);
        return AppApi.Answer.ok(m);
    }

    /** A text the messaging server passed between two users: kept in their open consultation. */
    synchronized void relayed(String from, String to, String text) {
        for (Consult c : consults) {
            if (c.ended == 0 && (c.questionerId.equalsIgnoreCase(from) && c.expertId.equalsIgnoreCase(to)
                    || c.expertId.equalsIgnoreCase(from) && c.questionerId.equalsIgnoreCase(to))) {
                c.lines.add(new Line(from.toUpperCase(), text));
            }
        }
    }

    private synchronized Consult consult(String recordId) {
        for (Consult c : consults) {
            if (c.recordId.equals(recordId)) {
                return c;
            }
        }
        return null;
    }

    private Expert expert(String idUser) {
        for (Expert e : data.experts) {
            if (e.idUser.equalsIgnoreCase(idUser)) {
                return e;
            }
        }
        return null;
    }

    private static Map<String, Object> card(Expert e, String categoryName) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("idUser", e.idUser);
        m.put("userName", e.userName);
        m.put("headImageUrl", e.headImageUrl);
        m.put("deptCode", e.deptCode);
        m.put("deptName", e.deptName);
        m.put("jobCode", e.jobCode);
        m.put("paicPosiDesc", e.paicPosiDesc);
        m.put("workYear", e.workYear);
        m.put("underWritingDate", e.underWritingDate);
        m.put("underWritingDae", e.underWritingDate);
        m.put("categoryName", categoryName);
        return m;
    }

    private String categoryName(String cid) {
        for (Map<String, Object> c : data.expertCategories) {
            if (cid.equals(c.get("cid"))) {
                return String.valueOf(c.get("name"));
            }
        }
        return "";
    }

    private String onlineName(String id) {
        for (Map<String, Object> c : data.onlineCategories) {
            if (id.equals(c.get("categoryId"))) {
                return String.valueOf(c.get("categoryName"));
            }
        }
        return "";
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
