/*
 * The shop, check-in and point APIs of the stand-in server (POST /api/{stage}/{version}/<name>).
 * Shops, search tags, check-in keys, prizes and the starting point history are data in
 * stubs/server/data/shop.json; favourites, check-ins and points are kept per member (a_pid) while
 * the server runs. Searches really filter: by area (centre and range), word, prefecture, tags
 * (every group must have one tag of the shop), ids and client codes, with distances and paging.
 * The tags' images are one placeholder image that this server serves (GET /images/...).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ShopStub {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject data;
    /** This server's address, which the tags' image paths are on. */
    private String url;
    /** Favourite shop ids per member, in the order added. */
    public final Map<String, Set<Integer>> favorites = new ConcurrentHashMap<>();
    /** Legacy (install id) favourites not yet migrated. */
    private final Map<String, List<Integer>> legacyFavorites = new ConcurrentHashMap<>();
    /** Check-ins per member: the keys used. */
    public final Map<String, List<String>> checkIns = new ConcurrentHashMap<>();
    /** Point history per member, newest last. */
    private final Map<String, JsonArray> pointHistory = new ConcurrentHashMap<>();

    private ShopStub(JsonObject data) {
        this.data = data;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("legacy_favorites").entrySet()) {
            List<Integer> ids = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
            legacyFavorites.put(e.getKey(), ids);
        }
    }

    static ShopStub install(StubServer s) {
        ShopStub stub = new ShopStub(load());
        stub.url = s.url();
        s.register(stub::handle);
        return stub;
    }

    private static JsonObject load() {
        String rel = "stubs/server/data/shop.json";
        File f = new File(rel);
        try {
            if (!f.exists()) {
                // Run from elsewhere: next to the compiled classes (target/test-classes).
                File classes = new File(ShopStub.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                f = new File(classes.getParentFile().getParentFile(), rel);
            }
            return JsonParser.parseString(Files.readString(f.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("shop data not found: " + f, e);
        }
    }

    private StubServer.Response handle(StubServer.Request r) {
        if (r.host.equals("images") && r.path.endsWith(".bmp")) return new StubServer.Response(200, "image/bmp", PLACEHOLDER_BMP);
        if (!r.path.startsWith("/api/")) return null;
        JsonObject q = r.json();
        String pid = str(q, "a_pid");
        boolean checkinHost = r.host.startsWith("checkin");
        switch (checkinHost ? "checkin:" + r.endpoint() : r.endpoint()) {
            case "find_shop": return findShop(q, pid);
            case "shop_list": return shopList(q, pid);
            case "shop_detail": return shopDetail(q, pid);
            case "get_shop_search_tag_list": return ok(pid, "items", tags());
            case "get_favorite_shop_list": return favoriteList(q, pid);
            case "set_favorite_shop": return setFavorite(q, pid);
            case "migrate_favorite_shop": return migrate(q, pid);
            case "checkin:checkin": return checkIn(q, pid);
            case "get_point_history_total": return pointTotal(pid);
            case "get_point_history_list": return pointList(q, pid);
            case "get_monthly_point": return monthlyPoint(q, pid);
            case "exchange_point_prize": return exchange(q, pid);
            default: return null;
        }
    }

    /** The search tags, their image paths made full URLs on this server. */
    private JsonArray tags() {
        JsonArray tags = data.getAsJsonArray("shop_search_tags").deepCopy();
        tags.forEach(t -> t.getAsJsonObject().addProperty("image_path", url + t.getAsJsonObject().get("image_path").getAsString()));
        return tags;
    }

    /** A 4x4 solid BMP (24 bits, colour #455A64): every byte is below 0x80, so the text body carries it unchanged. */
    private static final String PLACEHOLDER_BMP;
    static {
        int[] header = {'B', 'M', 102, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, // file header: size, offset of the pixels
                40, 0, 0, 0, 4, 0, 0, 0, 4, 0, 0, 0, 1, 0, 24, 0, 0, 0, 0, 0, 48, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        StringBuilder b = new StringBuilder();
        for (int v : header) b.append((char) v);
        for (int i = 0; i < 16; i++) b.append((char) 0x64).append((char) 0x5A).append((char) 0x45); // blue, green, red
        PLACEHOLDER_BMP = b.toString();
    }

    // ----------------------------------------------------------------------------------------- shops

    private List<JsonObject> shops() {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray("shops").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** A copy of the shop with the member's favourite flag and, when a point is given, the distance to it. */
    private JsonObject view(JsonObject shop, String pid, Double lat, Double lon) {
        JsonObject v = shop.deepCopy();
        v.addProperty("flg_favorite", favorites.getOrDefault(pid, Set.of()).contains(shop.get("shop_id").getAsInt()));
        if (lat != null && lon != null) v.addProperty("distance", Math.round(distance(shop, lat, lon)));
        return v;
    }

    private StubServer.Response findShop(JsonObject q, String pid) {
        Double lat = dbl(q, "a_lat"), lon = dbl(q, "a_lon");
        Integer range = integer(q, "n_range");
        String word = str(q, "zh_shop_name");
        List<Integer> prefs = ints(q.get("arn_pref_id_list"));
        List<Integer> ids = ints(q.get("arn_shop_id_list"));
        List<String> codes = new ArrayList<>();
        if (q.has("ara_client_shop_cd_list") && q.get("ara_client_shop_cd_list").isJsonArray()) {
            q.getAsJsonArray("ara_client_shop_cd_list").forEach(c -> codes.add(c.getAsString()));
        }
        List<List<Integer>> tagGroups = new ArrayList<>();
        if (q.has("arn_shop_search_tag_id_list") && q.get("arn_shop_search_tag_id_list").isJsonArray()) {
            q.getAsJsonArray("arn_shop_search_tag_id_list").forEach(g -> tagGroups.add(ints(g)));
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : shops()) {
            if (lat != null && lon != null && range != null && distance(s, lat, lon) > range) continue;
            if (word != null && !word.isBlank() && !matchesWord(s, word)) continue;
            if (!prefs.isEmpty() && !prefs.contains(s.get("pref_id").getAsInt())) continue;
            if (q.has("arn_shop_id_list") && !q.get("arn_shop_id_list").isJsonNull() && !ids.contains(s.get("shop_id").getAsInt())) continue;
            if (!codes.isEmpty() && !codes.contains(s.get("client_shop_cd").getAsString())) continue;
            List<Integer> shopTags = ints(s.get("shop_search_tag_id_list"));
            if (!tagGroups.stream().allMatch(g -> g.stream().anyMatch(shopTags::contains))) continue;
            hits.add(s);
        }
        sort(hits, q, lat, lon);
        Double cLat = dbl(q, "a_current_lat"), cLon = dbl(q, "a_current_lon");
        if (cLat == null) { cLat = lat; cLon = lon; }
        return ok(pid, "items", page(hits, q, pid, cLat, cLon));
    }

    private static boolean matchesWord(JsonObject s, String word) {
        for (String w : word.trim().split("[\\s\u3000]+")) {
            String hay = str(s, "shop_name") + " " + str(s, "address") + " " + str(s, "client_shop_cd");
            if (!hay.toLowerCase().contains(w.toLowerCase())) return false;
        }
        return true;
    }

    private void sort(List<JsonObject> hits, JsonObject q, Double lat, Double lon) {
        if (!q.has("ara_sort") || !q.get("ara_sort").isJsonArray()) return;
        for (JsonElement e : q.getAsJsonArray("ara_sort")) {
            String key = str(e.getAsJsonObject(), "key"), type = str(e.getAsJsonObject(), "type");
            Comparator<JsonObject> c = null;
            if ("map_dist".equalsIgnoreCase(key) && lat != null && lon != null) {
                c = Comparator.comparingDouble(s -> distance(s, lat, lon));
            } else if ("latitude".equalsIgnoreCase(key)) {
                c = Comparator.comparingDouble(s -> s.get("shop_gps_lat").getAsDouble());
            }
            if (c != null) hits.sort("desc".equalsIgnoreCase(type) ? c.reversed() : c);
            return;
        }
    }

    private JsonArray page(List<JsonObject> hits, JsonObject q, String pid, Double lat, Double lon) {
        int offset = integer(q, "n_offset") == null ? 0 : integer(q, "n_offset");
        Integer limit = integer(q, "n_limit");
        JsonArray items = new JsonArray();
        for (int i = offset; i < hits.size() && (limit == null || i < offset + limit); i++) {
            items.add(view(hits.get(i), pid, lat, lon));
        }
        return items;
    }

    private StubServer.Response shopList(JsonObject q, String pid) {
        double lat = dbl(q, "a_lat"), lon = dbl(q, "a_lon");
        int range = integer(q, "n_range");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : shops()) if (distance(s, lat, lon) <= range) hits.add(s);
        hits.sort(Comparator.comparingDouble(s -> distance(s, lat, lon)));
        return ok(pid, "items", page(hits, q, pid, lat, lon));
    }

    /** An unknown shop (a deleted one) comes back as an empty item. */
    private StubServer.Response shopDetail(JsonObject q, String pid) {
        Integer id = integer(q, "n_shop_id");
        String code = str(q, "a_client_shop_cd");
        JsonObject item = new JsonObject();
        for (JsonObject s : shops()) {
            if ((id != null && s.get("shop_id").getAsInt() == id) || (id == null && code != null && code.equals(str(s, "client_shop_cd")))) {
                item = view(s, pid, dbl(q, "a_current_lat"), dbl(q, "a_current_lon"));
            }
        }
        return ok(pid, "item", item);
    }

    private StubServer.Response favoriteList(JsonObject q, String pid) {
        List<JsonObject> hits = new ArrayList<>();
        for (int id : favorites.getOrDefault(pid, Set.of())) {
            shops().stream().filter(s -> s.get("shop_id").getAsInt() == id).findFirst().ifPresent(hits::add);
        }
        // order type 2: newest first; otherwise in the order added
        if (Integer.valueOf(2).equals(integer(q, "n_order_type"))) java.util.Collections.reverse(hits);
        return ok(pid, "items", page(hits, new JsonObject(), pid, null, null));
    }

    private StubServer.Response setFavorite(JsonObject q, String pid) {
        List<Integer> add = ints(q.get("arn_add_shop_id_list")), del = ints(q.get("arn_del_shop_id_list"));
        if (add.isEmpty() && del.isEmpty()) return error(pid, 400, 1001, "no shop given");
        for (int id : add) {
            if (shops().stream().noneMatch(s -> s.get("shop_id").getAsInt() == id)) return error(pid, 400, 2001, "no such shop: " + id);
        }
        Set<Integer> mine = favorites.computeIfAbsent(pid, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
        mine.addAll(add);
        mine.removeAll(del);
        return ok(pid, null, null);
    }

    private StubServer.Response migrate(JsonObject q, String pid) {
        List<Integer> old = legacyFavorites.remove(str(q, "a_install_id"));
        if (old == null) return error(pid, 400, 2002, "nothing to migrate for this install id");
        favorites.computeIfAbsent(pid, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>())).addAll(old);
        return ok(pid, null, null);
    }

    // ------------------------------------------------------------------------------------ check-in

    private StubServer.Response checkIn(JsonObject q, String pid) {
        JsonObject key = data.getAsJsonObject("checkin_keys").getAsJsonObject(str(q, "a_checkin_key"));
        if (key == null) return error(pid, 400, 3001, "unknown check-in key");
        if (key.get("device_type").getAsInt() != integer(q, "n_checkin_device_type")) {
            return error(pid, 400, 3002, "check-in key of another device type");
        }
        checkIns.computeIfAbsent(pid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(str(q, "a_checkin_key"));
        JsonObject o = base(pid);
        o.add("checkin_device_manage_id", key.get("checkin_device_manage_id"));
        return StubServer.Response.json(o);
    }

    // --------------------------------------------------------------------------------------- points

    private JsonArray history(String pid) {
        return pointHistory.computeIfAbsent(pid, k -> data.getAsJsonArray("point_history").deepCopy());
    }

    private int balance(String pid) {
        int total = 0;
        for (JsonElement e : history(pid)) {
            JsonObject h = e.getAsJsonObject();
            total += h.get("point_type").getAsInt() == 1 ? h.get("point").getAsInt() : -h.get("point").getAsInt();
        }
        return total;
    }

    private StubServer.Response pointTotal(String pid) {
        JsonObject o = base(pid);
        o.addProperty("point_balance", balance(pid));
        JsonObject newest = null;
        for (JsonElement e : history(pid)) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("point_type").getAsInt() != 1 || str(h, "point_expired").isEmpty()) continue;
            if (newest == null || str(h, "point_expired").compareTo(str(newest, "point_expired")) < 0) newest = h;
        }
        if (newest != null) {
            JsonObject n = new JsonObject();
            n.add("point", newest.get("point"));
            n.add("point_expired", newest.get("point_expired"));
            o.add("point_newest_expiration", n);
        }
        return StubServer.Response.json(o);
    }

    private StubServer.Response pointList(JsonObject q, String pid) {
        String from = str(q, "a_search_start_datetime"), to = str(q, "a_search_end_datetime");
        JsonArray list = new JsonArray();
        for (JsonElement e : history(pid)) {
            String created = str(e.getAsJsonObject(), "point_created");
            if (from != null && created.compareTo(from) < 0) continue;
            if (to != null && created.compareTo(to) > 0) continue;
            JsonObject h = e.getAsJsonObject().deepCopy();
            h.addProperty("point_updated", created);
            list.add(h);
        }
        return ok(pid, "point_history", list);
    }

    /** Points got per month over the last n_range months (default 6), oldest first. */
    private StubServer.Response monthlyPoint(JsonObject q, String pid) {
        int months = integer(q, "n_range") == null ? 6 : integer(q, "n_range");
        Map<YearMonth, Integer> sums = new HashMap<>();
        for (JsonElement e : history(pid)) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("point_type").getAsInt() != 1) continue;
            sums.merge(YearMonth.from(LocalDateTime.parse(str(h, "point_created"), TIME)), h.get("point").getAsInt(), Integer::sum);
        }
        YearMonth last = sums.keySet().stream().max(Comparator.naturalOrder()).orElse(YearMonth.now());
        JsonArray list = new JsonArray();
        for (int i = months - 1; i >= 0; i--) {
            YearMonth m = last.minusMonths(i);
            JsonObject p = new JsonObject();
            p.addProperty("date", m.atDay(1).atStartOfDay().format(TIME));
            p.addProperty("total_point", sums.getOrDefault(m, 0));
            list.add(p);
        }
        return ok(pid, "point_list", list);
    }

    private StubServer.Response exchange(JsonObject q, String pid) {
        Integer couponId = integer(q, "n_coupon_id");
        JsonObject prize = null;
        for (JsonElement e : data.getAsJsonArray("point_prizes")) {
            if (couponId != null && e.getAsJsonObject().get("coupon_id").getAsInt() == couponId) prize = e.getAsJsonObject();
        }
        if (prize == null) return error(pid, 400, 4001, "no such prize");
        int cost = prize.get("point").getAsInt();
        if (balance(pid) < cost) return error(pid, 400, 4002, "not enough points");
        String now = LocalDateTime.now().format(TIME);
        JsonObject spend = new JsonObject();
        spend.addProperty("point", cost);
        spend.addProperty("point_type", 2);
        spend.addProperty("point_operation_type", 1);
        spend.addProperty("point_target", "coupon");
        spend.addProperty("point_operation_log", "ポイント交換: " + str(prize, "coupon_manage_title"));
        spend.addProperty("point_created", now);
        spend.addProperty("point_expired", "");
        history(pid).add(spend);
        JsonObject coupon = new JsonObject();
        for (String k : new String[]{"coupon_id", "coupon_manage_title", "coupon_title", "coupon_text"}) coupon.add(k, prize.get(k));
        coupon.addProperty("publish_start_datetime", now);
        coupon.addProperty("coupon_type", 4);
        coupon.addProperty("use_type", 1);
        JsonArray items = new JsonArray();
        items.add(coupon);
        return ok(pid, "item", items);
    }

    // -------------------------------------------------------------------------------------- helpers

    private static JsonObject base(String pid) {
        JsonObject o = new JsonObject();
        o.addProperty("date", LocalDateTime.now().format(TIME));
        o.addProperty("pid", pid == null ? "" : pid);
        return o;
    }

    private static StubServer.Response ok(String pid, String name, JsonElement value) {
        JsonObject o = base(pid);
        if (name != null) o.add(name, value);
        return StubServer.Response.json(o);
    }

    /** The MA error body: date, error_msg, error_code, pid. */
    private static StubServer.Response error(String pid, int status, int code, String message) {
        JsonObject o = base(pid);
        o.addProperty("error_msg", message);
        o.addProperty("error_code", code);
        return new StubServer.Response(status, "application/json; charset=utf-8", StubServer.GSON.toJson(o));
    }

    private static double distance(JsonObject shop, double lat, double lon) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(shop.get("shop_gps_lat").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(shop.get("shop_gps_lon").getAsDouble() - lon);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371008.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static Double dbl(JsonObject o, String k) {
        String s = str(o, k);
        return s == null || s.isEmpty() ? null : Double.valueOf(s);
    }

    private static Integer integer(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : null;
    }

    private static List<Integer> ints(JsonElement e) {
        List<Integer> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> list.add(x.getAsInt()));
        return list;
    }
}
