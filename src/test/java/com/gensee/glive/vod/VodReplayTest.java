package com.gensee.glive.vod;

import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.glive.live.LiveRun;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.webcast.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

/** A recorded course plays from course details' replay Intent and seeks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class VodReplayTest {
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
    public void replayPlaysAndSeeks() throws Exception {
        ShadowLog.stream = System.out;
        LiveRun.bindCountService();
        LiveRun.onWifi();
        LiveRun.storageFree();
        // the device's media player plays what the recording's address serves (45 minutes)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://live.webcast.example/vod/play/vd7b2001"),
                new ShadowMediaPlayer.MediaInfo(2700000, 0));
        android.app.Activity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        // what course details' single replay puts in the Intent (PaVodParam.getVodParam)
        InitParam vod = new InitParam();
        vod.setDomain("live.webcast.example");
        vod.setServiceType(ServiceType.WEBCAST);
        vod.setLiveId("vd7b2001");
        vod.setNickName("王强");
        vod.setVodPwd("207731");
        Intent intent = new Intent(home, BridgeMainActivity.class);
        intent.putExtra("GS_PARAMS_LIVE_ID", "wc5a1001");
        intent.putExtra("GS_PARAMS_SUB_LIVE_ID", "wc5a1001");
        intent.putExtra("GS_PARAMS_UM", "WANGQIANG003");
        intent.putExtra("GS_LAST_VODELIVE", true);
        intent.putExtra("GS_PARAMS_VOD", vod);
        intent.putExtra("GS_PARAMS_QD", 1);
        intent.putExtra("GS_PARAMS_commented", false);
        intent.putExtra("GS_PARAMS_SPEAKER_ID", "CHENJING004");
        BridgeMainActivity bridge = Robolectric.buildActivity(BridgeMainActivity.class, intent).setup().get();
        Intent play = started(bridge, VodActivity.class);
        assertNotNull(play);
        VodActivity player = Robolectric.buildActivity(VodActivity.class, play).setup().get();
        SeekBar bar = player.findViewById(R.id.player_seekbar_sk);
        waitFor(() -> bar.getMax() == 2700000);
        assertEquals("45:00", ((TextView) player.findViewById(R.id.player_all_time_tv)).getText().toString());

        // dragging the bar to 20:00 moves the player there
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(1200000);
        drag.onStopTrackingTouch(bar);
        TextView position = player.findViewById(R.id.player_have_time_tv);
        waitFor(() -> position.getText().toString().startsWith("20:0"));
    }
}
