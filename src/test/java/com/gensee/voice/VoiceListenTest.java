/*
 * Exercises audio playback end to end under Robolectric. listen logs in, opens an album and an
 * audio, and then the tests check play, pause, seeking, moving between tracks, interruption by a
 * phone call, the floating player that stays after leaving, and comments with replies and likes.
 * Before each test, devicePlayer installs a media-info provider that records in handed what the
 * app gave the player. The provider also reads the WAV header to report a duration, so the shadow
 * player can advance playback time. The helpers seek, text and floatingPlayer drive and read the
 * screen, while VoiceTabTest supplies navigation and teardown. Waits poll until asynchronous
 * loading and playback reach the expected state.
 */
package com.gensee.voice;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static com.gensee.voice.VoiceTabTest.open;
import static com.gensee.voice.VoiceTabTest.openAlbum;
import static com.gensee.voice.VoiceTabTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.kzkt_res.control.AudioControl;
import com.gensee.kzkt_res.control.control.PaAudioPlay;
import com.gensee.kzkt_res.weiget.float_view.FloatView;
import com.gensee.kzkt_voice.R;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.voice.activity.AlbumDetailsActivity;
import com.gensee.voice.activity.AudioListActivity;
import com.gensee.voice.activity.HotAlbumActivity;
import com.gensee.voice.activity.VoiceComment2ListActivity;
import com.gensee.voice.activity.VoiceDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import backend.VoiceApi;

/**
 * Listening to an audio (VoiceDetailsActivity with AudioPlayView): the file comes from the object
 * storage stand-in, or for the 喜马拉雅 source is streamed from the URL the backend gives; it plays on
 * Robolectric's media player, set up here as the device's player would be (it reads the WAV the
 * app hands it and knows its length).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class VoiceListenTest extends AppTest {
    @After
    public void closeScreens() {
        // Uses the same screen teardown as VoiceTabTest.
        new VoiceTabTest().closeScreens();
    }

    @Before
    public void devicePlayer() {
        // Robolectric asks this provider about each data source the app sets. A null result means
        // no media info is known for that source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                String where = where(source);
                // Recorded before the source is read, so a test still sees the last source even if
                // reading it then fails.
                handed = where;
                byte[] wav;
                // Sources starting with http are downloaded over the network; anything else is
                // read as a file path.
                if (where.startsWith("http")) {
                    try (InputStream in = new URL(where).openStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        in.transferTo(out);
                        wav = out.toByteArray();
                    }
                } else {
                    wav = Files.readAllBytes(Paths.get(where));
                }
                ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
                // In a standard 44-byte WAV header, the data size sits at offset 40 and the byte
                // rate at offset 28, so size*1000/rate gives the length in ms. For example, 441000
                // bytes at 44100 bytes per second gives 10000 ms. The long multiply keeps large
                // sizes from overflowing before the division. The second argument is a zero
                // preparation delay.
                return new ShadowMediaPlayer.MediaInfo((int) (header.getInt(40) * 1000L / header.getInt(28)), 0);
            } catch (Exception e) {
                // Any failure to read the source or its header ends here, including data shorter
                // than the header.
                return null;// not audio the device can play
            }
        });
    }

    /** What the app handed the player last. */
    private static volatile String handed;

    /** The path or URL the app handed the player. */
    static String where(DataSource source) {
        try {
            // DataSource keeps the string in a private field. A reflection failure is rethrown
            // unchecked so the helper can be called from the provider lambda.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the listen tab: the album, 立即播放, then the audio's row in the list. */
    static VoiceDetailsActivity listen(HomeActivity home, String subject, String album, String audio) throws Exception {
        AlbumDetailsActivity details = openAlbum(home, subject, album);
        // Waiting for the 免费 label ensures the album screen has loaded before 立即播放 is tapped.
        waitFor(() -> findText(details.getWindow().getDecorView(), "免费") != null);
        AppRun.tap(AppRun.exact(details.getWindow().getDecorView(), "立即播放"));
        AudioListActivity list = open(details, AudioListActivity.class);
        View page = list.getWindow().getDecorView();
        waitFor(() -> findText(page, audio) != null);
        // The audio row is tapped by its title once it appears; that tap starts the details screen
        // returned to the caller.
        AppRun.tap(page, audio);
        return open(list, VoiceDetailsActivity.class);
    }

    /**
     * Drags the seek bar's thumb from where it is to that many milliseconds of the audio, again while
     * the bar is elsewhere (a comments page arriving mid-drag lays the player out anew, which drops the drag).
     */
    static void seek(SeekBar bar, int ms) throws Exception {
        // Progress maps to a thumb position on the track between the paddings: x = left + track *
        // progress / max. For example, with left 10, track 1000, max 10000 and a target of 3500,
        // the drag ends at x 360.
        float left = bar.getPaddingLeft();
        float track = bar.getWidth() - left - bar.getPaddingRight();
        // The drag is repeated, each time from the thumb's current position, until progress lands
        // within max/100 of the target. This is needed because a drag can be lost when the layout
        // is rebuilt.
        waitFor(() -> {
            AppRun.drag(bar, left + track * bar.getProgress() / bar.getMax(), bar.getHeight() / 2f, left + track * ms / bar.getMax(), bar.getHeight() / 2f);
            return Math.abs(bar.getProgress() - ms) < bar.getMax() / 100;
        });
    }

    static String text(View root, int id) {
        // Expects the id to name a TextView; any other view type fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The floating player over a screen, or null. */
    static View floatingPlayer(Activity screen) {
        View floating = null;
        // Every view the shadow window manager holds is scanned. The last FloatView found is
        // returned, or null if there is none.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            floating = v instanceof FloatView ? v : floating;
        }
        return floating;
    }

    @Test
    public void playsFromStoragePausesSeeksAndMovesToTheNextAndPrevious() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        VoiceDetailsActivity player = listen(home, "新人必听", "沟通的艺术", "第一课 学会倾听");
        View page = player.getWindow().getDecorView();
        View play = page.findViewById(R.id.ib_play_voice);
        // A selected play button together with a total of ten seconds shows that the WAV duration
        // from devicePlayer reached the screen.
        waitFor(() -> play.isSelected() && "00:00:10".equals(text(page, R.id.tv_total_time)));
        assertTrue(AudioControl.playing);

        AppRun.tap(play);// pause
        assertFalse(play.isSelected());
        assertFalse(AudioControl.playing);
        // The seek to 3500 ms happens while paused. The played-time label drops the fraction,
        // hence 00:00:03.
        seek(page.findViewById(R.id.seekbar_voice_play), 3500);
        waitFor(() -> "00:00:03".equals(text(page, R.id.tv_played_time)));
        AppRun.tap(play);// go on from there
        // One more second of play after resuming takes the label to 00:00:04, which shows playback
        // continued from the seek point.
        waitFor(() -> play.isSelected() && "00:00:04".equals(text(page, R.id.tv_played_time)));

        AppRun.tap(page.findViewById(R.id.ib_next_voice));
        // The next track starts from zero, and waiting for one second played shows it is actually
        // playing.
        waitFor(() -> findText(page, "第二课 把话说清楚") != null && play.isSelected() && "00:00:01".equals(text(page, R.id.tv_played_time)));
        // The track change is also checked in AudioControl's current audio, not only on the
        // screen.
        assertEquals("V2", AudioControl.getCurrentAudio().getAudiosId());
        AppRun.tap(page.findViewById(R.id.ib_last_voice));
        waitFor(() -> findText(page, "第一课 学会倾听") != null && play.isSelected());
        assertEquals("V1", AudioControl.getCurrentAudio().getAudiosId());
    }

    @Test
    public void aCallRingingStopsTheAudioWhichGoesOnWhereItWasWhenTheCallEnds() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        VoiceDetailsActivity player = listen(home, "新人必听", "沟通的艺术", "第一课 学会倾听");
        View page = player.getWindow().getDecorView();
        SeekBar bar = page.findViewById(R.id.seekbar_voice_play);
        // Waiting until four seconds have played leaves room to see progress stop and then resume.
        waitFor(() -> page.findViewById(R.id.ib_play_voice).isSelected() && "00:00:04".equals(text(page, R.id.tv_played_time)));
        // the phone the player listens to for calls (the application it was made with)
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) ((Context) AppRun.field(PaAudioPlay.getIns(), "context"))
                .getSystemService(Context.TELEPHONY_SERVICE));
        // Setting the ringing state and then idling the main looper lets the player's call
        // listener run before the position is sampled.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        AppRun.idle();
        // The progress when the call came in is the point playback must resume from.
        int at = bar.getProgress();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);// the call ends
        int played = 0;// ms of the phone's time since the call ended
        // Main-looper time advances in 100 ms steps, for up to 3 s, until at least 500 ms more has
        // played. The short real sleep gives work on other threads time to run.
        while (played < 3000 && bar.getProgress() < at + 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            played += 100;
        }
        // Progress at least 500 ms past the stopped point shows playback resumed from there.
        assertTrue("at " + bar.getProgress() + " ms " + played + " ms after the call, stopped at " + at, bar.getProgress() >= at + 500);
    }

    @Test
    public void theXimalayaSourceIsStreamedFromItsUrl() throws Exception {
        // This user's album plays from the streaming source, whose URL the backend supplies.
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        VoiceDetailsActivity player = listen(home, "健康生活", "养生小课堂", "早睡早起的好处");
        View page = player.getWindow().getDecorView();
        waitFor(() -> page.findViewById(R.id.ib_play_voice).isSelected() && "00:00:10".equals(text(page, R.id.tv_total_time)));
        assertTrue(AudioControl.playing);
        // Since handed holds the last source given to the player, this checks that the app used
        // the backend's URL rather than a stored path.
        assertEquals("http://audio.xmly.example/voice/stream/V7/tone.wav", handed);// the URL ximalaya/getAudiosUrl gave
    }

    @Test
    public void leavingKeepsTheFloatingPlayerWhichReopensTheAudioWhereItWas() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHAOLEI005", "Zl&2024");
        VoiceDetailsActivity player = listen(home, "新人必听", "沟通的艺术", "第二课 把话说清楚");
        View page = player.getWindow().getDecorView();
        View play = page.findViewById(R.id.ib_play_voice);
        waitFor(play::isSelected);
        // Pausing first means the saved position is the seek point rather than a moving value.
        AppRun.tap(play);
        seek(page.findViewById(R.id.seekbar_voice_play), 5500);
        waitFor(() -> "00:00:05".equals(text(page, R.id.tv_played_time)));
        // Leaving is expected to save the audio, the listener and the position in the voiceSP
        // preferences checked below.
        player.onBackPressed();

        SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("voiceSP", Context.MODE_PRIVATE);
        // The saved audio is stored as JSON text, so only its audiosId pair is looked for.
        assertTrue(kept.getString("key voice", "").contains("\"audiosId\":\"V2\""));
        assertEquals("ZHAOLEI005", kept.getString("key voice listener", ""));
        // The position may be written after leaving, hence the wait; 5000 or more matches the 5500
        // ms seek.
        waitFor(() -> kept.getInt("key voice pregress", 0) >= 5000);

        View root = VoiceTabTest.openListenTab(home);
        AppRun.tap(root.findViewById(R.id.iv_ablum_new));// another listen screen: the newest albums' entry
        HotAlbumActivity newest = open(home, HotAlbumActivity.class);
        // After the details screen is closed, the floating player must still be attached over
        // another listen screen.
        View floating = floatingPlayer(newest);
        assertTrue(floating != null && floating.isAttachedToWindow());
        AppRun.drag(floating, 0);// pressed and let go
        // 400 ms of looper time lets any delayed handling of the tap start its screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceDetailsActivity.class.getName(), route.getComponent().getClassName());
        VoiceDetailsActivity again = Robolectric.buildActivity(VoiceDetailsActivity.class, route).setup().get();// the route's screen
        View againPage = again.getWindow().getDecorView();
        // The reopened screen must show the same audio at five seconds, the saved position.
        waitFor(() -> findText(againPage, "第二课 把话说清楚") != null && "00:00:05".equals(text(againPage, R.id.tv_played_time)));

        // Running module start-up again must load the saved audio back into AudioControl and
        // select the last-played list.
        VoiceModuleConfig.intModule(RuntimeEnvironment.getApplication());// the next start
        assertEquals("V2", AudioControl.getCurrentAudio().getAudiosId());
        assertEquals(AudioControl.AUDIO_LIST_Last, AudioControl.curListTag);
    }

    @Test
    public void aQuickDoubleTapOnTheFloatingPlayerOpensTheAudioOnce() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHAOLEI005", "Zl&2024");
        VoiceDetailsActivity player = listen(home, "新人必听", "沟通的艺术", "第二课 把话说清楚");
        waitFor(player.findViewById(R.id.ib_play_voice)::isSelected);
        player.onBackPressed();
        AppRun.tap(VoiceTabTest.openListenTab(home).findViewById(R.id.iv_ablum_new));
        HotAlbumActivity newest = open(home, HotAlbumActivity.class);
        View floating = floatingPlayer(newest);
        // All four events share one down time and arrive 60 ms apart, faster than a deliberate
        // second tap.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            floating.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, 100, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));// a finger's quick taps
        }
        // Extra looper time lets any delayed open from either tap fire before the count is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        int opened = 0;
        // Every started intent is drained and only those for VoiceDetailsActivity are counted.
        // Exactly one shows the second tap was ignored.
        for (Intent route; (route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            opened += VoiceDetailsActivity.class.getName().equals(route.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, opened);
    }

    @Test
    public void commentsAreMaskedRepliesAndLikesCountOnce() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        VoiceDetailsActivity player = listen(home, "新人必听", "沟通的艺术", "第一课 学会倾听");
        View page = player.getWindow().getDecorView();
        View play = page.findViewById(R.id.ib_play_voice);
        waitFor(play::isSelected);
        AppRun.tap(play);// paused while reading the comments
        // Both a top-level comment and a reply must be listed before posting, which shows the
        // comment list has loaded.
        waitFor(() -> shown(page, R.id.rv_postDetails, "讲得很实用，收藏了。") && findText(page, "谢谢支持！") != null);

        EditText input = page.findViewById(R.id.et_publish_comment);
        AppRun.keyboard(input);// 发布 shows while the keyboard is up
        // Part of this text is expected to come back masked as ** both in the list and in the
        // backend's stored comments.
        input.setText("讲得真好，不再当傻瓜");
        AppRun.tap(AppRun.exact(page, "发布"));
        waitFor(() -> shown(page, R.id.rv_postDetails, "讲得真好，不再当**"));
        VoiceApi voice = backend.area(VoiceApi.class);
        assertTrue(voice.commentTexts("V1").contains("讲得真好，不再当**"));

        // Tapping the audio's like twice toggles it: the first tap stores a like for this user and
        // the second removes it.
        View like = AppRun.exact(page, "赞");
        AppRun.tap(like);
        waitFor(() -> voice.liked("V1", "ZHANGWEI001"));
        AppRun.tap(like);
        waitFor(() -> !voice.liked("V1", "ZHANGWEI001"));

        // The list may reload after posting, so the first comment is waited for again before its
        // row is taken.
        waitFor(() -> shown(page, R.id.rv_postDetails, "讲得很实用，收藏了。"));
        View first = findText(page, "讲得很实用，收藏了。");
        // The comment text's parent is its row, where the like and reply counters are found.
        View row = (View) first.getParent();
        TextView likes = row.findViewById(R.id.tv_comment_like_count);
        AppRun.tap(likes);
        // The count on the screen changes immediately, before the backend has confirmed the like.
        assertEquals("1", likes.getText().toString());
        waitFor(() -> voice.liked("M1", "ZHANGWEI001"));

        AppRun.tap(row.findViewById(R.id.tv_comment_2_count));// its reply count
        VoiceComment2ListActivity replies = open(player, VoiceComment2ListActivity.class);
        View repliesPage = replies.getWindow().getDecorView();
        waitFor(() -> findText(repliesPage, "谢谢支持！") != null);
        EditText reply = repliesPage.findViewById(R.id.et_publish_comment);
        reply.setText("同感");
        AppRun.tap(AppRun.exact(repliesPage, "发布"));
        // An emptied input shows the send finished, and the new reply must then appear in the
        // list.
        waitFor(() -> reply.length() == 0 && findText(repliesPage, "同感") != null);// sent, then listed
        // The reply is stored among the same audio's comments in the backend.
        assertTrue(voice.commentTexts("V1").contains("同感"));
    }

    @Test
    public void aCommentPublishedAfterReadingTheRepliesIsACommentOfItsOwn() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        VoiceDetailsActivity player = listen(home, "新人必听", "沟通的艺术", "第一课 学会倾听");
        View page = player.getWindow().getDecorView();
        // This test does not pause playback; the wait only needs the comment list.
        waitFor(() -> shown(page, R.id.rv_postDetails, "讲得很实用，收藏了。"));
        AppRun.tap(((View) findText(page, "讲得很实用，收藏了。").getParent()).findViewById(R.id.tv_comment_2_count));// its reply count
        VoiceComment2ListActivity replies = open(player, VoiceComment2ListActivity.class);
        waitFor(() -> findText(replies.getWindow().getDecorView(), "谢谢支持！") != null);
        replies.onBackPressed();// read, then back to the player
        // Robolectric does not deliver activity results on its own, so the replies screen's result
        // is handed to the player directly.
        shadowOf(player).receiveResult(replies.getIntent(), shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());

        EditText input = page.findViewById(R.id.et_publish_comment);
        AppRun.keyboard(input);
        input.setText("第二遍听又有收获");
        AppRun.tap(AppRun.exact(page, "发布"));
        waitFor(() -> shown(page, R.id.rv_postDetails, "第二遍听又有收获"));
        // The new text appearing in the tv_comment_content view marks it as a top-level comment
        // rather than a reply.
        assertEquals(R.id.tv_comment_content, findText(page, "第二遍听又有收获").getId());// its own row, not a reply under the comment read
    }
}
