// Stand-in for the restaurant's back end, an ASP.NET web service that can't be had: JSONRestaurant.asmx (reads) and
// JSONRestaurantpost.asmx (actions) under /WebOTel/Adminwebservices/. Every GET the app makes is answered from in-memory
// state (tables, orders, KOTs, bills, payments, feedback) seeded from seed.json. Run: BackEnd [port] [Code=true|false ...]
package webotel.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class BackEnd {
    private static final String SUCCESS = "{\"msg\":\"success\"}", FAILED = "{\"msg\":\"failed\"}",
            LOGINFAILED = "{\"msg\":\"loginfailed\"}";
    private static final Pattern PATH =
            Pattern.compile("(?i)(?:/webotel)?/adminwebservices/jsonrestaurant(?:post)?\\.asmx/([^/]+)/?");

    private interface Route { Object run(Q q, JSONObject user) throws Exception; }

    private final HttpServer http;
    private final JSONObject seed;
    private final Map<String, Boolean> options = new LinkedHashMap<>();
    private final Map<Integer, Table> tables = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> menu = new LinkedHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Settled> settled = new ArrayList<>();
    private final JSONArray feedback = new JSONArray();
    private int nextOrder = 1001, nextKot = 1, nextBill = 5001;

    public static BackEnd start(int port, Map<String, Boolean> options) {
        try {
            BackEnd b = new BackEnd(port, options);
            b.http.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** What JSONRestaurantFeedbackGet stored: [{"TableID","OrderID","Date","Lines":[{"PointsID","Rating","Description"}]}]. */
    public synchronized JSONArray getFeedback() {
        try {
            return new JSONArray(feedback.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = 8080;
        Map<String, Boolean> opts = new HashMap<>();
        for (String a : args) {
            int i = a.indexOf('=');
            if (i < 0) port = Integer.parseInt(a);
            else opts.put(a.substring(0, i), Boolean.parseBoolean(a.substring(i + 1)));
        }
        BackEnd b = start(port, opts);
        System.out.println("WebOTel stand-in back end running. Server address for the app: 127.0.0.1:" + b.getPort() + "/WebOTel");
        Thread.currentThread().join();
    }

    private BackEnd(int port, Map<String, Boolean> overrides) throws IOException {
        try (InputStream in = BackEnd.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject o = seed.getJSONObject("options");
            for (String k : keys(o)) options.put(k, o.getBoolean(k));
            for (JSONObject t : list(seed, "tables"))
                tables.put(t.getInt("TableID"), new Table(t.getInt("TableID"), t.getString("TableName"),
                        t.getString("TableDesc"), t.getString("Wing"), t.optBoolean("Extra")));
            for (JSONObject m : list(seed, "menu")) menu.put(m.getInt("ItemTypeID"), m);
        } catch (JSONException e) {
            throw new IllegalStateException("bad seed.json", e);
        }
        if (overrides != null) options.putAll(overrides);
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = answer(ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private synchronized String answer(URI uri) {
        Matcher m = PATH.matcher(uri.getRawPath());
        Route r = m.matches() ? routes.get(m.group(1).toLowerCase(Locale.ROOT)) : null;
        if (r == null) return FAILED;
        try {
            Q q = new Q(uri.getRawQuery());
            JSONObject user = user(q.obj("ObjUserCredentials"));
            return user == null ? LOGINFAILED : String.valueOf(r.run(q, user));
        } catch (Exception e) {
            return FAILED;
        }
    }

    private JSONObject user(JSONObject c) throws JSONException {
        if (c == null) return null;
        for (JSONObject u : list(seed, "users"))
            if (u.getString("userid").equals(c.optString("userid")) && u.getString("password").equals(c.optString("userpassword")))
                return u;
        return null;
    }

    private void route(String name, Route r) { routes.put(name.toLowerCase(Locale.ROOT), r); }

    private void routes() {
        // ---- reads: JSONRestaurant.asmx (lists answer [] when there is nothing) ----
        route("JSONGetSoftwareOptions", (q, u) -> {
            JSONArray a = new JSONArray();
            options.forEach((k, v) -> a.put(o("Code", k, "IsActive", v)));
            return a;
        });
        route("JSONGetRestaurantTables", (q, u) -> tableList(q.s("Wing")));
        route("JSONGetRestaurantTablesByWing", (q, u) -> tableList(q.s("Wing")));
        route("JSONGetRestaurantTablesWing", (q, u) -> {
            Set<String> wings = new LinkedHashSet<>();
            for (Table t : tables.values()) wings.add(t.wing);
            JSONArray a = new JSONArray();
            for (String w : wings) a.put(o("Wing", w));
            return a;
        });
        route("JSONGetRestaurantServers", (q, u) -> seed.getJSONArray("servers"));
        route("JSONGetRestaurantMenuAll", (q, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject m : menu.values())
                a.put(o("ItemTypeID", m.getInt("ItemTypeID"), "Code", m.getString("Code"), "ItemShortCode",
                        m.getString("ItemShortCode"), "IsPriority", m.getBoolean("IsPriority"), "SalesPrice", m.getInt("SalesPrice")));
            return a;
        });
        route("JSONGetRestaurantMenuPriorities", (q, u) -> {
            JSONArray a = new JSONArray(), p = seed.getJSONArray("priorities");
            for (int i = 0; i < p.length(); i++) a.put(o("Code", p.getString(i)));
            return a;
        });
        route("JSONGetRestaurantTableData", (q, u) -> {
            Table t = open(q.i("TableID"));
            JSONArray a = new JSONArray();
            if (t != null) a.put(o("TableID", t.id, "OrderID", t.order.id, "ServerID", t.order.serverId, "person", t.order.person));
            return a;
        });
        route("JSONGetRestaurantBillTransactions", (q, u) -> {
            Table t = open(q.i("TableID"));
            JSONArray a = new JSONArray();
            if (t != null)
                for (Kot k : t.order.kots)
                    for (Line l : k.lines) a.put(o("Menu", l.code, "Quantity", l.qty, "Rate", l.rate, "Amount", l.qty * l.rate));
            return a;
        });
        route("JSONGetRestaurantBillData", (q, u) -> {
            Table t = open(q.i("TableID"));
            if (t == null) return FAILED;
            Order o = t.order;
            return o("OrderID", o.id, "OrderAmount", o.amount(), "DiscountAmount", discount(o), "TotalAmount", o.amount() - discount(o));
        });
        route("JSONGetDiscountData", (q, u) -> {
            Table t = open(q.i("TableID"));
            if (t == null) return FAILED;
            JSONObject d = seed.getJSONObject("discount");
            return o("OrderID", t.order.id, "DiscountTypeID", d.getString("DiscountTypeID"),
                    "ValueToCompare", d.getInt("ValueToCompare"), "OrderAmount", t.order.amount());
        });
        // TypeID 1: every occupied table. TypeID 2 (rate update): occupied tables with an open-price line,
        // i.e. a menu item whose SalesPrice is <= 5 (the app's own "needs a rate" mark, printBill).
        route("JSONGetRestaurantTablesOccupied", (q, u) -> {
            int type = q.i("TypeID");
            JSONArray a = new JSONArray();
            for (Table t : tables.values())
                if (t.order != null && (type == 1 || (type == 2 && t.order.hasOpenPrice())))
                    a.put(o("TableID", t.id, "TableName", t.name, "IsBilled", t.billNo));
            return a;
        });
        route("JSONGetRestaurantTablesAvailable", (q, u) -> {
            JSONArray a = new JSONArray();
            for (Table t : tables.values()) if (t.order == null) a.put(o("TableID", t.id, "TableName", t.name));
            return a;
        });
        route("JSONGetRestaurantTablesExtra", (q, u) -> {
            JSONArray a = new JSONArray();
            for (Table t : tables.values())
                if (t.extra && t.order == null) a.put(o("TableId", t.id, "TableID", t.id, "TableName", t.name));
            return a;
        });
        route("JSONGetRestaurantKotsByTableID", (q, u) -> {
            Table t = open(q.i("TableID"));
            JSONArray a = new JSONArray();
            if (t != null) for (Kot k : t.order.kots) a.put(o("KotNo", k.no));
            return a;
        });
        route("JSONGetRestaurantOrderDataByKOT", (q, u) -> {
            Kot k = kot(q.i("KOTNo"));
            JSONArray a = new JSONArray();
            if (k != null)
                for (Line l : k.lines)
                    a.put(o("ItemTypeID", l.item, "Code", l.code, "Qty", l.qty, "MenuDescription", l.desc, "SalesPrice",
                            l.salesPrice, "Amount", l.rate, "Rate", l.rate, "PriorityDescription", l.priority));
            return a;
        });
        route("JSONGetPaymentType", (q, u) -> {
            int type = q.i("TypeID");
            JSONArray a = new JSONArray();
            for (JSONObject p : list(seed, "paymentTypes"))
                if (p.getInt("TypeID") == type) a.put(o("PaymentTypeID", p.getInt("PaymentTypeID"), "Description", p.getString("Description")));
            return a;
        });
        route("JSONGetRestaurantPaymentAccounts", (q, u) -> seed.getJSONArray("accounts"));
        route("JSONGetUserLogin", (q, u) -> o("msg", "success", "IsPay", String.valueOf(u.getInt("role"))));
        route("JSONGetRestaurantSalesReport", (q, u) -> {
            Map<String, int[]> sums = new LinkedHashMap<>();
            for (Settled s : settled)
                if (s.day.equals(LocalDate.now()))
                    for (Kot k : s.order.kots)
                        for (Line l : k.lines) {
                            int[] v = sums.computeIfAbsent(l.code, c -> new int[2]);
                            v[0] += l.qty;
                            v[1] += l.qty * l.rate;
                        }
            JSONArray a = new JSONArray();
            sums.forEach((c, v) -> a.put(o("Menu", c, "Quantity", v[0], "Amount", v[1])));
            return a;
        });
        route("JSONGetRestaurantFeedbackPoints", (q, u) -> seed.getJSONArray("feedbackPoints"));

        // ---- actions: JSONRestaurantpost.asmx ({"msg":"success"} or {"msg":"failed"}) ----
        route("JSONRestaurantCreateOrderGet", (q, u) -> {
            JSONObject m = q.obj("ObjMasterData");
            List<JSONObject> tx = q.list("ObjTransactionData");
            Table t = m == null ? null : tables.get(num(m.opt("tblid")));
            if (t == null || tx.isEmpty()) return FAILED;
            if (t.order == null && !isServer(num(m.opt("ServerID")))) return FAILED;
            List<Line> lines = new ArrayList<>();
            for (JSONObject e : tx) {
                JSONObject item = menu.get(num(e.opt("ItemTypeID")));
                int qty = num(e.opt("Qty"));
                if (item == null || qty <= 0) return FAILED;
                Line l = new Line(item.getInt("ItemTypeID"), item.getString("Code"), qty, item.getInt("SalesPrice"),
                        e.optString("MenuDescription"), e.optString("PriorityDescription"));
                Line same = find(lines, l.item);
                if (same != null) same.qty += qty;
                else lines.add(l);
            }
            if (t.order == null) t.order = new Order(nextOrder++, m.optString("person"), m.optString("ServerID"));
            t.order.kots.add(new Kot(nextKot++, false, lines));
            return SUCCESS;
        });
        route("JSONRestaurantPrintOrderGet", (q, u) -> {
            Table t = open(q.i("ObjTableID"));
            if (t == null) return FAILED;
            if (t.billNo == 0) t.billNo = nextBill++; // a reprint keeps the bill number
            return SUCCESS;
        });
        route("JSONRestaurantPrintKotBotGet", (q, u) -> {
            Table t = open(q.i("ObjTableID"));
            if (t == null) return FAILED;
            for (Kot k : t.order.kots) k.printed = true;
            return SUCCESS;
        });
        route("JSONRestaurantApplyDiscountGet", (q, u) -> {
            JSONObject d = q.obj("ObjTransactionData");
            Table t = d == null ? null : tableOfOrder(num(d.opt("OrderID")));
            int value = d == null ? -1 : num(d.opt("DiscountAmount"));
            if (t == null || value < 0 || value > seed.getJSONObject("discount").getInt("ValueToCompare")) return FAILED;
            t.order.discount = value;
            return SUCCESS;
        });
        route("JSONRestaurantValidateProgramPassword", (q, u) -> {
            String name = q.s("OptionName"), pw = name == null ? null : seed.getJSONObject("programPasswords").optString(name, null);
            return pw != null && pw.equals(q.s("Password")) ? SUCCESS : FAILED;
        });
        route("JSONRestaurantTransferTableGet", (q, u) -> {
            Table from = open(q.i("OldTableID")), to = tables.get(q.i("NewTableID"));
            if (from == null || to == null || to.order != null) return FAILED;
            to.order = from.order;
            to.billNo = from.billNo;
            free(from);
            return SUCCESS;
        });
        route("JSONRestaurantJoinTableGet", (q, u) -> {
            Table from = open(q.i("OldTableID")), to = open(q.i("NewTableID"));
            if (from == null || to == null || from == to) return FAILED;
            to.order.kots.addAll(from.order.kots);
            free(from);
            return SUCCESS;
        });
        route("JSONRestaurantSplitTableGet", (q, u) -> {
            List<JSONObject> tx = q.list("ObjTransactionData");
            if (tx.isEmpty()) return FAILED;
            int fromId = num(tx.get(0).opt("OldTableID")), toId = num(tx.get(0).opt("NewTableID"));
            Table from = open(fromId), to = tables.get(toId);
            if (from == null || to == null || from == to) return FAILED;
            Map<Line, Integer> take = new IdentityHashMap<>();
            Map<Kot, List<Line>> moved = new LinkedHashMap<>();
            for (JSONObject e : tx) {
                Kot k = from.order.kot(num(e.opt("KotNo")));
                Line l = k == null ? null : find(k.lines, num(e.opt("ItemTypeID")));
                int qty = num(e.opt("Qty")), before = l == null ? 0 : take.getOrDefault(l, 0);
                if (l == null || qty <= 0 || before + qty > l.qty
                        || num(e.opt("OldTableID")) != fromId || num(e.opt("NewTableID")) != toId) return FAILED;
                take.put(l, before + qty);
                moved.computeIfAbsent(k, x -> new ArrayList<>()).add(l.copy(qty));
            }
            Order src = from.order;
            take.forEach((l, n) -> l.qty -= n);
            tidy(from);
            if (to.order == null) to.order = new Order(nextOrder++, src.person, src.serverId);
            moved.forEach((k, lines) -> to.order.kots.add(new Kot(nextKot++, k.printed, lines)));
            return SUCCESS;
        });
        route("JSONRestaurantRateUpdateGet", (q, u) -> {
            List<JSONObject> tx = q.list("ObjTransactionData");
            Map<Line, Integer> rates = new IdentityHashMap<>();
            for (JSONObject e : tx) {
                Line l = line(e);
                int rate = num(e.opt("SalesPrice"));
                if (l == null || rate < l.salesPrice) return FAILED; // never below the menu price
                rates.put(l, rate);
            }
            if (rates.isEmpty()) return FAILED;
            rates.forEach((l, r) -> l.rate = r);
            return SUCCESS;
        });
        route("JSONRestaurantEditKotGet", (q, u) -> {
            List<JSONObject> tx = q.list("ObjTransactionData");
            Map<Line, JSONObject> edits = new IdentityHashMap<>();
            for (JSONObject e : tx) {
                Line l = line(e);
                int qty = num(e.opt("Qty"));
                if (l == null || qty < 0 || qty > l.qty) return FAILED; // quantities only go down
                edits.put(l, e);
            }
            if (edits.isEmpty()) return FAILED;
            edits.forEach((l, e) -> {
                l.qty = num(e.opt("Qty"));
                l.desc = e.optString("MenuSubTag", l.desc);
            });
            for (Table t : new ArrayList<>(tables.values())) if (t.order != null) tidy(t);
            return SUCCESS;
        });
        route("JSONRestaurantAcceptPaymentAccountSettlement", (q, u) -> settle(q, true));
        route("JSONRestaurantAcceptPaymentGet", (q, u) -> settle(q, false));
        route("JSONRestaurantFeedbackGet", (q, u) -> {
            JSONObject m = q.obj("ObjMasterData");
            Object v = q.json("ObjTransactionData");
            JSONArray lines = v instanceof JSONArray ? (JSONArray) v : null;
            if (m == null || lines == null || lines.length() == 0) return FAILED;
            String table = m.optString("TableID").trim(), order = m.optString("OrderID").trim();
            if (blank(table) && blank(order)) return FAILED;
            feedback.put(o("TableID", table, "OrderID", order, "Date", m.optString("Date"), "Lines", lines));
            return SUCCESS;
        });
    }

    /**
     * JSONRestaurantAcceptPaymentGet and JSONRestaurantAcceptPaymentAccountSettlement.
     * The amounts are recomputed from the order, not taken from the slip.
     * An object pays the whole TotalAmount with its PaymentTypeID; an array (MultiplePayment) is a list of
     * lines {"PaymentTypeID","Amount"} whose Amounts must add up to the TotalAmount.
     */
    private Object settle(Q q, boolean toAccount) throws JSONException {
        Object tx = q.json("ObjTransactionData");
        List<JSONObject> lines = q.list("ObjTransactionData");
        if (lines.isEmpty()) return FAILED;
        JSONObject first = lines.get(0);
        Table t = tableOfOrder(num(first.opt("OrderID")));
        if (t == null) return FAILED;
        Order o = t.order;
        int total = o.amount() - discount(o);
        String account = first.optString("AccountID").trim();
        if (toAccount && !isAccount(account)) return FAILED;
        JSONArray paid = new JSONArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject e : lines) {
            int type = num(e.opt("PaymentTypeID"));
            if (!isPaymentType(type)) return FAILED;
            BigDecimal amount = tx instanceof JSONArray ? dec(e.opt("Amount")) : BigDecimal.valueOf(total);
            if (amount == null || amount.signum() < 0) return FAILED;
            sum = sum.add(amount);
            paid.put(o("PaymentTypeID", type, "Amount", amount.toPlainString()));
        }
        if (sum.compareTo(BigDecimal.valueOf(total)) != 0) return FAILED;
        settled.add(new Settled(LocalDate.now(), o, total, paid, account, first.optString("Description")));
        free(t);
        return SUCCESS;
    }

    // ---- state helpers ----
    private JSONArray tableList(String wing) {
        JSONArray a = new JSONArray();
        for (Table t : tables.values())
            if (wing == null || wing.equals("--All_Wings--") || wing.equalsIgnoreCase(t.wing))
                a.put(o("TableID", t.id, "TableName", t.name, "TableDesc", t.desc, "Wing", t.wing,
                        "CurrentStatus", t.order == null ? "A" : "O", "IsBilled", t.billNo));
        return a;
    }

    /** The table with that id if it has an open order, else null. */
    private Table open(int id) {
        Table t = tables.get(id);
        return t != null && t.order != null ? t : null;
    }

    private Table tableOfOrder(int orderId) {
        for (Table t : tables.values()) if (t.order != null && t.order.id == orderId) return t;
        return null;
    }

    private Kot kot(int no) {
        for (Table t : tables.values()) if (t.order != null && t.order.kot(no) != null) return t.order.kot(no);
        return null;
    }

    private Line line(JSONObject e) {
        Kot k = kot(num(e.opt("KotNo")));
        return k == null ? null : find(k.lines, num(e.opt("ItemTypeID")));
    }

    private static Line find(List<Line> lines, int item) {
        for (Line l : lines) if (l.item == item) return l;
        return null;
    }

    /** Drops emptied lines and KOTs; an order left empty is closed and its table freed. */
    private void tidy(Table t) {
        for (Kot k : t.order.kots) k.lines.removeIf(l -> l.qty <= 0);
        t.order.kots.removeIf(k -> k.lines.isEmpty());
        if (t.order.kots.isEmpty()) free(t);
    }

    private static void free(Table t) {
        t.order = null;
        t.billNo = 0;
    }

    private int discount(Order o) throws JSONException {
        int amount = o.amount();
        int d = "0".equals(seed.getJSONObject("discount").getString("DiscountTypeID"))
                ? o.discount : Math.round(amount * o.discount / 100f);
        return Math.min(d, amount);
    }

    private boolean isServer(int id) throws JSONException {
        for (JSONObject s : list(seed, "servers")) if (s.getInt("ServerID") == id) return true;
        return false;
    }

    private boolean isPaymentType(int id) throws JSONException {
        for (JSONObject p : list(seed, "paymentTypes")) if (p.getInt("PaymentTypeID") == id) return true;
        return false;
    }

    private boolean isAccount(String nameOrCode) throws JSONException {
        for (JSONObject a : list(seed, "accounts"))
            if (a.getString("AccountName").equals(nameOrCode) || a.getString("AccountCode").equals(nameOrCode)) return true;
        return false;
    }

    // ---- JSON and parameter helpers ----
    private static JSONObject o(Object... kv) {
        try {
            JSONObject j = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
            return j;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JSONObject> list(JSONObject parent, String key) throws JSONException {
        JSONArray a = parent.getJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static List<String> keys(JSONObject o) {
        List<String> l = new ArrayList<>();
        o.keys().forEachRemaining(l::add);
        return l;
    }

    /** An integral value from a JSON value or string ("2", 2, "2.0"), or -1. */
    private static int num(Object v) {
        try {
            return new BigDecimal(String.valueOf(v).trim()).intValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static BigDecimal dec(Object v) {
        try {
            return new BigDecimal(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean blank(String s) { return s.isEmpty() || s.equals("0") || s.equals("null"); }

    /** Query parameters, form-decoded, names matched case-insensitively. */
    private static final class Q {
        private final Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Q(String raw) {
            if (raw == null) return;
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8);
                m.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        String s(String k) { return m.get(k); }

        int i(String k) { return num(m.get(k)); }

        Object json(String k) {
            try {
                return new JSONTokener(m.get(k)).nextValue();
            } catch (Exception e) {
                return null;
            }
        }

        JSONObject obj(String k) {
            Object v = json(k);
            return v instanceof JSONObject ? (JSONObject) v : null;
        }

        /** An array of objects, or a single object as a list of one; empty when absent or malformed. */
        List<JSONObject> list(String k) {
            Object v = json(k);
            List<JSONObject> l = new ArrayList<>();
            if (v instanceof JSONObject) l.add((JSONObject) v);
            if (v instanceof JSONArray)
                for (int i = 0; i < ((JSONArray) v).length(); i++) {
                    JSONObject e = ((JSONArray) v).optJSONObject(i);
                    if (e == null) return new ArrayList<>();
                    l.add(e);
                }
            return l;
        }
    }

    private static final class Table {
        final int id;
        final String name, desc, wing;
        final boolean extra;
        Order order;
        int billNo;

        Table(int id, String name, String desc, String wing, boolean extra) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.wing = wing;
            this.extra = extra;
        }
    }

    private static final class Order {
        final int id;
        final String person, serverId;
        final List<Kot> kots = new ArrayList<>();
        int discount; // as typed: rupees or percent, per the discount rule's DiscountTypeID

        Order(int id, String person, String serverId) {
            this.id = id;
            this.person = person;
            this.serverId = serverId;
        }

        int amount() {
            int sum = 0;
            for (Kot k : kots) for (Line l : k.lines) sum += l.qty * l.rate;
            return sum;
        }

        boolean hasOpenPrice() {
            for (Kot k : kots) for (Line l : k.lines) if (l.salesPrice <= 5) return true;
            return false;
        }

        Kot kot(int no) {
            for (Kot k : kots) if (k.no == no) return k;
            return null;
        }
    }

    private static final class Kot {
        final int no;
        boolean printed;
        final List<Line> lines;

        Kot(int no, boolean printed, List<Line> lines) {
            this.no = no;
            this.printed = printed;
            this.lines = lines;
        }
    }

    private static final class Line {
        final int item, salesPrice;
        final String code, priority;
        int qty, rate;
        String desc;

        Line(int item, String code, int qty, int salesPrice, String desc, String priority) {
            this.item = item;
            this.code = code;
            this.qty = qty;
            this.rate = salesPrice;
            this.salesPrice = salesPrice;
            this.desc = desc;
            this.priority = priority;
        }

        Line copy(int qty) {
            Line l = new Line(item, code, qty, salesPrice, desc, priority);
            l.rate = rate;
            return l;
        }
    }

    private record Settled(LocalDate day, Order order, int total, JSONArray payments, String account, String note) {}
}
