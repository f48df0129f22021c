package com.gensee.glive.live;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.as.AsEventImpl;
import com.gensee.as.AsSendService;
import com.gensee.as.AsTransparentActivity;
import com.gensee.core.RTLive;
import com.gensee.entity.JoinParams;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.glive.join.JoinPubSetActivity;
import com.gensee.glive.join.JoinWatchWordActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.room.RTRoom;
import com.gensee.routine.State;
import com.gensee.webcast.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.HomeApi;
import liveengine.Room;

/** A lecturer hosts their live from My lives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class LiveHostTest extends AppTest {
    @Test
    public void lecturerHostsTheirLive() throws Exception {
        ShadowLog.stream = System.out;
        LiveRun.deviceReady();
        frontCamera();
        android.app.Activity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        // what My lives' getJoinParam makes of the row's organizer link and token
        JoinParams join = new JoinParams();
        join.setDomain("live.webcast.example");
        join.setAppServiceType(0);
        join.setLiveId("wc5a1001");
        join.setJoinType(1);
        join.setName("陈静");
        join.setPwd("880123");
        Intent intent = new Intent(home, BridgeMainActivity.class);
        intent.putExtra("GS_PARAMS_LIVE_ID", "wc5a1001");
        intent.putExtra("GS_PARAMS_UM", "CHENJING004");
        intent.putExtra("GS_PARAMS_commented", false);
        intent.putExtra("GS_PARAMS_QD", 1);
        intent.putExtra("GS_PARAMS_IS_HOST", true);
        intent.putExtra("GS_PARAMS_LIVE", join);
        BridgeMainActivity bridge = Robolectric.buildActivity(BridgeMainActivity.class, intent).setup().get();
        Intent live = started(bridge, LiveAcitivity.class);
        assertNotNull(live);
        // a slow phone: the screen's thread is busy from the room's join until the engine has
        // confirmed the audio, video and document modules, so the publish holders come after them
        ActivityController<LiveAcitivity> opening = Robolectric.buildActivity(LiveAcitivity.class, live).create().start().postCreate(null).resume();
        holdWhileModulesJoin();
        LiveAcitivity room = opening.visible().topActivityResumed(true).get();
        waitFor(() -> RTLive.getIns().isJoin());
        assertTrue(RTLive.getIns().getSelf().IsHost());
        waitFor(() -> Room.current().users.get(RTLive.getIns().getSelf().getId()).IsVideoOpen());
        View root = room.getWindow().getDecorView();

        // start: the room publishes and records
        waitFor(() -> LiveRun.shown(root, R.id.btnStart) != null);
        AppRun.tap(AppRun.exact(root, "开始直播"));
        waitFor(() -> Room.current().publish == State.S_RUNNING.getValue() && Room.current().record == State.S_RUNNING.getValue());
        waitFor(() -> RTLive.getIns().isLiveStart());

        // the more menu's resolution: the camera sends again at the size picked
        long me = RTLive.getIns().getSelf().getId();
        int[] before = Room.current().videoSizes.get(me);
        AppRun.tap(room.findViewById(R.id.imgMore));
        AppRun.tap(AppRun.exact(LiveRun.latestWindow(), "清晰度"));
        AppRun.tap(findText(room.findViewById(R.id.gs_idc_content_ly), "1280×720"));
        // the camera closes within the 100 ms the screen waits before reopening it (real time: no looper runs meanwhile)
        for (long end = System.currentTimeMillis() + 20000; RTLive.getIns().isVideoCameraOpen() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        waitFor(() -> Room.current().videoSizes.get(me) != before);
        assertEquals("[1280, 720]", java.util.Arrays.toString(Room.current().videoSizes.get(me)));

        // a picture from the album becomes the room's document
        File picture = new File(room.getCacheDir(), "slide1.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the document's buttons hide a few seconds after they show: a touch on the document brings them back
        View docButtons = room.findViewById(R.id.doc_publish_item_bottom_rl);
        ShadowActivity.IntentForResult pick = otherSource(room, docButtons, "从相册选择");
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> !Room.current().docs.isEmpty() && Room.current().docPages.get(1).size() == 1);
        // the picture opened as the document closes the panel
        waitFor(() -> !room.findViewById(R.id.doc_select_rl).isShown());
        waitFor(() -> !docButtons.isShown());
        LiveRun.touch(room.findViewById(R.id.docView));
        AppRun.tap(room.findViewById(R.id.doc_publish_doc_select_bottom_iv));
        waitFor(() -> LiveRun.listed(room.findViewById(R.id.doc_select_rl), Room.current().docs.get(1).getDocName()));
        AppRun.tap(room.findViewById(R.id.doc_select_close_iv));

        // a photo from the camera becomes the next document. As on a phone, the app's own external folder lies on
        // the external storage its provider shares, and the media store indexes nothing in it: the phone drops a
        // file: address the app hands the camera (7.0 to 10 refuse to send it at all)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        Robolectric.setupContentProvider(UnindexedMedia.class, MediaStore.AUTHORITY);
        ShadowActivity.IntentForResult capture = otherSource(room, docButtons, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull("the camera has nowhere to write the photo", output);
        try (OutputStream camera = room.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, camera);
        }
        shadowOf(room).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitFor(() -> Room.current().docs.size() == 2 && Room.current().docPages.get(2).size() == 1);

        // ending the live stops the recording and leaves the room
        Room held = Room.current();
        LiveRun.leave(room, "结束");
        assertEquals(State.S_STOPPED.getValue(), held.record);
        assertTrue(held.users.isEmpty());
    }

    /**
     * Runs the screen's thread task by task until the room asks the engine to join, then runs
     * nothing on it until the engine has confirmed the audio, video and document modules.
     */
    private static void holdWhileModulesJoin() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (RTLive.getIns().getStatus() == RTLive.S_IDLE) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        while (!logged("AudioEventImpl", "onAudioJoinConfirm ok = true") || !logged("AbsVideoBase", "onVideoJoinConfirm isOk = true")
                || !logged("DocEventImpl", "onDocJoinConfirm bRet = true")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the document picker's 其它 sources from the document's buttons and taps one; returns what it started. */
    private static ShadowActivity.IntentForResult otherSource(Activity room, View docButtons, String source) throws Exception {
        waitFor(() -> !docButtons.isShown());
        LiveRun.touch(room.findViewById(R.id.docView));
        AppRun.tap(room.findViewById(R.id.doc_publish_doc_select_bottom_iv));
        AppRun.tap(AppRun.exact(room.findViewById(R.id.doc_select_rl), "其它"));
        AppRun.tap(AppRun.exact(room.findViewById(R.id.doc_select_rl), source));
        return shadowOf(room).getNextStartedActivityForResult();
    }

    /** The phone's media store: it scans no file into an address of its own. */
    static class UnindexedMedia extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The phone's front camera. */
    private static void frontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /** The number join's form opens the room as host in the pure-video mode set on the publish settings screen. */
    static Activity hostIn(String mode) throws Exception {
        LiveRun.deviceReady();
        frontCamera();
        Activity form = LiveRun.typeNumber("60451002");
        Intent[] name = new Intent[1];
        waitFor(() -> (name[0] = started(form, JoinWatchWordActivity.class)) != null);
        ActivityController<JoinWatchWordActivity> joinScreen = Robolectric.buildActivity(JoinWatchWordActivity.class, name[0]).setup();
        Activity join = joinScreen.get();
        View joinRoot = join.getWindow().getDecorView();
        AppRun.tap(AppRun.exact(joinRoot, "发起直播"));
        AppRun.tap(AppRun.exact(joinRoot, "设置"));
        Activity settings = Robolectric.buildActivity(JoinPubSetActivity.class, started(join, JoinPubSetActivity.class)).setup().get();
        String label = mode.equals("horizontal") ? "横屏视频" : "竖屏视频";
        AppRun.tap(AppRun.exact(settings.getWindow().getDecorView(), label));
        AppRun.tap(settings.findViewById(R.id.back));
        joinScreen.pause().resume();// back on the form: its publish summary names the mode just picked
        assertEquals(label, ((TextView) join.findViewById(R.id.tvMode)).getText().toString());
        ((EditText) join.findViewById(R.id.join_input_name_edt)).setText("陈静");
        ((EditText) join.findViewById(R.id.join_input_pwd_edt)).setText("880456");
        // 发起直播: the publish tab's own button under the form (the tab's label reads the same)
        AppRun.tap(join.findViewById(R.id.join_btn));
        Class<? extends Activity> screen = mode.equals("horizontal") ? PureVideoLiveActivity.class : PortraitLiveActivity.class;
        Intent[] live = new Intent[1];
        waitFor(() -> (live[0] = started(join, screen)) != null);
        Activity room = Robolectric.buildActivity(screen, live[0]).setup().get();
        waitFor(() -> RTLive.getIns().isJoin());
        assertTrue(RTLive.getIns().getSelf().IsHost());
        return room;
    }

    /** Pure video: the host's room joins with the camera on; the diagnostics button sends the logs to the site's upload address. */
    @Test
    public void hostInPureVideoSendsDiagnostics() throws Exception {
        Activity room = hostIn("horizontal");
        waitFor(() -> Room.current().users.get(RTLive.getIns().getSelf().getId()).IsVideoOpen());
        AppRun.tap(room.findViewById(R.id.iv_land_more));
        AppRun.tap(room.findViewById(R.id.iv_land_report));
        HomeApi area = backend.area(HomeApi.class);
        waitFor(() -> !area.logUploads.isEmpty());
        assertEquals("wc5a1002", area.logUploads.get(0).params.get("confid"));
        assertEquals(String.valueOf(RTLive.getIns().getSelf().getId()), area.logUploads.get(0).params.get("userid"));
        waitFor(() -> ShadowToast.getLatestToast() != null && findText(ShadowToast.getLatestToast().getView(), "诊断信息上传完成") != null);
        LiveRun.leave(room, "结束");
    }

    /** Portrait: the host's room joins; sharing the screen begins once the device grants the capture. */
    @Test
    public void hostInPortraitSharesTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AsSendService service = Robolectric.buildService(AsSendService.class).create().get();
        Intent bind = new Intent(app, AsSendService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, AsSendService.class), service.onBind(bind));
        Activity room = hostIn("vertical");
        AppRun.tap(room.findViewById(R.id.iv_more));
        AppRun.tap(room.findViewById(R.id.iv_start_as));
        AppRun.tap(AppRun.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始共享屏幕"));
        Intent[] consent = new Intent[1];
        waitFor(() -> (consent[0] = shadowOf(app).getNextStartedActivity()) != null && consent[0].getComponent() != null
                && consent[0].getComponent().getClassName().equals(AsTransparentActivity.class.getName()));
        Activity transparent = Robolectric.buildActivity(AsTransparentActivity.class, consent[0]).setup().get();
        AppRun.idle();
        ShadowActivity.IntentForResult capture = shadowOf(transparent).getNextStartedActivityForResult();
        assertNotNull(capture);
        // the user allows the capture: the device hands back its projection token
        shadowOf(transparent).receiveResult(capture.intent, Activity.RESULT_OK, LiveRun.projectionGrant());
        waitFor(() -> Room.current().asOwner == RTLive.getIns().getSelf().getId());
        waitFor(() -> ((AsEventImpl) RTRoom.getIns().getAsEvent()).isSelfAsPlaying());
        // the share's icon over the phone's screen opens its microphone and stop icons: the microphone
        // switches, and stop asks before 结束 ends the share
        View overlay = LiveRun.latestWindow();
        View option = overlay.findViewById(R.id.as_float_view_option);
        waitFor(() -> option.getWidth() > 0);
        LiveRun.touch(option);
        View mic = overlay.findViewById(R.id.as_float_view_mic);
        waitFor(() -> mic.isShown() && mic.getWidth() > 0);
        long me = RTLive.getIns().getSelf().getId();
        boolean micOpen = Room.current().users.get(me).IsAudioOpen();
        AppRun.tap(mic);
        waitFor(() -> Room.current().users.get(me).IsAudioOpen() != micOpen);
        AppRun.tap(overlay.findViewById(R.id.as_float_view_stop));
        AppRun.tap(AppRun.exact(LiveRun.latestWindow(), "结束"));
        waitFor(() -> Room.current().asOwner == 0);
        LiveRun.leave(room, "结束");
    }
}
