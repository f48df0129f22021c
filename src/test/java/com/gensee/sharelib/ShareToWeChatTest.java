/*
 * Runs the app's share-to-WeChat flow under Robolectric with a WeChat package registered in the
 * test. It then checks both the request the WeChat SDK hands over and the share the backend
 * records. installWeChat registers a package signed with the certificate read out of the SDK
 * itself, so the SDK's signature check accepts it. shareToAFriend logs in, opens a topic from the
 * recommended column and picks the friend target in the share dialog. The two tests then take the
 * intent started toward the WeChat package, rebuild the SDK request from its extras and compare
 * its fields. One test uses a topic with a cover, the other a topic without one.
 */
package com.gensee.sharelib;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.util.Map;

import com.gensee.librarybar.InteractRun;
import com.gensee.librarybar.activity.SpecialTopicDetailActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.LibraryApi;

/** Sharing to WeChat from the app: the panel, the request the WeChat SDK hands to WeChat, the share recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class ShareToWeChatTest extends AppTest {
    private static final String WECHAT = "com.tencent.mm";
    /**
     * The device as a phone with WeChat: its package, signed as WeChat is (the certificate the SDK
     * checks it against), with the entry activity the SDK sends requests to.
     */
    private static void installWeChat() throws Exception {
        // The expected signature is a private static field of an SDK class. It is read by
        // reflection so the registered package matches whatever the bundled SDK checks against.
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        ActivityInfo entry = new ActivityInfo();
        entry.packageName = WECHAT;
        entry.name = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
        // The entry activity is exported and carries the application info, so the package manager
        // can resolve a start aimed at it.
        entry.exported = true;
        entry.applicationInfo = wechat.applicationInfo;
        wechat.activities = new ActivityInfo[]{entry};
        Application app = RuntimeEnvironment.getApplication();
        // Installing through the shadow package manager makes queries for this package, including
        // its signatures, answer as they would on a device with WeChat.
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void topicSharedToAWeChatFriend() throws Exception {
        Application app = shareToAFriend("电话邀约话术合集");
        Intent[] handed = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds. Each call to
        // getNextStartedActivity removes one entry from the queue.
        waitFor(() -> (handed[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WECHAT, handed[0].getComponent().getPackageName());
        // Rebuilding the request from the extras uses the SDK's own reading code, so the
        // assertions see the fields the receiving app would.
        SendMessageToWX.Req req = new SendMessageToWX.Req(handed[0].getExtras());// as WeChat reads it
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://app.example/sandtable/pgyer/minit.html?targetPage=52&sourceId=T2", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("电话邀约话术合集", req.message.title);
        assertEquals("从开场白到约访确认，汇集一线的有效话术。", req.message.description);
        assertTrue(req.message.thumbData.length > 0);// the topic's cover, from the object storage
        // The share record is posted asynchronously, so the test waits for exactly one record
        // before reading it.
        waitFor(() -> backend.area(LibraryApi.class).shareRecords().size() == 1);
        Map<String, String> share = backend.area(LibraryApi.class).shareRecords().get(0);
        assertEquals("LINA002", share.get("userId"));
        assertEquals("7", share.get("shareModule"));
        assertEquals("电话邀约话术合集", share.get("shareContent"));
        assertEquals("1", share.get("shareWay"));// a friend; 0 is the timeline
        assertEquals("T2", share.get("shareBid"));
    }

    @Test
    public void topicWithoutACoverSharedWithTheAppIcon() throws Exception {
        Application app = shareToAFriend("新人三个月成长计划");
        Intent[] handed = new Intent[1];// past the start's permission request
        // Other intents may be started before the share, so entries are taken until one whose
        // component targets the WeChat package appears. Intents without a component are skipped.
        waitFor(() -> (handed[0] = shadowOf(app).getNextStartedActivity()) != null && handed[0].getComponent() != null && WECHAT.equals(handed[0].getComponent().getPackageName()));
        SendMessageToWX.Req req = new SendMessageToWX.Req(handed[0].getExtras());
        assertEquals("新人三个月成长计划", req.message.title);
        assertTrue(req.message.thumbData.length > 0);// the app's icon
        // Only a record with this topic's id is required, not a total count of records.
        waitFor(() -> backend.area(LibraryApi.class).shareRecords().stream().anyMatch(r -> "T1".equals(r.get("shareBid"))));
    }

    /** LINA002 opens the topic from the 推荐 column and shares it to a WeChat friend; the app it shared from. */
    Application shareToAFriend(String name) throws Exception {
        // The package is installed before login, so it is present for every step that follows.
        installWeChat();
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        Intent intent = InteractRun.openFromColumn(home, "推荐", name, SpecialTopicDetailActivity.class);
        SpecialTopicDetailActivity topic = Robolectric.buildActivity(SpecialTopicDetailActivity.class, intent).setup().get();
        // Waiting for the topic name ensures the detail has loaded before the share icon is
        // tapped.
        waitFor(() -> findText(topic.findViewById(com.gensee.librarybar.R.id.tvName), name) != null);
        AppRun.root(topic);
        AppRun.tap(topic.findViewById(com.gensee.librarybar.R.id.ivShare));
        // Activity checking is switched on only after the share tap and before the target is
        // chosen, so the app's own screens started earlier are not checked.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);// what no installed app has an activity for fails
        // The share panel is the most recently shown dialog, and its friend option is tapped by
        // its label.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        return app;
    }
}
