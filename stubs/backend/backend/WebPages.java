// Part of the backend stand-in (see Backend): the web pages the app opens in its WebViews.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * /webCast_mobile/privacy.html?isChoose=0|1 (RoutePathInterface.agreementUrl, AgreementActivity):
 * the agreement text from the seed and, for isChoose=0, agree/decline buttons that call the page's
 * bridge ZhiMaJsApi.invoke('{"cmd":..,"isConfirm":1|0}').
 */
class WebPages implements HttpHandler {
    static final String PATH = "/webCast_mobile/";

    private final Store store;

    WebPages(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Backend.path(exchange).equals(PATH + "privacy.html")) {
            Req.send(exchange, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> query = new HashMap<>();
        Req.parse(exchange.getRequestURI().getRawQuery(), query);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>隐私协议</title></head><body>");
        synchronized (store) {
            for (String paragraph : store.agreement) {
                html.append("<p>").append(escape(paragraph)).append("</p>");
            }
        }
        if (!"1".equals(query.get("isChoose"))) {
            html.append("<script>function choose(c){ZhiMaJsApi.invoke(JSON.stringify({cmd:1,isConfirm:c}));}</script>")
                    .append("<button onclick=\"choose(1)\">同意</button> <button onclick=\"choose(0)\">不同意</button>");
        }
        html.append("</body></html>");
        Req.send(exchange, 200, "text/html;charset=UTF-8", html.toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
