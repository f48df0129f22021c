// Part of the backend stand-in (see Backend): comments for every area (courses, albums, posts), the community posts, the interaction messages left by comments and likes, and the sensitive-word list.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The comment store for everyone, seeded from comments.json. A target is named by the app's
 * moduleId (1 course, 2 album, 3 post) and its id; first-level comments carry a rating (courses,
 * albums), replies name their parent. Likes count once per user and can be taken back. The
 * interaction messages are what the app records after a comment or like
 * (messageInteraction/MessagRecord) for the owner of what was commented or liked.
 * Other areas call {@link #count}, {@link #score} and {@link #title}.
 */
public class CommentApi implements Backend.Area {
    static final String S = AppApi.S;
    public static final String COURSE = "1";
    public static final String ALBUM = "2";
    public static final String POST = "3";

    static class Data {
        List<Post> posts = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        /** Names of courses and albums ("moduleId:id"), shown in interaction messages. */
        Map<String, String> titles = new HashMap<>();
        List<String> sensitiveWords = new ArrayList<>();
        int nextId = 1000;
    }

    static class Post {
        String postsId;
        String userId;
        String postsTitle;
        String postsContent;
        String postsType;
        String postsImageUrl;
        long created;
        /** The departments (deptCode) that may read it; empty: everyone. */
        List<String> depts = new ArrayList<>();
        List<String> likes = new ArrayList<>();
        List<String> collects = new ArrayList<>();
    }

    static class Comment {
        String id;
        String module;
        String targetId;
        /** The first-level comment a reply answers; null for a first-level comment. */
        String parentId;
        String userId;
        String content;
        int score;
        long time;
        List<String> likes = new ArrayList<>();
    }

    /** An interaction message (UnreadMessageListRsp.PageListBean). */
    static class Message {
        String majorId;
        String module;
        /** 1 a gift, 2 a like, 3 a comment. */
        String actionType;
        String receiver;
        String sender;
        String targetId;
        /** The receiver's comment that was liked or replied to; null when the target itself was. */
        String commentId;
        /** The comment the message shows (the new comment or reply, or the liked comment). */
        String shownCommentId;
        String commodityName;
        String commodityPrice;
        String commodityImgUrl;
        boolean read;
        long time;
    }

    private final Store store;
    private final Data data;
    private final List<Message> messages = new ArrayList<>();
    /** Likes of courses themselves ("moduleId:id" to users). */
    private final Map<String, List<String>> targetLikes = new HashMap<>();

    CommentApi(Store store) {
        this.store = store;
        this.data = store.seed("comments.json", Data.class);
    }

    @Override
    public void register(Backend b) {
        b.api(S + "/album/comment", req -> publish(req, ALBUM, req.param("albumId"), req.param("albumScore")));
        b.api(S + "/live/comment", req -> publish(req, COURSE, req.param("liveId"), req.param("liveScore")));
        b.api(S + "/album/commentOneList", req -> firstLevel(req, ALBUM, req.param("albumId")));
        b.api(S + "/live/commentOneList", req -> firstLevel(req, COURSE, req.param("liveId")));
        b.api(S + "/album/commentTwoList", req -> replies(req, ALBUM, req.param("commentId")));
        b.api(S + "/live/commentTwoList", req -> replies(req, COURSE, req.param("commentId")));
        b.api(S + "/album/comment/upvote", req -> likeComment(req, req.param("commentId")));
        b.api(S + "/upvoteLive", this::likeCourse);
        b.api(S + "/getSensitive", this::sensitive);
        b.api(S + "/getPostsList", this::postsList);
        b.api(S + "/queryPostsByContent", this::searchPosts);
        b.api(S + "/getMyComment", this::myComments);
        b.api(S + "/getPostDetail", this::postDetail);
        b.api(S + "/getPostComment", this::postComments);
        b.api(S + "/getPostComment2", this::postReplies);
        b.api(S + "/publishComment", req -> publish(req, POST, req.param("postsId"), "0"));
        b.api(S + "/upvotePost", this::likePost);
        b.api(S + "/upvoteComment", req -> likeComment(req, req.param("commentId")));
        b.api(S + "/collectPost", this::collectPost);
        b.api(S + "/access/wenba", req -> AppApi.Answer.ok(null));
        b.api(S + "/messageInteraction/MessagRecord", this::record);
        b.api(S + "/messageInteraction/messageCount", this::messageCount);
        b.api(S + "/messageInteraction/messageList", this::messageList);
        b.api(S + "/messageInteraction/converterMessageStatus", this::readMessages);
        b.api(S + "/messageInteraction/towCommentList", this::commentOfMessage);
    }

    // ---- for other areas ----

    /** First-level comments on a target (moduleId 1 course, 2 album, 3 post). */
    public synchronized int count(String module, String targetId) {
        return firstLevel(module, targetId).size();
    }

    /** Whether the user left a first-level comment on the target. */
    public synchronized boolean commented(String module, String targetId, String userId) {
        for (Comment c : firstLevel(module, targetId)) {
            if (c.userId.equalsIgnoreCase(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The mean rating of a course or album (0 without ratings). */
    public synchronized float score(String module, String targetId) {
        int sum = 0;
        int n = 0;
        for (Comment c : firstLevel(module, targetId)) {
            if (c.score > 0) {
                sum += c.score;
                n++;
            }
        }
        return n == 0 ? 0 : (float) sum / n;
    }

    /** The users who liked the course itself (upvoteLive without a commentId). */
    public synchronized List<String> likes(String module, String targetId) {
        return new ArrayList<>(targetLikes.getOrDefault(module + ":" + targetId, new ArrayList<>()));
    }

    /** Names a course or album for the interaction messages about it. */
    public synchronized void title(String module, String targetId, String title) {
        data.titles.put(module + ":" + targetId, title);
    }

    /** A gift a user gave on a course or album, shown to the receiver as an interaction message. */
    public synchronized void giftMessage(String module, String targetId, String sender, String receiver, String name, String price, String imgUrl) {
        Message m = message(module, "1", sender, receiver, targetId);
        m.commodityName = name;
        m.commodityPrice = price;
        m.commodityImgUrl = imgUrl;
    }

    // ---- comments ----

    /** CommentResBean: commentId, commentStatus 1. A commentId parameter makes it a reply. */
    private synchronized AppApi.Answer publish(Req req, String module, String targetId, String score) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        String content = req.param("content").trim();
        if (targetId.isEmpty() || POST.equals(module) && post(targetId) == null) {
            return AppApi.Answer.fail("20012", POST.equals(module) ? "帖子不存在" : "评论对象不存在");
        }
        if (content.isEmpty()) {
            return AppApi.Answer.fail("20010", "评论内容不能为空");
        }
        Comment parent = null;
        if (!req.param("commentId").isEmpty()) {
            parent = comment(req.param("commentId"));
            if (parent == null) {
                return AppApi.Answer.fail("20011", "评论不存在");
            }
            if (parent.parentId != null) {
                parent = comment(parent.parentId);// a reply to a reply joins its first-level comment
            }
        }
        Comment c = new Comment();
        c.id = String.valueOf(data.nextId++);
        c.module = module;
        c.targetId = targetId;
        c.parentId = parent == null ? null : parent.id;
        c.userId = user.userId;
        c.content = content;
        c.score = parent == null ? Math.max(0, Math.min(5, number(score))) : 0;
        c.time = System.currentTimeMillis();
        data.comments.add(c);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentId", c.id);
        m.put("commentStatus", 1);
        return AppApi.Answer.ok(m);
    }

    /** AlbumCommentListRsp (course and album): totalCount, totalPage, list of PaAlbumComment, newest first. */
    private synchronized AppApi.Answer firstLevel(Req req, String module, String targetId) {
        List<Comment> all = firstLevel(module, targetId);
        int size = req.intParam("pageSize", 10);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : Store.page(all, req.intParam("pageNum", 1), size)) {
            Map<String, Object> m = albumComment(c, store.caller(req));
            List<Comment> replies = replies(c.id);
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Comment r : replies.subList(0, Math.min(2, replies.size()))) {
                shown.add(albumComment(r, null));
            }
            m.put("commentList2", shown);
            list.add(m);
        }
        return AppApi.Answer.ok(listOf("list", list, all.size(), size));
    }

    /** Comment2BeanRsp: list of Comment2Bean, oldest first. */
    private synchronized AppApi.Answer replies(Req req, String module, String commentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment r : Store.page(replies(commentId), req.intParam("pageNum", 1), req.intParam("pageSize", 20))) {
            list.add(albumComment(r, null));
        }
        return AppApi.Answer.ok(listOf("list", list, replies(commentId).size(), req.intParam("pageSize", 20)));
    }

    /** PaPostLike: upvoteNum, upvoteStatus 1 when done; operate 1 likes, 0 takes the like back. */
    private synchronized AppApi.Answer likeComment(Req req, String commentId) {
        Comment c = comment(commentId);
        Store.User user = store.caller(req);
        if (c == null || user == null) {
            return AppApi.Answer.fail("20011", "评论不存在");
        }
        return likeAnswer(toggle(c.likes, user.userId, "1".equals(req.param("operate"))), c.likes.size());
    }

    /** upvoteLive: a course comment's like, or without commentId the course's own. */
    private synchronized AppApi.Answer likeCourse(Req req) {
        if (!req.param("commentId").isEmpty()) {
            return likeComment(req, req.param("commentId"));
        }
        Store.User user = store.caller(req);
        if (user == null || req.param("liveId").isEmpty()) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        List<String> users = targetLikes.computeIfAbsent(COURSE + ":" + req.param("liveId"), k -> new ArrayList<>());
        return likeAnswer(toggle(users, user.userId, "1".equals(req.param("operate"))), users.size());
    }

    private static AppApi.Answer likeAnswer(boolean changed, int count) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("upvoteNum", count);
        m.put("upvoteStatus", changed ? 1 : 0);
        m.put("rewardBeans", "");
        return changed ? AppApi.Answer.ok(m) : new AppApi.Answer(AppApi.OK, "请勿重复操作", m);
    }

    /** Adds or removes the user; false when that is already so. */
    private static boolean toggle(List<String> users, String userId, boolean on) {
        if (users.contains(userId) == on) {
            return false;
        }
        if (on) {
            users.add(userId);
        } else {
            users.remove(userId);
        }
        return true;
    }

    /** PaAlbumComment / Comment2Bean fields. */
    private Map<String, Object> albumComment(Comment c, Store.User viewer) {
        Store.User u = store.user(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentId", c.id);
        m.put("userId", c.userId);
        m.put("nickName", name(u, c.userId));
        m.put("headImgUrl", u == null ? null : u.avatarImgUrl);
        m.put("content", c.content);
        m.put("commentTime", c.time);
        m.put("isSpeaker", 0);
        m.put("caseLevel", u == null ? 0 : u.caseLevel);
        m.put("liveLevel", u == null ? 0 : u.liveLevel);
        m.put("commentsAudiosLevel", u == null ? 0 : u.audiosLevel);
        Map<String, Object> high = new LinkedHashMap<>();
        high.put("high_level_name", u == null || u.caseLevel >= u.liveLevel ? "case" : "live");
        high.put("high_level_num", u == null ? 0 : Math.max(u.caseLevel, u.liveLevel));
        m.put("highLevel", high);
        m.put("albumScore", c.score);
        m.put("liveScore", c.score);
        m.put("upvoteNum", c.likes.size());
        m.put("isUpvote", viewer != null && c.likes.contains(viewer.userId) ? 1 : 0);
        m.put("commentNum", replies(c.id).size());
        return m;
    }

    // ---- posts ----

    /** PostListBean: postsList; type 1 hot (most liked and commented first), 2 new. */
    private synchronized AppApi.Answer postsList(Req req) {
        List<Post> all = new ArrayList<>(data.posts);
        if ("1".equals(req.param("type"))) {
            all.sort(Comparator.comparingInt((Post p) -> p.likes.size() + count(POST, p.postsId)).reversed());
        } else {
            all.sort(Comparator.comparingLong((Post p) -> p.created).reversed());
        }
        return postPage(req, all);
    }

    private synchronized AppApi.Answer searchPosts(Req req) {
        String key = req.param("content").trim();
        List<Post> all = new ArrayList<>();
        for (Post p : data.posts) {
            if (!key.isEmpty() && (p.postsTitle.contains(key) || p.postsContent.contains(key))) {
                all.add(p);
            }
        }
        return postPage(req, all);
    }

    /** type 1: the posts I collected; 0: my comments, each with its post. */
    private synchronized AppApi.Answer myComments(Req req) {
        Store.User user = store.caller(req);
        if (user == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        if ("1".equals(req.param("type"))) {
            List<Post> all = new ArrayList<>();
            for (Post p : data.posts) {
                if (p.collects.contains(user.userId)) {
                    all.add(p);
                }
            }
            return postPage(req, all);
        }
        List<Comment> mine = new ArrayList<>();
        for (Comment c : data.comments) {
            if (POST.equals(c.module) && c.userId.equals(user.userId)) {
                mine.add(0, c);
            }
        }
        int size = req.intParam("pageSize", 20);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : Store.page(mine, req.intParam("pageNum", 1), size)) {
            list.add(postItem(post(c.targetId), user, c));
        }
        return AppApi.Answer.ok(listOf("postsList", list, mine.size(), size));
    }

    /** A page of the posts the caller may read. */
    private AppApi.Answer postPage(Req req, List<Post> all) {
        Store.User viewer = store.caller(req);
        all.removeIf(p -> !p.depts.isEmpty() && (viewer == null || !p.depts.contains(viewer.deptCode)));
        int size = req.intParam("pageSize", 20);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post p : Store.page(all, req.intParam("pageNum", 1), size)) {
            list.add(postItem(p, viewer, null));
        }
        return AppApi.Answer.ok(listOf("postsList", list, all.size(), size));
    }

    /** PaPost: the post and one comment (the given one, else its most liked). */
    private Map<String, Object> postItem(Post p, Store.User viewer, Comment shown) {
        Map<String, Object> m = postFields(p, viewer);
        m.put("postsContentResume", p.postsContent.length() > 60 ? p.postsContent.substring(0, 60) : p.postsContent);
        m.put("postsCreatedDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(p.created)));
        if (shown == null) {
            for (Comment c : firstLevel(POST, p.postsId)) {
                if (shown == null || c.likes.size() > shown.likes.size()) {
                    shown = c;
                }
            }
        }
        if (shown != null) {
            Store.User u = store.user(shown.userId);
            m.put("showName", name(u, shown.userId));
            m.put("commentUserName", shown.userId);
            m.put("nickName", name(u, shown.userId));
            m.put("postsCommentContent", shown.content);
            m.put("commentUpvoteNum", shown.likes.size());
            m.put("commentCreatedDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(shown.time)));
        }
        return m;
    }

    private Map<String, Object> postFields(Post p, Store.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("postsId", p.postsId);
        m.put("userId", p.userId);
        m.put("postsTitle", p.postsTitle);
        m.put("postsContent", p.postsContent);
        m.put("postsType", p.postsType);
        m.put("postsImageUrl", p.postsImageUrl);
        m.put("commentNum", count(POST, p.postsId));
        m.put("upvoteNum", p.likes.size());
        // the post screens read isUpVote 0 as liked
        m.put("isUpVote", viewer != null && p.likes.contains(viewer.userId) ? 0 : 1);
        m.put("collected", viewer != null && p.collects.contains(viewer.userId) ? 1 : 0);
        m.put("isVisible", p.depts.isEmpty() || viewer != null && p.depts.contains(viewer.deptCode) ? "1" : "0");
        return m;
    }

    /** PostDetailsListBean: status, postDetail. */
    private synchronized AppApi.Answer postDetail(Req req) {
        Post p = post(req.param("postsId"));
        if (p == null) {
            return AppApi.Answer.fail("20012", "帖子不存在");
        }
        Map<String, Object> d = postFields(p, store.caller(req));
        d.put("postsCreatedDate", p.created);
        d.put("postsUpdatedDate", p.created);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        m.put("postDetail", d);
        return AppApi.Answer.ok(m);
    }

    /** PaCommentListBean: commentList of PaPostComment (with its first two replies), newest first. */
    private synchronized AppApi.Answer postComments(Req req) {
        Store.User viewer = store.caller(req);
        List<Comment> all = firstLevel(POST, req.param("postsId"));
        int size = req.intParam("pageSize", 20);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : Store.page(all, req.intParam("pageNum", 1), size)) {
            list.add(postComment(c, viewer));
        }
        return AppApi.Answer.ok(listOf("commentList", list, all.size(), size));
    }

    private Map<String, Object> postComment(Comment c, Store.User viewer) {
        Store.User u = store.user(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("postsCommentId", c.id);
        m.put("userId", c.userId);
        m.put("commentUserName", c.userId);
        m.put("nickName", name(u, c.userId));
        m.put("showName", name(u, c.userId));
        m.put("postsCommentContent", c.content);
        m.put("commentCreatedDate", c.time);
        m.put("commentUpvoteNum", c.likes.size());
        m.put("isUpVote", viewer != null && c.likes.contains(viewer.userId) ? 0 : 1);
        List<Comment> replies = replies(c.id);
        m.put("commenList2Total", replies.size());
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Comment r : replies.subList(0, Math.min(2, replies.size()))) {
            shown.add(postReply(r));
        }
        m.put("commentList2", shown);
        return m;
    }

    private Map<String, Object> postReply(Comment r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentId2", r.id);
        m.put("commentUserName2", r.userId);
        m.put("showName", name(store.user(r.userId), r.userId));
        m.put("postsCommentContent2", r.content);
        return m;
    }

    /** PaCommentListBean2: the replies to postsCommentId, oldest first. */
    private synchronized AppApi.Answer postReplies(Req req) {
        List<Comment> all = replies(req.param("postsCommentId"));
        int size = req.intParam("pageSize", 20);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment r : Store.page(all, req.intParam("pageNum", 1), size)) {
            list.add(postReply(r));
        }
        return AppApi.Answer.ok(listOf("commentList", list, all.size(), size));
    }

    private synchronized AppApi.Answer likePost(Req req) {
        Post p = post(req.param("postsId"));
        Store.User user = store.caller(req);
        if (p == null || user == null) {
            return AppApi.Answer.fail("20012", "帖子不存在");
        }
        return likeAnswer(toggle(p.likes, user.userId, "1".equals(req.param("operate"))), p.likes.size());
    }

    /** BaseRspBean1: status. */
    private synchronized AppApi.Answer collectPost(Req req) {
        Post p = post(req.param("postsId"));
        Store.User user = store.caller(req);
        if (p == null || user == null) {
            return AppApi.Answer.fail("20012", "帖子不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", toggle(p.collects, user.userId, "1".equals(req.param("operate"))));
        return AppApi.Answer.ok(m);
    }

    /** SensitiveWordListBean: wordList of {word}. */
    private synchronized AppApi.Answer sensitive(Req req) {
        List<Map<String, Object>> words = new ArrayList<>();
        for (String w : data.sensitiveWords) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("word", w);
            words.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("wordList", words);
        return AppApi.Answer.ok(m);
    }

    // ---- interaction messages ----

    /**
     * What the app records after a like (actionType 2: commentId names the liked comment, else
     * the target was liked) or a comment (3: commentId is the new one, commentParentId the
     * comment it answers), for receiveUserId. Nothing is kept for one's own things.
     */
    private synchronized AppApi.Answer record(Req req) {
        Store.User sender = store.caller(req);
        Store.User receiver = store.user(req.param("receiveUserId"));
        String module = req.param("moduleId");
        String target = req.param(COURSE.equals(module) ? "liveId" : ALBUM.equals(module) ? "albumId" : "postsId");
        if (sender == null || receiver == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        if (!sender.userId.equals(receiver.userId)) {
            String actionType = req.param("actionType");
            Message m = message(module, actionType, sender.userId, receiver.userId, target);
            String commentId = req.param("commentId");
            if ("3".equals(actionType)) {
                m.shownCommentId = commentId;
                m.commentId = req.param("commentParentId").isEmpty() ? null : req.param("commentParentId");
            } else {
                m.shownCommentId = commentId.isEmpty() ? null : commentId;
                m.commentId = m.shownCommentId;
            }
        }
        return AppApi.Answer.ok(null);
    }

    private Message message(String module, String actionType, String sender, String receiver, String targetId) {
        Message m = new Message();
        m.majorId = String.valueOf(data.nextId++);
        m.module = module;
        m.actionType = actionType;
        m.sender = sender;
        m.receiver = receiver;
        m.targetId = targetId;
        m.time = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    private List<Message> unread(Store.User user, String module) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (user != null && m.receiver.equals(user.userId) && m.module.equals(module) && !m.read) {
                list.add(0, m);
            }
        }
        return list;
    }

    /** MsgCountRsp / MessageCountRsp: number of unread messages of the module. */
    private synchronized AppApi.Answer messageCount(Req req) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("number", unread(store.caller(req), req.param("moduleId")).size());
        return AppApi.Answer.ok(m);
    }

    /** UnreadMessageListRsp: data {totalCount, pageList}, the unread messages, newest first, 20 a page. */
    private synchronized AppApi.Answer messageList(Req req) {
        List<Message> all = unread(store.caller(req), req.param("moduleId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message msg : Store.page(all, req.intParam("pageNum", 1), 20)) {
            Store.User sender = store.user(msg.sender);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("majorId", msg.majorId);
            m.put("moduleId", msg.module);
            m.put("actionType", msg.actionType);
            m.put("status", msg.read ? "1" : "2");
            m.put("commentId", msg.commentId);
            Comment shown = msg.shownCommentId == null ? null : comment(msg.shownCommentId);
            m.put("commentContent", shown == null ? null : shown.content);
            String title = POST.equals(msg.module) ? (post(msg.targetId) == null ? null : post(msg.targetId).postsTitle) : data.titles.get(msg.module + ":" + msg.targetId);
            m.put(COURSE.equals(msg.module) ? "liveId" : ALBUM.equals(msg.module) ? "albumId" : "postsId", msg.targetId);
            m.put(COURSE.equals(msg.module) ? "courseName" : ALBUM.equals(msg.module) ? "albumName" : "postsTitle", title);
            m.put("commodityName", msg.commodityName);
            m.put("commodityPrice", msg.commodityPrice);
            m.put("commodityImgUrl", msg.commodityImgUrl);
            m.put("sendUserId", msg.sender);
            m.put("sendUserName", name(sender, msg.sender));
            m.put("headUrl", sender == null ? null : sender.avatarImgUrl);
            m.put("dateCreated", msg.time);
            list.add(m);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalCount", all.size());
        page.put("pageList", list);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", page);
        return AppApi.Answer.ok(m);
    }

    /** signType 0 marks the message majorId read, 1 all of the module's. */
    private synchronized AppApi.Answer readMessages(Req req) {
        Store.User user = store.caller(req);
        boolean all = "1".equals(req.param("signType"));
        for (Message m : unread(user, req.param("moduleId"))) {
            if (all || m.majorId.equals(req.param("majorId"))) {
                m.read = true;
            }
        }
        return AppApi.Answer.ok(null);
    }

    /** InteractionTwoCommenRsp: resultData, the first-level comment a message's commentId belongs to (numbers as strings). */
    private synchronized AppApi.Answer commentOfMessage(Req req) {
        Comment c = comment(req.param("commentId"));
        if (c != null && c.parentId != null) {
            c = comment(c.parentId);
        }
        if (c == null) {
            return AppApi.Answer.fail("20011", "评论不存在");
        }
        Store.User u = store.user(c.userId);
        Store.User viewer = store.caller(req);
        boolean liked = viewer != null && c.likes.contains(viewer.userId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("commentId", c.id);
        r.put("content", c.content);
        r.put("userId", c.userId);
        r.put("nickName", name(u, c.userId));
        r.put("showName", name(u, c.userId));
        r.put("headImgUrl", u == null ? null : u.avatarImgUrl);
        r.put("userLevel", String.valueOf(u == null ? 0 : u.liveLevel));
        r.put("caseLevel", String.valueOf(u == null ? 0 : u.caseLevel));
        r.put("score", String.valueOf(c.score));
        // posts read isUpVote 0 as liked, courses and albums 1
        r.put("isUpvote", POST.equals(c.module) ? (liked ? "0" : "1") : (liked ? "1" : "0"));
        r.put("upvoteNum", String.valueOf(c.likes.size()));
        r.put("commentNum", String.valueOf(replies(c.id).size()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultData", r);
        return AppApi.Answer.ok(m);
    }

    // ---- lookups ----

    private List<Comment> firstLevel(String module, String targetId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : data.comments) {
            if (c.parentId == null && c.module.equals(module) && c.targetId.equals(targetId)) {
                list.add(0, c);
            }
        }
        return list;
    }

    private List<Comment> replies(String commentId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : data.comments) {
            if (commentId.equals(c.parentId)) {
                list.add(c);
            }
        }
        return list;
    }

    private Comment comment(String id) {
        for (Comment c : data.comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Post post(String id) {
        for (Post p : data.posts) {
            if (p.postsId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static String name(Store.User u, String userId) {
        return u == null || u.nickName == null || u.nickName.trim().isEmpty() ? userId : u.nickName;
    }

    private static int number(String s) {
        try {
            return (int) Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> listOf(String name, List<?> list, int total, int pageSize) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        m.put("totalCount", total);
        m.put("totalPage", pageSize <= 0 ? 0 : (total + pageSize - 1) / pageSize);
        m.put(name, list);
        return m;
    }
}
