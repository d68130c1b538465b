// Stand-in for the app's REST backend, which this machine lacks: a small HTTP server that serves
// every call the app makes (see README), routed by path, on state it keeps in memory and the data
// in data.json beside it. Start it alone with: mvn -q compile exec:java -Dexec.mainClass=backend.BackendStub -Dexec.arguments=8080
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendStub {

    /** A registered user with the profile, visits and answers the server keeps for them. */
    public static class User {
        public int id;
        public String email, password, courseId, apiToken, name, phone, countryId, digScore, digTotal;
        /** 0 = not subscribed; no call of the API changes it. */
        public int status;
        public final List<String> visits = new ArrayList<>();
        /** Question-of-the-day id -> the is_correct value the user sent. */
        public final Map<Integer, Integer> qodAttempts = new HashMap<>();
    }

    /** A started chapter test and the answers posted against it, each {question_id, user_ans, is_correct}. */
    public static class Test {
        public final User user;
        public final int chapterId;
        public final List<int[]> answers = new ArrayList<>();

        Test(User user, int chapterId) {
            this.user = user;
            this.chapterId = chapterId;
        }
    }

    public final JsonObject data;
    public int appVersion;
    public final List<Integer> reportedVersions = new ArrayList<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<Integer, Test> tests = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Gson gson = new Gson();
    private final HttpServer server;

    public BackendStub(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                BackendStub.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        appVersion = data.get("app_version").getAsInt();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public BackendStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized User user(String email) {
        return users.get(email);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Object reply;
        synchronized (this) {
            reply = route(exchange.getRequestURI().getPath(), params);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static Map<String, Object> reply(boolean status, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, Object> reply(String message, Object data) {
        Map<String, Object> reply = reply(true, message);
        reply.put("data", data);
        return reply;
    }

    private static int number(Map<String, String> params, String key) {
        try {
            return Integer.parseInt(params.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "/api/app/version":
                Map<String, Object> version = new LinkedHashMap<>();
                version.put("app_version", appVersion);
                return reply("Latest version", version);
            case "/api/v1/app/version/update":
                reportedVersions.add(number(p, "version"));
                return reply(true, "Version recorded");
            case "/api/v1/user/register":
                return register(p);
            case "/api/v1/user/login":
                User found = users.get(p.getOrDefault("email", ""));
                if (found == null || !found.password.equals(p.get("password"))) {
                    return reply(false, "These credentials do not match our records.");
                }
                tokens.remove(found.apiToken);
                found.apiToken = UUID.randomUUID().toString().replace("-", "");
                tokens.put(found.apiToken, found);
                return reply("Logged in", account(found));
            default:
                break;
        }
        if (!path.startsWith("/api/v1/user/")) {
            return null;
        }
        User user = tokens.get(p.getOrDefault("api_token", ""));
        if (user == null) {
            return reply(false, "Unauthenticated: invalid api_token");
        }
        switch (path.substring("/api/v1/user/".length())) {
            case "chapters":
                return chapters(number(p, "subid"));
            case "visit":
                user.visits.add(p.getOrDefault("visitUrl", ""));
                return reply(true, "Visit recorded");
            case "update/profile":
                return profile(user, p);
            case "diagnostic/test":
                JsonElement questions = data.getAsJsonObject("diagnostic").get(p.getOrDefault("dig_test_id", ""));
                return questions == null ? reply(false, "No diagnostic test for this course") : reply("Diagnostic test", questions);
            case "test/start":
                return startTest(user, number(p, "sub_id"), number(p, "topic_id"));
            case "test/question":
                Test test = tests.get(number(p, "test_id"));
                if (test == null || test.user != user) {
                    return reply(false, "No such test");
                }
                test.answers.add(new int[]{number(p, "question_id"), number(p, "user_ans"), number(p, "is_correct")});
                return reply(true, "Answer recorded");
            case "question/today":
                return reply("Question of the day", data.get("question_of_day"));
            case "result/today/question":
                int questionId = number(p, "q_today_id");
                if (questionId != data.getAsJsonObject("question_of_day").get("id").getAsInt()) {
                    return reply(false, "No such question");
                }
                if (user.qodAttempts.containsKey(questionId)) {
                    return reply(false, "Already attempted");
                }
                user.qodAttempts.put(questionId, number(p, "is_correct"));
                return reply(true, "Result saved");
            default:
                return null;
        }
    }

    private Object register(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) {
            return reply(false, "The email and password fields are required.");
        }
        if (users.containsKey(email)) {
            return reply(false, "The email has already been taken.");
        }
        User user = new User();
        user.id = users.size() + 1;
        user.email = email;
        user.password = password;
        user.courseId = data.get("course_id").getAsString();
        users.put(email, user);
        return reply("Registered", account(user));
    }

    private static Map<String, Object> account(User user) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", user.id);
        account.put("email", user.email);
        account.put("course_id", user.courseId);
        account.put("api_token", user.apiToken);
        return account;
    }

    private Object profile(User user, Map<String, String> p) {
        if (p.containsKey("name")) user.name = p.get("name");
        if (p.containsKey("phone")) user.phone = p.get("phone");
        if (p.containsKey("country_id")) user.countryId = p.get("country_id");
        if (p.containsKey("dig_score")) user.digScore = p.get("dig_score");
        if (p.containsKey("dig_total")) user.digTotal = p.get("dig_total");
        Map<String, Object> profile = account(user);
        profile.put("name", user.name);
        profile.put("phone", user.phone);
        profile.put("country_id", user.countryId);
        profile.put("status", user.status);
        profile.put("dig_score", user.digScore);
        profile.put("dig_total", user.digTotal);
        return reply("Profile", profile);
    }

    private Object chapters(int subjectId) {
        boolean known = false;
        for (JsonElement subject : data.getAsJsonArray("subjects")) {
            known |= subject.getAsJsonObject().get("id").getAsInt() == subjectId;
        }
        if (!known) {
            return reply(false, "No such subject");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            if (chapter.get("sub_id").getAsInt() == subjectId) {
                JsonObject row = new JsonObject();
                row.add("id", chapter.get("id"));
                row.add("name", chapter.get("name"));
                row.add("sub_id", chapter.get("sub_id"));
                list.add(row);
            }
        }
        return reply("Chapters", list);
    }

    private Object startTest(User user, int subjectId, int chapterId) {
        for (JsonElement element : data.getAsJsonArray("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            if (chapter.get("id").getAsInt() == chapterId && chapter.get("sub_id").getAsInt() == subjectId) {
                int testId = tests.size() + 1;
                tests.put(testId, new Test(user, chapterId));
                Map<String, Object> reply = reply(true, "Test started");
                reply.put("test_id", testId);
                reply.put("data", chapter.get("questions"));
                return reply;
            }
        }
        return reply(false, "No questions for this chapter");
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Backend stand-in listening on 127.0.0.1:" + stub.port());
    }
}
