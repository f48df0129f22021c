// Part of the backend stand-in (see Backend): the knowledge gateway (librarybar HttpEngine, /open/esbx/genericProcess).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HttpEngine posts a json body to /open/esbx/genericProcess?access_token=..&$serviceId=..
 * &$serivcePath=..&$method=.. and reads {"responseCode":"000000","data":{..}} or, on failure,
 * responseMsg. Services are keyed "serviceId servicePath"; the jobs that use them add theirs.
 */
class KnowledgeGateway implements HttpHandler {
    static final String PATH = "/open/esbx/genericProcess";
    static final String SUCCESS = "000000";

    interface Service {
        /** @return the data object of a success */
        Object call(Req req) throws IOException;
    }

    private final Store store;
    private final Map<String, Service> services = new LinkedHashMap<>();

    KnowledgeGateway(Store store) {
        this.store = store;
    }

    void put(String serviceId, String servicePath, Service service) {
        services.put(serviceId + " " + servicePath, service);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Req req = new Req(exchange);
        Service service = services.get(req.param("$serviceId") + " " + req.param("$serivcePath"));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (service == null) {
            reply.put("responseCode", "404");
            reply.put("responseMsg", "服务不存在");
        } else {
            reply.put("responseCode", SUCCESS);
            reply.put("responseMsg", "");
            reply.put("data", service.call(req));
        }
        req.json(Gateway.GSON.toJson(reply));
    }
}
