// Part of the backend stand-in (see Backend): exams and questionnaires (kzkt_exam OkhttpReqExam, kzkt_res related exams).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Exams (type 0) and questionnaires (type 1) from stubs/backend/exam.json, open between their
 * begin and end (minutes from the backend's start). An exam can be taken `times` times; each
 * queryQuestionList opens an attempt (recordId) that submitExamine closes: a question scores its
 * grade when the chosen options are exactly its right ones. The right options go out with the
 * questions only for exams that show their answers (showAnswer 1), as the review reads them there.
 */
public class ExamApi implements Backend.Area {
    static class Data {
        List<Exam> exams = new ArrayList<>();
    }

    static class Exam {
        String examineId;
        int type;
        String examineName;
        String examineImage;
        String description;
        String createdBy;
        int beginMinutes;
        int endMinutes;
        /** Minutes to answer in. */
        int examineTime;
        /** The pass mark. */
        int pass;
        /** Attempts a user has; 0: no limit. */
        int times;
        int showAnswer;
        /** What it belongs to: {"infoType": "live"|"experience"|..., "infoId": ...}. */
        List<Map<String, String>> related = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        transient long dateBegin;
        transient long dateEnd;
        /** userId to the grades of the user's submitted attempts (or answers, for a questionnaire). */
        transient Map<String, List<Integer>> attempts = new LinkedHashMap<>();
        transient Map<String, List<JsonElement>> answers = new LinkedHashMap<>();
    }

    static class Question {
        String questionId;
        String questionName;
        /** 0 one choice, 1 several, 2 text. */
        int questionType;
        int required;
        int grade;
        String placeholder;
        List<Map<String, Object>> optionList = new ArrayList<>();
    }

    private final Store store;
    private final Data data;
    /** Open attempts: recordId to "userId examineId". */
    private final Map<String, String> records = new LinkedHashMap<>();

    ExamApi(Store store) {
        this.store = store;
        data = store.seed("exam.json", Data.class);
        long now = System.currentTimeMillis();
        for (Exam exam : data.exams) {
            exam.dateBegin = now + exam.beginMinutes * 60000L;
            exam.dateEnd = now + exam.endMinutes * 60000L;
        }
    }

    @Override
    public void register(Backend b) {
        b.api(AppApi.S + "/examine/queryExamineList", this::list);
        b.api(AppApi.S + "/examine/queryExamineInfo", this::info);
        b.api(AppApi.S + "/examine/queryQuestionList", this::questions);
        b.api(AppApi.S + "/examine/submitExamine", this::submit);
        b.api(AppApi.S + "/examine/isLimit", req -> {
            Store.User user = store.caller(req);
            Exam exam = exam(req.param("examineId"));
            if (user == null || exam == null) {
                return AppApi.Answer.fail("20501", "考试不存在");
            }
            Map<String, Object> limit = new LinkedHashMap<>();
            synchronized (this) {
                limit.put("examineInfo", info(exam, user));
                limit.put("isLimit", limited(exam, user) ? 1 : 0);
            }
            return AppApi.Answer.ok(limit);
        });
        b.api(AppApi.S + "/examine/queryRelatedExamineList", this::related);
    }

    private Exam exam(String id) {
        for (Exam exam : data.exams) {
            if (exam.examineId.equals(id)) {
                return exam;
            }
        }
        return null;
    }

    private static int status(Exam exam) {
        long now = System.currentTimeMillis();
        return now < exam.dateBegin ? 1 : now > exam.dateEnd ? 3 : 2;
    }

    private static int taken(Exam exam, Store.User user) {
        List<Integer> mine = exam.attempts.get(user.userId);
        return mine == null ? 0 : mine.size();
    }

    private static boolean limited(Exam exam, Store.User user) {
        return exam.type == 0 ? exam.times > 0 && taken(exam, user) >= exam.times : taken(exam, user) > 0;
    }

    /** ExamBean / ExamineListBean: status, counts of the user's attempts and of users who took it. */
    private static Map<String, Object> row(Exam exam, Store.User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("examineId", exam.examineId);
        row.put("examineName", exam.examineName);
        row.put("examineImage", exam.examineImage);
        row.put("examineType", String.valueOf(exam.type));
        row.put("status", status(exam));
        row.put("dateEnd", exam.dateEnd);
        row.put("userNums", exam.attempts.size());
        row.put("attendNum", taken(exam, user));
        return row;
    }

    /** ExamInfoBean: the user's attempts (times), best grade, whether the attempts are used up. */
    private static Map<String, Object> info(Exam exam, Store.User user) {
        Map<String, Object> info = row(exam, user);
        info.remove("examineType");
        info.remove("userNums");
        info.remove("attendNum");
        info.put("description", exam.description);
        info.put("createdBy", exam.createdBy);
        info.put("examineTime", exam.examineTime);
        info.put("questionNum", exam.questions.size());
        int best = 0;
        for (int grade : exam.attempts.getOrDefault(user.userId, new ArrayList<>())) {
            best = Math.max(best, grade);
        }
        info.put("maxGreade", best);
        info.put("times", taken(exam, user));
        info.put("toLimit", limited(exam, user) ? 1 : 0);
        info.put("isVisible", 1);
        return info;
    }

    private synchronized AppApi.Answer list(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20500", "用户不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Exam exam : data.exams) {
            if (exam.type == req.intParam("type", 0)) {
                rows.add(row(exam, user));
            }
        }
        return AppApi.Answer.ok(page(rows, req, "examineList"));
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, Req req, String name) {
        int size = req.intParam("pageSize", 20);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalCount", rows.size());
        page.put("totalPage", (rows.size() + size - 1) / size);
        page.put("pageNum", req.intParam("pageNum", 1));
        page.put(name, Store.page(rows, req.intParam("pageNum", 1), size));
        return page;
    }

    private synchronized AppApi.Answer info(Req req) {
        Store.User user = store.caller(req);
        Exam exam = exam(req.param("examineId"));
        if (user == null || exam == null) {
            return AppApi.Answer.fail("20501", "考试不存在");
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("examineInfo", info(exam, user));
        return AppApi.Answer.ok(rsp);
    }

    private synchronized AppApi.Answer questions(Req req) {
        Store.User user = store.caller(req);
        Exam exam = exam(req.param("examineId"));
        if (user == null || exam == null) {
            return AppApi.Answer.fail("20501", "考试不存在");
        }
        if (status(exam) != 2) {
            return AppApi.Answer.fail("20502", status(exam) == 1 ? "考试未开始" : "考试已结束");
        }
        if (limited(exam, user)) {
            return AppApi.Answer.fail("20503", exam.type == 0 ? "参与次数达到上限" : "您已参加过该问卷");
        }
        String recordId = UUID.randomUUID().toString();
        records.put(recordId, user.userId + " " + exam.examineId);
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Question q : exam.questions) {
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("questionId", q.questionId);
            question.put("questionName", q.questionName);
            question.put("questionType", q.questionType);
            question.put("required", q.required);
            question.put("grade", q.grade);
            question.put("placeholder", q.placeholder);
            List<Map<String, Object>> options = new ArrayList<>();
            for (Map<String, Object> o : q.optionList) {
                Map<String, Object> option = new LinkedHashMap<>(o);
                if (exam.showAnswer != 1) {
                    option.remove("right");
                }
                options.add(option);
            }
            question.put("optionList", options);
            questions.add(question);
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("recordId", recordId);
        rsp.put("questionList", questions);
        return AppApi.Answer.ok(rsp);
    }

    /** ExamCommit (json): the attempt's recordId and the answers; ExamResultBean back. */
    private synchronized AppApi.Answer submit(Req req) {
        JsonObject commit = new JsonParser().parse(req.body).getAsJsonObject();
        String userId = store.sessionUser(commit.has("token") ? commit.get("token").getAsString() : "");
        Exam exam = exam(commit.has("examineId") ? commit.get("examineId").getAsString() : "");
        String recordId = commit.has("recordId") && !commit.get("recordId").isJsonNull() ? commit.get("recordId").getAsString() : "";
        if (userId == null || exam == null) {
            return AppApi.Answer.fail("20501", "考试不存在");
        }
        if (!(userId + " " + exam.examineId).equals(records.remove(recordId))) {
            return AppApi.Answer.fail("20504", "答题记录不存在或已提交");
        }
        Map<String, JsonObject> answered = new LinkedHashMap<>();
        if (commit.has("questionList") && commit.get("questionList").isJsonArray()) {
            for (JsonElement a : commit.getAsJsonArray("questionList")) {
                answered.put(a.getAsJsonObject().get("questionId").getAsString(), a.getAsJsonObject());
            }
        }
        int grade = 0;
        for (Question q : exam.questions) {
            JsonObject a = answered.get(q.questionId);
            if (q.questionType == 2 || a == null || !a.has("optionId")) {
                continue;
            }
            Set<String> chosen = new HashSet<>(java.util.Arrays.asList(a.get("optionId").getAsString().split(",")));
            Set<String> right = new HashSet<>();
            for (Map<String, Object> o : q.optionList) {
                if (o.get("right") != null && ((Number) o.get("right")).intValue() == 1) {
                    right.add(String.valueOf(o.get("optionId")));
                }
            }
            if (chosen.equals(right)) {
                grade += q.grade;
            }
        }
        exam.attempts.computeIfAbsent(userId, k -> new ArrayList<>()).add(exam.type == 0 ? grade : 0);
        exam.answers.computeIfAbsent(userId, k -> new ArrayList<>()).add(commit.get("questionList"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", true);
        result.put("pass", exam.pass);
        result.put("grade", exam.type == 0 ? grade : 0);
        result.put("showAnswer", exam.showAnswer);
        return AppApi.Answer.ok(result);
    }

    /** The question lists the user sent, one a submitted attempt of the exam. */
    public synchronized List<JsonElement> answers(String examineId, String userId) {
        return exam(examineId).answers.get(userId);
    }

    /** Whether any exam belongs to the item (a course's hasExamine). */
    public synchronized boolean belongs(String infoType, String infoId) {
        for (Exam exam : data.exams) {
            for (Map<String, String> r : exam.related) {
                if (r.get("infoId").equals(infoId) && r.get("infoType").equals(infoType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** ExeamVisableRsp: the exams that belong to a course, album or experience. */
    private synchronized AppApi.Answer related(Req req) {
        Store.User user = store.caller(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Exam exam : data.exams) {
            for (Map<String, String> r : exam.related) {
                if (r.get("infoId").equals(req.param("infoId")) && r.get("infoType").equals(req.param("type")) && user != null) {
                    rows.add(row(exam, user));
                }
            }
        }
        AppApi.Answer answer = AppApi.Answer.ok(page(rows, req, "examineList"));
        return rows.isEmpty() ? new AppApi.Answer(AppApi.OK, "暂无相关考试", answer.data) : answer;
    }
}
