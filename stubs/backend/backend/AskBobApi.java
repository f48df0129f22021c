// Part of the backend stand-in (see Backend): the assistant's question answering (knowledge gateway askbob-service, XiaoKuV1Activity).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * librarybar HttpManager's askBob calls post {userId, source, appType, requestObject:{..}}.
 * createSession opens a session and answers the welcome text; hotQuestion lists the seeded hot
 * questions; get_reply answers a question from the seeded knowledge (stubs/backend/askbob.json):
 * the entry whose keywords the question holds most of, its answer and a page of its courses
 * (page, size; responseMsg tells page, size and the total), or the no-answer reply; an empty question with courseId and action 111111/000000
 * is the user's like or dislike of those answers. record keeps what the user did with an answer.
 * The speech SDK's config service (LoginSDK) answers a registered app its speech engine config.
 */
public class AskBobApi implements Backend.Area {
    static final String SERVICE = "askbob-service";

    static class Knowledge {
        String welcome;
        String noAnswer;
        List<String> hotQuestions = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();
        /** The speech SDK's registered apps (bundle ids) and the config each gets. */
        List<String> speechApps = new ArrayList<>();
        Map<String, String> speechConfig = new LinkedHashMap<>();
    }

    static class Entry {
        List<String> keywords = new ArrayList<>();
        String answer;
        /** MachineResponse fields: course_id, course_name, course_type, course_type_desc. */
        List<Map<String, String>> courses = new ArrayList<>();
    }

    private final Store store;
    private final Knowledge knowledge;
    private final Map<String, String> sessions = new LinkedHashMap<>();// sessionId -> userId
    /** What users did with answers: operationType, question, courseId, action ... as sent. */
    public final List<Map<String, String>> records = new ArrayList<>();

    AskBobApi(Store store) {
        this.store = store;
        this.knowledge = store.seed("askbob.json", Knowledge.class);
    }

    @Override
    public void register(Backend b) {
        b.knowledge(SERVICE, "/askBob/createSession", this::createSession);
        b.site("/ISPS-CORE-WLS-APP-ADMIN/GetConfigByBundleId", this::speechConfig);
        b.knowledge(SERVICE, "/askBob/hotQuestion", req -> {
            if (session(request(req)) == null) {
                return KnowledgeGateway.Result.fail("401", "会话不存在");
            }
            Map<String, Object> hot = new LinkedHashMap<>();
            hot.put("questionList", knowledge.hotQuestions);
            return KnowledgeGateway.Result.ok(hot);
        });
        b.knowledge(SERVICE, "/askBob/get_reply", this::getReply);
        b.knowledge(SERVICE, "/askBob/record", req -> {
            Map<String, String> record = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : request(req).entrySet()) {
                record.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            synchronized (this) {
                records.add(record);
            }
            return KnowledgeGateway.Result.ok(null);
        });
    }

    /**
     * pingan.speech LoginSDK's config: "noApp" for a bundle id nobody registered, else the config
     * as json, AES (ECB, PKCS5) under the key the SDK decrypts it with, base64.
     */
    private void speechConfig(Req req) throws java.io.IOException {
        if (!knowledge.speechApps.contains(req.param("bundleId"))) {
            Req.send(req.exchange, 200, "text/plain", "noApp");
            return;
        }
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("CONFIG_KEY_00001".getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES"));
            byte[] config = cipher.doFinal(Gateway.GSON.toJson(knowledge.speechConfig).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            Req.send(req.exchange, 200, "text/plain", java.util.Base64.getEncoder().encodeToString(config));
        } catch (java.security.GeneralSecurityException e) {
            throw new java.io.IOException(e);
        }
    }

    private static JsonObject request(Req req) {
        JsonObject body = new JsonParser().parse(req.body).getAsJsonObject();
        return body.has("requestObject") ? body.getAsJsonObject("requestObject") : new JsonObject();
    }

    private synchronized String session(JsonObject request) {
        return request.has("sessionId") ? sessions.get(request.get("sessionId").getAsString()) : null;
    }

    private KnowledgeGateway.Result createSession(Req req) {
        JsonObject request = request(req);
        String userId = request.has("userId") ? request.get("userId").getAsString() : "";
        if (store.user(userId) == null) {
            return KnowledgeGateway.Result.fail("401", "用户不存在");
        }
        String sessionId = UUID.randomUUID().toString();
        synchronized (this) {
            sessions.put(sessionId, userId);
        }
        Map<String, Object> welcome = new LinkedHashMap<>();
        welcome.put("resultCode", "200");
        welcome.put("answerType", "0");
        welcome.put("answer", knowledge.welcome);
        welcome.put("sessionId", sessionId);
        welcome.put("mediaType", "text");
        return KnowledgeGateway.Result.ok(welcome);
    }

    private KnowledgeGateway.Result getReply(Req req) {
        JsonObject request = request(req);
        String userId = session(request);
        if (userId == null) {
            return KnowledgeGateway.Result.fail("401", "会话不存在");
        }
        String question = request.has("question") ? request.get("question").getAsString().trim() : "";
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("kbsEventRecordId", UUID.randomUUID().toString());
        if (question.isEmpty()) {// a like or dislike of the answers shown
            Map<String, String> feedback = new LinkedHashMap<>();
            feedback.put("userId", userId);
            feedback.put("action", request.has("action") ? request.get("action").getAsString() : "");
            feedback.put("courseId", request.has("courseId") ? request.get("courseId").toString() : "[]");
            synchronized (this) {
                records.add(feedback);
            }
            return KnowledgeGateway.Result.ok(reply);
        }
        Entry best = null;
        int bestHits = 0;
        for (Entry entry : knowledge.entries) {
            int hits = 0;
            for (String keyword : entry.keywords) {
                if (question.contains(keyword)) {
                    hits++;
                }
            }
            if (hits > bestHits) {
                best = entry;
                bestHits = hits;
            }
        }
        int page = request.has("page") ? request.get("page").getAsInt() : 1;
        int size = request.has("size") ? request.get("size").getAsInt() : 3;
        reply.put("answerType", best == null ? "0" : "1");
        reply.put("answer", best == null ? knowledge.noAnswer : best.answer);
        List<Map<String, String>> courses = best == null ? new ArrayList<>() : best.courses;
        reply.put("contentList", Store.page(courses, page, size));
        Map<String, Object> paging = new LinkedHashMap<>();
        paging.put("page", page);
        paging.put("total", courses.size());
        paging.put("size", size);
        reply.put("responseMsg", paging);
        return KnowledgeGateway.Result.ok(reply);
    }
}
