/*
 * Tests for the voice assistant, in two parts. One part covers the welcome screen that
 * HomeActivity's private goXiaoKuMachine starts, with the clips' timing faked through the
 * MediaPlayer shadow and the main looper moved on by hand. The other covers the assistant's HTTP
 * requests, made through HttpManager and answered by the backend's AskBobApi, whose stored records
 * the tests read back. The call helper turns each callback request into a blocking return, so the
 * tests read like plain sequential calls.
 */
package com.gensee.librarybar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.RouteUtils;
import com.gensee.librarybar.pabean.HotQuestionRes;
import com.gensee.librarybar.pabean.MachineResponse;
import com.gensee.librarybar.pabean.XiaoKuReplyRes;
import com.gensee.librarybar.pabean.XiaoKuWelcomeRes;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.librarybar.bean.SceneBean;
import com.gensee.watchbar.activity.WatchDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import backend.AskBobApi;
import pl.droidsonroids.gif.GifDrawable;

/**
 * The voice assistant as HomeActivity.goXiaoKuMachine starts it: the welcome screen (GIF, two
 * clips, then the assistant), and the assistant's requests as XiaoKuV1Activity makes them (its
 * screen opens the ObjectBox store, whose native library exists for x86-64 only).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class XiaoKuTest extends AppTest {
    @Test
    public void welcomePlaysBothClipsThenOpensTheAssistant() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        // goXiaoKuMachine is private, so it is reached by reflection. setAccessible is needed, or
        // invoke throws IllegalAccessException.
        Method go = HomeActivity.class.getDeclaredMethod("goXiaoKuMachine");
        go.setAccessible(true);
        go.invoke(home);
        Intent intent = AppRun.started(home, XiaoKuWelcomeActivity.class);// the first visit of the day
        assertNotNull(intent);

        // Each clip reports 3000 ms, which sets the timings below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));// the clips' length
        XiaoKuWelcomeActivity welcome = Robolectric.buildActivity(XiaoKuWelcomeActivity.class, intent).setup().get();
        assertTrue(((ImageView) welcome.findViewById(R.id.gifWelcome)).getDrawable() instanceof GifDrawable);

        // 3100 ms covers the first 3000 ms clip with 100 ms to spare. By then the caption has
        // switched to the second text image, and the assistant is not yet started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        ImageView caption = welcome.findViewById(R.id.ivXiaoKuWelcomeText);
        assertEquals(R.drawable.ic_xiaoku_welcome_text2, shadowOf(caption.getDrawable()).getCreatedFromResId());
        assertEquals(null, AppRun.started(welcome, XiaoKuV1Activity.class));

        // A further 3100 ms, 6200 ms in all, ends the second clip as well. Only then does the
        // welcome start the assistant and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNotNull(AppRun.started(welcome, XiaoKuV1Activity.class));
        assertTrue(welcome.isFinishing());

        go.invoke(home);// later the same day: straight to the assistant
        assertNotNull(AppRun.started(home, XiaoKuV1Activity.class));
    }

    @Test
    public void theWelcomeIsEnteredOrClosedByTapping() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        Method go = HomeActivity.class.getDeclaredMethod("goXiaoKuMachine");
        go.setAccessible(true);
        go.invoke(home);
        Intent intent = AppRun.started(home, XiaoKuWelcomeActivity.class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        XiaoKuWelcomeActivity welcome = Robolectric.buildActivity(XiaoKuWelcomeActivity.class, intent).setup().get();
        // Tapping the enter text skips the remaining clips and goes straight to the assistant.
        AppRun.tap(AppRun.root(welcome), "进入");
        assertNotNull(AppRun.started(welcome, XiaoKuV1Activity.class));
        assertTrue(welcome.isFinishing());

        // A second welcome, built from the same intent, checks that closing it finishes without
        // starting the assistant.
        XiaoKuWelcomeActivity again = Robolectric.buildActivity(XiaoKuWelcomeActivity.class, intent).setup().get();
        AppRun.tap(AppRun.root(again), "关闭");
        assertTrue(again.isFinishing());
        assertNull(AppRun.started(again, XiaoKuV1Activity.class));
    }

    @Test
    public void aTypedQuestionIsAnsweredFromTheKnowledgeAndOpensTheNamedCourse() throws Exception {
        AppRun.login(backend, "CHENJING004", "Cj%2024");
        // The session id in this answer is passed on by every later request in the test.
        XiaoKuWelcomeRes session = call(cb -> HttpManager.getInstance().api_askbob_createSession(cb));
        String sessionId = session.resultObject.sessionId;
        assertTrue(session.resultObject.answer.startsWith("您好，我是小KU"));
        HotQuestionRes hot = call(cb -> HttpManager.getInstance().api_askbob_hotQuestion(sessionId, cb));
        assertTrue(hot.resultObject.questionList.contains("车险理赔流程"));

        // A typed question sends its text, with an empty list and an empty final string, unlike
        // the like request in the next test.
        XiaoKuReplyRes reply = call(cb -> HttpManager.getInstance().api_askbob_getReply("车险出险后理赔怎么办", sessionId, 1, new ArrayList<>(), "", cb));
        assertEquals("车险理赔的流程可以看这节回放：", reply.resultObject.answer);
        MachineResponse course = reply.resultObject.contentList.get(0);
        assertEquals("车险理赔流程回放", course.course_name);

        SceneBean scene = new SceneBean();// as a tap on the answer builds it
        scene.id = course.course_id;
        // The scene takes its id and type from the first content item. The intent asserted below
        // must therefore carry L2001 and type 2.
        scene.type = course.getFormatType();
        RouteUtils.jumpScene(scene);
        // jumpScene starts from the application context, so the started intent is read from the
        // application's shadow and not from an activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WatchDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("L2001", opened.getStringExtra("intent_param_live_id"));
        assertEquals(2, opened.getIntExtra("intent_param_type", 0));

        // This call takes no callback, so the test polls the backend until a record holding the
        // course id shows up.
        HttpManager.getInstance().api_askbob_record("1", "车险出险后理赔怎么办", sessionId, course.course_id, course.course_type, "", "");
        AskBobApi askBob = backend.area(AskBobApi.class);
        AppRun.waitFor(() -> askBob.records.stream().anyMatch(r -> "L2001".equals(r.get("courseId"))));

        // A question with no match gets the fallback sentence and an empty content list.
        XiaoKuReplyRes none = call(cb -> HttpManager.getInstance().api_askbob_getReply("今天天气怎么样", sessionId, 1, new ArrayList<>(), "", cb));
        assertEquals("小KU还不太明白您的意思，换个说法试试吧。", none.resultObject.answer);
        assertTrue(none.resultObject.contentList.isEmpty());
    }

    @Test
    public void aLikeSendsTheShownCoursesAsAnArray() throws Exception {
        AppRun.login(backend, "CHENJING004", "Cj%2024");
        XiaoKuWelcomeRes session = call(cb -> HttpManager.getInstance().api_askbob_createSession(cb));
        XiaoKuReplyRes liked = call(cb -> HttpManager.getInstance().api_askbob_getReply("", session.resultObject.sessionId, 1, Arrays.asList("L2001", "L2002"), "111111", cb));// as the like under two answers sends it
        assertNotNull(liked);
        AskBobApi askBob = backend.area(AskBobApi.class);
        // The backend keeps courseId as the JSON array text of both ids, so the match compares
        // against that exact string.
        assertTrue(askBob.records.stream().anyMatch(r -> "[\"L2001\",\"L2002\"]".equals(r.get("courseId"))));
    }

    /**
     * Request lets a test pass an HttpManager call as a lambda that takes the callback.
     */
    interface Request<T> {
        void send(HttpCallback<T> callback);
    }

    /** Sends the request and waits for its bean (failing on the error it reports). */
    private static <T> T call(Request<T> request) throws Exception {
        // The reference holds either the bean or an AssertionError. null means no answer yet,
        // which is what waitFor polls on.
        AtomicReference<Object> result = new AtomicReference<>();
        request.send(new HttpCallback<T>() {
            @Override
            public void onSuccess(T bean) {
                result.set(bean);
            }

            @Override
            public void onFailure(String errorMsg) {
                result.set(new AssertionError(errorMsg));
            }
        });
        AppRun.waitFor(() -> result.get() != null);
        // The reported error is thrown here, on the test's own thread, so the test fails with the
        // request's message.
        if (result.get() instanceof AssertionError) {
            throw (AssertionError) result.get();
        }
        @SuppressWarnings("unchecked")
        T bean = (T) result.get();
        return bean;
    }
}
