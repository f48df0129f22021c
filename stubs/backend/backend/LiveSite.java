// Part of the backend stand-in (see Backend): the live site's web API (glive manage/net, com.gensee.net), reached on the site's domain.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Everything no other service claims, keyed by path: the live site's pages and calls, and the
 * other pages and files the areas serve (Backend.site); anything else is 404.
 */
class LiveSite implements HttpHandler {
    private final Store store;
    private final Map<String, Backend.Endpoint> endpoints = new LinkedHashMap<>();

    LiveSite(Store store) {
        this.store = store;
    }

    void put(String path, Backend.Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Backend.Endpoint endpoint = endpoints.get(Backend.path(exchange));
        if (endpoint == null) {
            Req.send(exchange, 404, "text/plain", "not found");
            return;
        }
        endpoint.handle(new Req(exchange));
    }
}
