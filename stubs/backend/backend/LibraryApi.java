// Part of the backend stand-in (see Backend): the knowledge community behind the interact tab (knowledge gateway experience-service and sys-service), written from librarybar HttpManager's callers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Columns, banners, categories (three levels), departments and regions, sharers, approvers, the
 * blacklist, follows, special topics, discussions with viewpoints and invitations, experiences with
 * steps, likes, thanks, collections, comments; all from stubs/backend/library.json and changed by
 * the calls. The caller is the body's userId (HttpManager puts ReqMultiple.userId in every body).
 * Bodies are {userId, source, appType, [pageNum, pageSize], requestObject}; lists page as asked.
 */
public class LibraryApi implements Backend.Area {
    static final String EXP = "experience-service";
    static final String SYS = "sys-service";

    static class Settings {
        int readReward;
        int likeReward;
        int commentReward;
        int publishReward;
        int thankBeans;
    }

    static class Type {
        String name;
        String detail;
    }

    static class Column {
        String id;
        String name;
        Type type;
        /** The first-level category a CATEGORY column lists; none for the others. */
        String categoryId;
    }

    static class BannerSeed {
        Type type;
        String typeId;
        String imgPath;
        String url;
        /** The page a CUSTOM banner's url shows. */
        String page;
    }

    static class Category {
        String categoryId;
        String categoryName;
        List<Category> childs = new ArrayList<>();
    }

    static class Dept {
        String deptId;
        String deptName;
        String areaName;
    }

    static class Sharer {
        String userId;
        String categoryId;
        boolean excellentExpAuth;
        boolean topicPublishAuth;
    }

    static class Approver {
        String userId;
        String jobName;
        String level;
    }

    static class Follow {
        String userId;
        String beingFollowed;
    }

    /** What topics, discussions and experiences share: who made it, when, where it is filed. */
    static class Item {
        String createdBy;
        long createdDate;
        String firstCategoryId;
        String secondCategoryId;
        String thirdCategoryId;
        String thumbnailCoverUrl;
        String originalCoverUrl;
        int views;
        /** Followers (topics, discussions). */
        Set<String> focus = new LinkedHashSet<>();
    }

    static class Topic extends Item {
        String id;
        String name;
        String introduction;
        List<Invitation> invitations = new ArrayList<>();
    }

    static class Discussion extends Item {
        String id;
        String name;
        String introduction;
        List<Viewpoint> viewpoints = new ArrayList<>();
        List<Invitation> invitations = new ArrayList<>();
    }

    static class Viewpoint {
        String id;
        String userId;
        String content;
        long date;
        Set<String> likes = new LinkedHashSet<>();
    }

    static class Invitation {
        String userId;
        String by;
        long date;
    }

    static class Content {
        String type;
        String content;
        String originalUrl;
        String thumbnailUrl;
    }

    static class Comment {
        String userId;
        String content;
        long date;
    }

    static class Experience extends Item {
        String experienceId;
        String title;
        String introduction;
        String topicId;
        String coverImgUrl;
        String coverThumbnailUrl;
        String isCase;
        String isRecommendation;
        /** PUBLISHED, or PENDING while it waits for its approvers. */
        String status = "PUBLISHED";
        String preApprover;
        String finalApprover;
        List<String> visibleUsers = new ArrayList<>();
        List<String> visibleDepts = new ArrayList<>();
        List<Content> contents = new ArrayList<>();
        Set<String> likes = new LinkedHashSet<>();
        Set<String> thanks = new LinkedHashSet<>();
        Set<String> collects = new LinkedHashSet<>();
        Set<String> hates = new LinkedHashSet<>();
        Set<String> learned = new LinkedHashSet<>();
        /** Readers and likers already rewarded (a reward is given once). */
        Set<String> readRewarded = new LinkedHashSet<>();
        Set<String> likeRewarded = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
        List<Map<String, String>> opposes = new ArrayList<>();
    }

    static class Data {
        Settings settings;
        List<Column> columns = new ArrayList<>();
        List<BannerSeed> banners = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Dept> depts = new ArrayList<>();
        List<Sharer> sharers = new ArrayList<>();
        List<Approver> approvers = new ArrayList<>();
        List<String> blacklist = new ArrayList<>();
        List<Follow> follows = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<Discussion> discussions = new ArrayList<>();
        List<Experience> experiences = new ArrayList<>();
    }

    private final Store store;
    private final Data data;
    /** Shares recorded by share/save: userId, shareModule, shareContent, shareWay, shareBid. */
    private final List<Map<String, String>> shares = new ArrayList<>();
    private int nextId = 1;

    LibraryApi(Store store) {
        this.store = store;
        this.data = store.seed("library.json", Data.class);
    }

    /** Follows are the watch area's (WatchApi): one relation for sharers and lecturers. */
    private Backend backend;

    @Override
    public void register(Backend b) {
        backend = b;
        b.knowledge(SYS, "/home/querySpecialColumns", req -> ok(data.columns));
        b.knowledge(SYS, "/home/queryBannersForAPP", this::banners);
        b.knowledge(SYS, "/kbsDeptInfo/queryAreaInfo", this::areas);
        b.knowledge(SYS, "/kbsDeptInfo/queryVisibleDeptInfo", this::visibleDepts);
        b.knowledge(SYS, "/experience/treeCategory", req -> ok(data.categories));
        b.knowledge(SYS, "/sharer/index4", req -> sharers(req, "", null));
        b.knowledge(SYS, "/sharer/more", req -> sharers(req, str(ro(req), "keyword"), null));
        b.knowledge(SYS, "/sharer/lists", req -> sharers(req, "", str(ro(req), "category")));
        b.knowledge(SYS, "/sharer/search", req -> sharers(req, str(ro(req), "keyword"), null));
        b.knowledge(SYS, "/sharer/isSharer", this::isSharer);
        b.knowledge(SYS, "/sharer/profile", this::profile);
        b.knowledge(SYS, "/userBlacklist/queryById", this::blacklist);
        b.knowledge(EXP, "/index/queryIndex", this::queryIndex);
        b.knowledge(EXP, "/index/listFollow", this::listFollow);
        b.knowledge(EXP, "/experiencePublish/queryCategoriesById", this::categoriesById);
        b.knowledge(EXP, "/experiencePublish/queryExperiencePage", this::experiencePage);
        b.knowledge(EXP, "/experiencePublish/exp2Topic", this::exp2Topic);
        b.knowledge(EXP, "/experiencePublish/personalCenter", this::personalCenter);
        b.knowledge(EXP, "/experiencePublish/listApprovalChain", this::approvalChain);
        b.knowledge(EXP, "/experiencePublish/commitPublish", this::commitPublish);
        b.knowledge(EXP, "/common/queryUsersByName", this::usersByName);
        b.knowledge(EXP, "/experienceDetail/getExperienceDetailInfo", this::experienceDetail);
        b.knowledge(EXP, "/experienceDetail/completeExpLearning", req -> toggle(req, e -> e.learned, true));
        b.knowledge(EXP, "/experienceDetail/likeExperience", this::like);
        b.knowledge(EXP, "/experienceDetail/thankExperience", this::thank);
        b.knowledge(EXP, "/experienceDetail/collectExperience", req -> toggle(req, e -> e.collects, false));
        b.knowledge(EXP, "/experienceDetail/hateExperience", req -> toggle(req, e -> e.hates, true));
        b.knowledge(EXP, "/experienceDetail/opposeExperience", this::oppose);
        b.knowledge(EXP, "/experienceDetail/followUser", this::followUser);
        b.knowledge(EXP, "/experienceDetail/getExperienceComments", this::comments);
        b.knowledge(EXP, "/experienceDetail/discussExperience", this::comment);
        b.knowledge(EXP, "/specialTopic/querySpecialTopics", this::topics);
        b.knowledge(EXP, "/specialTopic/querySpecialTopic", this::topic);
        b.knowledge(EXP, "/specialTopic/focusSpecialTopic", this::focusTopic);
        b.knowledge(EXP, "/specialTopic/addSpecialTopicExperience", this::addToTopic);
        b.knowledge(EXP, "/specialTopic/invitation", req -> invite(req, findTopic(str(ro(req), "topicId")) == null ? null : findTopic(str(ro(req), "topicId")).invitations));
        b.knowledge(EXP, "/discussion/queryDiscussions", this::discussions);
        b.knowledge(EXP, "/discussion/queryInvitationDiscussions", this::invitedDiscussions);
        b.knowledge(EXP, "/discussion/queryDiscussionById", this::discussion);
        b.knowledge(EXP, "/discussion/addOrDelDiscussionFollowRecord", this::focusDiscussion);
        b.knowledge(EXP, "/discussion/queryDiscussionViewpointList", this::viewpoints);
        b.knowledge(EXP, "/discussion/addDiscussionViewpoint", this::addViewpoint);
        b.knowledge(EXP, "/discussion/addOrDelDiscussionViewpointLike", this::likeViewpoint);
        b.knowledge(EXP, "/discussion/invitation", req -> invite(req, findDiscussion(str(ro(req), "discussionId")) == null ? null : findDiscussion(str(ro(req), "discussionId")).invitations));
        b.api(AppApi.S + "/share/save", this::shareSave);
        // seeded pictures (stubs/backend/library/NAME): stored objects, at ObjectStorage.DOWNLOAD_HOST + NAME
        java.io.File[] pictures = store.seedFile("library").listFiles();
        for (java.io.File f : pictures == null ? new java.io.File[0] : pictures) {
            try {
                b.area(ObjectStorage.class).put("icore-kbs-dmz-stg", f.getName(), java.nio.file.Files.readAllBytes(f.toPath()));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(f.getName(), e);
            }
        }
        for (final BannerSeed banner : data.banners) {
            if (banner.page != null) {
                b.site(java.net.URI.create(banner.url).getPath(), req -> Req.send(req.exchange, 200, "text/html;charset=UTF-8", banner.page));
            }
        }
    }

    /** sharelib ShareUtils records a share (ShareSaveResBean.success). */
    private synchronized AppApi.Answer shareSave(Req req) {
        if (store.user(req.param("userId")) == null) {
            return AppApi.Answer.fail("20004", "用户不存在");
        }
        Map<String, String> share = new LinkedHashMap<>();
        for (String name : new String[]{"userId", "shareModule", "shareContent", "shareWay", "shareBid"}) {
            share.put(name, req.param(name));
        }
        shares.add(share);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", "1");
        return AppApi.Answer.ok(m);
    }

    /** The shares recorded so far, each as share/save stored it. */
    public synchronized List<Map<String, String>> shareRecords() {
        return new ArrayList<>(shares);
    }

    /** The shares recorded so far ("userId module bid way"). */
    public synchronized List<String> shares() {
        List<String> list = new ArrayList<>();
        for (Map<String, String> s : shares) {
            list.add(s.get("userId") + " " + s.get("shareModule") + " " + s.get("shareBid") + " " + s.get("shareWay"));
        }
        return list;
    }

    // ---- helpers ----

    static KnowledgeGateway.Result ok(Object o) {
        return KnowledgeGateway.Result.ok(o);
    }

    static KnowledgeGateway.Result fail(String message) {
        return KnowledgeGateway.Result.fail("500", message);
    }

    static JsonObject body(Req req) {
        return new JsonParser().parse(req.body).getAsJsonObject();
    }

    /** The body's requestObject (empty when absent or not an object). */
    static JsonObject ro(Req req) {
        JsonElement e = body(req).get("requestObject");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<String> strs(JsonObject o, String name) {
        List<String> list = new ArrayList<>();
        JsonElement e = o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsString());
            }
        }
        return list;
    }

    Store.User caller(Req req) {
        return store.user(str(body(req), "userId"));
    }

    String me(Req req) {
        Store.User u = caller(req);
        return u == null ? "" : u.userId;
    }

    String name(String userId) {
        Store.User u = store.user(userId);
        return u == null ? userId : u.nickName == null || u.nickName.isEmpty() ? u.userId : u.nickName;
    }

    String deptOf(String userId) {
        Store.User u = store.user(userId);
        return u == null ? "" : u.deptCode;
    }

    String deptName(String deptId) {
        for (Dept d : data.depts) {
            if (d.deptId.equals(deptId)) {
                return d.deptName;
            }
        }
        return "";
    }

    static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    static Map<String, Object> yesOrNo(boolean b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", yn(b));
        m.put("detail", b ? "是" : "否");
        return m;
    }

    /** {pagination {pageNum, pageSize, total}, list} of the body's page. */
    static <T> Map<String, Object> page(Req req, List<T> all) {
        JsonObject body = body(req);
        int pageNum = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("pageNum", pageNum);
        pagination.put("pageSize", pageSize);
        pagination.put("total", all.size());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pagination", pagination);
        out.put("list", Store.page(all, pageNum, pageSize));
        return out;
    }

    boolean follows(String userId, String other) {
        return backend.area(WatchApi.class).follows(userId, other);
    }

    int followers(String userId) {
        return backend.area(WatchApi.class).followCounts(userId)[0];
    }

    synchronized String newId(String prefix) {
        return prefix + "N" + (nextId++);
    }

    Topic findTopic(String id) {
        for (Topic t : data.topics) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    Discussion findDiscussion(String id) {
        for (Discussion d : data.discussions) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    Experience findExperience(String id) {
        for (Experience e : data.experiences) {
            if (e.experienceId.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** Published and visible to the user (no visibility set, or named, or of a named department, or the author). */
    boolean visible(Experience e, String userId) {
        if (e.createdBy.equalsIgnoreCase(userId)) {
            return true;
        }
        if (!"PUBLISHED".equals(e.status)) {
            return false;
        }
        return e.visibleUsers.isEmpty() && e.visibleDepts.isEmpty()
                || e.visibleUsers.contains(userId) || e.visibleDepts.contains(deptOf(userId));
    }

    /** Newest first, those the user may see. */
    List<Experience> experiences(String userId, Predicate<Experience> filter) {
        List<Experience> list = new ArrayList<>();
        for (Experience e : data.experiences) {
            if (visible(e, userId) && filter.test(e)) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparingLong((Experience e) -> e.createdDate).reversed());
        return list;
    }

    int topicExperiences(String topicId, String userId) {
        int n = 0;
        for (Experience e : data.experiences) {
            n += topicId.equals(e.topicId) && "PUBLISHED".equals(e.status) && (userId == null || e.createdBy.equalsIgnoreCase(userId)) ? 1 : 0;
        }
        return n;
    }

    /** An item filed under the filters asked (empty filters match all). */
    static boolean filed(Item item, String first, List<String> seconds, String third, List<String> depts, String dept) {
        return (first.isEmpty() || first.equals(item.firstCategoryId))
                && (seconds.isEmpty() || seconds.contains(item.secondCategoryId))
                && (third.isEmpty() || third.equals(item.thirdCategoryId))
                && (depts.isEmpty() || depts.contains(dept));
    }

    // ---- home ----

    private KnowledgeGateway.Result banners(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (BannerSeed s : data.banners) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", s.type);
            m.put("typeId", s.typeId);
            m.put("imgPath", s.imgPath);
            m.put("url", s.url);
            list.add(m);
        }
        return ok(list);
    }

    /** KuBaKnowledgeBean rows of a column: topics (1), discussions (2) and experiences (3), newest first. */
    private synchronized KnowledgeGateway.Result queryIndex(Req req) {
        String me = me(req);
        String category = "";
        for (Column c : data.columns) {
            if (c.id.equals(str(ro(req), "id")) && c.categoryId != null) {
                category = c.categoryId;
            }
        }
        final String first = category;
        List<Object[]> rows = new ArrayList<>();// date, row
        for (Topic t : data.topics) {
            if (first.isEmpty() || first.equals(t.firstCategoryId)) {
                rows.add(new Object[]{t.createdDate, row(t.id, t.name, t.thumbnailCoverUrl, t.introduction, "1", t.focus.size(), t.views, topicExperiences(t.id, null), t.focus.contains(me))});
            }
        }
        for (Discussion d : data.discussions) {
            if (first.isEmpty() || first.equals(d.firstCategoryId)) {
                rows.add(new Object[]{d.createdDate, row(d.id, d.name, d.thumbnailCoverUrl, d.introduction, "2", d.focus.size(), d.views, d.viewpoints.size(), d.focus.contains(me))});
            }
        }
        for (Experience e : experiences(me, e -> (first.isEmpty() || first.equals(e.firstCategoryId)) && !e.hates.contains(me))) {
            rows.add(new Object[]{e.createdDate, row(e.experienceId, e.title, e.coverThumbnailUrl, e.introduction, "3", e.likes.size(), e.views, e.comments.size(), e.likes.contains(me))});
        }
        rows.sort(Comparator.comparingLong((Object[] r) -> (Long) r[0]).reversed());
        List<Object> list = new ArrayList<>();
        for (Object[] r : rows) {
            list.add(r[1]);
        }
        return ok(page(req, list));
    }

    static Map<String, Object> row(String id, String name, String cover, String intro, String type, int focusNum, int browseNum, int operateNum, boolean operated) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("thumbnailCoverUrl", cover);
        m.put("introduction", intro);
        m.put("type", type);
        m.put("focusNum", focusNum);
        m.put("browseNum", browseNum);
        m.put("operateNum", operateNum);
        m.put("operateStatus", yn(operated));
        return m;
    }

    /** FocusEventVO: what the people I follow created, newest first. */
    private synchronized KnowledgeGateway.Result listFollow(Req req) {
        String me = me(req);
        List<Object[]> rows = new ArrayList<>();
        for (Topic t : data.topics) {
            if (follows(me, t.createdBy)) {
                rows.add(new Object[]{t.createdDate, event(row(t.id, t.name, t.thumbnailCoverUrl, t.introduction, "1", t.focus.size(), t.views, topicExperiences(t.id, null), t.focus.contains(me)), t.createdBy, t.createdDate, "创建了专题")});
            }
        }
        for (Discussion d : data.discussions) {
            if (follows(me, d.createdBy)) {
                rows.add(new Object[]{d.createdDate, event(row(d.id, d.name, d.thumbnailCoverUrl, d.introduction, "2", d.focus.size(), d.views, d.viewpoints.size(), d.focus.contains(me)), d.createdBy, d.createdDate, "发起了讨论")});
            }
        }
        for (Experience e : experiences(me, e -> follows(me, e.createdBy))) {
            rows.add(new Object[]{e.createdDate, event(row(e.experienceId, e.title, e.coverThumbnailUrl, e.introduction, "3", e.likes.size(), e.views, e.comments.size(), e.likes.contains(me)), e.createdBy, e.createdDate, "发布了经验")});
        }
        rows.sort(Comparator.comparingLong((Object[] r) -> (Long) r[0]).reversed());
        List<Object> list = new ArrayList<>();
        for (Object[] r : rows) {
            list.add(r[1]);
        }
        return ok(page(req, list));
    }

    Map<String, Object> event(Map<String, Object> row, String userId, long date, String action) {
        row.put("userId", userId);
        row.put("userName", name(userId));
        row.put("headUrl", store.user(userId) == null ? null : store.user(userId).avatarImgUrl);
        row.put("dateCreated", date);
        row.put("triggerContent", action);
        return row;
    }

    // ---- sharers ----

    /** Sharers (ShareFollow.Sharer / ShareSearch.ShareInviat), by keyword on name or department; those of the category first. */
    private synchronized KnowledgeGateway.Result sharers(Req req, String keyword, String category) {
        String me = me(req);
        JsonObject ro = ro(req);
        List<Invitation> invitations = null;
        if ("topic".equals(str(ro, "type")) && findTopic(str(ro, "tdid")) != null) {
            invitations = findTopic(str(ro, "tdid")).invitations;
        } else if ("discussion".equals(str(ro, "type")) && findDiscussion(str(ro, "tdid")) != null) {
            invitations = findDiscussion(str(ro, "tdid")).invitations;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Sharer s : data.sharers) {
            String userName = name(s.userId);
            String dept = deptName(deptOf(s.userId));
            if (s.userId.equalsIgnoreCase(me) || !keyword.isEmpty() && !userName.contains(keyword) && !dept.contains(keyword) && !s.userId.equalsIgnoreCase(keyword)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", s.userId);
            m.put("userName", userName);
            m.put("deptName", dept);
            m.put("profilePicture", store.user(s.userId) == null ? null : store.user(s.userId).avatarImgUrl);
            int topics = 0;
            for (Topic t : data.topics) {
                topics += t.createdBy.equalsIgnoreCase(s.userId) ? 1 : 0;
            }
            m.put("topicNum", topics);
            m.put("experienceNum", experiences(me, e -> e.createdBy.equalsIgnoreCase(s.userId)).size());
            m.put("followNum", followers(s.userId));
            m.put("followed", follows(me, s.userId));
            int invited = 0;
            for (Invitation i : invitations == null ? new ArrayList<Invitation>() : invitations) {
                invited += i.userId.equalsIgnoreCase(s.userId) ? 1 : 0;
            }
            m.put("invitationNum", invited);
            // sharers of the category asked for come first
            list.add(category != null && category.equals(s.categoryId) ? 0 : list.size(), m);
        }
        return ok(page(req, list));
    }

    private synchronized KnowledgeGateway.Result isSharer(Req req) {
        String userId = str(ro(req), "userId");
        for (Sharer s : data.sharers) {
            if (s.userId.equalsIgnoreCase(userId)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("sharer", true);
                m.put("excellentExpAuth", s.excellentExpAuth);
                m.put("topicPublishAuth", s.topicPublishAuth);
                m.put("paidConsultAuth", false);
                return ok(m);
            }
        }
        return ok(null);
    }

    /** ShareProfile of a user (a lecturer's page). */
    private synchronized KnowledgeGateway.Result profile(Req req) {
        String userId = str(ro(req), "userId");
        Store.User u = store.user(userId);
        if (u == null) {
            return fail("用户不存在");
        }
        String me = me(req);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("userName", name(u.userId));
        m.put("profilePicture", u.avatarImgUrl);
        m.put("followed", follows(me, u.userId));
        m.put("fansNum", followers(u.userId));
        m.put("followNum", backend.area(WatchApi.class).followCounts(u.userId)[1]);
        int topics = 0;
        for (Topic t : data.topics) {
            topics += t.createdBy.equalsIgnoreCase(u.userId) ? 1 : 0;
        }
        int discussions = 0;
        for (Discussion d : data.discussions) {
            discussions += d.createdBy.equalsIgnoreCase(u.userId) ? 1 : 0;
        }
        m.put("topicNum", topics);
        m.put("discussionNum", discussions);
        m.put("experienceNum", experiences(me, e -> e.createdBy.equalsIgnoreCase(u.userId)).size());
        m.put("grade", u.levelName);
        return ok(m);
    }

    /** BlacklistBO: the caller's entries (non-empty: not allowed to publish). */
    private synchronized KnowledgeGateway.Result blacklist(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String userId : data.blacklist) {
            if (userId.equalsIgnoreCase(me(req))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", userId);
                list.add(m);
            }
        }
        return ok(list);
    }

    private synchronized KnowledgeGateway.Result followUser(Req req) {
        String me = me(req);
        String other = str(ro(req), "beingFollowed");
        if (store.user(other) == null || other.equalsIgnoreCase(me)) {
            return fail("不能关注该用户");
        }
        WatchApi watch = backend.area(WatchApi.class);
        watch.setFollow(me, other, !watch.follows(me, other));
        return ok(null);
    }

    // ---- categories, departments, people ----

    private synchronized KnowledgeGateway.Result categoriesById(Req req) {
        String parentId = str(ro(req), "parentId");
        List<Category> level = "ROOT".equals(parentId) ? data.categories : new ArrayList<>();
        for (Category c : data.categories) {
            if (c.categoryId.equals(parentId)) {
                level = c.childs;
            }
            for (Category c2 : c.childs) {
                if (c2.categoryId.equals(parentId)) {
                    level = c2.childs;
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : level) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("categoryId", c.categoryId);
            m.put("categoryName", c.categoryName);
            list.add(m);
        }
        return ok(list);
    }

    private KnowledgeGateway.Result areas(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Dept d : data.depts) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("deptId", d.deptId);
            m.put("areaName", d.areaName);
            list.add(m);
        }
        return ok(list);
    }

    private KnowledgeGateway.Result visibleDepts(Req req) {
        String id = str(ro(req), "deptId");
        String name = str(ro(req), "deptName");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Dept d : data.depts) {
            if (id.isEmpty() ? d.deptName.contains(name) : d.deptId.equals(id)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("deptId", d.deptId);
                m.put("deptName", d.deptName);
                list.add(m);
            }
        }
        return ok(page(req, list));
    }

    /** AppUserVO of the users whose name or account contains the requestObject (a plain string). */
    private KnowledgeGateway.Result usersByName(Req req) {
        JsonElement e = body(req).get("requestObject");
        String keyword = e == null || e.isJsonNull() ? "" : e.getAsString();
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (store) {
            for (Store.User u : store.users) {
                if (name(u.userId).contains(keyword) || u.userId.toUpperCase().contains(keyword.toUpperCase()) || keyword.equals(u.empId)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userId", u.userId);
                    m.put("userName", name(u.userId));
                    m.put("headImgUrl", u.avatarImgUrl);
                    m.put("deptName", deptName(u.deptCode));
                    list.add(m);
                }
            }
        }
        return ok(page(req, list));
    }

    /** Approvers to choose from; an excellent (recommended) experience needs approval. */
    private synchronized KnowledgeGateway.Result approvalChain(Req req) {
        List<Map<String, Object>> pre = new ArrayList<>();
        List<Map<String, Object>> fin = new ArrayList<>();
        for (Approver a : data.approvers) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", a.userId);
            m.put("userName", name(a.userId));
            m.put("jobName", a.jobName);
            ("pre".equals(a.level) ? pre : fin).add(m);
        }
        Map<String, Object> chain = new LinkedHashMap<>();
        chain.put("preApprovers", pre);
        chain.put("finalApprovers", fin);
        chain.put("needApproval", "Y".equals(str(ro(req), "isRecommendation")));
        return ok(chain);
    }

    // ---- experiences ----

    private synchronized KnowledgeGateway.Result experiencePage(Req req) {
        String me = me(req);
        JsonObject ro = ro(req);
        String name = str(ro, "name");
        String topicId = str(ro, "topicId");
        List<String> seconds = strs(ro, "secondIds");
        List<String> depts = strs(ro, "deptIds");
        String first = str(ro, "firstCategory");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Experience e : experiences(me, e -> e.title.contains(name) && (topicId.isEmpty() || topicId.equals(e.topicId))
                && filed(e, first, seconds, "", depts, deptOf(e.createdBy)))) {
            list.add(experienceVO(e, me));
        }
        return ok(page(req, list));
    }

    Map<String, Object> experienceVO(Experience e, String me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("experienceId", e.experienceId);
        m.put("title", e.title);
        m.put("introduction", e.introduction);
        m.put("coverImgUrl", e.coverImgUrl);
        m.put("coverThumbnailUrl", e.coverThumbnailUrl);
        m.put("createdBy", e.createdBy);
        m.put("viewTotal", e.views);
        m.put("postTotal", e.comments.size());
        m.put("likeTotal", e.likes.size());
        m.put("collectTotal", e.collects.size());
        m.put("isLiked", yn(e.likes.contains(me)));
        return m;
    }

    /** The caller's own experiences to add to a topic; joined "Y" for those already in it. */
    private synchronized KnowledgeGateway.Result exp2Topic(Req req) {
        String me = me(req);
        String topicId = str(ro(req), "topicId");
        String name = str(ro(req), "name");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Experience e : experiences(me, e -> e.createdBy.equalsIgnoreCase(me) && "PUBLISHED".equals(e.status) && e.title.contains(name))) {
            Map<String, Object> m = experienceVO(e, me);
            m.put("joined", yn(topicId.equals(e.topicId)));
            list.add(m);
        }
        return ok(page(req, list));
    }

    /**
     * PersionExperienceVO rows of what a user (the requestObject string; empty: the caller) made,
     * newest first: topics (1), discussions (2) and experiences (3, others' only once published);
     * followStatus is the caller's follow or agree, operateStatus N where the caller may not open it.
     */
    private synchronized KnowledgeGateway.Result personalCenter(Req req) {
        String me = me(req);
        JsonElement asked = body(req).get("requestObject");
        String user = asked == null || asked.isJsonNull() || asked.getAsString().isEmpty() ? me : asked.getAsString();
        List<Item> made = new ArrayList<>(data.topics);
        made.addAll(data.discussions);
        made.addAll(experiences(user, e -> "PUBLISHED".equals(e.status) || user.equalsIgnoreCase(me)));
        made.removeIf(i -> !i.createdBy.equalsIgnoreCase(user));
        made.sort(Comparator.comparingLong((Item i) -> i.createdDate).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Item i : made) {
            Map<String, Object> m;
            if (i instanceof Topic) {
                Topic t = (Topic) i;
                m = row(t.id, t.name, t.thumbnailCoverUrl, t.introduction, "1", t.focus.size(), t.views, topicExperiences(t.id, null), true);
                m.put("followStatus", yn(t.focus.contains(me)));
            } else if (i instanceof Discussion) {
                Discussion d = (Discussion) i;
                m = row(d.id, d.name, d.thumbnailCoverUrl, d.introduction, "2", d.focus.size(), d.views, d.viewpoints.size(), true);
                m.put("followStatus", yn(d.focus.contains(me)));
            } else {
                Experience e = (Experience) i;
                m = row(e.experienceId, e.title, e.coverThumbnailUrl, e.introduction, "3", e.likes.size(), e.views, e.comments.size(), visible(e, me));
                m.put("followStatus", yn(e.likes.contains(me)));
            }
            m.put("dateCreated", i.createdDate);
            list.add(m);
        }
        return ok(page(req, list));
    }

    private synchronized KnowledgeGateway.Result experienceDetail(Req req) {
        String me = me(req);
        Experience e = findExperience(str(ro(req), "experienceId"));
        if (e == null || !visible(e, me)) {
            return fail("经验不存在或已下架");
        }
        e.views++;
        String reward = "";
        Store.User user = caller(req);
        if (user != null && !e.createdBy.equalsIgnoreCase(me) && e.readRewarded.add(me) && data.settings.readReward > 0) {
            store.addScore(user, data.settings.readReward, "阅读经验");
            reward = "阅读经验 +" + data.settings.readReward + "豆";
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("experienceId", e.experienceId);
        m.put("title", e.title);
        m.put("introduction", e.introduction);
        m.put("firstCategoryId", e.firstCategoryId);
        m.put("firstCategoryName", categoryName(e.firstCategoryId));
        m.put("secondCategoryId", e.secondCategoryId);
        m.put("secondCategoryName", categoryName(e.secondCategoryId));
        m.put("thirdCategoryId", e.thirdCategoryId);
        m.put("thirdCategoryName", categoryName(e.thirdCategoryId));
        m.put("deptId", deptOf(e.createdBy));
        m.put("deptName", deptName(deptOf(e.createdBy)));
        Topic t = findTopic(e.topicId);
        if (t != null) {
            m.put("topicId", t.id);
            m.put("topicTitle", t.name);
            m.put("topicFollowNum", topicExperiences(t.id, null));
        }
        m.put("likeTotal", e.likes.size());
        m.put("isLiked", yesOrNo(e.likes.contains(me)));
        m.put("thankTotal", e.thanks.size());
        m.put("isThanked", yesOrNo(e.thanks.contains(me)));
        m.put("isCollected", yesOrNo(e.collects.contains(me)));
        m.put("collectTotal", e.collects.size());
        m.put("isOpposed", yesOrNo(false));
        for (Map<String, String> o : e.opposes) {
            if (o.get("userId").equals(me)) {
                m.put("isOpposed", yesOrNo(true));
            }
        }
        m.put("isFollowed", yesOrNo(follows(me, e.createdBy)));
        m.put("rewardBeans", reward);
        m.put("postTotal", e.comments.size());
        m.put("viewTotal", e.views);
        m.put("coverImgUrl", e.coverImgUrl);
        m.put("coverThumbnailUrl", e.coverThumbnailUrl);
        m.put("createdBy", e.createdBy);
        m.put("creatorName", name(e.createdBy));
        m.put("createdDate", e.createdDate);
        List<Map<String, Object>> contents = new ArrayList<>();
        for (int i = 0; i < e.contents.size(); i++) {
            Content c = e.contents.get(i);
            Map<String, Object> cm = new LinkedHashMap<>();
            cm.put("contentId", e.experienceId + "-" + (i + 1));
            cm.put("experienceId", e.experienceId);
            cm.put("type", c.type);
            cm.put("orderNum", i + 1);
            cm.put("createdBy", e.createdBy);
            cm.put("content", c.content);
            cm.put("originalUrl", c.originalUrl);
            cm.put("thumbnailUrl", c.thumbnailUrl);
            contents.add(cm);
        }
        m.put("contents", contents);
        return ok(m);
    }

    String categoryName(String id) {
        for (Category c : data.categories) {
            for (Category c2 : c.childs) {
                for (Category c3 : c2.childs) {
                    if (c3.categoryId.equals(id)) {
                        return c3.categoryName;
                    }
                }
                if (c2.categoryId.equals(id)) {
                    return c2.categoryName;
                }
            }
            if (c.categoryId.equals(id)) {
                return c.categoryName;
            }
        }
        return "";
    }

    interface Marks {
        Set<String> of(Experience e);
    }

    /** Adds the caller to (or, unless once, takes them off) a mark of the experience; answers the mark's count. */
    private synchronized KnowledgeGateway.Result toggle(Req req, Marks marks, boolean once) {
        String me = me(req);
        Experience e = findExperience(str(ro(req), "experienceId"));
        if (e == null || !visible(e, me)) {
            return fail("经验不存在或已下架");
        }
        Set<String> set = marks.of(e);
        if (!set.add(me) && !once) {
            set.remove(me);
        }
        return ok(set.size());
    }

    /** Agree or take it back; the first agree with an experience gives the agreeing user beans. */
    private synchronized KnowledgeGateway.Result like(Req req) {
        String me = me(req);
        Experience e = findExperience(str(ro(req), "experienceId"));
        if (e == null || !visible(e, me)) {
            return fail("经验不存在或已下架");
        }
        String reward = "";
        if (e.likes.remove(me)) {
            // taken back
        } else {
            e.likes.add(me);
            if (e.likeRewarded.add(me) && data.settings.likeReward > 0) {
                store.addScore(caller(req), data.settings.likeReward, "赞同经验");
                reward = "赞同 +" + data.settings.likeReward + "豆";
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rewardBeans", reward);
        m.put("likeTotal", e.likes.size());
        return ok(m);
    }

    /** A thank gives the author the thanker's beans (thankBeans), once. */
    private synchronized KnowledgeGateway.Result thank(Req req) {
        String me = me(req);
        Experience e = findExperience(str(ro(req), "experienceId"));
        if (e == null || !visible(e, me)) {
            return fail("经验不存在或已下架");
        }
        if (e.createdBy.equalsIgnoreCase(me)) {
            return fail("不能感谢自己的经验");
        }
        if (e.thanks.contains(me)) {
            return fail("赏赐已出，无法取消");
        }
        if (!store.addScore(caller(req), -data.settings.thankBeans, "感谢经验")) {
            return fail("码豆不足");
        }
        store.addScore(store.user(e.createdBy), data.settings.thankBeans, "经验获得感谢");
        e.thanks.add(me);
        return ok(e.thanks.size());
    }

    private synchronized KnowledgeGateway.Result oppose(Req req) {
        String me = me(req);
        Experience e = findExperience(str(ro(req), "experienceId"));
        if (e == null || !visible(e, me)) {
            return fail("经验不存在或已下架");
        }
        Map<String, String> o = new LinkedHashMap<>();
        o.put("userId", me);
        o.put("content", str(ro(req), "content"));
        e.opposes.add(o);
        return ok(null);
    }

    private synchronized KnowledgeGateway.Result comments(Req req) {
        Experience e = findExperience(str(ro(req), "experienceId"));
        if (e == null) {
            return fail("经验不存在或已下架");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = e.comments.size() - 1; i >= 0; i--) {
            Comment c = e.comments.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("headImgUrl", store.user(c.userId) == null ? null : store.user(c.userId).avatarImgUrl);
            m.put("userName", name(c.userId));
            m.put("commentDate", c.date);
            m.put("content", c.content);
            list.add(m);
        }
        return ok(page(req, list));
    }

    /** A comment; the caller's first comment on an experience gives beans. */
    private synchronized KnowledgeGateway.Result comment(Req req) {
        String me = me(req);
        Experience e = findExperience(str(ro(req), "experienceId"));
        String content = str(ro(req), "content").trim();
        if (e == null || !visible(e, me)) {
            return fail("经验不存在或已下架");
        }
        if (content.isEmpty()) {
            return fail("评论内容不能为空");
        }
        String reward = "";
        boolean first = true;
        for (Comment c : e.comments) {
            first &= !c.userId.equals(me);
        }
        Comment c = new Comment();
        c.userId = me;
        c.content = content;
        c.date = System.currentTimeMillis();
        e.comments.add(c);
        if (first && data.settings.commentReward > 0) {
            store.addScore(caller(req), data.settings.commentReward, "评论经验");
            reward = "评论 +" + data.settings.commentReward + "豆";
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentTotal", e.comments.size());
        m.put("rewardBeans", reward);
        return ok(m);
    }

    /** Publishes (or, when it needs approval, submits) the experience; publishing gives beans. */
    private synchronized KnowledgeGateway.Result commitPublish(Req req) {
        Store.User user = caller(req);
        JsonObject ro = ro(req);
        if (user == null) {
            return fail("用户不存在");
        }
        if (data.blacklist.contains(user.userId)) {
            return fail("您当前被禁止发经验，请联系管理员");
        }
        if (str(ro, "title").trim().isEmpty()) {
            return fail("标题不能为空");
        }
        if (str(ro, "firstCategoryId").isEmpty()) {
            return fail("经验分类不能为空");
        }
        Experience e = findExperience(str(ro, "experienceId"));
        if (e == null) {
            e = new Experience();
            e.experienceId = newId("E");
            e.createdBy = user.userId;
            e.createdDate = System.currentTimeMillis();
            data.experiences.add(e);
        } else if (!e.createdBy.equals(user.userId)) {
            return fail("只能修改自己的经验");
        }
        e.title = str(ro, "title");
        e.introduction = str(ro, "introduction");
        e.coverImgUrl = str(ro, "coverImgUrl");
        e.coverThumbnailUrl = str(ro, "coverThumbnailUrl");
        e.isCase = str(ro, "isCase");
        e.isRecommendation = str(ro, "isRecommendation");
        e.firstCategoryId = str(ro, "firstCategoryId");
        e.secondCategoryId = str(ro, "secondCategoryId");
        e.thirdCategoryId = str(ro, "thirdCategoryId");
        e.preApprover = str(ro, "preApprover");
        e.finalApprover = str(ro, "finalApprover");
        e.topicId = str(ro, "topicId");
        e.visibleUsers = strs(ro, "visibleUsers");
        e.visibleDepts = strs(ro, "visibleDepts");
        e.contents = new ArrayList<>();
        JsonElement contents = ro.get("contents");
        for (JsonElement x : contents != null && contents.isJsonArray() ? contents.getAsJsonArray() : new JsonArray()) {
            e.contents.add(Gateway.GSON.fromJson(x, Content.class));
        }
        boolean approval = "Y".equals(e.isRecommendation);
        e.status = approval ? "PENDING" : "PUBLISHED";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("experienceId", e.experienceId);
        m.put("message", approval ? "提交成功，待审批" : "发布成功");
        String reward = "";
        if (!approval && data.settings.publishReward > 0) {
            store.addScore(user, data.settings.publishReward, "发布经验");
            reward = "发布经验 +" + data.settings.publishReward + "豆";
        }
        m.put("rewardBeans", reward);
        return ok(m);
    }

    /** The experience (seeded or published) with that title, for a run or test that looks it up. */
    public synchronized String experienceIdByTitle(String title) {
        for (Experience e : data.experiences) {
            if (e.title.equals(title)) {
                return e.experienceId;
            }
        }
        return null;
    }

    /** How the experience was filed: its status, first/final approvers, the users and departments it is visible to. */
    public synchronized String publishing(String experienceId) {
        Experience e = findExperience(experienceId);
        return e.status + " " + e.preApprover + "/" + e.finalApprover + " " + e.visibleUsers + " " + e.visibleDepts;
    }

    /** Who marked the experience so: likes, thanks, collects, hates, learned, or comments (their authors). */
    public synchronized List<String> marks(String experienceId, String mark) {
        Experience e = findExperience(experienceId);
        switch (mark) {
            case "likes": return new ArrayList<>(e.likes);
            case "thanks": return new ArrayList<>(e.thanks);
            case "collects": return new ArrayList<>(e.collects);
            case "hates": return new ArrayList<>(e.hates);
            case "learned": return new ArrayList<>(e.learned);
            default:
                List<String> list = new ArrayList<>();
                for (Comment c : e.comments) {
                    list.add(c.userId + ": " + c.content);
                }
                return list;
        }
    }

    /** The reports against the experience ("user: reason"). */
    public synchronized List<String> opposes(String experienceId) {
        List<String> list = new ArrayList<>();
        for (Map<String, String> o : findExperience(experienceId).opposes) {
            list.add(o.get("userId") + ": " + o.get("content"));
        }
        return list;
    }

    /** Whom the user follows. */
    public synchronized List<String> following(String userId) {
        return backend.area(WatchApi.class).following(userId);
    }

    /** The image urls of that experience's cover and steps. */
    public synchronized List<String> experienceImages(String experienceId) {
        List<String> urls = new ArrayList<>();
        Experience e = findExperience(experienceId);
        urls.add(e.coverImgUrl);
        for (Content c : e.contents) {
            if ("IMAGE".equals(c.type)) {
                urls.add(c.originalUrl);
            }
        }
        return urls;
    }

    // ---- topics ----

    private synchronized KnowledgeGateway.Result topics(Req req) {
        String me = me(req);
        JsonObject ro = ro(req);
        String name = str(ro, "name");
        List<Map<String, Object>> list = new ArrayList<>();
        List<Topic> topics = new ArrayList<>(data.topics);
        topics.sort(Comparator.comparingLong((Topic t) -> t.createdDate).reversed());
        for (Topic t : topics) {
            if (t.name.contains(name) && filed(t, str(ro, "firstCategoryId"), strs(ro, "secondCategoryIds"), str(ro, "thirdCategoryId"), strs(ro, "deptIds"), deptOf(t.createdBy))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.id);
                m.put("name", t.name);
                m.put("thumbnailCoverUrl", t.thumbnailCoverUrl);
                m.put("introduction", t.introduction);
                m.put("isFocus", yn(t.focus.contains(me)));
                m.put("focusNum", t.focus.size());
                m.put("followNum", topicExperiences(t.id, null));
                m.put("browseNum", t.views);
                list.add(m);
            }
        }
        return ok(page(req, list));
    }

    private synchronized KnowledgeGateway.Result topic(Req req) {
        String me = me(req);
        Topic t = findTopic(str(ro(req), "id"));
        if (t == null) {
            return fail("专题不存在");
        }
        t.views++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("name", t.name);
        m.put("createdBy", t.createdBy);
        m.put("createdDate", t.createdDate);
        m.put("createdName", name(t.createdBy));
        m.put("firstCategoryId", t.firstCategoryId);
        m.put("firstCategoryName", categoryName(t.firstCategoryId));
        m.put("secondCategoryId", t.secondCategoryId);
        m.put("secondCategoryName", categoryName(t.secondCategoryId));
        m.put("thirdCategoryId", t.thirdCategoryId);
        m.put("thirdCategoryName", categoryName(t.thirdCategoryId));
        m.put("thumbnailCoverUrl", t.thumbnailCoverUrl);
        m.put("originalCoverUrl", t.originalCoverUrl);
        m.put("introduction", t.introduction);
        m.put("focusNum", t.focus.size());
        m.put("followNum", topicExperiences(t.id, null));
        m.put("userExperienceNum", topicExperiences(t.id, me));
        m.put("isFocus", yn(t.focus.contains(me)));
        m.put("isFollowed", yn(follows(me, t.createdBy)));
        return ok(m);
    }

    private synchronized KnowledgeGateway.Result focusTopic(Req req) {
        String me = me(req);
        Topic t = findTopic(str(ro(req), "topicId"));
        if (t == null) {
            return fail("专题不存在");
        }
        if (!t.focus.add(me)) {
            t.focus.remove(me);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("focusNum", t.focus.size());
        return ok(m);
    }

    /** Files the caller's experiences under the topic. */
    private synchronized KnowledgeGateway.Result addToTopic(Req req) {
        String me = me(req);
        JsonObject ro = ro(req);
        Topic t = findTopic(str(ro, "topicId"));
        if (t == null) {
            return fail("专题不存在");
        }
        JsonElement infos = ro.get("experienceInfos");
        for (JsonElement x : infos != null && infos.isJsonArray() ? infos.getAsJsonArray() : new JsonArray()) {
            Experience e = findExperience(str(x.getAsJsonObject(), "experienceId"));
            if (e == null || !e.createdBy.equalsIgnoreCase(me)) {
                return fail("只能添加自己的经验");
            }
            e.topicId = t.id;
        }
        return ok(null);
    }

    /** An invitation of userId to a topic or discussion (InvitationSatus.status). */
    private synchronized KnowledgeGateway.Result invite(Req req, List<Invitation> invitations) {
        String userId = str(ro(req), "userId");
        if (invitations == null || store.user(userId) == null) {
            return fail("邀请失败");
        }
        Invitation i = new Invitation();
        i.userId = store.user(userId).userId;
        i.by = me(req);
        i.date = System.currentTimeMillis();
        invitations.add(i);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        return ok(m);
    }

    // ---- discussions ----

    Map<String, Object> discussionRow(Discussion d, String me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("name", d.name);
        m.put("thumbnailCoverUrl", d.thumbnailCoverUrl);
        m.put("introduction", d.introduction);
        m.put("isFocus", yn(d.focus.contains(me)));
        m.put("focusNum", d.focus.size());
        m.put("discussNum", d.viewpoints.size());
        m.put("viewNum", d.views);
        return m;
    }

    private synchronized KnowledgeGateway.Result discussions(Req req) {
        String me = me(req);
        JsonObject ro = ro(req);
        String name = str(ro, "name");
        List<Discussion> all = new ArrayList<>(data.discussions);
        all.sort(Comparator.comparingLong((Discussion d) -> d.createdDate).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Discussion d : all) {
            if (d.name.contains(name) && filed(d, str(ro, "firstCategoryId"), strs(ro, "secondCategoryIds"), "", strs(ro, "deptIds"), deptOf(d.createdBy))) {
                list.add(discussionRow(d, me));
            }
        }
        return ok(page(req, list));
    }

    /** Discussions the caller was invited to, latest invitation first. */
    private synchronized KnowledgeGateway.Result invitedDiscussions(Req req) {
        String me = me(req);
        List<Object[]> rows = new ArrayList<>();
        for (Discussion d : data.discussions) {
            Invitation last = null;
            for (Invitation i : d.invitations) {
                if (i.userId.equalsIgnoreCase(me)) {
                    last = i;
                }
            }
            if (last != null) {
                Map<String, Object> m = discussionRow(d, me);
                m.put("invitationUserName", name(last.by));
                m.put("invitationThumbnailHeadUrl", store.user(last.by) == null ? null : store.user(last.by).avatarImgUrl);
                m.put("invitationDate", last.date);
                rows.add(new Object[]{last.date, m});
            }
        }
        rows.sort(Comparator.comparingLong((Object[] r) -> (Long) r[0]).reversed());
        List<Object> list = new ArrayList<>();
        for (Object[] r : rows) {
            list.add(r[1]);
        }
        return ok(page(req, list));
    }

    private synchronized KnowledgeGateway.Result discussion(Req req) {
        String me = me(req);
        Discussion d = findDiscussion(str(ro(req), "id"));
        if (d == null) {
            return fail("讨论不存在");
        }
        d.views++;
        Map<String, Object> m = discussionRow(d, me);
        m.put("originalCoverUrl", d.originalCoverUrl);
        m.put("firstCategoryId", d.firstCategoryId);
        m.put("firstCategoryName", categoryName(d.firstCategoryId));
        m.put("secondCategoryId", d.secondCategoryId);
        m.put("secondCategoryName", categoryName(d.secondCategoryId));
        m.put("thirdCategoryId", d.thirdCategoryId);
        m.put("thirdCategoryName", categoryName(d.thirdCategoryId));
        m.put("createdDate", d.createdDate);
        m.put("createdBy", d.createdBy);
        m.put("createdName", name(d.createdBy));
        m.put("isFollowed", yn(follows(me, d.createdBy)));
        return ok(m);
    }

    private synchronized KnowledgeGateway.Result focusDiscussion(Req req) {
        String me = me(req);
        Discussion d = findDiscussion(str(ro(req), "id"));
        if (d == null) {
            return fail("讨论不存在");
        }
        if (!d.focus.add(me)) {
            d.focus.remove(me);
        }
        return ok(d.focus.size());
    }

    /** Viewpoints, newest first. */
    private synchronized KnowledgeGateway.Result viewpoints(Req req) {
        String me = me(req);
        Discussion d = findDiscussion(str(ro(req), "id"));
        if (d == null) {
            return fail("讨论不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = d.viewpoints.size() - 1; i >= 0; i--) {
            Viewpoint v = d.viewpoints.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", v.id);
            m.put("content", v.content);
            m.put("likeNum", v.likes.size());
            m.put("isAgree", yn(v.likes.contains(me)));
            m.put("discussionId", d.id);
            String head = store.user(v.userId) == null ? null : store.user(v.userId).avatarImgUrl;
            m.put("originalHeadUrl", head);
            m.put("thumbnailHeadUrl", head);
            m.put("userName", name(v.userId));
            list.add(m);
        }
        return ok(page(req, list));
    }

    private synchronized KnowledgeGateway.Result addViewpoint(Req req) {
        Discussion d = findDiscussion(str(ro(req), "discussionId"));
        String content = str(ro(req), "content").trim();
        if (d == null) {
            return fail("讨论不存在");
        }
        if (content.isEmpty()) {
            return fail("观点内容不能为空");
        }
        Viewpoint v = new Viewpoint();
        v.id = newId("V");
        v.userId = me(req);
        v.content = content;
        v.date = System.currentTimeMillis();
        d.viewpoints.add(v);
        return ok(null);
    }

    private synchronized KnowledgeGateway.Result likeViewpoint(Req req) {
        String me = me(req);
        String id = str(ro(req), "discussionViewpointId");
        for (Discussion d : data.discussions) {
            for (Viewpoint v : d.viewpoints) {
                if (v.id.equals(id)) {
                    if (!v.likes.add(me)) {
                        v.likes.remove(me);
                    }
                    return ok(v.likes.size());
                }
            }
        }
        return fail("观点不存在");
    }

    /** What the discussion holds now: its viewpoints' contents, oldest first (for a run or test). */
    public synchronized List<String> viewpointContents(String discussionId) {
        List<String> list = new ArrayList<>();
        for (Viewpoint v : findDiscussion(discussionId).viewpoints) {
            list.add(v.content);
        }
        return list;
    }
}
