package com.gensee.glive.live;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gensee.common.RoleType;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.utils.encrytion.AesAndMd5;
import com.gensee.core.RTLive;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.widget.CommentDialog;
import com.gensee.watchbar.bean.LiveInfoBean;
import com.gensee.webcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.CommentApi;
import backend.GiftApi;
import backend.LiveRoomSite;
import liveengine.Room;

/** Joining a live course as a viewer, from the Intent course details builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class LiveViewerTest extends AppTest {
    /** What course details puts in the Intent for a live that starts within 30 minutes (a course the user has commented on). */
    static Intent courseDetailsIntent(android.content.Context from, String liveId, String url, String token) {
        String key = MultipleUtils.getAesKey() + Common.AES_KEY;
        LiveInfoBean live = new LiveInfoBean();
        live.setLiveId(liveId);
        live.setAttendeeAShortJoinUrl(AesAndMd5.encryptWithoutRandom(url, key));
        live.setAttendeeToken(AesAndMd5.encryptWithoutRandom(token, key));
        Intent intent = new Intent(from, BridgeMainActivity.class);
        intent.putExtra("GS_PARAMS_LIVE_ID", liveId);
        intent.putExtra("GS_PARAMS_SUB_LIVE_ID", liveId);
        intent.putExtra("GS_PARAMS_UM", Common.getCommon().getSp().getString("sp_login_account", ""));
        intent.putExtra("GS_LAST_VODELIVE", true);
        intent.putExtra("GS_PARAMS_commented", true);
        intent.putExtra("GS_PARAMS_LIVE", live.getLiveParam());
        intent.putExtra("GS_PARAMS_QD", 1);
        intent.putExtra("GS_PARAMS_SPEAKER_ID", "CHENJING004");
        return intent;
    }

    /** The user opens live wc5a1001 from its course details (the Intent as the caller finishes it) and the room joins. */
    private static LiveAcitivity join(String account, String password, java.util.function.Consumer<Intent> details) throws Exception {
        LiveRun.deviceReady();
        android.app.Activity home = AppRun.login(backend, account, password);
        Intent bridge = courseDetailsIntent(home, "wc5a1001", "https://live.webcast.example/webcast/site/entry/join-wc5a1001", "315426");
        details.accept(bridge);
        BridgeMainActivity b = Robolectric.buildActivity(BridgeMainActivity.class, bridge).setup().get();
        Intent live = started(b, LiveAcitivity.class);
        assertNotNull(live);
        LiveAcitivity room = Robolectric.buildActivity(LiveAcitivity.class, live).setup().get();
        waitFor(() -> RTLive.getIns().isJoin());
        return room;
    }

    @Test
    public void viewerJoinsChatsAsks() throws Exception {
        ShadowLog.stream = System.out;
        LiveAcitivity room = join("ZHANGWEI001", "Zw@2024", details -> { });
        assertEquals(8, RTLive.getIns().getSelf().getRole());
        assertNotNull(Room.current());

        View root = room.getWindow().getDecorView();
        AppRun.tap(AppRun.exact(room.findViewById(R.id.midTabs), "聊天"));
        ((EditText) room.findViewById(R.id.chat_content_edt)).setText("老师好，声音清楚");
        AppRun.tap(AppRun.exact(root, "发送"));
        waitFor(() -> LiveRun.listed(root, "老师好，声音清楚"));
        assertTrue(Room.current().chats.contains(RTLive.getIns().getSelf().getId() + ">0:老师好，声音清楚"));

        AppRun.tap(AppRun.exact(root, "问答"));
        ((EditText) room.findViewById(R.id.chat_content_edt)).setText("新人怎么开口？");
        AppRun.tap(AppRun.exact(root, "发送"));
        waitFor(() -> LiveRun.listed(root, "新人怎么开口？"));

        // the lecturer (in the room too) puts a vote; the viewer answers it
        Room.User lecturer = Room.current().enter(900001, "陈静", RoleType.ROLE_HOST | RoleType.ROLE_PRESENTOR);
        lecturer.vote(vote("今天的内容有用吗？", "有用", "一般"), false);
        waitFor(() -> findText(root, "今天的内容有用吗？") != null);
        ViewGroup answers = room.findViewById(R.id.vote_content_ly);
        AppRun.tap(AppRun.exact(answers, "有用"));
        AppRun.tap(room.findViewById(R.id.vote_submit_btn));
        VoteGroup held = Room.current().votes.values().iterator().next();
        waitFor(() -> held.getM_users().length == 1);
        assertEquals(1, held.getM_questions().get(0).getM_answers().get(0).getM_nTotal());
        assertEquals(0, held.getM_questions().get(0).getM_answers().get(1).getM_nTotal());

        // three taps on like are sent together
        for (int i = 0; i < 3; i++) {
            AppRun.tap(room.findViewById(R.id.tv_like));
        }
        waitFor(() -> backend.area(LiveRoomSite.class).likes("wc5a1001") == 3);

        // a gift for the lecturer: picked, confirmed, paid in beans; the panel shows the viewer's beans before and after
        int beans = backend.store().score("ZHANGWEI001");
        give(room, "咖啡", beans);
        waitFor(() -> backend.area(GiftApi.class).rewards("wc5a1001").size() == 1);
        GiftApi.Reward paid = backend.area(GiftApi.class).rewards("wc5a1001").get(0);
        assertEquals("ZHANGWEI001", paid.userId);
        assertEquals(5, paid.price);
        waitFor(() -> !room.findViewById(R.id.llRewardRoot_zhima).isShown());// the panel closes once the gift is given
        gifts(room, beans - 5);
        LiveRun.leave(room, "退出");
    }

    /** A gift dearer than the viewer's beans is refused with the server's message: no beans taken, no gift kept. */
    @Test
    public void refusedGiftShowsTheServersMessageAndTakesNoBeans() throws Exception {
        LiveAcitivity room = join("ZHAOLEI005", "Zl&2024", details -> { });
        int beans = backend.store().score("ZHAOLEI005");
        assertTrue(beans < 50);
        give(room, "火箭", beans);
        waitFor(() -> AppRun.dialogWith("码豆不足，打赏失败") != null);
        assertEquals(beans, backend.store().score("ZHAOLEI005"));
        assertTrue(backend.area(GiftApi.class).rewards("wc5a1001").stream().noneMatch(r -> r.userId.equals("ZHAOLEI005")));
        AppRun.dialogWith("码豆不足，打赏失败").dismiss();
        LiveRun.leave(room, "退出");
    }

    /** Opens the gift icon at the end of the tabs, once the room is joined: the panel shows the viewer's beans. */
    private static void gifts(LiveAcitivity room, int beans) throws Exception {
        View gift = room.findViewById(R.id.gs_iv_reward_mid);
        waitFor(() -> gift.isShown() && gift.getWidth() > 0);
        AppRun.tap(gift);
        View panel = room.findViewById(R.id.llRewardRoot_zhima);
        waitFor(() -> findText(panel, "我的码豆：" + beans) != null);
    }

    /** Opens the gifts (the viewer holds those beans), picks that gift and confirms it. */
    private static void give(LiveAcitivity room, String name, int beans) throws Exception {
        gifts(room, beans);
        View gifts = room.findViewById(R.id.gs_reward_viewpager);
        waitFor(() -> findText(gifts, name) != null && findText(gifts, name).getWidth() > 0);
        AppRun.tap(findText(gifts, name));
        AppRun.tap(AppRun.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    /** What the lecturer starts in the room reaches the viewer: private chat, hand, card, red packet, roll call. */
    @Test
    public void viewerAnswersTheLecturer() throws Exception {
        ShadowLog.stream = System.out;
        LiveAcitivity room = join("LINA002", "Ln#2024", details -> { });
        long me = RTLive.getIns().getSelf().getId();
        View root = room.getWindow().getDecorView();
        Room.User lecturer = Room.current().enter(900001, "陈静", RoleType.ROLE_HOST | RoleType.ROLE_PRESENTOR);

        // private chat: the lecturer's line in the public chat is tapped, the viewer writes to her alone
        lecturer.chat(0, "欢迎大家");
        waitFor(() -> LiveRun.listed(root, "欢迎大家"));
        View publicList = room.findViewById(R.id.public_chat_all_ly).findViewById(R.id.lv_chat);
        waitFor(() -> findText(publicList, "欢迎大家") != null);
        AppRun.tap(findText(publicList, "欢迎大家"));
        View privatePanel = room.findViewById(R.id.private_chat_ly);
        assertNotNull(findText(privatePanel, "与 陈静 私聊"));
        ((EditText) room.findViewById(R.id.chat_content_edt)).setText("陈老师，课件能发我吗");
        AppRun.tap(AppRun.exact(root, "发送"));
        waitFor(() -> LiveRun.listed(privatePanel, "陈老师，课件能发我吗"));
        assertTrue(Room.current().chats.contains(me + ">900001:陈老师，课件能发我吗"));
        lecturer.chat(me, "会后发到群里");
        waitFor(() -> LiveRun.listed(privatePanel, "会后发到群里"));
        try (com.gensee.db.PlayerChatDataBaseManager store = new com.gensee.db.PlayerChatDataBaseManager(room);
             android.database.Cursor c = store.getReadableDatabase().rawQuery(
                "SELECT send_user_id, receive_user_id FROM chat_msg WHERE type = 'PrivateMessage' ORDER BY _id", null)) {
            assertTrue(c.moveToNext());
            assertEquals(me, c.getLong(0));
            assertEquals(900001, c.getLong(1));
            assertTrue(c.moveToNext());
            assertEquals(900001, c.getLong(0));
            assertEquals(me, c.getLong(1));
        }

        // the lecturer starts the live; the viewer raises and lowers a hand
        lecturer.publish(com.gensee.routine.State.S_RUNNING.getValue());
        waitFor(() -> LiveRun.onVideoBar(root, R.id.linHand) != null);
        AppRun.tap(LiveRun.onVideoBar(root, R.id.linHand));
        waitFor(() -> Room.current().users.get(me).IsHandup());
        waitFor(() -> LiveRun.onVideoBar(root, R.id.txtHandTime) != null);
        AppRun.tap(LiveRun.onVideoBar(root, R.id.linHand));
        waitFor(() -> !Room.current().users.get(me).IsHandup());

        // a single-choice card
        lecturer.card(1, new int[] {11, 12, 13}, new String[] {"A 重疾险", "B 医疗险", "C 意外险"}, 60);
        waitFor(() -> findText(room.findViewById(R.id.card_ly), "B 医疗险") != null);
        AppRun.tap(AppRun.exact(room.findViewById(R.id.card_ly), "B 医疗险"));
        AppRun.tap(room.findViewById(R.id.card_submit_btn));
        waitFor(() -> Room.current().cardAnswers.containsKey(me));
        assertEquals(12, Room.current().cardAnswers.get(me)[0]);

        // a red packet of 10.00 for two: the viewer grabs a share of what the lecturer put in
        String packet = lecturer.packet(1000, 2, 60, "恭喜发财");
        waitFor(() -> findText(room.findViewById(R.id.hongbao_ly), "恭喜发财") != null);
        AppRun.tap(room.findViewById(R.id.hongbao_grab_btn));
        waitFor(() -> Room.current().grabs.get(packet).size() == 1);
        int got = Room.current().grabs.get(packet).get(0).getMoney();
        assertEquals(1000 - got, Room.current().packets.get(packet).getRemainMoney());
        waitFor(() -> findText(room.findViewById(R.id.hongbao_ly), "抢到 " + com.gensee.util.GenseeUtils.getRMBText(got) + " 元") != null);

        // a roll call answered
        lecturer.rollcall(30);
        waitFor(() -> room.findViewById(R.id.rollcall_ly).isShown());
        AppRun.tap(room.findViewById(R.id.rollcall_ack_btn));
        waitFor(() -> Room.current().rollcallAcks.contains(me));
        LiveRun.leave(room, "退出");
    }

    /** The introduction tab shows the room's introduction; the more menu's line picker moves the viewer to another server room. */
    @Test
    public void viewerReadsTheIntroductionAndPicksAServerRoom() throws Exception {
        LiveAcitivity room = join("WANGQIANG003", "Wq$2024", details -> { });

        View intro = room.findViewById(R.id.introLayout);
        AppRun.tap(AppRun.exact(room.findViewById(R.id.midTabs), "简介"));
        waitFor(() -> findText(intro, "三个开口问题，帮新人迈出第一步") != null);
        assertTrue(findText(intro, "陈静，十年营销讲师").isShown());

        assertEquals("BJ", RTLive.getIns().roomIDCGetCurrent());
        AppRun.tap(LiveRun.onVideoBar(room.getWindow().getDecorView(), R.id.imgMore));// the bars hide after a while: a touch on the video brings them back
        AppRun.tap(LiveRun.inWindows("切换网络"));
        ViewGroup lines = room.findViewById(R.id.idc_content_ly);
        assertTrue(lines.isShown());
        AppRun.tap(findText(lines, "上海联通"));
        AppRun.tap(room.findViewById(R.id.idc_sure_btn));
        waitFor(() -> "SH".equals(RTLive.getIns().roomIDCGetCurrent()));
        assertTrue(!room.findViewById(R.id.ly_idc).isShown());
        LiveRun.leave(room, "退出");
    }

    /** A viewer who has not rated the course is asked to rate it on back; once rated, back leaves the room. */
    @Test
    public void viewerRatesTheCourseBeforeLeaving() throws Exception {
        LiveAcitivity room = join("ZHAOLEI005", "Zl&2024", details -> {
            details.putExtra("GS_PARAMS_commented", false);
            KzktInfo.commended = false;// what course details sets right before starting the player
            KzktInfo.currentWatchId = "wc5a1001";
            KzktInfo.receiveUserId = "CHENJING004";
        });

        room.onBackPressed();
        AppRun.idle();
        android.app.Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof CommentDialog && rating.isShowing());
        View form = rating.getWindow().getDecorView();
        AppRun.tap(form.findViewById(com.gensee.pacx_kzkt.R.id.tv_star4));// the fourth star
        assertNotNull(findText(form, "推荐"));
        ((EditText) form.findViewById(com.gensee.pacx_kzkt.R.id.etCommentContent)).setText("三个开口问题讲得很实用，受益匪浅");
        AppRun.tap(AppRun.exact(form, "提交"));
        CommentApi comments = backend.area(CommentApi.class);
        waitFor(() -> comments.commented(CommentApi.COURSE, "wc5a1001", "ZHAOLEI005"));
        assertEquals(4f, comments.score(CommentApi.COURSE, "wc5a1001"), 0f);
        waitFor(() -> !rating.isShowing());
        assertTrue(KzktInfo.commended);
        LiveRun.leave(room, "退出");
    }

    private static VoteGroup vote(String question, String... answers) {
        VoteGroup group = new VoteGroup();
        group.setM_strText(question);
        VoteQuestion q = new VoteQuestion();
        q.setM_strId("q1");
        q.setM_strText(question);
        for (int i = 0; i < answers.length; i++) {
            VoteAnswer a = new VoteAnswer();
            a.setM_strId("a" + i);
            a.setM_strText(answers[i]);
            q.getM_answers().add(a);
        }
        group.getM_questions().add(q);
        return group;
    }
}
