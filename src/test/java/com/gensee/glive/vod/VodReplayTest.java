package com.gensee.glive.vod;

import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.glive.live.LiveRun;
import com.gensee.kzkt_exam.activity.ExamAndQuestListActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.watchbar.activity.WatchDetailsActivity;
import com.gensee.watchbar.http.utils.LiveExemDialog;
import com.gensee.watchbar.widget.VodListView;
import com.gensee.webcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.LiveRoomSite;

/** A recorded course plays from course details' replay Intent: it seeks, pauses, changes speed and reports the viewing; a course with exams ends in the exam prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class, shadows = VodReplayTest.ShadowSpeedMediaPlayer.class)
public class VodReplayTest extends AppTest {
    /** The device's media player keeps the playback speed it is given, as a device's does. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }
    }

    /**
     * WANGQIANG003 logged in on a device whose media player plays the recording's address for the
     * given length, and the Intent course details builds for a course's last recording.
     */
    private static Intent replay(String domain, String recordId, String password, int length, String courseId, String speakerId) throws Exception {
        LiveRun.deviceReady();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + domain + "/vod/play/" + recordId),
                new ShadowMediaPlayer.MediaInfo(length, 0));
        android.app.Activity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        InitParam vod = new InitParam();
        vod.setDomain(domain);
        vod.setServiceType(ServiceType.WEBCAST);
        vod.setLiveId(recordId);
        vod.setNickName("王强");
        vod.setVodPwd(password);
        return new Intent(home, BridgeMainActivity.class)
                .putExtra("GS_PARAMS_LIVE_ID", courseId)
                .putExtra("GS_PARAMS_SUB_LIVE_ID", courseId)
                .putExtra("GS_PARAMS_UM", "WANGQIANG003")
                .putExtra("GS_LAST_VODELIVE", true)
                .putExtra("GS_PARAMS_VOD", vod)
                .putExtra("GS_PARAMS_QD", 1)
                .putExtra("GS_PARAMS_commented", false)
                .putExtra("GS_PARAMS_SPEAKER_ID", speakerId);
    }

    @Test
    public void replayPlaysSeeksPausesChangesSpeedAndReportsTheViewing() throws Exception {
        ShadowLog.stream = System.out;
        // what course details' single replay puts in the Intent (PaVodParam.getVodParam); 45 minutes
        Intent intent = replay("live.webcast.example", "vd7b2001", "207731", 2700000, "wc5a1001", "CHENJING004");
        BridgeMainActivity bridge = Robolectric.buildActivity(BridgeMainActivity.class, intent).setup().get();
        Intent play = started(bridge, VodActivity.class);
        assertNotNull(play);
        MediaPlayer[] device = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> device[0] = mp);
        ActivityController<VodActivity> screen = Robolectric.buildActivity(VodActivity.class, play).setup();
        VodActivity player = screen.get();
        View root = player.getWindow().getDecorView();
        SeekBar bar = player.findViewById(R.id.player_seekbar_sk);
        waitFor(() -> bar.getMax() == 2700000);
        // the play bar over the video shows the length; it hides a few seconds after it shows, and a touch on the video brings it back
        int playBar = R.id.vod_video_playe_bar_ly;
        assertEquals("45:00", ((TextView) AppRun.onScreen(LiveRun.onVideoBar(root, playBar, R.id.player_all_time_tv))).getText().toString());

        // dragging the bar's thumb to 20:00 moves the player there, and it plays on from there
        AppRun.onScreen(LiveRun.onVideoBar(root, playBar, R.id.player_seekbar_sk));
        float left = bar.getPaddingLeft();
        float track = bar.getWidth() - left - bar.getPaddingRight();
        AppRun.drag(bar, left + track * bar.getProgress() / bar.getMax(), bar.getHeight() / 2f, left + track * 1200000f / 2700000, bar.getHeight() / 2f);
        int at = bar.getProgress();
        assertTrue(String.valueOf(at), at > 1170000 && at < 1230000);
        TextView position = player.findViewById(R.id.player_have_time_tv);
        String dragged = position.getText().toString();
        waitFor(() -> position.getText().toString().compareTo(dragged) > 0);

        // pause (the icon turns to play) and play again
        AppRun.tap(LiveRun.onVideoBar(root, playBar, R.id.pause_play_iv));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(device[0]).getState());
        AppRun.idle();
        assertTrue(player.findViewById(R.id.pause_play_iv).isSelected());
        AppRun.tap(LiveRun.onVideoBar(root, playBar, R.id.pause_play_iv));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(device[0]).getState());

        // 1.5x picked from the speed menu
        AppRun.tap(LiveRun.onVideoBar(root, playBar, R.id.speed_rate_iv));
        AppRun.tap(AppRun.exact(LiveRun.latestWindow(), "1.5X"));
        assertEquals(1.5f, device[0].getPlaybackParams().getSpeed(), 0f);

        // the full-screen icon asks for landscape; the phone turns (the player handles the change itself, as its manifest entry says)
        AppRun.tap(LiveRun.onVideoBar(root, playBar, R.id.full_screen_play_iv));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        AppRun.idle();
        assertTrue(root.getWidth() + "x" + root.getHeight(), root.getWidth() > root.getHeight());
        // pause, played time, seek bar, length, speed and the title lie whole in the landscape window and apart
        int[] shown = {R.id.pause_play_iv, R.id.player_have_time_tv, R.id.player_seekbar_sk, R.id.player_all_time_tv, R.id.speed_rate_iv, R.id.txtTitle};
        Rect[] places = new Rect[shown.length];
        for (int i = 0; i < shown.length; i++) {
            View view = AppRun.onScreen(LiveRun.onVideoBar(root, playBar, shown[i]));
            int[] xy = new int[2];
            view.getLocationInWindow(xy);
            places[i] = new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
            for (int j = 0; j < i; j++) {
                assertFalse(places[j] + " " + places[i], Rect.intersects(places[j], places[i]));
            }
        }
        // the seek bar dragged back to 10:00 there
        track = bar.getWidth() - left - bar.getPaddingRight();
        AppRun.drag(bar, left + track * bar.getProgress() / bar.getMax(), bar.getHeight() / 2f, left + track * 600000f / 2700000, bar.getHeight() / 2f);
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() > 570000 && bar.getProgress() < 630000);

        // leaving reports the viewing: the recording, the course, the viewer and the furthest point reached
        screen.pause().stop().destroy();
        LiveRoomSite site = backend.area(LiveRoomSite.class);
        waitFor(() -> !site.views.isEmpty());
        LiveRoomSite.View seen = site.views.get(0);
        assertEquals("vd7b2001", seen.recordId);
        assertEquals("wc5a1001", seen.liveId);
        assertEquals("WANGQIANG003", seen.userId);
        assertTrue(String.valueOf(seen.length), seen.length > at / 1000 && seen.length < at / 1000 + 100);
    }

    /** After the app goes to the background and back, the replay's like count still follows the course's likes. */
    @Test
    public void likeCountKeepsUpdatingAfterReturningFromTheBackground() throws Exception {
        Intent intent = replay("live.webcast.example", "vd7b2001", "207731", 2700000, "wc5a1001", "CHENJING004");
        BridgeMainActivity bridge = Robolectric.buildActivity(BridgeMainActivity.class, intent).setup().get();
        ActivityController<VodActivity> screen = Robolectric.buildActivity(VodActivity.class, started(bridge, VodActivity.class)).setup();
        VodActivity player = screen.get();
        SeekBar bar = player.findViewById(R.id.player_seekbar_sk);
        waitFor(() -> bar.getMax() == 2700000);
        LiveRoomSite site = backend.area(LiveRoomSite.class);
        int before = site.likes("wc5a1001");
        TextView likes = player.findViewById(R.id.tv_like_num);
        waitFor(() -> likes.getText().toString().equals(String.valueOf(before)));

        // home, then back to the player
        screen.pause().stop();
        screen.restart().resume();

        // two taps on like are sent together; the count shown follows
        AppRun.tap(player.findViewById(R.id.tv_like));
        AppRun.tap(player.findViewById(R.id.tv_like));
        waitFor(() -> site.likes("wc5a1001") == before + 2);
        waitFor(() -> likes.getText().toString().equals(String.valueOf(before + 2)));
        screen.pause().stop().destroy();
    }

    /** Course details' numbered replay button (the course's replay list) opens that recording in the player. */
    @Test
    public void numberedReplayButtonOpensTheReplay() throws Exception {
        LiveRun.deviceReady();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://live.example/vod/play/R2002A"), new ShadowMediaPlayer.MediaInfo(2700000, 0));
        HomeActivity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        AppRun.tap(((ViewGroup) home.findViewById(com.gensee.pacx_kzkt.R.id.commonTabLayou)).getChildAt(0));// 看吧
        waitFor(() -> AppRun.findText(AppRun.root(home), "团队管理实战回放") != null);
        AppRun.tap(AppRun.root(home), "团队管理实战回放");
        WatchDetailsActivity details = AppRun.open(home, WatchDetailsActivity.class);
        View list = AppRun.scrollTo(AppRun.root(details), "回放列表(1)");
        while (!(list instanceof VodListView)) {
            list = (View) list.getParent();
        }
        AppRun.tap(AppRun.exact(list, "1"));
        BridgeMainActivity bridge = AppRun.open(details, BridgeMainActivity.class);
        VodActivity player = AppRun.open(bridge, VodActivity.class);
        SeekBar bar = player.findViewById(R.id.player_seekbar_sk);
        waitFor(() -> bar.getMax() == 2700000);
        assertEquals("45:00", ((TextView) player.findViewById(R.id.player_all_time_tv)).getText().toString());
    }

    @Test
    public void theLastReplayOfACourseWithExamsEndsWithTheExamPromptThatOpensItsExams() throws Exception {
        // what course details' replay list puts in the Intent for L2001's last recording (VodListView)
        Intent intent = replay("live.example", "R2001B", "", 1800000, "L2001", "LINA002").putExtra("GS_HAS_EXAMINE", "1");
        BridgeMainActivity bridge = Robolectric.buildActivity(BridgeMainActivity.class, intent).setup().get();
        VodActivity player = Robolectric.buildActivity(VodActivity.class, started(bridge, VodActivity.class)).setup().get();
        SeekBar bar = player.findViewById(R.id.player_seekbar_sk);
        waitFor(() -> bar.getMax() == 1800000);

        // the bar's thumb dragged to the end, the replay ends and asks about the exam
        AppRun.onScreen(LiveRun.onVideoBar(player.getWindow().getDecorView(), R.id.vod_video_playe_bar_ly, R.id.player_seekbar_sk));
        AppRun.drag(bar, bar.getPaddingLeft(), bar.getHeight() / 2f, bar.getWidth() - bar.getPaddingRight(), bar.getHeight() / 2f);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LiveExemDialog && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("参加考试", ((TextView) prompt.findViewById(com.gensee.watchbar.R.id.tv_joinexem)).getText().toString());

        // joining opens the course's two exams
        AppRun.tap(AppRun.exact(prompt.getWindow().getDecorView(), "参加考试"));
        Intent[] exams = new Intent[1];
        waitFor(() -> (exams[0] = started(player, ExamAndQuestListActivity.class)) != null);
        assertEquals("L2001", exams[0].getStringExtra("Param_Exam_InfoId"));
        assertEquals("live", exams[0].getStringExtra("Param_Exam_InfoType"));
    }
}
