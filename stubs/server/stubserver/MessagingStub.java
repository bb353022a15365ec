/*
 * The in-app message endpoints of the server stand-in, on api.example / staging-api.example:
 * get_in_app_message answers the messages of stubs/server/data/in_app_messages.json (each names the
 * analytics event it is shown for); register_in_app_message_log keeps the display, close and tap
 * logs it gets, by pid, after checking their message and button ids against that data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessagingStub {

    private final JsonArray messages;
    /** Every log received, each with the sender's pid added as "pid". */
    public final List<JsonObject> logs = new CopyOnWriteArrayList<>();

    /** The instance installed in the last server made, for tests to look at. */
    public static volatile MessagingStub last;

    MessagingStub() throws IOException {
        String text = Files.readString(Paths.get("stubs/server/data/in_app_messages.json"), StandardCharsets.UTF_8);
        messages = JsonParser.parseString(text).getAsJsonArray();
    }

    static void install(StubServer s) {
        try {
            MessagingStub stub = new MessagingStub();
            last = stub;
            s.register(stub::handle);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private StubServer.Response handle(StubServer.Request r) {
        boolean apiHost = r.host.equals("api.example") || r.host.equals("staging-api.example");
        if (!apiHost || !r.path.startsWith("/api/")) return null;
        JsonObject q = r.json();
        String pId = q.has("a_pid") && !q.get("a_pid").isJsonNull() ? q.get("a_pid").getAsString() : null;
        switch (r.endpoint()) {
            case "get_in_app_message": {
                JsonObject o = answer(pId);
                o.add("app_msg_list", messages.deepCopy());
                return StubServer.Response.json(o);
            }
            case "register_in_app_message_log": {
                if (pId == null || !q.has("app_msg_logs")) return ShellStub.maError(400, 100, "a_pid and app_msg_logs are required", pId);
                for (JsonElement e : q.getAsJsonArray("app_msg_logs")) {
                    JsonObject log = e.getAsJsonObject();
                    if (!known(log)) return ShellStub.maError(400, 200, "no such message or button", pId);
                }
                for (JsonElement e : q.getAsJsonArray("app_msg_logs")) {
                    JsonObject log = e.getAsJsonObject().deepCopy();
                    log.addProperty("pid", pId);
                    logs.add(log);
                }
                return StubServer.Response.json(answer(pId));
            }
            default:
                return null;
        }
    }

    /** The log's message is one of the data's, and so is its button (if it names one). */
    private boolean known(JsonObject log) {
        for (JsonElement m : messages) {
            JsonObject message = m.getAsJsonObject();
            if (message.get("message_id").getAsInt() != log.get("message_id").getAsInt()) continue;
            if (!log.has("button_id") || log.get("button_id").isJsonNull()) return true;
            for (JsonElement b : message.getAsJsonArray("buttons")) {
                if (b.getAsJsonObject().get("button_id").getAsInt() == log.get("button_id").getAsInt()) return true;
            }
        }
        return false;
    }

    private static JsonObject answer(String pId) {
        JsonObject o = new JsonObject();
        o.addProperty("date", ShellStub.now());
        o.addProperty("pid", pId);
        return o;
    }
}
