// Part of the backend stand-in (see Backend): quiz contests (kzkt_zhi OkHttpReqZhi, paths under /webcast/contest/).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contests from stubs/backend/contest.json, open between their start and end (minutes from the
 * backend's start), seen by the departments they name (none: everyone). A level contest's levels
 * open one after the other: passSubmit scores the chosen options against the level's key, and a
 * level passed (accuracy at least its passAccuracy) for the first time gives its beans and
 * experience and opens the next one. Beans won in contests count towards a daily limit that
 * validUserPassScoreRule reports.
 */
public class ContestApi implements Backend.Area {
    static final String S = "/webcast/contest";

    static class Data {
        /** Beans a user may win in contests a day before validUserPassScoreRule warns. */
        int dailyBeanLimit;
        List<Contest> contests = new ArrayList<>();
        /** Question categories (parentId "1": the first level) and difficulty grades for written questions. */
        List<Map<String, String>> categories = new ArrayList<>();
        List<Map<String, String>> grades = new ArrayList<>();
        /** The question bank a PK room draws its questions from, and how many. */
        List<Topic> pkTopics = new ArrayList<>();
        int pkTopicCount;
        /** What the robot scores for each question. */
        int robotIntegral;
    }

    /** One PK room: two players (a robot's userId is null), their scores and answered questions. */
    static class Room {
        String roomId;
        Contest contest;
        String[] users = new String[2];
        /** A ranked season's dan the room plays in (0: not ranked). */
        int grade;
        int[] scores = new int[2];
        int[] answered = new int[2];
        List<Topic> topics;
        boolean over;
        /** After the result: each player's isWinner, beans and experience. */
        int[][] result = new int[2][];
    }

    static class Contest {
        String contestId;
        String contestName;
        String contestImage;
        String contestRule;
        /** 0 level contest, 1 random PK, 2 invited PK, 3 ranked season. */
        int matchType;
        int codeBean;
        int startMinutes;
        int endMinutes;
        boolean banner;
        List<String> deptCodes = new ArrayList<>();
        List<Level> levels = new ArrayList<>();
        /** A ranked season's dans, lowest first, and the players' standings in it. */
        List<Dan> dans = new ArrayList<>();
        List<Standing> players = new ArrayList<>();
        transient long startTime;
        transient long endTime;
        /** userId to the experience won in this contest. */
        transient Map<String, Integer> experience = new LinkedHashMap<>();
    }

    static class Level {
        String passPrizeId;
        String customsPass;
        int score;
        int experience;
        int limitTime;
        /** Percent of right answers that passes. */
        double passAccuracy;
        List<Topic> topics = new ArrayList<>();
        transient Set<String> passed = new HashSet<>();
        transient Map<String, Integer> attempts = new LinkedHashMap<>();
    }

    /** QualifyResp.DataBean: a dan of a ranked season, the beans a match costs, the stars to the next. */
    static class Dan {
        int grade;
        String danName;
        int totalStar;
        int codeBean;
    }

    /** A player's dan (grade), stars in it and experience in a ranked season. */
    static class Standing {
        String userId;
        int grade = 1;
        int star;
        int experience;
    }

    /** ZhiTopic: type "1" one choice, "2" several; topicType its categories, comma separated. */
    static class Topic {
        String topicId;
        String topic;
        String type;
        String topicType;
        String difficultyGrade;
        List<Option> options = new ArrayList<>();
    }

    /** ZhiOption: isAnswer 1 for a right option. */
    static class Option {
        String optionId;
        String optionContent;
        int isAnswer;
    }

    /** A contest played: what the user's record (standings) lists. */
    static class Played {
        final String userId;
        final Contest contest;
        final int score;
        final int experience;
        final long time = System.currentTimeMillis();

        Played(String userId, Contest contest, int score, int experience) {
            this.userId = userId;
            this.contest = contest;
            this.score = score;
            this.experience = experience;
        }
    }

    private final Store store;
    private final Data data;
    private final List<Played> played = new ArrayList<>();
    /** Users waiting for an opponent: contestId + " " + grade to the userId. */
    private final Map<String, String> waiting = new LinkedHashMap<>();
    private final List<Room> rooms = new ArrayList<>();
    /** Open invitations: code to {contestId, inviter's userId}. */
    private final Map<String, String[]> invites = new LinkedHashMap<>();
    private Backend backend;
    /** Questions users wrote (tipicSubmit), waiting for review: userId, the question. */
    private final List<Map.Entry<String, JsonObject>> written = new ArrayList<>();

    ContestApi(Store store) {
        this.store = store;
        data = store.seed("contest.json", Data.class);
        long now = System.currentTimeMillis();
        for (Contest c : data.contests) {
            c.startTime = now + c.startMinutes * 60000L;
            c.endTime = now + c.endMinutes * 60000L;
        }
    }

    @Override
    public void register(Backend b) {
        backend = b;
        b.api(S + "/PkMatching", req -> {
            Store.User user = store.caller(req);
            Contest c = contest(req.param("contestId"));
            if (user == null || c == null || !sees(c, user)) {
                return refuse("比赛不存在");
            }
            match(user.userId, c.contestId, req.intParam("grade", 0));
            return status(true);
        });
        b.api(S + "/optimizMatchMessage", req -> {
            Room room = room(store.caller(req), null);
            if (room == null || room.over) {
                return refuse("暂未匹配到对手");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("status", true);
            d.put("r", room.roomId);
            return AppApi.Answer.ok(d);
        });
        b.api(S + "/PkRobot", this::robot);
        b.api(S + "/PkInvite", this::invite);
        b.api(S + "/PkAccept", req -> {
            Store.User user = store.caller(req);
            return user == null ? refuse("用户不存在") : accept(user.userId, req.param("code"));
        });
        b.api(S + "/PkTopics", this::pkTopics);
        b.api(S + "/PkSubmit", this::pkSubmit);
        b.api(S + "/pkQuit", this::pkQuit);
        b.api(S + "/timeoutStatus", req -> status(room(store.caller(req), req.param("roomId")) != null));
        b.api(S + "/timeoutRusult", this::timeoutResult);
        b.api(S + "/banners", this::banners);
        b.api(S + "/userInfo", this::userInfo);
        b.api(S + "/contests", this::contests);
        b.api(S + "/validUserPassScoreRule", this::scoreRule);
        b.api(S + "/levels", this::levels);
        b.api(S + "/topics", this::topics);
        b.api(S + "/passSubmit", this::passSubmit);
        b.api(S + "/rankings", this::rankings);
        b.api(S + "/danGrading", this::danGrading);
        b.api(S + "/classify", this::classify);
        b.api(S + "/grade", req -> ok(data.grades, data.grades.size()));
        b.api(S + "/tipicRecord", this::writtenCounts);
        b.api(S + "/tipicSubmit", this::write);
        b.api(S + "/standings", this::standings);
        b.api(S + "/top30Rankings", this::top30);
        b.api(S + "/myQualifyingRankings", this::myQualifying);
    }

    private static AppApi.Answer ok(Object list, int total) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        d.put("data", list);
        d.put("totalCount", total);
        return AppApi.Answer.ok(d);
    }

    private static AppApi.Answer refuse(String error) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", false);
        d.put("error", error);
        return AppApi.Answer.ok(d);
    }

    private Contest contest(String id) {
        for (Contest c : data.contests) {
            if (c.contestId.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static boolean sees(Contest c, Store.User user) {
        return c.deptCodes.isEmpty() || c.deptCodes.contains(user.deptCode);
    }

    /** ZhiMatch / ZhiBanner (the banner's matchType is a String). */
    private static Map<String, Object> row(Contest c, boolean banner) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contestId", c.contestId);
        m.put("contestName", c.contestName);
        m.put("contestImage", c.contestImage);
        m.put("contestRule", c.contestRule);
        m.put("startTime", c.startTime);
        m.put("endTime", c.endTime);
        m.put("codeBean", c.codeBean);
        m.put("matchType", banner ? (Object) String.valueOf(c.matchType) : c.matchType);
        return m;
    }

    private synchronized AppApi.Answer banners(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Contest c : data.contests) {
            if (c.banner && sees(c, user)) {
                list.add(row(c, true));
            }
        }
        return ok(list, list.size());
    }

    /** contestType 0 all, 1 PK (random and invited), 2 level contests, 3 ranked seasons; open ones first. */
    private synchronized AppApi.Answer contests(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        int type = req.intParam("contestType", 0);
        List<Contest> found = new ArrayList<>();
        for (Contest c : data.contests) {
            boolean kind = type == 0 || type == 1 && (c.matchType == 1 || c.matchType == 2)
                    || type == 2 && c.matchType == 0 || type == 3 && c.matchType == 3;
            if (kind && sees(c, user)) {
                found.add(c);
            }
        }
        long now = System.currentTimeMillis();
        found.sort((a, b) -> Boolean.compare(a.endTime < now, b.endTime < now));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Contest c : Store.page(found, req.intParam("pageNum", 1), req.intParam("pageSize", 20))) {
            list.add(row(c, false));
        }
        return ok(list, found.size());
    }

    private int contestBeans(String userId, boolean today) {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int sum = 0;
        for (Played p : played) {
            if (p.userId.equals(userId) && (!today || day.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(p.time))))) {
                sum += p.score;
            }
        }
        return sum;
    }

    /** ZhiWealth: the user's beans, contests played and beans won in contests. */
    private synchronized AppApi.Answer userInfo(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        int num = 0;
        for (Played p : played) {
            num += p.userId.equals(user.userId) ? 1 : 0;
        }
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("score", user.score);
        w.put("contestNum", num);
        w.put("contestScore", contestBeans(user.userId, false));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        d.put("data", w);
        return AppApi.Answer.ok(d);
    }

    /** status true: the user has won the day's limit of beans in contests. */
    private synchronized AppApi.Answer scoreRule(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", contestBeans(user.userId, true) >= data.dailyBeanLimit);
        return AppApi.Answer.ok(d);
    }

    /** ZhiPass; challenge: the user's attempts at an open level, -1 while the level before is not passed. */
    private synchronized AppApi.Answer levels(Req req) {
        Store.User user = store.caller(req);
        Contest c = contest(req.param("contestId"));
        if (user == null || c == null || !sees(c, user)) {
            return refuse("比赛不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < c.levels.size(); i++) {
            Level l = c.levels.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("contestId", c.contestId);
            m.put("passPrizeId", l.passPrizeId);
            m.put("customsPass", l.customsPass);
            m.put("score", String.valueOf(l.score));
            m.put("experience", String.valueOf(l.experience));
            m.put("limitTime", String.valueOf(l.limitTime));
            boolean open = i == 0 || c.levels.get(i - 1).passed.contains(user.userId);
            m.put("challenge", open ? l.attempts.getOrDefault(user.userId, 0) : -1);
            list.add(m);
        }
        return ok(Store.page(list, req.intParam("pageNum", 1), req.intParam("pageSize", 20)), list.size());
    }

    private static Level level(Contest c, String passPrizeId) {
        for (Level l : c.levels) {
            if (l.passPrizeId.equals(passPrizeId)) {
                return l;
            }
        }
        return null;
    }

    private synchronized AppApi.Answer topics(Req req) {
        Store.User user = store.caller(req);
        Contest c = contest(req.param("contestId"));
        Level l = c == null ? null : level(c, req.param("passPrizeId"));
        if (user == null || l == null) {
            return refuse("关卡不存在");
        }
        long now = System.currentTimeMillis();
        if (now < c.startTime || now > c.endTime) {
            return refuse(now < c.startTime ? "该赛事未开始" : "该赛事已结束");
        }
        int i = c.levels.indexOf(l);
        if (i > 0 && !c.levels.get(i - 1).passed.contains(user.userId)) {
            return refuse("需解锁前置关卡");
        }
        return ok(l.topics, l.topics.size());
    }

    private static Set<String> rightOptions(Topic topic) {
        Set<String> right = new HashSet<>();
        for (Option option : topic.options) {
            if (option.isAnswer == 1) {
                right.add(option.optionId);
            }
        }
        return right;
    }

    /** ZhiPassResultResp: the level scored against its key. */
    private synchronized AppApi.Answer passSubmit(Req req) {
        JsonObject commit = new JsonParser().parse(req.body).getAsJsonObject();
        Store.User user = store.user(commit.get("userId").getAsString());
        Contest c = contest(commit.get("contestId").getAsString());
        Level l = c == null ? null : level(c, commit.get("passPrizeId").getAsString());
        if (user == null || l == null) {
            return refuse("关卡不存在");
        }
        Map<String, String> chosen = new LinkedHashMap<>();
        for (JsonElement e : commit.getAsJsonArray("topicPassCase")) {
            JsonObject answer = e.getAsJsonObject();
            chosen.put(answer.get("topicId").getAsString(), answer.has("optionId") ? answer.get("optionId").getAsString() : "");
        }
        int right = 0;
        for (Topic topic : l.topics) {
            String ids = chosen.get(topic.topicId);
            if (ids != null && new HashSet<>(Arrays.asList(ids.split(","))).equals(rightOptions(topic))) {
                right++;
            }
        }
        double accuracy = l.topics.isEmpty() ? 0 : new BigDecimal(right * 100.0 / l.topics.size()).setScale(1, RoundingMode.HALF_UP).doubleValue();
        boolean pass = accuracy >= l.passAccuracy;
        boolean repeat = l.passed.contains(user.userId);
        l.attempts.merge(user.userId, 1, Integer::sum);
        int score = 0;
        int experience = 0;
        if (pass && !repeat) {
            l.passed.add(user.userId);
            score = l.score;
            experience = l.experience;
            store.addScore(user, score, "通关赛");
            user.experience += experience;
            c.experience.merge(user.userId, experience, Integer::sum);
        }
        played.add(new Played(user.userId, c, score, experience));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        d.put("experience", experience);
        d.put("score", String.valueOf(score));
        d.put("accuracy", String.valueOf(accuracy));
        d.put("pass", pass);
        d.put("repeat", repeat);
        return AppApi.Answer.ok(d);
    }

    /** ZhiPkRank rows: the contest's players by the experience won in it; myRankings 0 when unranked. */
    private synchronized AppApi.Answer rankings(Req req) {
        Store.User user = store.caller(req);
        Contest c = contest(req.param("contestId"));
        if (user == null || c == null) {
            return refuse("比赛不存在");
        }
        List<Map.Entry<String, Integer>> order = new ArrayList<>(c.experience.entrySet());
        order.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> rows = new ArrayList<>();
        int mine = 0;
        for (Map.Entry<String, Integer> e : order) {
            Store.User u = store.user(e.getKey());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userName", u.nickName);
            r.put("nickname", u.userId);
            r.put("deptName", u.deptCode);
            r.put("experience", e.getValue());
            r.put("isMyself", u == user ? "Y" : "N");
            r.put("rankingNum", rows.size() + 1);
            rows.add(r);
            mine = u == user ? rows.size() : mine;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        d.put("data", Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 20)));
        d.put("totalCount", rows.size());
        d.put("myRankings", mine);
        return AppApi.Answer.ok(d);
    }

    /** The user's standing in the season, a new player's at its first dan. */
    private static Standing standing(Contest c, Store.User user) {
        for (Standing s : c.players) {
            if (s.userId.equalsIgnoreCase(user.userId)) {
                return s;
            }
        }
        Standing s = new Standing();
        s.userId = user.userId;
        c.players.add(s);
        return s;
    }

    private Dan dan(Contest c, int grade) {
        for (Dan d : c.dans) {
            if (d.grade == grade) {
                return d;
            }
        }
        return c.dans.get(0);
    }

    /** The season's players (of one department when deptCode is given), best first. */
    private List<Standing> ranked(Contest c, String deptCode) {
        List<Standing> list = new ArrayList<>();
        for (Standing s : c.players) {
            if (deptCode == null || deptCode.equals(store.user(s.userId).deptCode)) {
                list.add(s);
            }
        }
        list.sort((a, b) -> a.grade != b.grade ? b.grade - a.grade : a.star != b.star ? b.star - a.star : b.experience - a.experience);
        return list;
    }

    /** QualifyResp: each dan, open (isLock 1) up to the user's, with the user's stars in it. */
    private synchronized AppApi.Answer danGrading(Req req) {
        Store.User user = store.caller(req);
        Contest c = contest(req.param("contestId"));
        if (user == null || c == null || c.dans.isEmpty() || !sees(c, user)) {
            return AppApi.Answer.fail("20102", "比赛不存在");
        }
        Standing mine = standing(c, user);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Dan d : c.dans) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("grade", d.grade);
            m.put("danName", d.danName);
            m.put("codeBean", d.codeBean);
            m.put("totalStar", d.totalStar);
            m.put("currentStar", d.grade < mine.grade ? d.totalStar : d.grade == mine.grade ? mine.star : 0);
            m.put("isLock", d.grade <= mine.grade ? 1 : 0);
            list.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("data", list);
        return AppApi.Answer.ok(d);
    }

    /** ZhiPkRankResp: the season's top 30, of the caller's department when deptCode is sent. */
    private synchronized AppApi.Answer top30(Req req) {
        Store.User user = store.caller(req);
        Contest c = contest(req.param("contestId"));
        if (user == null || c == null || c.dans.isEmpty()) {
            return AppApi.Answer.fail("20102", "比赛不存在");
        }
        standing(c, user);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Standing s : Store.page(ranked(c, req.param("deptCode")), 1, 30)) {
            Store.User u = store.user(s.userId);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userName", u.nickName);
            r.put("nickname", u.userId);
            r.put("deptName", u.deptCode);
            r.put("danName", dan(c, s.grade).danName);
            r.put("star", s.star);
            r.put("experience", s.experience);
            r.put("isMyself", u == user ? "Y" : "N");
            r.put("rankingNum", rows.size() + 1);
            rows.add(r);
        }
        return ok(rows, rows.size());
    }

    /** MyQualifyResp: the user's dan and stars, ranks in the department and overall. */
    private synchronized AppApi.Answer myQualifying(Req req) {
        Store.User user = store.caller(req);
        Contest c = contest(req.param("contestId"));
        if (user == null || c == null || c.dans.isEmpty()) {
            return AppApi.Answer.fail("20102", "比赛不存在");
        }
        Standing mine = standing(c, user);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("danName", dan(c, mine.grade).danName);
        info.put("star", mine.star);
        info.put("orgRanking", ranked(c, user.deptCode).indexOf(mine) + 1);
        info.put("worldRanking", ranked(c, null).indexOf(mine) + 1);
        return ok(info, 1);
    }

    /** ZhiGategoryAndGrade rows: the categories under parentId. */
    private AppApi.Answer classify(Req req) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> c : data.categories) {
            if (c.get("parentId").equals(req.param("parentId"))) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", c.get("id"));
                m.put("name", c.get("name"));
                list.add(m);
            }
        }
        return ok(list, list.size());
    }

    private static boolean listed(List<Map<String, String>> list, String id, boolean leaf) {
        for (Map<String, String> m : list) {
            if (m.get("id").equals(id) && (!leaf || !"1".equals(m.get("parentId")))) {
                return true;
            }
        }
        return false;
    }

    /** A written question: a known second-level category and grade, four options, one right at least; kept for review. */
    private synchronized AppApi.Answer write(Req req) {
        JsonObject topic = new JsonParser().parse(req.body).getAsJsonObject();
        Store.User user = store.user(topic.get("userId").getAsString());
        if (user == null) {
            return refuse("用户不存在");
        }
        int right = 0;
        for (JsonElement o : topic.getAsJsonArray("options")) {
            right += o.getAsJsonObject().get("isAnswer").getAsInt();
        }
        if (!topic.has("topicType") || !listed(data.categories, topic.get("topicType").getAsString(), true)
                || !topic.has("difficultyGrade") || !listed(data.grades, topic.get("difficultyGrade").getAsString(), false)) {
            return refuse("请设置专业分类和难度等级");
        }
        if (topic.getAsJsonArray("options").size() != 4 || right == 0) {
            return refuse("请设置四个选项和至少一个正确答案");
        }
        written.add(new java.util.AbstractMap.SimpleEntry<>(user.userId, topic));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        return AppApi.Answer.ok(d);
    }

    /** ZhiCreateRecord: the user's written questions, all waiting for review. */
    private synchronized AppApi.Answer writtenCounts(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return refuse("用户不存在");
        }
        int mine = 0;
        for (Map.Entry<String, JsonObject> w : written) {
            mine += w.getKey().equals(user.userId) ? 1 : 0;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("alreadyQuestionNum", mine);
        r.put("waitApprovalNum", mine);
        r.put("passApprovalNum", 0);
        r.put("noApprovalNum", 0);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        d.put("data", r);
        return AppApi.Answer.ok(d);
    }

    /** ZhiMatchRecord rows: the contests the user played, newest first. */
    private synchronized AppApi.Answer standings(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return refuse("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = played.size() - 1; i >= 0; i--) {
            Played p = played.get(i);
            if (p.userId.equals(user.userId)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("contestName", p.contest.contestName);
                m.put("time", p.time);
                m.put("score", String.valueOf(p.score));
                m.put("experience", p.experience);
                list.add(m);
            }
        }
        return ok(Store.page(list, req.intParam("pageNum", 1), req.intParam("pageSize", 20)), list.size());
    }

    private static AppApi.Answer status(boolean status) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", status);
        return AppApi.Answer.ok(d);
    }

    /** The user's room (the one named, else the latest). */
    private synchronized Room room(Store.User user, String roomId) {
        for (int i = rooms.size() - 1; user != null && i >= 0; i--) {
            Room r = rooms.get(i);
            if ((roomId == null || r.roomId.equals(roomId)) && (user.userId.equals(r.users[0]) || user.userId.equals(r.users[1]))) {
                return r;
            }
        }
        return null;
    }

    private Room open(Contest c, String first, String second, int grade) {
        Room r = new Room();
        r.grade = c.dans.isEmpty() ? 0 : grade;
        r.roomId = "R" + (rooms.size() + 1);
        r.contest = c;
        r.users[0] = first;
        r.users[1] = second;
        List<Topic> bank = new ArrayList<>(data.pkTopics);
        java.util.Collections.shuffle(bank);
        r.topics = bank.subList(0, Math.min(data.pkTopicCount, bank.size()));
        rooms.add(r);
        return r;
    }

    private void push(String userId, int pushType, Map<String, Object> fields) {
        if (userId != null) {
            backend.area(PushApi.class).push(userId, pushType, fields);
        }
    }

    /**
     * A user waits for an opponent in the contest (and dan, in a ranked season); when another user
     * waits already, both get a room and push 21 with its id.
     */
    public synchronized void match(String userId, String contestId, int grade) {
        String key = contestId + " " + grade;
        String other = waiting.remove(key);
        if (other == null || other.equals(userId)) {
            waiting.put(key, userId);
            return;
        }
        Room r = open(contest(contestId), other, userId, grade);
        Map<String, Object> found = new LinkedHashMap<>();
        found.put("r", r.roomId);
        push(other, 21, found);
        push(userId, 21, found);
    }

    /** No opponent came: the user plays the robot. */
    private synchronized AppApi.Answer robot(Req req) {
        Store.User user = store.caller(req);
        Contest c = contest(req.param("contestId"));
        if (user == null || c == null) {
            return refuse("比赛不存在");
        }
        waiting.values().remove(user.userId);
        Room r = open(c, user.userId, null, req.intParam("grade", 0));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        d.put("roomId", r.roomId);
        return AppApi.Answer.ok(d);
    }

    private String nick(String userId) {
        if (userId == null) {
            return "知识机器人";
        }
        Store.User u = store.user(userId);
        return u.nickName == null || u.nickName.isEmpty() ? u.userId : u.nickName;
    }

    private synchronized AppApi.Answer pkTopics(Req req) {
        Store.User user = store.caller(req);
        Room r = room(user, req.param("roomId"));
        if (r == null) {
            return refuse("房间不存在");
        }
        int me = user.userId.equals(r.users[0]) ? 0 : 1;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        d.put("data", r.topics);
        d.put("nickName", nick(r.users[me]));
        d.put("ortherNikeName", nick(r.users[1 - me]));
        return AppApi.Answer.ok(d);
    }

    /** PushTopicAnswer / ZhiAnswerResp for one player: own score (grade), the opponent's, the result. */
    private Map<String, Object> progress(Room r, int me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contestId", r.contest.contestId);
        m.put("userId", r.users[me]);
        m.put("grade", r.scores[me]);
        m.put("otherGrade", r.scores[1 - me]);
        m.put("otherIndex", r.answered[1 - me]);
        if (r.result[me] != null) {
            m.put("isWinner", r.result[me][0]);
            m.put("score", r.result[me][1]);
            m.put("experience", r.result[me][2]);
        }
        return m;
    }

    /**
     * Ends the room: the higher score (or the one who stayed, when quitter >= 0) wins the contest's
     * beans (in a ranked season the dan's) from the loser; a ranked win adds a star, and the dan's
     * last star moves the player up to the next dan.
     */
    private void finish(Room r, int quitter) {
        r.over = true;
        int diff = quitter >= 0 ? (quitter == 0 ? -1 : 1) : Integer.compare(r.scores[0], r.scores[1]);
        for (int i = 0; i < 2; i++) {
            int won = i == 0 ? diff : -diff;
            int beans = won * (r.grade > 0 ? dan(r.contest, r.grade).codeBean : r.contest.codeBean);
            int experience = won > 0 ? 10 : won == 0 ? 5 : 2;
            Store.User u = r.users[i] == null ? null : store.user(r.users[i]);
            if (u != null) {
                if (!store.addScore(u, beans, "PK赛")) {
                    beans = 0;
                }
                u.experience += experience;
                r.contest.experience.merge(u.userId, experience, Integer::sum);
                played.add(new Played(u.userId, r.contest, beans, experience));
                if (r.grade > 0) {
                    Standing s = standing(r.contest, u);
                    Dan d = dan(r.contest, s.grade);
                    s.experience += experience;
                    s.star += won > 0 ? 1 : 0;
                    if (d.totalStar > 0 && s.star >= d.totalStar && r.contest.dans.indexOf(d) + 1 < r.contest.dans.size()) {
                        s.grade = r.contest.dans.get(r.contest.dans.indexOf(d) + 1).grade;
                        s.star = 0;
                    }
                }
            }
            r.result[i] = new int[]{won, beans, experience};
        }
        push(r.users[0], 20, progress(r, 0));
        push(r.users[1], 20, progress(r, 1));
    }

    private AppApi.Answer pkSubmit(Req req) {
        JsonObject commit = new JsonParser().parse(req.body).getAsJsonObject();
        return submit(commit.get("userId").getAsString(), commit.get("roomId").getAsString(), commit.get("sequence").getAsInt(),
                commit.has("optionId") ? commit.get("optionId").getAsString() : "", commit.get("integral").getAsInt());
    }

    /**
     * One answer (ZhiPkCommit) in the user's room (null: the latest): the score it earned counts;
     * the opponent gets push 22; the last answer of both ends the room.
     */
    public synchronized AppApi.Answer submit(String userId, String roomId, int sequence, String ids, int integral) {
        Store.User user = store.user(userId);
        Room r = room(user, roomId);
        if (r == null || r.over) {
            return refuse("比赛已结束");
        }
        int me = user.userId.equals(r.users[0]) ? 0 : 1;
        if (sequence != r.answered[me] + 1) {
            return refuse("题目已提交");
        }
        Topic topic = r.topics.get(sequence - 1);
        boolean right = new HashSet<>(Arrays.asList(ids.split(","))).equals(rightOptions(topic));
        r.scores[me] += right ? Math.max(0, Math.min(100, integral)) : 0;
        r.answered[me] = sequence;
        if (r.users[1 - me] == null) {
            r.scores[1 - me] += data.robotIntegral;
            r.answered[1 - me] = sequence;
            push(user.userId, 22, progress(r, me));
        } else {
            push(r.users[1 - me], 22, progress(r, 1 - me));
        }
        if (r.answered[0] == r.topics.size() && r.answered[1] == r.topics.size()) {
            finish(r, -1);
        }
        return status(true);
    }

    private AppApi.Answer pkQuit(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return refuse("用户不存在");
        }
        quit(user.userId, req.param("roomID"));
        return status(true);
    }

    /** Stops waiting (roomId "1"), or leaves the room (null: the latest): the other player wins. */
    public synchronized void quit(String userId, String roomId) {
        waiting.values().remove(userId);
        invites.values().removeIf(i -> i[1].equals(userId));
        Room r = "1".equals(roomId) ? null : room(store.user(userId), roomId);
        if (r != null && !r.over) {
            finish(r, userId.equals(r.users[0]) ? 0 : 1);
        }
    }

    /** ZhiAnswerResp: the room's result for the caller, after ending it if the opponent stopped answering. */
    private synchronized AppApi.Answer timeoutResult(Req req) {
        Store.User user = store.caller(req);
        Room r = room(user, req.param("roomId"));
        if (r == null) {
            return AppApi.Answer.fail("20104", "房间不存在");
        }
        int me = user.userId.equals(r.users[0]) ? 0 : 1;
        if (!r.over) {
            finish(r, r.answered[me] >= r.answered[1 - me] ? 1 - me : me);
        }
        Map<String, Object> d = progress(r, me);
        d.put("status", true);
        return AppApi.Answer.ok(d);
    }

    /** ZhiInvite: a new six-digit code for the contest and its QR code (a PNG, base64). */
    private AppApi.Answer invite(Req req) {
        Store.User user = store.caller(req);
        Contest c = contest(req.param("contestId"));
        if (user == null || c == null || !sees(c, user)) {
            return refuse("比赛不存在");
        }
        String code = invite(user.userId, c.contestId);
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("code", code);
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(code, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            invite.put("imgBase64", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        d.put("data", invite);
        return AppApi.Answer.ok(d);
    }

    /** The user invites a colleague to the contest: a new six-digit code (the user's earlier one lapses). */
    public synchronized String invite(String userId, String contestId) {
        invites.values().removeIf(i -> i[1].equals(userId));
        String code;
        do {
            code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        } while (invites.containsKey(code));
        invites.put(code, new String[]{contestId, userId});
        return code;
    }

    /** A user takes up an invitation by its code: both get a room and push 21. */
    public synchronized AppApi.Answer accept(String userId, String code) {
        String[] invite = invites.get(code);
        if (invite == null || invite[1].equals(userId)) {
            return refuse("邀请码无效");
        }
        invites.remove(code);
        Room r = open(contest(invite[0]), invite[1], userId, 0);
        Map<String, Object> found = new LinkedHashMap<>();
        found.put("r", r.roomId);
        push(invite[1], 21, found);
        push(userId, 21, found);
        return status(true);
    }
}
