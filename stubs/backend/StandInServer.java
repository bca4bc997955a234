// Stand-in for the app's backend servers (main API, config and version-check files, search, analytics collector,
// video service with its HLS playlists, ad server, mock API, the commercial-contact text and the media analytics beacon
// host) and the bundled SDKs' servers (feedback forms, push events) for local runs and tests. It is not part of the app.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 for every host the app talks to. With the app setting {@code Backend.SETTING}
 * pointing here, {@code https://streaming.example/api/assets/1} arrives as {@code /streaming.example/api/assets/1},
 * so the first path segment names the original host. All state lives in memory; it is loaded at start from
 * {@code data.json}, {@code beacon.xml}, {@code vmap.xml} and {@code feedback-forms.json} (app id to feedback form) in the data folder.
 */
public final class StandInServer {

    /** One request as it was received. */
    public static final class Recorded {
        public final String method;
        /** The decoded path, host segment included, e.g. /streaming.example/api/assets/1. */
        public final String path;
        /** The raw query string, or null. */
        public final String query;
        public final String body;
        /** The Authorization header, or null. */
        public final String authorization;

        Recorded(String method, String path, String query, String body, String authorization) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.authorization = authorization;
        }
    }

    /** A failed request: the status and the error body the app reads ({data:{messages:{field:[text]}}}). */
    private static final class Failure extends RuntimeException {
        final int status;
        final JsonObject messages;

        Failure(int status, JsonObject messages) {
            this.status = status;
            this.messages = messages;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** A request split into host, decoded path segments, query values and body. */
    private static final class Request {
        final String method;
        final String host;
        final List<String> path;
        final Map<String, String> query = new HashMap<>();
        final String body;
        final String authorization;
        final String platform;
        final List<String> args = new ArrayList<>();
        int offset;

        Request(String method, List<String> segments, String rawQuery, String body, String authorization, String platform) {
            this.method = method;
            this.host = segments.isEmpty() ? "" : segments.get(0);
            this.path = segments.isEmpty() ? segments : segments.subList(1, segments.size());
            this.body = body;
            this.authorization = authorization;
            this.platform = platform;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.putIfAbsent(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        /**
         * Whether the method and the path after the offset match the pattern: "*" takes one segment, a final
         * "**" takes the rest (joined with "/"). Taken segments go to args.
         */
        boolean is(String method, String pattern) {
            args.clear();
            if (!this.method.equals(method)) {
                return false;
            }
            String[] parts = pattern.split("/");
            List<String> rest = path.subList(Math.min(offset, path.size()), path.size());
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("**")) {
                    if (i >= rest.size()) {
                        return false;
                    }
                    args.add(String.join("/", rest.subList(i, rest.size())));
                    return true;
                }
                if (i >= rest.size()) {
                    return false;
                }
                if (parts[i].equals("*")) {
                    args.add(rest.get(i));
                } else if (!parts[i].equals(rest.get(i))) {
                    return false;
                }
            }
            return parts.length == rest.size();
        }

        int intArg(int index) {
            try {
                return Integer.parseInt(args.get(index));
            } catch (NumberFormatException e) {
                throw notFound();
            }
        }

        int intParam(String name, int fallback) {
            try {
                return query.containsKey(name) ? Integer.parseInt(query.get(name)) : fallback;
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        JsonObject json() {
            try {
                JsonElement element = body == null || body.isEmpty() ? null : JsonParser.parseString(body);
                return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Share of the duration from which a watch stat counts as finished. */
    private static final double FINISHED_PERCENT = 95;
    private static final int RESET_TRIES = 3;

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Recorded> recorded = new ArrayList<>();

    private final JsonObject data;
    private final String beaconXml;
    private final JsonObject feedbackForms;
    private final String vmapXml;
    private final Map<Integer, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, JsonObject> resetTokens = new HashMap<>();
    private final Map<String, Integer> resetTries = new HashMap<>();
    /** Watched ms by "account:asset", in the order of the last update. */
    private final Map<String, Long> watched = new LinkedHashMap<>();
    private final Map<String, String> watchPlatforms = new HashMap<>();
    private final Map<String, String> watchTokens = new HashMap<>();
    private final Set<String> readNotifications = new HashSet<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, JsonObject> genres = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> titles = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> assets = new LinkedHashMap<>();
    private int nextAccountId;

    private StandInServer(Path dataDir, int port) throws IOException {
        data = JsonParser.parseString(Files.readString(dataDir.resolve("data.json"))).getAsJsonObject();
        beaconXml = Files.readString(dataDir.resolve("beacon.xml"));
        feedbackForms = JsonParser.parseString(Files.readString(dataDir.resolve("feedback-forms.json"))).getAsJsonObject();
        vmapXml = Files.readString(dataDir.resolve("vmap.xml"));
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            accounts.put(id(account), account);
            nextAccountId = Math.max(nextAccountId, id(account));
        }
        for (JsonElement e : data.getAsJsonArray("reset_tokens")) {
            resetTokens.put(str(e.getAsJsonObject(), "token"), account(str(e.getAsJsonObject(), "email")));
        }
        for (JsonElement e : data.getAsJsonArray("watch_stats")) {
            JsonObject stat = e.getAsJsonObject();
            watched.put(stat.get("account").getAsInt() + ":" + stat.get("asset").getAsInt(), stat.get("ms").getAsLong());
        }
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            groups.put(str(group, "id"), group);
            for (JsonElement g : group.getAsJsonArray("genres")) {
                g.getAsJsonObject().addProperty("group_id", str(group, "id"));
                genres.put(str(g.getAsJsonObject(), "id"), g.getAsJsonObject());
            }
        }
        for (JsonElement e : data.getAsJsonArray("titles")) {
            titles.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("assets")) {
            assets.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with the data in dataDir. */
    public static StandInServer start(int port, Path dataDir) {
        try {
            StandInServer server = new StandInServer(dataDir, port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Every request received so far, oldest first. */
    public List<Recorded> requests() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }

    /** Arguments: port (default 8080), data folder (default stubs/backend). Runs until killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/backend");
        System.out.println(start(port, dataDir).url());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (recorded) {
                recorded.add(new Recorded(exchange.getRequestMethod(), path, rawQuery, body, authorization));
            }
            List<String> segments = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(decode(segment.replace("+", "%2B")));
                }
            }
            Request request = new Request(exchange.getRequestMethod(), segments, rawQuery, body, authorization,
                    exchange.getRequestHeaders().getFirst("X-Platform"));
            reply = route(request);
        } catch (Failure failure) {
            reply = failed(failure);
        } catch (RuntimeException e) {
            reply = failed(new Failure(500, messages("base", String.valueOf(e))));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private synchronized Reply route(Request r) {
        switch (r.host) {
            case "streaming.example":
                if (r.is("GET", "dark_knight.json")) {
                    return json(data.get("config"));
                }
                if (r.is("GET", "android-bootstrap.json")) {
                    return json(data.get("bootstrap"));
                }
                if (r.is("GET", "search/search")) {
                    return search(r);
                }
                if (!r.path.isEmpty() && r.path.get(0).equals("api")) {
                    r.offset = 1;
                    return api(r);
                }
                throw notFound();
            case "collector.streaming.example":
                return json(new JsonObject());
            case "video.mediagroup.example":
                if (r.is("GET", "api/video_assets")) {
                    return videos(assetByVideoId(r.query.get("ReferenceId")));
                }
                if (r.is("GET", "hls/*/master.m3u8")) {
                    return hlsMaster(assetByVideoId(r.args.get(0)));
                }
                if (r.is("GET", "hls/*/*")) {
                    return hlsMedia(assetByVideoId(r.args.get(0)), r.args.get(1));
                }
                if (r.is("GET", "subtitles/*/*")) {
                    return subtitles(assetByVideoId(r.args.get(0)));
                }
                throw notFound();
            case "ads.streaming.example":
                if (r.is("GET", "services/vmap")) {
                    return new Reply(200, "text/xml; charset=utf-8", vmapXml);
                }
                throw notFound();
            case "api-mock.example":
                if (r.is("GET", "layout/home")) {
                    return containers(r);
                }
                if (r.is("PUT", "users/me")) {
                    return updateMe(r);
                }
                throw notFound();
            case "forceupdate.example":
                if (r.is("GET", "IletisimIzniInfo-Puhu.json")) {
                    return json(data.get("commercial_contact"));
                }
                throw notFound();
            case "beacon.example":
                if (r.is("GET", "config/beacon.xml")) {
                    return new Reply(200, "text/xml; charset=utf-8", beaconXml);
                }
                return new Reply(200, "text/plain; charset=utf-8", "");
            case "api.formvendor.example":
                if (r.is("GET", "forms/*") && feedbackForms.has(r.args.get(0))) {
                    return json(feedbackForms.get(r.args.get(0)));
                }
                if (r.is("POST", "forms/*/feedback") && feedbackForms.has(r.args.get(0))) {
                    if (!JsonParser.parseString(r.body).getAsJsonObject().has("answers")) {
                        throw new Failure(422, messages("answers", "missing"));
                    }
                    return json(new JsonObject());
                }
                throw notFound();
            case "api.obsalio.example":
                if (r.method.equals("POST")) {
                    return json(new JsonObject());
                }
                throw notFound();
            default:
                throw notFound();
        }
    }

    private Reply api(Request r) {
        if (r.is("POST", "oauth/token")) {
            return login(r);
        }
        if (r.is("GET", "slug/**")) {
            return slug(r, r.args.get(0));
        }
        if (r.is("GET", "title_groups")) {
            JsonArray list = new JsonArray();
            groups.values().forEach(g -> list.add(groupJson(g, true)));
            return ok(list);
        }
        if (r.is("GET", "containers/main")) {
            return containers(r);
        }
        if (r.is("GET", "users/me/container_items")) {
            return userContainers(r);
        }
        if (r.is("GET", "assets/*")) {
            return ok(assetJson(asset(r.intArg(0)), user(r, false), true));
        }
        if (r.is("GET", "assets/*/videos")) {
            return videos(asset(r.intArg(0)));
        }
        if (r.is("POST", "assets/*/watch_stats")) {
            return saveWatchStat(r, asset(r.intArg(0)));
        }
        if (r.is("GET", "assets/*/watched_stat")) {
            return ok(watchStat(user(r, true), asset(r.intArg(0))));
        }
        if (r.is("GET", "follows")) {
            JsonObject user = user(r, true);
            JsonArray list = new JsonArray();
            for (int titleId : ints(user, "follows")) {
                list.add(titleJson(titles.get(titleId), user, true));
            }
            return ok(list);
        }
        if (r.is("POST", "follows") || r.is("PUT", "follows/delete")) {
            return follow(r, r.path.get(r.path.size() - 1).equals("follows"));
        }
        if (r.is("GET", "follows/search/*")) {
            if (!ints(user(r, true), "follows").contains(id(title(r.intArg(0))))) {
                throw notFound();
            }
            return json(new JsonObject());
        }
        if (r.is("GET", "notifications")) {
            return notifications(user(r, false));
        }
        if (r.is("GET", "notifications/count")) {
            JsonObject user = user(r, false);
            int count = 0;
            for (JsonElement n : data.getAsJsonArray("notifications")) {
                count += isFor(user, n.getAsJsonObject()) && !isRead(user, n.getAsJsonObject()) ? 1 : 0;
            }
            JsonObject counted = new JsonObject();
            counted.addProperty("count", count);
            return ok(counted);
        }
        if (r.is("POST", "passwords/reset_token")) {
            return resetToken(r);
        }
        if (r.is("PATCH", "passwords/*")) {
            return resetPassword(r, r.args.get(0));
        }
        if (r.is("GET", "seasons/*/episodes")) {
            return ok(seasonJson(season(r.intArg(0)), user(r, false), r.intParam("e_page", 1), r.intParam("e_per", 24)));
        }
        if (r.is("GET", "seasons/*/details")) {
            return seasonDetails(r, season(r.intArg(0)));
        }
        if (r.is("GET", "titles/*")) {
            return ok(titleJson(title(r.intArg(0)), user(r, false), true));
        }
        if (r.is("GET", "titles/*/seasons")) {
            JsonObject title = title(r.intArg(0));
            JsonObject user = user(r, false);
            JsonArray list = new JsonArray();
            for (JsonElement s : title.getAsJsonArray("seasons")) {
                list.add(seasonJson(s.getAsJsonObject(), user, r.intParam("e_page", 1), r.intParam("e_per", 24)));
            }
            return ok(list);
        }
        if (r.is("GET", "titles/*/details")) {
            JsonObject title = title(r.intArg(0));
            JsonObject user = user(r, true);
            JsonObject detail = new JsonObject();
            detail.addProperty("is_following", ints(user, "follows").contains(id(title)));
            detail.addProperty("to_watch_asset_id", toWatch(title, user));
            return ok(detail);
        }
        if (r.is("GET", "titles/*/*")) {
            return titleAssets(r, title(r.intArg(0)), r.args.get(1));
        }
        if (r.is("GET", "segments/*")) {
            JsonObject segment = find("segments", r.intArg(0));
            return ok(segmentJson(segment, userFor(r, segment), r.intParam("s_page", 1), r.intParam("s_per", 7)));
        }
        if (r.is("GET", "playlists/*")) {
            JsonObject playlist = find("playlists", r.intArg(0));
            return ok(playlistJson(playlist, userFor(r, playlist), r.intParam("p_page", 1), r.intParam("p_per", 7)));
        }
        if (r.is("POST", "users")) {
            return register(r);
        }
        if (r.is("GET", "users/me")) {
            return ok(userJson(user(r, true)));
        }
        if (r.is("PUT", "users/me")) {
            return updateMe(r);
        }
        if (r.is("PUT", "users/me/delete_account")) {
            return deleteAccount(r);
        }
        if (r.is("GET", "users/me/permissions")) {
            return ok(user(r, true).getAsJsonArray("permissions").deepCopy());
        }
        if (r.is("POST", "users/me/permissions")) {
            return updatePermissions(r);
        }
        if (r.is("GET", "users/me/push_tags")) {
            JsonObject tags = new JsonObject();
            tags.add("tags", user(r, true).getAsJsonArray("push_tags").deepCopy());
            return ok(tags);
        }
        if (r.is("POST", "users/facebook")) {
            return socialSignIn(r, "facebook");
        }
        if (r.is("POST", "users/huawei")) {
            return socialSignIn(r, "huawei");
        }
        if (r.is("POST", "client_infos")) {
            return json(new JsonObject());
        }
        throw notFound();
    }

    // ---- accounts ----

    private Reply login(Request r) {
        JsonObject body = r.json();
        if (!"password".equals(str(body, "grant_type"))) {
            throw new Failure(400, messages("grant_type", "is not supported"));
        }
        JsonObject account = account(str(body, "email"));
        if (account == null || !passwordOf(account, str(body, "password"))) {
            throw new Failure(401, messages("base", "invalid email or password"));
        }
        return ok(credentials(account));
    }

    private Reply register(Request r) {
        JsonObject user = r.json().has("user") ? r.json().getAsJsonObject("user") : new JsonObject();
        String email = str(user, "email");
        String password = str(user, "password");
        JsonObject errors = new JsonObject();
        if (blank(email)) {
            addMessage(errors, "email", "blank");
        } else if (account(email) != null) {
            addMessage(errors, "email", "taken");
        }
        if (blank(password)) {
            addMessage(errors, "password", "blank");
        }
        if (errors.size() > 0) {
            throw new Failure(422, errors);
        }
        JsonObject account = newAccount(email.trim());
        account.addProperty("password", password);
        account.addProperty("send_campaign_mails", user.has("send_campaign_mails") && user.get("send_campaign_mails").getAsBoolean());
        return ok(registered(account));
    }

    /** Sign-in with a Facebook or HUAWEI ID token: the account that holds the token, created if new. */
    private Reply socialSignIn(Request r, String provider) {
        JsonObject body = r.json();
        String token = str(body, "token");
        if (blank(token)) {
            throw new Failure(422, messages("token", "blank"));
        }
        JsonObject account = null;
        for (JsonObject a : accounts.values()) {
            if (token.equals(str(a, provider + "_token"))) {
                account = a;
            }
        }
        if (account == null) {
            account = newAccount(provider + "-" + (nextAccountId + 1) + "@users.streaming.example");
            account.addProperty(provider + "_token", token);
            account.addProperty("send_campaign_mails", body.has("send_campaign_mails") && body.get("send_campaign_mails").getAsBoolean());
        }
        return ok(registered(account));
    }

    private JsonObject newAccount(String email) {
        JsonObject account = new JsonObject();
        account.addProperty("id", ++nextAccountId);
        account.addProperty("email", email);
        account.addProperty("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        account.add("follows", new JsonArray());
        account.add("push_tags", new JsonArray());
        account.add("permissions", new JsonArray());
        accounts.put(nextAccountId, account);
        return account;
    }

    private JsonObject registered(JsonObject account) {
        JsonObject result = new JsonObject();
        result.add("credentials", credentials(account));
        result.addProperty("email", str(account, "email"));
        return result;
    }

    /** Opens a session: a new bearer token for the account. */
    private JsonObject credentials(JsonObject account) {
        String token = token();
        sessions.put(token, account);
        JsonObject credentials = new JsonObject();
        credentials.addProperty("access_token", token);
        credentials.addProperty("refresh_token", token());
        credentials.addProperty("expires_in_seconds", 30 * 24 * 3600);
        credentials.addProperty("created_at", System.currentTimeMillis() / 1000);
        return credentials;
    }

    private Reply updateMe(Request r) {
        JsonObject account = user(r, true);
        JsonObject changes = r.json().has("user") ? r.json().getAsJsonObject("user") : new JsonObject();
        JsonObject errors = new JsonObject();
        String email = str(changes, "email");
        String password = str(changes, "password");
        String birthdate = str(changes, "birthdate");
        if ((changes.has("email") || changes.has("password"))
                && !passwordOf(account, str(changes, "current_password"))) {
            addMessage(errors, "current_password", "is invalid");
        }
        if (changes.has("email")) {
            JsonObject owner = account(email);
            if (blank(email)) {
                addMessage(errors, "email", "blank");
            } else if (owner != null && owner != account) {
                addMessage(errors, "email", "taken");
            }
        }
        if (changes.has("password")) {
            if (blank(password)) {
                addMessage(errors, "password", "blank");
            } else if (changes.has("password_confirmation") && !password.equals(str(changes, "password_confirmation"))) {
                addMessage(errors, "password_confirmation", "doesn't match password");
            }
        }
        if (changes.has("birthdate")) {
            birthdate = isoDate(birthdate);
            if (birthdate == null) {
                addMessage(errors, "birthdate", "is invalid");
            }
        }
        if (errors.size() > 0) {
            throw new Failure(422, errors);
        }
        for (String key : new String[] {"email", "password", "name", "gender"}) {
            if (changes.has(key)) {
                account.add(key, changes.get(key));
            }
        }
        if (birthdate != null) {
            account.addProperty("birthdate", birthdate);
        }
        return ok(userJson(account));
    }

    private Reply deleteAccount(Request r) {
        JsonObject account = user(r, true);
        JsonObject body = r.json().has("user") ? r.json().getAsJsonObject("user") : new JsonObject();
        if (!passwordOf(account, str(body, "current_password"))) {
            throw new Failure(422, messages("current_password", "is invalid"));
        }
        accounts.remove(id(account));
        sessions.values().removeIf(a -> a == account);
        resetTokens.values().removeIf(a -> a == account);
        return json(new JsonObject());
    }

    private Reply updatePermissions(Request r) {
        JsonArray permissions = user(r, true).getAsJsonArray("permissions");
        JsonArray given = r.json().has("permissions") ? r.json().getAsJsonArray("permissions") : new JsonArray();
        for (JsonElement e : given) {
            JsonObject change = e.getAsJsonObject();
            JsonObject match = null;
            for (JsonElement p : permissions) {
                if (str(p.getAsJsonObject(), "text") != null && str(p.getAsJsonObject(), "text").equals(str(change, "text"))) {
                    match = p.getAsJsonObject();
                }
            }
            if (match == null) {
                permissions.add(change.deepCopy());
            } else {
                match.add("permitted", change.get("permitted"));
            }
        }
        return json(new JsonObject());
    }

    /** Counts every try per e-mail; the token would go out by mail, so it is printed. */
    private Reply resetToken(Request r) {
        String email = str(r.json(), "email");
        String key = email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
        int tries = resetTries.merge(key, 1, Integer::sum);
        if (tries > RESET_TRIES) {
            throw new Failure(429, messages("email", "too many requests"));
        }
        JsonObject account = account(email);
        if (account == null) {
            throw new Failure(422, messages("email", "not found"));
        }
        String token = token();
        resetTokens.put(token, account);
        System.out.println("password reset token for " + str(account, "email") + ": " + token);
        return json(new JsonObject());
    }

    private Reply resetPassword(Request r, String token) {
        JsonObject body = r.json();
        JsonObject account = resetTokens.get(token);
        String password = str(body, "password");
        if (account == null) {
            throw new Failure(422, messages("reset_password_token", "is invalid"));
        }
        if (blank(password) || !password.equals(str(body, "password_confirmation"))) {
            throw new Failure(422, messages("password_confirmation", "doesn't match password"));
        }
        account.addProperty("password", password);
        resetTokens.remove(token);
        return json(new JsonObject());
    }

    private JsonObject userJson(JsonObject account) {
        JsonObject user = new JsonObject();
        for (String key : new String[] {"id", "email", "name", "gender", "birthdate", "profile_picture", "created_at"}) {
            if (account.has(key)) {
                user.add(key, account.get(key));
            }
        }
        return user;
    }

    /** The signed-in account from "Authorization: Bearer token"; a 401 when required and missing. */
    private JsonObject user(Request r, boolean required) {
        String auth = r.authorization;
        JsonObject account = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7).trim()) : null;
        if (account == null && required) {
            throw new Failure(401, messages("base", "unauthorized"));
        }
        return account;
    }

    /** User-specific containers need the signed-in user; the others take one if present. */
    private JsonObject userFor(Request r, JsonObject container) {
        return user(r, bool(container, "is_user_specific"));
    }

    /** Whether the password is the account's (accounts made through Facebook have none). */
    private static boolean passwordOf(JsonObject account, String password) {
        return password != null && password.equals(str(account, "password"));
    }

    private JsonObject account(String email) {
        if (email == null) {
            return null;
        }
        for (JsonObject account : accounts.values()) {
            if (email.trim().equalsIgnoreCase(str(account, "email"))) {
                return account;
            }
        }
        return null;
    }

    // ---- catalogue ----

    private Reply slug(Request r, String slug) {
        JsonObject user = user(r, false);
        for (JsonObject group : groups.values()) {
            if (slug.equals(str(group, "slug_path"))) {
                return category(r, group, null);
            }
        }
        for (JsonObject genre : genres.values()) {
            if (slug.equals(str(genre, "slug_path")) ) {
                return category(r, groups.get(str(genre, "group_id")), genre);
            }
        }
        // The site's links name a title's page "{slug}-detay" and an asset's "{slug}-izle".
        for (JsonObject title : titles.values()) {
            if (slug.equals(str(title, "slug_path")) || slug.equals(str(title, "slug")) || slug.equals(str(title, "slug") + "-detay")) {
                return ok(titleJson(title, user, true));
            }
        }
        for (JsonObject asset : assets.values()) {
            // The site's watch links are the asset's slug path or slug with "-izle" after it.
            if (slug.equals(str(asset, "slug_path")) || slug.equals(str(asset, "slug")) || slug.equals(str(asset, "slug") + "-izle")
                    || slug.equals(str(asset, "slug_path") + "-izle")) {
                return ok(assetJson(asset, user, true));
            }
        }
        throw notFound();
    }

    private Reply category(Request r, JsonObject group, JsonObject genre) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject title : titles.values()) {
            if (genre == null ? strings(title, "group_ids").contains(str(group, "id")) : strings(title, "genre_ids").contains(str(genre, "id"))) {
                matching.add(title);
            }
        }
        int page = r.intParam("s_page", 1);
        int per = r.intParam("s_per", 40);
        JsonArray items = new JsonArray();
        for (JsonObject title : page(matching, page, per)) {
            items.add(searchItem(title));
        }
        JsonObject named = genre == null ? group : genre;
        String name = genre == null ? str(group, "display_name") : str(genre, "name");
        JsonObject category = new JsonObject();
        category.add("title_group", groupJson(group, false));
        if (genre != null) {
            category.add("genre", genreJson(genre));
        }
        category.add("titles", items);
        category.addProperty("has_more", hasMore(matching.size(), page, per));
        category.addProperty("slug_path", str(named, "slug_path"));
        category.addProperty("meta_title", name);
        category.addProperty("meta_description", "Watch " + name + ".");
        return ok(category);
    }

    private Reply search(Request r) {
        String query = r.query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        int size = r.intParam("size", 30);
        JsonArray results = new JsonArray();
        for (JsonObject title : titles.values()) {
            if (!query.isEmpty() && results.size() < size && str(title, "name").toLowerCase(Locale.ROOT).contains(query)) {
                results.add(searchItem(title));
            }
        }
        JsonObject response = envelope(results, 1);
        response.addProperty("query", r.query.getOrDefault("query", ""));
        return json(response);
    }

    private Reply titleAssets(Request r, JsonObject title, String type) {
        if (!type.equals("fragments") && !type.equals("clips") && !type.equals("specials")) {
            throw notFound();
        }
        List<JsonObject> list = new ArrayList<>();
        for (int assetId : ints(title, type)) {
            list.add(assets.get(assetId));
        }
        int page = r.intParam("page", 1);
        int per = Math.max(1, r.intParam("per", 24));
        JsonObject user = user(r, false);
        JsonArray items = new JsonArray();
        for (JsonObject asset : page(list, page, per)) {
            items.add(assetJson(asset, user, false));
        }
        return json(envelope(items, Math.max(1, (list.size() + per - 1) / per)));
    }

    private JsonObject searchItem(JsonObject title) {
        JsonObject item = new JsonObject();
        for (String key : new String[] {"id", "name", "description", "slug", "slug_path"}) {
            item.add(key, title.get(key));
        }
        item.add("groups", groupsOf(title));
        item.add("genres", genresOf(title));
        JsonArray castNames = new JsonArray();
        for (JsonElement person : title.getAsJsonArray("cast")) {
            castNames.add(str(person.getAsJsonObject(), "name") + " " + str(person.getAsJsonObject(), "last_name"));
        }
        item.add("cast_names", castNames);
        item.add("search_images", images(str(title, "image")));
        return item;
    }

    private JsonObject groupJson(JsonObject group, boolean withGenres) {
        JsonObject o = without(group, "genres");
        o.addProperty("title_count", countTitles("group_ids", str(group, "id")));
        if (withGenres) {
            JsonArray list = new JsonArray();
            for (JsonElement genre : group.getAsJsonArray("genres")) {
                list.add(genreJson(genre.getAsJsonObject()));
            }
            o.add("genres", list);
        }
        return o;
    }

    private JsonObject genreJson(JsonObject genre) {
        JsonObject o = without(genre, "group_id");
        o.addProperty("title_count", countTitles("genre_ids", str(genre, "id")));
        o.add("parent", groupJson(groups.get(str(genre, "group_id")), false));
        return o;
    }

    private int countTitles(String key, String id) {
        int count = 0;
        for (JsonObject title : titles.values()) {
            count += strings(title, key).contains(id) ? 1 : 0;
        }
        return count;
    }

    private JsonArray groupsOf(JsonObject title) {
        JsonArray list = new JsonArray();
        strings(title, "group_ids").forEach(id -> list.add(groupJson(groups.get(id), false)));
        return list;
    }

    private JsonArray genresOf(JsonObject title) {
        JsonArray list = new JsonArray();
        strings(title, "genre_ids").forEach(id -> list.add(genreJson(genres.get(id))));
        return list;
    }

    /** A title as the app reads it; its own assets only when withAssets (they carry the title without them). */
    private JsonObject titleJson(JsonObject title, JsonObject user, boolean withAssets) {
        JsonObject o = without(title, "followers", "group_ids", "genre_ids", "image", "asset_ids", "seasons",
                "fragments", "clips", "specials");
        o.add("groups", groupsOf(title));
        o.add("genres", genresOf(title));
        o.add("images", images(str(title, "image")));
        int followers = title.get("followers").getAsInt();
        for (JsonObject account : accounts.values()) {
            followers += ints(account, "follows").contains(id(title)) ? 1 : 0;
        }
        o.addProperty("follower_count", followers);
        o.addProperty("has_season", title.getAsJsonArray("seasons").size() > 0);
        o.addProperty("has_fragment", title.getAsJsonArray("fragments").size() > 0);
        o.addProperty("has_clip", title.getAsJsonArray("clips").size() > 0);
        o.addProperty("has_specials", title.getAsJsonArray("specials").size() > 0);
        o.addProperty("to_watch_asset_id", toWatch(title, null));
        JsonArray list = new JsonArray();
        if (withAssets) {
            for (int assetId : ints(title, "asset_ids")) {
                list.add(assetJson(assets.get(assetId), user, false));
            }
        }
        o.add("assets", list);
        return o;
    }

    /** An asset with its title (without assets); full adds the next episode and the title's other videos. */
    private JsonObject assetJson(JsonObject asset, JsonObject user, boolean full) {
        JsonObject o = without(asset, "title_id", "image", "restricted");
        JsonObject title = titles.get(asset.get("title_id").getAsInt());
        o.add("images", images(str(asset, "image")));
        o.getAsJsonObject("content").add("images", images(str(asset, "image")));
        o.addProperty("percentage", user == null ? 0 : percent(user, asset));
        o.add("title", titleJson(title, user, false));
        if (full) {
            List<JsonObject> playable = playable(title);
            int index = playable.indexOf(asset);
            if (index >= 0 && index + 1 < playable.size()) {
                o.add("next_asset", assetJson(playable.get(index + 1), user, false));
            }
            JsonArray others = new JsonArray();
            for (int assetId : ints(title, "asset_ids")) {
                if (assetId != id(asset)) {
                    others.add(assetJson(assets.get(assetId), user, false));
                }
            }
            o.add("other_assets", others);
        }
        return o;
    }

    private JsonObject seasonJson(JsonObject season, JsonObject user, int page, int per) {
        List<JsonObject> episodes = objects(season, "episodes");
        JsonArray list = new JsonArray();
        for (JsonObject episode : page(episodes, page, per)) {
            JsonObject o = without(episode, "asset_ids");
            JsonArray episodeAssets = new JsonArray();
            for (int assetId : ints(episode, "asset_ids")) {
                episodeAssets.add(assetJson(assets.get(assetId), user, false));
            }
            String image = str(assets.get(ints(episode, "asset_ids").get(0)), "image");
            o.add("images", images(image));
            o.add("assets", episodeAssets);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id(season));
        o.addProperty("position", season.get("position").getAsInt());
        o.addProperty("has_more", hasMore(episodes.size(), page, per));
        o.add("episodes", list);
        return o;
    }

    private Reply seasonDetails(Request r, JsonObject season) {
        JsonObject user = user(r, true);
        JsonArray list = new JsonArray();
        for (JsonObject episode : page(objects(season, "episodes"), r.intParam("e_page", 1), r.intParam("e_per", 24))) {
            JsonArray stats = new JsonArray();
            for (int assetId : ints(episode, "asset_ids")) {
                stats.add(watchStat(user, assets.get(assetId)));
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id(episode));
            o.add("assets", stats);
            list.add(o);
        }
        JsonObject details = new JsonObject();
        details.add("episodes", list);
        return ok(details);
    }

    /** The title's own videos in watching order: its episodes season by season, else its main assets. */
    private List<JsonObject> playable(JsonObject title) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject season : objects(title, "seasons")) {
            for (JsonObject episode : objects(season, "episodes")) {
                list.add(assets.get(ints(episode, "asset_ids").get(0)));
            }
        }
        if (list.isEmpty()) {
            for (int assetId : ints(title, "asset_ids")) {
                if ("main".equals(str(assets.get(assetId).getAsJsonObject("content"), "content_type"))) {
                    list.add(assets.get(assetId));
                }
            }
        }
        return list;
    }

    /** The asset to play: the first one left unfinished, else the one after the last finished, else the first. */
    private Integer toWatch(JsonObject title, JsonObject user) {
        List<JsonObject> playable = playable(title);
        if (playable.isEmpty()) {
            return null;
        }
        int next = 0;
        for (int i = 0; user != null && i < playable.size(); i++) {
            String status = status(user, playable.get(i));
            if (status.equals("unfinished")) {
                return id(playable.get(i));
            }
            if (status.equals("finished") && i + 1 < playable.size()) {
                next = i + 1;
            }
        }
        return id(playable.get(next));
    }

    // ---- home containers ----

    private Reply containers(Request r) {
        List<JsonObject> all = objects(data, "containers");
        int page = r.intParam("c_page", 1);
        int per = r.intParam("c_per", 5);
        JsonObject user = user(r, false);
        JsonArray items = new JsonArray();
        for (JsonObject container : page(all, page, per)) {
            items.add(wrap(container, user, false, r));
        }
        JsonObject o = new JsonObject();
        o.addProperty("page", Math.max(1, page));
        o.addProperty("container_type", "main");
        o.addProperty("has_more", hasMore(all.size(), page, per));
        o.add("container_items", items);
        return ok(o);
    }

    private Reply userContainers(Request r) {
        JsonObject user = user(r, true);
        JsonArray items = new JsonArray();
        for (JsonObject container : objects(data, "containers")) {
            String type = str(container, "type");
            if ((type.equals("Segment") || type.equals("Playlist")) && bool(find(type.toLowerCase(Locale.ROOT) + "s", id(container)), "is_user_specific")) {
                items.add(wrap(container, user, true, r));
            }
        }
        return ok(items);
    }

    /** One container item; user-specific rows are filled only when asked for the user. */
    private JsonObject wrap(JsonObject container, JsonObject user, boolean forUser, Request r) {
        String type = str(container, "type");
        JsonObject containable;
        switch (type) {
            case "Segment": {
                JsonObject segment = find("segments", id(container));
                containable = segmentJson(segment, bool(segment, "is_user_specific") && !forUser ? null : user,
                        r.intParam("s_page", 1), r.intParam("s_per", 7));
                break;
            }
            case "Playlist": {
                JsonObject playlist = find("playlists", id(container));
                containable = playlistJson(playlist, bool(playlist, "is_user_specific") && !forUser ? null : user,
                        r.intParam("p_page", 1), r.intParam("p_per", 7));
                break;
            }
            case "Spotlight":
                containable = spotlightJson(find("spotlights", id(container)), user);
                break;
            default:
                JsonObject announcement = findByString("announcements", str(container, "id"));
                containable = without(announcement, "image");
                containable.add("image", images(str(announcement, "image")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("containable_type", type);
        o.add("containable", containable);
        return o;
    }

    /** A segment page; a user-specific one lists the user's followed titles (none without a user). */
    private JsonObject segmentJson(JsonObject segment, JsonObject user, int page, int per) {
        List<JsonObject> list = new ArrayList<>();
        List<Integer> ids = bool(segment, "is_user_specific") ? (user == null ? List.of() : ints(user, "follows")) : ints(segment, "title_ids");
        ids.forEach(id -> list.add(titles.get(id)));
        JsonArray items = new JsonArray();
        for (JsonObject title : page(list, page, per)) {
            items.add(titleJson(title, user, true));
        }
        JsonObject o = without(segment, "title_ids");
        o.addProperty("is_user_specific", bool(segment, "is_user_specific"));
        o.addProperty("has_more", hasMore(list.size(), page, per));
        o.add("titles", items);
        return o;
    }

    /** A playlist page; a user-specific one lists what the user left unfinished, latest first. */
    private JsonObject playlistJson(JsonObject playlist, JsonObject user, int page, int per) {
        List<JsonObject> list = new ArrayList<>();
        if (bool(playlist, "is_user_specific")) {
            for (String key : watched.keySet()) {
                String[] parts = key.split(":");
                JsonObject asset = assets.get(Integer.parseInt(parts[1]));
                if (user != null && parts[0].equals(String.valueOf(id(user))) && status(user, asset).equals("unfinished")) {
                    list.add(0, asset);
                }
            }
        } else {
            ints(playlist, "asset_ids").forEach(id -> list.add(assets.get(id)));
        }
        JsonArray items = new JsonArray();
        for (JsonObject asset : page(list, page, per)) {
            items.add(assetJson(asset, user, false));
        }
        JsonObject o = without(playlist, "asset_ids");
        o.addProperty("is_user_specific", bool(playlist, "is_user_specific"));
        o.addProperty("has_more", hasMore(list.size(), page, per));
        o.add("assets", items);
        return o;
    }

    private JsonObject spotlightJson(JsonObject spotlight, JsonObject user) {
        JsonArray items = new JsonArray();
        for (JsonObject item : objects(spotlight, "items")) {
            JsonObject o = without(item, "image", "title_id", "asset_id");
            o.add("images", images(str(item, "image")));
            if (item.has("title_id")) {
                o.add("title", titleJson(titles.get(item.get("title_id").getAsInt()), user, false));
            }
            if (item.has("asset_id")) {
                o.add("asset", assetJson(assets.get(item.get("asset_id").getAsInt()), user, false));
            }
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("position", spotlight.get("position"));
        o.add("spotlight_items", items);
        return o;
    }

    // ---- follows, notifications ----

    private Reply follow(Request r, boolean follow) {
        JsonObject user = user(r, true);
        JsonObject body = r.json().has("follow") ? r.json().getAsJsonObject("follow") : new JsonObject();
        if (!body.has("title_id") || !titles.containsKey(body.get("title_id").getAsInt())) {
            throw notFound();
        }
        int titleId = body.get("title_id").getAsInt();
        JsonArray follows = user.getAsJsonArray("follows");
        follows.remove(GSON.toJsonTree(titleId));
        if (follow) {
            follows.add(titleId);
        }
        return json(new JsonObject());
    }

    /** The user's list with the read marks; listing marks them read for the user. */
    private Reply notifications(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject notification : objects(data, "notifications")) {
            if (!isFor(user, notification)) {
                continue;
            }
            JsonObject o = without(notification, "image", "account_ids");
            o.add("image", images(str(notification, "image")));
            o.addProperty("read", isRead(user, notification));
            list.add(o);
            if (user != null) {
                readNotifications.add(id(user) + ":" + id(notification));
            }
        }
        return ok(list);
    }

    /** A notification with account_ids goes to those accounts only. */
    private boolean isFor(JsonObject user, JsonObject notification) {
        return !notification.has("account_ids") || user != null && ints(notification, "account_ids").contains(id(user));
    }

    private boolean isRead(JsonObject user, JsonObject notification) {
        return user != null && readNotifications.contains(id(user) + ":" + id(notification));
    }

    // ---- watching ----

    private JsonObject watchStat(JsonObject user, JsonObject asset) {
        JsonObject stat = new JsonObject();
        stat.addProperty("id", id(asset));
        String key = id(user) + ":" + id(asset);
        stat.addProperty("status", status(user, asset));
        stat.addProperty("platform", watchPlatforms.get(key));
        stat.addProperty("ms", watched.getOrDefault(key, 0L));
        stat.addProperty("percent", percent(user, asset));
        stat.addProperty("ws_token", watchTokens.computeIfAbsent(key, k -> token()));
        return stat;
    }

    /** Stores the watched ms; the token must be the one watched_stat gave this user for this asset. */
    private Reply saveWatchStat(Request r, JsonObject asset) {
        JsonObject user = user(r, true);
        JsonObject body = r.json();
        String key = id(user) + ":" + id(asset);
        if (!body.has("watched") || watchTokens.get(key) == null || !watchTokens.get(key).equals(str(body, "token"))) {
            throw new Failure(422, messages("token", "is invalid"));
        }
        long duration = asset.getAsJsonObject("content").get("duration_in_ms").getAsLong();
        watched.remove(key);
        watched.put(key, Math.max(0, Math.min(duration, body.get("watched").getAsLong())));
        watchPlatforms.put(key, r.platform);
        return json(new JsonObject());
    }

    private String status(JsonObject user, JsonObject asset) {
        long ms = watched.getOrDefault(id(user) + ":" + id(asset), 0L);
        return ms <= 0 ? "not_started" : percent(user, asset) >= FINISHED_PERCENT ? "finished" : "unfinished";
    }

    private float percent(JsonObject user, JsonObject asset) {
        long duration = asset.getAsJsonObject("content").get("duration_in_ms").getAsLong();
        long ms = watched.getOrDefault(id(user) + ":" + id(asset), 0L);
        return duration <= 0 ? 0 : (float) (ms * 100.0 / duration);
    }

    /** The asset's videos, with {server} in URLs set to this server; 403 for a restricted asset. */
    private Reply videos(JsonObject asset) {
        if (bool(asset, "restricted")) {
            throw new Failure(403, messages("base", "not available in your region"));
        }
        JsonObject content = asset.getAsJsonObject("content");
        content.addProperty("watch_count", content.get("watch_count").getAsInt() + 1);
        JsonObject videos = new JsonObject();
        JsonElement list = data.getAsJsonObject("videos").get(str(asset, "video_id"));
        String text = list == null ? "[]" : GSON.toJson(list).replace("{server}", url());
        videos.add("videos", JsonParser.parseString(text));
        videos.addProperty("watch_count", content.get("watch_count").getAsInt());
        return ok(videos);
    }

    /** The renditions of every HLS video: height, bandwidth. */
    private static final int[][] RENDITIONS = {{360, 800000}, {480, 1400000}, {720, 2800000}};
    private static final int SEGMENT_SECONDS = 10;

    /** An HLS master playlist: the original and a dubbed audio track, and one variant per rendition, the lowest first. */
    private Reply hlsMaster(JsonObject asset) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Türkçe\",LANGUAGE=\"tr\",DEFAULT=YES,URI=\"audio-tr.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=NO,URI=\"audio-en.m3u8\"\n");
        for (int[] rendition : RENDITIONS) {
            m3u8.append(String.format(Locale.ROOT, "#EXT-X-STREAM-INF:BANDWIDTH=%d,RESOLUTION=%dx%d,CODECS=\"avc1.4d401f,mp4a.40.2\",AUDIO=\"aud\"\n%dp.m3u8\n",
                    rendition[1], rendition[0] * 16 / 9, rendition[0], rendition[0]));
        }
        return new Reply(200, "application/vnd.apple.mpegurl", m3u8.toString());
    }

    /** An HLS media playlist whose segments add up to the asset's duration (the segments themselves are not served). */
    private Reply hlsMedia(JsonObject asset, String name) {
        if (!name.matches("(\\d+p|audio-[a-z]+)\\.m3u8")) {
            throw notFound();
        }
        long ms = asset.getAsJsonObject("content").get("duration_in_ms").getAsLong();
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int i = 0; ms > 0; i++, ms -= SEGMENT_SECONDS * 1000L) {
            m3u8.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\n%s-%d.ts\n",
                    Math.min(ms, SEGMENT_SECONDS * 1000L) / 1000.0, name.substring(0, name.length() - 5), i));
        }
        return new Reply(200, "application/vnd.apple.mpegurl", m3u8.append("#EXT-X-ENDLIST\n").toString());
    }

    /** A WebVTT file with one cue, the asset's name, over its whole duration. */
    private Reply subtitles(JsonObject asset) {
        long ms = asset.getAsJsonObject("content").get("duration_in_ms").getAsLong();
        return new Reply(200, "text/vtt; charset=utf-8", String.format(Locale.ROOT,
                "WEBVTT\n\n00:00:00.000 --> %02d:%02d:%02d.%03d\n%s\n", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000,
                str(asset, "meta_title")));
    }

    private JsonObject assetByVideoId(String videoId) {
        for (JsonObject asset : assets.values()) {
            if (str(asset, "video_id").equals(videoId)) {
                return asset;
            }
        }
        throw notFound();
    }

    // ---- lookups ----

    private JsonObject title(int id) {
        JsonObject title = titles.get(id);
        if (title == null) {
            throw notFound();
        }
        return title;
    }

    private JsonObject asset(int id) {
        JsonObject asset = assets.get(id);
        if (asset == null) {
            throw notFound();
        }
        return asset;
    }

    private JsonObject season(int id) {
        for (JsonObject title : titles.values()) {
            for (JsonObject season : objects(title, "seasons")) {
                if (id(season) == id) {
                    return season;
                }
            }
        }
        throw notFound();
    }

    private JsonObject find(String list, int id) {
        for (JsonObject o : objects(data, list)) {
            if (id(o) == id) {
                return o;
            }
        }
        throw notFound();
    }

    private JsonObject findByString(String list, String id) {
        for (JsonObject o : objects(data, list)) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        throw notFound();
    }

    // ---- JSON and paging helpers ----

    /** Image values for every kind and size in image_sizes, named after the base (no scheme). */
    private JsonObject images(String base) {
        JsonObject images = new JsonObject();
        if (base == null) {
            return images;
        }
        for (Map.Entry<String, JsonElement> kind : data.getAsJsonObject("image_sizes").entrySet()) {
            JsonObject sizes = new JsonObject();
            for (JsonElement size : kind.getValue().getAsJsonArray()) {
                sizes.addProperty(size.getAsString(), base + "/" + kind.getKey() + "-" + size.getAsString() + ".jpg");
            }
            images.add(kind.getKey(), sizes);
        }
        return images;
    }

    private static <T> List<T> page(List<T> all, int page, int per) {
        int from = (Math.max(page, 1) - 1) * Math.max(per, 1);
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + Math.max(per, 1)));
    }

    private static boolean hasMore(int total, int page, int per) {
        return Math.max(page, 1) * Math.max(per, 1) < total;
    }

    private static Reply ok(JsonElement payload) {
        return json(envelope(payload, 1));
    }

    private static JsonObject envelope(JsonElement payload, int totalPages) {
        JsonObject meta = new JsonObject();
        meta.addProperty("count", payload.isJsonArray() ? payload.getAsJsonArray().size() : 1);
        meta.addProperty("total_pages", totalPages);
        meta.addProperty("is_array", payload.isJsonArray());
        JsonObject o = new JsonObject();
        o.add("meta", meta);
        o.add("data", payload);
        return o;
    }

    private static Reply json(JsonElement body) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static Reply failed(Failure failure) {
        JsonObject data = new JsonObject();
        data.add("messages", failure.messages);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new Reply(failure.status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static Failure notFound() {
        return new Failure(404, messages("base", "not found"));
    }

    private static JsonObject messages(String field, String message) {
        JsonObject messages = new JsonObject();
        addMessage(messages, field, message);
        return messages;
    }

    private static void addMessage(JsonObject messages, String field, String message) {
        if (!messages.has(field)) {
            messages.add(field, new JsonArray());
        }
        messages.getAsJsonArray(field).add(message);
    }

    private static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        o.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static List<Integer> ints(JsonObject o, String key) {
        List<Integer> list = new ArrayList<>();
        o.getAsJsonArray(key).forEach(e -> list.add(e.getAsInt()));
        return list;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        o.getAsJsonArray(key).forEach(e -> list.add(e.getAsString()));
        return list;
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** "dd/MM/yyyy" (as the app sends it) or "yyyy-MM-dd" to "yyyy-MM-dd"; null when neither. */
    private static String isoDate(String date) {
        if (date != null && date.matches("\\d{2}/\\d{2}/\\d{4}")) {
            return date.substring(6) + "-" + date.substring(3, 5) + "-" + date.substring(0, 2);
        }
        return date != null && date.matches("\\d{4}-\\d{2}-\\d{2}") ? date : null;
    }

    private static String token() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
