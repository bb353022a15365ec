/*
 * The app's own servers (custom part), answering from stubs/server/data/custom.json:
 * - the shop's ECID check (www.shop.example /services/api/appanpasscdapi.aspx, form anpassNoCD,
 *   ecID, tokenID; XML reply with code, the echoed tokenID and the current member number);
 * - the member card status (www.shop.example /sp/app/json/card-status.json): gold while now is in
 *   one of the gold periods;
 * - the custom MA API's migrate_login_log (api.example / staging-api.example
 *   /api/{stage}/1/migrate_login_log, JSON, header X-DearOne-Secret), which keeps each manage
 *   code's first coordination date.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CustomStub {

    static final String SHOP_HOST = "www.shop.example";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Member records by (URL-encoded) ECID. */
    public final Map<String, JsonObject> members = new LinkedHashMap<>();
    /** Gold card periods (from, to). */
    public final JsonArray goldPeriods;
    public final String apiKey;
    /** manage code -> first coordination date, as stored by migrate_login_log. */
    public final Map<String, String> loginLogs = new ConcurrentHashMap<>();

    private CustomStub(JsonObject data) {
        for (JsonElement m : data.getAsJsonArray("members")) {
            members.put(m.getAsJsonObject().get("ecID").getAsString(), m.getAsJsonObject());
        }
        goldPeriods = data.getAsJsonArray("goldPeriods");
        apiKey = data.get("apiKey").getAsString();
    }

    static void install(StubServer s) {
        CustomStub stub = new CustomStub(load());
        s.register(stub::ecidCheck);
        s.register(stub::cardStatus);
        s.register(stub::migrateLoginLog);
    }

    private static JsonObject load() {
        Path path = Paths.get("stubs/server/data/custom.json");
        if (!Files.exists(path)) path = Paths.get(System.getProperty("user.dir"), "..", "stubs/server/data/custom.json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("custom stub data missing: " + path, e);
        }
    }

    /** ECID check: code 0 with the member's current number; an empty number for a member who left. */
    StubServer.Response ecidCheck(StubServer.Request r) {
        if (!SHOP_HOST.equals(r.host) || !r.path.equals("/services/api/appanpasscdapi.aspx")) return null;
        if (!"POST".equals(r.method)) return StubServer.Response.error(405, "POST only");
        String ecId = r.params.get("ecID");
        String anpassNo = r.params.get("anpassNoCD");
        String token = r.params.getOrDefault("tokenID", "");
        // The app sends the ECID as stored (URL-encoded); a decoded one is accepted as well.
        JsonObject member = ecId == null ? null : members.get(ecId);
        if (member == null && ecId != null) member = members.get(ecId.replace("+", "%2B"));
        String code;
        String current = null;
        if (member == null || anpassNo == null || !matchesNumber(member, anpassNo)) {
            code = "1";
        } else {
            code = "0";
            switch (member.get("status").getAsString()) {
                case "withdrawn": current = ""; break;
                case "reissued": current = member.get("reissuedAnpassNo").getAsString(); break;
                default: current = member.get("anpassNo").getAsString();
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result tokenID=\"")
                .append(escape(token)).append("\"><code>").append(code).append("</code>");
        if (current != null) xml.append("<anpassNoCD>").append(escape(current)).append("</anpassNoCD>");
        xml.append("</result>");
        return new StubServer.Response(200, "text/xml; charset=utf-8", xml.toString());
    }

    /** The app sends 13 digits of a 14-digit number. */
    private static boolean matchesNumber(JsonObject member, String sent) {
        String no = member.get("anpassNo").getAsString();
        return no.equals(sent) || (no.length() == 14 && no.substring(0, 13).equals(sent));
    }

    /** Card status: gold with the period that holds now, else the last period with gold_flag false. */
    StubServer.Response cardStatus(StubServer.Request r) {
        if (!SHOP_HOST.equals(r.host) || !r.path.equals("/sp/app/json/card-status.json")) return null;
        OffsetDateTime now = OffsetDateTime.now();
        JsonObject answer = new JsonObject();
        JsonObject chosen = null;
        boolean gold = false;
        for (JsonElement e : goldPeriods) {
            JsonObject p = e.getAsJsonObject();
            chosen = p;
            if (now.isAfter(OffsetDateTime.parse(p.get("from").getAsString()))
                    && now.isBefore(OffsetDateTime.parse(p.get("to").getAsString()))) {
                gold = true;
                break;
            }
        }
        answer.addProperty("gold_flag", gold);
        answer.addProperty("gold_from", chosen == null ? "" : chosen.get("from").getAsString());
        answer.addProperty("gold_to", chosen == null ? "" : chosen.get("to").getAsString());
        return StubServer.Response.json(answer);
    }

    /** migrate_login_log: checks the key and the fields, keeps the first date per manage code. */
    StubServer.Response migrateLoginLog(StubServer.Request r) {
        if (!(r.host.equals("api.example") || r.host.equals("staging-api.example"))
                || !r.path.matches("/api/[^/]+/1/migrate_login_log")) return null;
        String now = ZonedDateTime.now(ZoneId.of("Asia/Tokyo")).format(DATE);
        if (!apiKey.equals(r.headers.get("x-dearone-secret"))) return maError(401, 401, "invalid api key", now);
        JsonObject body = r.json();
        for (String field : new String[]{"a_manage_code", "a_install_id", "a_cid", "a_app_version"}) {
            if (!body.has(field) || body.get(field).isJsonNull() || body.get(field).getAsString().isEmpty()) {
                return maError(400, 1001, "missing " + field, now);
            }
        }
        String first = loginLogs.computeIfAbsent(body.get("a_manage_code").getAsString(), k -> now);
        JsonObject answer = new JsonObject();
        answer.addProperty("date", now);
        answer.add("pid", body.has("a_pid") ? body.get("a_pid") : null);
        answer.addProperty("first_coordination_date", first);
        return StubServer.Response.json(answer);
    }

    private static StubServer.Response maError(int status, int code, String message, String now) {
        JsonObject o = new JsonObject();
        o.addProperty("date", now);
        o.addProperty("error_code", code);
        o.addProperty("error_msg", message);
        return new StubServer.Response(status, "application/json; charset=utf-8", StubServer.GSON.toJson(o));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
