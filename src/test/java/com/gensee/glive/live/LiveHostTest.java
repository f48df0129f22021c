package com.gensee.glive.live;

import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;

import com.gensee.core.RTLive;
import com.gensee.entity.JoinParams;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;
import liveengine.Room;

/** A lecturer hosts their live from My lives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LiveHostTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void lecturerHostsTheirLive() throws Exception {
        ShadowLog.stream = System.out;
        LiveRun.bindCountService();
        LiveRun.onWifi();
        LiveRun.storageFree();
        // the phone's front camera
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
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
        LiveAcitivity room = Robolectric.buildActivity(LiveAcitivity.class, live).setup().get();
        waitFor(() -> RTLive.getIns().getSelf() != null);
        assertTrue(RTLive.getIns().getSelf().IsHost());
        waitFor(() -> Room.current().users.get(RTLive.getIns().getSelf().getId()).IsVideoOpen());

    }
}
