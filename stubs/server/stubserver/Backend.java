// Stand-in server for the taxi backend / geocoder / places / route services, for local runs and tests.
// This file: the taxi backend's actions (POST / with a JSON body; its "action" picks the handler).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Backend {
    private Backend() {}

    /** One stop of an order: pickup first. */
    static final class Stop {
        String street, house, po;
        double lat, lng;

        /** "street&house" with "пN" appended for an entrance, as the history screen reads it. */
        String routeName() {
            String s = (street == null ? "" : street).replace(",", " ") + "&" + (house == null ? "" : house);
            return po == null || po.isEmpty() ? s : s + "п" + po;
        }
    }

    static final class Order {
        int id, cost;
        String phone, service, paymentType, note, fpdate;
        JsonObject serviceEntry;
        List<Stop> stops = new ArrayList<>();
        StubData.Driver driver;
        double[] driverStart;
        long createdMs;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RND = new Random();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Map<String, Object>> users = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> cards = new HashMap<>();
    private static final Map<String, Order> active = new HashMap<>();
    private static final Map<String, List<Order>> history = new HashMap<>();
    private static final List<Map<String, Object>> votes = new ArrayList<>();
    private static final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private static int nextOrderId = 70001;
    private static int driverTurn;

    // ---- public-facing helpers used by StubServer ----

    static synchronized String codeFor(String phone) { return codes.get(key(phone)); }

    static synchronized List<Map<String, Object>> votes() { return new ArrayList<>(votes); }

    static synchronized List<Map<String, Object>> feedbacks() { return new ArrayList<>(feedbacks); }

    static synchronized void reset() {
        codes.clear(); users.clear(); cards.clear(); active.clear(); history.clear(); votes.clear(); feedbacks.clear();
    }

    static synchronized Map<String, Object> handle(JsonObject body) {
        String action = str(body, "action");
        if (action == null) return error("no_action");
        long now = System.currentTimeMillis();
        switch (action) {
            case "send_sms":
            case "send_sms_russia": return sendSms(action, body);
            case "approve_sms": return approveSms(body);
            case "auth": return auth(body, now);
            case "get_user_data": return userData(body);
            case "add_payment_card": return addCard(body);
            case "del_payment_card": return delCard(body);
            case "get_history": return history(body, now);
            case "area": return body.has("fstr") || body.has("house") ? houses(body) : streets(body);
            case "cost": return cost(body);
            case "create_order": return createOrder(body, now);
            case "status": return status(body, now);
            case "cancel_order": return cancelOrder(body, now);
            case "set_status": return obj("response", "set_status", "value", true);
            case "vote": return store(votes, body, "vote");
            case "feedback": return feedback(body);
            default: return error("unknown_action");
        }
    }

    // ---- sign-in ----

    private static Map<String, Object> sendSms(String action, JsonObject body) {
        String phone = key(str(body, "phone"));
        if (phone == null) return error("no_phone");
        String code = String.valueOf(100 + RND.nextInt(900));
        codes.put(phone, code);
        System.out.println("[stubserver] SMS code for +" + phone + ": " + code);
        return obj("response", action, "value", true);
    }

    private static Map<String, Object> approveSms(JsonObject body) {
        String phone = key(str(body, "phone"));
        String expected = phone == null ? null : codes.get(phone);
        if (expected == null) return obj("response", "approve_sms", "value", false);
        String given = str(body, "v_code");
        if (given == null || !expected.equals(given.trim())) return error("wrong_code");
        codes.remove(phone);
        return obj("response", "approve_sms", "value", true);
    }

    private static Map<String, Object> auth(JsonObject body, long now) {
        String phone = key(str(body, "phone"));
        if (phone == null) return error("no_phone");
        users.put(phone, asMap(body));
        Order o = activeOrder(phone, now);
        return obj("response", "auth", "server_time", (int) (now / 1000),
                "order", o == null ? null : orderJson(o, now, false), "cities", StubData.cities());
    }

    // ---- cards ----

    private static Map<String, Object> userData(JsonObject body) {
        String phone = key(str(body, "phone_number"));
        if (phone == null) return error("no_phone");
        return obj("response", "get_user_data",
                "data", obj("card_payment", 1, "cards", new ArrayList<>(cardsOf(phone))));
    }

    private static Map<String, Object> addCard(JsonObject body) {
        String phone = key(str(body, "phone_number"));
        JsonObject card = body.has("card") && body.get("card").isJsonObject() ? body.getAsJsonObject("card") : null;
        String token = card == null ? null : str(card, "rec_token");
        if (phone == null || token == null) return error("no_card");
        List<Map<String, Object>> list = cardsOf(phone);
        list.removeIf(c -> token.equals(c.get("rec_token")));
        list.add(obj("rec_token", token, "card_type", str(card, "card_type"),
                "masked_card", str(card, "masked_card"), "card_bin", str(card, "card_bin")));
        return obj("response", "add_payment_card", "value", true);
    }

    private static Map<String, Object> delCard(JsonObject body) {
        String phone = key(str(body, "phone_number"));
        String token = str(body, "rec_token");
        boolean removed = phone != null && token != null && cardsOf(phone).removeIf(c -> token.equals(c.get("rec_token")));
        return obj("response", "del_payment_card", "value", removed);
    }

    private static List<Map<String, Object>> cardsOf(String phone) {
        return cards.computeIfAbsent(phone, p -> new ArrayList<>());
    }

    // ---- addresses and prices ----

    private static Map<String, Object> streets(JsonObject body) {
        String query = str(body, "street");
        String citySys = str(body, "Taxi_CitySys");
        List<Object> data = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase();
        for (StubData.Street s : StubData.STREETS) {
            if (q.isEmpty() || (citySys != null && !citySys.isEmpty() && !citySys.equals(s.citySys))) continue;
            String text = (s.name + " " + (s.note == null ? "" : s.note)).toLowerCase();
            if (!text.contains(q)) continue;
            data.add(obj("ID", s.id, "LAT", s.complete() ? s.lat : null, "LNG", s.complete() ? s.lng : null,
                    "STREET", s.name, "FH", s.complete() ? s.house : null, "FNOTE_STR", s.note));
        }
        return obj("response", "area", "data", data);
    }

    private static Map<String, Object> houses(JsonObject body) {
        Integer fstr = integer(body, "fstr");
        String citySys = str(body, "Taxi_CitySys");
        String q = str(body, "house") == null ? "" : str(body, "house").trim().toLowerCase();
        List<Object> data = new ArrayList<>();
        StubData.Street s = fstr == null ? null : StubData.street(fstr);
        if (s != null && (citySys == null || citySys.isEmpty() || citySys.equals(s.citySys))) {
            for (StubData.House h : s.houses) {
                if (h.house.toLowerCase().startsWith(q)) data.add(obj("FH", h.house, "FPOINT_LAT", h.lat, "FPOINT_LNG", h.lng));
            }
        }
        return obj("response", "area", "data", data);
    }

    private static Map<String, Object> cost(JsonObject body) {
        List<double[]> points = coords(body.get("coords"));
        if (points.size() < 2) return obj("response", "error", "value", 0, "msg", "need_two_points");
        JsonObject service = StubData.service(integer(body, "FSTR_ID"), str(body, "service"), null);
        StubData.Tariff t = StubData.tariff(service);
        double km = StubData.pathKm(points);
        boolean preorder = body.has("preorder") && body.get("preorder").isJsonPrimitive() && body.get("preorder").getAsBoolean();
        int value = price(service, km, strings(body.get("pay_extended_options"))) + (preorder ? (int) Math.round(t.preorder) : 0);
        return obj("response", "cost", "value", value, "currency", t.currency, "minkm", t.minkm,
                "mincost", t.mincost, "kmcost", t.kmcost, "preorder", t.preorder, "dist", (int) Math.round(km * 1000));
    }

    /** mincost + max(0, km - minkm) * kmcost, plus the cost of each chosen extra option of the service. */
    private static int price(JsonObject service, double km, List<String> options) {
        StubData.Tariff t = StubData.tariff(service);
        double value = t.mincost + Math.max(0, km - t.minkm) * t.kmcost;
        for (JsonElement e : service.getAsJsonObject("Taxi_Ord_Pay_ExtendedOptions").getAsJsonArray("pay_options")) {
            JsonObject option = e.getAsJsonObject();
            if (options.contains(option.get("filter").getAsString())) value += option.get("cost").getAsInt();
        }
        return (int) Math.round(value);
    }

    // ---- orders ----

    private static Map<String, Object> createOrder(JsonObject body, long now) {
        String phone = key(str(body, "phone"));
        if (phone == null) return obj("response", "create_order", "msg", "Не вказано номер телефону", "value", false);
        if (activeOrder(phone, now) != null) {
            return obj("response", "create_order", "msg", "У вас вже є активне замовлення", "value", false);
        }
        Order o = new Order();
        o.phone = str(body, "phone");
        o.serviceEntry = StubData.service(null, str(body, "service"), str(body, "city"));
        o.service = str(body, "service") != null ? str(body, "service") : o.serviceEntry.get("short_name").getAsString();
        o.paymentType = str(body, "payment_type") == null ? "cash" : str(body, "payment_type");
        o.note = clean(str(body, "fad_note"));
        o.fpdate = clean(str(body, "fpdate"));
        if (body.has("fad_route") && body.get("fad_route").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("fad_route")) {
                JsonObject r = e.getAsJsonObject();
                Double lat = number(r, "lat"), lng = number(r, "lng");
                if (lat != null && lng != null) o.stops.add(stop(str(r, "addr"), str(r, "house"), str(r, "po"), lat, lng));
            }
        }
        Double lat = number(body, "lat"), lng = number(body, "lng");
        if (o.stops.isEmpty() && lat != null && lng != null) {
            o.stops.add(stop(str(body, "fad_str"), str(body, "fad_h"), str(body, "fad_po"), lat, lng));
        }
        if (o.stops.isEmpty()) return obj("response", "create_order", "msg", "Не вказано адресу подачі", "value", false);
        if (clean(str(body, "fad_str")) != null) o.stops.get(0).street = clean(str(body, "fad_str"));
        List<double[]> points = points(o);
        Integer cost = null;
        try { cost = Integer.valueOf(str(body, "fcost").trim()); } catch (RuntimeException ignored) { }
        o.cost = cost != null && cost > 0 ? cost : price(o.serviceEntry, StubData.pathKm(points), strings(body.get("pay_extended_options")));
        // A driver busy with another active order can't take this one; with none free, the search ends with no car.
        List<StubData.Driver> drivers = new ArrayList<>(StubData.drivers(o.serviceEntry.get("Taxi_CitySys").getAsString()));
        for (String other : new ArrayList<>(active.keySet())) {
            Order busy = activeOrder(other, now);
            if (busy != null) drivers.remove(busy.driver);
        }
        o.driver = drivers.isEmpty() ? null : drivers.get(driverTurn++ % drivers.size());
        double angle = RND.nextDouble() * 2 * Math.PI;  // the driver starts about 1.5 km away
        double[] pickup = points.get(0);
        o.driverStart = new double[] {pickup[0] + 0.0135 * Math.cos(angle),
                pickup[1] + 0.0135 * Math.sin(angle) / Math.cos(Math.toRadians(pickup[0]))};
        o.id = nextOrderId++;
        o.createdMs = now;
        active.put(phone, o);
        return obj("response", "create_order", "msg", "Замовлення №" + o.id + " створено", "value", true);
    }

    private static Map<String, Object> status(JsonObject body, long now) {
        String phone = key(str(body, "phone"));
        Order o = phone == null ? null : activeOrder(phone, now);
        if (o == null) {
            return obj("response", "status", "order", null, "driver", null, "server_time", now / 1000,
                    "extra_timer", 0, "order_catched", 0, "arrival_time", null, "payment_status", null);
        }
        int phase = phase(o, now);
        Object driver = null;
        if (phase >= 1 && o.driver != null) {
            long e = now - o.createdMs - StubServer.searchMillis;
            double[] pos = phase == 1
                    ? StubData.along(List.of(o.driverStart, points(o).get(0)), (double) e / Math.max(1, StubServer.approachMillis))
                    : StubData.along(points(o), (double) (e - StubServer.approachMillis) / Math.max(1, StubServer.rideMillis));
            driver = obj("mark", o.driver.mark, "color", o.driver.color, "number", o.driver.number,
                    "dri_tel", o.driver.phone, "dri_coords", pos[0] + "," + pos[1]);
        }
        boolean card = !"cash".equals(o.paymentType);
        return obj("response", "status", "order", orderJson(o, now, false), "driver", driver, "server_time", now / 1000,
                "extra_timer", 0, "order_catched", 0,
                "arrival_time", driver != null ? (double) (arrivedMs(o) / 1000) : null,
                "payment_status", card && driver != null ? "hold" : null);
    }

    private static Map<String, Object> cancelOrder(JsonObject body, long now) {
        String phone = key(str(body, "phone"));
        boolean cancelled = phone != null && activeOrder(phone, now) != null && active.remove(phone) != null;
        return obj("response", "cancel_order", "value", cancelled);
    }

    private static Map<String, Object> history(JsonObject body, long now) {
        String phone = key(str(body, "phone"));
        if (phone == null) return error("no_phone");
        activeOrder(phone, now);  // moves a finished order into the history
        List<Object> items = new ArrayList<>();
        for (Order o : history.getOrDefault(phone, List.of())) items.add(orderJson(o, now, true));
        return obj("response", "get_history", "history", items);
    }

    /** The phone's active order, or null; an order whose time has run out moves to the history first. */
    private static Order activeOrder(String phone, long now) {
        Order o = active.get(phone);
        if (o != null && phase(o, now) >= 3) {
            active.remove(phone);
            // An order no car took leaves no trip in the history.
            if (o.driver != null) history.computeIfAbsent(phone, p -> new ArrayList<>()).add(0, o);
            return null;
        }
        return o;
    }

    /** 0 searching, 1 driver on the way, 2 driver arrived / on the trip, 3 done. */
    private static int phase(Order o, long now) {
        long e = now - o.createdMs;
        if (e < StubServer.searchMillis) return 0;
        if (e < StubServer.searchMillis + StubServer.approachMillis) return 1;
        if (e < StubServer.searchMillis + StubServer.approachMillis + StubServer.rideMillis) return 2;
        return 3;
    }

    private static long arrivedMs(Order o) { return o.createdMs + StubServer.searchMillis + StubServer.approachMillis; }

    /** The order as OrderInfo (auth), OrderDetails (status) or a history item (FAD_ROUTE a list, plus _id). */
    private static Map<String, Object> orderJson(Order o, long now, boolean forHistory) {
        int phase = phase(o, now);
        List<String> route = new ArrayList<>();
        List<Object> coord = new ArrayList<>();
        for (int i = 0; i < o.stops.size(); i++) {
            if (i > 0) route.add(o.stops.get(i).routeName());
            coord.add(List.of(o.stops.get(i).lat, o.stops.get(i).lng));
        }
        Stop pickup = o.stops.get(0);
        boolean assigned = phase >= 1 && o.driver != null;
        Map<String, Object> m = obj(
                "F0", phase >= 1 ? (int) ((o.createdMs + StubServer.searchMillis) / 1000) : null,
                "FA", phase >= 2 && assigned ? (int) (arrivedMs(o) / 1000) : null,
                "FB", null, "FLIGHT", null, "FCOST", o.cost,
                "FCOST_DATA", obj("Coord", coord, "supplycost", 0, "out", 0, "staytime", 0,
                        "cost_s", String.valueOf(o.cost), "paymethod", o.paymentType,
                        "paystate", "cash".equals(o.paymentType) ? null : phase >= 3 ? "paid" : assigned ? "hold" : "new"),
                "FSTATUS", phase, "DRI_ID", assigned ? o.driver.id : null, "FID", o.id,
                "FOT", o.service, "FOTW", 0, "FOTID", o.serviceEntry.get("id").getAsInt(),
                "FDATE", (int) (o.createdMs / 1000), "FPDATE", o.fpdate, "FTEL", o.phone,
                "FAD_STR", pickup.street, "FAD_H", pickup.house, "FAD_PO", pickup.po, "FAD_NOTE", o.note,
                "FAD_ROUTE", forHistory ? route : GSON.toJson(route),
                "FDIS", null, "FDRI", assigned ? o.driver.name : null,
                "FDRI_TAXI", assigned ? o.driver.callsign : null, "FDRI_ID", assigned ? o.driver.id : null);
        if (forHistory) m.put("_id", "order-" + o.id);
        return m;
    }

    private static List<double[]> points(Order o) {
        List<double[]> out = new ArrayList<>();
        for (Stop s : o.stops) out.add(new double[] {s.lat, s.lng});
        return out;
    }

    private static Stop stop(String street, String house, String po, double lat, double lng) {
        Stop s = new Stop();
        s.street = clean(street);
        s.house = clean(house);
        s.po = clean(po);
        s.lat = lat;
        s.lng = lng;
        return s;
    }

    // ---- votes and feedback ----

    private static Map<String, Object> feedback(JsonObject body) {
        String data = str(body, "data");
        if (data == null || data.trim().length() < 10) return error("too_short");
        return store(feedbacks, body, "feedback");
    }

    private static Map<String, Object> store(List<Map<String, Object>> list, JsonObject body, String action) {
        list.add(asMap(body));
        return obj("response", action, "value", true);
    }

    // ---- small JSON helpers ----

    /** An ordered map from alternating keys and values (values may be null). */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> error(String value) { return obj("response", "error", "value", value); }

    /** Digits only, so "+380 (50) 123" and "380501 23" name the same user; null when there are none. */
    private static String key(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.isEmpty() ? null : digits;
    }

    /** The client sends the literal text "null" for an empty field. */
    private static String clean(String s) { return s == null || s.equals("null") ? null : s; }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Double number(JsonObject o, String k) {
        try { return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsDouble() : null; } catch (NumberFormatException e) { return null; }
    }

    private static Integer integer(JsonObject o, String k) {
        Double d = number(o, k);
        return d == null ? null : d.intValue();
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
        return out;
    }

    /** [[lat, lng], ...] into {lat, lng} pairs, skipping malformed rows. */
    private static List<double[]> coords(JsonElement e) {
        List<double[]> out = new ArrayList<>();
        if (e == null || !e.isJsonArray()) return out;
        for (JsonElement row : e.getAsJsonArray()) {
            JsonArray r = row.isJsonArray() ? row.getAsJsonArray() : null;
            if (r != null && r.size() >= 2 && !r.get(0).isJsonNull() && !r.get(1).isJsonNull()) {
                out.add(new double[] {r.get(0).getAsDouble(), r.get(1).getAsDouble()});
            }
        }
        return out;
    }

    private static Map<String, Object> asMap(JsonObject body) {
        return GSON.fromJson(body, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
    }
}
