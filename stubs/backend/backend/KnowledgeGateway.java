// Part of the backend stand-in (see Backend): the knowledge gateway (librarybar HttpEngine, /open/esbx/genericProcess).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HttpEngine posts a json body to /open/esbx/genericProcess?access_token=..&$serviceId=..
 * &$serivcePath=..&$method=.. and reads {"ret":"0","responseCode":"000000","data":{..}} or, on
 * failure, responseMsg; data is the service's result (BaseZhiKuResponse: resultCode "200" is
 * success, else resultMsg is shown; resultObject). Services are keyed "serviceId servicePath";
 * the jobs that use them add theirs.
 */
class KnowledgeGateway implements HttpHandler {
    static final String PATH = "/open/esbx/genericProcess";
    static final String SUCCESS = "000000";

    interface Service {
        Result call(Req req) throws IOException;
    }

    /** A service's answer: data {resultCode, resultMsg, resultObject}. */
    static class Result {
        final String resultCode;
        final String resultMsg;
        final Object resultObject;

        Result(String resultCode, String resultMsg, Object resultObject) {
            this.resultCode = resultCode;
            this.resultMsg = resultMsg;
            this.resultObject = resultObject;
        }

        static Result ok(Object resultObject) {
            return new Result("200", "", resultObject);
        }

        static Result fail(String code, String message) {
            return new Result(code, message, null);
        }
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
            reply.put("ret", "0");
            reply.put("responseCode", SUCCESS);
            reply.put("responseMsg", "");
            reply.put("data", service.call(req));
        }
        req.json(Gateway.GSON.toJson(reply));
    }
}
