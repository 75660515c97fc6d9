// Stand-in for the game's web service: a plain-JVM HTTP server on 127.0.0.1 answering the app's
// calls under /rsvc (register, attempt save, comment, user words), keeping its state in memory.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class GameServer {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, JsonObject> usersByEmail = new HashMap<>();
    private final Map<Integer, JsonObject> bestByBoard = new HashMap<>();
    private final List<String> comments = new ArrayList<>();
    private final Set<String> words = new LinkedHashSet<>();
    private int nextAttemptPk = 1;
    private final Map<String, Function<JsonObject, JsonObject>> calls = Map.of(
            "/rregister", this::register, "/rattempt/save", this::saveAttempts,
            "/rtwg_comment", this::comment, "/ruser_words", this::userWords);

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) {
        GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Game server stand-in on http://127.0.0.1:" + s.getPort() + "/rsvc");
    }

    /** Starts a server on the port, or on any free port for 0. */
    public static GameServer start(int port) {
        try {
            return new GameServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Function<JsonObject, JsonObject> call = calls.entrySet().stream()
                .filter(c -> path.endsWith(c.getKey())).map(Map.Entry::getValue)
                .findFirst().orElse(null);
        JsonObject reply;
        try {
            reply = call == null ? reply("unknown", "no such call", null)
                    : call.apply(JsonParser.parseString(body).getAsJsonObject());
        } catch (RuntimeException e) {
            reply = reply("failure", "The request could not be read: " + e.getClass().getSimpleName(),
                    null);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(call == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject register(JsonObject req) {
        String email = text(req, "email");
        if (email.isEmpty()) {
            return reply("failure", "An email is needed to register.", null);
        }
        JsonObject user = usersByEmail.computeIfAbsent(email, e -> new JsonObject());
        if (!user.has("twg_user_id")) {
            user.addProperty("twg_user_id", usersByEmail.size());
            user.add("attempts", new JsonArray());
        }
        for (String key : List.of("fb_id", "screen_name", "user_gender", "fb_access_token")) {
            user.addProperty(key, text(req, key));
        }
        JsonObject data = new JsonObject();
        data.addProperty("twg_user_id", num(user, "twg_user_id"));
        data.addProperty("user_attempts", gson.toJson(user.get("attempts")));
        return reply("success", "Registered", data);
    }

    private JsonObject saveAttempts(JsonObject req) {
        String id = text(req, "twg_user_id");
        JsonObject user = usersByEmail.values().stream()
                .filter(u -> text(u, "twg_user_id").equals(id)).findFirst().orElse(null);
        if (user == null) {
            return reply("failure", "Unknown user.", null);
        }
        // All attempts are read before any is kept, so a bad one keeps none.
        List<JsonObject> read = new ArrayList<>();
        for (JsonElement e : data(req)) {
            JsonObject in = e.getAsJsonObject();
            JsonObject attempt = new JsonObject();
            attempt.addProperty("board_fk", in.get("board_fk").getAsInt());
            attempt.addProperty("attemptedOn", text(in, "attemptedOn"));
            attempt.addProperty("star", num(in, "star"));
            attempt.addProperty("score", num(in, "score"));
            read.add(attempt);
        }
        JsonArray saved = new JsonArray();
        JsonObject best = new JsonObject();
        for (JsonObject attempt : read) {
            attempt.addProperty("attemptPk", nextAttemptPk++);
            user.getAsJsonArray("attempts").add(attempt);
            saved.add(attempt);
            int board = num(attempt, "board_fk"), star = num(attempt, "star");
            int score = num(attempt, "score");
            JsonObject lead = bestByBoard.get(board);
            if (lead == null || star > num(lead, "star")
                    || star == num(lead, "star") && score > num(lead, "score")) {
                lead = new JsonObject();
                lead.addProperty("fb_id", text(user, "fb_id"));
                lead.addProperty("attempt_on", attempt.get("attemptedOn").getAsString());
                lead.addProperty("star", star);
                lead.addProperty("score", score);
                bestByBoard.put(board, lead);
            }
            best.add(String.valueOf(board), lead);
        }
        JsonObject data = new JsonObject();
        data.addProperty("data", gson.toJson(saved));
        data.addProperty("best_attempt_b", gson.toJson(best));
        return reply("success", null, data);
    }

    private JsonObject comment(JsonObject req) {
        String email = text(req, "email").trim(), comment = text(req, "comment").trim();
        if (email.isEmpty() || comment.isEmpty()) {
            return reply("failure", "Both an email and a comment are needed.", null);
        }
        comments.add(email + ": " + comment);
        return reply("success", "Thank you! Comment " + comments.size() + " received.", null);
    }

    private JsonObject userWords(JsonObject req) {
        Set<String> stored = new LinkedHashSet<>();
        for (JsonElement e : data(req)) {
            stored.add(e.getAsJsonObject().get("newWord").getAsString());
        }
        words.addAll(stored);
        JsonObject data = new JsonObject();
        data.add("stored", gson.toJsonTree(stored));
        return reply("success", null, data);
    }

    /** The array in "data", sent as a JSON string (or, leniently, as the array itself). */
    private static JsonArray data(JsonObject req) {
        JsonElement data = req.get("data");
        return (data.isJsonPrimitive() ? JsonParser.parseString(data.getAsString()) : data)
                .getAsJsonArray();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        String t = text(o, key);
        return t.isEmpty() ? 0 : Integer.parseInt(t);
    }

    private static JsonObject reply(String status, String message, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (message != null) {
            reply.addProperty("message", message);
        }
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }
}
