/*
 * The coupon part's endpoints of the server stand-in: coupons, contents, lotteries and banners of
 * the MA BaaS (api.example and its staging host) and the campaign API (campaign.example,
 * sandbox-campaign.example). The catalogue is stubs/server/data/coupon.json; what members do
 * (favourites, coupon uses, prize coupons, draws, entries, logs) is kept per pid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class CouponStub {
    static final int ERROR_NOT_FOUND = 200;
    static final int ERROR_LIMIT_EXCEEDED = 202;
    static final int ERROR_OUT_OF_PERIOD = 203;

    final JsonObject data;
    /** Favourite coupon keys ("couponId:exchangeId") and content ids by pid. */
    final Map<String, Set<String>> favoriteCoupons = new ConcurrentHashMap<>();
    final Map<String, Set<Integer>> favoriteContents = new ConcurrentHashMap<>();
    /** When each member used each coupon key, and how often each coupon was used by anyone. */
    final Map<String, Map<String, String>> couponUses = new ConcurrentHashMap<>();
    final Map<Integer, AtomicInteger> couponUseCounts = new ConcurrentHashMap<>();
    /** Prize coupons given to each member: {exchange_id, coupon_id}. */
    final Map<String, List<int[]>> prizeCoupons = new ConcurrentHashMap<>();
    final AtomicInteger nextExchangeId = new AtomicInteger(9001);
    /** Each member's draws per lottery: {datetime, rank, prize index or -1}. */
    final Map<String, List<String[]>> draws = new ConcurrentHashMap<>();
    /** Campaign entries per member and campaign. */
    final Map<String, AtomicInteger> entries = new ConcurrentHashMap<>();
    final Map<String, String> entryDates = new ConcurrentHashMap<>();
    /** View and action logs as received. */
    final List<JsonObject> couponViewLogs = new CopyOnWriteArrayList<>();
    final List<JsonObject> contentViewLogs = new CopyOnWriteArrayList<>();
    final List<JsonObject> bannerActionLogs = new CopyOnWriteArrayList<>();

    CouponStub() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/coupon.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static CouponStub install(StubServer s) {
        CouponStub stub = new CouponStub();
        s.register(stub::handle);
        return stub;
    }

    private StubServer.Response handle(StubServer.Request r) {
        boolean baas = r.host.endsWith("api.example") || r.host.equals("api-staging.example");
        boolean campaign = r.host.endsWith("campaign.example");
        if (!(baas || campaign) || !r.path.startsWith("/api/")) return null;
        JsonObject b = r.json();
        String pid = str(b, "a_pid");
        if (campaign) return campaign(r.endpoint(), b, pid);
        switch (r.endpoint()) {
            case "get_coupon_category_list": return ok(pid, "items", sorted(data.getAsJsonArray("coupon_categories")));
            case "get_common_coupon_list": return ok(pid, "items", couponList(b, pid, 1));
            case "get_private_coupon_list": return ok(pid, "items", couponList(b, pid, 2));
            case "get_favorite_shop_coupon_list": return ok(pid, "items", couponList(b, pid, 3));
            case "get_prize_coupon_list": return ok(pid, "items", couponList(b, pid, 4));
            case "get_favorite_coupon_list": return ok(pid, "coupon_id_list", favoriteCouponIds(pid));
            case "set_favorite_coupon": return setFavoriteCoupon(b, pid);
            case "use_coupon": return useCoupon(b, pid);
            case "set_coupon_view_log": return log(couponViewLogs, b, "coupon_view_log_list", pid);
            case "publish_prize_coupon": return publishPrizeCoupon(b, pid);
            case "get_content_category_list": return ok(pid, "items", sorted(data.getAsJsonArray("content_categories")));
            case "get_common_content_list": return ok(pid, "items", contentList(b, pid, 1));
            case "get_private_content_list": return ok(pid, "items", contentList(b, pid, 2));
            case "get_favorite_shop_content_list": return ok(pid, "items", contentList(b, pid, 3));
            case "get_favorite_content_list": return ok(pid, "content_id_list", favoriteContentIds(pid));
            case "set_favorite_content": return setFavoriteContent(b, pid);
            case "set_content_view_log": return log(contentViewLogs, b, "content_view_log_list", pid);
            case "get_lottery_list": return ok(pid, "items", lotteryList(b, pid));
            case "check_interval": return checkInterval(b, pid);
            case "execute_lottery": return executeLottery(b, pid);
            case "get_banner_category_list": return ok(pid, "items", data.getAsJsonArray("banner_categories"));
            case "get_banner_list": return ok(pid, "items", bannerList(b));
            case "set_banner_action_log": return log(bannerActionLogs, b, "banner_view_log_list", pid);
            default: return null;
        }
    }

    // ---- coupons ----

    private JsonArray couponList(JsonObject b, String pid, int type) {
        List<JsonObject> found = new ArrayList<>();
        Set<Integer> ids = intSet(b, "arn_coupon_id");
        Set<String> prizeKeys = new HashSet<>();
        if (b.has("prize_coupon_id_list") && b.get("prize_coupon_id_list").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("prize_coupon_id_list")) prizeKeys.add(key(e.getAsJsonObject()));
        }
        for (JsonObject c : objects(data.getAsJsonArray("coupons"))) {
            if (c.get("coupon_type").getAsInt() != type || !published(c) || !matches(c, b, ids, "coupon_id", "searchword")) continue;
            if (type == 4) {
                for (int[] prize : prizeCoupons.getOrDefault(pid, List.of())) {
                    String k = prize[1] + ":" + prize[0];
                    if (prize[1] == c.get("coupon_id").getAsInt() && (prizeKeys.isEmpty() || prizeKeys.contains(k))) {
                        found.add(couponItem(c, pid, prize[0]));
                    }
                }
            } else {
                found.add(couponItem(c, pid, null));
            }
        }
        return page(found, b);
    }

    private JsonObject couponItem(JsonObject c, String pid, Integer exchangeId) {
        JsonObject o = c.deepCopy();
        String key = c.get("coupon_id").getAsInt() + ":" + (exchangeId == null ? "" : exchangeId);
        o.addProperty("flg_favorite", favoriteCoupons.getOrDefault(pid, Set.of()).contains(key));
        o.addProperty("use_datetime", couponUses.getOrDefault(pid, Map.of()).get(key));
        o.addProperty("use_count", couponUseCounts.computeIfAbsent(c.get("coupon_id").getAsInt(), k -> new AtomicInteger()).get());
        if (exchangeId != null) o.addProperty("exchange_id", exchangeId);
        return o;
    }

    private JsonArray favoriteCouponIds(String pid) {
        JsonArray a = new JsonArray();
        for (String k : favoriteCoupons.getOrDefault(pid, Set.of())) {
            String[] p = k.split(":", -1);
            JsonObject o = new JsonObject();
            o.addProperty("coupon_id", Integer.parseInt(p[0]));
            if (!p[1].isEmpty()) o.addProperty("exchange_id", Integer.parseInt(p[1]));
            a.add(o);
        }
        return a;
    }

    private StubServer.Response setFavoriteCoupon(JsonObject b, String pid) {
        Set<String> set = favoriteCoupons.computeIfAbsent(pid, k -> ConcurrentHashMap.newKeySet());
        for (JsonObject o : objects(b.getAsJsonArray("add_coupon_id_list"))) set.add(key(o));
        for (JsonObject o : objects(b.getAsJsonArray("del_coupon_id_list"))) set.remove(key(o));
        return ok(pid, null, null);
    }

    private StubServer.Response useCoupon(JsonObject b, String pid) {
        int couponId = b.get("n_coupon_id").getAsInt();
        Integer exchangeId = b.has("n_exchange_id") && !b.get("n_exchange_id").isJsonNull() ? b.get("n_exchange_id").getAsInt() : null;
        JsonObject c = null;
        for (JsonObject o : objects(data.getAsJsonArray("coupons"))) if (o.get("coupon_id").getAsInt() == couponId) c = o;
        if (c == null || !published(c)) return ShellStub.maError(400, ERROR_NOT_FOUND, "クーポンが見つかりません", pid);
        String now = ShellStub.now();
        if (before(now, str(c, "use_start_datetime")) || before(str(c, "use_end_datetime"), now)) {
            return ShellStub.maError(400, ERROR_OUT_OF_PERIOD, "クーポンの利用期間外です", pid);
        }
        String key = couponId + ":" + (exchangeId == null ? "" : exchangeId);
        Map<String, String> uses = couponUses.computeIfAbsent(pid, k -> new ConcurrentHashMap<>());
        AtomicInteger count = couponUseCounts.computeIfAbsent(couponId, k -> new AtomicInteger());
        int maxSheet = c.get("max_sheet").isJsonNull() ? 0 : c.get("max_sheet").getAsInt();
        if (uses.containsKey(key) || (maxSheet > 0 && count.get() >= maxSheet)) {
            return ShellStub.maError(400, ERROR_LIMIT_EXCEEDED, "このクーポンは使用済みです", pid);
        }
        uses.put(key, now);
        count.incrementAndGet();
        return ok(pid, null, null);
    }

    private StubServer.Response publishPrizeCoupon(JsonObject b, String pid) {
        int timing = b.get("n_publish_timing_type").getAsInt();
        JsonArray items = new JsonArray();
        for (JsonObject rule : objects(data.getAsJsonArray("prize_publish"))) {
            if (rule.get("publish_timing_type").getAsInt() != timing) continue;
            for (JsonElement id : rule.getAsJsonArray("coupon_ids")) {
                int exchangeId = givePrizeCoupon(pid, id.getAsInt());
                for (JsonObject c : objects(data.getAsJsonArray("coupons"))) {
                    if (c.get("coupon_id").getAsInt() == id.getAsInt()) items.add(couponItem(c, pid, exchangeId));
                }
            }
        }
        return ok(pid, "items", items);
    }

    private int givePrizeCoupon(String pid, int couponId) {
        int exchangeId = nextExchangeId.getAndIncrement();
        prizeCoupons.computeIfAbsent(pid, k -> new CopyOnWriteArrayList<>()).add(new int[]{exchangeId, couponId});
        return exchangeId;
    }

    // ---- contents ----

    private JsonArray contentList(JsonObject b, String pid, int type) {
        List<JsonObject> found = new ArrayList<>();
        Set<Integer> ids = intSet(b, "arn_content_id");
        for (JsonObject c : objects(data.getAsJsonArray("contents"))) {
            if (c.get("content_type").getAsInt() != type || !published(c) || !matches(c, b, ids, "content_id", "content_title")) continue;
            JsonObject o = c.deepCopy();
            o.addProperty("flg_favorite", favoriteContents.getOrDefault(pid, Set.of()).contains(c.get("content_id").getAsInt()));
            found.add(o);
        }
        return page(found, b);
    }

    private JsonArray favoriteContentIds(String pid) {
        JsonArray a = new JsonArray();
        for (int id : favoriteContents.getOrDefault(pid, Set.of())) {
            JsonObject o = new JsonObject();
            o.addProperty("content_id", id);
            a.add(o);
        }
        return a;
    }

    private StubServer.Response setFavoriteContent(JsonObject b, String pid) {
        Set<Integer> set = favoriteContents.computeIfAbsent(pid, k -> ConcurrentHashMap.newKeySet());
        set.addAll(intSet(b, "arn_add_content_id_list"));
        set.removeAll(intSet(b, "arn_del_content_id_list"));
        return ok(pid, null, null);
    }

    // ---- lotteries ----

    private JsonObject lottery(int id) {
        for (JsonObject l : objects(data.getAsJsonArray("lotteries"))) if (l.get("lottery_id").getAsInt() == id) return l;
        return null;
    }

    private JsonArray lotteryList(JsonObject b, String pid) {
        JsonArray a = new JsonArray();
        boolean ignoreMissed = b.has("n_flg_ignore_missed") && !b.get("n_flg_ignore_missed").isJsonNull() && b.get("n_flg_ignore_missed").getAsInt() == 1;
        for (JsonObject l : objects(data.getAsJsonArray("lotteries"))) {
            int id = l.get("lottery_id").getAsInt();
            if (!published(l) || (b.has("n_lottery_id") && !b.get("n_lottery_id").isJsonNull() && b.get("n_lottery_id").getAsInt() != id)) continue;
            List<String[]> mine = draws.getOrDefault(pid + ":" + id, List.of());
            boolean completed = !l.get("flg_repeat").getAsBoolean() && !mine.isEmpty();
            if (ignoreMissed && completed && mine.get(mine.size() - 1)[1].equals("0")) continue;
            JsonObject o = l.deepCopy();
            o.remove("prizes");
            o.remove("interval_hours");
            o.addProperty("flg_completed", completed);
            a.add(o);
        }
        return a;
    }

    /** The last draw if it still counts (no repeat, or within the interval), else null. */
    private String[] blockingDraw(JsonObject l, String pid) {
        List<String[]> mine = draws.getOrDefault(pid + ":" + l.get("lottery_id").getAsInt(), List.of());
        if (mine.isEmpty()) return null;
        String[] last = mine.get(mine.size() - 1);
        if (!l.get("flg_repeat").getAsBoolean()) return last;
        String until = OffsetDateTime.parse(last[0]).plusHours(l.get("interval_hours").getAsInt()).toString();
        return before(ShellStub.now(), until) ? last : null;
    }

    private JsonObject drawJson(JsonObject l, String pid, String[] draw) {
        JsonObject o = new JsonObject();
        o.addProperty("date", ShellStub.now());
        o.addProperty("pid", pid);
        o.addProperty("rank", Integer.parseInt(draw[1]));
        int prizeIndex = Integer.parseInt(draw[2]);
        if (prizeIndex >= 0) {
            JsonObject p = l.getAsJsonArray("prizes").get(prizeIndex).getAsJsonObject();
            JsonObject prize = new JsonObject();
            prize.addProperty("prize_type", p.get("prize_type").getAsInt());
            prize.addProperty("prize_id", p.get("prize_id").getAsInt());
            if (p.has("add_point")) prize.addProperty("add_point", p.get("add_point").getAsInt());
            if (draw.length > 3) prize.addProperty("exchange_id", Integer.parseInt(draw[3]));
            o.add("prize", prize);
        }
        return o;
    }

    private StubServer.Response checkInterval(JsonObject b, String pid) {
        JsonObject l = lottery(b.get("n_lottery_id").getAsInt());
        if (l == null || !published(l)) return ShellStub.maError(400, ERROR_NOT_FOUND, "抽選が見つかりません", pid);
        String[] last = blockingDraw(l, pid);
        if (last == null) {
            JsonObject o = new JsonObject();
            o.addProperty("date", ShellStub.now());
            o.addProperty("pid", pid);
            o.addProperty("flg_check_result", 1);
            return StubServer.Response.json(o);
        }
        JsonObject o = drawJson(l, pid, last);
        o.addProperty("flg_check_result", 0);
        return StubServer.Response.json(o);
    }

    private StubServer.Response executeLottery(JsonObject b, String pid) {
        int id = b.get("n_lottery_id").getAsInt();
        JsonObject l = lottery(id);
        if (l == null || !published(l)) return ShellStub.maError(400, ERROR_NOT_FOUND, "抽選が見つかりません", pid);
        if (blockingDraw(l, pid) != null) return ShellStub.maError(400, ERROR_LIMIT_EXCEEDED, "抽選済みです", pid);
        List<String[]> mine = draws.computeIfAbsent(pid + ":" + id, k -> new CopyOnWriteArrayList<>());
        // Drawn by weight, with a generator seeded from the member, the lottery and the draw number.
        JsonArray prizes = l.getAsJsonArray("prizes");
        int total = 0;
        for (JsonElement p : prizes) total += p.getAsJsonObject().get("weight").getAsInt();
        int pick = new Random((pid + ":" + id + ":" + mine.size()).hashCode()).nextInt(total);
        int index = 0;
        while (pick >= prizes.get(index).getAsJsonObject().get("weight").getAsInt()) {
            pick -= prizes.get(index).getAsJsonObject().get("weight").getAsInt();
            index++;
        }
        JsonObject p = prizes.get(index).getAsJsonObject();
        int rank = p.get("rank").getAsInt();
        String[] draw;
        if (rank == 0) {
            draw = new String[]{ShellStub.now(), "0", "-1"};
        } else if (p.get("prize_type").getAsInt() == 1) {
            draw = new String[]{ShellStub.now(), String.valueOf(rank), String.valueOf(index),
                    String.valueOf(givePrizeCoupon(pid, p.get("coupon_id").getAsInt()))};
        } else {
            draw = new String[]{ShellStub.now(), String.valueOf(rank), String.valueOf(index)};
        }
        mine.add(draw);
        return StubServer.Response.json(drawJson(l, pid, draw));
    }

    // ---- banners ----

    private JsonArray bannerList(JsonObject b) {
        int category = b.get("n_category_id").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : objects(data.getAsJsonArray("banners"))) {
            if (published(o) && !o.get("category_id").isJsonNull() && o.get("category_id").getAsInt() == category) found.add(o);
        }
        found.sort(Comparator.comparingInt(o -> o.get("sort_no").getAsInt()));
        JsonArray a = new JsonArray();
        found.forEach(a::add);
        return a;
    }

    // ---- campaigns ----

    private StubServer.Response campaign(String endpoint, JsonObject b, String pid) {
        int type;
        switch (endpoint) {
            case "get_campaign_category_list": return ok(pid, "items", sorted(data.getAsJsonArray("campaign_categories")));
            case "register_campaign": return registerCampaign(b, pid);
            case "get_common_campaign_list": case "get_common_campaign_count": type = 1; break;
            case "get_private_campaign_list": case "get_private_campaign_count": type = 2; break;
            case "get_favorite_shop_campaign_list": case "get_favorite_shop_campaign_count": type = 3; break;
            default: return null;
        }
        List<JsonObject> found = new ArrayList<>();
        Set<Integer> ids = intSet(b, "arn_campaign_id");
        String lastCheck = str(b, "a_last_check_datetime");
        for (JsonObject c : objects(data.getAsJsonArray("campaigns"))) {
            if (c.get("campaign_type").getAsInt() != type || !published(c) || !matches(c, b, ids, "campaign_id", "searchword")) continue;
            if (lastCheck != null && !lastCheck.isEmpty() && !before(lastCheck, str(c, "publish_start_datetime"))) continue;
            JsonObject o = c.deepCopy();
            String k = pid + ":" + c.get("campaign_id").getAsInt();
            int count = entries.getOrDefault(k, new AtomicInteger()).get();
            o.addProperty("entry_count", count);
            o.addProperty("entry_datetime", entryDates.get(k));
            o.addProperty("entry_limit_over", count >= c.get("entry_limit").getAsInt());
            found.add(o);
        }
        if (endpoint.endsWith("_count")) return ok(pid, "count", found.size());
        return ok(pid, "items", page(found, b));
    }

    private StubServer.Response registerCampaign(JsonObject b, String pid) {
        int id = b.get("n_campaign_id").getAsInt();
        for (JsonObject c : objects(data.getAsJsonArray("campaigns"))) {
            if (c.get("campaign_id").getAsInt() != id || !published(c)) continue;
            AtomicInteger count = entries.computeIfAbsent(pid + ":" + id, k -> new AtomicInteger());
            if (count.get() >= c.get("entry_limit").getAsInt()) {
                return ShellStub.maError(400, ERROR_LIMIT_EXCEEDED, "応募上限に達しています", pid);
            }
            count.incrementAndGet();
            entryDates.put(pid + ":" + id, ShellStub.now());
            return ok(pid, null, null);
        }
        return ShellStub.maError(400, ERROR_NOT_FOUND, "キャンペーンが見つかりません", pid);
    }

    // ---- shared ----

    private StubServer.Response log(List<JsonObject> into, JsonObject b, String field, String pid) {
        for (JsonObject o : objects(b.getAsJsonArray(field))) {
            o.addProperty("pid", pid);
            into.add(o);
        }
        return ok(pid, null, null);
    }

    private static StubServer.Response ok(String pid, String field, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("date", ShellStub.now());
        o.addProperty("pid", pid == null ? "" : pid);
        if (value instanceof JsonElement) o.add(field, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(field, (Number) value);
        return StubServer.Response.json(o);
    }

    /** Within its publishing period now. */
    private static boolean published(JsonObject o) {
        String now = ShellStub.now();
        String end = str(o, "publish_end_datetime");
        return !before(now, str(o, "publish_start_datetime")) && (end == null || before(now, end));
    }

    /** Matches the request's id, category and keyword filters. */
    private static boolean matches(JsonObject o, JsonObject b, Set<Integer> ids, String idField, String wordField) {
        if (!ids.isEmpty() && !ids.contains(o.get(idField).getAsInt())) return false;
        Set<Integer> categories = intSet(b, "arn_category_id");
        if (!categories.isEmpty()) {
            boolean any = false;
            for (JsonElement e : o.getAsJsonArray("category_ids")) any |= categories.contains(e.getAsInt());
            if (!any) return false;
        }
        String keyword = str(b, "zh_keyword");
        if (keyword != null && !keyword.isEmpty()) {
            String words = str(o, wordField);
            return words != null && words.contains(keyword);
        }
        return true;
    }

    /** Sorted by the request's sort list (first key first), then paged by offset and limit. */
    private static JsonArray page(List<JsonObject> items, JsonObject b) {
        if (b.has("ara_sort") && b.get("ara_sort").isJsonArray()) {
            List<JsonObject> sorts = objects(b.getAsJsonArray("ara_sort"));
            for (int i = sorts.size() - 1; i >= 0; i--) {
                String keyName = str(sorts.get(i), "key_name");
                Comparator<JsonObject> c = Comparator.comparing(o -> o.has(keyName) && !o.get(keyName).isJsonNull() ? o.get(keyName).getAsString() : "",
                        keyName.equals("sort_no") ? Comparator.comparingInt((String s) -> s.isEmpty() ? 0 : Integer.parseInt(s)) : Comparator.<String>naturalOrder());
                items.sort("descending".equals(str(sorts.get(i), "sort")) ? c.reversed() : c);
            }
        }
        int offset = b.has("n_offset") && !b.get("n_offset").isJsonNull() ? b.get("n_offset").getAsInt() : 0;
        int limit = b.has("n_limit") && !b.get("n_limit").isJsonNull() ? b.get("n_limit").getAsInt() : 100;
        JsonArray a = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) a.add(items.get(i));
        return a;
    }

    private static JsonArray sorted(JsonArray categories) {
        List<JsonObject> list = objects(categories);
        list.sort(Comparator.comparingInt(o -> o.get("sort_no").getAsInt()));
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static String key(JsonObject o) {
        return o.get("coupon_id").getAsInt() + ":" + (o.has("exchange_id") && !o.get("exchange_id").isJsonNull() ? o.get("exchange_id").getAsInt() : "");
    }

    private static boolean before(String a, String b) {
        return OffsetDateTime.parse(a).isBefore(OffsetDateTime.parse(b));
    }

    static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    private static Set<Integer> intSet(JsonObject b, String field) {
        Set<Integer> s = new HashSet<>();
        if (b.has(field) && b.get(field).isJsonArray()) for (JsonElement e : b.getAsJsonArray(field)) s.add(e.getAsInt());
        return s;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }
}
