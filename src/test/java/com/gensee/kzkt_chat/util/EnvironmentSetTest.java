/*
 * Serves a fake OAuth token endpoint from a local HTTP server and routes only the token host to it
 * through a custom ProxySelector. It then calls setStg and checks what that call leaves behind:
 * the stored URL, the URL requested, the token and the expert flag. The EventBus subscriber
 * releases a latch, so the test can wait for the asynchronous token fetch, and tearDown restores
 * the global proxy and the ReqMultiple statics.
 */
package com.gensee.kzkt_chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.ReqMultiple;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * setStg (called from the Application) picks the OAuth token URL of the environment, stores it in
 * sp_stg, fetches the gateway token from it and then posts AccessTokenRespEvent, which the login
 * screen waits for. The token host is served by a local HTTP server on 127.0.0.1, reached as the
 * HTTP proxy for that host only.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSetTest {
    /**
     * Captured before the test replaces the default, so the custom selector can delegate to it and
     * tearDown can put it back.
     */
    private final ProxySelector defaultSelector = ProxySelector.getDefault();
    private final CountDownLatch tokenEvent = new CountDownLatch(1);
    private HttpServer server;
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String requested;

    @Subscribe
    public void onAccessTokenResp(EnvironmentSet.AccessTokenRespEvent event) {
        tokenEvent.countDown();
    }

    @Test
    public void setStgStoresTheTokenUrlAndPostsTheEventWithTheToken() throws Exception {
        // Port 0 lets the OS pick a free port, so parallel runs don't collide.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oauth/oauth2/access_token", exchange -> {
            requested = exchange.getRequestURI().toString();
            byte[] body = "{\"ret\":\"0\",\"msg\":\"\",\"data\":{\"access_token\":\"tok-stg2\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final Proxy local = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getAddress().getPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Any other host goes through the saved default selector.
                return "test-api.service.example".equals(uri.getHost()) ? Collections.singletonList(local) : defaultSelector.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // Common must be initialised first, because the stored URL is read back through
        // Common.getCommon().getSp().
        Common.initCommon(RuntimeEnvironment.getApplication());
        // Registered before setStg, otherwise an early event would be missed and the await below
        // would time out after 10 seconds.
        EventBus.getDefault().register(this);

        // 测试环境二(stg1 = false)
        EnvironmentSet.setStg(true, false, true, false);

        // Checked before any wait, so setStg must store the URL before it returns.
        assertEquals(ReqMultiple.URL_TOEKN_TEST2, Common.getCommon().getSp().getString("sp_stg", null));
        assertTrue(tokenEvent.await(10, TimeUnit.SECONDS));
        // Through an HTTP proxy the request line carries the absolute URL, so the server sees the
        // full token URL here.
        assertEquals(ReqMultiple.URL_TOEKN_TEST2, requested);
        assertEquals("tok-stg2", ReqMultiple.token);
        assertTrue(ReqMultiple.isExpert);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ProxySelector.setDefault(defaultSelector);
        if (server != null) {
            server.stop(0);
        }
        // The flags and token are statics, so they are reset to keep later tests in this JVM
        // unaffected.
        ReqMultiple.test = false;
        ReqMultiple.isExpert = false;
        ReqMultiple.token = "";
    }
}
