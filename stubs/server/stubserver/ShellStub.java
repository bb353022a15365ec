/*
 * The app shell's endpoints of the server stand-in, on api.example / staging-api.example: the
 * identify API (get_pid, send_manage_code, register_login, register_logout), which keeps the
 * devices it gave ids to and the members they logged in as, and the version check
 * (check_app_version), which compares the app's version with the released ones, and the member
 * attributes (get_member_attribute, set_member_attribute), kept per device.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShellStub {

    /** A device the stand-in knows: its ids and, once logged in, the member's manage code. */
    static final class Device {
        final String cId;
        final String pId;
        volatile String manageCode;
        volatile boolean loggedIn;
        /** Member attributes as get_member_attribute answers them (snake_case keys). */
        final JsonObject attributes = new JsonObject();

        Device(String cId, String pId) {
            this.cId = cId;
            this.pId = pId;
        }
    }

    /** Devices by cId and by pId. */
    final Map<String, Device> devicesByCId = new ConcurrentHashMap<>();
    final Map<String, Device> devicesByPId = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    /** The newest released version, and the oldest one still allowed to run. */
    public volatile String newestAppVersion = "1.0.0";
    public volatile String requiredAppVersion = "1.0.0";

    static ShellStub install(StubServer s) {
        ShellStub stub = new ShellStub();
        s.shell = stub;
        s.register(stub::identify);
        s.register(stub::appVersion);
        s.register(stub::memberAttribute);
        return stub;
    }

    private static boolean isApiHost(String host) {
        return host.equals("api.example") || host.equals("staging-api.example");
    }

    static String now() {
        return OffsetDateTime.now(ZoneOffset.ofHours(9)).withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    static StubServer.Response maError(int status, int errorCode, String message, String pId) {
        JsonObject o = new JsonObject();
        o.addProperty("date", now());
        o.addProperty("error_msg", message);
        o.addProperty("error_code", errorCode);
        o.addProperty("pid", pId);
        return new StubServer.Response(status, "application/json; charset=utf-8", StubServer.GSON.toJson(o));
    }

    /** Compares dotted versions numerically ("1.10.0" > "1.9.2"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private StubServer.Response appVersion(StubServer.Request r) {
        if (!isApiHost(r.host) || !r.path.startsWith("/api/") || !r.endpoint().equals("check_app_version")) return null;
        JsonObject body = r.json();
        if (!body.has("a_app_version")) return maError(400, 100, "a_app_version is required", null);
        String version = body.get("a_app_version").getAsString();
        String pId = body.has("a_pid") && !body.get("a_pid").isJsonNull() ? body.get("a_pid").getAsString() : "";
        JsonObject o = new JsonObject();
        o.addProperty("date", now());
        o.addProperty("pid", pId);
        o.addProperty("app_version", version);
        o.addProperty("flg_forced_update", compareVersions(version, requiredAppVersion) < 0);
        o.addProperty("flg_recommend_update", compareVersions(version, newestAppVersion) < 0);
        o.addProperty("newest_app_version", newestAppVersion);
        return StubServer.Response.json(o);
    }

    private StubServer.Response memberAttribute(StubServer.Request r) {
        if (!isApiHost(r.host) || !r.path.startsWith("/api/")) return null;
        String endpoint = r.endpoint();
        if (!endpoint.equals("get_member_attribute") && !endpoint.equals("set_member_attribute")) return null;
        JsonObject body = r.json();
        String pId = body.has("a_pid") ? body.get("a_pid").getAsString() : body.has("pId") ? body.get("pId").getAsString() : null;
        Device device = pId != null ? devicesByPId.get(pId) : null;
        if (device == null) return maError(400, 200, "unknown device", pId);
        if (endpoint.equals("set_member_attribute")) {
            String[][] fields = {{"isUpdatedGender", "gender", "gender"}, {"isUpdatedBirthday", "birthday", "birthday"},
                    {"isUpdatedPrefId", "prefId", "pref_id"}, {"isUpdatedOpt", "opt", "opt"}};
            for (String[] f : fields) {
                if (body.has(f[0]) && body.get(f[0]).getAsBoolean()) {
                    if (body.has(f[1]) && !body.get(f[1]).isJsonNull()) device.attributes.add(f[2], body.get(f[1]));
                    else device.attributes.remove(f[2]);
                }
            }
        }
        JsonObject o = device.attributes.deepCopy();
        o.addProperty("date", now());
        o.addProperty("pid", device.pId);
        return StubServer.Response.json(o);
    }

    private StubServer.Response identify(StubServer.Request r) {
        if (!isApiHost(r.host) || !r.path.startsWith("/api/")) return null;
        JsonObject body = r.json();
        switch (r.endpoint()) {
            case "get_pid": {
                String cId = body.has("a_cid") && !body.get("a_cid").isJsonNull() ? body.get("a_cid").getAsString() : null;
                Device device = cId != null ? devicesByCId.get(cId) : null;
                if (device == null) {
                    int n = nextId.getAndIncrement();
                    device = new Device(String.format("C%08d", n), String.format("P%08d", n));
                    devicesByCId.put(device.cId, device);
                    devicesByPId.put(device.pId, device);
                }
                JsonObject o = new JsonObject();
                o.addProperty("date", now());
                o.addProperty("pid", device.pId);
                o.addProperty("cid", device.cId);
                return StubServer.Response.json(o);
            }
            case "send_manage_code":
            case "register_login":
            case "register_logout": {
                String pId = body.has("a_pid") && !body.get("a_pid").isJsonNull() ? body.get("a_pid").getAsString() : null;
                Device device = pId != null ? devicesByPId.get(pId) : null;
                if (device == null) return maError(400, 200, "unknown device", pId);
                if (r.endpoint().equals("send_manage_code")) {
                    device.manageCode = body.get("a_manage_code").getAsString();
                } else {
                    device.loggedIn = r.endpoint().equals("register_login");
                }
                JsonObject o = new JsonObject();
                o.addProperty("date", now());
                o.addProperty("pid", device.pId);
                return StubServer.Response.json(o);
            }
            default:
                return null;
        }
    }
}
