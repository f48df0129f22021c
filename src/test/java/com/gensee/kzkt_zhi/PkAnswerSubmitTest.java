package com.gensee.kzkt_zhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.kzkt_zhi.activity.PkAnswerActivity;
import com.gensee.pacx_kzkt.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PkAnswerSubmitTest {
    private static final String TOPICS = "{\"ret\":\"0\",\"data\":{\"code\":\"10000\",\"data\":{\"status\":true,"
            + "\"nickName\":\"me\",\"ortherNikeName\":\"you\",\"data\":["
            + "{\"topicId\":\"t1\",\"topic\":\"Q1\",\"type\":\"1\",\"topicType\":\"A\",\"options\":["
            + "{\"optionId\":\"o1\",\"optionContent\":\"right\",\"isAnswer\":1},{\"optionId\":\"o2\",\"optionContent\":\"wrong\",\"isAnswer\":0}]},"
            + "{\"topicId\":\"t2\",\"topic\":\"Q2\",\"type\":\"1\",\"topicType\":\"B\",\"options\":["
            + "{\"optionId\":\"o3\",\"optionContent\":\"right\",\"isAnswer\":1},{\"optionId\":\"o4\",\"optionContent\":\"wrong\",\"isAnswer\":0}]}]}}}";
    private static final String OK = "{\"ret\":\"0\",\"data\":{\"code\":\"10000\",\"data\":{\"status\":true}}}";
    private final List<JSONObject> submitted = new ArrayList<>();

    @After
    public void restore() throws Exception {
        clientField().set(null, null);
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
    }

    @Test
    public void eachAnswerIsSubmittedWithItsOptionsAndTimeScore() throws Exception {
        // Animations end at once: their frames would otherwise move the clock on by their length.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        clientField().set(null, new OkHttpClient.Builder().dispatcher(new Dispatcher(new InlineExecutor()))
                .addInterceptor(chain -> answer(chain.request())).build());
        PkAnswerActivity activity = Robolectric.buildActivity(PkAnswerActivity.class, new Intent()
                .putExtra(PkAnswerActivity.INTENT_PARAM_ROOM_ID, "r1")
                .putExtra("Activity_Random_Codebean", "c9")).setup().get();
        View root = AppRun.root(activity);

        // 3 s countdown, then the first question a second later; answered right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppRun.tap(AppRun.exact(root, "right"));
        // The 10 s timer moves on; the second question shows a second later and is answered wrong.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AppRun.tap(AppRun.exact(root, "wrong"));

        assertEquals(2, submitted.size());
        JSONObject first = submitted.get(0);
        assertEquals("t1", first.getString("topicId"));
        assertEquals(1, first.getInt("sequence"));
        assertEquals(1, first.getInt("isAnswer"));
        // A right answer scores 100 less 10 per whole second (wall clock) taken.
        long seconds = (first.getLong("endTime") - first.getLong("startTime")) / 1000;
        assertEquals(100 - seconds * 10, first.getInt("integral"));
        assertEquals("o1", first.getString("optionId"));
        assertEquals("r1", first.getString("roomId"));
        assertEquals("c9", first.getString("contestId"));
        assertEquals("android", first.getString("apptype"));
        JSONObject second = submitted.get(1);
        assertEquals("t2", second.getString("topicId"));
        assertEquals(2, second.getInt("sequence"));
        assertEquals(0, second.getInt("isAnswer"));
        assertEquals(0, second.getInt("integral"));
        assertEquals("o4", second.getString("optionId"));
    }

    private Response answer(Request request) throws java.io.IOException {
        String path = request.url().encodedPath();
        String body = OK;
        if (path.endsWith("/PkTopics")) {
            body = TOPICS;
        } else if (path.endsWith("/PkSubmit")) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            try {
                submitted.add(new JSONObject(buffer.readUtf8()));
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
        }
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    private static Field clientField() throws Exception {
        Field field = OkHttpReq.class.getDeclaredField("client");
        field.setAccessible(true);
        return field;
    }

    /** Runs the calls on the test thread, so each request is answered before enqueue returns. */
    private static class InlineExecutor extends AbstractExecutorService {
        @Override
        public void execute(Runnable command) {
            command.run();
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return new ArrayList<>();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return true;
        }
    }
}
