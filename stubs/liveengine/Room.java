// Stands in for the live engine (the native routine and the live server it reaches): routine.c hands
// each native call of com.gensee.routine.Routine to the static method of the same name here.
package liveengine;

import com.gensee.card.Card;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.IRTEvent;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Executors;

/**
 * A plain one-room server: the room (by the INI's ConfID) keeps its users, questions, votes, cards,
 * red packets and record state for as long as this process runs; the client that joined it hears
 * the room's events on the engine's own thread, as the routine's callbacks arrive. What the client
 * sends is relayed as the room would: to the others, and back to the sender where the room answers
 * the sender (its own question, hand, submit, grab). {@link #as(long)} acts for another user in the
 * room (a test or run playing the other side).
 */
public final class Room {
    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static final ScheduledExecutorService THREAD = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "liveengine");
        t.setDaemon(true);
        return t;
    });
    private static Room current;
    private static long selfId;
    private static final Map<String, String> ini = new HashMap<>();
    private static final List<IDCInfo> idcs = new ArrayList<>();
    private static String idc = "";
    private static IRTEvent.IRoomEvent room;
    private static IRTEvent.IChatEvent chat;
    private static IRTEvent.IQaEvent qa;
    private static IRTEvent.IVoteEvent vote;
    private static IRTEvent.IHongbaoEvent hongbao;
    private static IRTEvent.IAudioEvent audio;
    private static IRTEvent.IVideoEvent video;
    private static IRTEvent.IAsEvent as;
    private static IRTEvent.IDocEvent doc;

    public final String id;
    public final Map<Long, UserInfo> users = new LinkedHashMap<>();
    public final Map<String, QaQuestion> questions = new LinkedHashMap<>();
    public final Map<String, VoteGroup> votes = new LinkedHashMap<>();
    public final Map<String, HongbaoInfo> packets = new LinkedHashMap<>();
    public final Map<String, List<GrabInfo>> grabs = new HashMap<>();
    public final List<String> chats = new ArrayList<>();
    public final List<Long> rollcallAcks = new ArrayList<>();
    /** The room's shared values (e.g. user.rostrum: who holds the speaker's seat). */
    public final Map<String, Long> data = new LinkedHashMap<>();
    public Card card;
    public final Map<Long, int[]> cardAnswers = new LinkedHashMap<>();
    public byte record;
    public byte publish;
    /** The size each user's camera sends at (width, height), as the client's capture was started. */
    public final Map<Long, int[]> videoSizes = new HashMap<>();
    /** Who shares their screen in the room (0: nobody). */
    public long asOwner;
    /** The documents opened in the room and their pages' image bytes, by document id. */
    public final Map<Integer, PduDoc> docs = new LinkedHashMap<>();
    public final Map<Integer, List<byte[]>> docPages = new HashMap<>();
    private int seq;

    private Room(String id) {
        this.id = id;
    }

    /** The room of that conference id (made on first use). */
    public static synchronized Room of(String confId) {
        return ROOMS.computeIfAbsent(confId, Room::new);
    }

    /** The room the client is in, or null. */
    public static synchronized Room current() {
        return current;
    }

    private static void post(Runnable r) {
        postLater(r, 0);
    }

    private static void postLater(Runnable r, long millis) {
        THREAD.schedule(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    private static UserInfo self() {
        return current == null ? null : current.users.get(selfId);
    }

    private synchronized String nextId(String prefix) {
        return prefix + id + "-" + (++seq);
    }

    // ---- init, join, leave ----

    static long createRTRoutine(String logFile) {
        return 1;
    }

    static void routineRelease() {
        room = null;
        chat = null;
        qa = null;
        vote = null;
        hongbao = null;
        audio = null;
        video = null;
        as = null;
        doc = null;
    }

    static boolean initWithParam(String text) {
        ini.clear();
        idcs.clear();
        boolean idcSection = false;
        for (String line : text.split("\n")) {
            if (line.equals("[IDC]")) {
                idcSection = true;
                continue;
            }
            int eq = line.indexOf('=');
            if (eq > 0) {
                ini.put((idcSection ? "IDC." : "") + line.substring(0, eq), line.substring(eq + 1));
            }
        }
        for (int i = 1; ini.containsKey("IDC.id" + i) || i <= parse(ini.get("IDC.count")); i++) {
            if (ini.containsKey("IDC.id" + i)) {
                idcs.add(new IDCInfo(ini.get("IDC.id" + i), ini.get("IDC.name" + i)));
            }
        }
        idc = ini.containsKey("IDCId_Top") ? ini.get("IDCId_Top") : "";
        String confId = ini.get("ConfID");
        if (confId == null || confId.isEmpty() || room == null) {
            return false;
        }
        selfId = parse(ini.get("GlobalUserID"));
        final int role = (int) parse(ini.get("UserRole"));
        final IRTEvent.IRoomEvent r = room;
        post(() -> {
            r.OnSettingSet("site.id", (int) parse(ini.get("OwnerSiteID")));
            r.OnSettingSet("training.class.id", confId);
            r.OnSettingSet("training.user.my.id", String.valueOf(selfId));
            r.OnSettingSet("training.user.my.name", ini.get("UserName"));
            if (ini.containsKey("DiagnoseUploadUrl")) {
                r.OnSettingSet("diagnose.upload.url", ini.get("DiagnoseUploadUrl"));// where GenseeLog sends the logs
            }
            r.OnSettingSet("training.user.my.role", role);
            r.OnSettingSet("hongbao.enable", 1);
            r.OnInit(true);
        });
        return true;
    }

    /** A launch code is the INI text, hex-encoded (UTF-8). */
    static boolean init(String launchCode) {
        try {
            byte[] bytes = new byte[launchCode.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(launchCode.substring(2 * i, 2 * i + 2), 16);
            }
            return initWithParam(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            return false;
        }
    }

    static boolean join() {
        final Room r = of(ini.get("ConfID"));
        final UserInfo me = new UserInfo(selfId, ini.get("UserName"), (int) parse(ini.get("UserRole")), 0);
        synchronized (Room.class) {
            current = r;
        }
        synchronized (r) {
            r.users.put(selfId, me);
        }
        post(() -> {
            room.OnRoomJoin(0, selfId, false);
            for (UserInfo u : r.usersNow()) {
                room.OnRoomUserJoin(u);
            }
            room.OnSettingSet("user.real.count", r.usersNow().size());
            for (Map.Entry<String, Long> d : r.dataNow().entrySet()) {
                room.OnRoomData(d.getKey(), d.getValue());
            }
            room.OnRoomPublish(new State(r.publish));
            room.OnRoomRecord(new State(r.record));
            if (chat != null) {
                chat.OnChatJoinConfirm(true);
                chat.OnChatMyselfEnable(true);
            }
            if (qa != null) {
                qa.onQaJoinConfirm(1);
                qa.OnQaSettingUpdate(false, true, true);
                for (QaQuestion q : r.questionsNow()) {
                    qa.OnQaQuestion(q, q.isbPublished() ? IRTEvent.IQAState.QA_STATE_PUBLISH : IRTEvent.IQAState.QA_STATE_QUESTION);
                }
            }
            if (vote != null) {
                vote.OnVoteJoinConfirm(true);
                for (VoteGroup g : r.votesNow()) {
                    vote.OnVoteAdd(g.cloneData(), System.currentTimeMillis());
                    if (g.isM_bPublish()) {
                        vote.OnVotePublish(g.cloneData(), System.currentTimeMillis());
                    }
                }
            }
        });
        // the media and document modules join a moment after the room (their own round trip)
        postLater(() -> {
            if (current != r) {
                return;
            }
            if (audio != null) {
                audio.onAudioJoinConfirm(true);
            }
            if (video != null) {
                video.onVideoJoinConfirm(true);
            }
            if (doc != null) {
                doc.onDocJoinConfirm(true);
            }
        }, 500);
        return true;
    }

    static boolean leave(boolean close) {
        final Room r = current;
        if (r == null) {
            return false;
        }
        synchronized (r) {
            r.users.remove(selfId);
            if (close) {
                // the host closes the room: everyone leaves, the live and its recording stop
                r.users.clear();
                r.publish = State.S_STOPPED.getValue();
                r.record = State.S_STOPPED.getValue();
            }
        }
        synchronized (Room.class) {
            current = null;
        }
        final IRTEvent.IRoomEvent e = room;
        post(() -> e.OnRoomLeave(IRTEvent.IRoomEvent.LeaveReason.LR_NORMAL));
        return true;
    }

    static UserInfo getMyUserInfo() {
        return self();
    }

    static UserInfo getUserInfoByID(long id) {
        Room r = current;
        if (r == null) {
            return null;
        }
        synchronized (r) {
            return r.users.get(id);
        }
    }

    private synchronized List<UserInfo> usersNow() {
        return new ArrayList<>(users.values());
    }

    private synchronized Map<String, Long> dataNow() {
        return new LinkedHashMap<>(data);
    }

    private synchronized List<QaQuestion> questionsNow() {
        return new ArrayList<>(questions.values());
    }

    private synchronized List<VoteGroup> votesNow() {
        return new ArrayList<>(votes.values());
    }

    // ---- event setters ----

    static void setRoomEvent(IRTEvent.IRoomEvent e) {
        room = e;
    }

    static void setChatEvent(IRTEvent.IChatEvent e) {
        chat = e;
    }

    static void setQaEvent(IRTEvent.IQaEvent e) {
        qa = e;
    }

    static void setVoteEvent(IRTEvent.IVoteEvent e) {
        vote = e;
    }

    static void setHongbaoEvent(IRTEvent.IHongbaoEvent e) {
        hongbao = e;
    }

    static void setAuidoEvent(IRTEvent.IAudioEvent e) {
        audio = e;
    }

    static void setVideoEvent(IRTEvent.IVideoEvent e) {
        video = e;
    }

    static void setAsEvent(IRTEvent.IAsEvent e) {
        as = e;
    }

    static void setDocEvent(IRTEvent.IDocEvent e) {
        doc = e;
    }

    // ---- what the client's user does ----

    static boolean roomPublish(byte state) {
        return current != null && current.publish(state);
    }

    static boolean roomRecord(byte state) {
        return current != null && current.record(state);
    }

    static boolean roomHandup(String data) {
        return current != null && current.hand(selfId, true, data);
    }

    static boolean roomHanddown(boolean all) {
        return current != null && current.hand(selfId, false, null);
    }

    static boolean roomSetData(String key, long value) {
        final Room r = current;
        if (r == null || key == null) {
            return false;
        }
        synchronized (r) {
            r.data.put(key, value);
        }
        if (r.live()) {
            post(() -> room.OnRoomData(key, value));
        }
        return true;
    }

    static boolean roomRollcall(int seconds) {
        return current != null && current.rollcall(seconds);
    }

    static boolean roomRollcallAck() {
        return current != null && current.rollcallAck(selfId);
    }

    static boolean roomNotifyBroadcastMsg(String msg, boolean buffer) {
        return current != null && current.broadcast(msg);
    }

    static boolean chatWithPublic(String text, String rich, String msgId) {
        return current != null && current.chat(selfId, 0, text, rich, msgId);
    }

    static boolean chatWithPersion(String text, String rich, long to, String msgId) {
        return current != null && current.chat(selfId, to, text, rich, msgId);
    }

    static boolean qaAddQuestion(String text) {
        return current != null && current.ask(selfId, text);
    }

    static boolean voteAdd(VoteGroup g) {
        return current != null && current.addVote(selfId, g) != null;
    }

    static boolean votePublish(String id, boolean force) {
        return current != null && current.publishVote(id, force);
    }

    static boolean voteSubmit(VoteGroup g) {
        return current != null && current.submitVote(selfId, g);
    }

    static boolean cardPublish(int type, int[] ids, String[] texts, int timeout) {
        return current != null && current.publishCard(type, ids, texts, timeout);
    }

    static boolean cardSubmit(int[] ids) {
        return current != null && current.submitCard(selfId, ids);
    }

    static String hongbaoCreateRandom(int money, int count, int timeLimit, boolean fixed, String comment) {
        return current == null ? null : current.createPacket(selfId, money, count, timeLimit, fixed ? 1 : 0, 0, comment);
    }

    static String hongbaoCreateForSomeBody(int money, int timeLimit, long to, String toName, String comment) {
        return current == null ? null : current.createPacket(selfId, money, 1, timeLimit, 2, to, comment);
    }

    static boolean hongbaoGrab(String id) {
        return current != null && current.grab(selfId, id);
    }

    static boolean hongbaoQueryList() {
        final Room r = current;
        if (r == null) {
            return false;
        }
        final HongbaoInfo[] list;
        synchronized (r) {
            list = r.packets.values().toArray(new HongbaoInfo[0]);
        }
        post(() -> hongbao.onHongbaoQueryHongbaoList(list));
        return true;
    }

    static boolean hongbaoQueryGrabList(final String id) {
        final Room r = current;
        if (r == null) {
            return false;
        }
        final GrabInfo[] list;
        synchronized (r) {
            List<GrabInfo> g = r.grabs.get(id);
            list = g == null ? new GrabInfo[0] : g.toArray(new GrabInfo[0]);
        }
        post(() -> hongbao.onHongbaoQueryHongbaoGrabList(id, list));
        return true;
    }

    static boolean hongbaoQuerySelfGrabList() {
        final Room r = current;
        if (r == null) {
            return false;
        }
        final List<UserGrabInfo> mine = new ArrayList<>();
        synchronized (r) {
            for (Map.Entry<String, List<GrabInfo>> e : r.grabs.entrySet()) {
                for (GrabInfo g : e.getValue()) {
                    if (g.getUserId() == selfId) {
                        UserGrabInfo u = new UserGrabInfo();
                        u.setHongbaoId(e.getKey());
                        u.setCreatorName(r.packets.get(e.getKey()).getCreatorName());
                        u.setMoney(g.getMoney());
                        u.setTime(g.getTime());
                        mine.add(u);
                    }
                }
            }
        }
        post(() -> hongbao.onHongbaoQuerySelfGrabList(mine.toArray(new UserGrabInfo[0])));
        return true;
    }

    static boolean audioOpenMic() {
        post(() -> audio.onAudioMicOpened());
        return current != null && current.status(selfId, UserInfo.STATUS_AUDIO_OPEN, true);
    }

    static boolean audioCloseMic() {
        post(() -> audio.onAudioMicClosed());
        return current != null && current.status(selfId, UserInfo.STATUS_AUDIO_OPEN, false);
    }

    static boolean audioOpenSpeaker() {
        post(() -> audio.onAudioSpeakerOpened());
        return true;
    }

    static boolean audioCloseSpeaker() {
        post(() -> audio.onAudioSpeakerClosed());
        return true;
    }

    /** Opens the device camera through the client's capture callbacks, as the routine does. */
    static boolean videoOpenCamera() {
        final IRTEvent.IVideoEvent v = video;
        if (v == null || current == null) {
            return false;
        }
        post(() -> {
            int n = v.getNumberOfCameras();
            String name = null;
            for (int i = 0; i < n; i++) {
                String d = v.getDeviceName(i);
                name = name == null ? d : name;
            }
            int w = room.OnSettingQuery("save.video.width", 320);
            int h = room.OnSettingQuery("save.video.height", 240);
            if (name != null && v.startCaptureVideo(1, name, w, h, 15)) {
                synchronized (current) {
                    current.videoSizes.put(selfId, new int[] {w, h});
                }
                current.status(selfId, UserInfo.STATUS_VIDEO_OPEN, true);
                v.onVideoCameraOpened();
            } else {
                v.onVideoCameraAvailiable(false);
            }
        });
        return true;
    }

    static boolean videoCloseCamera() {
        final IRTEvent.IVideoEvent v = video;
        if (v == null || current == null) {
            return false;
        }
        post(() -> {
            v.stopCaptureVideo();
            current.status(selfId, UserInfo.STATUS_VIDEO_OPEN, false);
            v.onVideoCameraClosed();
        });
        return true;
    }

    /** The user's screen share begins: its push mode (sink handle = the user id) and the room's share with its owner. */
    static boolean asBegin(boolean doubleStream) {
        if (as == null || current == null) {
            return false;
        }
        current.asOwner = selfId;
        post(() -> {
            as.onAsPushModeBegin(selfId);
            as.onAsBegin(selfId);
        });
        return true;
    }

    static boolean asEnd() {
        if (as == null || current == null) {
            return false;
        }
        current.asOwner = 0;
        post(() -> {
            as.onAsPushModeEnd(selfId);
            as.onAsEnd();
        });
        return true;
    }

    // ---- documents: a file is opened, its pages' images are sent (translate), then shown to the room ----

    static PduDoc docOpen(String fileName, int type) {
        final Room r = current;
        if (r == null || fileName == null) {
            return null;
        }
        final PduDoc d;
        synchronized (r) {
            d = new PduDoc(r.docs.size() + 1, new java.io.File(fileName).getName());
            r.docs.put(d.getDocId(), d);
            r.docPages.put(d.getDocId(), new ArrayList<>());
        }
        post(() -> doc.onDocOpened(new PduDoc(d.getDocId(), d.getDocName())));
        return new PduDoc(d.getDocId(), d.getDocName());
    }

    static boolean docTranslateBegin(int docId) {
        final Room r = current;
        return r != null && r.docPages.containsKey(docId);
    }

    static boolean docTranslataData(int docId, int page, int width, int height, int bitCount, String title, String fullText,
                                    String aniCfg, String comment, byte[] data) {
        final Room r = current;
        if (r == null || data == null) {
            return false;
        }
        synchronized (r) {
            List<byte[]> pages = r.docPages.get(docId);
            return pages != null && pages.add(data);
        }
    }

    /** The document's pages go to the room; its first page is shown. */
    static boolean docTranslateEnd(int docId, boolean ok) {
        final Room r = current;
        if (r == null || !ok) {
            return false;
        }
        final List<byte[]> pages;
        synchronized (r) {
            pages = r.docPages.get(docId) == null ? null : new ArrayList<>(r.docPages.get(docId));
        }
        if (pages == null || pages.isEmpty()) {
            return false;
        }
        post(() -> {
            for (int i = 0; i < pages.size(); i++) {
                doc.onDocPageReady(docId, new PduPage(docId, i + 1), pages.get(i));
            }
            doc.onDocGotoPage(docId, 1, 0);
        });
        return true;
    }

    static IDCInfo[] roomIDCGetList() {
        return idcs.toArray(new IDCInfo[0]);
    }

    static String roomIDCGetCurrent() {
        return idc;
    }

    static boolean roomIDCSetCurrent(String id) {
        for (IDCInfo i : idcs) {
            if (i.getId().equals(id)) {
                idc = id;
                return true;
            }
        }
        return false;
    }

    // ---- the room, for any user in it ----

    /** Acts as another user of this room (who must have entered). */
    public User as(long userId) {
        return new User(userId);
    }

    /** Another user enters: the client hears the user join. */
    public User enter(long userId, String name, int role) {
        UserInfo u = new UserInfo(userId, name, role, 0);
        synchronized (this) {
            users.put(userId, u);
        }
        if (this == current) {
            post(() -> {
                room.OnRoomUserJoin(u);
                room.OnSettingSet("user.real.count", usersNow().size());
            });
        }
        return new User(userId);
    }

    /** What another user of the room does. */
    public final class User {
        final long id;

        User(long id) {
            this.id = id;
        }

        public boolean chat(long to, String text) {
            return Room.this.chat(id, to, text, text, nextId("c"));
        }

        public boolean answer(String questionId, String text) {
            return Room.this.answer(id, questionId, text);
        }

        public boolean vote(VoteGroup g, boolean force) {
            String voteId = addVote(id, g);
            return voteId != null && publishVote(voteId, force);
        }

        public boolean card(int type, int[] ids, String[] texts, int timeout) {
            return publishCard(type, ids, texts, timeout);
        }

        public String packet(int money, int count, int timeLimit, String comment) {
            return createPacket(id, money, count, timeLimit, 0, 0, comment);
        }

        public boolean rollcall(int seconds) {
            return Room.this.rollcall(seconds);
        }

        public boolean broadcast(String msg) {
            return Room.this.broadcast(msg);
        }

        /** The host starts, pauses or stops the live (State values). */
        public boolean publish(byte state) {
            return Room.this.publish(state);
        }
    }

    private boolean live() {
        return this == current && room != null;
    }

    boolean publish(byte state) {
        publish = state;
        if (live()) {
            post(() -> room.OnRoomPublish(new State(state)));
        }
        return true;
    }

    boolean record(byte state) {
        record = state;
        if (live()) {
            post(() -> room.OnRoomRecord(new State(state)));
        }
        return true;
    }

    synchronized boolean status(long userId, int bit, boolean on) {
        UserInfo u = users.get(userId);
        if (u == null) {
            return false;
        }
        final UserInfo now = new UserInfo(u.getId(), u.getName(), u.getRole(), on ? u.getStatus() | bit : u.getStatus() & ~bit);
        users.put(userId, now);
        if (live()) {
            post(() -> room.OnRoomUserUpdate(now, IRTEvent.IRoomEvent.UserUpdateFlag.UF_STATUS));
        }
        return true;
    }

    boolean hand(long userId, boolean up, String data) {
        if (!status(userId, UserInfo.STATUS_HANDUP, up)) {
            return false;
        }
        if (live()) {
            post(() -> {
                if (up) {
                    room.OnRoomHandup(userId, data);
                } else {
                    room.OnRoomHanddown(userId);
                }
            });
        }
        return true;
    }

    boolean rollcall(int seconds) {
        synchronized (this) {
            rollcallAcks.clear();
        }
        if (live()) {
            post(() -> room.OnRoomRollcall(seconds));
        }
        return true;
    }

    boolean rollcallAck(long userId) {
        synchronized (this) {
            rollcallAcks.add(userId);
        }
        if (live()) {
            post(() -> room.OnRoomRollcallAck(userId));
        }
        return true;
    }

    boolean broadcast(String msg) {
        if (live()) {
            post(() -> room.OnRoomBroadcastMsg(msg));
        }
        return true;
    }

    /** to 0 is public; the sender's own client shows what it sent itself. */
    boolean chat(long from, long to, String text, String rich, String msgId) {
        final UserInfo sender;
        synchronized (this) {
            sender = users.get(from);
            if (sender == null || to != 0 && !users.containsKey(to)) {
                return false;
            }
            chats.add(from + ">" + to + ":" + text);
        }
        if (live() && chat != null && from != selfId && (to == 0 || to == selfId)) {
            post(() -> chat.onChatMessage(from, sender.getRole(), sender.getName(), to == 0 ? 0 : 2, text, rich, msgId));
        }
        return true;
    }

    boolean ask(long from, String text) {
        final QaQuestion q = new QaQuestion();
        synchronized (this) {
            UserInfo u = users.get(from);
            if (u == null) {
                return false;
            }
            q.setStrQuestionId(nextId("q"));
            q.setStrQuestionContent(text);
            q.setLlQuestionOwnerId(from);
            q.setStrQuestionOwnerName(u.getName());
            q.setDwQuestionTime(System.currentTimeMillis());
            questions.put(q.getStrQuestionId(), q);
        }
        if (live() && qa != null) {
            post(() -> qa.OnQaQuestion(q, IRTEvent.IQAState.QA_STATE_QUESTION));
        }
        return true;
    }

    boolean answer(long from, String questionId, String text) {
        final QaQuestion q;
        synchronized (this) {
            q = questions.get(questionId);
            UserInfo u = users.get(from);
            if (q == null || u == null) {
                return false;
            }
            com.gensee.qa.QaAnswer a = new com.gensee.qa.QaAnswer();
            a.setStrAnswerId(nextId("a"));
            a.setStrAnswerContent(text);
            a.setLlAnswerOwnerId(from);
            a.setStrAnswerOwnerName(u.getName());
            a.setDwAnswerTime(System.currentTimeMillis());
            q.getQaAnswerList().add(a);
            q.setbPublished(true);
        }
        if (live() && qa != null) {
            post(() -> qa.OnQaQuestion(q, IRTEvent.IQAState.QA_STATE_ANSWER));
        }
        return true;
    }

    /** @return the vote's id */
    String addVote(long owner, VoteGroup added) {
        final VoteGroup g = added.cloneData();
        synchronized (this) {
            if (g.getM_strId() == null || g.getM_strId().isEmpty()) {
                g.setM_strId(nextId("v"));
            }
            g.setM_owner(owner);
            votes.put(g.getM_strId(), g);
        }
        if (live() && vote != null) {
            post(() -> vote.OnVoteAdd(g.cloneData(), System.currentTimeMillis()));
        }
        return g.getM_strId();
    }

    boolean publishVote(String voteId, boolean force) {
        final VoteGroup g;
        synchronized (this) {
            g = votes.get(voteId);
            if (g == null) {
                return false;
            }
            g.setM_bPublish(true);
            g.setM_bForce(force);
        }
        if (live() && vote != null) {
            post(() -> vote.OnVotePublish(g.cloneData(), System.currentTimeMillis()));
        }
        return true;
    }

    /** Counts the chosen answers into the room's vote; the submitter hears the vote as it now stands. */
    boolean submitVote(long userId, VoteGroup answered) {
        final VoteGroup g;
        synchronized (this) {
            g = votes.get(answered.getM_strId());
            if (g == null || !g.isM_bPublish() || g.isM_bDeadline()) {
                return false;
            }
            for (long u : g.getM_users()) {
                if (u == userId) {
                    return false;
                }
            }
            for (VoteQuestion aq : answered.getM_questions()) {
                for (VoteQuestion q : g.getM_questions()) {
                    if (!q.getM_strId().equals(aq.getM_strId())) {
                        continue;
                    }
                    field(q, "m_nTotal", q.getM_nTotal() + 1);
                    if (aq.getM_strAnswer() != null && !aq.getM_strAnswer().isEmpty()) {
                        q.setM_strAnswer(aq.getM_strAnswer());
                    }
                    for (VoteAnswer aa : aq.getM_answers()) {
                        for (VoteAnswer a : q.getM_answers()) {
                            if (aa.isM_bChoose() && a.getM_strId().equals(aa.getM_strId())) {
                                field(a, "m_nTotal", a.getM_nTotal() + 1);
                            }
                        }
                    }
                }
            }
            long[] done = java.util.Arrays.copyOf(g.getM_users(), g.getM_users().length + 1);
            done[done.length - 1] = userId;
            g.setM_users(done);
            g.setTotal(g.getTotal() + 1);
        }
        if (live() && vote != null) {
            post(() -> vote.OnVoteSubmit(g.cloneData(), System.currentTimeMillis()));
        }
        return true;
    }

    boolean publishCard(int type, int[] ids, String[] texts, int timeout) {
        final Card c = new Card();
        c.setType(type);
        c.setItemIds(ids);
        c.setItemTexts(texts);
        c.setTimeout(timeout);
        c.setPublishTime(System.currentTimeMillis());
        synchronized (this) {
            card = c;
            cardAnswers.clear();
        }
        if (live() && vote != null) {
            post(() -> vote.onCardPublish(c));
        }
        return true;
    }

    /** The submitter hears the count of answers per item so far. */
    boolean submitCard(long userId, int[] ids) {
        final int[] counts;
        synchronized (this) {
            if (card == null || ids == null || ids.length == 0 || cardAnswers.containsKey(userId)) {
                return false;
            }
            cardAnswers.put(userId, ids);
            counts = new int[card.getItemIds().length];
            for (int[] answer : cardAnswers.values()) {
                for (int a : answer) {
                    for (int i = 0; i < counts.length; i++) {
                        if (card.getItemIds()[i] == a) {
                            counts[i]++;
                        }
                    }
                }
            }
        }
        if (live() && vote != null) {
            post(() -> vote.onCardSubmit(userId, counts));
        }
        return true;
    }

    /** type 0 random amounts, 1 the same amount each, 2 for one receiver. */
    String createPacket(long creator, int money, int count, int timeLimit, int type, long receiver, String comment) {
        final HongbaoInfo h = new HongbaoInfo();
        synchronized (this) {
            UserInfo u = users.get(creator);
            if (u == null || money <= 0 || count <= 0 || money < count) {
                return null;
            }
            h.setId(nextId("h"));
            h.setTotalMoney(money);
            h.setRemainMoney(money);
            h.setCount(count);
            h.setRemainCount(count);
            h.setCreator(creator);
            h.setCreatorName(u.getName());
            h.setType(type);
            h.setReceiver(receiver);
            h.setCreateTime(System.currentTimeMillis());
            h.setTimeLimit(timeLimit);
            h.setComment(comment);
            packets.put(h.getId(), h);
            grabs.put(h.getId(), new ArrayList<>());
        }
        if (live() && hongbao != null) {
            post(() -> {
                if (creator == selfId) {
                    hongbao.onHongbaoCreate(0, h.getId());
                }
                if (receiver == 0 || receiver == selfId) {
                    hongbao.onHongbaoComingNotify(h);
                }
            });
        }
        return h.getId();
    }

    /**
     * One grab a user: the last grab takes what is left; otherwise an even share, or for random
     * packets up to twice the even share (at least 1), leaving 1 for each grab still to come.
     */
    boolean grab(long userId, String packetId) {
        final int amount;
        final GrabInfo g = new GrabInfo();
        final HongbaoInfo h;
        synchronized (this) {
            h = packets.get(packetId);
            UserInfo u = users.get(userId);
            if (h == null || u == null) {
                return false;
            }
            boolean taken = false;
            for (GrabInfo done : grabs.get(packetId)) {
                taken |= done.getUserId() == userId;
            }
            boolean expired = h.getTimeLimit() > 0 && System.currentTimeMillis() > h.getCreateTime() + h.getTimeLimit() * 1000L;
            if (taken || h.getRemainCount() == 0 || expired || h.getType() == 2 && h.getReceiver() != userId) {
                amount = -1;
            } else if (h.getRemainCount() == 1) {
                amount = h.getRemainMoney();
            } else if (h.getType() == 0) {
                int share = h.getRemainMoney() / h.getRemainCount();
                int most = Math.min(2 * share, h.getRemainMoney() - (h.getRemainCount() - 1));
                amount = Math.max(1, 1 + new java.util.Random().nextInt(Math.max(1, most)));
            } else {
                amount = h.getTotalMoney() / h.getCount();
            }
            if (amount > 0) {
                h.setRemainMoney(h.getRemainMoney() - amount);
                h.setRemainCount(h.getRemainCount() - 1);
                g.setUserId(userId);
                g.setUserName(u.getName());
                g.setMoney(amount);
                g.setTime(System.currentTimeMillis());
                grabs.get(packetId).add(g);
            }
        }
        if (live() && hongbao != null) {
            post(() -> {
                if (userId == selfId) {
                    hongbao.onHongbaoGrabHongbao(amount > 0 ? 0 : 1, packetId, Math.max(0, amount));
                }
                if (amount > 0) {
                    hongbao.onHongbaoGrabbedNotify(packetId, g, h.getType());
                }
            });
        }
        return true;
    }

    /** Sets a field by name, as the native side fills these objects. */
    private static void field(Object o, String name, int value) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(o, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
