// Stand-in for the phone-service HTTP server of the caller-id SDK (activation / auth token, marks,
// grades, usage uploads), bound on 127.0.0.1 with a free port. Requests and answers are JSON; result_code 2000 is
// success, 4010 an invalid token. Tokens are handed out by activation unless refusing. The other
// SDK services on the same test server (life services, search and keyword tips, shop detail,
// TouchLife, assistant toasts, express, flight, carrier info, orders, city packages) compute their
// answers from the request and the small tables below; an unknown key gets the API's empty answer.
// Files resume from "Range: bytes=N-"; the answers allow any origin, for the local web pages.
package stubs.phoneservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneServiceHttpServer {
    private static final String PAGES = "content://local.file.provider_online/";
    /** Shops of the search service: id, city, name, branch, phone, address, rank, other words that find it. */
    private static final String[][] SHOPS = {
            {"s1", "深圳", "招商银行", "南山支行", "95555", "深南大道 1 号", "4.5", "银行"},
            {"s2", "深圳", "招商证券", "福田营业部", "95565", "益田路 6 号", "4.1", "证券"},
            {"s3", "北京", "招商银行", "北京分行", "95555", "复兴门内大街 156 号", "4.3", "银行"},
            {"s4", "北京", "海底捞火锅", "王府井店", "01088886666", "王府井大街 88 号", "4.8", "火锅 餐厅"}};
    /** Parcels: number, company code, company, company phone, state, then step and time pairs, newest first. */
    private static final String[][] PARCELS = {
            {"SF1234567890", "shunfeng", "顺丰速运", "95338", "3", "已签收", "2026/12/12 10:00", "派送中", "2026/12/12 08:00"},
            {"YT9876543210", "yuantong", "圆通速递", "95554", "0", "运输中", "2026/12/11 20:00"}};
    /** Flights: number, airline, from, to, status. */
    private static final String[][] FLIGHTS = {{"CA1234", "国航", "北京", "上海", "计划"}, {"MU5101", "东航", "上海", "北京", "起飞"}};
    /** Carriers: name, the first three digits of its numbers. */
    private static final String[][] CARRIERS = {
            {"中国移动", "134 135 136 137 138 139 147 150 151 152 157 158 159 178 182 183 184 187 188"},
            {"中国联通", "130 131 132 145 155 156 166 176 185 186"}, {"中国电信", "133 149 153 173 177 180 181 189"}};
    /** Where numbers are from: the first seven digits, province, city. */
    private static final String[][] AREAS = {{"1380013", "北京", "北京"}, {"1861234", "广东", "深圳"}, {"1331234", "上海", "上海"}};
    /** Top-up plans: id, carrier, name, price. */
    private static final String[][] PLANS = {
            {"11", "中国移动", "50元", "49.80"}, {"12", "中国移动", "100元", "99.50"},
            {"21", "中国联通", "50元", "49.90"}, {"22", "中国联通", "100元", "99.60"},
            {"31", "中国电信", "50元", "49.85"}, {"32", "中国电信", "100元", "99.70"}};
    /** City packages: city id, the yellow pages of its .tcy (name TAB number TAB aliases). */
    private static final String[][] CITIES = {{"shenzhen", "深圳市民热线\t12345\tshimin,热线\n深圳天气\t12121\ttianqi,天气\n"}};

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> markedNames = new ConcurrentHashMap<>();
    private final Map<String, String> markedClassifies = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> grades = new ConcurrentHashMap<>();
    private final AtomicInteger activations = new AtomicInteger();
    private volatile boolean refuseActivation;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> parcelHistory = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    private final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public PhoneServiceHttpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        files.put("/img/winter.png", png.toByteArray());
        for (String[] city : CITIES) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry(city[0] + ".tcy"));
                out.write(city[1].getBytes(StandardCharsets.UTF_8));
            }
            files.put("/yellowpage/" + city[0] + ".zip", zip.toByteArray());
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Each request received, as "METHOD uri" plus " Range: ..." when one was asked. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void setRefuseActivation(boolean refuse) {
        refuseActivation = refuse;
    }

    /** Makes every token handed out so far invalid, as when the server expires them. */
    public void revokeTokens() {
        tokens.clear();
    }

    public int getActivationCount() {
        return activations.get();
    }

    public void putGrade(String number, JSONObject grade) {
        grades.put(number, grade);
    }

    public String getMarkedName(String number) {
        return markedNames.get(number);
    }

    public String getMarkedClassify(String number) {
        return markedClassifies.get(number);
    }

    /** True when the cookie carries a token this server handed out. */
    public boolean acceptsCookie(String cookie) {
        if (cookie == null) {
            return false;
        }
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("auth_token=") && tokens.contains(p.substring("auth_token=".length()))) {
                return true;
            }
        }
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (range != null ? " Range: " + range : ""));
        String path = exchange.getRequestURI().getPath();
        String text = read(exchange.getRequestBody());
        if (files.containsKey(path)) {
            serveFile(exchange, files.get(path), range);
            return;
        }
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            JSONObject computed = service(path, query(exchange.getRequestURI().getRawQuery()), text);
            JSONObject body = computed != null ? null : new JSONObject(text);
            if (computed != null) {
                answer = computed;
                exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
            } else if (path.equals("/auth/activate")) {
                activations.incrementAndGet();
                if (refuseActivation) {
                    status = 403;
                    answer.put("result_code", 4030);
                } else {
                    String token = "tk" + activations.get() + "_" + Math.abs(body.optString("identifier").hashCode());
                    tokens.add(token);
                    answer.put("result_code", 2000);
                    answer.put("cookie", "auth_token=" + token + ";");
                }
            } else if (!acceptsCookie(exchange.getRequestHeaders().getFirst("Cookie"))) {
                answer.put("result_code", 4010);
            } else if (path.equals("/mark/name")) {
                markedNames.put(body.getString("number"), body.getString("name"));
                answer.put("result_code", 2000);
            } else if (path.equals("/mark/classify")) {
                markedClassifies.put(body.getString("number"), body.getString("classify"));
                answer.put("result_code", 2000);
            } else if (path.equals("/mark/unmark")) {
                markedNames.remove(body.getString("number"));
                markedClassifies.remove(body.getString("number"));
                answer.put("result_code", 2000);
            } else if (path.equals("/usage/upload")) {
                answer.put("result_code", 2000);
            } else if (path.equals("/grade/query")) {
                JSONObject grade = grades.get(body.getString("number"));
                answer.put("result_code", grade != null ? 2000 : 4040);
                if (grade != null) {
                    answer.put("grade", grade);
                }
            } else {
                status = 404;
                answer.put("result_code", 4040);
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The answer of a life-service, search, TouchLife or assistant path, or null for another path. */
    private JSONObject service(String path, Map<String, String> q, String body) throws JSONException {
        String input = q.getOrDefault("input", "");
        JSONArray list = new JSONArray();
        switch (path) {
            case "/yellowpage/proposal":
                for (String[] shop : SHOPS) {
                    if (!input.isEmpty() && shop[2].contains(input) && !list.toString().contains("\"" + shop[2] + "\"")) {
                        list.put(shop[2]);
                    }
                }
                return new JSONObject().put("error_code", 0).put("res", list);
            case "/yellowpage/search":
                for (String[] shop : SHOPS) {
                    if (!input.isEmpty() && (shop[2] + " " + shop[7]).contains(input) && shop[1].equals(q.getOrDefault("city", shop[1]))) {
                        list.put(new JSONObject().put("id", shop[0]).put("name", shop[2]).put("short", shop[3])
                                .put("phones", new JSONArray().put(shop[4])).put("format_phones", new JSONArray().put(shop[4])));
                    }
                }
                return new JSONObject().put("error_code", 0).put("res", list);
            case "/yellowpage/detail":
                for (String[] shop : SHOPS) {
                    if (shop[0].equals(q.get("id"))) {
                        return new JSONObject().put("error_code", 0).put("res", new JSONObject().put("id", shop[0])
                                .put("name", shop[2] + " " + shop[3]).put("phones", new JSONArray().put(shop[4]))
                                .put("format_phones", new JSONArray().put(shop[4]))
                                .put("address", shop[5]).put("rank", Double.parseDouble(shop[6])));
                    }
                }
                return new JSONObject().put("error_code", 1);
            case "/page/express_result.html":
                return parcel(q.getOrDefault("company", ""), q.getOrDefault("postid", ""));
            case "/page/express.html":
                synchronized (parcelHistory) {
                    for (Map.Entry<String, JSONObject> item : parcelHistory.entrySet()) {
                        list.put(new JSONObject().put(item.getKey(), item.getValue()));
                    }
                }
                return new JSONObject().put("result_code", 2000).put("result", new JSONObject().put("history", list.toString()));
            case "/yellowpage/express":
                boolean deleted = parcelHistory.remove(q.get("com") + ":" + q.get("pid")) != null;
                return new JSONObject().put("result", new JSONObject().put("error_code", deleted ? 0 : 1));
            case "/flight/search":
                for (String[] f : FLIGHTS) {
                    if (f[0].equalsIgnoreCase(q.getOrDefault("number", ""))) {
                        list.put(new JSONObject().put("number", f[0]).put("company", f[1]).put("dep_city", f[2])
                                .put("arr_city", f[3]).put("status", f[4]).put("dep_date", q.get("dep_date")));
                    }
                }
                return new JSONObject().put("result", new JSONObject().put("flights", list));
            case "/trade/carrierinfo":
                return carrier(q.getOrDefault("phone", ""));
            case "/trade/request":
                return order(new JSONObject(body));
            case "/trade/history":
                return orders.isEmpty() ? new JSONObject().put("err_msg", "No history")
                        : new JSONObject().put("result_code", 2000).put("result", new JSONArray(orders));
            case "/toast/list":
                if (tokens.contains(q.getOrDefault("auth_token", ""))) {
                    list.put(new JSONObject().put("id", "t1").put("type", "statusbar").put("title", "话费提醒")
                            .put("content", "余额不足，点击充值").put("url", PAGES + "home.html#recharge").put("auto_cancel", true));
                }
                return new JSONObject().put("toasts", list);
            case "/native_index/index_activity":
                return new JSONObject().put("result_code", 2000).put("result", new JSONObject().put("sections", new JSONArray()
                        .put(new JSONObject().put("type", "banner").put("banners", new JSONArray().put(new JSONObject()
                                .put("identifier", "b1").put("title", "冬季充值").put("image", "http://127.0.0.1:" + getPort() + "/img/winter.png")
                                .put("link", new JSONObject().put("url", PAGES + "home.html#recharge")))))
                        .put(new JSONObject().put("type", "announcement").put("announcements", new JSONArray().put(new JSONObject()
                                .put("identifier", "a1").put("title", "通知").put("text", "春节快递停运通知")
                                .put("link", new JSONObject().put("url", PAGES + "home.html#express")))))));
            default:
                return null;
        }
    }

    /** The parcel's steps; a known parcel joins the express history. */
    private JSONObject parcel(String company, String postId) throws JSONException {
        JSONObject result = new JSONObject().put("company", company).put("post_id", postId);
        JSONObject steps = new JSONObject().put("status", "0").put("data", new JSONArray());
        for (String[] p : PARCELS) {
            if (p[0].equalsIgnoreCase(postId)) {
                steps.put("status", p[4]);
                for (int i = 5; i < p.length; i += 2) {
                    steps.getJSONArray("data").put(new JSONObject().put("context", p[i]).put("time", p[i + 1]));
                }
                JSONObject item = new JSONObject().put("status", 200).put("shop_name", p[2])
                        .put("data", new JSONObject().put("state", Integer.parseInt(p[4])).put("context", p[5]).put("time", p[6]));
                parcelHistory.put(p[1] + ":" + p[0], item);
                result.put("company", p[1]).put("shop_name", p[2]).put("shop_phone", p[3])
                        .put("history_cache", new JSONObject().put(p[1] + ":" + p[0], item).toString());
            }
        }
        return new JSONObject().put("result_code", 2000).put("result", result.put("result", steps.toString()));
    }

    /** The number's carrier, area and top-up plans; a number of no carrier is not supported. */
    private static JSONObject carrier(String phone) throws JSONException {
        String name = "";
        for (String[] c : CARRIERS) {
            if (phone.matches("\\d{11}") && (" " + c[1] + " ").contains(" " + phone.substring(0, 3) + " ")) {
                name = c[0];
            }
        }
        JSONObject result = new JSONObject().put("a1", "").put("a2", "").put("carrier", name).put("support", !name.isEmpty());
        for (String[] a : AREAS) {
            if (phone.startsWith(a[0])) {
                result.put("a1", a[1]).put("a2", a[2]);
            }
        }
        JSONArray plans = new JSONArray();
        for (String[] p : PLANS) {
            if (p[1].equals(name)) {
                plans.put(new JSONObject().put("plan_id", Integer.parseInt(p[0])).put("plan_name", p[2]).put("price", p[3]));
            }
        }
        return new JSONObject().put("result_code", "2000").put("result", result.put("plans", plans));
    }

    /** An unpaid order of one top-up plan for the number in the trade details. */
    private JSONObject order(JSONObject request) throws JSONException {
        for (String[] p : PLANS) {
            if (p[0].equals(request.optString("sku_id"))) {
                int n = orders.size() + 1;
                orders.add(new JSONObject().put("trade_id", "t" + n).put("out_trade_no", "o" + n)
                        .put("create_time", java.time.LocalDate.now().toString()).put("status", "unpaid").put("sku_type", 1)
                        .put("total", p[3]).put("details", new JSONArray().put(new JSONObject().put("subject", "话费" + p[2])
                                .put("price", Double.parseDouble(p[3])).put("quantity", 1)
                                .put("custom", request.getJSONObject("trade_details").toString()))));
                return new JSONObject().put("result_code", "2000")
                        .put("result", new JSONObject().put("result", "out_trade_no=o" + n + "&total_fee=" + p[3]).toString());
            }
        }
        return new JSONObject().put("result_code", "4040");
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private void serveFile(HttpExchange exchange, byte[] file, String range) throws IOException {
        int status = 200;
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            // Any end given after the dash is ignored, so the answer always runs to the file's
            // end, where HTTP would stop at the requested last byte. A start past the end gives an
            // empty 206 here, where HTTP would answer 416.
            from = Math.min(Integer.parseInt(range.substring(6, range.indexOf('-'))), file.length);
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        exchange.getResponseHeaders().set("Last-Modified", "Sat, 12 Dec 2026 08:00:00 GMT");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] out = Arrays.copyOfRange(file, from, file.length);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
