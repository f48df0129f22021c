/*
 * Exercises the Me tab of the home screen under Robolectric against the test backend. Each test
 * logs in as a seeded account, opens the tab through openMe, and checks what the profile header
 * shows or which activity a tap starts. Some tests first change backend state through the app's
 * own request classes (reward, collectPost) or through the backend store. They then build the
 * started intents into new activities by hand. The text, names and reward helpers read views and
 * batch requests. letLateAnswersLand runs after every test, and a test that publishes a release
 * puts the old one back in a finally block so later tests see the original state.
 */
package com.gensee.pacx_kzkt.fragment;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.common.RTSharedPref;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_exam.activity.ExamListActivity;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.control.AudioControl;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.kzkt_mall.activity.MallMyActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.AdviceActivity;
import com.gensee.pacx_kzkt.activity.AgreementActivity;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.activity.LoginActivity;
import com.gensee.pacx_kzkt.activity.MyCollectActivity;
import com.gensee.pacx_kzkt.activity.MyCommentActivity;
import com.gensee.pacx_kzkt.activity.User.EditUserActivity;
import com.gensee.pacx_kzkt.activity.User.ScoreFlowActivity;
import com.gensee.pacx_kzkt.activity.User.ScoreRankActivity;
import com.gensee.pacx_kzkt.activity.User.ScoreRuleActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.utils.GenseeLog;
import com.gensee.voice.VoiceTabTest;
import com.gensee.voice.activity.AlbumDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;
import java.util.zip.ZipInputStream;

import backend.HomeApi;

/** The Me tab from login: profile, beans, ranking and rules, profile edit, version, entries, logs, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class MeFragment2Test extends AppTest {
    /** Answers still on their way (some screens hold them a second) land in this test, not the next one's start. */
    @After
    public void letLateAnswersLand() throws Exception {
        // The condition only turns true after 1,500 ms of wall-clock time, so the wait lasts at
        // least that long: started at time t, it ends after t + 1500.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void profileLevelAndRanksAndTheBeanFlow() throws Exception {
        HomeActivity home = AppRun.login(backend, "lina002", "Ln#2024");
        View me = openMe(home, "李娜");
        // The header joins the number and its label with a newline, so the whole string is
        // compared.
        assertEquals("85\n码豆", text(me, R.id.tv_score));// 80 + the day's 5
        assertEquals("3\n全国排名", text(me, R.id.tv_country_rank));// by experience: after 2,600 and 860
        assertEquals("2\n单位排名", text(me, R.id.tv_unit_rank));// D100: after 860
        assertEquals("码农", text(me, R.id.tv_lv_name));// level 2's name, in its colour
        // The level name takes the colour resource for level 2, so a wrong level shows up as a
        // colour mismatch even when the name matches.
        assertEquals(home.getResources().getColor(R.color.text_medal2), ((TextView) me.findViewById(R.id.tv_lv_name)).getCurrentTextColor());
        assertEquals("普通音频主播", text(me, R.id.tv_audio_level));// audio level 1: no medal yet
        assertNull(me.findViewById(R.id.tv_medal).getBackground());
        // The unread count arrives separately from the profile, so it is awaited instead of
        // asserted at once.
        waitFor(() -> "2".equals(text(me, R.id.tv_message)));// two unread pushed messages

        // A one-element array lets the anonymous callback set a flag that the wait lambda can
        // read.
        boolean[] rewarded = new boolean[1];// a coffee for a lecturer, as the listen tab's gift dialog sends it
        OkhttpReqRes.setAPI_123_Reward("CHENJING004", "A1", 1, "G03", 5, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase resp) {
                rewarded[0] = true;
            }
        });
        // The reward must be recorded before the flow screen is opened, otherwise its newest row
        // would be missing.
        waitFor(() -> rewarded[0]);

        AppRun.tap(me, "码豆");
        // The tap only records the intent; building the activity from it with setup runs its
        // lifecycle and starts its load.
        Activity flow = Robolectric.buildActivity(ScoreFlowActivity.class, started(home, ScoreFlowActivity.class)).setup().get();
        View list = flow.findViewById(R.id.rv_flow);
        waitFor(() -> findText(list, "打赏咖啡") != null);
        // The score sits in a sibling of the title, so the row is reached through the title's
        // parent; a spend shows as a negative number.
        assertEquals("-5", text((View) findText(list, "打赏咖啡").getParent(), R.id.tv_flow_score));// newest first
        assertEquals("5", text((View) findText(list, "每日登录").getParent(), R.id.tv_flow_score));
    }

    @Test
    public void theBeanFlowLoadsItsNextPageOfTwentyAsItScrolls() throws Exception {
        HomeActivity home = AppRun.login(backend, "zhangwei001", "Zw@2024");
        // The 24 rewards at price 1 plus the day's login bonus give 25 changes, which is more than
        // one page of 20.
        reward(24, "CHENJING004", "A1", "G01", 1);// 24 flowers and the day's login: 25 changes
        View me = openMe(home, "张伟");
        AppRun.tap(me, "码豆");
        Activity flow = Robolectric.buildActivity(ScoreFlowActivity.class, started(home, ScoreFlowActivity.class)).setup().get();
        RecyclerView list = flow.findViewById(R.id.rv_flow);
        waitFor(() -> findText(list, "打赏鲜花") != null);
        // The first page's size is taken here so the later count can be checked as a difference.
        int firstPage = list.getAdapter().getItemCount();
        AppRun.scrollTo(AppRun.root(flow), "每日登录");// the oldest change, on the next page
        // With 25 changes and a first page of 20, scrolling to the oldest one must add exactly 5
        // rows.
        assertEquals(firstPage + 5, list.getAdapter().getItemCount());// the rest of the 25
    }

    @Test
    public void nationalAndUnitTopListsAndTheRules() throws Exception {
        AppRun.login(backend, "chenjing004", "Cj%2024");
        reward(5, "ZHANGWEI001", "A5", "G05", 50);// five rockets for 张伟's album: 陈静 keeps the most experience, not the most beans
        HomeActivity home = AppRun.login(backend, "zhangwei001", "Zw@2024");
        // Beans and experience are different totals, so the user who spent on rockets can sit
        // lower in beans and still lead by experience.
        assertTrue(backend.store().score("CHENJING004") < backend.store().score("LINA002"));
        View me = openMe(home, "张伟");
        assertEquals("2\n全国排名", text(me, R.id.tv_country_rank));// ranked by experience: after 陈静's 2,600
        assertEquals("1\n单位排名", text(me, R.id.tv_unit_rank));
        AppRun.tap(me, "全国排名");
        Intent intent = started(home, ScoreRankActivity.class);
        // Rank type 0 is what the national entry passes, and -1 is returned only if the extra is
        // missing.
        assertEquals(0, intent.getIntExtra(ScoreRankActivity.INTENT_PARAM_RANK_TYPE, -1));
        ScoreRankActivity rank = Robolectric.buildActivity(ScoreRankActivity.class, intent).setup().get();
        // Index 0 holds the national list and index 1 the unit list, and the assertions below
        // depend on that order.
        Fragment country = rank.getSupportFragmentManager().getFragments().get(0);
        Fragment unit = rank.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> findText(country.getView(), "陈静") != null && findText(unit.getView(), "李娜") != null);
        assertNotNull(findText(country.getView(), "华东分公司"));
        assertNull(findText(unit.getView(), "陈静"));// D200, not this unit
        // Only the first three national rows are compared because the list can hold more users.
        assertEquals(Arrays.asList("陈静", "张伟", "李娜"), names(country).subList(0, 3));// by the experience each row shows
        assertEquals(Arrays.asList("张伟", "李娜"), names(unit));
        // The rank screen shows the viewer's own national rank, which must agree with the Me
        // header.
        waitFor(() -> text(rank.getWindow().getDecorView(), R.id.tv_country_rank).equals("全国排名 2"));

        AppRun.tap(AppRun.root(rank), "积分规则");
        Activity rule = Robolectric.buildActivity(ScoreRuleActivity.class, started(rank, ScoreRuleActivity.class)).setup().get();
        waitFor(() -> text(rule.getWindow().getDecorView(), R.id.tv_html).contains("每日首次登录 +5 码豆"));
    }

    @Test
    public void anEditedNicknameShowsOnMe() throws Exception {
        HomeActivity home = AppRun.login(backend, "wangqiang003", "Wq$2024");
        View me = openMe(home, null);
        waitFor(() -> "1".equals(text(me, R.id.text_attention)));// follows 陈静
        AppRun.tap(me.findViewById(R.id.iv_headshot_float));// the avatar's medal
        Intent intent = started(home, EditUserActivity.class);
        // Common keeps the first test's storage paths (init once a JVM); a new process has this one's
        Common.saveImageDir = new File(Environment.getExternalStorageDirectory(),
                new File(Common.saveImageDir).getParentFile().getName() + "/image").getPath();
        // The storage path is set before the activity is built so that its setup uses this test's
        // directory.
        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("王强");
        ((EditText) edit.findViewById(R.id.et_resume)).setText("爱听直播课");
        // An 8 by 8 PNG is built in memory, and its byte count is later compared with what the
        // avatar address serves.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        pickAndCropAvatar(edit, picture.toByteArray());
        AppRun.tap(AppRun.root(edit), "保存");
        waitFor(edit::isFinishing);
        assertEquals("爱听直播课", backend.area(HomeApi.class).resume("WANGQIANG003"));

        // Returning RESULT_OK to home for the edit intent is what makes the Me tab fetch the
        // profile again.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> "王强".equals(text(me, R.id.tv_nickname)));
        String avatar = KzktInfo.paUser.getAvatarImgUrl();
        // The avatar address names the account followed by a hyphen, so the check uses only that
        // prefix.
        assertTrue(avatar, avatar.startsWith("https://app.example/kzkt/files/WANGQIANG003-"));
        HttpURLConnection served = (HttpURLConnection) new URL(avatar).openConnection();
        // The downloaded size equals the uploaded size, showing that the cropped file was sent
        // unchanged.
        assertEquals(picture.size(), served.getInputStream().readAllBytes().length);// the stand-in serves the uploaded file
    }

    @Test
    public void aSavedResumeShowsInTheFormAgainAndUnderTheUsersAlbum() throws Exception {
        HomeActivity home = AppRun.login(backend, "lina002", "Ln#2024");
        View me = openMe(home, "李娜");
        AppRun.tap(me.findViewById(R.id.iv_headshot_float));
        // open returns the edit screen that the avatar tap started, already built.
        EditUserActivity edit = AppRun.open(home, EditUserActivity.class);
        ((EditText) edit.findViewById(R.id.et_resume)).setText("十年理赔，专讲理赔实务");
        AppRun.tap(AppRun.root(edit), "保存");
        waitFor(edit::isFinishing);
        shadowOf(home).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> "十年理赔，专讲理赔实务".equals(KzktInfo.paUser.getResume()));// Me fetched the profile again

        AppRun.tap(me.findViewById(R.id.iv_headshot_float));// the form again: the résumé is in it, and saving keeps it
        EditUserActivity again = AppRun.open(home, EditUserActivity.class);
        // The saved résumé must be loaded back into the form, so saving again does not clear it.
        assertEquals("十年理赔，专讲理赔实务", ((EditText) again.findViewById(R.id.et_resume)).getText().toString());
        AppRun.tap(AppRun.root(again), "保存");
        waitFor(again::isFinishing);

        AlbumDetailsActivity album = VoiceTabTest.openAlbum(home, "销售进阶", "理赔那些事");// her album's speaker block
        // The résumé is expected in the album's speaker block once that part is scrolled into
        // view.
        AppRun.onScreen(AppRun.scrollTo(AppRun.root(album), "十年理赔，专讲理赔实务"));
    }

    /** The device's gallery hands back a picture and its cropper writes the crop where asked. */
    private static void pickAndCropAvatar(Activity edit, byte[] picture) throws Exception {
        // The gallery is set up before the tap so that the picker request can be answered below.
        AppRun.gallery();
        AppRun.tap(AppRun.root(edit).findViewById(R.id.iv_headshot));
        // The requests must be answered in order: the crop request exists only after the pick
        // result has been delivered.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File picked = new File(edit.getCacheDir(), "gallery.jpg");
        Files.write(picked.toPath(), picture);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        // The crop request names where its output goes, and the test writes the same bytes there.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream cropApp = edit.getContentResolver().openOutputStream(out)) {// the crop app writes through the Uri it was granted
            cropApp.write(picture);
        }
        // The crop result carries no data because the output was already written to the named Uri.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void myCommentsAndMyCollectedPosts() throws Exception {
        HomeActivity home = AppRun.login(backend, "wangqiang003", "Wq$2024");
        View me = openMe(home, null);
        AppRun.tap(me, "我的评论");
        Activity comments = Robolectric.buildActivity(MyCommentActivity.class, started(home, MyCommentActivity.class)).setup().get();
        // The commented post must appear in the comments list once its load finishes.
        waitFor(() -> findText(AppRun.root(comments), "讲师分享：客户沟通的三个要点") != null);// commented on

        boolean[] collected = new boolean[1];// collected on the post's screen
        // Post 301 is collected through the app's own request, and the collects list must then
        // show it.
        OkHttpReqKzkt.collectPost(true, "301", new IHttpProxyResp() {
            @Override
            public void onResp(RespBase resp) {
                collected[0] = true;
            }
        });
        waitFor(() -> collected[0]);
        AppRun.tap(me, "我的收藏");
        Activity collects = Robolectric.buildActivity(MyCollectActivity.class, started(home, MyCollectActivity.class)).setup().get();
        waitFor(() -> findText(AppRun.root(collects), "如何快速熟悉新产品") != null);
        // A post that was only commented on must not appear among the collected ones.
        assertNull(findText(AppRun.root(collects), "讲师分享：客户沟通的三个要点"));
    }

    @Test
    public void versionCheckSaysLatestThenOffersTheNewRelease() throws Exception {
        HomeActivity home = AppRun.login(backend, "chenjing004", "Cj%2024");
        View me = openMe(home, "陈静");
        waitFor(() -> "2".equals(text(me, R.id.text_fans)));// 王强 and 张伟 follow her (watch.json)
        assertEquals("认证中级音频主播", text(me, R.id.tv_audio_level));// a certified lecturer
        assertNotNull(me.findViewById(R.id.tv_medal).getBackground());// level 3's medal
        AppRun.tap(me, "检查更新");
        // With the seeded release the check reports that the app is already up to date.
        waitFor(() -> AppRun.dialogShows("当前已是最新版本"));
        AppRun.tap(AppRun.exact(AppRun.dialogWith("当前已是最新版本").getWindow().getDecorView(), "知道了"));

        // Publishing 1.1 makes the next check find a newer release.
        backend.store().publishRelease("1.1", "https://app.example/webCast_mobile/download/pacx_kzkt.apk", 0, "1.0");
        try {
            AppRun.tap(me, "检查更新");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            // The offer dialog's negative button carries the app's cancel string.
            assertEquals(home.getString(R.string.gs_cancel), offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        } finally {
            // The finally block puts the seeded release back even if an assertion fails.
            backend.store().publishRelease("1.0", "https://app.example/webCast_mobile/download/pacx_kzkt.apk", 0, "1.0");
        }
    }

    @Test
    public void adviceAgreementExamQuestionnaireAndMallEntriesOpen() throws Exception {
        HomeActivity home = AppRun.login(backend, "lina002", "Ln#2024");
        View me = openMe(home, "李娜");
        AppRun.tap(me, "意见反馈");
        assertNotNull(started(home, AdviceActivity.class));
        AppRun.tap(me, "隐私协议");
        Intent agreement = started(home, AgreementActivity.class);
        // The privacy address ends with the flag set by the box ticked at login.
        assertTrue(agreement.getStringExtra(AgreementActivity.AGREEMENTURL).endsWith("privacy.html?isChoose=1"));// ticked at login
        AppRun.tap(me, "考试");
        // The same list screen serves exams and questionnaires, and they differ only by the
        // exam-type extra: 0 for exams, 1 for questionnaires.
        assertEquals(0, started(home, ExamListActivity.class).getIntExtra("exam type", -1));
        AppRun.tap(me, "问卷");
        assertEquals(1, started(home, ExamListActivity.class).getIntExtra("exam type", -1));
        AppRun.tap(me, "我的兑换");
        assertNotNull(started(home, MallMyActivity.class));
    }

    @Test
    public void diagnosticLogsReachTheUploadAddress() throws Exception {
        HomeActivity home = AppRun.login(backend, "zhaolei005", "Zl&2024");
        // what a live room leaves: the SDK log started and the engine's upload address setting (the
        // site's login gives diagnoseUploadUrl, the engine stores it as diagnose.upload.url)
        GenseeLog.initLog();
        // This line is written to the log so that the upload can be searched for it.
        GenseeLog.i("MeFragment2Test", "joined room 1001");
        RTSharedPref.getIns().putString("diagnose.upload.url", "http://live.example/diagnose/upload");
        View me = openMe(home, "赵磊");
        AppRun.tap(me, "发送日志");
        HomeApi area = backend.area(HomeApi.class);
        // The upload is sent after the tap, so the recorded uploads are awaited rather than
        // checked at once.
        waitFor(() -> !area.logUploads.isEmpty());
        HomeApi.LogUpload upload = area.logUploads.get(0);
        assertEquals("空中课堂LOG", upload.params.get("desc"));
        // Every entry's name and content are joined into one string, so the check finds the line
        // in whichever file of the zip holds it.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.zip));
        StringBuilder log = new StringBuilder();
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            log.append(e.getName()).append(':').append(new String(zip.readAllBytes(), "UTF-8"));
        }
        assertTrue(log.toString().contains("joined room 1001"));
    }

    @Test
    public void logoutReturnsToLoginAndAnotherUserSeesTheirOwn() throws Exception {
        HomeActivity home = AppRun.login(backend, "lina002", "Ln#2024");
        View me = openMe(home, "李娜");
        // A non-empty play list makes the clearing at logout observable.
        AudioControl.curPlayList = new ArrayList<>(Collections.singletonList(new AudioBean()));// a list she was listening to
        AppRun.tap(me, "退出登录");
        AppRun.tap(AppRun.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertNotNull(started(home, LoginActivity.class));
        assertTrue(home.isFinishing());
        // The default is true, so reading false proves that logout wrote the flag.
        assertFalse(Common.getCommon().getSp().getBoolean("IS_LOGINED", true));
        assertTrue(AudioControl.curPlayList.isEmpty());

        HomeActivity next = AppRun.login(backend, "chenjing004", "Cj%2024");
        View me2 = openMe(next, "陈静");
        // The next account sees its own national rank, not the previous account's.
        assertEquals("1\n全国排名", text(me2, R.id.tv_country_rank));
    }

    /** Taps the Me tab and waits for the user's profile (and the nickname, if given). */
    private static View openMe(HomeActivity home, String nickname) throws Exception {
        // The tab is found by its label inside the tab layout, and its fragment is then looked up
        // by the tag "me".
        AppRun.tap(findText(home.findViewById(R.id.commonTabLayou), "我的"));
        Fragment me = home.getSupportFragmentManager().findFragmentByTag("me");
        assertTrue(me instanceof MeFragment2);
        // Three things must hold: the view exists, the level-name field no longer shows the stored
        // login account, and the nickname matches if one was given.
        waitFor(() -> me.getView() != null && !text(me.getView(), R.id.tv_lv_name).equals(
                Common.getCommon().getSp().getString("sp_login_account", "")) && (nickname == null || nickname.equals(text(me.getView(), R.id.tv_nickname))));
        AppRun.root(home);
        return me.getView();
    }

    /** The names the ranking list shows, top first. */
    private static List<String> names(Fragment list) {
        // Only rows that are laid out are children of the list, so the names come from the visible
        // part of the list.
        AppRun.root(list.getActivity());
        RecyclerView rows = list.getView().findViewById(R.id.rv_find);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_user_name);
            // Children without a name view are skipped, so they do not add null entries.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static String text(View root, int id) {
        // The view is cast to TextView, so the id must belong to a text view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Gives that many of a gift through the app's own reward request, waiting for every answer. */
    private static void reward(int times, String lecturer, String album, String gift, int price) throws Exception {
        // One shared counter collects every answer, however many requests are still outstanding.
        int[] answered = new int[1];
        for (int i = 0; i < times; i++) {
            // All requests are sent before any wait, so they may be answered in any order.
            OkhttpReqRes.setAPI_123_Reward(lecturer, album, 1, gift, price, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase resp) {
                    // The increment is synchronized because the callbacks may run on other
                    // threads.
                    synchronized (answered) {
                        answered[0]++;
                    }
                }
            });
        }
        // The wait ends only when the count equals the requests sent; for example 24 rewards need
        // 24 answers.
        waitFor(() -> answered[0] == times);
    }
}
