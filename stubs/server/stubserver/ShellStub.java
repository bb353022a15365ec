/*
 * The app shell's endpoints of the server stand-in: the identify API (get_pid, send_manage_code,
 * register_login, register_logout) on api.example / staging-api.example. It keeps the devices it
 * gave ids to and the members they logged in as.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class ShellStub {

    /** A device the stand-in knows: its ids and, once logged in, the member's manage code. */
    static final class Device {
        final String cId;
        final String pId;
        volatile String manageCode;
        volatile boolean loggedIn;

        Device(String cId, String pId) {
            this.cId = cId;
            this.pId = pId;
        }
    }

    /** Devices by cId and by pId. */
    final Map<String, Device> devicesByCId = new ConcurrentHashMap<>();
    final Map<String, Device> devicesByPId = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    static ShellStub install(StubServer s) {
        ShellStub stub = new ShellStub();
        s.register(stub::identify);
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
