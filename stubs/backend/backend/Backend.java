// Stands in for the app's servers (the OAuth token service, the app API gateway, the knowledge gateway, the live site's web API and the web pages the app opens).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One local port is the whole backend. The app's hosts stay as the code writes them; the JVM that
 * runs the app sets this port as its HTTP and HTTPS proxy (http(s).proxyHost/proxyPort), so
 * every request for those hosts comes here: plain requests are handed to the HTTP server, CONNECT
 * tunnels to the HTTPS server, or to the handler of a host() such as the push gateway (certificate from build/backend.sh, which the app JVM trusts through
 * javax.net.ssl.trustStore). Both servers route by path to the services below.
 */
public class Backend {
    public static final String STORE_PASSWORD = "backend";

    private final Store store;
    private final Map<String, HttpHandler> routes = new LinkedHashMap<>();
    private final Map<String, AppApi.Api> apis = new LinkedHashMap<>();
    private final KnowledgeGateway knowledge;
    private final LiveSite site;
    private final List<Area> areas = new ArrayList<>();
    private final Map<String, java.util.function.Consumer<Socket>> hosts = new LinkedHashMap<>();
    private SSLContext tls;
    /** CONNECT targets (host:port) served by a local port instead of the HTTPS server. */
    private final Map<String, Integer> tunnels = new LinkedHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket front;

    public Backend(Store store) {
        this.store = store;
        Gateway gateway = new Gateway(store);
        knowledge = new KnowledgeGateway(store);
        site = new LiveSite(store);
        routes.put(Gateway.TOKEN_PATH, gateway.tokenHandler());
        routes.put(Gateway.APP_API, gateway.appApiHandler(apis));
        routes.put(KnowledgeGateway.PATH, gateway.guard(knowledge));
        routes.put(WebPages.PATH, new WebPages(store));
        routes.put("/", site);
        // each area's endpoints, one class (and seed file) an area
        add(new AppApi(store));
        add(new MallApi(store));
        add(new ExamApi(store));
        add(new LiveApi(store));
        add(new HomeApi(store));
        add(new GiftApi(store));
        add(new ObjectStorage(store));
        add(new ChatApi(store));
        add(new AskBobApi(store));
        add(new PushApi(store));
        add(new CommentApi(store));
        add(new WelfareApi(store));
        add(new WatchApi(store));
        add(new LiveRoomSite(store));
        add(new LibraryApi(store));
        add(new VoiceApi(store));
        add(new ImServer(store));
        add(new ContestApi(store));
    }

    public Store store() {
        return store;
    }

    /** One area's part of the backend: it registers its endpoints on the backend. */
    interface Area {
        void register(Backend backend);
    }

    private void add(Area area) {
        areas.add(area);
        area.register(this);
    }

    /** The area of that class (its state, for a run or test that acts as an operator). */
    public <T> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** An app API endpoint, by its path after /open/appsvr/property (e.g. /webcast/skyclassroom/getVersion). */
    void api(String path, AppApi.Api api) {
        apis.put(path, api);
    }

    /** A knowledge gateway service ($serviceId, $serivcePath). */
    void knowledge(String serviceId, String servicePath, KnowledgeGateway.Service service) {
        knowledge.put(serviceId, servicePath, service);
    }

    /** Any other path on any host the app reaches (the live site, web pages, file downloads). */
    void site(String path, Endpoint endpoint) {
        site.put(path, endpoint);
    }

    /** A path prefix of its own (another host's protocol, e.g. object storage's /mkblk/); called while registering. */
    void route(String prefix, Endpoint endpoint) {
        routes.put(prefix, of(endpoint));
    }

    /** A host that speaks more than HTTP requests (host:port as CONNECT names it): each tunnel to it, out of TLS, goes to the handler. */
    void host(String hostPort, java.util.function.Consumer<Socket> handler) {
        hosts.put(hostPort, handler);
    }

    /** A host:port the app reaches through the proxy by CONNECT, served on the given local port. */
    void tunnel(String hostPort, int localPort) {
        tunnels.put(hostPort, localPort);
    }

    /**
     * @param port     the proxy port (0 picks a free one)
     * @param keystore the PKCS12 key store made by build/backend.sh
     */
    public Backend start(int port, File keystore) throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(local, 0), 0);
        tls = sslContext(keystore);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (Map.Entry<String, HttpHandler> route : routes.entrySet()) {
            http.createContext(route.getKey(), guarded(route.getValue()));
            https.createContext(route.getKey(), guarded(route.getValue()));
        }
        http.setExecutor(pool);
        https.setExecutor(pool);
        http.start();
        https.start();
        front = new ServerSocket(port, 50, local);
        pool.execute(this::accept);
        return this;
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        https.stop(0);
        for (Area area : areas) {
            if (area instanceof java.io.Closeable) {
                try {
                    ((java.io.Closeable) area).close();
                } catch (IOException ignored) {
                }
            }
        }
        pool.shutdownNow();
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** A handler error answers 500 instead of dropping the connection. */
    private static HttpHandler guarded(final HttpHandler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                Req.send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        };
    }

    // ---- proxy front ----

    private void accept() {
        while (!front.isClosed()) {
            try {
                final Socket client = front.accept();
                pool.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] firstLine = readLine(in);
            String line = new String(firstLine, "ISO-8859-1");
            Socket upstream;
            if (line.startsWith("CONNECT ")) {
                while (readLine(in).length > 2) {
                    // the CONNECT request's headers
                }
                java.util.function.Consumer<Socket> host = hosts.get(line.split(" ")[1]);
                if (host != null) {
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                    javax.net.ssl.SSLSocket ssl = (javax.net.ssl.SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
                    ssl.setUseClientMode(false);
                    host.accept(ssl);
                    return;
                }
                Integer tunnel = tunnels.get(line.split(" ")[1]);
                upstream = new Socket(InetAddress.getLoopbackAddress(), tunnel != null ? tunnel : https.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
            } else {
                upstream = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
                upstream.getOutputStream().write(firstLine);
            }
            final Socket up = upstream;
            pool.execute(() -> pipe(up, client));
            pipe(client, up);
        } catch (IOException e) {
            close(client);
        }
    }

    private static byte[] readLine(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            line.write(b);
            if (b == '\n') {
                break;
            }
        }
        if (b == -1 && line.size() == 0) {
            throw new IOException("closed");
        }
        return line.toByteArray();
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Starts a backend from its seed as the running JVM is set up for it (by surefire or the start
     * command): backend.port (the JVM's proxy port), backend.seed, backend.keystore.
     */
    public static Backend startConfigured() throws Exception {
        return new Backend(Store.load(new File(System.getProperty("backend.seed", "stubs/backend/seed.json"))))
                .start(Integer.getInteger("backend.port", 18480), new File(System.getProperty("backend.keystore", "target/backend/backend.p12")));
    }

    /** Runs the backend alone, for an app JVM started elsewhere with the same settings. */
    public static void main(String[] args) throws Exception {
        Backend backend = startConfigured();
        System.out.println("backend on 127.0.0.1:" + backend.port());
        Thread.currentThread().join();
    }

    /** Handler for an exchange given as a parsed request. */
    interface Endpoint {
        void handle(Req req) throws IOException;
    }

    static HttpHandler of(final Endpoint endpoint) {
        return exchange -> endpoint.handle(new Req(exchange));
    }

    static String path(HttpExchange exchange) {
        return exchange.getRequestURI().getPath();
    }
}
