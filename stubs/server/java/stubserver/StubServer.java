/*
 * Stand-in for the broker app's backend, which can't be had: a small HTTP server on 127.0.0.1.
 * Data lives in memory, seeded at start from stubs/server/data.json and data-PART.json; routes.json and
 * routes-PART.json map each path the app calls (method + path) to a collection and an operation of one generic engine
 * (add, edit, delete, list with paging/filters/search text, count, detail), or to one of the few
 * handlers that need logic: login codes, log-in and tokens, uploads, H5 pages, the wallet,
 * passwords, sign-in points, rankings, real-name submission and the credit loan's steps, recommendations, a
 * customer's detail, a broker's store counts.
 * Every answer uses the app's envelope (KKHttpResult): code, message, data, server time.
 * Start: StubServer.startOnce() (tests), or main() (README).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** address.txt points every environment at this port */
    public static final int PORT = 18765;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";
    /** the same routes over HTTPS (the update check and its download), with the certificate of tls.p12 */
    public static final int TLS_PORT = 18766;
    public static final String TLS_URL = "https://127.0.0.1:" + TLS_PORT + "/";

    /** envelope field names, as KKHttpResult and the legacy KResponseResult read them ({"Code":0,... is what NetworkStrategy caches) */
    static final String CODE = "Code", MESSAGE = "Message", DATA = "Data", SERVER_TIME = "ServerTime";
    static final int OK = 0;
    static final int FAIL = -1;
    /** the app answers it with a re-login (ApiException 4002 -> cmd 5) */
    static final int NEED_LOGIN = 4002;
    /** ApiException.NO_DATA */
    static final int NO_DATA = 10121002;
    /** ApiException.MAINTAIN: the app shows its maintenance dialog */
    static final int MAINTAIN = 5;

    private static StubServer instance;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Route> routes;
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final File dir;
    private HttpServer http, https;
    /** while set, every request is answered with MAINTAIN (setMaintenance, or -Dstubserver.maintenance=true) */
    private volatile boolean maintenance = Boolean.getBoolean("stubserver.maintenance");

    /** one row of routes.json */
    static class Route {
        String method = "GET";
        String path;
        String op;
        String collection;
        /** id field of the collection's items; idParam: request parameter holding it (default: same name) */
        String id;
        String idParam;
        /** the id is the logged-in broker's */
        boolean self;
        /** needs a valid Authorization token */
        boolean auth;
        /** items belong to the logged-in broker through this field */
        String owner;
        /** a list selects by owner only when these request parameters have these values (e.g. "mine") */
        Map<String, String> ownerIf = new LinkedHashMap<>();
        /** request parameter -> item field, exact match (a comma list matches any) */
        Map<String, String> filters = new LinkedHashMap<>();
        /** request parameter -> numeric item field that is at least / at most its value */
        Map<String, String> min = new LinkedHashMap<>();
        Map<String, String> max = new LinkedHashMap<>();
        /** request parameter (a list of {min, max}, either end open) -> numeric item field inside one of them */
        Map<String, String> ranges = new LinkedHashMap<>();
        /** item field -> "collection.field": its value is one of that field's values in the logged-in
         *  broker's items there (e.g. posts by the brokers one follows) */
        Map<String, String> within = new LinkedHashMap<>();
        /** item field -> value every selected item has */
        Map<String, String> where = new LinkedHashMap<>();
        /** search text: request parameter and the item fields it is looked for in */
        String searchParam;
        List<String> searchFields = new ArrayList<>();
        /** paging parameters: index (from pageBase) and size; or a cursor: the id of the last item seen */
        String pageParam;
        String sizeParam;
        int pageBase = 1;
        String afterParam;
        int size = 10;
        /** field names of a page: {items, count}; a detail's itemsField: its list that pageParam and sizeParam page */
        String itemsField = "items";
        String countField = "count";
        /** request parameter values that mean "any" for a filter (e.g. type 0: all) */
        List<String> any = new ArrayList<>();
        /** request parameter -> item field it is stored under */
        Map<String, String> rename = new LinkedHashMap<>();
        /** a request object whose fields are stored at the item's top level (a form wrapped in the body) */
        String unwrap;
        /** field values a new item gets unless the request gives them */
        JsonObject defaults;
        /** item fields set to the server time on add / edit */
        List<String> stamp = new ArrayList<>();
        /** item field -> field of the logged-in broker copied into it on add */
        Map<String, String> fromBroker = new LinkedHashMap<>();
        /** fields that no two items share the values of (a second add of the same is not stored) */
        List<String> unique = new ArrayList<>();
        /** item field -> "collection.field": how many items there point at this one (e.g. comments of a post) */
        Map<String, String> counts = new LinkedHashMap<>();
        /** answer field -> item field copied into it (the same item under another bean's names) */
        Map<String, String> project = new LinkedHashMap<>();
        /** path of another route whose counts and projection answer this one's items too (the same bean) */
        String like;
        /** answer field -> "collection.field:ownField": the items there whose field is one of this item's ownField
         *  values (e.g. the customers a tag holds); "...>path": that path of each of them (e.g. picture URLs), "...>a,b":
         *  just those fields of each (e.g. the id and name of each broker a comment mentions); an add or edit keeps them;
         *  ownField 'value' in quotes: those whose field holds that value (e.g. the phrases kept for shares) */
        Map<String, String> members = new LinkedHashMap<>();
        /** members: only the last this many stored there, the newest first (e.g. the comments a post's card shows) */
        Integer newest;
        /** nearby: the collections the item the request names may be in (default: the route's own) */
        List<String> origins = new ArrayList<>();
        /** list: answer field that gets each item's kilometres from the request's latitude and longitude (as nearby measures) */
        String distance;
        /** answer field -> "collection.keyField:ownField.path": that path of the item there whose keyField is this
         *  item's ownField (e.g. an order's customer phones), ".a,b" just those fields of it (e.g. the broker of the comment
         *  a reply answers); without ".path" that whole item (e.g. a building's red packet); an add or edit keeps them */
        Map<String, String> lookups = new LinkedHashMap<>();
        /** item field -> "collection.field": whether the logged-in broker has such an item (e.g. praised it);
         *  "collection.field:ownField": one pointing at this item's ownField instead of its id (e.g. a house's project) */
        Map<String, String> flags = new LinkedHashMap<>();
        /** answer field -> item field whose first character gives it: its pinyin initial A-Z, else "#" (e.g. a
         *  customer's index letter) */
        Map<String, String> initials = new LinkedHashMap<>();
        String sort;
        boolean desc;
        /** request parameter a special handler reads (phone, types...) */
        String param;
        String groupBy;
        /** page: {items, count}; list: array; first; paths (of uploads, under the image address); text: the id as text (an
         *  edit or delete read as a string); exists: whether any is selected; latest: {param: count, groupBy: newest}; id, item, bool; one;
         *  for a password route: set, modify or verify */
        String result;
        /** an edit that sets these values (and nothing the request says) */
        JsonObject set;
        /** list of this one field of each item (e.g. tag names) */
        String pluck;
        /** detail: the plucked phone ("86 12345") as the app dials a phone ("+86 12345", PhonesBean.getVisiablePhone) */
        boolean dial;
        /** detail: only these fields of the item (what the answer's bean reads, e.g. a loan's button) */
        List<String> fields = new ArrayList<>();
        /** each listed item (or the detail) inside an object under this name */
        String wrap;
        /** the whole answer inside an object under this name */
        String into;
        /** compose: answer field -> the list that this (collection, filters, search, paging, sort) selects; a part's
         *  param: answer field that gets how many it selects in all; detail: other collections the item may be in,
         *  each a detail route of its own (e.g. the broker's news beside the college's articles); a detail with param:
         *  the part whose name (a comma list) holds that request parameter's value answers (e.g. the share of each house type) */
        Map<String, Route> parts = new LinkedHashMap<>();
        /** addEach: item field -> "collection.keyField.field", copied from the item of that collection whose
         *  keyField is the value added for (e.g. the partner broker's name from the target house) */
        Map<String, String> joins = new LinkedHashMap<>();
        /** answer field -> a path of the stand-in with "{field}" filled in from the item (e.g. a building's share page) */
        Map<String, String> links = new LinkedHashMap<>();
        /** "lower": code/message/data (the update service's envelope, and the club's PostsResult) */
        String envelope;
        /** each answered item as another bean reads it: "legacyHouse" (a house under the legacy names and
         *  scales), "cooperation" (a cooperation with both sides, seen from the logged-in broker), "networkHouse"
         *  (with the loan of a house on sale), "customer" (with the list's tags of his level and demands), "collected" (a kept
         *  club post or topic with the fields of that post or topic, a topic's picture as its pictures), "articleComment" (with
         *  whether it may be answered, from its article's type) */
        String view;
        /** the answer code of a detail whose item is missing (default NO_DATA) */
        int missing;
        /** toggle: the values of route.param that add (others delete) */
        List<String> on = Arrays.asList("1", "true");
        /** request fields holding uploaded files ({domainUrl, detailUrl}), stored as pictures with their size (one file: one picture) */
        List<String> images = new ArrayList<>();
        /** "collection" of follows (brokerId -> targetBrokerId): the request's type keeps 1 the brokers the logged-in
         *  broker follows, 2 his fans, 3 both (friends) */
        String relation;
        /** with relation: only brokers other than the logged-in one and those he follows (recommendations) */
        boolean others;
        /** add: a club notice of this type (1 comment, 2 praise) to the owner of the post the item is on */
        Integer notice;
        /** add: request field -> the refusal when it names the logged-in broker (e.g. no follow of oneself) */
        Map<String, String> notSelf = new LinkedHashMap<>();
        /** answer field -> "collection.keyField.path": that path of the logged-in broker's item there whose keyField is
         *  this item's id (e.g. the alias he gave a broker) */
        Map<String, String> mine = new LinkedHashMap<>();
        /** edit: item field -> "field=value": whether the item's field now holds that value (e.g. manager: brokerRole 2) */
        Map<String, String> whether = new LinkedHashMap<>();
        /** request parameter holding a web address: the page there is read, its title and body go to the request's
         *  title and body (a grabbed article) */
        String fetch;
    }

    static class Session {
        String accessToken, loginToken, userToken, loginFlag, brokerId, phone;
        /** the code sent to the phone was confirmed: the pay password may be set anew */
        boolean payCodeChecked;
    }

    static class Answer {
        int status = 200;
        int code = OK;
        String message = "";
        JsonElement data = JsonNull.INSTANCE;
        byte[] raw;
        String contentType;
        Route route;
        boolean lower;

        static Answer ok(JsonElement data) {
            Answer a = new Answer();
            a.data = data;
            return a;
        }

        static Answer error(int code, String message) {
            Answer a = new Answer();
            a.code = code;
            a.message = message;
            return a;
        }
    }

    StubServer(File dir) throws IOException {
        this.dir = dir;
        routes = new ArrayList<>();
        for (File f : parts(dir, "routes")) {
            routes.addAll(gson.<List<Route>>fromJson(read(f), new TypeToken<List<Route>>() {}.getType()));
        }
        for (Route r : routes) {
            for (Route other : r.like != null ? routes : new ArrayList<Route>()) {
                if (r.like.equals(other.path)) {
                    r.counts = other.counts;
                    r.project = other.project;
                }
            }
        }
        for (File part : parts(dir, "data")) {
            JsonObject data = new JsonParser().parse(read(part)).getAsJsonObject();
            JsonElement seedFiles = data.remove("files");
            for (JsonElement f : seedFiles == null ? new JsonArray() : seedFiles.getAsJsonArray()) {
                JsonObject file = f.getAsJsonObject();
                files.put(text(file, "key"), Base64.getDecoder().decode(text(file, "base64")));
            }
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                List<JsonObject> items = collections.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    items.add(item.getAsJsonObject());
                }
            }
        }
        // a village's age in years, from the year it was built
        for (JsonObject village : items("villages")) {
            String built = text(village, "buildingDate");
            if (built != null && built.matches("\\d{4}.*")) {
                village.addProperty("age", java.time.Year.now().getValue() - Integer.parseInt(built.substring(0, 4)));
            }
        }
        // the legacy forms' house labels (dictionary 30 on sale, 31 for rent) are the publish flow's (labelType 5, 6)
        for (JsonObject label : items("labels")) {
            String type = text(label, "labelType");
            if ("5".equals(type) || "6".equals(type)) {
                JsonObject d = new JsonObject();
                d.addProperty("type", "5".equals(type) ? 30 : 31);
                d.add("dictionaryKey", label.get("id"));
                d.add("dictionaryValue", label.get("name"));
                items("dictionary").add(d);
                // and the options of the lists' label filters (secondLabelIds, rentLabelIds)
                JsonObject option = d.deepCopy();
                option.addProperty("type", "5".equals(type) ? "secondLabel" : "rentLabel");
                items("dictionary").add(option);
            }
        }
        // seeded houses show what the stored ones do
        for (JsonObject house : items("houseItems")) {
            houseFields(house, false);
        }
        // the IM profiles' extension of the seeded IM accounts: brokers (client type 2) and customers (3)
        for (JsonObject broker : items("brokers")) {
            nimEx(broker, "nimUid", 2, "brokerId");
        }
        for (JsonObject customer : items("customers")) {
            nimEx(customer, "clientNimUid", 3, "clientId");
        }
    }

    /** an item with an IM account (nimField) gets its profile's extension (TIUserEx): its client type and id */
    private static void nimEx(JsonObject item, String nimField, int clientType, String idField) {
        if (text(item, nimField) != null) {
            JsonObject ex = new JsonObject();
            ex.addProperty("clientType", clientType);
            ex.addProperty("kid", text(item, idField));
            item.addProperty("nimEx", ex.toString());
        }
    }

    /** NAME.json, then each NAME-PART.json (the routes and seed data of one part of the app) by name */
    private static List<File> parts(File dir, String name) {
        List<File> list = new ArrayList<>();
        list.add(new File(dir, name + ".json"));
        File[] more = dir.listFiles((d, n) -> n.startsWith(name + "-") && n.endsWith(".json"));
        if (more != null) {
            Arrays.sort(more);
            list.addAll(Arrays.asList(more));
        }
        return list;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Starts the server unless it runs already (the tests of one class share it). */
    public static synchronized StubServer startOnce() {
        if (instance == null) {
            try {
                StubServer server = new StubServer(new File(System.getProperty("stubserver.dir", "stubs/server")));
                server.listen(PORT);
                instance = server;
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    /** Frees the port (a test class ends with it, so that other builds on the machine get their turn). */
    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance.https.stop(0);
            instance = null;
        }
    }

    public static void main(String[] args) {
        startOnce();
        System.out.println("[stub-server] listening on " + BASE_URL);
    }

    void listen(int port) throws IOException {
        http = bind(HttpServer.class, port);
        https = bind(HttpsServer.class, TLS_PORT);
    }

    private <T extends HttpServer> T bind(Class<T> type, int port) throws IOException {
        // another build on this machine may hold the port for a while: wait for it
        long giveUp = System.currentTimeMillis() + 600_000;
        T server = null;
        for (boolean told = false; server == null; told = true) {
            try {
                InetSocketAddress at = new InetSocketAddress("127.0.0.1", port);
                server = type.cast(type == HttpsServer.class ? HttpsServer.create(at, 0) : HttpServer.create(at, 0));
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > giveUp) {
                    throw busy;
                }
                if (!told) {
                    System.out.println("[stub-server] port " + port + " busy, waiting");
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw busy;
                }
            }
        }
        if (server instanceof HttpsServer) {
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    /** the key and certificate (CN and address 127.0.0.1) that clients trust as the stand-in's (surefire: javax.net.ssl.trustStore) */
    private SSLContext tlsContext() throws IOException {
        char[] password = "stubserver".toCharArray();
        try (InputStream in = new FileInputStream(new File(dir, "tls.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("tls.p12", e);
        }
    }

    /** The code last sent to this phone (the server log shows it too). */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** The building's side moves an order on to a process code (a report confirmed, a visit passed), as the backend does. */
    public synchronized void moveOrder(long orderNo, int code) {
        for (JsonObject o : items("orders")) {
            if (String.valueOf(orderNo).equals(text(o, "orderNo"))) {
                step(o, code, null);
            }
        }
    }

    /** The backend's editors publish an item the app has no way to add (a building, a college article), given as JSON. */
    public synchronized void store(String collection, String json) {
        items(collection).add(new JsonParser().parse(json).getAsJsonObject());
    }

    /** The backend is down for maintenance (on) or back (off). */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            answer = dispatch(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Answer.error(500, String.valueOf(e.getMessage()));
            answer.status = 500;
        }
        byte[] body;
        if (answer.raw != null) {
            body = answer.raw;
            ex.getResponseHeaders().set("Content-Type", answer.contentType);
        } else {
            JsonObject env = new JsonObject();
            env.addProperty(answer.lower ? CODE.toLowerCase() : CODE, answer.code);
            env.addProperty(answer.lower ? MESSAGE.toLowerCase() : MESSAGE, answer.message);
            env.add(answer.lower ? DATA.toLowerCase() : DATA, answer.data);
            if (!answer.lower) {
                env.addProperty(SERVER_TIME, now());
            }
            body = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(answer.status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Answer dispatch(HttpExchange ex) throws IOException {
        Answer a = answer(ex);
        a.lower = a.route != null && "lower".equals(a.route.envelope);
        return a;
    }

    private Answer answer(HttpExchange ex) throws IOException {
        if (maintenance) {
            return Answer.error(MAINTAIN, "系统维护中，请稍后再试");
        }
        String path = trimSlashes(ex.getRequestURI().getRawPath());
        JsonObject params = new JsonObject();
        Route route = match(ex.getRequestMethod(), path, params);
        if (route == null) {
            Answer a = Answer.error(404, "no such path: " + ex.getRequestMethod() + " /" + path);
            a.status = 404;
            return a;
        }
        addQuery(params, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        List<Part> parts = new ArrayList<>();
        if (type.startsWith("multipart/")) {
            parts = Part.parse(body, type);
            for (Part p : parts) {
                if (p.fileName == null) {
                    params.addProperty(p.name, new String(p.bytes, StandardCharsets.UTF_8));
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            addQuery(params, new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    params.add(e.getKey(), e.getValue());
                }
            } else {
                params.add("body", json);
            }
        }
        // read before the lock: the page may be one of this server's own
        String unread = route.fetch != null ? fetchPage(text(params, route.fetch), params) : null;
        Answer a;
        synchronized (this) {
            Session session = session(ex.getRequestHeaders().getFirst("Authorization"));
            if ((route.auth || route.self || route.owner != null) && session == null) {
                a = Answer.error(NEED_LOGIN, "登录信息已失效，请重新登录");
            } else if (unread != null) {
                a = Answer.error(FAIL, unread);
            } else {
                a = run(route, params, session, parts);
            }
        }
        a.route = route;
        return a;
    }

    private Route match(String method, String path, JsonObject params) {
        String[] segs = path.split("/");
        for (Route r : routes) {
            if (!r.method.equalsIgnoreCase(method)) {
                continue;
            }
            String[] want = trimSlashes(r.path).split("/");
            // a last segment "**" takes the rest of the path
            boolean rest = want[want.length - 1].equals("**");
            if (rest ? segs.length < want.length - 1 : want.length != segs.length) {
                continue;
            }
            JsonObject captured = new JsonObject();
            boolean same = true;
            for (int i = 0; i < want.length && same; i++) {
                if (rest && i == want.length - 1) {
                    captured.addProperty("rest", String.join("/", java.util.Arrays.copyOfRange(segs, i, segs.length)));
                } else if (want[i].startsWith("{") && want[i].endsWith("}")) {
                    captured.addProperty(want[i].substring(1, want[i].length() - 1), decode(segs[i]));
                } else {
                    same = want[i].equalsIgnoreCase(decode(segs[i]));
                }
            }
            if (same) {
                for (Map.Entry<String, JsonElement> e : captured.entrySet()) {
                    params.add(e.getKey(), e.getValue());
                }
                return r;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- operations

    private Answer run(Route r, JsonObject p, Session s, List<Part> parts) {
        Answer a = operate(r, p, s, parts);
        if (r.into != null && a.code == OK) {
            JsonObject wrapped = new JsonObject();
            wrapped.add(r.into, a.data);
            a.data = wrapped;
        }
        return a;
    }

    private Answer operate(Route r, JsonObject p, Session s, List<Part> parts) {
        switch (r.op) {
            case "list":
                return list(r, p, s);
            case "count":
                return Answer.ok(new JsonPrimitive(select(r, p, s).size()));
            case "detail": {
                for (Map.Entry<String, Route> kind : r.param != null ? r.parts.entrySet() : new HashMap<String, Route>().entrySet()) {
                    // a part named by a comma list of the values it answers
                    if (("," + kind.getKey() + ",").contains("," + text(p, r.param) + ",")) {
                        return operate(kind.getValue(), p, s, parts);
                    }
                }
                JsonObject item = find(r, p, s);
                if (item == null && r.self && "brokers".equals(r.collection) && "0".equals(s.brokerId)) {
                    // a phone registered by code and bound to no company yet: only its phone is known
                    item = new JsonObject();
                    item.addProperty("brokerId", 0);
                    item.addProperty("phone", phoneParts(s.phone)[1]);
                }
                for (Route part : r.param == null ? r.parts.values() : new ArrayList<Route>()) {
                    // not in the route's collection: the first part whose collection holds it answers, under its names
                    if (item == null && find(part, p, s) != null) {
                        return operate(part, p, s, parts);
                    }
                }
                if (item == null) {
                    return Answer.error(r.missing != 0 ? r.missing : NO_DATA, "数据不存在");
                }
                JsonElement out = r.pluck != null ? get(item, r.pluck) : counted(r, item, s);
                if (r.dial && out != null && out.isJsonPrimitive() && out.getAsString().indexOf(' ') > 0) {
                    out = new JsonPrimitive("+" + out.getAsString());
                }
                if (r.sizeParam != null && out.isJsonObject() && out.getAsJsonObject().has(r.itemsField)) {
                    // the item's list (itemsField) a page at a time, as the request's page index and size ask
                    List<JsonObject> all = new ArrayList<>();
                    for (JsonElement e : out.getAsJsonObject().getAsJsonArray(r.itemsField)) {
                        all.add(e.getAsJsonObject());
                    }
                    out = out.getAsJsonObject().deepCopy();
                    out.getAsJsonObject().add(r.itemsField, gson.toJsonTree(paged(r, p, all)));
                }
                if (!r.fields.isEmpty()) {
                    JsonObject only = new JsonObject();
                    for (String field : r.fields) {
                        only.add(field, item.get(field));
                    }
                    out = only;
                }
                if (r.wrap != null) {
                    JsonObject wrapped = new JsonObject();
                    wrapped.add(r.wrap, out);
                    out = wrapped;
                }
                return Answer.ok(out);
            }
            case "add":
                return add(r, p, s);
            case "addList": {
                // a list body: each element added as one item; answers the stored items (route's names)
                JsonArray out = new JsonArray();
                for (JsonElement e : p.has("body") && p.get("body").isJsonArray() ? p.getAsJsonArray("body") : new JsonArray()) {
                    Answer one = add(r, e.getAsJsonObject(), s);
                    out.add(one.data.isJsonObject() ? counted(r, one.data.getAsJsonObject(), s) : one.data);
                }
                return Answer.ok(out);
            }
            case "addEach":
                return addEach(r, p, s);
            case "edit":
                return edit(r, p, s);
            case "delete":
                return delete(r, p, s);
            case "editAll": {
                // the route's values on every item the filters select (e.g. all read); answers how many
                List<JsonObject> chosen = select(r, p, s);
                for (JsonObject item : chosen) {
                    for (Map.Entry<String, JsonElement> e : r.set.entrySet()) {
                        item.add(e.getKey(), e.getValue());
                    }
                }
                return Answer.ok("bool".equals(r.result) ? new JsonPrimitive(true) : new JsonPrimitive(chosen.size()));
            }
            case "toggle":
                // route.param 1/true: add (once), else delete what the filters select (e.g. collect / uncollect)
                return r.on.contains(String.valueOf(text(p, r.param))) ? add(r, p, s) : delete(r, p, s);
            case "toggleEach": {
                // each object of the list r.unwrap, with the request's other fields, goes to the part "on" when its
                // r.param is true, else to "off" (e.g. collects and cancels); answers how many were done
                int done = 0;
                JsonElement list = p.remove(r.unwrap);
                for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                    JsonObject one = p.deepCopy();
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        one.add(f.getKey(), f.getValue());
                    }
                    boolean on = "1".equals(text(one, r.param)) || "true".equals(text(one, r.param));
                    done += run(r.parts.get(on ? "on" : "off"), one, s, parts).code == OK ? 1 : 0;
                }
                return Answer.ok(new JsonPrimitive(done));
            }
            case "recommend":
                return recommend(r, p, s);
            case "orderList":
                return orderList(r, p, s);
            case "myCounts": {
                // answer field -> how many items of "collection.field" are the broker's
                JsonObject out = new JsonObject();
                for (Map.Entry<String, String> c : r.counts.entrySet()) {
                    String[] t = c.getValue().split("\\.", 2);
                    int n = 0;
                    for (JsonObject item : items(t[0])) {
                        n += s.brokerId.equals(text(item, t[1])) ? 1 : 0;
                    }
                    out.addProperty(c.getKey(), n);
                }
                return Answer.ok(out);
            }
            case "messageMenus":
                return messageMenus(r, s);
            case "compose": {
                JsonObject out = new JsonObject();
                for (Map.Entry<String, Route> part : r.parts.entrySet()) {
                    JsonArray items = new JsonArray();
                    List<JsonObject> chosen = select(part.getValue(), p, s);
                    if (part.getValue().param != null) {
                        out.addProperty(part.getValue().param, chosen.size());
                    }
                    for (JsonObject item : paged(part.getValue(), p, chosen)) {
                        JsonElement e = counted(part.getValue(), item, s);
                        if (part.getValue().wrap != null) {
                            JsonObject wrapped = new JsonObject();
                            wrapped.add(part.getValue().wrap, e);
                            e = wrapped;
                        }
                        items.add(e);
                    }
                    if ("page".equals(part.getValue().result)) {
                        // a part that is a page of its own: {items, count}
                        JsonObject page = new JsonObject();
                        page.add(part.getValue().itemsField, items);
                        page.addProperty(part.getValue().countField, items.size());
                        out.add(part.getKey(), page);
                    } else {
                        out.add(part.getKey(), items);
                    }
                }
                return Answer.ok(out);
            }
            case "group":
                return group(r, p);
            case "nearest":
                return nearest(r, p);
            case "latestVersion":
                return latestVersion(r, p);
            case "sendCode":
                return sendCode(r, p);
            case "codeLogin":
                return codeLogin(p);
            case "passwordLogin":
                return passwordLogin(p);
            case "bindCompany":
                return bindCompany(p, s);
            case "changePassword":
                return changePassword(p);
            case "checkSignIn":
                return Answer.ok(new JsonPrimitive(signedInToday(r, p) == null));
            case "signIn":
                return signIn(r, p);
            case "inviteInfo":
                return inviteInfo(r, s);
            case "creditCompare":
                return creditCompare(r, s);
            case "beyond":
                return beyond(r, p, s);
            case "contacts":
                return contacts(r, s);
            case "walletTotal":
                return walletTotal(r, s);
            case "withdraw":
                return withdraw(r, p, s);
            case "payCode":
                return sendCodeTo(s.phone);
            case "checkPayCode":
                return checkPayCode(r, p, s);
            case "password":
                return password(r, p, s);
            case "passwordInfo":
                return passwordInfo(s);
            case "changePhone":
                return changePhone(p, s);
            case "relogin":
                return relogin(p);
            case "loginToken":
                return loginToken(p);
            case "logout":
                return Answer.ok(new JsonPrimitive(sessions.remove(String.valueOf(text(p, "accessToken"))) != null));
            case "upload":
                return upload(r, parts);
            case "file":
                return file(p);
            case "page":
                return page(r, p);
            case "pointPage":
                return pointPage(r, p);
            case "nearby":
                return nearby(r, p, s);
            case "redPacket":
                return redPacket(r, p, s);
            case "realNameSubmit":
                return realNameSubmit(r, p, s);
            case "realNameResult":
                return realNameResult(r, s);
            case "bankBind":
                return bankBind(r, p, s);
            case "bankConfirm":
                return bankConfirm(r, p, s);
            case "tradeNo":
                return tradeNo(r, s);
            case "operatorLogin":
                return operatorLogin(r, p, s);
            case "operatorCode":
                return operatorCode(r, p, s);
            case "operatorTwiceValidate":
                return operatorTwiceValidate(r, p, s);
            case "loanCompute":
                return loanCompute(r, p, s);
            case "loanApply":
                return loanApply(r, p, s);
            case "listPage":
                return listPage(r, p);
            case "calculator":
                return calculator(r, p);
            case "attachmentDetail":
                return attachmentDetail(r, p);
            case "attachmentUpload":
                return attachmentUpload(r, p, parts);
            case "moduleList":
                return moduleList(r, s);
            case "preference":
                return preference(r, s);
            case "addCustomer":
                return addCustomer(r, p, s);
            case "followAttach":
                return followAttach(r, p, s);
            case "followRemind":
                return followRemind(r, p, s);
            case "customerDetail":
                return customerDetail(r, p, s);
            case "submitApply":
                return submitApply(r, p, s);
            case "cancelApply":
                return cancelApply(r, p, s);
            case "orderStep":
                return orderStep(r, p, s);
            case "ownerConsultant":
                return ownerConsultant(r, p, s);
            case "shareRecord":
                return shareRecord(r, p, s, parts);
            case "shareVisitors":
                return shareVisitors(r, p, s);
            case "sharedVisitors":
                return sharedVisitors(r, p, s);
            case "visitorRecord":
                return visitorRecord(r, p, s);
            case "checkPhone":
                return checkPhone(r, p, s);
            case "importBrokers":
                return importBrokers(r, p, s);
            case "house":
                return house(r, p, s);
            case "regionTree":
                return regionTree(p);
            case "matchDemands":
                return matchDemands(r, p, s);
            case "matchHouses":
                return matchHouses(r, p, s);
            case "matchNetwork":
                return matchNetwork(r, p, s);
            case "cooperationOperation":
                return cooperationOperation(r, p, s);
            case "serviceFlow":
                return serviceFlow(r, p, s);
            case "sendHouse":
                return sendHouse(r, p, s);
            case "judgement":
                return judgement(r, p, s);
            case "shareCount":
                return shareCount(r, s);
            case "consultDetail":
                return consultDetail(r, p, s);
            default:
                throw new IllegalStateException("unknown op " + r.op + " in routes.json");
        }
    }

    private List<JsonObject> items(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** items of the route's collection that the request's filters, search text and owner select */
    private List<JsonObject> select(Route r, JsonObject p, Session s) {
        List<JsonObject> out = new ArrayList<>();
        String search = text(p, r.searchParam);
        boolean mine = r.owner != null;
        for (Map.Entry<String, String> o : r.ownerIf.entrySet()) {
            mine &= o.getValue().equals(text(p, o.getKey()));
        }
        for (JsonObject item : items(r.collection)) {
            boolean keep = !mine || owns(r, item, s);
            for (Map.Entry<String, String> w : r.where.entrySet()) {
                keep &= matches(get(item, w.getKey()), w.getValue());
            }
            for (Map.Entry<String, String> w : r.within.entrySet()) {
                String[] from = w.getValue().split("\\.", 2);
                boolean found = false;
                for (JsonObject own : items(from[0])) {
                    found |= s.brokerId.equals(text(own, "brokerId"))
                            && String.valueOf(text(own, from[1])).equals(text(item, w.getKey()));
                }
                keep &= found;
            }
            for (Map.Entry<String, String> f : r.filters.entrySet()) {
                String want = listText(p.get(f.getKey()));
                if (keep && want != null && !want.isEmpty() && !r.any.contains(want)) {
                    keep = matches(get(item, f.getValue()), want);
                }
            }
            keep &= inRange(item, p, r.min, 1) && inRange(item, p, r.max, -1) && inRanges(item, p, r.ranges)
                    && (r.relation == null || related(r, p, s, item));
            if (keep && search != null && !search.isEmpty()) {
                boolean found = false;
                for (String field : r.searchFields) {
                    String v = text(item, field);
                    found |= v != null && v.toLowerCase().contains(search.toLowerCase());
                }
                keep = found;
            }
            if (keep) {
                out.add(item);
            }
        }
        if (r.sort != null) {
            // a letter the route gives (initials) sorts by the pinyin initial of its field
            String named = r.initials.get(r.sort);
            Comparator<JsonObject> byField = Comparator.comparing(i -> named != null ? (Comparable) initial(text(i, named)) : sortKey(get(i, r.sort)));
            out.sort(r.desc ? byField.reversed() : byField);
        }
        return out;
    }

    /** the item is the logged-in broker's: its owner field, or one of the fields "a|b" the route names, is the broker */
    private static boolean owns(Route r, JsonObject item, Session s) {
        for (String field : r.owner.split("\\|")) {
            if (s.brokerId.equals(text(item, field))) {
                return true;
            }
        }
        return false;
    }

    /** each asked list of ranges: the item's field lies in one of them */
    private static boolean inRanges(JsonObject item, JsonObject p, Map<String, String> ranges) {
        for (Map.Entry<String, String> b : ranges.entrySet()) {
            JsonElement asked = p.get(b.getKey());
            if (asked == null || !asked.isJsonArray() || asked.getAsJsonArray().size() == 0) {
                continue;
            }
            String value = text(item, b.getValue());
            boolean in = false;
            for (JsonElement e : asked.getAsJsonArray()) {
                JsonObject range = e.getAsJsonObject();
                in |= value != null && (text(range, "min") == null || Double.parseDouble(value) >= range.get("min").getAsDouble())
                        && (text(range, "max") == null || Double.parseDouble(value) <= range.get("max").getAsDouble());
            }
            if (!in) {
                return false;
            }
        }
        return true;
    }

    /** sign 1: the item's field is at least the parameter; -1: at most */
    private static boolean inRange(JsonObject item, JsonObject p, Map<String, String> bounds, int sign) {
        for (Map.Entry<String, String> b : bounds.entrySet()) {
            String bound = text(p, b.getKey());
            String value = text(item, b.getValue());
            if (bound != null && !bound.isEmpty() && (value == null
                    || sign * Double.compare(Double.parseDouble(value), Double.parseDouble(bound)) < 0)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(JsonElement value, String want) {
        if (value == null || value.isJsonNull()) {
            return false;
        }
        for (String w : want.split(",")) {
            if (value.isJsonArray()) {
                for (JsonElement v : value.getAsJsonArray()) {
                    // an object of the array (a house's label) by its id
                    if (v.isJsonObject() ? w.trim().equals(text(v.getAsJsonObject(), "id"))
                            : !v.isJsonArray() && v.getAsString().equals(w.trim())) {
                        return true;
                    }
                }
            } else if (!value.isJsonObject() && value.getAsString().equals(w.trim())) {
                return true;
            }
        }
        return false;
    }

    private static Comparable sortKey(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            return String.format("%020.4f", e.getAsDouble());
        }
        return e.toString();
    }

    private Answer list(Route r, JsonObject p, Session s) {
        List<JsonObject> all = select(r, p, s);
        List<JsonObject> page = all;
        String after = text(p, r.afterParam);
        if (r.afterParam != null) {
            // the items that follow the last one seen (none seen: from the start)
            int from = 0;
            for (int i = 0; after != null && !after.isEmpty() && i < all.size(); i++) {
                if (after.equals(text(all.get(i), r.id))) {
                    from = i + 1;
                }
            }
            int size = Math.max(1, number(p, r.sizeParam, r.size));
            page = all.subList(from, Math.min(all.size(), from + size));
        } else {
            page = paged(r, p, all);
        }
        JsonArray items = new JsonArray();
        for (JsonObject item : page) {
            JsonElement e = r.pluck != null ? get(item, r.pluck) : counted(r, item, s);
            e = distanced(r, p, item, e);
            if (r.wrap != null) {
                JsonObject wrapped = new JsonObject();
                wrapped.add(r.wrap, e);
                e = wrapped;
            }
            items.add(e);
        }
        if ("first".equals(r.result)) {
            return Answer.ok(items.size() == 0 ? JsonNull.INSTANCE : items.get(0));
        }
        if ("latest".equals(r.result)) {
            // how many there are and the newest one (e.g. unread notifications)
            JsonObject out = new JsonObject();
            out.addProperty(r.param, all.size());
            out.add(r.groupBy, items.size() == 0 ? JsonNull.INSTANCE : items.get(0));
            return Answer.ok(out);
        }
        if ("list".equals(r.result)) {
            return Answer.ok(items);
        }
        if ("exists".equals(r.result)) {
            return Answer.ok(new JsonPrimitive(!all.isEmpty()));
        }
        JsonObject out = new JsonObject();
        out.add(r.itemsField, items);
        out.addProperty(r.countField, all.size());
        return Answer.ok(out);
    }

    /** the page of the items that the request's page index and size ask for (no size, or one below 0: all) */
    private static List<JsonObject> paged(Route r, JsonObject p, List<JsonObject> all) {
        if (r.sizeParam == null || text(p, r.sizeParam) == null || number(p, r.sizeParam, 0) < 0) {
            return all;
        }
        int size = Math.max(1, number(p, r.sizeParam, r.size));
        int index = number(p, r.pageParam, r.pageBase) - r.pageBase;
        int from = Math.min(all.size(), Math.max(0, index) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private JsonObject find(Route r, JsonObject p, Session s) {
        String id = r.self ? s.brokerId : text(p, r.idParam != null ? r.idParam : r.id);
        if (id == null) {
            return null;
        }
        for (JsonObject item : items(r.collection)) {
            if (id.equals(text(item, r.id)) && (r.owner == null || owns(r, item, s))) {
                return item;
            }
        }
        // the logged-in broker's own record of a collection every broker has (startingRecords: his credit score, his
        // credit loan), begun from its starting values the first time it is asked for (a new broker) and kept
        for (JsonObject start : s != null && id.equals(s.brokerId) && "brokerId".equals(r.id) && brokerOf(s) != null
                ? items("startingRecords") : new ArrayList<JsonObject>()) {
            if (r.collection.equals(text(start, "collection"))) {
                add(gson.fromJson(start, Route.class), new JsonObject(), s);
                return items(r.collection).get(items(r.collection).size() - 1);
            }
        }
        return null;
    }

    /** a copy of the item with the route's counts filled in */
    private JsonObject counted(Route r, JsonObject item, Session s) {
        if (r.counts.isEmpty() && r.flags.isEmpty() && r.project.isEmpty() && r.members.isEmpty() && r.lookups.isEmpty()
                && r.links.isEmpty() && r.initials.isEmpty() && r.mine.isEmpty() && r.view == null) {
            return item;
        }
        JsonObject out = "legacyHouse".equals(r.view) ? legacyHouse(item, s) : "cooperation".equals(r.view)
                ? cooperation(item, s) : item.deepCopy();
        if ("networkHouse".equals(r.view) && "1".equals(text(item, "houseType"))) {
            loan(out, decimal(item, "price") / 1000);
        }
        if ("customer".equals(r.view)) {
            customerTags(out);
        }
        if ("shareRecord".equals(r.view)) {
            shareViews(out);
        }
        if ("collected".equals(r.view)) {
            // a kept post or topic: its own fields (the keeping's time stays)
            for (String kept : new String[] {"clubPosts", "clubTopics"}) {
                for (JsonObject post : items(kept)) {
                    if (String.valueOf(text(item, "postGid")).equals(text(post, "postGid"))) {
                        for (Map.Entry<String, JsonElement> f : post.entrySet()) {
                            fill(out, f.getKey(), f.getValue());
                        }
                        // a topic's picture is read from the record's pictures
                        JsonElement picture = post.has("detailImage") ? post.get("detailImage") : post.get("homeImage");
                        if ("clubTopics".equals(kept) && picture != null && picture.isJsonObject()) {
                            JsonArray one = new JsonArray();
                            one.add(picture);
                            out.add("imageList", one);
                        }
                    }
                }
            }
        }
        if ("subscription".equals(r.view)) {
            subscription(out);
        }
        if ("articleComment".equals(r.view)) {
            // a comment may be answered unless its article is a 头条学院 one (type 2), as the app marks its own new comment
            out.addProperty("replyStatus", pointing("collegeArticles.articleId?articleType=2", text(item, "articleId"), null) > 0 ? 0 : 1);
        }
        for (Map.Entry<String, String> l : r.lookups.entrySet()) {
            String[] t = l.getValue().split("[.:]", 4);
            for (JsonObject other : items(t[0])) {
                if (String.valueOf(text(item, t[2])).equals(text(other, t[1]))) {
                    JsonElement v = t.length > 3 ? picked(other, t[3]) : other;
                    out.add(l.getKey(), v == null ? JsonNull.INSTANCE : v);
                }
            }
        }
        if ("order".equals(r.view)) {
            out.add("brokerCustomerPhone", orderPhones(item, out.get("brokerCustomerPhone")));
        }
        for (Map.Entry<String, String> j : r.members.entrySet()) {
            String[] pick = j.getValue().split(">", 2);
            String[] t = pick[0].split("[.:]", 3);
            JsonElement own = t[2].startsWith("'") ? new JsonPrimitive(t[2].replace("'", "")) : get(item, t[2]);
            String wanted = "," + (own == null ? "" : listText(own)) + ",";
            JsonArray joined = new JsonArray();
            List<JsonObject> there = items(t[0]);
            for (int i = 0; i < there.size(); i++) {
                JsonObject other = there.get(r.newest == null ? i : there.size() - 1 - i);
                if (wanted.contains("," + text(other, t[1]) + ",") && (r.newest == null || joined.size() < r.newest)) {
                    joined.add(pick.length > 1 ? picked(other, pick[1]) : other);
                }
            }
            out.add(j.getKey(), joined);
        }
        JsonObject shown = r.view == null ? item : out.deepCopy();
        for (Map.Entry<String, String> f : r.project.entrySet()) {
            // "a|b": the first of these fields the item (as the route's view shows it) has
            JsonElement v = null;
            for (String field : f.getValue().split("\\|")) {
                v = v == null || v.isJsonNull() ? get(shown, field) : v;
            }
            // an item that has no such field but holds the answer field already keeps its own
            if (v != null || !out.has(f.getKey())) {
                put(out, f.getKey(), v == null ? JsonNull.INSTANCE : v);
            }
        }
        for (Map.Entry<String, String> c : r.counts.entrySet()) {
            out.addProperty(c.getKey(), pointing(c.getValue(), text(item, r.id), null));
        }
        for (Map.Entry<String, String> l : r.links.entrySet()) {
            Matcher field = Pattern.compile("\\{([^}]+)}").matcher(l.getValue());
            StringBuffer url = new StringBuffer(BASE_URL);
            while (field.find()) {
                field.appendReplacement(url, Matcher.quoteReplacement(String.valueOf(text(item, field.group(1)))));
            }
            out.addProperty(l.getKey(), field.appendTail(url).toString());
        }
        for (Map.Entry<String, String> i : r.initials.entrySet()) {
            out.addProperty(i.getKey(), initial(text(item, i.getValue())));
        }
        for (Map.Entry<String, String> m : r.mine.entrySet()) {
            String[] t = m.getValue().split("\\.", 3);
            for (JsonObject other : s == null ? new ArrayList<JsonObject>() : items(t[0])) {
                if (s.brokerId.equals(text(other, "brokerId")) && String.valueOf(text(item, r.id)).equals(text(other, t[1]))) {
                    out.add(m.getKey(), get(other, t[2]));
                }
            }
        }
        for (Map.Entry<String, String> f : r.flags.entrySet()) {
            String[] t = f.getValue().split(":", 2);
            boolean on = s != null && pointing(t[0], text(item, t.length > 1 ? t[1] : r.id), s.brokerId) > 0;
            // a flag the item holds as a number (1/0) stays a number
            JsonElement held = item.get(f.getKey());
            if (held != null && held.isJsonPrimitive() && held.getAsJsonPrimitive().isNumber()) {
                out.addProperty(f.getKey(), on ? 1 : 0);
            } else {
                out.addProperty(f.getKey(), on);
            }
        }
        return out;
    }

    /** how many items of "collection.field" (those with field=value, for "collection.field?field=value") point at id
     *  (made by brokerId, when given) */
    private int pointing(String target, String id, String brokerId) {
        String[] where = target.split("[?=]");
        String[] t = where[0].split("\\.", 2);
        int n = 0;
        for (JsonObject other : items(t[0])) {
            if (String.valueOf(id).equals(text(other, t[1])) && (brokerId == null || brokerId.equals(text(other, "brokerId")))
                    && (where.length < 3 || where[2].equals(text(other, where[1])))) {
                n++;
            }
        }
        return n;
    }

    /** deletes the item, or each item of a list of ids; a route without id deletes what its filters select */
    private Answer delete(Route r, JsonObject p, Session s) {
        if (r.id == null) {
            for (String key : r.filters.keySet()) {
                if (text(p, key) == null || text(p, key).isEmpty()) {
                    return Answer.error(FAIL, "缺少参数" + key);
                }
            }
            List<JsonObject> gone = select(r, p, s);
            if (gone.isEmpty()) {
                return Answer.error(NO_DATA, "数据不存在");
            }
            items(r.collection).removeAll(gone);
            return Answer.ok("count".equals(r.result) ? new JsonPrimitive(gone.size()) : new JsonPrimitive(true));
        }
        String key = r.idParam != null ? r.idParam : r.id;
        JsonElement ids = p.get(key);
        List<JsonObject> gone = new ArrayList<>();
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : single(ids)) {
            p.add(key, id);
            JsonObject item = find(r, p, s);
            if (item == null) {
                return Answer.error(NO_DATA, "数据不存在");
            }
            gone.add(item);
        }
        items(r.collection).removeAll(gone);
        return Answer.ok("text".equals(r.result) ? new JsonPrimitive(String.valueOf(text(gone.get(0), r.id))) : new JsonPrimitive(!gone.isEmpty()));
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        if (e != null && !e.isJsonNull()) {
            a.add(e);
        }
        return a;
    }

    /** collection.idField -> the highest id given there: an id once given is not given again, also after a delete */
    private final Map<String, Long> lastIds = new HashMap<>();

    private Answer add(Route r, JsonObject p, Session s) {
        // an add that names an existing item (e.g. a draft saved again) edits it
        if (r.idParam != null && find(r, p, s) != null) {
            return edit(r, p, s);
        }
        for (Map.Entry<String, String> n : r.notSelf.entrySet()) {
            if (s != null && s.brokerId.equals(text(p, n.getKey()))) {
                return Answer.error(FAIL, n.getValue());
            }
        }
        JsonObject item = fields(r, p);
        for (String field : r.images) {
            item.add(field, pictures(item.get(field)));
        }
        for (Map.Entry<String, JsonElement> d : r.defaults != null ? r.defaults.entrySet() : new JsonObject().entrySet()) {
            fill(item, d.getKey(), d.getValue());
        }
        // no id yet (a form sends 0 for a new item): the number after the highest ever given there
        if (r.id != null && (text(item, r.id) == null || text(item, r.id).matches("0?"))) {
            long max = lastIds.getOrDefault(r.collection + "." + r.id, 0L);
            for (JsonObject i : items(r.collection)) {
                String v = text(i, r.id);
                max = Math.max(max, v != null && v.matches("\\d+") ? Long.parseLong(v) : 0);
            }
            put(item, r.id, new JsonPrimitive(max + 1));
            lastIds.put(r.collection + "." + r.id, max + 1);
        }
        if (r.owner != null) {
            put(item, r.owner, number(new JsonPrimitive(s.brokerId)));
        }
        JsonObject broker = s == null ? null : brokerOf(s);
        for (Map.Entry<String, String> f : r.fromBroker.entrySet()) {
            put(item, f.getKey(), broker == null ? JsonNull.INSTANCE : get(broker, f.getValue()));
        }
        for (JsonObject old : r.unique.isEmpty() ? new ArrayList<JsonObject>() : items(r.collection)) {
            boolean same = true;
            for (String field : r.unique) {
                same &= String.valueOf(text(old, field)).equals(text(item, field));
            }
            if (same) {
                return result(r, old);
            }
        }
        if (!r.lookups.isEmpty() || !r.members.isEmpty()) {
            kept(r, item, s);
        }
        items(r.collection).add(item);
        if (r.notice != null) {
            notice(r.notice, item, broker, s);
        }
        return result(r, item);
    }

    /** one item for each value of the request's list r.param (e.g. a cooperation with each target house) */
    private Answer addEach(Route r, JsonObject p, Session s) {
        JsonElement values = p.get(r.param);
        JsonArray ids = new JsonArray();
        for (JsonElement v : values != null && values.isJsonArray() ? values.getAsJsonArray() : single(values)) {
            JsonObject one = p.deepCopy();
            one.add(r.param, v);
            Answer a = add(r, one, s);
            if (a.code != OK) {
                return a;
            }
            List<JsonObject> all = items(r.collection);
            JsonObject item = all.get(all.size() - 1);
            for (Map.Entry<String, String> j : r.joins.entrySet()) {
                String[] t = j.getValue().split("\\.", 3);
                for (JsonObject other : items(t[0])) {
                    if (v.getAsString().equals(text(other, t[1]))) {
                        JsonElement got = get(other, t[2]);
                        put(item, j.getKey(), got == null ? JsonNull.INSTANCE : got);
                    }
                }
            }
            if ("cooperation".equals(r.view)) {
                cooperationSides(item);
                cooperationLog(item, s, "发起合作", text(item, "cooperationInfo.comment"));
            }
            ids.add(get(item, r.id));
        }
        if (ids.size() == 0) {
            return Answer.error(FAIL, "缺少参数" + r.param);
        }
        return Answer.ok("list".equals(r.result) ? ids : new JsonPrimitive(true));
    }

    private Answer edit(Route r, JsonObject p, Session s) {
        JsonObject item = find(r, p, s);
        if (item == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        JsonObject changes = r.set != null ? r.set.deepCopy() : fields(r, p);
        for (String field : r.set != null ? r.stamp : new ArrayList<String>()) {
            changes.addProperty(field, now());
        }
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (!e.getKey().equals(r.id) && !e.getKey().equals(r.owner)) {
                if (nested(r, e.getKey())) {
                    merge(item, e.getKey(), e.getValue());
                } else {
                    item.add(e.getKey(), e.getValue());
                }
            }
        }
        for (Map.Entry<String, String> w : r.whether.entrySet()) {
            String[] t = w.getValue().split("=", 2);
            item.addProperty(w.getKey(), t[1].equals(text(item, t[0])));
        }
        kept(r, item, s);
        return result(r, item);
    }

    /** the route's lookups and members, kept with the item it adds or edits (e.g. the name of the city an edit's new
     *  city id names; the broker of the comment a reply answers, the brokers a comment mentions) */
    private void kept(Route r, JsonObject item, Session s) {
        JsonObject looked = counted(r, item, s);
        for (String field : r.lookups.keySet()) {
            item.add(field, looked.get(field));
        }
        for (String field : r.members.keySet()) {
            item.add(field, looked.get(field));
        }
    }

    /** the request's fields as the item stores them: renamed, and stamped with the server time */
    private static JsonObject fields(Route r, JsonObject p) {
        JsonObject item = new JsonObject();
        JsonElement inner = r.unwrap != null ? p.get(r.unwrap) : null;
        for (Map.Entry<String, JsonElement> e : inner != null && inner.isJsonObject() ? inner.getAsJsonObject().entrySet()
                : new JsonObject().entrySet()) {
            rename(r, item, e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!e.getKey().equals(r.unwrap)) {
                rename(r, item, e.getKey(), e.getValue());
            }
        }
        for (String field : r.stamp) {
            put(item, field, new JsonPrimitive(now()));
        }
        return item;
    }

    private JsonObject brokerOf(Session s) {
        for (JsonObject b : items("brokers")) {
            if (s.brokerId.equals(text(b, "brokerId"))) {
                return b;
            }
        }
        return null;
    }

    private Answer result(Route r, JsonObject item) {
        if ("id".equals(r.result)) {
            return Answer.ok(get(item, r.id));
        }
        if ("text".equals(r.result)) {
            return Answer.ok(new JsonPrimitive(String.valueOf(text(item, r.id))));
        }
        if ("item".equals(r.result)) {
            return Answer.ok(item);
        }
        return Answer.ok(new JsonPrimitive(true));
    }

    /** the items of each asked value of groupBy, keyed by that value (e.g. dictionary types) */
    private Answer group(Route r, JsonObject p) {
        List<String> wanted = new ArrayList<>();
        JsonElement asked = p.get(r.param);
        if (asked != null && asked.isJsonArray()) {
            asked.getAsJsonArray().forEach(e -> wanted.add(e.getAsString()));
        } else if (asked != null) {
            for (String v : asked.getAsString().split(",")) {
                wanted.add(v.trim());
            }
        }
        JsonObject out = new JsonObject();
        for (JsonObject item : items(r.collection)) {
            String key = text(item, r.groupBy);
            if (key != null && (wanted.isEmpty() || wanted.contains(key))) {
                if (!out.has(key)) {
                    out.add(key, new JsonArray());
                }
                out.getAsJsonArray(key).add(item);
            }
        }
        return Answer.ok(out);
    }

    /** the item nearest to the request's latitude/longitude (the city a location lies in) */
    private Answer nearest(Route r, JsonObject p) {
        if (text(p, "latitude") == null || text(p, "longitude") == null) {
            return Answer.error(FAIL, "缺少定位");
        }
        double lat = Double.parseDouble(text(p, "latitude"));
        double lng = Double.parseDouble(text(p, "longitude"));
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject item : items(r.collection)) {
            double dLat = item.get("latitude").getAsDouble() - lat;
            double dLng = item.get("longitude").getAsDouble() - lng;
            double d = dLat * dLat + dLng * dLng;
            if (d < bestDistance) {
                bestDistance = d;
                best = item;
            }
        }
        return best == null ? Answer.error(NO_DATA, "数据不存在") : Answer.ok(best);
    }

    /** the newest version of the app's catalog; UpgradeType 0 when the caller has it already */
    private Answer latestVersion(Route r, JsonObject p) {
        JsonObject newest = null;
        for (JsonObject v : select(r, p, null)) {
            if (newest == null || compareVersions(text(v, "VersionNumber"), text(newest, "VersionNumber")) > 0) {
                newest = v;
            }
        }
        if (newest == null) {
            return Answer.error(NO_DATA, "没有版本信息");
        }
        JsonObject out = newest.deepCopy();
        // the package is a stored file: served over HTTPS (the app's download opens an HttpsURLConnection)
        String apk = out.remove("apk").getAsString();
        out.addProperty("ApkUrl", TLS_URL + "files/" + apk);
        out.addProperty("MD5", md5(files.get(apk)));
        if (compareVersions(text(newest, "VersionNumber"), text(p, "VersionNumber")) <= 0) {
            out.addProperty("UpgradeType", 0);
        }
        return Answer.ok(out);
    }

    private static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String digits) {
        return digits.matches("\\d+") ? Integer.parseInt(digits) : 0;
    }

    private JsonObject signedInToday(Route r, JsonObject p) {
        String today = now().substring(0, 10);
        for (JsonObject item : items(r.collection)) {
            if (String.valueOf(text(p, "userKid")).equals(text(item, "userKid")) && today.equals(text(item, "date"))) {
                return item;
            }
        }
        return null;
    }

    /** the day's sign-in: the points of the rule go to the broker */
    private Answer signIn(Route r, JsonObject p) {
        JsonObject broker = null;
        for (JsonObject b : items("brokers")) {
            broker = String.valueOf(text(p, "userKid")).equals(text(b, "brokerId")) ? b : broker;
        }
        if (broker == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        if (signedInToday(r, p) != null) {
            return Answer.error(601, "今日已签到");
        }
        int points = items("pointRules").get(0).get("signInPoints").getAsInt();
        JsonObject record = new JsonObject();
        record.add("userKid", p.get("userKid"));
        record.addProperty("date", now().substring(0, 10));
        record.addProperty("points", points);
        items(r.collection).add(record);
        broker.addProperty("point", number(broker, "point", 0) + points);
        JsonObject out = new JsonObject();
        out.addProperty("PointAll", text(broker, "point"));
        out.addProperty("Description", "签到成功，获得" + points + "积分");
        out.addProperty("IsSignIn", 1);
        return Answer.ok(out);
    }

    /**
     * Recommends customers to buildings (the body: [{customerId, buildingIds}]): each pair becomes an
     * order waiting to be confirmed, unless the broker's order of that customer there is still open; each
     * building's answer says whether the broker keeps it.
     */
    private Answer recommend(Route r, JsonObject p, Session s) {
        JsonArray out = new JsonArray();
        // a list of {customerId, buildingIds}, or one such object (the aggregate form)
        JsonArray wanted = p.has("body") && p.get("body").isJsonArray() ? p.getAsJsonArray("body") : new JsonArray();
        if (!p.has("body")) {
            wanted.add(p);
        }
        for (JsonElement e : wanted) {
            JsonObject want = e.getAsJsonObject();
            JsonObject customer = null;
            for (JsonObject c : items("customers")) {
                if (s.brokerId.equals(text(c, "brokerId")) && String.valueOf(text(want, "customerId")).equals(text(c, "customerId"))) {
                    customer = c;
                }
            }
            // no customer id: the broker's customer of that phone (an order recommended again), else with a name
            // the customer is added first (add a customer and recommend)
            if (customer == null && String.valueOf(text(want, "customerId")).matches("null|0?")) {
                customer = customerOfPhone(text(want, "brokerCustomerPhone.0.phone"), s);
            }
            if (customer == null && String.valueOf(text(want, "customerId")).matches("null|0?") && text(want, "customerName") != null) {
                customer = customerFromForm(want, s);
            }
            if (!want.has("buildingIds") && want.has("pushBuildingList")) {
                JsonArray ids = new JsonArray();
                for (JsonElement b : want.getAsJsonArray("pushBuildingList")) {
                    ids.add(b.getAsJsonObject().get("buildingId"));
                }
                want.add("buildingIds", ids);
            }
            for (JsonElement buildingId : want.getAsJsonArray("buildingIds")) {
                JsonObject building = null;
                for (JsonObject b : items("buildings")) {
                    building = buildingId.getAsString().equals(text(b, "buildingId")) ? b : building;
                }
                JsonObject info = new JsonObject();
                info.add("buildingId", buildingId);
                // kept by the broker (buildingFavors), counted as the building detail's isCollection flag counts it
                info.addProperty("collection", pointing("buildingFavors.buildingId", buildingId.getAsString(), s.brokerId) > 0);
                info.add("customerId", customer != null ? customer.get("customerId") : want.get("customerId"));
                info.addProperty("serverTime", now());
                boolean twice = false;
                for (JsonObject o : items(r.collection)) {
                    // an order closed (tab 3) may be recommended again
                    twice |= s.brokerId.equals(text(o, "brokerId")) && buildingId.getAsString().equals(text(o, "buildingId"))
                            && customer != null && String.valueOf(text(customer, "customerId")).equals(text(o, "customerId"))
                            && !"3".equals(tab(o));
                }
                String error = customer == null ? "客户不存在" : building == null ? "楼盘不存在" : twice ? "该客户已报备过此楼盘" : null;
                info.addProperty("success", error == null);
                if (building != null) {
                    info.add("buildingName", building.get("buildingName"));
                }
                if (customer != null) {
                    info.add("customerName", customer.get("customerName"));
                    info.add("brokerCustomerPhone", customer.get("brokerCustomerPhone"));
                }
                if (error != null) {
                    info.addProperty("errorDesc", error);
                    out.add(info);
                    continue;
                }
                JsonObject order = new JsonObject();
                order.addProperty("orderNo", System.currentTimeMillis() * 10 + items(r.collection).size() % 10);
                order.add("brokerId", number(new JsonPrimitive(s.brokerId)));
                order.add("customerId", customer.get("customerId"));
                order.add("customerName", customer.get("customerName"));
                // the phone the report sends (a hidden number stays hidden until 补全), else his first phone
                order.add("customerPhone", get(text(want, "brokerCustomerPhone.0.phone") != null ? want : customer, "brokerCustomerPhone.0.phone"));
                order.add("gender", customer.get("gender"));
                order.add("buildingId", building.get("buildingId"));
                order.add("buildingName", building.get("buildingName"));
                // the recommendation's own number (applies and phone completion name it)
                long recommendId = 0;
                for (JsonObject o : items(r.collection)) {
                    String v = text(o, "recommendId");
                    recommendId = Math.max(recommendId, v != null && v.matches("\\d+") ? Long.parseLong(v) : 0);
                }
                order.addProperty("recommendId", recommendId + 1);
                // a new-house order waiting to be confirmed, with the visit QR code of its recommendation
                order.addProperty("businessCode", 1);
                order.addProperty("businessName", "新房");
                JsonObject qrCode = new JsonObject();
                qrCode.add("buildingId", building.get("buildingId"));
                qrCode.add("weiXinBrokerId", order.get("brokerId"));
                qrCode.add("kId", order.get("recommendId"));
                qrCode.addProperty("type", 1);
                order.add("qrCode", qrCode);
                order.addProperty("createTime", now());
                step(order, 10, "报备客户" + text(customer, "customerName") + "到" + text(building, "buildingName"));
                items(r.collection).add(order);
                info.addProperty("message", "报备成功，待审核");
                // a report waits (code 10) for the developer's confirmation, for a day at most
                info.addProperty("lastProcessCode", 10);
                info.add("lastProcessText", order.get("statusName"));
                info.addProperty("determineDeadline", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86_400_000L)));
                out.add(info);
            }
        }
        return Answer.ok(out);
    }

    /** a new customer of the broker from the form's fields */
    private JsonObject newCustomer(JsonObject form, Session s) {
        Route add = new Route();
        add.collection = "customers";
        add.id = "customerId";
        add.owner = "brokerId";
        add.result = "item";
        form.addProperty("customerType", 1);
        // the level the app's own 新增客户 form starts at (B), which his row and his detail both read
        form.addProperty("level", 2);
        form.addProperty("createTime", now());
        return add(add, form, s).data.getAsJsonObject();
    }

    /** the broker's orders of a status (-1: all), one row a customer with its orders */
    private Answer orderList(Route r, JsonObject p, Session s) {
        Map<String, JsonObject> byCustomer = new LinkedHashMap<>();
        String status = text(p, "status");
        List<JsonObject> orders = new ArrayList<>(items(r.collection));
        orders.sort((a, b) -> text(b, "updateTime").compareTo(text(a, "updateTime")));
        for (JsonObject o : orders) {
            // the tab (1 doing, 2 done, 3 closed) of the order's process code
            if (!s.brokerId.equals(text(o, "brokerId")) || (status != null && !status.equals("-1") && !status.equals(tab(o)))) {
                continue;
            }
            JsonObject row = byCustomer.get(text(o, "customerId"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("customerId", text(o, "customerId"));
                row.add("customerName", o.get("customerName"));
                row.add("customerPhone", o.get("customerPhone"));
                row.add("customerGender", o.get("gender"));
                row.add("orderDTOList", new JsonArray());
                row.add("businessTypes", new JsonArray());
                byCustomer.put(text(o, "customerId"), row);
            }
            JsonObject line = new JsonObject();
            line.add("orderNo", o.get("orderNo"));
            line.add("businessCode", o.get("businessCode"));
            line.add("businessName", o.get("businessName"));
            line.add("stageName", o.get("stageName"));
            line.add("title", o.get("buildingName"));
            line.addProperty("statusCode", text(o, "statusCode"));
            line.add("statusName", o.get("statusName"));
            line.add("updateTime", o.get("updateTime"));
            row.getAsJsonArray("orderDTOList").add(line);
            // the kinds of business the customer's orders are (a customer's row is tagged with each once)
            JsonObject kind = new JsonObject();
            kind.add("businessCode", o.get("businessCode"));
            if (!row.getAsJsonArray("businessTypes").contains(kind)) {
                row.getAsJsonArray("businessTypes").add(kind);
            }
        }
        List<JsonObject> rows = new ArrayList<>(byCustomer.values());
        int size = Math.max(1, number(p, r.sizeParam, r.size));
        int from = Math.min(rows.size(), Math.max(0, number(p, r.pageParam, 1) - 1) * size);
        JsonObject out = new JsonObject();
        out.add("items", gson.toJsonTree(rows.subList(from, Math.min(rows.size(), from + size))));
        return Answer.ok(out);
    }

    /** each message menu with the broker's unread count and newest time of its kind (with none, the menu's own) */
    private Answer messageMenus(Route r, Session s) {
        JsonArray out = new JsonArray();
        for (JsonObject menu : items(r.collection)) {
            JsonObject row = menu.deepCopy();
            int unread = 0;
            String newest = text(menu, "createTime");
            for (JsonObject m : items("messages")) {
                if (s.brokerId.equals(text(m, "brokerId")) && String.valueOf(text(menu, "bizType")).equals(text(m, "bizType"))) {
                    unread += "false".equals(text(m, "read")) ? 1 : 0;
                    newest = text(m, "pushTime").compareTo(newest) > 0 ? text(m, "pushTime") : newest;
                }
            }
            row.addProperty("unreadCount", unread);
            row.addProperty("updateTime", newest);
            out.add(row);
        }
        return Answer.ok(out);
    }

    /** how many brokers the broker invited and what that earned, with the rule's share page */
    private Answer inviteInfo(Route r, Session s) {
        int invited = 0;
        for (JsonObject b : items("brokers")) {
            invited += s.brokerId.equals(text(b, "inviter")) ? 1 : 0;
        }
        long income = 0;
        JsonArray details = new JsonArray();
        for (JsonObject reward : items(r.collection)) {
            if (s.brokerId.equals(text(reward, "brokerId"))) {
                income += reward.get("amount").getAsLong();
                details.add(reward);
            }
        }
        JsonObject rule = items("inviteRules").get(0);
        JsonObject out = new JsonObject();
        out.addProperty("invitedBrokerCount", String.valueOf(invited));
        out.addProperty("totalIncome", income);
        out.add("rewardDetails", details);
        out.add("jumpInfo", rule.get("jumpInfo"));
        return Answer.ok(out);
    }

    /** the credit ranking of the asker and the brokers of his company (none without one) who show it, with their likes */
    private Answer creditCompare(Route r, Session s) {
        JsonObject me = brokerOf(s);
        if (me == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        String company = text(me, "corporationId");
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject b : items("brokers")) {
            JsonObject credit = null;
            for (JsonObject c : items(r.collection)) {
                credit = String.valueOf(text(b, "brokerId")).equals(text(c, "brokerId")) ? c : credit;
            }
            if (credit != null && "1".equals(text(credit, "compareOpen")) && (s.brokerId.equals(text(b, "brokerId"))
                    || company != null && company.equals(text(b, "corporationId")))) {
                JsonObject row = new JsonObject();
                row.add("brokerId", b.get("brokerId"));
                row.add("brokerName", b.get("brokerName"));
                row.add("avatarUrl", b.get("picUrl"));
                row.add("totalScore", credit.get("totalScore"));
                row.addProperty("upvotedCount", pointing("creditUpvotes.targetBrokerId", text(b, "brokerId"), null));
                row.addProperty("isUpvotedByMe", pointing("creditUpvotes.targetBrokerId", text(b, "brokerId"), s.brokerId) > 0 ? 1 : 0);
                ranked.add(row);
            }
        }
        ranked.sort((a, b) -> Integer.compare(b.get("totalScore").getAsInt(), a.get("totalScore").getAsInt()));
        JsonObject out = new JsonObject();
        out.add("brokerCreditCompareList", gson.toJsonTree(ranked));
        for (int i = 0; i < ranked.size(); i++) {
            if (s.brokerId.equals(text(ranked.get(i), "brokerId"))) {
                out.add("myBrokerCreditCompare", ranked.get(i));
                out.addProperty("myRanking", String.valueOf(i + 1));
            }
        }
        JsonObject mine = find(routeOf(r.collection, "brokerId"), new JsonObject(), s);
        out.add("coverBackgroundUrl", mine == null ? JsonNull.INSTANCE : mine.get("coverBackgroundUrl"));
        out.add("thresholdScore", items("pointRules").get(0).get("creditThresholdScore"));
        return Answer.ok(out);
    }

    /** the logged-in broker's item of a collection keyed by broker */
    /** the share (percent) of the other brokers of the broker's groupBy (city) whose sum of r.param over the
     *  selected items (e.g. settled commissions) is below the broker's own; 0 while the broker has none */
    private Answer beyond(Route r, JsonObject p, Session s) {
        JsonObject me = brokerOf(s);
        if (me == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        Map<String, Double> sums = new HashMap<>();
        for (JsonObject item : select(r, p, s)) {
            sums.merge(text(item, "brokerId"), Double.parseDouble(text(item, r.param)), Double::sum);
        }
        double mine = sums.getOrDefault(s.brokerId, 0d);
        int others = 0;
        int below = 0;
        for (JsonObject b : items("brokers")) {
            if (!s.brokerId.equals(text(b, "brokerId")) && String.valueOf(text(me, r.groupBy)).equals(text(b, r.groupBy))) {
                others++;
                below += sums.getOrDefault(text(b, "brokerId"), 0d) < mine ? 1 : 0;
            }
        }
        return Answer.ok(new JsonPrimitive(mine <= 0 ? 0 : others == 0 ? 100 : below * 100.0 / others));
    }

    private static Route routeOf(String collection, String id) {
        Route r = new Route();
        r.collection = collection;
        r.id = id;
        r.self = true;
        return r;
    }

    /** whom the broker follows, who follows the broker, and both */
    private Answer contacts(Route r, Session s) {
        List<String> following = new ArrayList<>();
        List<String> fans = new ArrayList<>();
        for (JsonObject f : items(r.collection)) {
            if (s.brokerId.equals(text(f, "brokerId"))) {
                following.add(text(f, "targetBrokerId"));
            } else if (s.brokerId.equals(text(f, "targetBrokerId"))) {
                fans.add(text(f, "brokerId"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("attentionsCount", following.size());
        out.addProperty("fansCount", fans.size());
        following.retainAll(fans);
        out.addProperty("friendsCount", following.size());
        return Answer.ok(out);
    }

    // ---------------------------------------------------------------- wallet

    /** sum of the broker's wallet entries of one type ("1" in, "2" out) */
    private long walletSum(Route r, Session s, String type) {
        long sum = 0;
        for (JsonObject item : items(r.collection)) {
            if (s.brokerId.equals(text(item, "brokerId")) && type.equals(text(item, "type"))) {
                sum += item.get("amount").getAsLong();
            }
        }
        return sum;
    }

    private Answer walletTotal(Route r, Session s) {
        JsonObject total = new JsonObject();
        total.addProperty("incomeTotal", walletSum(r, s, "1"));
        total.addProperty("payTotal", walletSum(r, s, "2"));
        return Answer.ok(total);
    }

    /** a cash-out of at most the balance, with the pay password; it becomes the last bank info */
    private Answer withdraw(Route r, JsonObject p, Session s) {
        JsonObject account = account(s.phone);
        if (account == null || text(account, "payPassword") == null) {
            return Answer.error(FAIL, "请先设置支付密码");
        }
        if (!String.valueOf(text(p, "payPassword")).equalsIgnoreCase(text(account, "payPassword"))) {
            return Answer.error(FAIL, "支付密码错误");
        }
        long amount = p.has("amount") ? (long) p.get("amount").getAsDouble() : 0;
        if (amount <= 0 || amount > walletSum(r, s, "1") - walletSum(r, s, "2")) {
            return Answer.error(FAIL, "可提现余额不足");
        }
        p.remove("payPassword");
        p.addProperty("type", "2");
        p.addProperty("title", "提现");
        p.addProperty("statusName", "审核中");
        add(r, p, s);
        return Answer.ok(new JsonPrimitive(true));
    }

    private Answer checkPayCode(Route r, JsonObject request, Session s) {
        JsonObject p = fields(r, request);
        String code = codes.get(s.phone);
        s.payCodeChecked = code != null && md5(code).equalsIgnoreCase(String.valueOf(text(p, "validateCode")));
        if (s.payCodeChecked) {
            codes.remove(s.phone);
        }
        if (!"ticket".equals(r.result)) {
            return Answer.ok(new JsonPrimitive(s.payCodeChecked));
        }
        // the gesture reset's check answers {vaildrlt, ticket}
        JsonObject info = new JsonObject();
        info.addProperty("vaildrlt", s.payCodeChecked);
        info.addProperty("ticket", s.payCodeChecked ? UUID.randomUUID().toString() : "");
        return Answer.ok(info);
    }

    /**
     * The account's pay or login (gesture) password, route.param naming which: set (first time, or
     * after the phone code was confirmed), modify (old one needed) or verify.
     */
    private Answer password(Route r, JsonObject request, Session s) {
        JsonObject p = fields(r, request);
        JsonObject account = account(s.phone);
        if (account == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        String field = r.param;
        String stored = text(account, field);
        switch (r.result) {
            case "set":
                if (stored != null && !s.payCodeChecked) {
                    return Answer.error(FAIL, "密码已设置");
                }
                s.payCodeChecked = false;
                account.add(field, p.get("password"));
                account.remove(field + "Errors");
                account.remove(field + "LockedUntil");
                return Answer.ok(new JsonPrimitive(true));
            case "modify": {
                String prefix = field.equals("payPassword") ? "PayPassword" : "LoginPassword";
                if (stored == null || !stored.equalsIgnoreCase(text(p, "old" + prefix))) {
                    return Answer.error(FAIL, "原密码错误");
                }
                account.add(field, p.get("new" + prefix));
                return Answer.ok(new JsonPrimitive(true));
            }
            default: {
                boolean same = stored != null && stored.equalsIgnoreCase(text(p, "password"));
                Answer a = Answer.ok(new JsonPrimitive(same));
                a.message = same ? "" : "密码错误";
                if (field.equals("loginPassword")) {
                    verifyGesture(account, same, a);
                }
                return a;
            }
        }
    }

    static final int GESTURE_TRIES = 5;
    static final long GESTURE_LOCK_MILLIS = 10 * 60 * 1000;

    /** the gesture: after GESTURE_TRIES wrong ones in a row it is refused for GESTURE_LOCK_MILLIS, even when right */
    private static void verifyGesture(JsonObject account, boolean same, Answer a) {
        long now = System.currentTimeMillis();
        if (account.has("loginPasswordLockedUntil") && now < account.get("loginPasswordLockedUntil").getAsLong()) {
            a.data = new JsonPrimitive(false);
            a.message = "错误次数过多，请10分钟后再试";
            return;
        }
        int errors = same ? 0 : (account.has("loginPasswordErrors") ? account.get("loginPasswordErrors").getAsInt() : 0) + 1;
        if (errors >= GESTURE_TRIES) {
            account.addProperty("loginPasswordLockedUntil", now + GESTURE_LOCK_MILLIS);
            errors = 0;
            a.message = "错误次数过多，请10分钟后再试";
        } else if (!same) {
            a.message = "密码错误，还可以再输入" + (GESTURE_TRIES - errors) + "次";
        }
        account.addProperty("loginPasswordErrors", errors);
    }

    private Answer passwordInfo(Session s) {
        JsonObject account = account(s.phone);
        JsonObject info = new JsonObject();
        info.addProperty("initializePassword", account != null && text(account, "payPassword") != null);
        info.addProperty("initializeLoginPassword", account != null && text(account, "loginPassword") != null);
        return Answer.ok(info);
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- login

    private Answer sendCode(Route r, JsonObject p) {
        return sendCodeTo(phone(text(p, r.param != null ? r.param : "phone")));
    }

    private Answer sendCodeTo(String phone) {
        if (phone.isEmpty()) {
            return Answer.error(FAIL, "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stub-server] login code for " + phone + ": " + code);
        return Answer.ok(new JsonPrimitive(true));
    }

    private Answer codeLogin(JsonObject p) {
        String phone = phone(text(p, "phone"));
        String code = text(p, "code");
        if (code == null || !code.equals(codes.get(phone))) {
            return Answer.error(FAIL, "验证码错误或已失效");
        }
        codes.remove(phone);
        // a phone with no broker yet logs in as broker "0" and completes its info next
        JsonObject account = account(phone);
        return Answer.ok(login(phone, account == null ? "0" : text(account, "brokerId")));
    }

    private Answer passwordLogin(JsonObject p) {
        String phone = phone(text(p, "loginName"));
        JsonObject account = account(phone);
        if (account == null) {
            return Answer.error(FAIL, "账号不存在");
        }
        // the app sends the password's MD5
        if (!String.valueOf(text(p, "password")).equalsIgnoreCase(text(account, "password"))) {
            return Answer.error(FAIL, "账号或密码错误");
        }
        return Answer.ok(login(phone, text(account, "brokerId")));
    }

    /** forgotten password: the code sent to the account's phone sets a new one */
    private Answer changePassword(JsonObject p) {
        String phone = phone(text(p, "loginName"));
        JsonObject account = account(phone);
        if (account == null) {
            return Answer.error(FAIL, "账号不存在");
        }
        String code = text(p, "code");
        if (code == null || !code.equals(codes.get(phone))) {
            return Answer.error(FAIL, "验证码错误或已失效");
        }
        codes.remove(phone);
        account.add("password", p.get("password"));
        return Answer.ok(new JsonPrimitive(true));
    }

    /** the logged-in account moves to a new phone, with the code sent to that phone */
    private Answer changePhone(JsonObject p, Session s) {
        String phone = phone(text(p, "phone"));
        String code = text(p, "verifyCode");
        if (code == null || !code.equals(codes.get(phone))) {
            return Answer.error(FAIL, "验证码错误或已失效");
        }
        if (account(phone) != null) {
            return Answer.error(FAIL, "该手机号已注册");
        }
        codes.remove(phone);
        JsonObject account = account(s.phone);
        if (account != null) {
            account.addProperty("phone", phoneParts(phone)[1]);
            account.addProperty("countryCode", phoneParts(phone)[0]);
        }
        JsonObject broker = brokerOf(s);
        if (broker != null) {
            broker.addProperty("phone", phoneParts(phone)[1]);
        }
        s.phone = phone;
        return Answer.ok(new JsonPrimitive(true));
    }

    /** a new broker for the logged-in phone, from the complete-info form */
    private Answer bindCompany(JsonObject p, Session s) {
        if (!"0".equals(s.brokerId)) {
            return Answer.error(FAIL, "该账号已绑定经纪公司");
        }
        Route brokers = new Route();
        brokers.collection = "brokers";
        brokers.id = "brokerId";
        brokers.result = "item";
        JsonObject broker = p.deepCopy();
        broker.addProperty("phone", phoneParts(s.phone)[1]);
        // registered and not certified (no store bound yet); no audit to wait for here
        broker.addProperty("identityState", "freePass");
        s.brokerId = text(add(brokers, broker, s).data.getAsJsonObject(), "brokerId");
        // his IM account, which the app logs the IM client in with
        JsonObject stored = itemOf("brokers", "brokerId", s.brokerId);
        stored.addProperty("nimUid", "b" + s.brokerId);
        stored.addProperty("nimToken", Long.toHexString(random.nextLong()));
        nimEx(stored, "nimUid", 2, "brokerId");
        JsonObject account = new JsonObject();
        account.addProperty("phone", phoneParts(s.phone)[1]);
        account.addProperty("countryCode", phoneParts(s.phone)[0]);
        account.add("brokerId", number(new JsonPrimitive(s.brokerId)));
        items("accounts").add(account);
        return Answer.ok(new JsonPrimitive(true));
    }

    private Answer relogin(JsonObject p) {
        String loginToken = text(p, "loginToken");
        for (Session old : new ArrayList<>(sessions.values())) {
            if (old.loginToken.equals(loginToken) && old.loginFlag.equals(text(p, "flag"))) {
                sessions.remove(old.accessToken);
                return Answer.ok(login(old.phone, old.brokerId));
            }
        }
        return Answer.error(FAIL, "登录已失效，请重新登录");
    }

    private Answer loginToken(JsonObject p) {
        Session s = sessions.get(text(p, "accessToken"));
        return s == null ? Answer.error(FAIL, "登录已失效，请重新登录") : Answer.ok(loginInfo(s));
    }

    private JsonObject login(String phone, String brokerId) {
        Session s = new Session();
        s.phone = phone;
        s.brokerId = brokerId;
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.loginToken = UUID.randomUUID().toString().replace("-", "");
        s.userToken = UUID.randomUUID().toString().replace("-", "");
        s.loginFlag = UUID.randomUUID().toString().substring(0, 8);
        sessions.put(s.accessToken, s);
        return loginInfo(s);
    }

    private static JsonObject loginInfo(Session s) {
        JsonObject info = new JsonObject();
        info.addProperty("accessToken", s.accessToken);
        info.addProperty("loginToken", s.loginToken);
        info.addProperty("userToken", s.userToken);
        info.addProperty("loginFlag", s.loginFlag);
        info.addProperty("brokerID", s.brokerId);
        return info;
    }

    private Session session(String authorization) {
        if (authorization == null) {
            return null;
        }
        return sessions.get(authorization.replaceFirst("^Bearer ", "").trim());
    }

    private JsonObject account(String phone) {
        for (JsonObject b : items("accounts")) {
            if (phone.equals(phone(text(b, "phone"))) || phone.equals(phone(text(b, "countryCode") + text(b, "phone")))) {
                return b;
            }
        }
        return null;
    }

    /** "+86 138..." and "+86138..." are one phone */
    /** a customer's phone as the app stores it (ActAddCustomer): the country code, a space, the number (86 unless given) */
    private static String withCode(String phone) {
        return phone.contains(" ") ? phone : "86 " + phone;
    }

    private static String phone(String raw) {
        return raw == null ? "" : raw.replace(" ", "").replace("-", "");
    }

    /** a phone as the seeds keep it: its country code (+ and one of countryCodes, +86 unless given) and the number apart */
    private String[] phoneParts(String raw) {
        String phone = phone(raw);
        for (JsonObject code : items("countryCodes")) {
            String prefix = "+" + text(code, "countryCode");
            if (phone.startsWith(prefix)) {
                return new String[] {prefix, phone.substring(prefix.length())};
            }
        }
        return new String[] {"+86", phone};
    }

    // ---------------------------------------------------------------- files and pages

    private Answer upload(Route r, List<Part> parts) {
        JsonArray urls = new JsonArray();
        for (Part part : parts) {
            if (part.fileName != null) {
                String key = UUID.randomUUID().toString().replace("-", "") + "/" + part.fileName.replaceAll("[^\\w.\\-]", "_");
                files.put(key, part.bytes);
                urls.add(BASE_URL + "files/" + key);
            }
        }
        if (urls.size() == 0) {
            return Answer.error(FAIL, "没有收到文件");
        }
        if ("attachments".equals(r.result)) {
            JsonArray attachments = new JsonArray();
            for (JsonElement url : urls) {
                JsonObject a = new JsonObject();
                a.addProperty("domainUrl", BASE_URL);
                a.addProperty("detailUrl", url.getAsString().substring(BASE_URL.length()));
                attachments.add(a);
            }
            return Answer.ok(attachments);
        }
        if ("video".equals(r.result)) {
            String url = urls.get(0).getAsString();
            // no video is decoded: its cover is the stand-in's own plain picture (seed/blue.png), stored beside the upload
            String cover = url.substring(0, url.lastIndexOf('/') + 1) + "cover.png";
            files.put(cover.substring((BASE_URL + "files/").length()), files.get("seed/blue.png"));
            JsonObject video = new JsonObject();
            video.addProperty("url", url);
            video.addProperty("domain", BASE_URL);
            video.addProperty("path", url.substring(BASE_URL.length()));
            video.addProperty("logo", cover.substring(BASE_URL.length()));
            return Answer.ok(video);
        }
        if ("paths".equals(r.result)) {
            // the paths under the image address (ChannelConfig.getImageUrl), which the app puts in front
            JsonArray paths = new JsonArray();
            urls.forEach(url -> paths.add(url.getAsString().substring((BASE_URL + "files/").length())));
            return Answer.ok(paths);
        }
        return Answer.ok("one".equals(r.result) ? urls.get(0) : urls);
    }

    private Answer file(JsonObject p) {
        byte[] bytes = files.get(text(p, "id") + "/" + text(p, "name"));
        if (bytes == null) {
            Answer a = Answer.error(NO_DATA, "文件不存在");
            a.status = 404;
            return a;
        }
        Answer a = new Answer();
        a.raw = bytes;
        String name = text(p, "name").toLowerCase();
        a.contentType = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return a;
    }

    /** a plain H5 page from the pages collection (or an item of another: route.project names its title and body) */
    private Answer page(Route r, JsonObject p) {
        if (r.param != null) {
            p.addProperty(r.id, r.param);
        }
        JsonObject page = find(r, p, null);
        if (page == null) {
            Answer a = html("404", "<p>页面不存在</p>");
            a.status = 404;
            return a;
        }
        page = counted(r, page, null);
        return html(text(page, "title"), "<p>" + text(page, "body") + "</p>");
    }

    /** the title and body of the HTML page at the address, into the request's title and body; else why it was not read */
    private static String fetchPage(String address, JsonObject params) {
        try {
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                Matcher charset = Pattern.compile("charset=([\\w-]+)").matcher(String.valueOf(conn.getContentType()));
                String page = new String(readAll(in), charset.find() ? charset.group(1) : "UTF-8");
                Matcher title = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(page);
                Matcher body = Pattern.compile("(?is)<body[^>]*>(.*?)</body>").matcher(page);
                if (title.find()) {
                    params.addProperty("title", title.group(1).trim());
                }
                params.addProperty("body", body.find() ? body.group(1).trim() : page);
                return null;
            } finally {
                conn.disconnect();
            }
        } catch (IOException | IllegalArgumentException | ClassCastException e) {
            return "无法读取该网页";
        }
    }

    /**
     * The points page that the mall and "my points" post the broker's token to (accesstoken): his points, and with
     * type "point" his sign-ins (r.collection) with the points each gave him; a guest's empty token gets the login hint.
     */
    private Answer pointPage(Route r, JsonObject p) {
        Session s = sessions.get(String.valueOf(text(p, "accesstoken")));
        JsonObject broker = s == null ? null : brokerOf(s);
        if (broker == null) {
            return html("积分", "<p>请先登录</p>");
        }
        StringBuilder body = new StringBuilder("<p>" + text(broker, "brokerName") + "的积分：" + number(broker, "point", 0) + "</p>");
        boolean mine = "point".equals(text(p, "type"));
        for (JsonObject signIn : mine ? items(r.collection) : new ArrayList<JsonObject>()) {
            if (s.brokerId.equals(text(signIn, "userKid"))) {
                body.append("<li>").append(text(signIn, "date")).append(" 签到 +").append(text(signIn, "points")).append("</li>");
            }
        }
        return html(mine ? "我的积分" : "积分商城", body.toString());
    }

    private static Answer html(String title, String body) {
        Answer a = new Answer();
        a.raw = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        a.contentType = "text/html; charset=utf-8";
        return a;
    }

    // ---------------------------------------------------------------- houses and cooperation

    /**
     * A house of r.collection added, or edited (r.param "edit"), under the names of the current forms (yuan,
     * ㎡, a rate as a fraction); a route with view "legacyHouse" takes the legacy form (AddHouseBean) and
     * its scales. The fields the lists, details and matches read are then computed from what was stored.
     */
    private Answer house(Route r, JsonObject p, Session s) {
        JsonObject form = "legacyHouse".equals(r.view) ? fromLegacyHouse(r, p) : p;
        boolean edit = "edit".equals(r.param);
        Answer a = edit ? edit(r, form, s) : add(r, form, s);
        if (a.code == OK) {
            List<JsonObject> all = items(r.collection);
            houseFields(edit ? find(r, form, s) : all.get(all.size() - 1), true);
        }
        return a;
    }

    private static boolean isRent(JsonObject house) {
        return "rent".equals(text(house, "houseKind"));
    }

    private static double decimal(JsonObject o, String field) {
        String v = text(o, field);
        return v == null || !v.matches("-?[\\d.]+(E-?\\d+)?") ? 0 : Double.parseDouble(v);
    }

    /** 78.0 as "78", 78.5 as "78.5" */
    private static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private JsonObject houseItem(String id) {
        for (JsonObject h : items("houseItems")) {
            if (String.valueOf(id).equals(text(h, "id"))) {
                return h;
            }
        }
        return null;
    }

    private JsonObject itemOf(String collection, String field, String value) {
        for (JsonObject o : items(collection)) {
            if (String.valueOf(value).equals(text(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** the legacy form's fields (price in 1/1000 yuan, area in 1/1000 ㎡, rate in 1/100000) under the current names */
    private static JsonObject fromLegacyHouse(Route r, JsonObject p) {
        JsonObject h = new JsonObject();
        String type = text(p, "houseType");
        boolean rent = type != null ? "0".equals(type) : "rent".equals(r.where.get("houseKind"));
        if (type != null) {
            h.addProperty("houseKind", rent ? "rent" : "second");
        }
        String[][] same = {{"houseId", "id"}, {"projectId", "villageId"}, {"projectName", "villageName"}, {"cityId", "cityId"},
                {"districtId", "districtId"}, {"districtName", "districtName"}, {"blockId", "blockId"}, {"blockName", "block"},
                {"address", "address"}, {"room", "roomCount"}, {"hall", "hallCount"}, {"toilet", "toiletCount"}, {"floor", "floor"},
                {"totalFloor", "totalFloor"}, {"buildingNum", "buildingNum"}, {"unitNum", "unitNum"}, {"roomNum", "roomNum"},
                {"customerId", "customerId"}, {"customerName", "customerName"}, {"gender", "gender"}, {"isOpen", "isOpen"},
                {"saleStatus", "saleStatus"}, {"customerScale", "customerScale"}, {"ownerScale", "ownerScale"},
                {"roomStyle", "roomTypeStructureCode"}, {"tagId", "tagId"}, {"remark", rent ? "houseDesc" : "sellPoint"}};
        for (String[] f : same) {
            if (p.has(f[0]) && !p.get(f[0]).isJsonNull()) {
                h.add(f[1], p.get(f[0]));
            }
        }
        if (p.has("decoration") && !p.get("decoration").isJsonNull()) {
            int code = decoration(number(p, "decoration", 0));
            h.addProperty("decorateStatusCode", code == 0 ? null : String.valueOf(code));
        }
        if (p.has("price")) {
            h.addProperty(rent ? "price" : "totalPrice", decimal(p, "price") / 1000);
        }
        if (p.has("buildArea")) {
            h.addProperty(rent ? "area" : "buildingArea", decimal(p, "buildArea") / 1000);
        }
        if (p.has("commissionRate")) {
            h.addProperty("commissionRate", decimal(p, "commissionRate") / 100000);
        }
        if (p.has("brokerCustomerPhone")) {
            h.addProperty("customerPhone", text(p, "brokerCustomerPhone.0.phone"));
        }
        if (p.has("picUrlAndDescObjList")) {
            JsonArray pictures = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("picUrlAndDescObjList")) {
                JsonObject picture = new JsonObject();
                picture.add("url", e.getAsJsonObject().get("picUrl"));
                picture.add("intro", e.getAsJsonObject().get("picDescription"));
                pictures.add(picture);
            }
            h.add("pictures", pictures);
        }
        return h;
    }

    /**
     * What a stored house shows: its village's place, the unit price, the brokerage (price × rate while
     * cooperation is open), the name the lists show, its pictures' list and logo, and (for a stored house, not
     * a seeded one) the owner as a customer of the house's broker (found by phone, else added), whose id the
     * match needs.
     */
    private void houseFields(JsonObject h, boolean stored) {
        boolean rent = isRent(h);
        h.add("houseId", h.get("id"));
        h.addProperty("tradeType", rent ? 0 : 1);
        JsonObject village = itemOf("villages", "projectId", text(h, "villageId"));
        if (village != null) {
            for (String[] f : new String[][]{{"cityId", "cityId"}, {"districtId", "districtId"}, {"districtName", "districtName"},
                    {"blockId", "blockId"}, {"block", "blockName"}, {"address", "address"}, {"latitude", "latitude"},
                    {"longitude", "longitude"}, {"age", "age"}, {"hasElevator", "hasElevator"}}) {
                h.add(f[0], village.get(f[1]));
            }
        }
        h.add("district", h.get("districtName"));
        for (JsonObject d : items("dictionary")) {
            if ("decorateStatus".equals(text(d, "type")) && String.valueOf(text(d, "dictionaryKey")).equals(text(h, "decorateStatusCode"))) {
                // the words of the decoration follow its code (the legacy edit form sends the code alone)
                h.add("decorateStatus", d.get("dictionaryValue"));
            }
            if ("roomTypeStructure".equals(text(d, "type")) && String.valueOf(text(d, "dictionaryKey")).equals(text(h, "roomTypeStructureCode"))) {
                h.add("roomTypeStructureLabel", d.get("dictionaryValue"));
            }
        }
        if (text(h, "tagId") != null) {
            // the legacy form's labels ("51,53"): the house labels (labelType 5 on sale, 6 for rent) of these ids,
            // kept as the publish flow keeps them (labelList: id, name, type)
            JsonArray labels = new JsonArray();
            for (String id : text(h, "tagId").split(",")) {
                for (JsonObject l : items("labels")) {
                    if (String.valueOf(rent ? 6 : 5).equals(text(l, "labelType")) && id.equals(text(l, "id"))) {
                        JsonObject label = new JsonObject();
                        for (String f : new String[]{"id", "name", "type"}) {
                            label.add(f, l.get(f));
                        }
                        labels.add(label);
                    }
                }
            }
            h.add("labelList", labels);
            h.remove("tagId");
        }
        int floor = number(h, "floor", 0), total = number(h, "totalFloor", 0);
        if (total > 0) {
            // 1 low, 2 middle, 3 high: the third of the building the floor is in
            h.addProperty("buildingHeight", floor * 3 <= total ? 1 : floor * 3 <= total * 2 ? 2 : 3);
        }
        if (!h.has("houseStatus")) {
            h.addProperty("houseStatus", 1);
        }
        double price = decimal(h, rent ? "price" : "totalPrice");
        double area = decimal(h, rent ? "area" : "buildingArea");
        if (!rent) {
            h.addProperty("unitPrice", area > 0 ? Math.round(price / area) : 0);
        }
        boolean open = "1".equals(text(h, "isOpen"));
        h.addProperty("brokerage", open ? Math.round(price * decimal(h, "commissionRate") * 100) / 100d : 0);
        h.addProperty("displayName", text(h, "villageName") + " " + number(h, "roomCount", 0) + "室" + number(h, "hallCount", 0)
                + "厅 " + plain(area) + "㎡");
        JsonArray urls = new JsonArray();
        for (JsonElement picture : h.has("pictures") && h.get("pictures").isJsonArray() ? h.getAsJsonArray("pictures") : new JsonArray()) {
            urls.add(picture.getAsJsonObject().get("url"));
        }
        if (urls.size() > 0 || !h.has("pictureList")) {
            h.add("pictureList", urls);
            h.add("logo", urls.size() > 0 ? urls.get(0) : JsonNull.INSTANCE);
        }
        String phone = text(h, "customerPhone");
        if (stored && open && phone != null && !phone.isEmpty() && number(h, "customerId", 0) == 0) {
            Session s = new Session();
            s.brokerId = text(h, "brokerId");
            JsonObject customer = customerOfPhone(phone, s);
            if (customer == null) {
                JsonObject form = new JsonObject();
                form.add("customerName", h.get("customerName"));
                form.addProperty("gender", text(h, "gender"));
                JsonObject number = new JsonObject();
                number.addProperty("phone", withCode(phone));
                number.addProperty("isPrimary", 1);
                JsonArray phones = new JsonArray();
                phones.add(number);
                form.add("brokerCustomerPhone", phones);
                JsonArray kinds = new JsonArray();
                kinds.add(rent ? "出租" : "出售");
                form.add("demandTypes", kinds);
                customer = newCustomer(form, s);
            }
            h.add("customerId", customer.get("customerId"));
        }
    }

    /** a house of houseItems under the names and scales of the legacy beans (SecondHouseVO, SecondHouseDetail) */
    private JsonObject legacyHouse(JsonObject h, Session s) {
        JsonObject out = h.deepCopy();
        boolean rent = isRent(h);
        double yuan = decimal(h, rent ? "price" : "totalPrice");
        out.add("houseId", h.get("id"));
        out.addProperty("houseType", rent ? 0 : 1);
        out.addProperty("price", Math.round(yuan * 1000));
        out.addProperty("buildArea", Math.round(decimal(h, rent ? "area" : "buildingArea") * 1000));
        out.add("projectId", h.get("villageId"));
        int room = number(h, "roomCount", 0), hall = number(h, "hallCount", 0), toilet = number(h, "toiletCount", 0);
        out.addProperty("room", room);
        out.addProperty("hall", hall);
        out.addProperty("toilet", toilet);
        out.addProperty("roomIdName", room + "室");
        out.addProperty("roomName", room + "室");
        out.addProperty("hallName", hall + "厅");
        out.addProperty("toiletName", toilet + "卫");
        out.addProperty("kitchenName", "");
        out.addProperty("balconyName", "");
        out.add("roomStyleName", h.get("roomTypeStructureLabel"));
        out.add("roomStyle", h.get("roomTypeStructureCode"));
        out.add("plate", h.get("block"));
        out.add("blockName", h.get("block"));
        out.addProperty("decoration", decoration(number(h, "decorateStatusCode", 0)));
        out.add("decorateLevelName", h.get("decorateStatus"));
        out.add("remark", h.get(rent ? "houseDesc" : "sellPoint"));
        out.add("propertyName", h.get("propertyTypeLabel"));
        out.addProperty("commissionRate", Math.round(decimal(h, "commissionRate") * 100000));
        // the customer side's share of the scales (owner + customer, ten together) as the lists weigh it against the
        // rate in percent, in thousandths: 1.5% split 5:5 of 432万 is 4320000 × 1.5 × 5 / 1000 = 32400 yuan
        int owner = number(h, "ownerScale", 0), customer = number(h, "customerScale", 0);
        out.addProperty("customerRate", owner + customer > 0 ? Math.round(customer * 10d / (owner + customer)) : 0);
        out.addProperty("viewNum", number(h, "viewNum", 0));
        out.addProperty("houseStatus", number(h, "houseStatus", 1));
        out.addProperty("matchNum", offered(items(rent ? "wantDemands" : "purchaseDemands"), h, s).size());
        out.add("picUrl", h.has("pictureList") ? h.get("pictureList") : new JsonArray());
        out.addProperty("imgServerUrl", "");
        JsonArray pictures = new JsonArray();
        JsonArray tags = new JsonArray();
        for (JsonElement e : h.has("pictures") && h.get("pictures").isJsonArray() ? h.getAsJsonArray("pictures") : new JsonArray()) {
            JsonObject picture = new JsonObject();
            picture.add("picUrl", e.getAsJsonObject().get("url"));
            picture.add("picDescription", e.getAsJsonObject().get("intro"));
            pictures.add(picture);
        }
        List<String> tagIds = new ArrayList<>();
        for (JsonElement e : h.has("labelList") && h.get("labelList").isJsonArray() ? h.getAsJsonArray("labelList") : new JsonArray()) {
            tags.add(e.getAsJsonObject().get("name"));
            tagIds.add(text(e.getAsJsonObject(), "id"));
        }
        out.addProperty("tagId", String.join(",", tagIds));
        out.add("picUrlAndDescObjList", pictures);
        out.add("tagNameList", tags);
        if (text(h, "buildingNum") != null && !text(h, "buildingNum").isEmpty()) {
            out.addProperty("roomDetailLocationInfo", text(h, "buildingNum") + "栋" + text(h, "unitNum") + "单元" + text(h, "roomNum"));
        }
        int floor = number(h, "floor", 0), total = number(h, "totalFloor", 0);
        out.addProperty("floorRange", (floor * 3 <= total ? "低层" : floor * 3 <= total * 2 ? "中层" : "高层") + "/共" + total + "层");
        String phone = text(h, "customerPhone");
        if (phone != null && !phone.isEmpty()) {
            JsonObject number = new JsonObject();
            number.addProperty("phone", phone.substring(phone.indexOf(' ') + 1));
            JsonArray phones = new JsonArray();
            phones.add(number);
            out.add("brokerCustomerPhone", phones);
        }
        JsonObject village = itemOf("villages", "projectId", text(h, "villageId"));
        JsonObject project = new JsonObject();
        project.add("projectId", h.get("villageId"));
        project.add("projectName", h.get("villageName"));
        for (String f : new String[]{"address", "cityId", "districtId", "districtName", "blockId", "latitude", "longitude"}) {
            project.add(f, h.get(f));
        }
        project.add("blockName", h.get("block"));
        project.add("cityName", village == null ? JsonNull.INSTANCE : village.get("cityName"));
        out.add("projectVO", project);
        JsonObject broker = itemOf("brokers", "brokerId", text(h, "brokerId"));
        if (broker != null) {
            out.add("brokerName", broker.get("brokerName"));
            out.add("brokerPicUrl", broker.get("picUrl"));
            out.add("brokerCompanyName", broker.get("cardShopName"));
            out.add("nimUid", broker.get("nimUid"));
        }
        if (!rent) {
            loan(out, yuan);
        }
        return out;
    }

    /** the legacy decoration (Constants.DecorateEnum: 1 精装, 2 简装, 3 毛坯) from decorateStatusCode (1 毛坯, 2 简装,
     *  3 精装), and back: the one scale runs opposite to the other; 0, none, stays 0 */
    private static int decoration(int code) {
        return code >= 1 && code <= 3 ? 4 - code : 0;
    }

    /** a house on sale bought with 30% down (in 万) and a loan of the rest over 30 years at 4.9% a year, paid in equal months (yuan) */
    private static void loan(JsonObject out, double yuan) {
        double month = 0.049 / 12;
        out.addProperty("downPayment", plain(Math.round(yuan * 0.3 / 100) / 100d));
        out.addProperty("monthlyPayment", String.valueOf(Math.round(yuan * 0.7 * month / (1 - Math.pow(1 + month, -360)))));
    }

    /** the city as the root of its districts (each with its blocks), as the region choosers read it */
    private Answer regionTree(JsonObject p) {
        JsonArray out = new JsonArray();
        JsonObject city = itemOf("cities", "cityId", text(p, "cityId"));
        if (city == null) {
            return Answer.ok(out);
        }
        JsonObject root = new JsonObject();
        root.add("regionId", city.get("cityId"));
        root.add("regionName", city.get("cityName"));
        root.add("latitude", city.get("latitude"));
        root.add("longitude", city.get("longitude"));
        JsonArray districts = new JsonArray();
        for (JsonObject d : items("districts")) {
            if (text(city, "cityId").equals(text(d, "cityId"))) {
                JsonObject district = d.deepCopy();
                district.add("parentId", city.get("cityId"));
                JsonArray blocks = new JsonArray();
                for (JsonObject b : items("blocks")) {
                    if (text(d, "regionId").equals(text(b, "parentId"))) {
                        blocks.add(b);
                    }
                }
                district.add("subRegions", blocks);
                districts.add(district);
            }
        }
        root.add("subRegions", districts);
        out.add(root);
        return Answer.ok(out);
    }

    /**
     * The customers' demands of r.collection (purchases for a house on sale, in 万; wants for a rent, in yuan)
     * that the house meets: their city, one of their districts and rooms, price and area between their ends
     * (-1 or 0: open); on the broker's own house every broker's (his own among them, which the app does not let
     * him pick), on another's only his own; one row a demand with its customer and broker.
     */
    private Answer matchDemands(Route r, JsonObject p, Session s) {
        JsonObject house = houseItem(text(p, "houseId"));
        if (house == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject d : paged(r, p, offered(select(r, p, s), house, s))) {
            JsonObject customer = itemOf("customers", "customerId", text(d, "customerId"));
            JsonObject broker = itemOf("brokers", "brokerId", text(d, "brokerId"));
            JsonObject row = new JsonObject();
            row.add("demandId", d.get(r.id));
            row.add("customerId", d.get("customerId"));
            row.add("brokerId", d.get("brokerId"));
            row.add("houseId", house.get("id"));
            if (customer != null) {
                row.add("titleName", customer.get("customerName"));
                row.add("picUrl", customer.get("picUrl"));
                row.add("customerPhone", customer.get("brokerCustomerPhone"));
            }
            if (broker != null) {
                row.add("brokerName", broker.get("brokerName"));
                row.add("outletName", broker.get("outletName"));
            }
            row.add("matchResultTagDTO", matchTags());
            out.add(row);
        }
        return Answer.ok(out);
    }

    /** the house meets the demand: its city, one of its districts and rooms, price (a purchase's in 万, a want's in
     *  yuan) and area between its ends (-1 or 0: open) */
    private static boolean fits(JsonObject d, JsonObject house) {
        boolean rent = isRent(house);
        double price = decimal(house, rent ? "price" : "totalPrice") / (rent ? 1 : 10000);
        double area = decimal(house, rent ? "area" : "buildingArea");
        boolean fit = number(d, "cityId", 0) == 0 || String.valueOf(text(d, "cityId")).equals(text(house, "cityId"));
        fit &= !d.has("districtIdList") || d.getAsJsonArray("districtIdList").size() == 0
                || matches(d.get("districtIdList"), String.valueOf(text(house, "districtId")));
        fit &= !d.has("roomList") || d.getAsJsonArray("roomList").size() == 0
                || matches(d.get("roomList"), String.valueOf(number(house, "roomCount", 0)));
        fit &= price >= decimal(d, "minPrice") && (decimal(d, "maxPrice") <= 0 || price <= decimal(d, "maxPrice"));
        fit &= area >= decimal(d, "minArea") && (decimal(d, "maxArea") <= 0 || area <= decimal(d, "maxArea"));
        return fit;
    }

    /** the page of the houses the route selects that meet the demand */
    private List<JsonObject> matchedPage(Route r, JsonObject p, Session s, JsonObject demand) {
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject item : select(r, p, s)) {
            if (fits(demand, item)) {
                matched.add(item);
            }
        }
        return paged(r, p, matched);
    }

    /** the parts a match is made of, each met */
    private static JsonArray matchTags() {
        JsonArray tags = new JsonArray();
        for (String name : new String[]{"区域", "户型", "价格", "面积"}) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tagName", name);
            tag.addProperty("match", true);
            tags.add(tag);
        }
        return tags;
    }

    /** of the demands, those the house meets that its 匹配客户 lists to the asker: every broker's on his own house, else his own */
    private List<JsonObject> offered(List<JsonObject> demands, JsonObject house, Session s) {
        String asker = s == null ? null : s.brokerId;
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject d : demands) {
            if (asker != null && (asker.equals(text(house, "brokerId")) || asker.equals(text(d, "brokerId"))) && fits(d, house)) {
                matched.add(d);
            }
        }
        return matched;
    }

    /** the logged-in broker's demand of the kind r.param holds that the request names (demandId, its r.idParam) */
    private JsonObject demandOf(Route r, JsonObject p, Session s) {
        JsonObject demand = null;
        for (JsonObject d : items(r.param)) {
            String id = number(d, "demandId", 0) > 0 ? text(d, "demandId") : text(d, r.idParam);
            if (s.brokerId.equals(text(d, "brokerId")) && String.valueOf(id).equals(text(p, "demandId"))) {
                demand = d;
            }
        }
        return demand;
    }

    /**
     * The houses of r.collection (those r.where and the search text select) that meet the broker's customer's
     * demand the request names (by the id his customer detail gives it: its demandId, else its own id), under the
     * names SecondMatchResult reads: the house in the legacy scales, its picture, its broker and the customer side's
     * share of the brokerage.
     * r.param: the collection of the demands, r.idParam: their id field.
     */
    private Answer matchHouses(Route r, JsonObject p, Session s) {
        JsonObject demand = demandOf(r, p, s);
        if (demand == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject h : matchedPage(r, p, s, demand)) {
            JsonObject row = counted(r, h, s);
            row.add("demandId", demand.get(r.idParam));
            row.add("customerPhone", row.get("brokerCustomerPhone"));
            JsonObject broker = itemOf("brokers", "brokerId", text(h, "brokerId"));
            row.add("outletName", broker == null ? JsonNull.INSTANCE : broker.get("outletName"));
            if (decimal(h, "brokerage") > 0) {
                // the customer side's share, its tenths (customerRate) of the brokerage, rounded to yuan as the rent list and
                // the match head give it
                row.addProperty("commission", Math.round(decimal(h, "brokerage") * number(row, "customerRate", 0) / 10) + "元");
            }
            row.add("matchResultTagDTO", matchTags());
            out.add(row);
        }
        return Answer.ok(out);
    }

    /**
     * The network houses (r.collection, those r.where selects) that meet the broker's customer's demand the request
     * names (in r.param, as matchHouses finds it), under the names SecondNetworkMatchResult reads: the house's
     * own id as projectId, which its row opens. No such demand: none.
     */
    private Answer matchNetwork(Route r, JsonObject p, Session s) {
        JsonObject demand = demandOf(r, p, s);
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject n : demand == null ? new ArrayList<JsonObject>() : select(r, p, s)) {
            // the house as fits reads it: its kind, rooms, price in yuan and area in ㎡ (kept in thousandths)
            JsonObject h = n.deepCopy();
            boolean rent = "0".equals(text(n, "houseType"));
            h.addProperty("houseKind", rent ? "rent" : "second");
            h.addProperty("roomCount", number(n, "room", 0));
            h.addProperty(rent ? "price" : "totalPrice", decimal(n, "price") / 1000);
            h.addProperty(rent ? "area" : "buildingArea", decimal(n, "buildArea") / 1000);
            if (fits(demand, h)) {
                matched.add(n);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject n : paged(r, p, matched)) {
            JsonObject row = n.deepCopy();
            row.add("projectId", n.get("houseId"));
            row.add("matchResultTagDTO", matchTags());
            out.add(row);
        }
        return Answer.ok(out);
    }

    static final Map<String, String> COOPERATION_STATES = new HashMap<>();

    static {
        String[] states = {"100", "待对方确认", "110", "已同意合作", "120", "已拒绝合作", "130", "已取消合作", "310", "已约看",
                "400", "申请成交中", "410", "合作成功", "420", "成交被拒绝", "430", "已取消成交", "600", "合作已关闭"};
        for (int i = 0; i < states.length; i += 2) {
            COOPERATION_STATES.put(states[i], states[i + 1]);
        }
    }

    /** the house (houseItems) and the customer's demand a cooperation joins, by the side that asked for it */
    private JsonObject[] cooperationSides(JsonObject c) {
        JsonObject info = c.getAsJsonObject("cooperationInfo");
        boolean houseAsked = "1".equals(text(info, "sourceSideType"));
        String source = text(info, "sourceIdList.0");
        String target = text(info, "targetId");
        boolean rent = "0".equals(text(info, "type"));
        JsonObject house = houseItem(houseAsked ? source : target);
        JsonObject demand = itemOf(rent ? "wantDemands" : "purchaseDemands", rent ? "wantId" : "purchaseId", houseAsked ? target : source);
        if (house != null) {
            info.add("houseSideBrokerId", house.get("brokerId"));
        }
        if (demand != null) {
            info.add("customerSideBrokerId", demand.get("brokerId"));
        }
        return new JsonObject[]{house, demand};
    }

    /**
     * An operation on a cooperation (r.rename stores its status and the deal's fields in cooperationInfo); a deal
     * applied for (400) keeps its remark and the side of the broker who asked, whom the other side answers; a deal
     * agreed (410) marks its house dealt.
     */
    private Answer cooperationOperation(Route r, JsonObject p, Session s) {
        Answer a = edit(r, p, s);
        JsonObject cooperation = find(r, p, s);
        if (a.code == OK && "400".equals(text(p, "operationType"))) {
            JsonObject info = cooperation.getAsJsonObject("cooperationInfo");
            info.add("dealComment", p.get("operationComment"));
            info.addProperty("dealSourceSideType", s.brokerId.equals(text(info, "houseSideBrokerId")) ? 1 : 2);
        }
        JsonObject house = a.code == OK && "410".equals(text(p, "operationType")) ? cooperationSides(cooperation)[0] : null;
        if (house != null) {
            // the deal agreed: its house is dealt (houseStatus 2), by this cooperation, which the owner's detail opens
            house.addProperty("houseStatus", 2);
            house.add("cooperationId", cooperation.getAsJsonObject("cooperationInfo").get("cooperationId"));
        }
        if (a.code == OK) {
            cooperationLog(cooperation, s, COOPERATION_STATES.getOrDefault(text(p, "operationType"), ""), text(p, "operationComment"));
        }
        return a;
    }

    /** a record heading the cooperation's log (logList, as CooperationRecordActivity reads it): who did what, when, his words */
    private void cooperationLog(JsonObject c, Session s, String what, String words) {
        JsonObject broker = brokerOf(s);
        JsonObject record = new JsonObject();
        record.addProperty("handleName", (broker == null ? "" : text(broker, "brokerName") + " ") + what);
        record.addProperty("handleTime", now());
        record.addProperty("handleDesc", words);
        JsonArray log = single(record);
        log.addAll(c.has("logList") ? c.getAsJsonArray("logList") : new JsonArray());
        c.add("logList", log);
    }

    /** the logged-in broker's judgement of a cooperation, its tags (chosen or his own) as JudgeResult reads them */
    private Answer judgement(Route r, JsonObject p, Session s) {
        JsonObject judge = find(r, p, s);
        if (judge == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        JsonObject out = judge.deepCopy();
        JsonArray tags = new JsonArray();
        for (JsonElement t : judge.has("judgeTagList") && judge.get("judgeTagList").isJsonArray() ? judge.getAsJsonArray("judgeTagList") : new JsonArray()) {
            JsonObject tag = new JsonObject();
            tag.add("content", t);
            tags.add(tag);
        }
        out.add("judgeTagList", tags);
        return Answer.ok(out);
    }

    /**
     * A cooperation as either side sees it: the house and the customer's demand (in the legacy scales), the
     * status's text, the rate and shares of the house, and the other side's broker as the partner.
     */
    private JsonObject cooperation(JsonObject c, Session s) {
        JsonObject out = c.deepCopy();
        JsonObject[] sides = cooperationSides(out);
        JsonObject info = out.getAsJsonObject("cooperationInfo");
        boolean rent = "0".equals(text(info, "type"));
        String state = COOPERATION_STATES.get(text(info, "cooperationStatus"));
        info.add("status", info.get("cooperationStatus"));
        if (state != null) {
            info.addProperty("statusInfo", state);
            info.addProperty("cooperationStatusInfo", state);
        }
        info.addProperty("cooperationNo", String.format("HZ%08d", number(info, "cooperationId", 0)));
        if (sides[0] != null) {
            JsonObject house = legacyHouse(sides[0], s);
            info.add("price", house.get("price"));
            info.add("commissionRate", house.get("commissionRate"));
            info.addProperty("houseSideScale", number(house, "ownerScale", 0));
            info.addProperty("customerSideScale", number(house, "customerScale", 0));
            JsonObject side = new JsonObject();
            for (String[] f : new String[][]{{"villageName", "villageName"}, {"regionName", "districtName"}, {"picUrl", "logo"},
                    {"area", "buildArea"}, {"room", "room"}, {"hall", "hall"}, {"toilet", "toilet"}, {"price", "price"},
                    {"brokerName", "brokerName"}}) {
                side.add(f[0], house.get(f[1]));
            }
            out.add("houseSideDemandInfo", side);
        }
        if (sides[1] != null) {
            JsonObject d = sides[1];
            JsonObject customer = itemOf("customers", "customerId", text(d, "customerId"));
            JsonObject broker = itemOf("brokers", "brokerId", text(d, "brokerId"));
            // prices to 1/1000 yuan (a purchase's are in 万), areas to 1/1000 ㎡; an open end stays 0
            long scale = rent ? 1000 : 10000000;
            JsonObject side = new JsonObject();
            side.add("customerName", customer == null ? JsonNull.INSTANCE : customer.get("customerName"));
            side.add("brokerName", broker == null ? JsonNull.INSTANCE : broker.get("brokerName"));
            side.addProperty("room", d.has("roomList") && d.getAsJsonArray("roomList").size() > 0 ? number(d, "roomList.0", -1) : -1);
            side.addProperty("priceMin", Math.round(Math.max(0, decimal(d, "minPrice")) * scale));
            side.addProperty("priceMax", Math.round(Math.max(0, decimal(d, "maxPrice")) * scale));
            side.addProperty("areaMin", Math.round(Math.max(0, decimal(d, "minArea")) * 1000));
            side.addProperty("areaMax", Math.round(Math.max(0, decimal(d, "maxArea")) * 1000));
            out.add("customerSideDemandInfo", side);
        }
        for (String[] b : new String[][]{{"loadBrokerId", "loadBrokerName"}, {"transferOwnershipBrokerId", "transferOwnershipBrokerName"}}) {
            JsonObject who = itemOf("brokers", "brokerId", text(info, b[0]));
            if (who != null) {
                info.add(b[1], who.get("brokerName"));
            }
        }
        info.addProperty("hasJudged", pointing("judges.cooperationId", text(info, "cooperationId"), s.brokerId) > 0);
        String partner = s.brokerId.equals(text(info, "houseSideBrokerId")) ? text(info, "customerSideBrokerId") : text(info, "houseSideBrokerId");
        JsonObject broker = itemOf("brokers", "brokerId", partner);
        if (broker != null) {
            JsonObject who = new JsonObject();
            who.add("brokerId", broker.get("brokerId"));
            who.add("brokerName", broker.get("brokerName"));
            who.add("phone", broker.get("phone"));
            who.add("brokerPhone", broker.get("phone"));
            who.add("picUrl", broker.get("picUrl"));
            who.add("companyName", broker.get("cardShopName"));
            who.add("nimUid", broker.get("nimUid"));
            who.add("activeNimBroker", broker.get("activeNimBroker"));
            who.addProperty("cooperationSideType", partner.equals(text(info, "houseSideBrokerId")) ? 1 : 2);
            out.add("cooperationBrokerInfo", who);
        }
        return out;
    }

    /** a house sent to a kber customer (her client id) is stored, and her phone bar moves on: the broker's
     *  askPhoneStatus for her rises from 0 (发送房源) to 1 (索要电话), and only from 0 */
    private Answer sendHouse(Route r, JsonObject p, Session s) {
        for (JsonObject customer : items("customers")) {
            if (s.brokerId.equals(text(customer, "brokerId")) && String.valueOf(text(p, "customerId")).equals(text(customer, "clientId"))
                    && "0".equals(text(customer, "askPhoneStatus"))) {
                customer.addProperty("askPhoneStatus", 1);
            }
        }
        return add(r, p, s);
    }

    /**
     * The service flow of a customer's kber demand (customerId, prefId): the card of the logged-in broker's order
     * for it, and as its nodes, oldest first, each house sent to it (2) and each visit plan made for it (1).
     */
    private Answer serviceFlow(Route r, JsonObject p, Session s) {
        String customer = String.valueOf(text(p, "customerId")), pref = String.valueOf(text(p, "prefId"));
        JsonObject order = null;
        for (JsonObject o : select(r, p, s)) {
            if (order == null && pref.equals(text(o, "prefId")) && (customer.equals(text(o, "customerId")) || customer.equals(text(o, "consumerId")))) {
                order = o;
            }
        }
        if (order == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        JsonObject out = new JsonObject();
        out.add("prefType", order.get("prefType"));
        JsonObject card = new JsonObject();
        for (String f : new String[]{"firstBlockName", "firstBlockUnit", "secondBlockName", "secondBlokcUnit", "thirdBlockName", "thirdBlockUnit"}) {
            card.add(f, order.get(f));
        }
        out.add("prefCardInfo", card);
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonObject sent : items("sentHouses")) {
            if (pref.equals(text(sent, "prefId")) && customer.equals(text(sent, "customerId"))) {
                JsonObject house = sentHouse(text(sent, "houseId"));
                house.add("createTime", sent.get("createTime"));
                JsonObject node = new JsonObject();
                node.addProperty("nodeType", 2);
                node.add("userHouseInfo", house);
                nodes.add(node);
            }
        }
        for (JsonObject plan : items("buyGuides")) {
            if (pref.equals(text(plan, "demandId")) && customer.equals(text(plan, "userId"))) {
                // the plan's place and what it is about
                JsonObject where = new JsonObject();
                where.add("houseNameLabel", plan.get("houseAddr"));
                where.add("houseInfoLabel", plan.get("guideTitle"));
                JsonObject guide = new JsonObject();
                guide.add("createTime", plan.get("createTime"));
                guide.add("guideTime", plan.get("guideTime"));
                guide.add("guideHouseInfos", single(where));
                JsonObject node = new JsonObject();
                node.addProperty("nodeType", 1);
                node.add("guideInfo", guide);
                nodes.add(node);
            }
        }
        nodes.sort(Comparator.comparing(n -> String.valueOf(text(n, n.has("guideInfo") ? "guideInfo.createTime" : "userHouseInfo.createTime"))));
        JsonArray list = new JsonArray();
        nodes.forEach(list::add);
        out.add("serviceFlowNodeInfos", list);
        return Answer.ok(out);
    }

    /** a house sent to a customer as his service flow shows it (HouseData): a second-hand (1) or rent (2) house, else a new one (0) */
    private JsonObject sentHouse(String id) {
        JsonObject out = new JsonObject();
        JsonObject h = houseItem(id);
        if (h != null) {
            boolean rent = isRent(h);
            out.add("houseName", h.get("displayName"));
            out.add("logoPicUrl", h.get("logo"));
            out.addProperty("houseListIcon", rent ? "租房" : "二手房");
            out.add("districtName", h.get("districtName"));
            out.add("blockName", h.get("block"));
            out.addProperty("houseType", rent ? 2 : 1);
            out.add("room", h.get("roomCount"));
            out.add("hall", h.get("hallCount"));
            out.addProperty("buildAreaLabel", plain(decimal(h, rent ? "area" : "buildingArea")) + "㎡");
            out.addProperty("priceLabel", rent ? plain(decimal(h, "price")) + "元/月" : plain(decimal(h, "totalPrice") / 10000) + "万");
            out.addProperty("avgPriceLabel", rent ? "" : text(h, "unitPrice") + "元/㎡");
            out.addProperty("houseUrl", BASE_URL + "share/house/" + id);
            return out;
        }
        JsonObject b = itemOf("buildings", "buildingId", id);
        if (b != null) {
            out.add("houseName", b.get("buildingName"));
            out.add("logoPicUrl", b.get("picUrl"));
            out.addProperty("houseListIcon", "新房");
            out.add("districtName", b.get("regionName"));
            out.add("city", b.get("cityName"));
            out.addProperty("houseType", 0);
            out.addProperty("avgPriceLabel", text(b, "price") + "元/㎡");
            out.add("propertyNames", b.get("propertyTypes"));
            out.addProperty("houseUrl", BASE_URL + "share/building/" + id);
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    /** a field of an item; "a.b" is field b of object a, "a.0" the first element of list a */
    /** that path of the item; "a,b": an object of just those fields of it */
    private static JsonElement picked(JsonObject item, String path) {
        if (!path.contains(",")) {
            return get(item, path);
        }
        JsonObject only = new JsonObject();
        for (String field : path.split(",")) {
            only.add(field, item.get(field));
        }
        return only;
    }

    private static JsonElement get(JsonObject o, String path) {
        JsonElement e = o;
        for (String name : path.split("\\.")) {
            if (e != null && e.isJsonArray() && name.matches("\\d+")) {
                e = Integer.parseInt(name) < e.getAsJsonArray().size() ? e.getAsJsonArray().get(Integer.parseInt(name)) : null;
            } else {
                e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(name) : null;
            }
        }
        return e;
    }

    /** a default where the item has no value; a default object fills the fields of a held object */
    private static void fill(JsonObject o, String name, JsonElement value) {
        JsonElement held = o.get(name);
        if (held == null || held.isJsonNull()) {
            o.add(name, value.deepCopy());
        } else if (held.isJsonObject() && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                fill(held.getAsJsonObject(), e.getKey(), e.getValue());
            }
        }
    }

    /** a request field stored under its item name; a renamed "a.b" nests b in object a */
    private static void rename(Route r, JsonObject item, String key, JsonElement value) {
        String to = r.rename.get(key);
        if (to != null) {
            put(item, to, value);
        } else {
            item.add(key, value);
        }
    }

    /** an item field that renamed request fields nest into ("a" of a rename to "a.b") */
    private static boolean nested(Route r, String field) {
        for (String to : r.rename.values()) {
            if (to.startsWith(field + ".")) {
                return true;
            }
        }
        return false;
    }

    /** put, keeping the fields of a held object that the new object does not name */
    private static void merge(JsonObject o, String name, JsonElement value) {
        JsonElement held = o.get(name);
        if (held != null && held.isJsonObject() && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                merge(held.getAsJsonObject(), e.getKey(), e.getValue());
            }
        } else {
            put(o, name, value);
        }
    }

    private static void put(JsonObject o, String path, JsonElement value) {
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length - 1; i++) {
            if (!o.has(names[i]) || !o.get(names[i]).isJsonObject()) {
                o.add(names[i], new JsonObject());
            }
            o = o.getAsJsonObject(names[i]);
        }
        o.add(names[names.length - 1], value);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject o, String field) {
        if (field == null) {
            return null;
        }
        JsonElement e = get(o, field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** a parameter as text; a list of values (e.g. cityIds) as "a,b", which a filter matches any of */
    private static String listText(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonArray()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        List<String> values = new ArrayList<>();
        e.getAsJsonArray().forEach(v -> values.add(v.isJsonPrimitive() ? v.getAsString() : v.toString()));
        return String.join(",", values);
    }

    private static int number(JsonObject o, String field, int fallback) {
        String v = text(o, field);
        try {
            return v == null ? fallback : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonPrimitive number(JsonPrimitive text) {
        String v = text.getAsString();
        return v.matches("-?\\d+") ? new JsonPrimitive(Long.parseLong(v)) : text;
    }

    private static void addQuery(JsonObject params, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            JsonElement old = params.get(key);
            if (old == null) {
                params.addProperty(key, value);
            } else {
                // a repeated parameter (a list) becomes an array
                JsonArray arr = old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
                if (!old.isJsonArray()) {
                    arr.add(old);
                }
                arr.add(value);
                params.add(key, arr);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static String trimSlashes(String path) {
        return path.replaceAll("^/+", "").replaceAll("/+$", "");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The selected items within r.param kilometres of the item the request names (r.id, looked for in r.origins),
     * nearest first, at most sizeParam of them; none when that item is not found or has no position.
     */
    private Answer nearby(Route r, JsonObject p, Session s) {
        JsonObject from = null;
        String id = text(p, r.idParam != null ? r.idParam : r.id);
        for (String collection : r.origins.isEmpty() ? Arrays.asList(r.collection) : r.origins) {
            for (JsonObject item : items(collection)) {
                from = from == null && id != null && id.equals(text(item, r.id)) ? item : from;
            }
        }
        List<JsonObject> near = new ArrayList<>();
        double km = number(p, r.param, 0);
        for (JsonObject item : from == null || !from.has("latitude") ? new ArrayList<JsonObject>() : select(r, p, s)) {
            if (item != from && item.has("latitude") && kilometres(from, item) <= km) {
                near.add(item);
            }
        }
        final JsonObject origin = from;
        near.sort(Comparator.comparingDouble(i -> kilometres(origin, i)));
        JsonArray out = new JsonArray();
        for (JsonObject item : near.subList(0, Math.min(near.size(), Math.max(1, number(p, r.sizeParam, r.size))))) {
            out.add(counted(r, item, s));
        }
        return Answer.ok(out);
    }

    /** the answered item with route.distance: its kilometres from the position the request gives, when both have one */
    private static JsonElement distanced(Route r, JsonObject p, JsonObject item, JsonElement answered) {
        if (r.distance == null || !p.has("latitude") || !p.has("longitude") || !item.has("latitude") || !answered.isJsonObject()) {
            return answered;
        }
        JsonObject out = answered == item ? item.deepCopy() : answered.getAsJsonObject();
        out.addProperty(r.distance, kilometres(p, item));
        return out;
    }

    private static double kilometres(JsonObject a, JsonObject b) {
        double lat = Math.toRadians(a.get("latitude").getAsDouble());
        double dLat = b.get("latitude").getAsDouble() - a.get("latitude").getAsDouble();
        double dLng = (b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble()) * Math.cos(lat);
        return 111.2 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    /**
     * A building's red packet (redPackets: its building, deadline, the amount of each and how many there are) as the
     * logged-in broker holds it (r.collection: one per packet and broker): grabResult 3 while he has not opened it;
     * opening it (r.param "open") gives him the amount while some are left (0), else nothing (1).
     */
    private Answer redPacket(Route r, JsonObject p, Session s) {
        boolean open = "open".equals(r.param);
        JsonObject packet = itemOf("redPackets", "redPackageId", text(p, open ? "redPackageId" : "bagIdHash"));
        if (packet == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        JsonObject mine = null;
        int given = 0;
        for (JsonObject grab : items(r.collection)) {
            if (String.valueOf(text(packet, "redPackageId")).equals(text(grab, "redPackageId"))) {
                given += number(grab, "grabResult", 1) != 1 ? 1 : 0;
                mine = s.brokerId.equals(text(grab, "brokerId")) ? grab : mine;
            }
        }
        if (mine == null && open) {
            boolean left = given < number(packet, "count", 0);
            Route grabs = new Route();
            grabs.collection = r.collection;
            grabs.id = "redPackageDetailId";
            grabs.owner = "brokerId";
            grabs.stamp.add("grabTime");
            JsonObject grab = new JsonObject();
            grab.add("redPackageId", packet.get("redPackageId"));
            grab.add("buildingId", packet.get("buildingId"));
            grab.addProperty("grabResult", left ? 0 : 1);
            grab.addProperty("faceValue", left ? number(packet, "faceValue", 0) : 0);
            add(grabs, grab, s);
            mine = items(r.collection).get(items(r.collection).size() - 1);
        }
        JsonObject out = mine != null ? mine.deepCopy() : new JsonObject();
        if (mine == null) {
            out.add("redPackageId", packet.get("redPackageId"));
            out.add("buildingId", packet.get("buildingId"));
            out.addProperty("grabResult", 3);
        }
        out.add("grantTime", packet.get("grantTime"));
        JsonObject building = itemOf("buildings", "buildingId", text(packet, "buildingId"));
        out.add("buildingName", building == null ? JsonNull.INSTANCE : building.get("buildingName"));
        return Answer.ok(out);
    }

    // ---------------------------------------------------------------- real name and credit loan

    /** a real-name submission waits for the identity check (verifyStat 0); answers the check's token */
    private Answer realNameSubmit(Route r, JsonObject p, Session s) {
        if (text(p, "realName") == null || text(p, "idcardNumber") == null) {
            return Answer.error(FAIL, "请填写姓名和身份证号");
        }
        JsonObject record = find(routeOf(r.collection, "brokerId"), p, s);
        if (record != null && "1".equals(text(record, "verifyStat"))) {
            return Answer.error(FAIL, "已通过实名认证");
        }
        if (record == null) {
            record = new JsonObject();
            record.add("brokerId", number(new JsonPrimitive(s.brokerId)));
            items(r.collection).add(record);
        }
        record.add("realName", p.get("realName"));
        record.add("idcardNumber", p.get("idcardNumber"));
        record.addProperty("verifyStat", 0);
        record.addProperty("verifyToken", UUID.randomUUID().toString().replace("-", ""));
        return Answer.ok(record.get("verifyToken"));
    }

    /** the identity check's result for the logged-in broker: his submission, started with its token, is verified and
     *  he is certified ("true"); "false" while he has none */
    private Answer realNameResult(Route r, Session s) {
        JsonObject record = itemOf(r.collection, "brokerId", s.brokerId);
        if (record == null) {
            return Answer.ok(new JsonPrimitive("false"));
        }
        record.addProperty("verifyStat", 1);
        brokerOf(s).addProperty("isAuth", 1);
        JsonObject credit = itemOf("credits", "brokerId", s.brokerId);
        if (credit != null) {
            credit.addProperty("isRealName", 1);
        }
        return Answer.ok(new JsonPrimitive("true"));
    }

    /** a card to bind for the loan: a code goes to the card's phone; answers the request's number */
    private Answer bankBind(Route r, JsonObject p, Session s) {
        JsonObject loan = find(routeOf(r.collection, "brokerId"), p, s);
        String phone = phone(text(p, "brokerPhone"));
        if (loan == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        if (text(p, "debitCardNo") == null || phone.isEmpty()) {
            return Answer.error(FAIL, "请填写银行卡号和手机号");
        }
        JsonObject bind = new JsonObject();
        bind.addProperty("requestNo", UUID.randomUUID().toString().replace("-", ""));
        bind.add("debitCardNo", p.get("debitCardNo"));
        bind.addProperty("brokerPhone", phone);
        loan.add("bindRequest", bind);
        sendCodeTo(phone);
        JsonObject out = new JsonObject();
        out.add("requestNo", bind.get("requestNo"));
        return Answer.ok(out);
    }

    /** the code sent for the bind request binds its card, of a bank of the loan's bank list */
    private Answer bankConfirm(Route r, JsonObject p, Session s) {
        JsonObject loan = find(routeOf(r.collection, "brokerId"), p, s);
        JsonObject bind = loan == null ? null : loan.getAsJsonObject("bindRequest");
        if (bind == null || !text(bind, "requestNo").equals(text(p, "requestNo"))
                || !text(bind, "debitCardNo").equals(text(p, "debitCardNo"))) {
            return Answer.error(FAIL, "请先获取验证码");
        }
        String phone = text(bind, "brokerPhone");
        if (!String.valueOf(text(p, "captcha")).equals(codes.get(phone))) {
            return Answer.error(FAIL, "验证码错误");
        }
        JsonElement bankName = get(items("creditResources").get(0), "bankMap." + text(p, "bankId"));
        if (bankName == null) {
            return Answer.error(FAIL, "请选择银行");
        }
        codes.remove(phone);
        loan.remove("bindRequest");
        loan.add("bankId", p.get("bankId"));
        loan.add("bankName", bankName);
        loan.add("debitCardNo", bind.get("debitCardNo"));
        loan.addProperty("brokerPhone", phone);
        loan.add("debitCardName", get(brokerOf(s), "brokerName"));
        loan.addProperty("requestNo", UUID.randomUUID().toString().replace("-", ""));
        JsonObject out = new JsonObject();
        out.add("requestNo", loan.get("requestNo"));
        return Answer.ok(out);
    }

    /** a new trade number for the bound card (10001: no card bound) */
    private Answer tradeNo(Route r, Session s) {
        JsonObject loan = find(routeOf(r.collection, "brokerId"), new JsonObject(), s);
        if (loan == null || text(loan, "bankId") == null) {
            return Answer.error(10001, "未绑定银行卡");
        }
        loan.addProperty("requestNo", UUID.randomUUID().toString().replace("-", ""));
        return Answer.ok(loan.get("requestNo"));
    }

    /**
     * The mobile operator's check: phone and service password get a dynamic password sent to the phone
     * (CCOM3069); the request with the right one passes (CCOM1000), and the loan needs no check any more.
     * A China Telecom number (133, 149, 153, 173, 177, 180, 181, 189, 190, 191, 193, 199) is asked for a second
     * code after the right dynamic password (CCOM3014): the app's third step sends for it and validates it.
     */
    private Answer operatorLogin(Route r, JsonObject p, Session s) {
        JsonObject loan = find(routeOf(r.collection, "brokerId"), p, s);
        if (loan == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        JsonObject request = loan.getAsJsonObject("operatorRequest");
        JsonObject out = new JsonObject();
        String sms = text(p, "smsCode");
        if (sms == null || sms.isEmpty()) {
            String phone = phone(text(p, "brokerPhone"));
            if (phone.isEmpty() || text(p, "staticPasswd") == null) {
                return Answer.error(FAIL, "请输入手机号和服务密码");
            }
            request = new JsonObject();
            request.addProperty("requestId", UUID.randomUUID().toString().replace("-", ""));
            request.addProperty("phone", phone);
            loan.add("operatorRequest", request);
            sendCodeTo(phone);
            out.add("requestId", request.get("requestId"));
            out.addProperty("originCode", "CCOM3069");
            out.addProperty("desc", "请输入手机收到的动态密码");
            return Answer.ok(out);
        }
        if (request == null || !text(request, "requestId").equals(text(p, "requestId"))) {
            out.addProperty("originCode", "CCOM3001");
            out.addProperty("desc", "认证已失效，请重新认证");
            return Answer.ok(out);
        }
        out.add("requestId", request.get("requestId"));
        if (!sms.equals(codes.get(text(request, "phone")))) {
            out.addProperty("originCode", "CCOM3069");
            out.addProperty("desc", "动态密码错误");
            return Answer.ok(out);
        }
        codes.remove(text(request, "phone"));
        if (text(request, "phone").matches("1(33|49|53|7[37]|8[019]|9[0139])\\d{8}")) {
            request.addProperty("twice", true);
            out.addProperty("originCode", "CCOM3014");
            out.addProperty("desc", "需要短信验证码");
            return Answer.ok(out);
        }
        return operatorPassed(loan, request, out);
    }

    /** the check of the loan passes with this request */
    private static Answer operatorPassed(JsonObject loan, JsonObject request, JsonObject out) {
        loan.remove("operatorRequest");
        loan.add("operatorPhone", request.get("phone"));
        loan.addProperty("needOperatorVerify", false);
        out.addProperty("originCode", "CCOM1000");
        out.addProperty("desc", "认证成功");
        return Answer.ok(out);
    }

    /** the second code sent passes the check (CCOM1000); a wrong one is asked again (CCOM3014), a request gone starts over (CCOM3001) */
    private Answer operatorTwiceValidate(Route r, JsonObject p, Session s) {
        JsonObject loan = find(routeOf(r.collection, "brokerId"), p, s);
        JsonObject request = loan == null ? null : loan.getAsJsonObject("operatorRequest");
        JsonObject out = new JsonObject();
        if (request == null || !request.has("twice") || !text(request, "requestId").equals(text(p, "requestId"))) {
            out.addProperty("originCode", "CCOM3001");
            out.addProperty("desc", "认证已失效，请重新认证");
            return Answer.ok(out);
        }
        out.add("requestId", request.get("requestId"));
        String phone = text(request, "phone");
        if (!String.valueOf(text(p, "code")).equals(codes.get(phone))) {
            out.addProperty("originCode", "CCOM3014");
            out.addProperty("desc", "短信验证码错误");
            return Answer.ok(out);
        }
        codes.remove(phone);
        return operatorPassed(loan, request, out);
    }

    /** the dynamic password again, to the phone of the operator request (route.param "twice": the second code, to a
     *  request that was asked for it) */
    private Answer operatorCode(Route r, JsonObject p, Session s) {
        JsonObject loan = find(routeOf(r.collection, "brokerId"), p, s);
        JsonObject request = loan == null ? null : loan.getAsJsonObject("operatorRequest");
        if (request == null || !text(request, "requestId").equals(text(p, "requestId")) || r.param != null && !request.has(r.param)) {
            return Answer.error(FAIL, "认证已失效，请重新认证");
        }
        sendCodeTo(text(request, "phone"));
        JsonObject out = new JsonObject();
        out.add("requestId", request.get("requestId"));
        return Answer.ok(out);
    }

    /** the loan's cost: its day rate over the days, the favour rate while the broker has a favour */
    private Answer loanCompute(Route r, JsonObject p, Session s) {
        JsonObject loan = find(routeOf(r.collection, "brokerId"), p, s);
        if (loan == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        long amount = text(p, "loanAmount") == null ? 0 : (long) Double.parseDouble(text(p, "loanAmount"));
        int days = number(p, "loanDays", 0);
        if (amount <= 0 || amount > loan.get("canLoanAmount").getAsLong()) {
            return Answer.error(FAIL, "超出可借额度");
        }
        if (!loan.getAsJsonArray("loanDaysList").contains(new JsonPrimitive(days))) {
            return Answer.error(FAIL, "借款期限不可选");
        }
        boolean favour = "true".equals(text(loan, "favourChance"));
        long before = amount + Math.round(amount * loan.get("dayRate").getAsDouble() * days);
        long payBack = favour ? amount + Math.round(amount * loan.get("favourDayRate").getAsDouble() * days) : before;
        JsonObject out = new JsonObject();
        out.addProperty("actualReceiveAmount", amount);
        out.addProperty("expiredPayBack", payBack);
        out.addProperty("favour", favour);
        out.addProperty("favourLoanAmount", payBack);
        out.addProperty("beforeFavourLoanAmount", before);
        return Answer.ok(out);
    }

    /**
     * A loan application (type 2, under review) with its amount, days and the applicant's info, once the card is
     * bound and no operator check is needed; 10001: the favour asked for is gone, 10002: a favour is there to use.
     */
    private Answer loanApply(Route r, JsonObject p, Session s) {
        JsonObject loan = find(routeOf(r.collection, "brokerId"), p, s);
        if (loan == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        if (text(loan, "bankId") == null || !text(loan, "bankId").equals(text(p, "bankId"))) {
            return Answer.error(FAIL, "请先绑定银行卡");
        }
        if ("true".equals(text(loan, "needOperatorVerify"))) {
            return Answer.error(FAIL, "请先完成运营商认证");
        }
        if (loan.get("type").getAsInt() != 1) {
            return Answer.error(FAIL, "已有借款申请");
        }
        Answer cost = loanCompute(r, p, s);
        if (cost.code != OK) {
            return cost;
        }
        boolean chance = cost.data.getAsJsonObject().get("favour").getAsBoolean();
        boolean favour = "true".equals(text(p, "favour"));
        if (favour && !chance) {
            return Answer.error(10001, "优惠已失效");
        }
        if (!favour && chance && "true".equals(text(p, "use"))) {
            return Answer.error(10002, "您有一次优惠机会");
        }
        for (String field : new String[]{"iceContact", "iceContactPhone", "maritalStatus", "wechatNo", "qqNo"}) {
            loan.add(field, p.get(field));
        }
        loan.add("socialOrPublicAccount", p.get("socialAccount"));
        loan.add("driverOrHomePic", p.get("driverPic"));
        loan.add("loanAmount", p.get("loanAmount"));
        loan.addProperty("loanDays", text(p, "loanDays"));
        loan.addProperty("favour", favour);
        loan.addProperty("favourChance", chance && !favour);
        loan.addProperty("applyTime", now());
        loan.addProperty("type", 2);
        loan.addProperty("buttonName", "取消借款");
        loan.addProperty("showButton", true);
        loan.addProperty("grayButton", false);
        return Answer.ok(new JsonPrimitive(true));
    }

    // ---------------------------------------------------------------- web pages, order pictures

    private JsonObject pageNamed(String name) {
        for (JsonObject page : items("pages")) {
            if (name.equals(text(page, "name"))) {
                return page;
            }
        }
        return new JsonObject();
    }

    /** an H5 page (the pages item named by route.param) listing the items the route selects, each as its project fields */
    private Answer listPage(Route r, JsonObject p) {
        JsonObject page = pageNamed(r.param);
        StringBuilder list = new StringBuilder("<p>" + text(page, "body") + "</p><ul>");
        for (JsonObject item : select(r, p, null)) {
            List<String> shown = new ArrayList<>();
            for (String field : r.project.values()) {
                String v = text(item, field);
                if (v != null && !v.isEmpty()) {
                    shown.add(v);
                }
            }
            list.append("<li>").append(String.join(" ", shown)).append("</li>");
        }
        return html(text(page, "title"), list.append("</ul>").toString());
    }

    /** the mortgage calculator (pages item route.param; its rate is the form's default): for a price (万元), down
     *  payment (%), years and yearly rate (%) the loan, the monthly payment of equal instalments and the interest */
    private Answer calculator(Route r, JsonObject p) {
        JsonObject page = pageNamed(r.param);
        if (text(p, "rate") == null || text(p, "rate").isEmpty()) {
            p.addProperty("rate", text(page, "rate"));
        }
        StringBuilder body = new StringBuilder("<form method=\"get\">");
        String[][] fields = {{"price", "房屋总价(万元)"}, {"downPayment", "首付比例(%)"}, {"years", "贷款年限(年)"}, {"rate", "年利率(%)"}};
        for (String[] f : fields) {
            String v = text(p, f[0]);
            body.append("<p><label>").append(f[1]).append("<input name=\"").append(f[0]).append("\" value=\"")
                    .append(v == null ? "" : v).append("\"></label></p>");
        }
        body.append("<button type=\"submit\">计算</button></form>");
        try {
            double loan = Double.parseDouble(text(p, "price")) * 10000 * (1 - Double.parseDouble(text(p, "downPayment")) / 100);
            int months = Integer.parseInt(text(p, "years")) * 12;
            double i = Double.parseDouble(text(p, "rate")) / 1200;
            double monthly = i == 0 ? loan / months : loan * i * Math.pow(1 + i, months) / (Math.pow(1 + i, months) - 1);
            body.append(String.format("<p>贷款金额：%.2f元</p><p>月供：%.2f元</p><p>支付利息：%.2f元</p>", loan, monthly, monthly * months - loan));
        } catch (RuntimeException notAskedYet) {
            // the form alone until its figures are given
        }
        return html(text(page, "title"), body.toString());
    }

    /** the pictures of an order (series number) of one type; kept: a new record is stored */
    private JsonObject attachment(JsonObject p, boolean kept) {
        for (JsonObject a : items("attachments")) {
            if (String.valueOf(text(p, "seriesnumber")).equals(text(a, "seriesNumber")) && String.valueOf(text(p, "typecode")).equals(text(a, "typeCode"))) {
                return a;
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("seriesNumber", text(p, "seriesnumber"));
        a.addProperty("typeCode", text(p, "typecode"));
        a.add("urls", new JsonArray());
        if (kept) {
            items("attachments").add(a);
        }
        return a;
    }

    /** the picture type (route's collection) with the order's pictures of it, as a comma list */
    private Answer attachmentDetail(Route r, JsonObject p) {
        JsonObject type = find(r, p, null);
        if (type == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        JsonObject out = type.deepCopy();
        JsonArray urls = attachment(p, false).getAsJsonArray("urls");
        out.addProperty("SeriesNumber", text(p, "seriesnumber"));
        out.addProperty("AttachmentURL", listText(urls));
        out.addProperty("UploadCount", urls.size());
        return Answer.ok(out);
    }

    /** the pictures sent become the order's pictures of that type (the app sends the kept ones again) */
    private Answer attachmentUpload(Route r, JsonObject p, List<Part> parts) {
        if (find(r, p, null) == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        Answer stored = upload(r, parts);
        if (stored.code == OK) {
            attachment(p, true).add("urls", stored.data);
            stored.data = new JsonPrimitive(true);
        }
        return stored;
    }

    // ---------------------------------------------------------------- mine

    /** every module of the catalog (r.collection), with the broker's commissions: settled in all and this month, unsettled
     *  (a guest's: none) */
    private Answer moduleList(Route r, Session s) {
        double total = 0, month = 0, unconfirmed = 0;
        String thisMonth = now().substring(0, 7);
        for (JsonObject a : items("achievements")) {
            if (s == null || !s.brokerId.equals(text(a, "brokerId"))) {
                continue;
            }
            if ("true".equals(text(a, "confirmed"))) {
                double settled = Double.parseDouble(text(a, "finishedBrokerage"));
                total += settled;
                month += String.valueOf(text(a, "addTime")).startsWith(thisMonth) ? settled : 0;
            } else {
                unconfirmed += Double.parseDouble(text(a, "brokerage"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalMoneyAmount", total);
        out.addProperty("thisMonthMoneyAmount", month);
        out.addProperty("unConfirmMoneyAmount", unconfirmed);
        out.add("moduleExtendDTOList", gson.toJsonTree(items(r.collection)));
        return Answer.ok(out);
    }

    /**
     * The broker's preferences (r.collection), what he has not set yet made from his city: its districts, the
     * other cities, nothing chosen but his city. They are kept, so that his edits find them.
     */
    private Answer preference(Route r, Session s) {
        JsonObject broker = brokerOf(s);
        if (broker == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        JsonArray regions = new JsonArray();
        for (JsonObject d : items("districts")) {
            if (String.valueOf(text(d, "cityId")).equals(text(broker, "cityId"))) {
                regions.add(choice(d, "regionId", "regionName", false));
            }
        }
        JsonArray others = new JsonArray();
        for (JsonObject c : items("cities")) {
            if (!String.valueOf(text(c, "cityId")).equals(text(broker, "cityId"))) {
                others.add(choice(c, "cityId", "cityName", false));
            }
        }
        JsonObject preferCity = choice(broker, "cityId", "cityName", false);
        preferCity.remove("select");
        preferCity.add("nearCityList", new JsonArray());
        preferCity.add("travelCityList", new JsonArray());
        preferCity.add("otherCityList", others);
        JsonArray focus = new JsonArray();
        focus.add(choice(broker, "cityId", "cityName", true));
        JsonObject made = new JsonObject();
        made.add("brokerId", broker.get("brokerId"));
        made.addProperty("preferenceId", items(r.collection).size() + 1);
        made.add("preferCity", preferCity);
        made.add("regionDTOs", regions);
        made.add("businessDTOs", new JsonArray());
        made.add("focusCityDTOS", focus);
        JsonObject held = find(r, new JsonObject(), s);
        if (held == null) {
            held = new JsonObject();
            items(r.collection).add(held);
        }
        for (Map.Entry<String, JsonElement> e : made.entrySet()) {
            fill(held, e.getKey(), e.getValue());
        }
        return Answer.ok(held);
    }

    /** {id, name, select} of an item (a city or district to choose) */
    private static JsonObject choice(JsonObject item, String id, String name, boolean select) {
        JsonObject c = new JsonObject();
        c.add(id, item.get(id));
        c.add(name, item.get(name));
        c.addProperty("select", select);
        return c;
    }

    /** the kinds of a customer's demands: collection, its id, demand type, the add form's field, the factor from
     *  the forms' price unit to the detail's (buying and selling: 万 to yuan), and the word of the customer list's tag */
    private static final String[][] DEMANDS = {
            {"purchaseDemands", "purchaseId", "2", "customerPurchaseDemandVO", "10000", "买房"},
            {"sellDemands", "sellId", "1", "customerSellDemandVO", "10000", "出售"},
            {"wantDemands", "wantId", "3", "customerWantDemandVO", "1", "求租"},
            {"rentDemands", "rentId", "6", "customerRentDemandVO", "1", "出租"}};

    /** a customer from the add form; the demand the form holds is stored with the demands of its kind */
    private Answer addCustomer(Route r, JsonObject p, Session s) {
        Answer a = add(r, p, s);
        JsonObject customer = a.data.getAsJsonObject();
        for (String[] kind : DEMANDS) {
            JsonElement form = customer.remove(kind[3]);
            if (form != null && form.isJsonObject()) {
                Route demands = new Route();
                demands.collection = kind[0];
                demands.id = kind[1];
                demands.owner = "brokerId";
                demands.stamp = Arrays.asList("createTime", "updateTime");
                JsonObject demand = form.getAsJsonObject();
                demand.add("customerId", customer.get("customerId"));
                demand.addProperty("demandType", Integer.parseInt(kind[2]));
                if ("2".equals(kind[2])) {
                    // the form's purchase bean sends its prices in yuan (×10000); purchase demands are kept in 万元
                    for (String price : new String[]{"minPrice", "maxPrice"}) {
                        long yuan = number(demand, price, 0);
                        if (yuan > 0) {
                            demand.addProperty(price, yuan / 10000);
                        }
                    }
                }
                add(demands, demand, s);
            }
        }
        return a;
    }

    /** the order's own phone (a hidden number as completed by 补全) as a list of phones, else his phones */
    private static JsonElement orderPhones(JsonObject order, JsonElement his) {
        JsonArray phones = new JsonArray();
        if (text(order, "customerPhone") != null) {
            JsonObject phone = new JsonObject();
            phone.add("phone", order.get("customerPhone"));
            phone.addProperty("isPrimary", 1);
            phones.add(phone);
        }
        return phones.size() > 0 ? phones : his;
    }

    /**
     * the customer list's tags (view "customer"), following each change: his level (1-4) as its letter (A-D), the kinds
     * of the demands stored for him in a word each
     */
    private void customerTags(JsonObject customer) {
        int level = number(customer, "level", 0);
        customer.addProperty("levelLabel", level >= 1 && level <= 4 ? String.valueOf((char) ('A' + level - 1)) : "");
        JsonArray kinds = new JsonArray();
        for (String[] kind : DEMANDS) {
            JsonPrimitive word = new JsonPrimitive(kind[5]);
            for (JsonObject d : items(kind[0])) {
                if (String.valueOf(text(customer, "customerId")).equals(text(d, "customerId"))
                        && String.valueOf(text(customer, "brokerId")).equals(text(d, "brokerId")) && !kinds.contains(word)) {
                    kinds.add(word);
                }
            }
        }
        customer.add("demandTypes", kinds);
    }

    /**
     * A follow-up written on the timeline. Its pictures come as paths under the image address (the multi-file upload's
     * answer): kept as the addresses the app loads, the thumbnail the picture itself. A level follow-up (type 5, the
     * level 1-4 in its remark) sets the customer's level. A call (type 6) sent without words is the broker's call, whose
     * row reads 合作电话 as the app's own row of it does.
     */
    private Answer followAttach(Route r, JsonObject p, Session s) {
        if ("6".equals(text(p, "followType")) && text(p, "remark") == null) {
            p.addProperty("remark", "合作电话");
        }
        for (JsonElement e : p.has("followPicture") && p.get("followPicture").isJsonArray() ? p.getAsJsonArray("followPicture") : new JsonArray()) {
            JsonObject picture = e.getAsJsonObject();
            String url = String.valueOf(text(picture, "pictureUrl"));
            picture.addProperty("pictureUrl", url.startsWith("http") ? url : BASE_URL + "files/" + url);
            picture.add("pictureSmallUrl", picture.get("pictureUrl"));
        }
        String level = String.valueOf(text(p, "remark"));
        if ("5".equals(text(p, "followType")) && level.matches("[1-4]")) {
            for (JsonObject c : items("customers")) {
                if (s.brokerId.equals(text(c, "brokerId")) && String.valueOf(text(p, "customerId")).equals(text(c, "customerId"))) {
                    c.addProperty("level", Integer.parseInt(level));
                }
            }
        }
        return add(r, p, s);
    }

    /**
     * A reminder (a call or an appointment) as a follow-up: the request under followRemind, which the timeline reads,
     * and its words (the call's text, else the buildings it names) as the remark, which the customer's detail shows.
     */
    private Answer followRemind(Route r, JsonObject p, Session s) {
        JsonObject follow = new JsonObject();
        follow.add("customerId", p.get("customerId"));
        follow.add("followType", p.get("followType"));
        List<String> buildings = new ArrayList<>();
        for (JsonElement b : p.has("customerBuild") && p.get("customerBuild").isJsonArray() ? p.getAsJsonArray("customerBuild") : new JsonArray()) {
            buildings.add(text(b.getAsJsonObject(), "buildName"));
        }
        follow.addProperty("remark", text(p, "remindText") != null ? text(p, "remindText") : String.join(",", buildings));
        follow.add("followRemind", p.deepCopy());
        Answer a = add(r, follow, s);
        List<JsonObject> all = items(r.collection);
        JsonObject stored = all.get(all.size() - 1);
        stored.getAsJsonObject("followRemind").add(r.id, stored.get(r.id));
        return a;
    }

    /**
     * A customer's detail as BrokerCustomer4AppVO reads it: the customer (deletable when he is one's own, not
     * entrusted), his demands of each kind in the detail's names and units with his recommendations under the
     * buying one, his newest follow-up, the buildings recommended to him and his travel consultations. With status 1
     * the id is his client id.
     */
    private Answer customerDetail(Route r, JsonObject p, Session s) {
        JsonObject customer = find(r, p, s);
        if ("1".equals(text(p, "status"))) {
            // status 1: the id is a client's (a chat's peer), whose customer of the broker's is asked for
            customer = null;
            for (JsonObject c : items(r.collection)) {
                customer = owns(r, c, s) && String.valueOf(text(p, r.id)).equals(text(c, "clientId")) ? c : customer;
            }
        }
        if (customer == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        String id = text(customer, r.id);
        JsonObject out = new JsonObject();
        JsonObject dto = customer.deepCopy();
        dto.addProperty("isDeteled", "1".equals(text(customer, "customerType")));
        out.add("brokerCustomerDTO", dto);
        JsonArray orders = new JsonArray();
        JsonArray sent = new JsonArray();
        for (JsonObject o : items("orders")) {
            if (s.brokerId.equals(text(o, "brokerId")) && id.equals(text(o, "customerId"))) {
                JsonObject order = o.deepCopy();
                order.add("title", o.get("buildingName"));
                order.add("customerPhoneList", orderPhones(o, customer.get("brokerCustomerPhone")));
                orders.add(order);
                JsonObject building = new JsonObject();
                building.add("buildingName", o.get("buildingName"));
                sent.add(building);
            }
        }
        JsonArray demands = new JsonArray();
        for (String[] kind : DEMANDS) {
            double factor = Double.parseDouble(kind[4]);
            for (JsonObject d : items(kind[0])) {
                if (!s.brokerId.equals(text(d, "brokerId")) || !id.equals(text(d, "customerId"))) {
                    continue;
                }
                JsonObject demand = d.deepCopy();
                demand.add("subDemandId", d.get(kind[1]));
                if (number(d, "demandId", 0) <= 0) {
                    demand.add("demandId", d.get(kind[1]));
                }
                demand.add("startArea", d.get("minArea"));
                demand.add("endArea", d.get("maxArea"));
                demand.add("area", d.get("buildArea"));
                demand.add("startPrice", scaled(d.get("minPrice"), factor));
                demand.add("endPrice", scaled(d.get("maxPrice"), factor));
                demand.add("price", scaled(d.get("price"), factor));
                if ("2".equals(kind[2])) {
                    demand.add("orderList", orders);
                }
                demands.add(demand);
            }
        }
        out.add("customerDemandVOList", demands);
        JsonObject follow = null;
        for (JsonObject f : items("customerFollows")) {
            // the newest of the kinds the detail lays out (reminders 1-4, notes 7); of two written in one second, the later
            if (s.brokerId.equals(text(f, "brokerId")) && id.equals(text(f, "customerId")) && String.valueOf(text(f, "followType")).matches("[1-47]")
                    && (follow == null || String.valueOf(text(f, "createTime")).compareTo(String.valueOf(text(follow, "createTime"))) >= 0)) {
                follow = f;
            }
        }
        out.add("brokerFollow4DetailDTO", follow == null ? JsonNull.INSTANCE : follow);
        out.add("sendHouseDTOs", sent);
        JsonArray travel = new JsonArray();
        for (JsonObject c : items("estateConsults")) {
            if (s.brokerId.equals(text(c, "brokerId")) && id.equals(text(c, "customerId"))) {
                // a consultation (stage 1) at a travel destination
                JsonObject stage = new JsonObject();
                stage.add("id", c.get("consultId"));
                for (JsonObject city : items("estateCities")) {
                    if (String.valueOf(text(c, "cityId")).equals(text(city, "cityId"))) {
                        stage.add("title", city.get("cityName"));
                    }
                }
                stage.addProperty("stageCode", 1);
                stage.add("statusCode", c.get("statusCode"));
                stage.add("statusName", c.get("statusName"));
                stage.add("updateTime", c.has("updateTime") ? c.get("updateTime") : c.get("createTime"));
                JsonObject cooperation = new JsonObject();
                cooperation.add("cooperationAggregateList", single(stage));
                travel.add(cooperation);
            }
        }
        out.add("travelCooperationVOs", travel);
        return Answer.ok(out);
    }

    /** a price in another unit; no bound (0 or less) stays as it is */
    private static JsonElement scaled(JsonElement price, double factor) {
        return price == null || price.isJsonNull() || price.getAsDouble() <= 0 ? price : new JsonPrimitive(price.getAsDouble() * factor);
    }

    /** the pinyin initial (A-Z) of a name's first character, else "#" */
    private static String initial(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char first = name.charAt(0);
        String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(first);
        String letter = pinyin != null && pinyin.length > 0 ? pinyin[0].substring(0, 1) : String.valueOf(first);
        return letter.toUpperCase().matches("[A-Z]") ? letter.toUpperCase() : "#";
    }

    // ---------------------------------------------------------------- orders, visitors, store brokers

    /**
     * the order moves to a process code; its name and stage follow from the orderProcesses table; the step heads
     * the order's history (details: status, words (else the status name), time), newest first
     */
    private void step(JsonObject order, int code, String words) {
        order.addProperty("statusCode", code);
        JsonObject process = process(order);
        for (String f : new String[]{"statusName", "stageCode", "stageName"}) {
            order.add(f, process == null ? JsonNull.INSTANCE : process.get(f));
        }
        order.addProperty("updateTime", now());
        JsonObject detail = new JsonObject();
        detail.addProperty("statusCode", code);
        detail.add("statusName", order.get("statusName"));
        detail.addProperty("info", words != null ? words : String.valueOf(text(order, "statusName")));
        detail.addProperty("createTime", now());
        JsonArray details = single(detail);
        details.addAll(order.has("details") ? order.getAsJsonArray("details") : new JsonArray());
        order.add("details", details);
    }

    private JsonObject process(JsonObject order) {
        for (JsonObject process : items("orderProcesses")) {
            if (String.valueOf(text(order, "statusCode")).equals(text(process, "statusCode"))) {
                return process;
            }
        }
        return null;
    }

    /** the tab of My orders the order's process code falls in (ActivityOrderMain.OrderStatus) */
    private String tab(JsonObject order) {
        JsonObject process = process(order);
        return process == null ? null : text(process, "orderStatus");
    }

    /** an application on an order: stored, and the order moves to the code of that application under review ((applyType + 1) * 10) */
    private Answer submitApply(Route r, JsonObject p, Session s) {
        JsonObject order = null;
        for (JsonObject o : items("orders")) {
            order = s.brokerId.equals(text(o, "brokerId")) && String.valueOf(text(p, "orderNo")).equals(text(o, "orderNo")) ? o : order;
        }
        if (order != null) {
            p.add("fromStatusCode", order.get("statusCode"));
        }
        Answer a = add(r, p, s);
        if (order != null && a.code == OK) {
            String reason = text(p, "applyRemark");
            step(order, (number(p, "applyType", 0) + 1) * 10, reason == null || reason.isEmpty() ? "提交申请" : "提交申请：" + reason);
            List<JsonObject> applies = items(r.collection);
            order.add("currentApplyId", get(applies.get(applies.size() - 1), r.id));
        }
        return a;
    }

    /** an application cancelled: its order goes back to the code it had before */
    private Answer cancelApply(Route r, JsonObject p, Session s) {
        Answer a = edit(r, p, s);
        JsonObject apply = find(r, p, s);
        for (JsonObject o : a.code == OK ? items("orders") : new ArrayList<JsonObject>()) {
            if (s.brokerId.equals(text(o, "brokerId")) && String.valueOf(text(apply, r.id)).equals(text(o, "currentApplyId"))) {
                step(o, number(apply, "fromStatusCode", 10), "撤销申请");
                o.addProperty("currentApplyId", 0);
            }
        }
        return a;
    }

    /** the order moves to the route's statusCode (e.g. a scheduled recommendation cancelled) */
    private Answer orderStep(Route r, JsonObject p, Session s) {
        JsonObject order = find(r, p, s);
        if (order == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        step(order, r.set.get("statusCode").getAsInt(), null);
        return Answer.ok(new JsonPrimitive(true));
    }

    /** the consultant of the building asked for; building 0 (the order detail's belong application): of the building of
     *  the broker's order whose number comes in customerId */
    private Answer ownerConsultant(Route r, JsonObject p, Session s) {
        for (JsonObject o : "0".equals(text(p, "buildingId")) ? items("orders") : new ArrayList<JsonObject>()) {
            if (s.brokerId.equals(text(o, "brokerId")) && String.valueOf(text(p, "customerId")).equals(text(o, "orderNo"))) {
                p.add("buildingId", o.get("buildingId"));
            }
        }
        return list(r, p, s);
    }

    private JsonObject customerOfPhone(String phone, Session s) {
        for (JsonObject c : phone == null || phone.isEmpty() ? new ArrayList<JsonObject>() : items("customers")) {
            JsonElement phones = s.brokerId.equals(text(c, "brokerId")) ? c.get("brokerCustomerPhone") : null;
            for (JsonElement e : phones != null && phones.isJsonArray() ? phones.getAsJsonArray() : new JsonArray()) {
                // "86 139..." and "139..." are one phone
                if (phone(text(e.getAsJsonObject(), "phone")).endsWith(phone(phone.replaceFirst("^.* ", "")))) {
                    return c;
                }
            }
        }
        return null;
    }

    /** a customer of the broker from a form's name, gender, phones, picture and remark */
    private JsonObject customerFromForm(JsonObject want, Session s) {
        JsonObject form = new JsonObject();
        for (String f : new String[]{"customerName", "gender", "brokerCustomerPhone", "picUrl", "remark", "openId"}) {
            if (want.has(f)) {
                form.add(f, want.get(f));
            }
        }
        return newCustomer(form, s);
    }

    /** the visitor records (wechatVisitorRecords) of the houses the broker shared (wechatShareRecords) */
    private List<JsonObject> sharedRecords(Session s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject share : items("wechatShareRecords")) {
            for (JsonObject record : s.brokerId.equals(text(share, "brokerId")) ? items("wechatVisitorRecords") : new ArrayList<JsonObject>()) {
                if (recordOf(share, record) && !out.contains(record)) {
                    out.add(record);
                }
            }
        }
        return out;
    }

    /** whether the visitor record is that of the shared house (its id and type) */
    private static boolean recordOf(JsonObject share, JsonObject record) {
        return String.valueOf(text(share, "houseShareId")).equals(text(record, "houseId"))
                && String.valueOf(text(share, "shareType")).equals(text(record, "houseType"));
    }

    /** a house the broker shared (houseId, houseType), kept once, under the name its share carries (getShareHouseUrl) */
    private Answer shareRecord(Route r, JsonObject p, Session s, List<Part> parts) {
        JsonObject house = new JsonObject();
        house.add("buildingId", p.get("houseId"));
        house.add("houseType", p.get("houseType"));
        Answer share = operate(match("GET", "api/v1/broker/getShareHouseUrl", house), house, s, parts);
        if (share.code != OK) {
            return share;
        }
        p.add("houseName", share.data.getAsJsonObject().get("projectName"));
        p.add("url", share.data.getAsJsonObject().get("shareURL"));
        return add(r, p, s);
    }

    /** a share record's visitors and their visits in all and today, from the visitor record of its house */
    private void shareViews(JsonObject share) {
        int views = 0, today = 0;
        JsonArray visitors = new JsonArray();
        for (JsonObject record : items("wechatVisitorRecords")) {
            for (JsonObject visitor : recordOf(share, record) ? visitors(record) : new ArrayList<JsonObject>()) {
                visitors.add(visitor);
                for (JsonElement visit : visitor.getAsJsonArray("houseShareVisitDetailDTOS")) {
                    views++;
                    today += String.valueOf(text(visit.getAsJsonObject(), "createTime")).startsWith(now().substring(0, 10)) ? 1 : 0;
                }
            }
        }
        share.addProperty("visitorCount", String.valueOf(visitors.size()));
        share.addProperty("totalViewNum", String.valueOf(views));
        share.addProperty("todayViewNum", String.valueOf(today));
        share.add("houseShareVisiterListDTOS", visitors);
    }

    /** a subscription as its turning into a deal shows it: the customer's salutation from his order, the room in words */
    private void subscription(JsonObject apply) {
        for (JsonObject o : items("orders")) {
            if (String.valueOf(text(apply, "orderNo")).equals(text(o, "orderNo"))) {
                apply.addProperty("sexName", number(o, "gender", 1) == 2 ? "女士" : "先生");
            }
        }
        apply.addProperty("F_Room", text(apply, "roomBlock") + "栋" + text(apply, "roomUnit") + "单元" + text(apply, "roomNo") + "室");
    }

    private static List<JsonObject> visitors(JsonObject record) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement list = record.get("houseShareVisiterListDTOS");
        for (JsonElement v : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            out.add(v.getAsJsonObject());
        }
        return out;
    }

    /** the visitors of one shared house (id, favourHouseType), with how many they are and how often they came */
    private Answer shareVisitors(Route r, JsonObject p, Session s) {
        List<JsonObject> rows = new ArrayList<>();
        int views = 0;
        for (JsonObject record : sharedRecords(s)) {
            if (!String.valueOf(text(p, "id")).equals(text(record, "houseId")) || !String.valueOf(text(p, "favourHouseType")).equals(text(record, "houseType"))) {
                continue;
            }
            for (JsonObject visitor : visitors(record)) {
                JsonArray visits = visitor.getAsJsonArray("houseShareVisitDetailDTOS");
                JsonObject row = new JsonObject();
                for (String f : new String[]{"openId", "headImgUrl", "nickName", "maxVisitTime"}) {
                    row.add(f, visitor.get(f));
                }
                row.addProperty("viewNum", visits.size());
                row.addProperty("updateTime", latestVisit(visitor));
                views += visits.size();
                rows.add(row);
            }
        }
        JsonObject page = new JsonObject();
        page.add(r.itemsField, gson.toJsonTree(paged(r, p, rows)));
        page.addProperty(r.countField, rows.size());
        JsonObject out = new JsonObject();
        out.add("houseShareDetails", page);
        out.addProperty("visitorsNum", rows.size());
        out.addProperty("viewNum", String.valueOf(views));
        return Answer.ok(out);
    }

    /** when the visitor came last (createTime of his newest visit) */
    private static String latestVisit(JsonObject visitor) {
        String latest = "";
        for (JsonElement visit : visitor.getAsJsonArray("houseShareVisitDetailDTOS")) {
            String time = String.valueOf(text(visit.getAsJsonObject(), "createTime"));
            latest = time.compareTo(latest) > 0 ? time : latest;
        }
        return latest;
    }

    /**
     * The visitors of all the broker's shared records (the customer list's 分享访客 tab), whom r.searchParam finds by
     * nickname, he who came last first: his visits in all, his longest stay, what he looked at and when he came last;
     * totalViewNum: how many visitors.
     */
    private Answer sharedVisitors(Route r, JsonObject p, Session s) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        String search = String.valueOf(text(p, r.searchParam));
        for (JsonObject record : sharedRecords(s)) {
            for (JsonObject visitor : visitors(record)) {
                if (!search.matches("null|") && !String.valueOf(text(visitor, "nickName")).contains(search)) {
                    continue;
                }
                JsonObject row = rows.get(text(visitor, "openId"));
                if (row == null) {
                    row = new JsonObject();
                    for (String f : new String[]{"openId", "headImgUrl", "nickName"}) {
                        row.add(f, visitor.get(f));
                    }
                    row.add("visitTypes", new JsonArray());
                    row.addProperty("updateTime", "");
                    rows.put(text(visitor, "openId"), row);
                }
                row.addProperty("sumViewNum", number(row, "sumViewNum", 0) + visitor.getAsJsonArray("houseShareVisitDetailDTOS").size());
                row.addProperty("maxVisitTime", Math.max(number(row, "maxVisitTime", 0), number(visitor, "maxVisitTime", 0)));
                row.getAsJsonArray("visitTypes").add("浏览" + text(record, "houseName"));
                if (latestVisit(visitor).compareTo(text(row, "updateTime")) > 0) {
                    row.addProperty("updateTime", latestVisit(visitor));
                    row.add("houseName", record.get("houseName"));
                }
            }
        }
        List<JsonObject> all = new ArrayList<>(rows.values());
        all.sort(Comparator.comparing((JsonObject row) -> text(row, "updateTime")).reversed());
        JsonObject out = new JsonObject();
        out.add("weixinCustomerDetailDTOList", gson.toJsonTree(paged(r, p, all)));
        out.addProperty("totalViewNum", String.valueOf(all.size()));
        return Answer.ok(out);
    }

    /** one visitor (openId) of the broker's shared houses: remark, visits in all, and the houses of a type (id, 0: all) */
    private Answer visitorRecord(Route r, JsonObject p, Session s) {
        JsonObject out = null;
        List<JsonObject> houses = new ArrayList<>();
        int visits = 0, visited = 0;
        for (JsonObject record : sharedRecords(s)) {
            for (JsonObject visitor : visitors(record)) {
                if (!String.valueOf(text(p, "openId")).equals(text(visitor, "openId"))) {
                    continue;
                }
                if (out == null) {
                    out = new JsonObject();
                    for (String f : new String[]{"customerId", "headImgUrl", "remarkName", "nickName", "openId", "remarkPhone"}) {
                        out.add(f, visitor.has(f) ? visitor.get(f) : JsonNull.INSTANCE);
                    }
                }
                visits += visitor.getAsJsonArray("houseShareVisitDetailDTOS").size();
                visited++;
                if (String.valueOf(text(p, "id")).matches("0|null") || String.valueOf(text(p, "id")).equals(text(record, "houseType"))) {
                    JsonObject house = new JsonObject();
                    for (String f : new String[]{"url", "houseType", "houseName"}) {
                        house.add(f, record.get(f));
                    }
                    for (String f : new String[]{"maxVisitCount", "maxVisitTime", "houseShareVisitDetailDTOS"}) {
                        house.add(f, visitor.get(f));
                    }
                    houses.add(house);
                }
            }
        }
        if (out == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        out.addProperty("maxVisitCount", String.valueOf(visits));
        out.addProperty("totalVisitBuilding", String.valueOf(visited));
        out.add("houseShareVisiteBuildingListDTOS", gson.toJsonTree(paged(r, p, houses)));
        return Answer.ok(out);
    }

    /**
     * A visitor (openid) named by the broker: the remark name and phone are kept on the visitor's records; with a
     * phone the visitor is the broker's customer of that phone (operation 1), added when there is none (0);
     * without one, the remark only (2).
     */
    private Answer checkPhone(Route r, JsonObject p, Session s) {
        String phone = text(p, "phone");
        JsonObject customer = customerOfPhone(phone, s);
        int operation = phone == null || phone.isEmpty() ? 2 : customer != null ? 1 : 0;
        if (operation == 0) {
            JsonObject form = new JsonObject();
            form.add("customerName", p.get("customerName"));
            form.add("picUrl", p.get("headImg"));
            form.add("openId", p.get("openid"));
            JsonObject number = new JsonObject();
            number.addProperty("phone", withCode(phone));
            number.addProperty("isPrimary", 1);
            JsonArray phones = new JsonArray();
            phones.add(number);
            form.add("brokerCustomerPhone", phones);
            customer = customerFromForm(form, s);
        }
        for (JsonObject record : sharedRecords(s)) {
            for (JsonObject visitor : visitors(record)) {
                if (String.valueOf(text(p, "openid")).equals(text(visitor, "openId"))) {
                    visitor.add("remarkName", p.get("customerName"));
                    visitor.addProperty("remarkPhone", phone);
                    visitor.add("customerId", customer == null ? new JsonPrimitive(0) : customer.get("customerId"));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("operation", operation);
        out.add("customerId", customer == null ? new JsonPrimitive(0) : customer.get("customerId"));
        out.add("customerName", customer == null ? p.get("customerName") : customer.get("customerName"));
        return Answer.ok(out);
    }

    /** brokers added to the logged-in broker's store by phone (the body): result 1 added, 2 in this store already, 3 in another */
    private Answer importBrokers(Route r, JsonObject p, Session s) {
        JsonObject me = brokerOf(s);
        if (me == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : p.has("body") && p.get("body").isJsonArray() ? p.getAsJsonArray("body") : new JsonArray()) {
            JsonObject want = e.getAsJsonObject();
            JsonObject broker = null;
            for (JsonObject b : items("brokers")) {
                broker = phone(text(want, "brokerPhone")).equals(phone(text(b, "phone"))) ? b : broker;
            }
            String outlet = broker == null ? "0" : String.valueOf(text(broker, "outletId"));
            int result = outlet.equals(text(me, "outletId")) ? 2 : outlet.matches("0|null|") ? 1 : 3;
            if (result == 1 && broker == null) {
                add(r, want, s);
            } else if (result == 1) {
                for (Map.Entry<String, String> f : r.fromBroker.entrySet()) {
                    put(broker, f.getKey(), get(me, f.getValue()) == null ? JsonNull.INSTANCE : get(me, f.getValue()));
                }
            }
            JsonObject answer = want.deepCopy();
            answer.addProperty("result", result);
            out.add(answer);
        }
        return Answer.ok(out);
    }

    // ---------------------------------------------------------------- club

    /** whether the broker item is in the relation the request's type asks for (see Route.relation) */
    private boolean related(Route r, JsonObject p, Session s, JsonObject item) {
        String type = text(p, "type");
        String id = String.valueOf(text(item, r.id));
        boolean follows = false;
        boolean fan = false;
        for (JsonObject f : items(r.relation)) {
            follows |= s != null && s.brokerId.equals(text(f, "brokerId")) && id.equals(text(f, "targetBrokerId"));
            fan |= s != null && s.brokerId.equals(text(f, "targetBrokerId")) && id.equals(text(f, "brokerId"));
        }
        if (s != null && s.brokerId.equals(id)) {
            // the broker is no contact of his own
            return false;
        }
        if (r.others) {
            return !follows && s != null;
        }
        return "1".equals(type) ? follows : "2".equals(type) ? fan : "3".equals(type) ? follows && fan : true;
    }

    /** uploaded files ({domainUrl, detailUrl}) as pictures: their URL and the size read from the stored file; one
     *  file (e.g. a topic's picture) as one picture */
    private JsonElement pictures(JsonElement uploaded) {
        if (uploaded != null && uploaded.isJsonObject()) {
            return pictures(single(uploaded)).getAsJsonArray().get(0);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : uploaded != null && uploaded.isJsonArray() ? uploaded.getAsJsonArray() : new JsonArray()) {
            String path = text(e.getAsJsonObject(), "detailUrl");
            JsonObject picture = new JsonObject();
            picture.addProperty("imageUrl", text(e.getAsJsonObject(), "domainUrl") + path);
            picture.addProperty("thumbImageUrl", text(e.getAsJsonObject(), "domainUrl") + path);
            byte[] bytes = path == null ? null : files.get(path.replaceFirst("^files/", ""));
            try {
                java.awt.image.BufferedImage image = bytes == null ? null
                        : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
                picture.addProperty("width", image == null ? 0 : image.getWidth());
                picture.addProperty("height", image == null ? 0 : image.getHeight());
            } catch (IOException unreadable) {
                picture.addProperty("width", 0);
                picture.addProperty("height", 0);
            }
            out.add(picture);
        }
        return out;
    }

    /** a notice to the owner of the post the item (comment, praise) is on, from the broker who made it */
    private void notice(int type, JsonObject item, JsonObject from, Session s) {
        JsonObject post = null;
        for (JsonObject p : items("clubPosts")) {
            post = String.valueOf(text(item, "postGid")).equals(text(p, "postGid")) ? p : post;
        }
        if (post == null || from == null || String.valueOf(text(post, "ownerInfo.brokerId")).equals(text(from, "brokerId"))) {
            return;
        }
        JsonObject brokerInfo = new JsonObject();
        brokerInfo.addProperty("brokerId", text(from, "brokerId"));
        brokerInfo.add("brokerName", from.get("brokerName"));
        brokerInfo.add("headImageUrl", from.get("picUrl"));
        JsonObject origin = new JsonObject();
        origin.add("postGid", post.get("postGid"));
        origin.add("title", post.get("title"));
        origin.add("ownerInfo", post.get("ownerInfo"));
        JsonObject comment = new JsonObject();
        comment.add("commentId", item.get("commentId"));
        comment.add("comment", item.get("content"));
        JsonObject content = new JsonObject();
        content.add("brokerInfo", brokerInfo);
        content.add("originPostInfo", origin);
        content.add("comment", comment);
        content.add("postGid", post.get("postGid"));
        JsonObject notice = new JsonObject();
        notice.add("brokerId", get(post, "ownerInfo.brokerId"));
        notice.addProperty("type", type);
        notice.addProperty("read", false);
        notice.addProperty("createTime", now());
        notice.add("content", content);
        Route notices = new Route();
        notices.collection = "clubNotifies";
        notices.id = "notifyId";
        add(notices, notice, s);
    }

    /**
     * The broker's store counts: his shares (wechatShareRecords), the views of what he shared and its visitors
     * (today's apart), with his stored ranking (r.collection: grade, rank, day tip) and the address of its analysis
     * page (r.links) where he has one, else none; a guest (no session) is no broker: all his counts are zero.
     */
    private Answer shareCount(Route r, Session broker) {
        Session s = broker;
        if (s == null) {
            s = new Session();
            s.brokerId = "";
        }
        JsonObject out = new JsonObject();
        for (JsonObject ranking : items(r.collection)) {
            out = s.brokerId.equals(text(ranking, "brokerId")) ? counted(r, ranking, s) : out;
        }
        String today = now().substring(0, 10);
        int shares = 0, sharedToday = 0, views = 0, viewsToday = 0;
        for (JsonObject share : items("wechatShareRecords")) {
            if (s.brokerId.equals(text(share, "brokerId"))) {
                shares++;
                sharedToday += String.valueOf(text(share, "createTime")).startsWith(today) ? 1 : 0;
            }
        }
        Set<String> visitors = new HashSet<>(), visitorsToday = new HashSet<>();
        for (JsonObject record : sharedRecords(s)) {
            views += number(record, "totalViewNum", 0);
            viewsToday += number(record, "todayViewNum", 0);
            for (JsonObject visitor : visitors(record)) {
                visitors.add(text(visitor, "openId"));
                for (JsonElement visit : visitor.getAsJsonArray("houseShareVisitDetailDTOS")) {
                    if (String.valueOf(text(visit.getAsJsonObject(), "createTime")).startsWith(today)) {
                        visitorsToday.add(text(visitor, "openId"));
                    }
                }
            }
        }
        out.addProperty("shareCounts", String.valueOf(shares));
        out.addProperty("shareAddCounts", sharedToday);
        out.addProperty("visitCounts", String.valueOf(views));
        out.addProperty("visitAddCounts", viewsToday);
        out.addProperty("visitorCounts", visitors.size());
        out.addProperty("visitorAddCounts", visitorsToday.size());
        return Answer.ok(out);
    }

    /**
     * A travel consultation as OrderDeatailBean reads it: the customer the consultation names, and its state as the
     * one step of its progress.
     */
    private Answer consultDetail(Route r, JsonObject p, Session s) {
        JsonObject consult = find(r, p, s);
        if (consult == null) {
            return Answer.error(NO_DATA, "数据不存在");
        }
        JsonObject out = new JsonObject();
        out.add("customerId", consult.get("customerId"));
        out.add("customerName", consult.get("customerName"));
        out.add("gender", consult.get("customerSex"));
        out.add("brokerCustomerPhone", consult.get("brokerCustomerPhones"));
        JsonObject step = new JsonObject();
        step.add("status", consult.get("statusCode"));
        step.add("statusDesc", consult.get("statusName"));
        step.add("remark", consult.get("remark"));
        step.add("createTime", consult.has("updateTime") ? consult.get("updateTime") : consult.get("createTime"));
        out.add("details", single(step));
        return Answer.ok(out);
    }

    /** one part of a multipart/form-data body */
    static class Part {
        String name, fileName;
        byte[] bytes;

        static List<Part> parse(byte[] body, String contentType) {
            List<Part> parts = new ArrayList<>();
            String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            // ISO-8859-1 maps each byte to one char, so indexes in the text are byte offsets
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int at = text.indexOf(boundary);
            while (at >= 0) {
                int headStart = at + boundary.length() + 2;
                int headEnd = text.indexOf("\r\n\r\n", headStart);
                int next = text.indexOf("\r\n" + boundary, headEnd < 0 ? headStart : headEnd);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = text.substring(headStart, headEnd);
                Part part = new Part();
                part.name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    part.fileName = new String(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")
                            .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
                part.bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                parts.add(part);
                at = next + 2;
            }
            return parts;
        }
    }
}
