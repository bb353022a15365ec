/*
 * Stand-in for the push server (notification/api/PushServiceApi.kt): devices registered by pid,
 * their tokens and push targets, the sent messages (stubs/server/data/push_messages.json) as each
 * device's history less the ones it deleted, push details and open logs.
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
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushStub {

    static final List<String> HOSTS = List.of("ps5.staging.example", "ps.production.example");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    /** One registered device. */
    public static final class Device {
        public final String id;
        public String pId;
        public String cId;
        public String token;
        public String installId;
        /** send target key type -> key (pid, cid, manage code...). */
        public final Map<Integer, String> targets = new LinkedHashMap<>();
        public final Set<Integer> deleted = new LinkedHashSet<>();

        Device(String id) {
            this.id = id;
        }
    }

    private final List<JsonObject> messages = new ArrayList<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** Every open_push_message received. */
    public final List<JsonObject> opens = new CopyOnWriteArrayList<>();

    /** The instance installed in the last server made, for tests to look at. */
    public static volatile PushStub last;

    PushStub() throws IOException {
        String text = Files.readString(Paths.get("stubs/server/data/push_messages.json"), StandardCharsets.UTF_8);
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) messages.add(e.getAsJsonObject());
        messages.sort(Comparator.comparing((JsonObject m) -> m.get("send_date").getAsString()).reversed());
    }

    static void install(StubServer s) {
        try {
            PushStub stub = new PushStub();
            last = stub;
            s.register(stub::handle);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized StubServer.Response handle(StubServer.Request r) {
        if (!HOSTS.contains(r.host) || !r.path.startsWith("/api/")) return null;
        JsonObject q = r.json();
        switch (r.endpoint()) {
            case "register_device": return registerDevice(q);
            case "register_token": {
                Device d = devices.get(str(q, "a_device_id"));
                if (d == null) return error(404, 3, "unknown device", null);
                d.token = str(q, "a_push_send_key");
                return ok(d);
            }
            case "register_push_target_key": {
                Device d = devices.get(str(q, "a_device_id"));
                if (d == null) return error(404, 3, "unknown device", null);
                d.targets.put(q.get("n_send_target_key_type").getAsInt(), str(q, "a_send_target_key"));
                return ok(d);
            }
            case "get_push_history": return history(q);
            case "get_push_detail": {
                JsonObject m = message(q.get("n_push_id").getAsInt());
                if (m == null) return error(404, 4, "no such push", null);
                JsonObject o = m.deepCopy();
                o.addProperty("date", now());
                o.addProperty("stat", "ok");
                return StubServer.Response.json(o);
            }
            case "delete_history": {
                Device d = byPid(str(q, "a_pid"));
                if (d == null) return error(404, 3, "device not registered", null);
                for (JsonElement e : q.getAsJsonArray("arn_push_id")) d.deleted.add(e.getAsInt());
                JsonObject o = ok(d, "stat", "ok");
                o.addProperty("pid", d.pId);
                return StubServer.Response.json(o);
            }
            case "open_push_message": {
                Device d = devices.get(str(q, "a_device_id"));
                if (d == null) return error(404, 3, "unknown device", null);
                if (message(q.get("n_push_id").getAsInt()) == null) return error(404, 4, "no such push", d.id);
                opens.add(q);
                return StubServer.Response.json(ok(d, "pid", d.pId));
            }
            default: return error(404, 1, "no such endpoint", null);
        }
    }

    /** A device is found by its install id (migration), then its pid; otherwise a new one is made. */
    private StubServer.Response registerDevice(JsonObject q) {
        String pId = str(q, "a_pid");
        if (pId == null) return error(400, 2, "a_pid is required", null);
        String installId = str(q, "a_install_id");
        Device d = null;
        if (installId != null) {
            for (Device x : devices.values()) if (installId.equals(x.installId)) d = x;
        }
        if (d == null) d = byPid(pId);
        if (d == null) {
            d = new Device(String.format("ND%06d", devices.size() + 1));
            devices.put(d.id, d);
        }
        d.pId = pId;
        d.cId = str(q, "a_cid");
        if (installId != null) d.installId = installId;
        if (str(q, "a_push_send_key") != null) d.token = str(q, "a_push_send_key");
        if (q.has("n_send_target_key_type")) d.targets.put(q.get("n_send_target_key_type").getAsInt(), str(q, "a_send_target_key"));
        return ok(d);
    }

    /** The device's history: by push type (none = normal), external only, as of a date, newest first, paged. */
    private StubServer.Response history(JsonObject q) {
        Device d = byPid(str(q, "a_pid"));
        if (d == null) return error(404, 3, "device not registered", null);
        Integer type = q.has("n_push_type") && !q.get("n_push_type").isJsonNull() ? q.get("n_push_type").getAsInt() : null;
        boolean externalOnly = q.has("n_flg_external_push_only") && q.get("n_flg_external_push_only").getAsInt() == 1;
        String asOf = str(q, "a_last_check_date");
        int offset = q.has("n_offset") ? q.get("n_offset").getAsInt() : 0;
        int limit = q.has("n_limit") ? q.get("n_limit").getAsInt() : 30;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : messages) {
            Integer t = m.get("push_type").isJsonNull() ? null : m.get("push_type").getAsInt();
            if (type == null ? t != null : !type.equals(t)) continue;
            if (externalOnly && !m.get("flg_external_push").getAsBoolean()) continue;
            if (asOf != null && m.get("send_date").getAsString().compareTo(asOf) > 0) continue;
            if (d.deleted.contains(m.get("push_id").getAsInt())) continue;
            found.add(m);
        }
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < Math.min(found.size(), Math.max(offset, 0) + Math.max(limit, 0)); i++) page.add(found.get(i));
        JsonObject o = ok(d, "stat", "ok");
        o.addProperty("pid", d.pId);
        o.add("push_history_list", page);
        return StubServer.Response.json(o);
    }

    private JsonObject message(int pushId) {
        for (JsonObject m : messages) if (m.get("push_id").getAsInt() == pushId) return m;
        return null;
    }

    private Device byPid(String pId) {
        if (pId == null) return null;
        for (Device d : devices.values()) if (pId.equals(d.pId)) return d;
        return null;
    }

    private static StubServer.Response ok(Device d) {
        return StubServer.Response.json(ok(d, null, null));
    }

    private static JsonObject ok(Device d, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("date", now());
        o.addProperty("device_id", d.id);
        if (key != null) o.addProperty(key, value);
        return o;
    }

    private static StubServer.Response error(int status, int code, String message, String deviceId) {
        JsonObject o = new JsonObject();
        o.addProperty("date", now());
        o.addProperty("error_msg", message);
        o.addProperty("error_code", code);
        o.addProperty("stat", "ng");
        o.addProperty("device_id", deviceId);
        return new StubServer.Response(status, "application/json; charset=utf-8", StubServer.GSON.toJson(o));
    }

    private static String now() {
        return ZonedDateTime.now(ZoneOffset.ofHours(9)).withNano(0).format(DATE);
    }

    private static String str(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : null;
    }
}
