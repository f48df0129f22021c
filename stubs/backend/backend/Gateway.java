// Part of the backend stand-in (see Backend): the API gateway (OAuth token, access_token check, app API envelope).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The gateway in front of every API: /oauth/oauth2/access_token gives a client_credentials token
 * (the callers read ret "0" and data.access_token); the app API
 * (/open/appsvr/property/webcast/...) and the knowledge gateway need it as ?access_token=, and
 * answer ret 13005 (empty), 13002 (unknown) or 13012 (expired) otherwise, which the callers answer
 * by fetching a new token. App API replies are {"ret":"0","msg":"","data":{"code","message","data"}}
 * (commonlib RespBase): code "10000" is success, any other code's message is shown.
 */
class Gateway {
    static final String TOKEN_PATH = "/oauth/oauth2/access_token";
    static final String APP_API = "/open/appsvr/property/";
    static final Gson GSON = new Gson();

    private final Store store;

    Gateway(Store store) {
        this.store = store;
    }

    HttpHandler tokenHandler() {
        return Backend.of(req -> {
            String token = store.issueAccessToken(req.param("client_id"), req.param("client_secret"), req.param("grant_type"));
            Map<String, Object> reply = new LinkedHashMap<>();
            if (token == null) {
                reply.put("ret", "13019");
                reply.put("msg", "校验client失败");
            } else {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("access_token", token);
                data.put("expires_in", store.settings.tokenSeconds);
                reply.put("ret", "0");
                reply.put("msg", "");
                reply.put("data", data);
            }
            req.json(GSON.toJson(reply));
        });
    }

    /** A service behind the gateway: notes a request that came over plain http, then checks the access_token first. */
    HttpHandler guard(final HttpHandler service) {
        return exchange -> {
            if (!(exchange instanceof com.sun.net.httpserver.HttpsExchange)) {
                store.clearRequests.add(exchange.getRequestURI().getPath());
            }
            Map<String, String> query = new java.util.HashMap<>();
            Req.parse(exchange.getRequestURI().getRawQuery(), query);
            String ret = store.checkAccessToken(query.get("access_token"));
            if (ret != null) {
                Req.send(exchange, 200, "application/json;charset=UTF-8", error(ret));
                return;
            }
            service.handle(exchange);
        };
    }

    HttpHandler appApiHandler(final Map<String, AppApi.Api> apis) {
        return guard(Backend.of(req -> {
            AppApi.Api api = apis.get(req.path.substring(APP_API.length() - 1));
            if (api == null) {
                req.json(error("13004"));
                return;
            }
            AppApi.Answer answer = api.call(req);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", answer.code);
            data.put("message", answer.message);
            data.put("data", answer.data);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("ret", "0");
            reply.put("msg", "");
            reply.put("data", data);
            req.json(GSON.toJson(reply));
        }));
    }

    private static String error(String ret) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", ret);
        reply.put("msg", MESSAGES.get(ret));
        return GSON.toJson(reply);
    }

    /** The gateway's messages, as commonlib BaseActivity lists them for these codes. */
    private static final Map<String, String> MESSAGES = new LinkedHashMap<>();

    static {
        MESSAGES.put("13002", "非法的access_token");
        MESSAGES.put("13004", "您的应用没有可调用的open api资源");
        MESSAGES.put("13005", "access_token为空");
        MESSAGES.put("13012", "已失效的access_token");
    }
}
