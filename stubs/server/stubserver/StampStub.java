/*
 * Stamp API of the server stand-in: stamp cards and stamp rallies held as data
 * (stubs/server/data/stamp.json), each user's (a_pid) stamps counted here. A check-in by QR code or
 * by location adds one stamp per rule: a card's check point once a day, a rally's spot once.
 * Reaching an automatic prize's stamp count grants it; exchanging a manual prize spends its stamps.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class StampStub {

    static final int STAMP_TYPE_CARD = 1;
    static final int STAMP_TYPE_RALLY = 2;
    static final int PRIZE_EXCHANGE_AUTOMATIC = 1;
    /** A location check-in counts within this distance of a check point. */
    static final double CHECK_IN_RADIUS_METERS = 300;
    static final ZoneId ZONE = ZoneId.of("Asia/Tokyo");
    static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssXXX");

    private static final Map<StubServer, StampStub> INSTANCES = new IdentityHashMap<>();

    /** The held data; tests may change it. */
    public final JsonArray cards;
    public final JsonArray rallies;

    /** One user's progress on one card or rally. */
    static final class Progress {
        int stamps;
        final Map<String, LocalDate> lastCheckIn = new HashMap<>();
        final Set<Integer> checkedSpots = new HashSet<>();
    }

    private final Map<String, Progress> progress = new HashMap<>();
    private final AtomicInteger couponIds = new AtomicInteger(90000);

    StampStub(JsonObject data) {
        cards = data.getAsJsonArray("cards");
        rallies = data.getAsJsonArray("rallies");
    }

    static void install(StubServer s) {
        StampStub stub = new StampStub(load());
        synchronized (INSTANCES) {
            INSTANCES.put(s, stub);
        }
        s.register(stub::handle);
    }

    /** The stamp data of [server], for tests. */
    public static StampStub of(StubServer server) {
        synchronized (INSTANCES) {
            return INSTANCES.get(server);
        }
    }

    private static JsonObject load() {
        Path path = Paths.get("stubs/server/data/stamp.json");
        try {
            return JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stamp data not found: " + path.toAbsolutePath(), e);
        }
    }

    synchronized StubServer.Response handle(StubServer.Request r) {
        if (!r.host.startsWith("stamp")) return null;
        JsonObject body = r.json();
        String pid = string(body, "a_pid");
        switch (r.endpoint()) {
            case "get_stamp_card_list":
                return StubServer.Response.json(listResponse(pid, cards, STAMP_TYPE_CARD, body.get("arn_stamp_id")));
            case "get_stamp_rally_list":
                return StubServer.Response.json(listResponse(pid, rallies, STAMP_TYPE_RALLY, body.get("arn_stamp_id")));
            case "get_stamp_card_count":
                return count(pid, string(body, "a_last_check_datetime"));
            case "checkin_stamp":
                return checkIn(pid, body);
            case "exchange_stamp_prize":
                return exchange(pid, body);
            default:
                return null;
        }
    }

    private JsonObject listResponse(String pid, JsonArray items, int stampType, JsonElement idFilter) {
        Set<Integer> ids = null;
        if (idFilter != null && idFilter.isJsonArray()) {
            ids = new HashSet<>();
            for (JsonElement e : idFilter.getAsJsonArray()) ids.add(e.getAsInt());
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (ids != null && !ids.contains(item.get("stamp_id").getAsInt())) continue;
            if (parse(item.get("publish_start_datetime")).isAfter(now())) continue;
            list.add(view(pid, item, stampType));
        }
        JsonObject o = header(pid);
        o.add("stamp_list", list);
        return o;
    }

    /** The item as the user sees it: its stamps, prizes left to exchange, spots visited. */
    private JsonObject view(String pid, JsonObject item, int stampType) {
        Progress p = progress(pid, stampType, item.get("stamp_id").getAsInt());
        JsonObject v = item.deepCopy();
        v.addProperty("current_stamp_num", p.stamps);
        v.addProperty("expired_stamp_num", 0);
        v.addProperty("current_lap", 1);
        JsonArray prizes = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("stamp_prize_list")) {
            JsonObject prize = e.getAsJsonObject().deepCopy();
            prize.addProperty("remaining_exchange_count", remaining(p, prize, item));
            prize.add("prize_image_list", new JsonArray());
            prizes.add(prize);
        }
        v.add("stamp_prize_list", prizes);
        JsonArray points = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("check_point_list")) {
            JsonObject point = e.getAsJsonObject().deepCopy();
            point.remove("code");
            if (stampType == STAMP_TYPE_RALLY) {
                point.addProperty("checkin_result", p.checkedSpots.contains(point.get("spot_id").getAsInt()));
                point.add("check_point_image_list", new JsonArray());
            }
            points.add(point);
        }
        if (stampType == STAMP_TYPE_RALLY) {
            v.addProperty("stamp_num", points.size());
            v.add("check_point_list", points);
        } else {
            v.remove("check_point_list");
            v.add("stamp_image_list", new JsonArray());
        }
        return v;
    }

    /** A manual prize can be exchanged once for each full set of its stamps, until the limit. */
    private int remaining(Progress p, JsonObject prize, JsonObject item) {
        if (prize.get("prize_exchange_type").getAsInt() == PRIZE_EXCHANGE_AUTOMATIC) return 0;
        JsonElement limit = item.get("prize_exchange_limit_datetime");
        if (limit != null && !limit.isJsonNull() && parse(limit).isBefore(now())) return 0;
        return p.stamps / prize.get("prize_stamp_num").getAsInt();
    }

    private StubServer.Response count(String pid, String lastCheck) {
        OffsetDateTime now = now();
        OffsetDateTime since = lastCheck == null || lastCheck.isEmpty() ? null : OffsetDateTime.parse(lastCheck, FORMAT);
        int n = 0;
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject();
            OffsetDateTime start = parse(card.get("publish_start_datetime"));
            JsonElement end = card.get("publish_end_datetime");
            boolean open = !start.isAfter(now) && (end == null || end.isJsonNull() || parse(end).isAfter(now));
            if (open && (since == null || start.isAfter(since))) n++;
        }
        JsonObject o = header(pid);
        o.addProperty("stamp_count", n);
        return StubServer.Response.json(o);
    }

    private StubServer.Response checkIn(String pid, JsonObject body) {
        int stampType = body.get("n_stamp_type").getAsInt();
        JsonObject item = find(stampType == STAMP_TYPE_RALLY ? rallies : cards, body.get("n_stamp_id").getAsInt());
        if (item == null) return error(pid, 404, 40401, "スタンプが見つかりません");
        JsonObject point = checkPoint(item, string(body, "a_checkin_id"), string(body, "a_lat"), string(body, "a_lon"));
        if (point == null) return error(pid, 400, 40001, "チェックインできる場所ではありません");

        Progress p = progress(pid, stampType, item.get("stamp_id").getAsInt());
        JsonObject o = header(pid);
        JsonArray results = new JsonArray();
        o.add("checkin_result_list", results);
        if (stampType == STAMP_TYPE_RALLY) {
            // 1 stamp per spot
            if (!p.checkedSpots.add(point.get("spot_id").getAsInt())) return StubServer.Response.json(o);
        } else {
            // 1 stamp per check point a day, up to the card's stamp count
            LocalDate today = now().atZoneSameInstant(ZONE).toLocalDate();
            String code = point.get("code").getAsString();
            if (today.equals(p.lastCheckIn.get(code)) || p.stamps >= item.get("stamp_num").getAsInt()) {
                return StubServer.Response.json(o);
            }
            p.lastCheckIn.put(code, today);
        }
        p.stamps++;
        JsonArray granted = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("stamp_prize_list")) {
            JsonObject prize = e.getAsJsonObject();
            if (prize.get("prize_exchange_type").getAsInt() == PRIZE_EXCHANGE_AUTOMATIC
                    && prize.get("prize_stamp_num").getAsInt() == p.stamps) {
                granted.add(exchanged(prize));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("stamp_id", item.get("stamp_id").getAsInt());
        result.addProperty("current_stamp_num", p.stamps);
        result.add("prize_list", granted);
        results.add(result);
        return StubServer.Response.json(o);
    }

    /** The check point the scanned code names, or else the one within reach of the location. */
    private static JsonObject checkPoint(JsonObject item, String code, String lat, String lon) {
        for (JsonElement e : item.getAsJsonArray("check_point_list")) {
            JsonObject point = e.getAsJsonObject();
            if (code != null && !code.isEmpty()) {
                if (code.equals(point.get("code").getAsString())) return point;
            } else if (lat != null && lon != null && !point.get("lat").isJsonNull()) {
                double d = distance(Double.parseDouble(lat), Double.parseDouble(lon),
                        point.get("lat").getAsDouble(), point.get("lon").getAsDouble());
                if (d <= CHECK_IN_RADIUS_METERS) return point;
            }
        }
        return null;
    }

    private StubServer.Response exchange(String pid, JsonObject body) {
        int stampType = body.get("n_stamp_type").getAsInt();
        JsonObject item = find(stampType == STAMP_TYPE_RALLY ? rallies : cards, body.get("n_stamp_id").getAsInt());
        if (item == null) return error(pid, 404, 40401, "スタンプが見つかりません");
        Progress p = progress(pid, stampType, item.get("stamp_id").getAsInt());
        JsonArray granted = new JsonArray();
        for (JsonElement t : body.getAsJsonArray("target_id_list")) {
            int prizeId = t.getAsJsonObject().get("prize_id").getAsInt();
            JsonObject prize = null;
            for (JsonElement e : item.getAsJsonArray("stamp_prize_list")) {
                if (e.getAsJsonObject().get("prize_id").getAsInt() == prizeId) prize = e.getAsJsonObject();
            }
            if (prize == null || remaining(p, prize, item) <= 0) {
                return error(pid, 400, 40003, "この景品は交換できません");
            }
            p.stamps -= prize.get("prize_stamp_num").getAsInt();
            granted.add(exchanged(prize));
        }
        JsonObject o = header(pid);
        o.add("prize_list", granted);
        return StubServer.Response.json(o);
    }

    private JsonObject exchanged(JsonObject prize) {
        JsonObject r = new JsonObject();
        r.add("prize_id", prize.get("prize_id"));
        r.add("prize_type", prize.get("prize_type"));
        r.add("prize_title", prize.get("prize_title"));
        r.add("prize_image_path", JsonNull.INSTANCE);
        r.addProperty("coupon_id", couponIds.incrementAndGet());
        return r;
    }

    private Progress progress(String pid, int stampType, int stampId) {
        return progress.computeIfAbsent(pid + "/" + stampType + "/" + stampId, k -> new Progress());
    }

    private static JsonObject find(JsonArray items, int stampId) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("stamp_id").getAsInt() == stampId) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject header(String pid) {
        JsonObject o = new JsonObject();
        o.addProperty("date", now().format(FORMAT));
        o.addProperty("pid", pid);
        return o;
    }

    private static StubServer.Response error(String pid, int status, int code, String message) {
        JsonObject o = header(pid);
        o.addProperty("error_msg", message);
        o.addProperty("error_code", code);
        return new StubServer.Response(status, "application/json; charset=utf-8", StubServer.GSON.toJson(o));
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static OffsetDateTime now() {
        return ZonedDateTime.now(ZONE).toOffsetDateTime();
    }

    private static OffsetDateTime parse(JsonElement e) {
        return OffsetDateTime.parse(e.getAsString(), FORMAT);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
