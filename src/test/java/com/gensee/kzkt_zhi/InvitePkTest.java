package com.gensee.kzkt_zhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrenix.push.PushManager;
import com.fenrenix.push.service.LocalService;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.util.PrefsStore;
import com.gensee.kzkt_zhi.receiver.MyPushMessageReceiver;
import com.gensee.commonlib.Common;
import com.gensee.kzkt_zhi.activity.MatchListActivity;
import com.gensee.kzkt_zhi.activity.MatchRecordActivity;
import com.gensee.kzkt_zhi.activity.ZhiAnswerSetActivity;
import com.gensee.kzkt_zhi.activity.ZhiCreateActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkLaunchActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkResultActivity;
import com.gensee.kzkt_zhi.activity.ZhiRandomPk2Activity;
import com.gensee.kzkt_zhi.bean.push.PushTopicAnswer;
import com.gensee.kzkt_zhi.activity.PassAnswerActivity;
import com.gensee.kzkt_zhi.activity.PkAnswerActivity;
import com.gensee.kzkt_zhi.activity.QualifyingActivity;
import com.gensee.kzkt_zhi.activity.ZhiActivity;
import com.gensee.kzkt_zhi.activity.ZhiSeasonRankActivity;
import com.gensee.kzkt_zhi.activity.ZhiPassListActivity;
import com.gensee.kzkt_zhi.activity.ZhiPassResultActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkRankActivity;
import com.gensee.kzkt_zhi.activity.ZhiRandomPkActivity;
import com.gensee.kzkt_zhi.bean.ZhiPassResultResp;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.ContestApi;
import backend.PushApi;

/**
 * An invited PK: the code shown and taken up, a typed code joining (one test: the push SDK connects once a JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class InvitePkTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * As in a new app process: the earlier tests' screens stop listening for pushes, and this
     * application's push store holds the push id the app's login binds (read through Common's
     * application, the first test's).
     */
    @Before
    public void freshProcess() throws Exception {
        java.lang.reflect.Field listeners = MyPushMessageReceiver.class.getDeclaredField("pushListeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(null)).clear();
        PrefsStore.init(RuntimeEnvironment.getApplication());
        PrefsStore.put("mpush_device_id", PushManager.getPushId(Common.getCommon().getApplication()));
    }

    @Test
    public void anInviteCodeShownToOneIsTakenUpByTheOtherAndATypedOneJoins() throws Exception {
        AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        connect();
        Activity pk = Robolectric.buildActivity(ZhiPkActivity.class, new Intent()
                .putExtra("Activity_Random_Codebean", "C150")).setup().get();
        pk.findViewById(R.id.bt_Launch_Pk).performClick();
        Activity launch = Robolectric.buildActivity(ZhiPkLaunchActivity.class,
                AppRun.started(pk, ZhiPkLaunchActivity.class)).setup().get();
        TextView code = launch.findViewById(R.id.tv_invite_code);
        AppRun.waitFor(() -> code.getText().toString().matches(".*\\d{6}.*"));
        assertNotNull(((android.widget.ImageView) launch.findViewById(R.id.iv_qr_code)).getDrawable());
        backend.area(ContestApi.class).accept("LINA002", code.getText().toString().replaceAll("\\D", ""));
        AppRun.waitFor(() -> services() && shadowOf(launch).peekNextStartedActivity() != null);
        assertNotNull(AppRun.started(launch, PkAnswerActivity.class).getStringExtra(PkAnswerActivity.INTENT_PARAM_ROOM_ID));

        String invited = backend.area(ContestApi.class).invite("LINA002", "C150");
        ((EditText) pk.findViewById(R.id.et_invite_code)).setText(invited);
        pk.findViewById(R.id.bt_accept_Pk).performClick();
        AppRun.waitFor(() -> services() && shadowOf(pk).peekNextStartedActivity() != null);
        assertNotNull(AppRun.started(pk, PkAnswerActivity.class).getStringExtra(PkAnswerActivity.INTENT_PARAM_ROOM_ID));

        // The scanner at /kzkt/scan, opened for the code.
        pk.findViewById(R.id.iv_qr_code).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(pk).getNextStartedActivityForResult();
        assertEquals(ZhiPkActivity.RESULT_PK_CODE, scan.requestCode);
        Activity scanner = Robolectric.buildActivity(com.gensee.pacx_kzkt.activity.ScanActivity.class, scan.intent).setup().get();
        assertNotNull(field(field(scanner, "scanHolder"), "mCamera"));// the preview runs
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Runs, as the system does, the push services the app started (the gateway's connection, each message's delivery). */
    private static boolean services() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (name.equals(PushService.class.getName())) {
                Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
            } else if (name.equals(LocalService.class.getName())) {
                Robolectric.buildService(LocalService.class, intent).create().startCommand(0, 1);
            }
        }
        return true;
    }

    private static void connect() throws Exception {
        String pushId = PushManager.getPushId(Common.getCommon().getApplication());
        AppRun.waitFor(() -> services() && backend.area(PushApi.class).online(pushId));
    }
}
