/*
 * Drives the listen tab's own pages from end to end under Robolectric. Each test logs a user in
 * against the test's backend and taps through HomeActivity into the album and audio forms. Results
 * between screens are handed over by hand with receiveResult, and each test then checks the
 * records kept by VoiceApi and ObjectStorage as well as the lists on screen. The helpers at the
 * bottom act as device parts: deviceRecorder makes the shadow player measure recorded files,
 * microphone writes known bytes into the newest segment, and recordUntil lets the recorder's
 * real-time clock run. Screens built through VoiceTabTest.open are torn down after each test.
 */
package com.gensee.voice;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static com.gensee.voice.VoiceTabTest.open;
import static com.gensee.voice.VoiceTabTest.openListenTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.commonlib.Common;
import com.gensee.voice.activity.EditVoiceActivity;
import com.gensee.voice.activity.RecordActivity;
import com.gensee.voice.fragment.VoiceFragment;

import com.gensee.kzkt_voice.R;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.voice.activity.EditAlbumActivity;
import com.gensee.voice.activity.EditTitleVoiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.ObjectStorage;
import backend.VoiceApi;

/**
 * The listen tab's own pages: my albums (create with cover, category and price) and recording an
 * audio to publish. The device's gallery and crop apps are set up here as a phone has them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class VoiceMineTest extends AppTest {
    /** Each test is a new start of the app: its storage is this test's (Common keeps the first start's paths in statics). */
    @Before
    public void storageOfThisStart() {
        // The paths are rebuilt from the current external storage directory. deviceRecorder and
        // microphone both read saveRecordDir, so it has to be set before either of them runs.
        String base = Environment.getExternalStorageDirectory() + File.separator + Common.APP_DIR_NAME + File.separator;
        Common.saveImageDir = base + "image";
        Common.saveRecordDir = base + "Record";
    }

    @After
    public void closeScreens() {
        // VoiceTabTest keeps the controllers that open builds in a static list, so a fresh
        // instance reaches the screens this test opened and takes them through pause, stop and
        // destroy, newest first.
        new VoiceTabTest().closeScreens();
    }

    /**
     * Writes a 50 by 30 PNG of one colour into the app's cache directory under the given name and
     * returns the file. A second call with the same name overwrites it. The file is the picture a
     * gallery or crop app would hand back.
     */
    static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The listen tab's page under that title (说我想说, 我的专辑), once it has slid in. */
    private static View page(HomeActivity home, String title) throws Exception {
        openListenTab(home);
        // The fragment tagged voice is looked up only after the tab is opened; its view holds both
        // the page titles and the pager.
        View voice = home.getSupportFragmentManager().findFragmentByTag("voice").getView();
        AppRun.tap(voice, title);// the page's tab
        // Returns the pager's current page, so the title tap above must have moved the pager there
        // first.
        return AppRun.page(voice.findViewById(R.id.vp_find));
    }

    /** The row of my audios (说我想说) that lists the title. */
    private static View myAudio(HomeActivity home, String title) throws Exception {
        // Scrolls the 说我想说 list until the title shows. The parent of the matched text view is the
        // whole row, so callers can reach that row's iv_more icon.
        return (View) AppRun.scrollTo(page(home, "说我想说").findViewById(R.id.rv_voice), title).getParent();
    }

    /** Whether both levels of categories have arrived on the album form. */
    private static boolean categoriesIn(EditAlbumActivity edit) throws Exception {
        // Reads the form's private fields by reflection. Level one must be loaded, and the
        // level-two map must hold as many entries as level one has. For example, 4 level-one
        // categories need 4 map entries, so a map that is only partly filled keeps this false.
        return AppRun.field(edit, "classLv1List") != null
                && ((java.util.Map<?, ?>) AppRun.field(edit, "classMap")).size() == ((java.util.List<?>) AppRun.field(edit, "classLv1List")).size();
    }

    @Test
    public void aNewAlbumWithCoverCategoryAndPriceIsCreatedAndListed() throws Exception {
        // Sets up the gallery and crop apps, so the cover's pick and crop Intents have somewhere
        // to go.
        AppRun.gallery();
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        View root = page(home, "我的专辑");
        AppRun.tap(root, "新建专辑");
        EditAlbumActivity edit = open(home, EditAlbumActivity.class);
        View page = edit.getWindow().getDecorView();
        // The rules dialog appears asynchronously, so the test waits for it and then taps its
        // button by exact label.
        waitFor(() -> AppRun.dialogWith("知道了") != null);
        AppRun.tap(AppRun.exact(AppRun.dialogWith("知道了").getWindow().getDecorView(), "知道了"));// the level rules shown first

        // Each call pops one started-for-result entry, so this empty loop drains everything queued
        // so far. The next entry read is then the one started by the cover tap.
        while (shadowOf(edit).getNextStartedActivityForResult() != null) {
            // the screens started before this one (the list of started screens is the test's, not the activity's)
        }
        AppRun.tap(page, "封面");
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the gallery pick with the URI of a file made here. The form reacts by starting a
        // crop, and the crop's EXTRA_OUTPUT URI says where the cropped picture must be written.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("picked.png"))));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream cropApp = edit.getContentResolver().openOutputStream(output)) {// the crop app writes its result there
            java.nio.file.Files.copy(png("cropped.png").toPath(), cropApp);
        }
        // The crop result carries no data, because the picture has already been written to
        // EXTRA_OUTPUT.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);

        AppRun.tap(page.findViewById(R.id.tv_voice_title));// its hint 标题
        EditTitleVoiceActivity title = open(edit, EditTitleVoiceActivity.class);
        ((EditText) title.findViewById(R.id.et_title)).setText("理财入门十五讲");
        AppRun.tap(AppRun.exact(title.getWindow().getDecorView(), "保存"));
        // The title screen's own result code and Intent are delivered to the form against the
        // title request the form started. Robolectric does not pass results between these two
        // built activities by itself.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, shadowOf(title).getResultCode(), shadowOf(title).getResultIntent());

        waitFor(() -> (int) AppRun.field(edit, "scoreLimit") > 0 && categoriesIn(edit));// the price limit and both levels of categories arrive while the user fills in the rest
        AppRun.tap(page.findViewById(R.id.tv_voice_category));// its hint 分类
        VoiceTabTest.tapDialog("确定");// the first category the wheels show
        ((EditText) page.findViewById(R.id.et_dec)).setText("从零开始的理财知识，每讲十分钟。");
        ((EditText) page.findViewById(R.id.et_score)).setText("30");
        AppRun.tap(AppRun.exact(page, "完成"));
        // The success toast marks the return of the create call; the backend records are only
        // checked after it.
        waitFor(() -> "创建专辑成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        VoiceApi voice = backend.area(VoiceApi.class);
        // The backend's records for this user are read directly: both the album's name and its
        // price of 30 must be stored.
        assertTrue(voice.albumNames("CHENJING004").contains("理财入门十五讲"));
        assertEquals(30, voice.price("CHENJING004", "理财入门十五讲"));

        // The form's result is handed to the home screen so that the 我的专辑 list reloads. The Intent
        // only names the form's class.
        shadowOf(home).receiveResult(new Intent(home, EditAlbumActivity.class), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppRun.scrollTo(root.findViewById(R.id.rv_album), "理财入门十五讲");// my albums show it
    }

    @Test
    public void aRecordingUnder30sIsRefusedAndOneOver30sIsJoinedUploadedAndPublished() throws Exception {
        // Has to run before recording starts, so that the player measures the files under
        // saveRecordDir.
        deviceRecorder();
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        View root = page(home, "说我想说");
        EditVoiceActivity edit = audioForm(home, root, "倾听的三个层次");
        View form = edit.getWindow().getDecorView();
        ((EditText) edit.findViewById(R.id.et_dec)).setText("听懂话外之音。");
        AppRun.tap(AppRun.exact(form, "下一步"));
        RecordActivity record = open(edit, RecordActivity.class);
        View page = record.getWindow().getDecorView();
        TextView time = page.findViewById(R.id.tv_record_time);

        AppRun.tap(AppRun.exact(page, "开始录制"));
        // The time text is zero-padded as HH:MM:SS, so comparing the strings orders them as times.
        // This waits until at least two seconds show on the recorder's clock.
        waitFor(() -> time.getText().toString().compareTo("00:00:02") >= 0);
        AppRun.tap(AppRun.exact(page, "暂停录制"));
        // Overwrites the first segment with 8000 bytes, which the player measures as 8000 * 1000 /
        // 4000 = 2000 ms, well under the 30 s minimum.
        microphone(8000);
        AppRun.tap(AppRun.exact(page, "完成"));
        assertTrue(AppRun.dialogShows("音频时长不能小于30秒，再录一段吧"));
        VoiceTabTest.tapDialog("知道了");

        Thread.sleep(400);// a moment after the last tap (quicker taps are taken as one)
        AppRun.tap(AppRun.exact(page, "继续录制"));
        // The screen shows the total time, so recording resumes until 31 s, about 29 s of which go
        // into a second segment.
        recordUntil(time, "00:00:31");
        // Gives the second segment 116000 bytes, measured as 29 s. Added to the first 2 s, the
        // joined audio is 31 s and passes the minimum.
        microphone(29 * 4000);
        AppRun.tap(AppRun.exact(page, "完成"));// joined, measured, uploaded, published
        waitFor(() -> "创建音频成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        VoiceApi voice = backend.area(VoiceApi.class);
        String key = voice.audioKeys("CHENJING004").get("倾听的三个层次");
        // The object key comes from the audio record found by its title, and the stored bytes are
        // read back from ObjectStorage: 8000 + 116000 = 124000.
        byte[] stored = backend.area(ObjectStorage.class).object(key);
        assertEquals(8000 + 29 * 4000, stored.length);// both segments, joined

        View mine = root.findViewById(R.id.rv_voice);// longer than the screen
        AppRun.drag(mine, 250);// pulled down from its top
        // The refresh header has to be on screen while the pull is in progress.
        AppRun.onScreen(findText(mine, "正在刷新"));
        AppRun.drag(mine, -200);// swiped while it reloads
        waitFor(() -> findText(mine, "倾听的三个层次") != null);// my audios list it
    }

    @Test
    public void aRecordingLeftWhileItRunsIsKeptWholeAndPublishedLater() throws Exception {
        deviceRecorder();
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        EditVoiceActivity edit = audioForm(home, page(home, "说我想说"), "提问的技巧");
        View form = edit.getWindow().getDecorView();
        // The record screen stays open after 31 s, with 124000 bytes in its newest segment.
        RecordActivity record = recorded31s(edit);
        AppRun.tap(record.findViewById(com.gensee.commonlib.R.id.ib_back));// left while it records
        // Forwards whatever result the record screen set when it was left to the form, as the
        // system would on return.
        shadowOf(edit).receiveResult(record.getIntent(), shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());

        AppRun.tap(AppRun.exact(form, "下一步"));// the recording again
        RecordActivity again = open(edit, RecordActivity.class);
        // On the second opening nothing new is recorded; 完成 is tapped straight away, so the
        // published audio can only be the recording kept from before.
        AppRun.tap(AppRun.exact(again.getWindow().getDecorView(), "完成"));
        waitFor(() -> "创建音频成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        String key = backend.area(VoiceApi.class).audioKeys("CHENJING004").get("提问的技巧");
        // 31 * 4000 = 124000 bytes, the full length of the first session.
        assertEquals(31 * 4000, backend.area(ObjectStorage.class).object(key).length);// all of it
    }

    @Test
    public void theAlbumMenuLeftOpenAsTheFormTurnsClosesAndOffersTheAlbumsAgain() throws Exception {
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        View root = page(home, "说我想说");
        // Waits for the albums, because the 专辑 menu lists them.
        waitFor(() -> VoiceFragment.getAlbumBeans() != null);
        AppRun.tap(root, "上传想说");
        // Built by hand rather than through open, so that recreate can be called on this
        // controller. It is therefore not in the list that closeScreens tears down.
        ActivityController<EditVoiceActivity> form = Robolectric.buildActivity(EditVoiceActivity.class, AppRun.started(home, EditVoiceActivity.class)).setup();
        AppRun.tap(AppRun.exact(form.get().getWindow().getDecorView(), "专辑"));
        // The menu has to be showing before the turn for the check after it to mean anything.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        form.recreate();// the phone is turned
        AppRun.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());// no menu without its albums
        AppRun.tap(AppRun.exact(form.get().getWindow().getDecorView(), "专辑"));
        VoiceTabTest.tapDialog("沟通的艺术");
        assertEquals("沟通的艺术", ((TextView) form.get().findViewById(R.id.tv_voice_album)).getText().toString());
    }

    @Test
    public void theCategoryPickerLeftOpenAsTheFormTurnsClosesAndPicksAgain() throws Exception {
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        AppRun.tap(page(home, "我的专辑"), "新建专辑");
        ActivityController<EditAlbumActivity> form = Robolectric.buildActivity(EditAlbumActivity.class, AppRun.started(home, EditAlbumActivity.class)).setup();
        // The categories must be in before the picker is opened.
        waitFor(() -> categoriesIn(form.get()));
        AppRun.tap(form.get().findViewById(R.id.tv_voice_category));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        form.recreate();// the phone is turned
        AppRun.idle();
        assertNull(form.get().getSupportFragmentManager().findFragmentByTag("wheelDialog"));// no picker that can't hand its choice over
        // The recreated form loads its categories again before the picker can offer them.
        waitFor(() -> categoriesIn(form.get()));
        AppRun.tap(form.get().findViewById(R.id.tv_voice_category));
        VoiceTabTest.tapDialog("确定");
        assertFalse(((TextView) form.get().findViewById(R.id.tv_voice_category)).getText().toString().isEmpty());
    }

    @Test
    public void myAudiosFollowThePlayerOnceAfterThePhoneTurns() throws Exception {
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        page(home, "说我想说");
        // Counts observers on the shared player once the page is shown. Recreating the home screen
        // must leave the count unchanged.
        int before = VoiceTabTest.playerFollowers();
        home.recreate();// the phone is turned
        AppRun.idle();
        assertEquals(before, VoiceTabTest.playerFollowers());
    }

    /** The new-audio form, opened from my page, titled and put in the album 沟通的艺术. */
    static EditVoiceActivity audioForm(HomeActivity home, View root, String name) throws Exception {
        // The 专辑 menu tapped below lists these albums, so the test waits for them before opening
        // it.
        waitFor(() -> VoiceFragment.getAlbumBeans() != null);// my albums, loaded with the tab
        AppRun.tap(root, "上传想说");
        EditVoiceActivity edit = open(home, EditVoiceActivity.class);
        title(edit, name);
        AppRun.tap(AppRun.exact(edit.getWindow().getDecorView(), "专辑"));
        // Picks the album by its label in the menu dialog.
        VoiceTabTest.tapDialog("沟通的艺术");
        return edit;
    }

    /** The audio's title, typed on its own screen and saved back to the form. */
    static void title(EditVoiceActivity edit, String name) throws Exception {
        AppRun.tap(AppRun.exact(edit.getWindow().getDecorView(), "标题"));
        EditTitleVoiceActivity title = open(edit, EditTitleVoiceActivity.class);
        ((EditText) title.findViewById(R.id.et_title)).setText(name);
        AppRun.tap(AppRun.exact(title.getWindow().getDecorView(), "保存"));
        // startedForResult skips, and in doing so consumes, any other queued Intents, such as
        // permission requests, to find the title request.
        shadowOf(edit).receiveResult(startedForResult(edit, EditTitleVoiceActivity.class), shadowOf(title).getResultCode(), shadowOf(title).getResultIntent());
    }

    /** 下一步 on the form, then 31 s recorded on the record screen, which stays open. */
    static RecordActivity recorded31s(EditVoiceActivity edit) throws Exception {
        AppRun.tap(AppRun.exact(edit.getWindow().getDecorView(), "下一步"));
        RecordActivity record = open(edit, RecordActivity.class);
        View page = record.getWindow().getDecorView();
        AppRun.tap(AppRun.exact(page, "开始录制"));
        recordUntil(page.findViewById(R.id.tv_record_time), "00:00:31");
        // 31 * 4000 = 124000 bytes, which the player measures as 31 s.
        microphone(31 * 4000);
        return record;
    }

    /** The device: storage mounted, and its player knows the length of what its microphone recorded (8-bit PCM, 4000 bytes a second). */
    static void deviceRecorder() {
        // Storage must read as mounted, or recording has nowhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Durations come from the file size as length * 1000 / 4000 ms, so 124000 bytes report
        // 31000 ms. A source that does not resolve to an existing file under saveRecordDir gets
        // null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File recorded = new File(VoiceListenTest.where(source));
            return recorded.getPath().startsWith(Common.saveRecordDir) && recorded.isFile()
                    ? new ShadowMediaPlayer.MediaInfo((int) (recorded.length() * 1000 / 4000), 0) : null;
        });
    }

    /** Records (in real time: the recorder's clock is a timer thread) until the screen shows that time. */
    static void recordUntil(TextView time, String until) throws Exception {
        // A deadline of 40 s of wall time; the assert fails with recording stopped if the shown
        // time stops advancing before then.
        long end = System.currentTimeMillis() + 40000;
        while (time.getText().toString().compareTo(until) < 0) {
            assertTrue("recording stopped", System.currentTimeMillis() < end);
            // Each pass runs 200 ms of main-looper time and also sleeps 200 ms of real time, so
            // both the UI posts and the timer thread move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
        }
    }

    /** The Intent the screen started for a result to that class (others, such as permission requests, skipped). */
    static Intent startedForResult(Activity from, Class<?> clazz) {
        // Every entry read is removed from the queue, even one that is skipped, so a later call
        // will not see it. Returns null when nothing matches the class.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null && clazz.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        return null;
    }

    /** The microphone: the bytes it recorded into the newest segment file. */
    static void microphone(int bytes) throws Exception {
        File newest = null;
        // Walks one level of subdirectories under saveRecordDir and keeps the file whose name
        // sorts last, taking it as the newest segment.
        for (File dir : new File(Common.saveRecordDir).listFiles()) {
            for (File f : dir.listFiles()) {
                newest = newest == null || f.getName().compareTo(newest.getName()) > 0 ? f : newest;
            }
        }
        byte[] pcm = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            // An unsigned 8-bit sine centred on 128 with an amplitude of 60, so every byte stays
            // within 68 to 188.
            pcm[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 4000));
        }
        // Replaces the whole file, so its length afterwards is exactly the given number of bytes.
        java.nio.file.Files.write(newest.toPath(), pcm);
    }

    @Test
    public void myAudioIsEditedWithANewRecordingAndListedUnderItsNewTitle() throws Exception {
        deviceRecorder();
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        // Finds the row of this user's audio and opens its menu.
        AppRun.tap(myAudio(home, "番茄工作法").findViewById(R.id.iv_more));// its menu icon
        VoiceTabTest.tapDialog("编辑");
        EditVoiceActivity edit = open(home, EditVoiceActivity.class);
        // The form opens with the audio's current album already filled in.
        assertEquals("高效一小时", ((TextView) edit.findViewById(R.id.tv_voice_album)).getText().toString());
        title(edit, "番茄工作法（重录版）");
        RecordActivity record = recorded31s(edit);
        AppRun.tap(AppRun.exact(record.getWindow().getDecorView(), "完成"));// uploaded, then the audio edited
        waitFor(() -> "编辑成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The form finishes itself after a successful edit.
        assertTrue(edit.isFinishing());

        java.util.Map<String, String> keys = backend.area(VoiceApi.class).audioKeys("CHENJING004");
        // The old title is no longer a key, so the edit renamed the audio rather than adding a
        // second one.
        assertFalse(keys.containsKey("番茄工作法"));
        // 124000 bytes, the 31 s recorded here, stored under the new title.
        assertEquals(31 * 4000, backend.area(ObjectStorage.class).object(keys.get("番茄工作法（重录版）")).length);// the new recording
        HomeActivity later = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup().get();// the app opened again
        // myAudio scrolls the reopened list until the new title shows.
        myAudio(later, "番茄工作法（重录版）");
    }

    @Test
    public void myAlbumIsEditedAndListedWithItsNewNameAndPrice() throws Exception {
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        View mine = page(home, "我的专辑").findViewById(R.id.rv_album);
        AppRun.tap((View) AppRun.scrollTo(mine, "寿险销售十讲").getParent(), "更多");// its row's
        VoiceTabTest.tapDialog("编辑");
        EditAlbumActivity edit = open(home, EditAlbumActivity.class);
        View page = edit.getWindow().getDecorView();
        // The album's stored price of 50 is filled in when the form opens.
        assertEquals("50", ((EditText) page.findViewById(R.id.et_score)).getText().toString());
        AppRun.tap(page, "寿险销售十讲");// the title
        EditTitleVoiceActivity title = open(edit, EditTitleVoiceActivity.class);
        ((EditText) title.findViewById(R.id.et_title)).setText("寿险销售十讲（新版）");
        AppRun.tap(AppRun.exact(title.getWindow().getDecorView(), "保存"));
        shadowOf(edit).receiveResult(startedForResult(edit, EditTitleVoiceActivity.class), shadowOf(title).getResultCode(), shadowOf(title).getResultIntent());
        ((EditText) page.findViewById(R.id.et_score)).setText("40");
        waitFor(() -> (int) AppRun.field(edit, "scoreLimit") > 0);// the price limit arrives while the user types
        AppRun.tap(AppRun.exact(page, "完成"));
        waitFor(() -> "编辑专辑成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The new price of 40 is stored under the album's new name.
        assertEquals(40, backend.area(VoiceApi.class).price("CHENJING004", "寿险销售十讲（新版）"));

        // Hands the form's result back so that the home screen's album list reloads.
        shadowOf(home).receiveResult(new Intent(home, EditAlbumActivity.class), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> VoiceTabTest.shown(mine, R.id.rv_album, "寿险销售十讲（新版）"));// my albums show it
    }

    @Test
    public void myAudioAndMyAlbumAreDeleted() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        AppRun.tap(myAudio(home, "早睡早起的好处").findViewById(R.id.iv_more));// its menu icon
        VoiceTabTest.tapDialog("删除");
        View root = home.getWindow().getDecorView();
        waitFor(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && findText(root, "早睡早起的好处") == null);
        VoiceApi voice = backend.area(VoiceApi.class);
        // This user's audio list is empty after the single deletion.
        assertTrue(voice.audioKeys("ZHANGWEI001").isEmpty());

        // Clears the toast from the first deletion, which has the same text, so the next wait
        // cannot pass on it.
        ShadowToast.reset();
        View mine = page(home, "我的专辑").findViewById(R.id.rv_album);
        AppRun.tap((View) AppRun.scrollTo(mine, "养生小课堂").getParent(), "更多");// its row's
        VoiceTabTest.tapDialog("删除");
        waitFor(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && findText(mine, "养生小课堂") == null);
        // This user's album list is likewise empty after the album is deleted.
        assertTrue(voice.albumNames("ZHANGWEI001").isEmpty());
    }
}
