/*
 * Drives HttpEngine calls against a local HttpServer that records every request and answers token
 * fetches with t1, t2 and so on, and all other paths from a queue of canned replies. setUp swaps
 * HttpManager's private engine for one whose URL prefix points at that server, and tearDown puts
 * the saved engine back and resets the ReqMultiple statics. The test queues an expired reply, an
 * illegal reply and then a success. It checks that each failure triggers one token fetch, that the
 * newest token is kept in memory and in preferences, and that the request body is re-sent
 * unchanged.
 */
package com.gensee.librarybar.http;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.librarybar.pabean.CommentVO;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The gateway calls behind the interact tab: every request is a POST whose query names the
 * service and path and whose JSON body carries the user envelope; an expired (13012) or illegal
 * (13002) token is fetched again and the same request re-sent.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {
    private HttpServer server;
    /**
     * Each request as "METHOD path?rawQuery body". The server thread adds to it, so access goes
     * through its own lock.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Replies for non-token paths, taken in order; the test must queue one for each gateway call
     * it expects.
     */
    private final Deque<String> apiReplies = new ArrayDeque<>();
    /**
     * Numbers the issued tokens, so the first fetch yields t1 and the second t2.
     */
    private int tokenCount;
    private Object savedEngine;

    @Before
    public void setUp() throws Exception {
        Common.initCommon((Application) RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            String path = exchange.getRequestURI().getPath();
            String reply;
            // Recording the request and choosing its reply under one lock keeps tokenCount and the
            // queue consistent with the order in seen.
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + path + "?" + exchange.getRequestURI().getRawQuery()
                        + " " + body.toString("UTF-8"));
                reply = path.equals("/token")
                        ? "{\"ret\":\"0\",\"data\":{\"access_token\":\"t" + (++tokenCount) + "\"}}"
                        : apiReplies.poll();
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the client reads the whole
            // reply.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ReqMultiple.test = true;
        ReqMultiple.token = "old";
        ReqMultiple.userId = "U1";
        // Points the token fetch at the local /token path.
        Common.getCommon().getSp().edit().putString("sp_stg", base + "/token").commit();
        Field field = HttpManager.class.getDeclaredField("mHttpEngine");
        field.setAccessible(true);
        savedEngine = field.get(HttpManager.getInstance());
        // Only the URL prefix is overridden, so query and body building stay HttpEngine's own.
        field.set(HttpManager.getInstance(), new HttpEngine() {
            @Override
            protected String getURLPrefix() {
                return base + "/gateway?";
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        Field field = HttpManager.class.getDeclaredField("mHttpEngine");
        field.setAccessible(true);
        field.set(HttpManager.getInstance(), savedEngine);
        server.stop(0);
        // These statics outlive the test, so they are reset for later tests.
        ReqMultiple.test = false;
        ReqMultiple.token = "";
    }

    @Test
    public void expiredThenIllegalTokenIsFetchedAgainAndTheSameEnvelopeResent() throws Exception {
        // Expected trace: call with old gets 13012, fetch t1, call with t1 gets 13002, fetch t2,
        // call with t2 succeeds. That gives five requests, with gateway calls at indices 0, 2 and
        // 4.
        apiReplies.add("{\"ret\":\"13012\",\"msg\":\"token expired\"}");
        apiReplies.add("{\"ret\":\"13002\",\"msg\":\"token illegal\"}");
        apiReplies.add("{\"ret\":\"0\",\"responseCode\":\"000000\",\"data\":{\"resultCode\":\"200\","
                + "\"resultObject\":{\"pagination\":{\"pageNum\":2,\"pageSize\":10,\"total\":11},"
                + "\"list\":[{\"userName\":\"Li\",\"content\":\"useful\"}]}}}");
        final CommentVO[] result = new CommentVO[1];
        // The callback may run on another thread, so the test waits on the latch for up to 10 s.
        final CountDownLatch done = new CountDownLatch(1);

        HttpManager.getInstance().api19_getExperienceComments(2, "E9", new HttpCallback<CommentVO>() {
            @Override
            public void onSuccess(CommentVO bean) {
                result[0] = bean;
                done.countDown();
            }

            @Override
            public void onFailure(String errorMsg) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals("useful", result[0].getResultObject().getList().get(0).getContent());
        assertEquals("t2", ReqMultiple.token);
        assertEquals("t2", Common.getCommon().getSp().getString("sp_token_kuba", null));
        assertEquals(5, seen.size());
        assertTrue(seen.get(1).startsWith("GET /token"));
        assertTrue(seen.get(3).startsWith("GET /token"));
        String[] tokens = {"old", "t1", "t2"};
        for (int i = 0; i < 3; i++) {
            // The raw query is percent-encoded, so it is decoded before the prefix checks.
            String call = URLDecoder.decode(seen.get(i * 2), "UTF-8");
            assertTrue(call, call.startsWith("POST /gateway?access_token=" + tokens[i] + "&request_id="));
            assertTrue(call, call.contains("&$serviceId=experience-service&$serivcePath=/experienceDetail/getExperienceComments&$method=POST "));
        }
        // Splitting with limit 3 keeps any spaces inside the body in the third part.
        JSONObject body = new JSONObject(seen.get(4).split(" ", 3)[2]);
        assertEquals("U1", body.getString("userId"));
        assertEquals(ReqMultiple.source, body.getString("source"));
        assertEquals("Android", body.getString("appType"));
        assertEquals(2, body.getInt("pageNum"));
        assertEquals(10, body.getInt("pageSize"));
        assertEquals("E9", body.getJSONObject("requestObject").getString("experienceId"));
        // The first two gateway bodies must equal the last one, so a retry changes only the
        // query's token and not the envelope.
        assertEquals(Arrays.asList(seen.get(0).split(" ", 3)[2], seen.get(2).split(" ", 3)[2]),
                Arrays.asList(seen.get(4).split(" ", 3)[2], seen.get(4).split(" ", 3)[2]));
    }
}
