package com.gensee.kekt_push;

import static com.gensee.pacx_kzkt.AppRun.field;
import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.service.LocalService;
import com.fenrenix.push.service.PushService;
import com.gensee.commonlib.Common;
import com.gensee.kekt_push.activity.NewsreelActivity;
import com.gensee.kekt_push.activity.PushWebActivity;
import com.gensee.kzkt_exam.activity.ExamInfoActivity;
import com.gensee.voice.activity.AlbumDetailsActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.activity.LoginActivity;
import com.gensee.pacx_kzkt.activity.PushNotifyActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import backend.PushApi;

/** Pushes through the push gateway stand-in, opening them, and the message centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class PushJobsTest extends AppTest {
    @Before
    public void freshProcess() throws Exception {
        PushRun.freshProcess();
    }

    /** Runs, as the system does, the next service of that class the app started; false if none was. */
    private static boolean runStarted(Class<? extends Service> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                return true;
            }
        }
        return false;
    }

    /**
     * The push service the app started at its start connects to the gateway (the system runs it).
     * An earlier test's connection, which a new process would not have, stays open in this JVM:
     * waits until the gateway sends to the new one, so no message goes to both.
     */
    private static void connect() throws Exception {
        String pushId = PushManager.getPushId(Common.getCommon().getApplication());// the one login bound
        Object gateway = field(backend.area(PushApi.class), "gateway");
        Map<?, ?> online = (Map<?, ?>) field(gateway, "online");
        Object earlier;
        synchronized (gateway) {
            earlier = online.get(pushId);
        }
        assertTrue(runStarted(PushService.class));
        waitFor(() -> {
            synchronized (gateway) {
                return online.get(pushId) != null && online.get(pushId) != earlier;
            }
        });
    }

    private static void toBackground() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The count-th notification shown, once the gateway's message reached the app (LocalService run as the system does). */
    private static Notification arrived(int count) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> runStarted(LocalService.class) && shadowOf(nm).getAllNotifications().size() == count);
        return shadowOf(nm).getAllNotifications().get(count - 1);
    }

    /** Taps the notification: its intent goes to the activity that filters it. */
    private static PushNotifyActivity tap(Notification notification) {
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushNotifyActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        return Robolectric.buildActivity(PushNotifyActivity.class, tap).setup().get();
    }

    /** The list row showing the text. */
    static View row(View root, String text) {
        View v = findText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void pushedNewsflashArrivesAsNotificationAndOpensReadInMessageCentre() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        Application app = RuntimeEnvironment.getApplication();
        PushApi push = backend.area(PushApi.class);
        connect();
        AppRun.tap(home.findViewById(R.id.commonTabLayou), "我的");
        waitFor(() -> home.findViewById(R.id.tv_message) != null);
        TextView badge = home.findViewById(R.id.tv_message);
        waitFor(() -> "2".contentEquals(badge.getText()));
        // in the foreground a push only vibrates; the badge rises
        push.addMessage("LINA002", 26, "平台快讯", "本周五晚系统维护", "");
        boolean[] ran = new boolean[1];// runs each LocalService the app starts (an earlier one may come first) until the badge rises
        waitFor(() -> (ran[0] |= runStarted(LocalService.class)) && "3".contentEquals(badge.getText()));
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        toBackground();

        String id = push.addMessage("LINA002", 26, "平台快讯", "新学期课程表已发布", "");

        Notification notification = arrived(1);
        assertEquals("平台快讯", shadowOf(notification).getContentTitle().toString());
        assertEquals("新学期课程表已发布", shadowOf(notification).getContentText().toString());
        boolean banner = false;// the heads-up banner over the screen
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            banner |= findText(v, "新学期课程表已发布") != null;
        }
        assertTrue(banner);
        waitFor(() -> "4".contentEquals(badge.getText()));

        // tapping it
        PushNotifyActivity notify = tap(notification);
        Intent[] centre = new Intent[1];
        waitFor(() -> (centre[0] = started(notify, NewsreelActivity.class)) != null);
        waitFor(() -> push.isRead(id) && notify.isFinishing());
        assertEquals(Arrays.asList("InfoPush:" + id), push.accesses("LINA002"));
        NewsreelActivity list = Robolectric.buildActivity(NewsreelActivity.class, centre[0]).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "新学期课程表已发布") != null);
        assertEquals(View.GONE, row(root, "新学期课程表已发布").findViewById(R.id.tv_select).getVisibility());// no unread dot
        assertEquals(View.VISIBLE, row(root, "本周五晚系统维护").findViewById(R.id.tv_select).getVisibility());
    }

    @Test
    public void messageCentreMarksOneThenAllRead() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        PushApi push = backend.area(PushApi.class);
        AppRun.tap(home.findViewById(R.id.commonTabLayou), "我的");
        waitFor(() -> home.findViewById(R.id.tv_message) != null);
        TextView badge = home.findViewById(R.id.tv_message);
        waitFor(() -> "2".contentEquals(badge.getText()));
        AppRun.tap(badge);
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = started(home, NewsreelActivity.class)) != null);
        waitFor(() -> push.accesses("ZHANGWEI001").contains("infoDoor"));// the visit reported
        NewsreelActivity centre = Robolectric.buildActivity(NewsreelActivity.class, opened[0]).setup().get();
        View root = centre.getWindow().getDecorView();
        waitFor(() -> findText(root, "积分商城新品上架") != null && findText(root, "知识竞赛下周开赛") != null);
        assertEquals(View.GONE, row(root, "guide.html").findViewById(R.id.tv_select).getVisibility());

        AppRun.tap(root, "积分商城新品上架");// a newsflash: read in place
        waitFor(() -> push.isRead("S4") && row(root, "积分商城新品上架").findViewById(R.id.tv_select).getVisibility() == View.GONE);
        assertFalse(push.isRead("S5"));
        assertEquals(View.VISIBLE, row(root, "知识竞赛下周开赛").findViewById(R.id.tv_select).getVisibility());

        Thread.sleep(600);// past the screen's double-tap guard
        AppRun.tap(root, "全部已读");
        waitFor(() -> push.isRead("S5") && findText(root, "知识竞赛下周开赛") != null
                && row(root, "知识竞赛下周开赛").findViewById(R.id.tv_select).getVisibility() == View.GONE);
        centre.onBackPressed();
        waitFor(() -> badge.getVisibility() == View.GONE);// the Me badge follows
    }

    @Test
    public void pushedLinkTappedAfterLeavingTheAppLogsInFirstThenOpensThePage() throws Exception {
        AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        PushApi push = backend.area(PushApi.class);
        connect();
        toBackground();
        String id = push.addMessage("WANGQIANG003", 27, "学习指南", "https://app.example/webCast_mobile/guide.html", "");
        Notification notification = arrived(1);
        Common.getCommon().getSp().edit().putBoolean("IS_LOGINED", false).apply();// the app was left (HomeActivity.onDestroy)

        PushNotifyActivity notify = tap(notification);
        ShadowActivity.IntentForResult toLogin = shadowOf(notify).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        AppRun.logIn(backend, login, "WANGQIANG003", "Wq$2024", login::isFinishing);
        shadowOf(notify).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = started(notify, PushWebActivity.class)) != null);
        assertEquals("https://app.example/webCast_mobile/guide.html", page[0].getStringExtra("pushWebUrl"));
        waitFor(() -> push.isRead(id));
    }

    @Test
    public void pushedAlbumExamAndHomeworkOpenTheirScreens() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHAOLEI005", "Zl&2024");
        PushApi push = backend.area(PushApi.class);
        connect();
        toBackground();
        String exam = push.addMessage("ZHAOLEI005", 25, "考试通知", "寿险产品知识测试", "E100");
        PushNotifyActivity notify = tap(arrived(1));
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = started(notify, ExamInfoActivity.class)) != null);
        assertEquals("E100", opened[0].getStringExtra("exam id"));
        assertEquals(0, opened[0].getIntExtra("exam type", -1));
        waitFor(() -> push.isRead(exam));

        String homework = push.addMessage("ZHAOLEI005", 24, "问卷通知", "培训满意度问卷", "Q100");
        PushNotifyActivity second = tap(arrived(2));
        waitFor(() -> (opened[0] = started(second, ExamInfoActivity.class)) != null);
        assertEquals("Q100", opened[0].getStringExtra("exam id"));
        assertEquals(1, opened[0].getIntExtra("exam type", -1));
        waitFor(() -> push.isRead(homework));

        String album = push.addMessage("ZHAOLEI005", 23, "新课上线", "沟通的艺术", "A1");
        PushNotifyActivity third = tap(arrived(3));
        waitFor(() -> (opened[0] = started(third, AlbumDetailsActivity.class)) != null);
        assertEquals("A1", opened[0].getStringExtra("intent_param_albumId"));
        waitFor(() -> push.isRead(album));

        // the message centre names the album's speaker
        AppRun.tap(home.findViewById(R.id.commonTabLayou), "我的");
        waitFor(() -> home.findViewById(R.id.iv_message) != null);
        AppRun.tap(home.findViewById(R.id.iv_message));
        waitFor(() -> (opened[0] = started(home, NewsreelActivity.class)) != null);
        NewsreelActivity centre = Robolectric.buildActivity(NewsreelActivity.class, opened[0]).setup().get();
        waitFor(() -> AppRun.exact(centre.getWindow().getDecorView(), "听吧专辑,《沟通的艺术》,主播陈静") != null);
    }

    @Test
    public void messageCentreLoadsTheNextPageAtTheBottom() throws Exception {
        PushApi push = backend.area(PushApi.class);
        for (int i = 1; i <= 11; i++) {
            push.addMessage("CHENJING004", 26, "平台快讯", "第" + i + "期学习周报", "");
        }
        HomeActivity home = AppRun.login(backend, "CHENJING004", "Cj%2024");
        AppRun.tap(home.findViewById(R.id.commonTabLayou), "我的");
        waitFor(() -> home.findViewById(R.id.iv_message) != null);
        AppRun.tap(home.findViewById(R.id.iv_message));
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = started(home, NewsreelActivity.class)) != null);
        NewsreelActivity centre = Robolectric.buildActivity(NewsreelActivity.class, opened[0]).setup().get();
        View root = centre.getWindow().getDecorView();
        RecyclerView list = centre.findViewById(R.id.refresh_push);
        waitFor(() -> findText(root, "第11期学习周报") != null);
        int firstPage = list.getAdapter().getItemCount();// the newest ten, with the list's header and footer
        waitFor(() -> {// pushed up, as a user looks further down, until the list's bottom shows
            AppRun.drag(list, -200);
            return findText(root, "第1期学习周报") != null && findText(root, "暂无更多") != null;
        });
        assertEquals(firstPage + 1, list.getAdapter().getItemCount());// the eleventh, from page 2
    }

    @Test
    public void messageCentreOpenedAtAnOlderPushKeepsItsPageWhenPulledDownForTheNewerOne() throws Exception {
        AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        PushApi push = backend.area(PushApi.class);
        connect();
        toBackground();
        push.addMessage("WANGQIANG003", 26, "平台快讯", "第1期学习周报", "");
        Notification first = arrived(1);
        for (int i = 2; i <= 11; i++) {// ten newer ones come before it is tapped: it is on page 2 now
            push.addMessage("WANGQIANG003", 26, "平台快讯", "第" + i + "期学习周报", "");
        }
        arrived(11);
        PushNotifyActivity notify = tap(first);
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = started(notify, NewsreelActivity.class)) != null);
        NewsreelActivity centre = Robolectric.buildActivity(NewsreelActivity.class, opened[0]).setup().get();
        View root = centre.getWindow().getDecorView();
        RecyclerView list = centre.findViewById(R.id.refresh_push);
        waitFor(() -> findText(root, "第1期学习周报") != null);// its page, with the list's header and footer
        int page = list.getAdapter().getItemCount();
        assertNull(findText(root, "第11期学习周报"));

        AppRun.drag(list, 200);// pulled down: the newer page comes above it
        waitFor(() -> findText(root, "第11期学习周报") != null);
        assertEquals(page + 10, list.getAdapter().getItemCount());// the page shown stays below it
    }
}
