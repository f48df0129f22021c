package com.gensee.kzkt_chat.activity;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gensee.kzkt_chat.util.EnvironmentSet;
import com.gensee.kzkt_chat.R;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.server.PAIMRemoteService;

import backend.Backend;
import backend.ChatApi;
import backend.ImServer;

/**
 * The answer chat as the home screen's floating chat button opens it. The module's mode flags are
 * the host app's (EnvironmentSet.setStg): KzktApplication sets the expert mode (isExpert: the bot's
 * rating buttons, live experts, the history); work orders belong to a host that sets isExpert false
 * and isArtificial true, as the work-order test does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class KUAnswerActivityTest extends AppTest {
    /** Logs in, taps the floating chat button and opens the screen its route starts. */
    static KUAnswerActivity open(Backend backend, String user, String password) throws Exception {
        HomeActivity home = AppRun.login(backend, user, password);
        AppRun.routerOnThisApplication();
        ViewGroup content = home.findViewById(android.R.id.content);
        View chatIcon = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        AppRun.root(home);
        // a finger's tap: the button reads touches, as it can also be dragged
        AppRun.drag(chatIcon, chatIcon.getWidth() / 2f, chatIcon.getHeight() / 2f, chatIcon.getWidth() / 2f, chatIcon.getHeight() / 2f);
        KUAnswerActivity chat = AppRun.open(home, KUAnswerActivity.class);
        waitFor(() -> shown(chat, "我是小KU"));// the bot's welcome
        return chat;
    }

    static void send(KUAnswerActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_publish_comment)).setText(text);
        AppRun.tap(AppRun.exact(AppRun.root(chat), "发送"));
    }

    /** The text is shown on the screen. */
    static boolean shown(Activity screen, String text) {
        return findText(AppRun.root(screen), text) != null;
    }

    /** Taps the shown button with exactly that text. */
    static void tap(Activity screen, String text) throws Exception {
        View[] button = new View[1];
        waitFor(() -> (button[0] = AppRun.exact(AppRun.root(screen), text)) != null);
        AppRun.tap(button[0]);
    }

    @Test
    public void botAnswersSeededQuestionsAndSaysWhenItHasNoAnswerAndKeepsTheRating() throws Exception {
        KUAnswerActivity chat = open(backend, "WANGQIANG003", "Wq$2024");
        send(chat, "请问犹豫期是多久？");
        waitFor(() -> shown(chat, "犹豫期是投保人收到保单后"));
        send(chat, "火星上能买车险吗");
        waitFor(() -> shown(chat, "小KU暂时无法回答这个问题"));
        tap(chat, "已解决");
        ChatApi area = backend.area(ChatApi.class);
        waitFor(() -> area.botFeedback.size() == 1);
        assertEquals("1", area.botFeedback.get(0)[2]);
    }

    /**
     * The device as the messaging SDK finds it on a phone: on Wi-Fi behind the JVM's proxy (the
     * SDK tunnels its socket through it), and its own PAIMRemoteService bound when it binds it.
     */
    static void messagingService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent bind = new Intent(app, PAIMRemoteService.class);
        bind.setPackage(app.getPackageName());
        bind.setAction("action.com.pingan.core.im.client.push.PAIMRemoteService." + app.getPackageName());
        PAIMRemoteService service = Robolectric.buildService(PAIMRemoteService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, PAIMRemoteService.class), service.onBind(bind));
    }

    @Test
    public void liveChatCarriesAMessageEachWayBetweenUserAndExpertAndTheHistoryShowsIt() throws Exception {
        messagingService();
        KUAnswerActivity chat = open(backend, "ZHANGWEI001", "Zw@2024");
        send(chat, "体检异常还能投保吗");
        tap(chat, "转人工");
        waitFor(() -> shown(chat, "1:寿险"));
        send(chat, "1");
        tap(chat, "开始聊天");
        waitFor(() -> shown(chat, "连接成功，你现在可以向陈专家提问"));
        waitFor(() -> backend.area(ImServer.class).isOnline("ZHANGWEI001"));
        // until the expert's contact is found the screen says so and keeps the text: send again
        EditText input = chat.findViewById(R.id.et_publish_comment);
        input.setText("血压偏高能投保吗");
        waitFor(() -> {
            AppRun.tap(AppRun.exact(AppRun.root(chat), "发送"));
            return input.getText().length() == 0;
        });
        waitFor(() -> shown(chat, "血压偏高能投保吗"));// the server took it
        // the expert logs in after it was sent: the server kept it for them
        try (ExpertSession expert = new ExpertSession("CHENJING004")) {
            ChatMessage[] asked = new ChatMessage[1];
            waitFor(() -> (asked[0] = expert.poll()) != null);
            assertEquals("血压偏高能投保吗", asked[0].text_body.content);
            expert.reply(asked[0], "可以，需要补充近期体检报告");
            waitFor(() -> shown(chat, "可以，需要补充近期体检报告"));
            tap(chat, "结束会话");
            waitFor(() -> shown(chat, "问题已解决"));// why the chat was ended
            send(chat, "1");
            ChatApi.Consult consult = backend.area(ChatApi.class).consults.get(0);
            waitFor(() -> "0:1".equals(consult.feedback));
            assertTrue(consult.ended > 0);
            assertEquals("CHENJING004", consult.expertId);
        }
        // past consultations: the title's history button, then the chat just held
        tap(chat, "咨询历史");
        ChateHistoryActivity history = AppRun.open(chat, ChateHistoryActivity.class);
        waitFor(() -> shown(history, "陈静:可以，需要补充近期体检报告"));
        AppRun.tap(findText(AppRun.root(history), "陈静:可以"));
        ChatHistoryDetialsActivity lines = AppRun.open(history, ChatHistoryDetialsActivity.class);
        waitFor(() -> shown(lines, "血压偏高能投保吗") && shown(lines, "可以，需要补充近期体检报告"));

        // another user's history does not list it
        KUAnswerActivity other = open(backend, "WANGQIANG003", "Wq$2024");
        tap(other, "咨询历史");
        ChateHistoryActivity none = AppRun.open(other, ChateHistoryActivity.class);
        waitFor(() -> shown(none, "暂无咨询历史"));
        assertNull(findText(AppRun.root(none), "陈静"));
    }

    @Test
    public void questionTheBotCannotAnswerIsPostedToTheChosenExpertAsAWorkOrder() throws Exception {
        // a host configured for work orders: no expert mode, unanswered questions go to a person
        EnvironmentSet.setStg(false, true, false, true);
        KUAnswerActivity chat = open(backend, "ZHAOLEI005", "Zl&2024");
        send(chat, "重疾险体检异常还能投保吗");
        waitFor(() -> shown(chat, "寿险核保"));// the expert categories
        send(chat, "1");
        waitFor(() -> shown(chat, "陈静"));// the category's experts
        send(chat, "1");
        waitFor(() -> shown(chat, "请输入您的问题描述"));
        send(chat, "血压偏高，重疾险核保会加费吗？");
        waitFor(() -> shown(chat, "小KU已将您的问题推送给专家"));
        ChatApi.WorkOrder order = backend.area(ChatApi.class).workOrders.get(0);
        assertEquals("ZHAOLEI005", order.userId);
        assertEquals("CHENJING004", order.expertId);
        assertEquals("血压偏高，重疾险核保会加费吗？", order.content);
    }
}
