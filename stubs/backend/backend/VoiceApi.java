// Part of the backend stand-in (see Backend): the listen tab's endpoints (voice OkhttpReqVoice, kzkt_res getAlbumScoreUpper), written from their callers.
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Subjects, columns, albums (price in beans, who bought them) and their audios, audio comments
 * with replies and likes, the users' own albums and published audios, from stubs/backend/voice.json.
 * Audio files lie in stubs/backend/voice/ and are served by the object-storage stand-in under each
 * audio's audiosKey; audios from the 喜马拉雅 source are streamed from the URL getAudiosUrl gives.
 */
public class VoiceApi implements Backend.Area {
    static final String S = AppApi.S;

    static class Classify {
        String id;
        String name;
        List<Classify> children = new ArrayList<>();
    }

    static class Subject {
        String AudiosSubjectId;
        String AudiosSubjectTitle;
        String AudiosSubjectIconUrl;
        String AudiosSubjectImgUrl;
        List<String> albumIds = new ArrayList<>();
    }

    static class Column {
        String columnId;
        String columnName;
        String columnImgUrl;
        List<String> albumIds = new ArrayList<>();
    }

    public static class Album {
        String albumId;
        String albumName;
        String albumImgUrl;
        /** The second-level classify. */
        String classifyId;
        /** The owner (speaker). */
        String userId;
        String albumDesc;
        /** 0 only the owner may listen, 1 everyone, 2 beans are needed unless freeOrNo is 1. */
        int audibility;
        int scoreNum;
        /** The sale price, -1 when none. */
        int saleCode = -1;
        int freeOrNo;
        int playNum;
        int upvoteNum;
        int albumHits;
        long updateDate;
        transient Set<String> buyers = new HashSet<>();

        /** What buying takes: the sale price if there is one. */
        int price() {
            return saleCode > 0 ? saleCode : scoreNum;
        }
    }

    public static class Audio {
        String audiosId;
        String albumId;
        String audiosTitle;
        String audiosDesc;
        /** The object-storage key of the file; empty for the 喜马拉雅 source. */
        String audiosKey;
        /** The seed file (in stubs/backend/voice/) served under audiosKey. */
        String file;
        String source;
        int audiosTime;
        int listenNum;
        int upvoteNum;
        long audiosCreatedDate;
        /** Who published it (a recorded audio); seeded audios belong to the album's owner. */
        String userId;
        transient Set<String> likers = new HashSet<>();
    }

    public static class Comment {
        String commentId;
        String audiosId;
        /** The top-level comment a reply is under; null for a top-level comment. */
        String parentId;
        String userId;
        String content;
        long time;
        transient Set<String> likers = new HashSet<>();
    }

    static class Data {
        List<Classify> classifies = new ArrayList<>();
        List<Subject> subjects = new ArrayList<>();
        List<Column> columns = new ArrayList<>();
        List<String> banners = new ArrayList<>();
        /** The departments the album filters offer (DeptBean: deptid, name, initial); users' deptCode names them. */
        List<Map<String, String>> depts = new ArrayList<>();
        /** The most beans an album may cost, by the owner's audiosLevel. */
        int[] scoreUpper = {0};
        int audioScore;
        /** The storage bucket the app downloads from (ReqMultiple.getBucket()). */
        String bucket;
        List<Album> albums = new ArrayList<>();
        List<Audio> audios = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    /** One click logged to access/tingba. */
    public static class Access {
        public final String userId;
        public final String module;
        public final String audiosId;
        public final String subjectId;
        public final String albumId;
        public final String columnId;

        Access(Req req) {
            userId = req.param("userId");
            module = req.param("module");
            audiosId = req.param("audiosId");
            subjectId = req.param("subjectId");
            albumId = req.param("albumId");
            columnId = req.param("columnId");
        }
    }

    private final Store store;
    private final Data data;
    private final File fileDir;
    private final List<Access> accesses = new ArrayList<>();
    private Backend backend;
    private int nextId = 100;

    VoiceApi(Store store) {
        this.store = store;
        data = store.seed("voice.json", Data.class);
        fileDir = store.seedFile("voice");
        for (Album a : data.albums) {
            a.buyers = new HashSet<>();
        }
        for (Audio v : data.audios) {
            v.likers = new HashSet<>();
            if (v.userId == null) {
                v.userId = album(v.albumId).userId;
            }
        }
        for (Comment c : data.comments) {
            c.likers = new HashSet<>();
        }
    }

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.api(S + "/audiosHomeConfig", this::homeConfig);
        backend.api(S + "/getAudiosSubjectList", this::subjectList);
        backend.api(S + "/audioColumn/queryColumnList", this::columnList);
        backend.api(S + "//queryAlbumListBySubjectId", req -> albumPage(req, subjectAlbums(req.param("subjectId"))));
        backend.api(S + "/audioColumn/queryColumnAlbumsDetail", req -> albumPage(req, columnAlbums(req.param("columnId"))));
        backend.api(S + "/getAlbumList", this::albumSearch);
        backend.api(S + "/getAlbumHotList", this::albumHotList);
        backend.api(S + "/queryAudiosByContent", this::audioSearch);
        backend.api(S + "/album/pageInfo", this::albumPageInfo);
        backend.api(S + "/buyAlbum", this::buyAlbum);
        backend.api(S + "/queryAudiosByAlbumId", this::albumAudios);
        backend.api(S + "/getAudiosDetail", this::audioDetail);
        backend.api(S + "/ximalaya/getAudiosUrl", this::ximalayaUrl);
        backend.api(S + "/getAudiosComment", this::commentList);
        backend.api(S + "/getAudiosComment2", this::replyList);
        backend.api(S + "/publishAudiosComment", this::publishComment);
        backend.api(S + "/upvoteAudios", this::likeAudio);
        backend.api(S + "/upvoteAudiosComment", this::likeComment);
        backend.api(S + "/getMyAudiosList", this::myAudios);
        backend.api(S + "/publishAudios", this::publishAudio);
        backend.api(S + "/editAudios", this::editAudio);
        backend.api(S + "/delAudios", this::deleteAudio);
        backend.api(S + "/getMyAlbumList", this::myAlbums);
        backend.api(S + "/addAlbum", req -> saveAlbum(req, null));
        backend.api(S + "/editAlbum", req -> saveAlbum(req, req.param("albumId")));
        backend.api(S + "/delAlbum", this::deleteAlbum);
        backend.api(S + "/getAudiosClassifyLv1List", this::classifyLv1);
        backend.api(S + "/getAudiosClassifyLv2List", this::classifyLv2);
        backend.api(S + "/getAlbumScoreUpper", this::scoreUpper);
        backend.api(S + "/access/tingba", this::access);
        backend.api(S + "/getDeptList", req -> AppApi.Answer.ok(Collections.singletonMap("list", data.depts)));
        ObjectStorage storage = backend.area(ObjectStorage.class);
        for (Audio v : data.audios) {
            if (isXimalaya(v)) {
                serveFile(ximalayaPath(v), new File(fileDir, v.file));
            } else {
                try {
                    storage.put(data.bucket, v.audiosKey, Files.readAllBytes(new File(fileDir, v.file).toPath()));
                } catch (IOException e) {
                    throw new IllegalStateException(v.file, e);
                }
            }
        }
    }

    // ---- for tests and runs ----

    /** The clicks logged to access/tingba, oldest first. */
    public synchronized List<Access> accesses() {
        return new ArrayList<>(accesses);
    }

    /** The user's beans. */
    public int beans(String userId) {
        synchronized (store) {
            return store.user(userId).score;
        }
    }

    public synchronized Album album(String albumId) {
        for (Album a : data.albums) {
            if (a.albumId.equals(albumId)) {
                return a;
            }
        }
        return null;
    }

    /** The album's speaker, as the listen tab names its owner. */
    public synchronized String speaker(String albumId) {
        return name(store.user(album(albumId).userId));
    }

    public synchronized boolean bought(String albumId, String userId) {
        Album a = album(albumId);
        return a != null && a.buyers.contains(userId.toUpperCase());
    }

    /** The albums the user owns, by name. */
    public synchronized List<String> albumNames(String userId) {
        List<String> names = new ArrayList<>();
        for (Album a : data.albums) {
            if (a.userId.equalsIgnoreCase(userId)) {
                names.add(a.albumName);
            }
        }
        return names;
    }

    /** What buying the user's album of that name takes, or -1. */
    public synchronized int price(String userId, String albumName) {
        for (Album a : data.albums) {
            if (a.userId.equalsIgnoreCase(userId) && a.albumName.equals(albumName)) {
                return a.price();
            }
        }
        return -1;
    }

    /** The audios the user published, as title to object-storage key. */
    public synchronized Map<String, String> audioKeys(String userId) {
        Map<String, String> keys = new LinkedHashMap<>();
        for (Audio v : data.audios) {
            if (v.userId.equalsIgnoreCase(userId)) {
                keys.put(v.audiosTitle, v.audiosKey);
            }
        }
        return keys;
    }

    /** Whether the user likes the audio or audio comment with that id. */
    public synchronized boolean liked(String id, String userId) {
        Audio v = audio(id);
        Comment c = comment(id);
        return (v != null ? v.likers : c != null ? c.likers : new HashSet<String>()).contains(userId.toUpperCase());
    }

    /** The top-level comments and replies on an audio, oldest first, as their texts. */
    public synchronized List<String> commentTexts(String audiosId) {
        List<String> texts = new ArrayList<>();
        for (Comment c : data.comments) {
            if (c.audiosId.equals(audiosId)) {
                texts.add(c.content);
            }
        }
        return texts;
    }

    // ---- home, subjects, columns ----

    private synchronized AppApi.Answer homeConfig(Req req) {
        String me = me(req);
        List<Object> list = new ArrayList<>();
        for (String id : data.banners) {
            Album a = album(id);
            if (a != null && visible(a, me)) {
                list.add(albumJson(a, me));
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("configList", list);
        return AppApi.Answer.ok(d);
    }

    private synchronized AppApi.Answer subjectList(Req req) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Subject s : data.subjects) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("AudiosSubjectId", s.AudiosSubjectId);
            m.put("AudiosSubjectTitle", s.AudiosSubjectTitle);
            m.put("AudiosSubjectIconUrl", s.AudiosSubjectIconUrl);
            m.put("AudiosSubjectImgUrl", s.AudiosSubjectImgUrl);
            all.add(m);
        }
        return page(req, "audiosSubjectList", all);
    }

    private synchronized AppApi.Answer columnList(Req req) {
        String me = me(req);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Column c : data.columns) {
            List<Object> albums = new ArrayList<>();
            for (Album a : columnAlbums(c.columnId)) {
                if (visible(a, me) && albums.size() < 6) {
                    albums.add(albumJson(a, me));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("columnId", c.columnId);
            m.put("columnName", c.columnName);
            m.put("columnImgUrl", c.columnImgUrl);
            m.put("columnAlbumList", albums);
            all.add(m);
        }
        return page(req, "columnList", all);
    }

    private synchronized List<Album> subjectAlbums(String subjectId) {
        for (Subject s : data.subjects) {
            if (s.AudiosSubjectId.equals(subjectId)) {
                return albums(s.albumIds);
            }
        }
        return new ArrayList<>();
    }

    private synchronized List<Album> columnAlbums(String columnId) {
        for (Column c : data.columns) {
            if (c.columnId.equals(columnId)) {
                return albums(c.albumIds);
            }
        }
        return new ArrayList<>();
    }

    private List<Album> albums(List<String> ids) {
        List<Album> list = new ArrayList<>();
        for (String id : ids) {
            Album a = album(id);
            if (a != null) {
                list.add(a);
            }
        }
        return list;
    }

    // ---- album lists ----

    /** A page of the visible albums, filtered by the owner's department (deptId), isFree (1 free, 2 paid), ordered by orderBy. */
    private synchronized AppApi.Answer albumPage(Req req, List<Album> albums) {
        String me = me(req);
        String deptId = req.param("deptId");
        int isFree = req.intParam("isFree", 0);
        List<Album> list = new ArrayList<>();
        for (Album a : albums) {
            Store.User owner = store.user(a.userId);
            if (!visible(a, me) || (!deptId.isEmpty() && (owner == null || !deptId.equals(owner.deptCode)))
                    || (isFree == 1 && !free(a)) || (isFree == 2 && free(a))) {
                continue;
            }
            list.add(a);
        }
        list.sort(order(req.intParam("orderBy", 0)));
        return page(req, "albumList", albumsJson(list, me));
    }

    /** GroupCondition's orders: 评分, 播放量, 点赞, 最新, 价格降序, 价格升序. */
    private Comparator<Album> order(int orderBy) {
        switch (orderBy) {
            case 1:
                return (x, y) -> Float.compare(comments().score(CommentApi.ALBUM, y.albumId), comments().score(CommentApi.ALBUM, x.albumId));
            case 2:
                return (x, y) -> Integer.compare(y.playNum, x.playNum);
            case 3:
                return (x, y) -> Integer.compare(y.upvoteNum, x.upvoteNum);
            case 4:
                return (x, y) -> Long.compare(y.updateDate, x.updateDate);
            case 5:
                return (x, y) -> Integer.compare(priceShown(y), priceShown(x));
            case 6:
                return Comparator.comparingInt(VoiceApi::priceShown);
            default:
                return (x, y) -> 0;
        }
    }

    private static int priceShown(Album a) {
        return free(a) ? 0 : a.price();
    }

    private synchronized AppApi.Answer albumSearch(Req req) {
        String content = req.param("content");
        List<Album> found = new ArrayList<>();
        for (Album a : data.albums) {
            if (a.albumName.contains(content) || String.valueOf(a.albumDesc).contains(content)) {
                found.add(a);
            }
        }
        return albumPage(req, found);
    }

    /** type 1: the most listened (本周人气); type 2: the newest. */
    private synchronized AppApi.Answer albumHotList(Req req) {
        String me = me(req);
        List<Album> list = new ArrayList<>();
        for (Album a : data.albums) {
            if (visible(a, me)) {
                list.add(a);
            }
        }
        list.sort(req.intParam("type", 1) == 2 ? order(4) : (x, y) -> Integer.compare(y.albumHits, x.albumHits));
        return page(req, "albumList", albumsJson(list, me));
    }

    /** Audios whose title or description holds the text, in albums the user may see, most listened first. */
    private synchronized AppApi.Answer audioSearch(Req req) {
        String me = me(req);
        String content = req.param("content");
        List<Audio> found = new ArrayList<>();
        for (Audio v : data.audios) {
            if (visible(album(v.albumId), me) && (v.audiosTitle.contains(content) || String.valueOf(v.audiosDesc).contains(content))) {
                found.add(v);
            }
        }
        found.sort((x, y) -> Integer.compare(y.listenNum, x.listenNum));
        List<Object> json = new ArrayList<>();
        for (Audio v : found) {
            json.add(audioJson(v, me));
        }
        return page(req, "audiosList", json);
    }

    // ---- album details, buying, its audios ----

    private synchronized AppApi.Answer albumPageInfo(Req req) {
        String me = me(req);
        Album a = album(req.param("albumId"));
        if (a == null || !visible(a, me)) {
            return AppApi.Answer.fail("20100", "专辑不存在或已下架");
        }
        List<Object> audios = new ArrayList<>();
        for (Audio v : albumAudioList(a.albumId)) {
            audios.add(audioJson(v, me));
        }
        Store.User owner = store.user(a.userId);
        Map<String, Object> speaker = new LinkedHashMap<>();
        speaker.put("userId", a.userId.toUpperCase());
        speaker.put("userName", name(owner));
        speaker.put("headImg", owner == null ? null : owner.avatarImgUrl);
        speaker.put("deptName", owner == null ? null : owner.deptCode);
        speaker.put("resume", owner == null ? null : Objects.toString(backend.area(HomeApi.class).resume(owner.userId), ""));
        speaker.put("audiosLevel", owner == null ? 0 : owner.audiosLevel);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("albumInfo", albumJson(a, me));
        d.put("audiosList", audios);
        d.put("speakerInfo", speaker);
        d.put("comments", new ArrayList<>());
        d.put("hasComment", comments().commented(CommentApi.ALBUM, a.albumId, me) ? 1 : 0);
        return AppApi.Answer.ok(d);
    }

    /** AlbumBuyBean: result 1 when bought, else reMsg says why. */
    private AppApi.Answer buyAlbum(Req req) {
        Store.User me = store.caller(req);
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (this) {
            Album a = album(req.param("albumId"));
            String refused = null;
            if (me == null || a == null || !visible(a, me.userId)) {
                refused = "专辑不存在或已下架";
            } else if (a.buyers.contains(me.userId.toUpperCase())) {
                refused = "您已兑换过该专辑";
            } else if (!needsBuying(a, me.userId)) {
                refused = "该专辑无需兑换，可直接收听";
            } else if (!store.addScore(me, -a.price(), "兑换专辑《" + a.albumName + "》")) {
                refused = "码豆不足，兑换专辑需要" + a.price() + "码豆";
            } else {
                a.buyers.add(me.userId.toUpperCase());
            }
            d.put("result", refused == null ? 1 : 0);
            d.put("reMsg", refused == null ? "兑换成功" : refused);
        }
        return AppApi.Answer.ok(d);
    }

    /** orderBy 1: as published, 2: by title, 3: by title descending. */
    private synchronized AppApi.Answer albumAudios(Req req) {
        String me = me(req);
        Album a = album(req.param("albumId"));
        if (a == null || !visible(a, me)) {
            return AppApi.Answer.fail("20100", "专辑不存在或已下架");
        }
        List<Audio> list = albumAudioList(a.albumId);
        if ("2".equals(req.param("orderBy"))) {
            list.sort(Comparator.comparing(v -> v.audiosTitle));
        } else if ("3".equals(req.param("orderBy"))) {
            list.sort(Collections.reverseOrder(Comparator.comparing(v -> v.audiosTitle)));
        }
        List<Object> json = new ArrayList<>();
        for (Audio v : list) {
            json.add(audioJson(v, me));
        }
        return page(req, "audiosList", json);
    }

    private List<Audio> albumAudioList(String albumId) {
        List<Audio> list = new ArrayList<>();
        for (Audio v : data.audios) {
            if (v.albumId.equals(albumId)) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparingLong(v -> v.audiosCreatedDate));
        return list;
    }

    // ---- listening ----

    /** The audio with its storage key, for those who may listen; each call counts a listen. */
    private synchronized AppApi.Answer audioDetail(Req req) {
        String me = me(req);
        Audio v = audio(req.param("audiosId"));
        if (v == null) {
            return AppApi.Answer.fail("20102", "音频不存在或已删除");
        }
        Album a = album(v.albumId);
        if (a.audibility == 0 && !a.userId.equalsIgnoreCase(me) || needsBuying(a, me) && !a.buyers.contains(me.toUpperCase())) {
            return AppApi.Answer.fail("20103", "您没有收听权限，请先兑换专辑");
        }
        v.listenNum++;
        a.playNum++;
        a.albumHits++;
        Map<String, Object> detail = audioJson(v, me);
        detail.put("audiosKey", v.audiosKey);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        d.put("audiosDetail", detail);
        return AppApi.Answer.ok(d);
    }

    private synchronized AppApi.Answer ximalayaUrl(Req req) {
        Audio v = audio(req.param("audiosId"));
        if (v == null || !isXimalaya(v)) {
            return AppApi.Answer.fail("20104", "未找到喜马拉雅音频");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("url", "http://audio.xmly.example" + ximalayaPath(v));
        return AppApi.Answer.ok(d);
    }

    private static boolean isXimalaya(Audio v) {
        return "喜马拉雅".equals(v.source);
    }

    private static String ximalayaPath(Audio v) {
        return "/voice/stream/" + v.audiosId + "/" + v.file;
    }

    // ---- comments, replies, likes ----

    /** Top-level comments, newest first, each with its first two replies and their count. */
    private synchronized AppApi.Answer commentList(Req req) {
        String me = me(req);
        List<Object> list = new ArrayList<>();
        for (Comment c : comments(req.param("audiosId"), null)) {
            List<Comment> replies = comments(c.audiosId, c.commentId);
            Collections.reverse(replies);
            List<Object> first = new ArrayList<>();
            for (Comment r : replies.subList(0, Math.min(2, replies.size()))) {
                first.add(replyJson(r));
            }
            Store.User u = store.user(c.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("audiosCommentId", c.commentId);
            m.put("commentUserName", c.userId);
            m.put("showName", name(u));
            m.put("nickName", name(u));
            m.put("audiosCommentContent", c.content);
            m.put("isUpVote", c.likers.contains(me.toUpperCase()) ? 0 : 1);
            m.put("commentUpvoteNum", c.likers.size());
            m.put("commenList2Total", replies.size());
            m.put("commentCreatedDate", c.time);
            m.put("commentList2", first);
            list.add(m);
        }
        return page(req, "commentList", list);
    }

    /** Replies under one comment, oldest first. */
    private synchronized AppApi.Answer replyList(Req req) {
        List<Comment> replies = comments(req.param("audiosId"), req.param("audiosCommentId"));
        Collections.reverse(replies);
        List<Object> list = new ArrayList<>();
        for (Comment r : replies) {
            list.add(replyJson(r));
        }
        return page(req, "commentList2", list);
    }

    /** Comments of an audio under the given parent (null: top level), newest first. */
    private List<Comment> comments(String audiosId, String parentId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : data.comments) {
            if (c.audiosId.equals(audiosId) && (parentId == null ? c.parentId == null : parentId.equals(c.parentId))) {
                list.add(0, c);
            }
        }
        return list;
    }

    private Map<String, Object> replyJson(Comment r) {
        Store.User u = store.user(r.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("audiosCommentContent2", r.content);
        m.put("commentId2", r.commentId);
        m.put("commentUserName2", r.userId);
        m.put("showName", name(u));
        m.put("nikeName2", name(u));
        m.put("publishDate", r.time);
        return m;
    }

    /** A comment on an audio, or with commentId a reply under that comment (a reply to a reply goes under its parent). */
    private synchronized AppApi.Answer publishComment(Req req) {
        Store.User me = store.caller(req);
        Audio v = audio(req.param("audiosId"));
        String content = req.param("content").trim();
        if (me == null || v == null) {
            return AppApi.Answer.fail("20102", "音频不存在或已删除");
        }
        if (content.isEmpty()) {
            return AppApi.Answer.fail("20105", "评论内容不能为空！");
        }
        Comment c = new Comment();
        c.commentId = "M" + (nextId++);
        c.audiosId = v.audiosId;
        c.userId = me.userId;
        c.content = content;
        c.time = System.currentTimeMillis();
        String parentId = req.param("commentId");
        if (!parentId.isEmpty()) {
            Comment parent = comment(parentId);
            if (parent == null || !parent.audiosId.equals(v.audiosId)) {
                return AppApi.Answer.fail("20106", "评论不存在或已删除");
            }
            c.parentId = parent.parentId != null ? parent.parentId : parent.commentId;
        }
        data.comments.add(c);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        d.put("rewardBeans", "");
        return AppApi.Answer.ok(d);
    }

    /** operate 1 likes, 0 takes the like back; a like counts once per user. */
    private synchronized AppApi.Answer likeAudio(Req req) {
        String me = me(req).toUpperCase();
        Audio v = audio(req.param("audiosId"));
        if (v == null || me.isEmpty()) {
            return AppApi.Answer.fail("20102", "音频不存在或已删除");
        }
        boolean changed = "1".equals(req.param("operate")) ? v.likers.add(me) : v.likers.remove(me);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", changed);
        d.put("rewardBeans", "");
        return AppApi.Answer.ok(d);
    }

    /** PaPostLike: upvoteStatus 1 when the like (or taking it back) was done. */
    private synchronized AppApi.Answer likeComment(Req req) {
        String me = me(req).toUpperCase();
        Comment c = comment(req.param("commentId"));
        if (c == null || me.isEmpty()) {
            return AppApi.Answer.fail("20106", "评论不存在或已删除");
        }
        boolean changed = "1".equals(req.param("operate")) ? c.likers.add(me) : c.likers.remove(me);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", changed);
        d.put("upvoteNum", c.likers.size());
        d.put("upvoteStatus", changed ? 1 : 0);
        d.put("rewardBeans", "");
        return AppApi.Answer.ok(d);
    }

    // ---- my audios ----

    private synchronized AppApi.Answer myAudios(Req req) {
        String me = me(req);
        List<Object> list = new ArrayList<>();
        for (int i = data.audios.size() - 1; i >= 0; i--) {
            Audio v = data.audios.get(i);
            if (v.userId.equalsIgnoreCase(me)) {
                list.add(audioJson(v, me));
            }
        }
        return page(req, "audiosList", list);
    }

    /** CommitBean: status 0 published, 1 refused with reMsg. The app adds an "a" to audiosDesc, which is taken off. */
    private synchronized AppApi.Answer publishAudio(Req req) {
        Store.User me = store.caller(req);
        Album a = album(req.param("albumId"));
        String refused = audioRefusal(req, me, a);
        Map<String, Object> d = new LinkedHashMap<>();
        if (refused == null) {
            Audio v = new Audio();
            v.audiosId = "V" + (nextId++);
            v.albumId = a.albumId;
            v.userId = me.userId;
            v.source = "";
            v.likers = new HashSet<>();
            v.audiosCreatedDate = System.currentTimeMillis();
            String desc = req.param("audiosDesc");
            v.audiosDesc = desc.endsWith("a") ? desc.substring(0, desc.length() - 1) : desc;
            setAudio(v, req);
            data.audios.add(v);
            a.updateDate = v.audiosCreatedDate;
        }
        d.put("status", refused == null ? 0 : 1);
        d.put("reMsg", refused == null ? "发布成功" : refused);
        d.put("rewardBeans", "");
        return AppApi.Answer.ok(d);
    }

    /** BaseRspBean2: status 1 saved, 0 refused with reMsg. albumId may move it to another of the user's albums. */
    private synchronized AppApi.Answer editAudio(Req req) {
        Store.User me = store.caller(req);
        Audio v = audio(req.param("audiosId"));
        Album a = album(req.param("albumId"));
        String refused = v == null || me == null || !v.userId.equalsIgnoreCase(me.userId) ? "音频不存在或不是您发布的" : audioRefusal(req, me, a);
        if (refused == null) {
            v.albumId = a.albumId;
            setAudio(v, req);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", refused == null ? 1 : 0);
        d.put("reMsg", refused == null ? "编辑成功" : refused);
        return AppApi.Answer.ok(d);
    }

    private String audioRefusal(Req req, Store.User me, Album a) {
        if (me == null || a == null || !a.userId.equalsIgnoreCase(me.userId)) {
            return "请选择您自己的专辑";
        }
        if (req.param("audiosTitle").trim().isEmpty()) {
            return "标题不能为空";
        }
        if (req.param("audiosKey").isEmpty()) {
            return "音频文件未上传";
        }
        if (req.intParam("audiosTotalTime", 0) < 30) {
            return "音频时长不能小于30秒";
        }
        return null;
    }

    private static void setAudio(Audio v, Req req) {
        v.audiosTitle = req.param("audiosTitle").trim();
        v.audiosKey = req.param("audiosKey");
        v.audiosTime = req.intParam("audiosTotalTime", 0);
    }

    private synchronized AppApi.Answer deleteAudio(Req req) {
        Audio v = audio(req.param("audiosId"));
        if (v == null || !v.userId.equalsIgnoreCase(me(req))) {
            return AppApi.Answer.fail("20102", "音频不存在或不是您发布的");
        }
        data.audios.remove(v);
        data.comments.removeIf(c -> c.audiosId.equals(v.audiosId));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        return AppApi.Answer.ok(d);
    }

    // ---- my albums ----

    private synchronized AppApi.Answer myAlbums(Req req) {
        String me = me(req);
        List<Album> list = new ArrayList<>();
        for (Album a : data.albums) {
            if (a.userId.equalsIgnoreCase(me)) {
                list.add(0, a);
            }
        }
        return page(req, "myAlbumList", albumsJson(list, me));
    }

    /** addAlbum (albumId null) or editAlbum: name, second-level classify, description, audibility, price (ablumScore) and cover (albumImg). */
    private AppApi.Answer saveAlbum(Req req, String albumId) throws IOException {
        Store.User me = store.caller(req);
        synchronized (this) {
            Album a = albumId == null ? new Album() : album(albumId);
            if (me == null || a == null || albumId != null && !a.userId.equalsIgnoreCase(me.userId)) {
                return AppApi.Answer.fail("20100", "专辑不存在或不是您创建的");
            }
            String classifyId = req.param("albumClassifyId");
            int price = req.intParam("ablumScore", 0);
            int upper = upper(me);
            if (req.param("albumName").trim().isEmpty() || classifyLv1Of(classifyId) == null) {
                return AppApi.Answer.fail("20107", "专辑名称和分类不能为空");
            }
            if (price < 0 || price > upper) {
                return AppApi.Answer.fail("20108", "码豆设置大于上限" + upper);
            }
            byte[] img = req.files.get("albumImg");
            if (albumId == null) {
                if (img == null || img.length == 0) {
                    return AppApi.Answer.fail("20109", "专辑封面未选择");
                }
                a.albumId = "A" + (nextId++);
                a.userId = me.userId;
                a.buyers = new HashSet<>();
                data.albums.add(a);
            }
            a.albumName = req.param("albumName").trim();
            a.classifyId = classifyId;
            a.albumDesc = req.param("albumDesc");
            a.audibility = req.intParam("audibility", 1);
            a.scoreNum = a.audibility == 2 ? price : 0;
            a.updateDate = System.currentTimeMillis();
            if (img != null && img.length > 0) {
                String path = "/voice/cover/" + a.albumId + "-" + (nextId++) + ".png";
                File file = File.createTempFile("cover", ".png");
                file.deleteOnExit();
                Files.write(file.toPath(), img);
                serveFile(path, file);
                a.albumImgUrl = "http://img.voice.example" + path;
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", 1);
        d.put("reMsg", albumId == null ? "创建成功" : "编辑成功");
        return AppApi.Answer.ok(d);
    }

    /** Deletes the user's album with its audios. */
    private synchronized AppApi.Answer deleteAlbum(Req req) {
        Album a = album(req.param("albumId"));
        if (a == null || !a.userId.equalsIgnoreCase(me(req))) {
            return AppApi.Answer.fail("20100", "专辑不存在或不是您创建的");
        }
        data.albums.remove(a);
        for (Audio v : albumAudioList(a.albumId)) {
            data.audios.remove(v);
            data.comments.removeIf(c -> c.audiosId.equals(v.audiosId));
        }
        for (Subject s : data.subjects) {
            s.albumIds.remove(a.albumId);
        }
        for (Column c : data.columns) {
            c.albumIds.remove(a.albumId);
        }
        data.banners.remove(a.albumId);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", true);
        return AppApi.Answer.ok(d);
    }

    private synchronized AppApi.Answer classifyLv1(Req req) {
        return AppApi.Answer.ok(Collections.singletonMap("audiosClassifyList", classifyJson(data.classifies)));
    }

    private synchronized AppApi.Answer classifyLv2(Req req) {
        for (Classify c : data.classifies) {
            if (c.id.equals(req.param("lv1Id"))) {
                return AppApi.Answer.ok(Collections.singletonMap("audiosClassifyList", classifyJson(c.children)));
            }
        }
        return AppApi.Answer.fail("20107", "分类不存在");
    }

    private static List<Object> classifyJson(List<Classify> list) {
        List<Object> json = new ArrayList<>();
        for (Classify c : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("audiosClassifyId", c.id);
            m.put("audiosClassifyName", c.name);
            json.add(m);
        }
        return json;
    }

    /** Album64ScoreRsp: scoreNum the most beans the user's albums may cost, audioScore the beans an audio brings. */
    private AppApi.Answer scoreUpper(Req req) {
        Store.User me = store.caller(req);
        if (me == null) {
            return AppApi.Answer.fail("20005", "用户不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (this) {
            d.put("status", true);
            d.put("scoreNum", upper(me));
            d.put("audioScore", data.audioScore);
        }
        return AppApi.Answer.ok(d);
    }

    private int upper(Store.User u) {
        return data.scoreUpper[Math.max(0, Math.min(u.audiosLevel, data.scoreUpper.length - 1))];
    }

    private synchronized AppApi.Answer access(Req req) {
        accesses.add(new Access(req));
        return AppApi.Answer.ok(null);
    }

    // ---- helpers ----

    private CommentApi comments() {
        return backend.area(CommentApi.class);
    }

    private String me(Req req) {
        Store.User u = store.caller(req);
        return u == null ? "" : u.userId;
    }

    private static boolean visible(Album a, String me) {
        return a.audibility != 0 || a.userId.equalsIgnoreCase(me);
    }

    private static boolean free(Album a) {
        return a.freeOrNo == 1 || a.price() == 0;
    }

    /** A paid album, not free for now, that the user does not own. */
    private static boolean needsBuying(Album a, String me) {
        return a.audibility == 2 && !free(a) && !a.userId.equalsIgnoreCase(me);
    }

    private Audio audio(String audiosId) {
        for (Audio v : data.audios) {
            if (v.audiosId.equals(audiosId)) {
                return v;
            }
        }
        return null;
    }

    private Comment comment(String commentId) {
        for (Comment c : data.comments) {
            if (c.commentId.equals(commentId)) {
                return c;
            }
        }
        return null;
    }

    private Classify classifyLv1Of(String lv2Id) {
        for (Classify c : data.classifies) {
            for (Classify child : c.children) {
                if (child.id.equals(lv2Id)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static String name(Store.User u) {
        return u == null ? "" : u.nickName == null || u.nickName.isEmpty() ? u.userId : u.nickName;
    }

    private List<Object> albumsJson(List<Album> list, String me) {
        List<Object> json = new ArrayList<>();
        for (Album a : list) {
            json.add(albumJson(a, me));
        }
        return json;
    }

    /** AlbumBean as the caller sees it (buyOrNo is theirs). */
    private Map<String, Object> albumJson(Album a, String me) {
        Store.User owner = store.user(a.userId);
        Classify lv1 = classifyLv1Of(a.classifyId);
        String lv2Name = "";
        if (lv1 != null) {
            for (Classify c : lv1.children) {
                if (c.id.equals(a.classifyId)) {
                    lv2Name = c.name;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("albumId", a.albumId);
        m.put("albumName", a.albumName);
        m.put("albumImgUrl", a.albumImgUrl);
        m.put("classifyLv1Id", lv1 == null ? null : lv1.id);
        m.put("classifyLv1Name", lv1 == null ? null : lv1.name);
        m.put("classifyLv2Id", a.classifyId);
        m.put("classifyLv2Name", lv2Name);
        m.put("audiosNum", albumAudioList(a.albumId).size());
        m.put("userId", a.userId.toUpperCase());
        m.put("speaker", name(owner));
        m.put("albumDescription", a.albumDesc);
        m.put("albumDesc", a.albumDesc);
        m.put("albumScore", comments().score(CommentApi.ALBUM, a.albumId));// the ratings and the comments are CommentApi's
        m.put("audiosLevel", owner == null ? 0 : owner.audiosLevel);
        m.put("upvoteNum", a.upvoteNum);
        m.put("playNum", a.playNum);
        m.put("albumHits", a.albumHits);
        m.put("scoreUserNum", comments().count(CommentApi.ALBUM, a.albumId));
        m.put("saleCode", a.saleCode);
        m.put("scoreNum", a.scoreNum);
        m.put("audibility", a.audibility);
        m.put("freeOrNo", a.freeOrNo);
        m.put("buyOrNo", a.buyers.contains(me.toUpperCase()) ? 1 : 0);
        m.put("createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(a.updateDate)));
        m.put("updateDate", a.updateDate);
        return m;
    }

    /** AudioBean as the caller sees it, with its album's rules (albumLimit is the album's audibility). */
    private Map<String, Object> audioJson(Audio v, String me) {
        Album a = album(v.albumId);
        Store.User owner = store.user(v.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("audiosId", v.audiosId);
        m.put("audiosTitle", v.audiosTitle);
        m.put("audiosDesc", v.audiosDesc);
        m.put("source", v.source);
        m.put("audiosType", a.classifyId);
        m.put("audiosTime", v.audiosTime);
        m.put("audiosTotalTime", v.audiosTime);
        m.put("audiosStatus", 1);
        m.put("publishStatus", 0);
        m.put("listenNum", v.listenNum);
        m.put("userName", name(owner));
        m.put("upvoteNum", v.upvoteNum + v.likers.size());
        m.put("isUpVote", v.likers.contains(me.toUpperCase()) ? 0 : 1);
        m.put("commentNum", comments(v.audiosId, null).size());
        m.put("audiosCreatedDate", v.audiosCreatedDate);
        m.put("albumId", a.albumId);
        m.put("albumName", a.albumName);
        m.put("albumImgUrl", a.albumImgUrl);
        m.put("albumUserId", a.userId.toUpperCase());
        m.put("albumSpeaker", name(store.user(a.userId)));
        m.put("albumLimit", a.audibility);
        m.put("albumScoreNum", free(a) ? 0 : a.price());
        m.put("albumFreeOrNo", a.freeOrNo);
        m.put("albumBuyOrNo", a.buyers.contains(me.toUpperCase()) ? 1 : 0);
        m.put("audiosLevel", owner == null ? 0 : owner.audiosLevel);
        return m;
    }

    private static AppApi.Answer page(Req req, String name, List<?> all) {
        int size = req.intParam("pageSize", 20);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(name, Store.page(all, req.intParam("pageNum", 1), size));
        d.put("totalCount", all.size());
        d.put("totalPage", size <= 0 ? 0 : (all.size() + size - 1) / size);
        d.put("callTime", System.currentTimeMillis());
        return AppApi.Answer.ok(d);
    }

    private void serveFile(String path, File file) {
        backend.site(path, req -> {
            byte[] bytes = Files.readAllBytes(file.toPath());
            Req.send(req.exchange, 200, path.endsWith(".png") ? "image/png" : "audio/wav", bytes);
        });
    }
}
