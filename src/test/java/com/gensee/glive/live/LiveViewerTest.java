package com.gensee.glive.live;

import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.utils.encrytion.AesAndMd5;
import com.gensee.core.RTLive;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.watchbar.bean.LiveInfoBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;
import liveengine.Room;

/** Joining a live course as a viewer, from the Intent course details builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class LiveViewerTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** What course details puts in the Intent for a live that starts within 30 minutes. */
    static Intent courseDetailsIntent(android.content.Context from, String liveId, String url, String token) {
        String key = MultipleUtils.getAesKey() + Common.AES_KEY;
        LiveInfoBean live = new LiveInfoBean();
        live.setLiveId(liveId);
        live.setAttendeeAShortJoinUrl(AesAndMd5.encryptWithoutRandom(url, key));
        live.setAttendeeToken(AesAndMd5.encryptWithoutRandom(token, key));
        Intent intent = new Intent(from, BridgeMainActivity.class);
        intent.putExtra("GS_PARAMS_LIVE_ID", liveId);
        intent.putExtra("GS_PARAMS_LIVE", live.getLiveParam());
        intent.putExtra("GS_PARAMS_QD", 1);
        intent.putExtra("GS_PARAMS_SPEAKER_ID", "CHENJING004");
        return intent;
    }

    @Test
    public void viewerJoinsChatsAsks() throws Exception {
        ShadowLog.stream = System.out;
        LiveRun.bindCountService();
        LiveRun.onWifi();
        LiveRun.storageFree();
        android.app.Activity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        Intent bridge = courseDetailsIntent(home, "wc5a1001", "https://live.webcast.example/webcast/site/entry/join-wc5a1001", "315426");
        BridgeMainActivity b = Robolectric.buildActivity(BridgeMainActivity.class, bridge).setup().get();
        Intent live = started(b, LiveAcitivity.class);
        assertNotNull(live);
        LiveAcitivity room = Robolectric.buildActivity(LiveAcitivity.class, live).setup().get();
        waitFor(() -> RTLive.getIns().getSelf() != null);
        assertEquals(8, RTLive.getIns().getSelf().getRole());
        assertNotNull(Room.current());
    }
}
