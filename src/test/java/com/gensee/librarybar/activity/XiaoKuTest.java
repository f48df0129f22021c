package com.gensee.librarybar.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class, shadows = com.gensee.pacx_kzkt.ShadowLinuxDup2.class)
public class XiaoKuTest {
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
    public void welcome() throws Exception {
        ShadowLog.stream = System.out;
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        try { new pl.droidsonroids.gif.GifDrawable(home.getResources(), com.gensee.librarybar.R.drawable.gif_xiaoku_welcome); } catch (Throwable t) { t.printStackTrace(System.out); }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        XiaoKuWelcomeActivity welcome = Robolectric.buildActivity(XiaoKuWelcomeActivity.class, new Intent(home, XiaoKuWelcomeActivity.class)).setup().get();
        AppRun.idle();
    }
}
