// Stand-in for the app's content server and the outside hosts the code names (none can be had
// here): one small JDK HTTP server, started in-process by the start and by tests, serving the
// endpoints of the app's jobs from the seed data in stubs/server/data and doing the work for real.
// R.string.apihost points at http://127.0.0.1:18080/; literal host names reach it through the
// hosts file stubs/server/hosts (-Djdk.net.hosts.file) on their own port.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    public static final int PORT = 18080;

    /** One request that reached the server. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        /** The port the request came in on. */
        public int port;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;
        final Map<String, String> pathArgs = new LinkedHashMap<>();

        Request(String method, String host, String path, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String arg(String name) {
            return pathArgs.get(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return fallback;
            }
        }
    }

    /** An answer: a status and a body. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String host;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, String host, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.host = host;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private static StandInServer running;

    private final List<HttpServer> servers = new ArrayList<>();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> data = new LinkedHashMap<>();

    /** Starts the server once for this JVM (later calls return the running one) with fresh data. */
    public static synchronized StandInServer start() {
        if (running == null) {
            running = new StandInServer();
            running.listen();
        }
        running.reset();
        return running;
    }

    private StandInServer() {
        MovieApi.register(this);
        ContentApi.register(this);
        CommunityApi.register(this);
        ListsApi.register(this);
        MediaApi.register(this);
        AccountApi.register(this);
        InteractApi.register(this);
        UserApi.register(this);
        AdServerApi.register(this);
        ArticleApi.register(this);
        ImageApi.register(this);
        LighthouseApi.register(this);
        EBranchApi.register(this);
        LearningApi.register(this);
        StartApi.register(this);
    }

    private void listen() {
        try {
            HttpServer main = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            main.createContext("/", this::serve);
            main.start();
            servers.add(main);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on " + PORT, e);
        }
        for (int port : hostPorts()) {
            try {
                HttpServer extra = port == 443
                        ? secure(HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0))
                        : HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                extra.createContext("/", this::serve);
                extra.start();
                servers.add(extra);
            } catch (IOException e) {
                System.err.println("stand-in server: port " + port + " not available: " + e.getMessage());
            }
        }
    }

    /** https on port 443 with the certificate tools/standin-cert.sh made for the hosts file's names. */
    private static HttpsServer secure(HttpsServer server) throws IOException {
        try {
            Path store = Paths.get("target", "standin-key.p12");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Files.isRegularFile(store) ? store
                    : Paths.get(System.getProperty("user.dir"), "target", "standin-key.p12"))) {
                keys.load(in, "standin".toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "standin".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            return server;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The ports of the literal hosts the routes name (443 is served over https). */
    private List<Integer> hostPorts() {
        List<Integer> ports = new ArrayList<>();
        for (Route route : routes) {
            if (route.host == null) {
                continue;
            }
            int colon = route.host.indexOf(':');
            int port = colon < 0 ? 80 : Integer.parseInt(route.host.substring(colon + 1));
            if (port != PORT && !ports.contains(port)) {
                ports.add(port);
            }
        }
        return ports;
    }

    /** Reloads the seed data and forgets the requests. */
    public synchronized void reset() {
        received.clear();
        data.clear();
        Path dir = dataDir();
        try (java.util.stream.Stream<Path> files = Files.list(dir)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                String name = file.getFileName().toString();
                if (name.endsWith(".json")) {
                    data.put(name.substring(0, name.length() - 5),
                            new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server cannot read its seed data in " + dir, e);
        }
    }

    static Path dataDir() {
        Path dir = Paths.get("stubs", "server", "data");
        return Files.isDirectory(dir) ? dir : Paths.get(System.getProperty("user.dir"), "stubs", "server", "data");
    }

    /** The seed data of one file of stubs/server/data (without .json), changed as requests change it. */
    public synchronized JSONObject data(String name) {
        JSONObject json = data.get(name);
        if (json == null) {
            throw new IllegalArgumentException("no seed data " + name);
        }
        return json;
    }

    /** The requests that reached the server, oldest first. */
    public List<Request> received() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    /** The last request whose path ends with the given text, or null. */
    public Request last(String pathEnd) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.endsWith(pathEnd)) {
                return received.get(i);
            }
        }
        return null;
    }

    /**
     * Adds a route. host null means the content server (apihost); otherwise the literal host name
     * (with :port if not 80). The pattern is a path where {name} matches one path segment. A
     * handler that answers null passes the request on to the next route that matches.
     */
    public void route(String method, String host, String pathPattern, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pathPattern);
        StringBuffer regex = new StringBuffer();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(pathPattern.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(pathPattern.substring(last)));
        routes.add(new Route(method, host, Pattern.compile("/*" + regex + "/*"), names, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            received.add(request);
            reply = dispatch(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Request request) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            if (!hostMatches(route.host, request)) {
                continue;
            }
            Matcher m = route.pattern.matcher(request.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(request.method) && !"*".equals(route.method)) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                request.pathArgs.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            Reply reply;
            synchronized (this) {
                reply = route.handler.handle(request);
            }
            // a handler that answers null leaves the request to the routes after it
            if (reply != null) {
                return reply;
            }
        }
        return Reply.text(pathKnown ? 405 : 404, "text/plain", (pathKnown ? "method not allowed: " : "not found: ") + request.path);
    }

    private static boolean hostMatches(String routeHost, Request request) {
        String name = request.host == null ? "" : request.host.toLowerCase();
        String bare = name.contains(":") ? name.substring(0, name.indexOf(':')) : name;
        boolean local = bare.isEmpty() || bare.equals("127.0.0.1") || bare.equals("localhost");
        if (routeHost == null) {
            return local && request.port == PORT;
        }
        String want = routeHost.contains(":") ? routeHost : routeHost + ":80";
        return want.equals(bare + ":" + request.port);
    }

    private static Request read(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            body = bytes.toString("UTF-8");
        }
        Request request = new Request(exchange.getRequestMethod().toUpperCase(),
                exchange.getRequestHeaders().getFirst("Host"),
                exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/"), body);
        request.port = exchange.getLocalAddress().getPort();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, request.params);
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(type, body, request.params);
        }
        return request;
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    /** The envelope the app's parsers read: {state, message, data}. */
    public static JSONObject ok(Object data) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("state", true);
        reply.put("message", "");
        reply.put("data", data == null ? JSONObject.NULL : data);
        return reply;
    }

    /** The error envelope: {state:false, message, error{description, message}}. */
    public static JSONObject error(String message) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("state", false);
        reply.put("message", message);
        JSONObject error = new JSONObject();
        error.put("description", message);
        error.put("message", message);
        reply.put("error", error);
        return reply;
    }

    /** One page of a stored list: data.paging{currentPage,lastPage,perPage,total} and data.meta[]. */
    public static JSONObject page(JSONArray items, int page, int perPage) throws Exception {
        int per = perPage <= 0 ? 10 : perPage;
        int total = items.length();
        int lastPage = Math.max(1, (total + per - 1) / per);
        int current = Math.max(1, page);
        JSONArray meta = new JSONArray();
        for (int i = (current - 1) * per; i < Math.min(total, current * per); i++) {
            meta.put(items.get(i));
        }
        JSONObject paging = new JSONObject();
        paging.put("currentPage", current);
        paging.put("lastPage", lastPage);
        paging.put("perPage", per);
        paging.put("total", total);
        JSONObject data = new JSONObject();
        data.put("paging", paging);
        data.put("meta", meta);
        return data;
    }

    public synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (running == this) {
            running = null;
        }
    }
}
