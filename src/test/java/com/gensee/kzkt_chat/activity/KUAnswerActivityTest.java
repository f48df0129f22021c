package com.gensee.kzkt_chat.activity;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.kzkt_chat.R;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.ChatApi;

/**
 * The answer chat as the home screen's floating chat button opens it. The module's mode flags are
 * the host app's (EnvironmentSet.setStg): KzktApplication opens it for users who may hand a
 * question over (isArtificial); the bot's rating buttons, live experts and the history belong to
 * the expert mode (isExpert), which the tests that need it set as setStg does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class KUAnswerActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Logs in, taps the floating chat button and opens the screen its route starts. */
    static KUAnswerActivity open(Backend backend, String user, String password) throws Exception {
        HomeActivity home = AppRun.login(backend, user, password);
        // ARouter keeps the Application of its first init in a static; each test's app is a new process
        java.lang.reflect.Field arouterContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        arouterContext.setAccessible(true);
        arouterContext.set(null, RuntimeEnvironment.getApplication());
        ViewGroup content = home.findViewById(android.R.id.content);
        View chatButton = content.getChildAt(content.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        chatButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        chatButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        android.content.Intent route = AppRun.started(home, KUAnswerActivity.class);
        assertNotNull(route);
        KUAnswerActivity chat = Robolectric.buildActivity(KUAnswerActivity.class, route).setup().get();
        waitFor(() -> shown(chat, "小KU"));// the bot's welcome
        return chat;
    }

    static void send(KUAnswerActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_publish_comment)).setText(text);
        chat.findViewById(R.id.tv_publish_comment).performClick();
    }

    static boolean shown(KUAnswerActivity chat, String text) {
        View list = chat.findViewById(R.id.recycle_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return findText(list, text) != null;
    }

    static void tap(KUAnswerActivity chat, String text) throws Exception {
        waitFor(() -> shown(chat, text));
        findText(chat.findViewById(R.id.recycle_view), text).performClick();
        AppRun.idle();
    }

    @Test
    public void botAnswersSeededQuestionsAndSaysWhenItHasNoAnswerAndKeepsTheRating() throws Exception {
        ReqMultiple.isExpert = true;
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

    @Test
    public void questionTheBotCannotAnswerIsPostedToTheChosenExpertAsAWorkOrder() throws Exception {
        ReqMultiple.isExpert = false;// as KzktApplication sets it: unanswered questions go to a person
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
