// Stand-in for the shop's HTTP API server, which can't be had here. It answers every endpoint the
// app's DataService calls, at the paths com.synerel.vstv.data.Domains builds under the address the
// app is given (-Dvstv.server, default http://127.0.0.1:8600), with answers computed from the
// catalog (stubs/shopserver/catalog.json) and from the state it keeps in memory (users, carts,
// addresses, orders, feedback). It also plays the phone side of the QR codes (sign-in, address,
// purchase and feedback pages; a payment stays unpaid unless a test calls /stub/pay, the billing
// stand-in; a paid order ships when a test calls /stub/ship; /stub/release publishes a newer app,
// whose package /download/ serves; /stub/featured chooses the 精选 page's template) and takes the
// statistics uploads (Constants.HTTP_LOG_DO_URL, /log.do).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import shopserver.Catalog.Ad;
import shopserver.Catalog.Brand;
import shopserver.Catalog.Category;
import shopserver.Catalog.Channel;
import shopserver.Catalog.Plate;
import shopserver.Catalog.Product;
import shopserver.Catalog.Size;
import shopserver.Catalog.Video;
import shopserver.Shop.Fail;
import shopserver.Shop.Order;
import shopserver.Shop.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static shopserver.Catalog.img;
import static shopserver.Catalog.m;
import static shopserver.Catalog.now;
import static shopserver.Catalog.price;

public class ShopServer {

    /** How long a sync request is held when nothing happens: below the app's 15 s read timeout. */
    static final long POLL_MILLIS = 10000;
    /** How long a phone page waits for the TV to start polling the key of its QR code. */
    static final long PAGE_WAIT_MILLIS = 5000;

    private static volatile ShopServer last;
    private static boolean log = Boolean.getBoolean("shopserver.log");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Catalog catalog;
    private final Shop shop;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Map<String, String>> statistics = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Object sync = new Object();
    private final Map<String, SyncKey> syncKeys = new HashMap<>();
    private volatile boolean stopped;

    public static void main(String[] args) throws IOException {
        log = true;
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8600;
        ShopServer s = start(port);
        System.out.println("shop server stand-in listening on http://127.0.0.1:" + s.port());
    }

    /** Starts a server on 127.0.0.1:port (0: any free port); stop() ends it. */
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer(port);
        last = s;
        return s;
    }

    private ShopServer(int port) throws IOException {
        Path file = Paths.get(System.getProperty("shopserver.catalog", "stubs/shopserver/catalog.json"));
        catalog = new Catalog(file);
        shop = new Shop(catalog);
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        stopped = true;
        synchronized (sync) {
            sync.notifyAll();
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The statistics uploads received so far, each as its query parameters. */
    public List<Map<String, String>> statistics() {
        synchronized (statistics) {
            return new ArrayList<>(statistics);
        }
    }

    /** The statistics uploads of the server started last. */
    public static List<Map<String, String>> statisticsUploads() {
        ShopServer s = last;
        return s == null ? new ArrayList<>() : s.statistics();
    }

    /** The billing stand-in: marks the order paid and tells the TV waiting for it (as /stub/pay does). */
    public Map<String, Object> pay(String orderSn, String key) {
        Order o = shop.markPaid(orderSn);
        List<String> keys = payKeys(o, key);
        String event = syncResult("PAY", m("paytype", "72", "ordersn", o.sn));
        for (String k : keys) push(k, event);
        return m("orderSn", o.sn, "keys", keys);
    }

    // ---- HTTP plumbing ----------------------------------------------------------------------

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final boolean page;
        final Handler handler;

        Route(String method, boolean page, Handler handler) {
            this.method = method;
            this.page = page;
            this.handler = handler;
        }
    }

    /** A body sent as it is, instead of the {"code","msg","data"} envelope. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(String s) { return new Raw(200, "application/json; charset=utf-8", bytes(s)); }

        static Raw page(int status, String title, String text) {
            return new Raw(status, "text/html; charset=utf-8", bytes("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>"));
        }
    }

    final class Req {
        final String method, path, base;
        final Map<String, String> p;

        Req(String method, String path, String base, Map<String, String> p) {
            this.method = method;
            this.path = path;
            this.base = base;
            this.p = p;
        }

        /** The parameter, or null when it is missing or empty. */
        String s(String name) {
            String v = p.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String name) {
            String v = s(name);
            if (v == null) throw new Fail(10001, "缺少参数" + name);
            return v;
        }

        Integer i(String name) {
            String v = s(name);
            if (v == null) return null;
            try {
                return Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(10001, "参数" + name + "错误");
            }
        }

        int i(String name, int def) {
            Integer v = i(name);
            return v == null ? def : v;
        }

        int needInt(String name) {
            need(name);
            return i(name);
        }

        User user() {
            String token = s("userToken") != null ? s("userToken") : s("token");
            return shop.user(token, s("userId"));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Raw out;
        Route route = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            Req r = new Req(ex.getRequestMethod(), path, base, params);
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                out = new Raw(200, "image/png", png(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                out = new Raw(200, "application/vnd.android.package-archive", apk(path.substring(10)));
            } else if ((route = routes.get(path)) == null) {
                out = new Raw(404, "application/json; charset=utf-8", bytes(envelope(404, "接口不存在", null)));
            } else if (!route.method.equals(ex.getRequestMethod())) {
                out = new Raw(405, "application/json; charset=utf-8", bytes(envelope(405, "请求方式错误", null)));
            } else {
                Object data = route.handler.handle(r);
                out = data instanceof Raw ? (Raw) data : Raw.json(envelope(200, "success", data));
            }
        } catch (Fail f) {
            out = route != null && route.page ? Raw.page(f.code == 10002 || f.code == 12001 ? 404 : 400, "出错了", f.getMessage())
                    : Raw.json(envelope(f.code, f.getMessage(), null));
        } catch (IllegalArgumentException e) {
            out = Raw.json(envelope(10001, "参数错误", null));
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "application/json; charset=utf-8", bytes(envelope(500, "服务器内部错误", null)));
        }
        if (log) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + out.status + " "
                    + (out.type.startsWith("application/json") ? abbreviate(new String(out.body, StandardCharsets.UTF_8)) : out.type));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 160 ? s.substring(0, 160) + "…" : s;
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private String envelope(int code, String msg, Object data) {
        Map<String, Object> e = m("code", code, "msg", msg);
        if (data != null) e.put("data", data);
        return gson.toJson(e);
    }

    private void get(String path, Handler h) { routes.put(path, new Route("GET", false, h)); }
    private void post(String path, Handler h) { routes.put(path, new Route("POST", false, h)); }
    private void page(String path, Handler h) { routes.put(path, new Route("GET", true, h)); }

    // ---- the endpoints ----------------------------------------------------------------------

    private void routes() {
        /* start-up, update, time */
        get("/api/home/merged", this::mergedData);
        get("/api/app/update", r -> {
            JsonObject app = catalog.raw.getAsJsonObject("app");
            return m("force_upgrade", app.get("force_upgrade").getAsInt(), "version_comments", Catalog.str(app, "version_comments"),
                    "download_url", r.base + "/download/" + Catalog.str(app, "download"), "version", Catalog.str(app, "version"),
                    "version_name", Catalog.str(app, "version_name"), "marketplace", r.s("marketplace"));
        });
        get("/api/time", r -> System.currentTimeMillis());
        get("/api/ad/startup", this::startupAds);
        get("/api/ad/templates/v1", r -> {
            JsonObject f = catalog.raw.getAsJsonObject("featured");
            List<Object> contents = new ArrayList<>();
            int seq = 1;
            for (Ad a : catalog.ads.values()) {
                contents.add(m("ad_content_id", "" + a.id, "content_type", a.contentType, "ad_image", img(r.base, "ad_" + a.id),
                        "activity_url", a.url == null ? "" : r.base + "/m/" + a.url, "title", a.title, "sort_seq", "" + seq++));
            }
            return m("ad_contents", contents, "type", Catalog.str(f, "type"));
        });

        /* channels and plates */
        get("/api/channel/detail", r -> m("list", plates(channel(r.needInt("channel_id")))));
        get("/api/channel/coming/products", r -> coming(r, "Comming.product", true));
        get("/api/channel/coming/brands", r -> coming(r, "Comming.brand", false));
        get("/api/plate/multi/normal", this::normalMultiList);
        get("/api/plate/multi", this::multiList);
        get("/api/plate/brands", this::plateBrands);
        get("/api/plate/products", r -> productList(r, catalog.plateProducts(plate(r.needInt("plate_id"))), null));

        /* products */
        get("/api/brand/products", r -> {
            Brand b = brand(r.needInt("brand_id"));
            List<Object> list = new ArrayList<>();
            int rank = 1;
            for (Product p : b.products) list.add(catalog.productInfo(r.base, 0, p, rank++));
            return m("brand", catalog.brandInfo(r.base, b, r.s("warehouse")), "list", list,
                    "brandFromGoodApi", m("sellTimeFrom", "" + b.from(), "sellTimeTo", "" + b.to(), "agio", b.agio));
        });
        get("/api/product/list", this::normalProductList);
        get("/api/product/filter/brand", r -> {
            Set<Brand> brands = new LinkedHashSet<>();
            for (Product p : filter(filterScope(r), null, r.s("size_name"), r.s("cat_id3"))) brands.add(p.brand);
            List<Object> list = new ArrayList<>();
            for (Brand b : brands) list.add(m("name", b.name, "sn", b.sn, "logo", img(r.base, "brand_" + b.id + "_logo")));
            return list;
        });
        get("/api/product/filter/classify", r -> {
            Set<Category> cats = new LinkedHashSet<>();
            for (Product p : filter(filterScope(r), r.s("brand_store_sn"), r.s("size_name"), null)) cats.add(p.cat);
            List<Object> list = new ArrayList<>();
            for (Category c : cats) list.add(m("name", c.name, "cat_id3", "" + c.id));
            return list;
        });
        get("/api/product/filter/size", r -> {
            Set<String> names = new LinkedHashSet<>();
            for (Product p : filter(filterScope(r), r.s("brand_store_sn"), null, r.s("cat_id3"))) {
                for (Size s : p.sizes) names.add(s.name);
            }
            return new ArrayList<>(names);
        });
        get("/api/product/detail", r -> catalog.productDetail(r.base, product(r.needInt("product_id"))));
        get("/api/product/sizes", r -> {
            Product p = product(r.needInt("gid"));
            List<Object> list = new ArrayList<>();
            for (Size s : p.sizes) list.add(catalog.productSize(s));
            return list;
        });
        get("/api/product/size-chart", r -> Raw.json(gson.toJson(catalog.sizeChart(product(r.needInt("mid"))))));
        get("/api/ad/product/detail", r -> {
            Ad a = ad(r.needInt("adid"));
            if (!"4".equals(a.contentType) || a.products.isEmpty()) throw new Fail(10002, "推荐位没有关联商品");
            return catalog.normalDetail(r.base, product(a.products.get(0)));
        });
        get("/api/category/product/detail", r -> catalog.normalDetail(r.base, product(r.needInt("goods_id"))));
        get("/api/category/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Category c : catalog.topCategories) list.add(category(r.base, c));
            return list;
        });
        get("/api/warehouse/list", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : catalog.raw.getAsJsonArray("warehouses")) {
                JsonObject w = e.getAsJsonObject();
                list.add(m("area_name", Catalog.str(w, "area_name"), "province_name", Catalog.str(w, "province_name"),
                        "province_id", Catalog.str(w, "province_id"), "area_sort", w.get("area_sort").getAsInt(),
                        "warehouse", Catalog.str(w, "warehouse"), "fourth_province_id", "",
                        "short_name", Catalog.str(w, "short_name")));
            }
            return list;
        });

        /* search */
        get("/api/search/suggest", this::suggest);
        get("/api/search/hot", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : catalog.raw.getAsJsonArray("hotWords")) {
                JsonObject w = e.getAsJsonObject();
                list.add(m("id", w.get("id").getAsInt(), "words", Catalog.str(w, "words"), "seqSort", w.get("seqSort").getAsInt(),
                        "locationType", w.get("locationType").getAsInt()));
            }
            list.sort(Comparator.comparingInt(w -> (Integer) w.get("seqSort")));
            return list;
        });
        get("/api/search/recommend", r -> {
            List<Object> list = new ArrayList<>();
            int id = 1;
            for (JsonElement e : catalog.raw.getAsJsonArray("searchRecommend")) {
                JsonObject o = e.getAsJsonObject();
                int ref = o.get("id").getAsInt();
                if (o.get("type").getAsInt() == 1) {
                    Product p = product(ref);
                    list.add(m("id", id++, "image", img(r.base, "p" + p.id + "_1"), "name", p.name,
                            "maxVipshopPrice", price(p.price), "maxMarketPrice", price(p.market), "recommendType", 1,
                            "recommendIdInWh", p.id));
                } else {
                    Brand b = brand(ref);
                    BigDecimal vip = BigDecimal.ZERO, market = BigDecimal.ZERO;
                    for (Product p : b.products) {
                        vip = vip.max(p.price);
                        market = market.max(p.market);
                    }
                    list.add(m("id", id++, "image", img(r.base, "brand_" + b.id), "name", b.name,
                            "maxVipshopPrice", price(vip), "maxMarketPrice", price(market), "recommendType", 2,
                            "recommendIdInWh", b.id));
                }
            }
            return list;
        });

        /* featured videos */
        get("/api/video/url", r -> {
            String vid = r.need("vid");
            for (Video v : catalog.videos.values()) {
                if (v.vid.equals(vid)) return m("url", Catalog.videoUrl(r.base, vid), "vid", vid);
            }
            for (Product p : catalog.products.values()) if (vid.equals(p.video)) return m("url", Catalog.videoUrl(r.base, vid), "vid", vid);
            throw new Fail(10002, "视频不存在");
        });
        get("/api/featured/videos", r -> {
            List<Object> list = new ArrayList<>();
            for (Video v : catalog.videos.values()) {
                list.add(m("id", v.id, "title", v.title, "desc", v.desc, "type", v.type, "object", v.vid,
                        "url", img(r.base, "video_" + v.id)));
            }
            return list;
        });
        get("/api/featured/video/brands", r -> {
            Video v = video(r.needInt("id"));
            List<Object> list = new ArrayList<>();
            for (int id : v.brands) list.add(catalog.featuredBrand(r.base, brand(id)));
            return list;
        });
        get("/api/featured/video/products", r -> {
            List<Object> list = new ArrayList<>();
            for (Product p : catalog.videoProducts(video(r.needInt("id")))) list.add(catalog.featuredProduct(r.base, p));
            return list;
        });

        /* the sync long poll */
        get("/api/sync", this::syncPoll);

        /* addresses and feedback */
        get("/api/address/list", r -> shop.addresses(r.user()));
        post("/api/address/update", r -> {
            Map<String, String> f = new HashMap<>();
            for (String k : new String[] {"addressId", "countryId", "areaId", "areaName", "address", "postCode", "mobile",
                    "telephone", "isDefault", "transportDay", "remark", "consignee", "idcard"}) {
                if (r.p.containsKey(k)) f.put(k, r.p.get(k));
            }
            return shop.saveAddress(r.user(), f);
        });
        post("/api/address/delete", r -> shop.deleteAddress(r.user(), r.s("addressId")));
        get("/api/feedback/types", r -> {
            List<Object> types = new ArrayList<>();
            for (JsonElement e : catalog.raw.getAsJsonArray("feedbackTypes")) {
                JsonObject t = e.getAsJsonObject();
                types.add(m("typeKey", t.get("key").getAsInt(), "typeValue", Catalog.str(t, "value")));
            }
            return m("qrUrl", r.base + "/m/feedback?k={}&t={}&tb={}&tdm={}&tov={}&tav={}", "typeList", types);
        });
        post("/api/feedback/add", r -> {
            String content = r.need("content");
            int type = r.needInt("type");
            boolean known = false;
            for (JsonElement e : catalog.raw.getAsJsonArray("feedbackTypes")) known |= e.getAsJsonObject().get("key").getAsInt() == type;
            if (!known) throw new Fail(10001, "参数type错误");
            String mobile = r.s("mobile");
            if (mobile != null && !mobile.matches("1\\d{10}")) throw new Fail(13002, "手机号码格式不正确");
            Map<String, String> f = new LinkedHashMap<>(r.p);
            f.put("content", content);
            return shop.addFeedback(shop.byToken(r.s("userToken")), f);
        });

        /* orders and payment */
        get("/api/order/list", r -> shop.orderList(r.base, r.user(), r.p));
        get("/api/order/detail", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            list.add(shop.orderView(r.base, shop.order(u, r.need("ordersn"))));
            return list;
        });
        get("/api/order/logistics", r -> shop.logistics(r.user(), r.need("ordersn")));
        post("/api/order/cancel", r -> {
            User u = r.user();
            int reason = r.i("reasonChoice", 5);
            if (reason < 1 || reason > 10) throw new Fail(10001, "参数reasonChoice错误");
            shop.cancel(u, r.need("ordersn"), reason);
            return shop.orderView(r.base, shop.order(u, r.need("ordersn")));
        });
        post("/api/order/create", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            String payType = r.s("payType") == null ? "72" : r.s("payType");
            for (Order o : shop.orderCart(u, r.s("addressId"), payType, r.s("warehouse"), r.s("source"))) {
                list.add(shop.orderView(r.base, o));
            }
            return list;
        });
        post("/api/order/checkout-amount", r -> {
            User u = r.user();
            return shop.checkoutAmount(u);
        });
        get("/api/pay/types", r -> shop.payTypes(r.user(), r.need("orderSn")));
        post("/api/pay/update-type", r -> shop.updatePayType(r.user(), r.need("orderSn"), r.s("payId"), r.s("payType")));

        /* shopping cart */
        get("/api/cart/info", r -> shop.cartInfo(r.base, r.user()));
        /* a signed-out TV counts an empty cart (a "请先登录" answer would sign out a sign-in that crossed it) */
        get("/api/cart/count", r -> m("count", r.s("userToken") == null ? 0 : shop.count(r.user())));
        post("/api/cart/add", r -> {
            User u = r.user();
            return shop.cartAdd(u, r.needInt("sizeId"), r.needInt("sizeNum"));
        });
        post("/api/cart/update", r -> {
            User u = r.user();
            return shop.cartUpdate(r.base, u, r.needInt("sizeId"), r.needInt("sizeNum"));
        });
        post("/api/cart/delete", r -> {
            User u = r.user();
            return shop.cartDelete(r.base, u, r.needInt("sizeId"));
        });
        post("/api/cart/clean", r -> {
            shop.cartClean(r.user());
            return null;
        });
        get("/api/cart/extend", r -> shop.cartExtend(r.user()));

        /* the phone side of the QR codes */
        page("/m/login", this::loginPage);
        page("/m/address", this::addressPage);
        page("/m/buy", this::buyPage);
        page("/m/pay", this::payPage);
        page("/m/feedback", this::feedbackPage);
        page("/m/activity", r -> Raw.page(200, "活动说明", "活动期间全场商品限时特卖，自营商品满288元免运费。"));
        page("/m/about", r -> Raw.page(200, "关于我们", "正品保障，7天无理由退货（海外直邮商品除外）。"));

        /* the billing stand-in: only a test calls this */
        get("/stub/pay", r -> pay(r.s("order_sn") != null ? r.s("order_sn") : r.need("ordersn"), r.s("k")));
        /* the release stand-in: a test or a curl calls this (a newer version of the app is published) */
        get("/stub/release", r -> {
            JsonObject app = catalog.raw.getAsJsonObject("app");
            app.addProperty("version", r.need("version"));
            app.addProperty("version_name", r.need("version"));
            app.addProperty("download", "vstv-" + r.need("version") + ".apk");
            app.addProperty("version_comments", r.s("comments") != null ? r.s("comments") : "新版本 " + r.need("version") + " 已发布");
            return null;
        });
        /* the featured-page stand-in: a test or a curl calls this (the 精选 page's template: 0 video, 1 and 2 images, 3 list) */
        get("/stub/featured", r -> {
            catalog.raw.getAsJsonObject("featured").addProperty("type", r.need("type"));
            return null;
        });
        /* the warehouse stand-in: a test or a curl calls this (a paid order leaves the warehouse) */
        get("/stub/ship", r -> shop.markShipped(r.need("order_sn")).sn);

        /* statistics uploads */
        get("/log.do", r -> {
            if (r.s("service") == null) return Raw.json("{\"result\":\"0\",\"msg\":\"missing service\"}");
            synchronized (statistics) {
                statistics.add(new LinkedHashMap<>(r.p));
            }
            return Raw.json("{\"result\":\"1\"}");
        });
    }

    // ---- lookups that fail as the server does ------------------------------------------------

    private Product product(int id) {
        Product p = catalog.products.get(id);
        if (p == null) throw new Fail(10002, "商品不存在");
        return p;
    }

    private Brand brand(int id) {
        Brand b = catalog.brands.get(id);
        if (b == null) throw new Fail(10002, "品牌不存在");
        return b;
    }

    private Plate plate(int id) {
        Plate p = catalog.plates.get(id);
        if (p == null) throw new Fail(10002, "专场不存在");
        return p;
    }

    private Channel channel(int id) {
        for (Channel c : catalog.channels) if (c.id == id) return c;
        throw new Fail(10002, "频道不存在");
    }

    private Ad ad(int id) {
        Ad a = catalog.ads.get(id);
        if (a == null) throw new Fail(10002, "推荐位不存在");
        return a;
    }

    private Video video(int id) {
        Video v = catalog.videos.get(id);
        if (v == null) throw new Fail(10002, "视频不存在");
        return v;
    }

    private Category category(String id, int level) {
        Category c;
        try {
            c = catalog.categories.get(Long.valueOf(id));
        } catch (NumberFormatException e) {
            throw new Fail(10001, "分类参数错误");
        }
        if (c == null || c.level != level) throw new Fail(10002, "分类不存在");
        return c;
    }

    // ---- start-up and home -----------------------------------------------------------------

    private Object mergedData(Req r) {
        List<Object> config = new ArrayList<>();
        for (JsonElement e : catalog.raw.getAsJsonArray("config")) {
            JsonObject c = e.getAsJsonObject();
            String remarks = c.has("image") ? img(r.base, Catalog.str(c, "image")) : Catalog.str(c, "remarks");
            config.add(m("name", Catalog.str(c, "name"), "value", Catalog.str(c, "value"), "remarks", remarks));
        }
        List<Object> channels = new ArrayList<>();
        List<Object> plateData = new ArrayList<>();
        for (Channel c : catalog.channels) {
            channels.add(m("id", c.id, "name", c.name, "type", c.type, "rank", c.rank, "image_url", img(r.base, "channel_" + c.id)));
            plateData.add(m("list", plates(c)));
        }
        return m("time", System.currentTimeMillis(), "configList", m("list", config), "warehouse", warehouse(r.s("warehouse")),
                "channelData", m("list", channels), "plateData", plateData);
    }

    /** GetWarehouseResponse of the asked warehouse, or of the default one. */
    private Object warehouse(String wh) {
        JsonObject first = null, match = null;
        String def = Catalog.str(catalog.raw, "defaultWarehouse");
        for (JsonElement e : catalog.raw.getAsJsonArray("warehouses")) {
            JsonObject w = e.getAsJsonObject();
            String name = Catalog.str(w, "warehouse");
            if (match == null && name.equalsIgnoreCase(wh == null ? "" : wh)) match = w;
            if (first == null && name.equals(def)) first = w;
        }
        JsonObject w = match != null ? match : first;
        return m("privince", Catalog.str(w, "short_name"), "warehouse", Catalog.str(w, "warehouse"),
                "area_code", Catalog.str(w, "province_id"));
    }

    private List<Object> plates(Channel c) {
        List<Object> list = new ArrayList<>();
        for (Plate p : c.plates) list.add(catalog.plateInfo(p));
        return list;
    }

    private Object startupAds(Req r) {
        long day = Catalog.midnight() * 1000;
        List<Object> list = new ArrayList<>();
        for (JsonElement e : catalog.raw.getAsJsonArray("startupAds")) {
            JsonObject a = e.getAsJsonObject();
            int id = a.get("id").getAsInt();
            list.add(m("id", (long) id, "name", Catalog.str(a, "name"), "videoId", "", "startTime", day - 86400000L,
                    "endTime", day + 30 * 86400000L, "updateTime", day, "startupType", 0,
                    "actionType", a.get("actionType").getAsInt(), "actionValue", Catalog.str(a, "action"),
                    "recommendType", 1, "recommendValue", img(r.base, "startup_" + id), "sortSeq", a.get("sortSeq").getAsInt()));
        }
        return list;
    }

    private static final String[] SLOTS = {"todayTenAm", "todayTwentyPm", "tomorrowTenAm", "tomorrowTwentyPm",
            "afterTomorrowTenAm", "afterTomorrowTwentyPm", "comming"};
    private static final String[] SLOT_TITLES = {"今天10点开抢", "今天20点开抢", "明天10点开抢", "明天20点开抢",
            "后天10点开抢", "后天20点开抢", "即将开售"};

    /** ChannelCommingResponse: the brands not yet on sale, by the slot their sale starts in. */
    private Object coming(Req r, String service, boolean products) {
        String s = r.s("service");
        if (s != null && !s.equals(service)) throw new Fail(10001, "参数service错误");
        Map<String, Object> out = new LinkedHashMap<>();
        long now = now();
        for (int slot = 0; slot < SLOTS.length; slot++) {
            List<Object> items = new ArrayList<>();
            int rank = 1;
            for (Brand b : catalog.brands.values()) {
                if (b.from() <= now) continue;
                int day = (int) ((b.from() - Catalog.midnight()) / 86400);
                int bs = day > 2 ? 6 : day * 2 + (b.startHour >= 20 ? 1 : 0);
                if (bs != slot) continue;
                if (products) {
                    for (Product p : b.products) items.add(catalog.productItem(r.base, 900 + slot, p, rank++, true));
                } else {
                    items.add(catalog.brandItem(r.base, 900 + slot, b, rank++));
                }
            }
            if (items.isEmpty()) continue;
            out.put(SLOTS[slot], m("plate_id", 900 + slot, "plate_name", products ? "商品" : "品牌", "title", SLOT_TITLES[slot],
                    "list", items, "create_type", 0, "channel_id", 0, "type", products ? 1 : 2, "poster", 2,
                    "rank", slot + 1, "total", items.size()));
        }
        return out;
    }

    private static List<Integer> idList(String s) {
        List<Integer> ids = new ArrayList<>();
        if (s == null) return ids;
        for (String part : s.split(",")) {
            if (part.trim().isEmpty()) continue;
            try {
                ids.add(Integer.valueOf(part.trim()));
            } catch (NumberFormatException e) {
                throw new Fail(10001, "专场编号错误：" + part);
            }
        }
        return ids;
    }

    /** NormalProductMultiListResponse for the plates of create_type 2. */
    private Object normalMultiList(Req r) {
        List<Integer> pids = idList(r.s("plist")), bids = idList(r.s("blist"));
        if (pids.isEmpty() && bids.isEmpty()) throw new Fail(10001, "缺少参数plist或blist");
        int limit = r.i("limit", 15), brandLimit = r.i("brand_limit", 9);
        if (limit < 1 || brandLimit < 1) throw new Fail(10001, "参数limit错误");
        List<Object> plist = new ArrayList<>(), blist = new ArrayList<>();
        for (int id : pids) {
            Plate p = plate(id);
            if (p.type != 1) throw new Fail(10001, "专场" + id + "不是商品专场");
            plist.add(m("products", catalog.plateItems(r.base, p, limit), "plateId", p.id, "total", p.ids.size()));
        }
        for (int id : bids) {
            Plate p = plate(id);
            if (p.type != 2) throw new Fail(10001, "专场" + id + "不是品牌专场");
            blist.add(m("brands", catalog.plateItems(r.base, p, brandLimit), "plateId", p.id, "total", p.ids.size()));
        }
        return m("plist", plist, "blist", blist);
    }

    /** ProductMultiListResponse for reqStr "Plate.getProductListByPlateId:ids-Plate.getBrandListByPlateId:ids". */
    private Object multiList(Req r) {
        String req = r.need("reqStr");
        List<Object> productList = new ArrayList<>(), brandList = new ArrayList<>();
        for (String part : req.split("-")) {
            int colon = part.indexOf(':');
            String method = colon < 0 ? part : part.substring(0, colon);
            List<Integer> ids = idList(colon < 0 ? "" : part.substring(colon + 1));
            int type;
            List<Object> into;
            if (method.equals("Plate.getProductListByPlateId")) {
                type = 1;
                into = productList;
            } else if (method.equals("Plate.getBrandListByPlateId")) {
                type = 2;
                into = brandList;
            } else {
                throw new Fail(10001, "参数reqStr错误：" + method);
            }
            for (int id : ids) {
                Plate p = plate(id);
                if (p.type != type) throw new Fail(10001, "专场" + id + "类型不符");
                into.add(catalog.plateItems(r.base, p, Integer.MAX_VALUE));
            }
        }
        return m("brandList", brandList, "productList", productList);
    }

    /** GetPlateBrandListResponse for a brand plate or a featured ad of brands. */
    private Object plateBrands(Req r) {
        Integer plateId = r.i("plate_id"), adid = r.i("adid");
        List<Brand> brands = new ArrayList<>();
        Map<String, Object> adInfo = null;
        int plateOf;
        if (plateId != null) {
            Plate p = plate(plateId);
            if (p.type != 2) throw new Fail(10001, "专场" + plateId + "不是品牌专场");
            for (int id : p.ids) brands.add(brand(id));
            plateOf = p.id;
        } else if (adid != null) {
            Ad a = ad(adid);
            for (int id : a.brands) brands.add(brand(id));
            adInfo = adInfo(a);
            plateOf = 0;
        } else {
            throw new Fail(10001, "缺少参数plate_id或adid");
        }
        List<Object> items = new ArrayList<>();
        int[] range = page(r, brands.size(), 30);
        for (int i = range[0]; i < range[1]; i++) items.add(catalog.brandItem(r.base, plateOf, brands.get(i), i + 1));
        Map<String, Object> out = m("brands", items, "total", brands.size());
        if (adInfo != null) out.put("ad_info", adInfo);
        return out;
    }

    private static Map<String, Object> adInfo(Ad a) {
        return m("ad_title", a.title, "desc", a.desc == null ? "" : a.desc, "ad_bg_image", "");
    }

    /** [from, to) of the asked page; no page parameter means everything. */
    private int[] page(Req r, int total, int defSize) {
        Integer page = r.i("page"), size = r.i("page_size");
        if (page == null && size == null) return new int[] {0, total};
        int pg = page == null ? 1 : page, sz = size == null ? defSize : size;
        if (pg < 1 || sz < 1 || sz > 200) throw new Fail(10001, "分页参数错误");
        int from = Math.min(total, (pg - 1) * sz);
        return new int[] {from, Math.min(total, from + sz)};
    }

    // ---- product lists ----------------------------------------------------------------------

    /** The products a NORMAL_PRODUCT_LIST request asks for, before its filters. */
    private Object normalProductList(Req r) {
        Map<String, Object> extra = new LinkedHashMap<>();
        List<Product> scope;
        if ("1".equals(r.s("is_pool"))) {
            BigDecimal min = decimal(r, "min_price"), max = decimal(r, "max_price");
            scope = new ArrayList<>();
            for (Product p : catalog.products.values()) {
                if (!p.brand.supplier.id.equals("0") || !p.brand.onSale() || p.soldOut()) continue;
                if (min != null && p.price.compareTo(min) < 0 || max != null && p.price.compareTo(max) > 0) continue;
                scope.add(p);
            }
        } else if (r.s("keyword") != null || r.s("type") != null) {
            scope = search(r.need("keyword"), r.s("type"));
        } else if (r.s("adid") != null) {
            int adid = r.i("adid");
            if (catalog.ads.containsKey(adid)) {
                Ad a = catalog.ads.get(adid);
                scope = catalog.adProducts(a);
                extra.put("ad_info", adInfo(a));
            } else {
                scope = catalog.videoProducts(video(adid));
            }
            Integer brandId = r.i("brandId");
            if (brandId != null && brandId != 0) scope.removeIf(p -> p.brand.id != brandId);
        } else if (r.s("m_cat_id1") != null) {
            Category c = category(r.s("m_cat_id1"), 1);
            scope = new ArrayList<>();
            for (Product p : catalog.products.values()) if (p.cat.top() == c) scope.add(p);
            Brand store = r.s("brand_store_sn") == null ? null : catalog.brandBySn(r.s("brand_store_sn"));
            if (store != null) extra.put("brand_store", catalog.brandStore(r.base, store));
        } else if (r.s("m_cat_id3") != null) {
            Category c = category(r.s("m_cat_id3"), 3);
            scope = new ArrayList<>();
            for (Product p : catalog.products.values()) if (p.cat == c) scope.add(p);
        } else if (r.i("brand_id", 0) != 0) {
            // plate_id may come along (the app sends the item's position there); the brand decides
            Brand b = brand(r.i("brand_id"));
            scope = new ArrayList<>(b.products);
            extra.put("brand", catalog.brandInfo(r.base, b, r.s("warehouse")));
            extra.put("brand_store", catalog.brandStore(r.base, b));
        } else if (r.s("plate_id") != null) {
            scope = catalog.plateProducts(plate(r.i("plate_id")));
        } else {
            throw new Fail(10001, "缺少查询条件");
        }
        return productList(r, scope, extra);
    }

    private static BigDecimal decimal(Req r, String name) {
        String v = r.s(name);
        if (v == null) return null;
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(10001, "参数" + name + "错误");
        }
    }

    /** NormalProductListResponse: the scope, filtered, sorted and paged as the request asks. */
    private Object productList(Req r, List<Product> scope, Map<String, Object> extra) {
        List<Product> list = filter(scope, r.s("brand_store_sn"), r.s("size_name"), r.s("cat_id3"));
        String sort = r.s("sort");
        if (sort != null && !sort.equals("merchandise_vipshop_price asc") && !sort.equals("merchandise_vipshop_price desc")) {
            throw new Fail(10001, "参数sort错误");
        }
        List<Product> sorted = new ArrayList<>(list);
        if (sort == null) {
            sorted.sort(Comparator.comparing(Product::soldOut));   // stable: catalog order, sold-out last
        } else {
            Comparator<Product> byPrice = Comparator.comparing(p -> p.price);
            sorted.sort(sort.endsWith("desc") ? byPrice.reversed() : byPrice);
        }
        int plateId = r.s("plate_id") != null && r.s("brand_id") == null ? r.i("plate_id") : 0;
        int[] range = page(r, sorted.size(), 32);
        List<Object> products = new ArrayList<>();
        for (int i = range[0]; i < range[1]; i++) products.add(catalog.productInfo(r.base, plateId, sorted.get(i), i + 1));
        Map<String, Object> out = m("products", products, "total", sorted.size());
        if (extra != null) out.putAll(extra);
        return out;
    }

    /** Keeps the products of the given brand store(s), size name and third-level category(ies). */
    private List<Product> filter(List<Product> scope, String brandSn, String sizeName, String cat3) {
        List<Product> out = new ArrayList<>();
        Set<String> sns = brandSn == null ? null : new LinkedHashSet<>(List.of(brandSn.split(",")));
        Set<String> cats = cat3 == null ? null : new LinkedHashSet<>(List.of(cat3.split(",")));
        for (Product p : new LinkedHashSet<>(scope)) {
            if (sns != null && !sns.contains(p.brand.sn)) continue;
            if (cats != null && !cats.contains("" + p.cat.id)) continue;
            if (sizeName != null) {
                boolean has = false;
                for (Size s : p.sizes) has |= s.name.equals(sizeName);
                if (!has) continue;
            }
            out.add(p);
        }
        return out;
    }

    /** The scope of a filter request (ProductFilterParam). */
    private List<Product> filterScope(Req r) {
        if (r.s("keyword") != null || r.s("type") != null) return search(r.need("keyword"), r.s("type"));
        // the brand list sends its brand_id along with whatever plate_id it was opened with
        if (r.s("brand_id") != null) return new ArrayList<>(brand(r.i("brand_id")).products);
        if (r.s("plate_id") != null) return catalog.plateProducts(plate(r.i("plate_id")));
        if (r.s("adid") != null) {
            int adid = r.i("adid");
            return catalog.ads.containsKey(adid) ? catalog.adProducts(catalog.ads.get(adid)) : catalog.videoProducts(video(adid));
        }
        List<Product> scope = new ArrayList<>();
        if (r.s("m_cat_id1") != null) {
            Category c = category(r.s("m_cat_id1"), 1);
            for (Product p : catalog.products.values()) if (p.cat.top() == c) scope.add(p);
        } else if (r.s("m_cat_id3") != null) {
            Category c = category(r.s("m_cat_id3"), 3);
            for (Product p : catalog.products.values()) if (p.cat == c) scope.add(p);
        } else {
            throw new Fail(10001, "缺少查询条件");
        }
        return scope;
    }

    /**
     * Search: type "brand" takes a brand store sn, "category" a third-level category id; any other
     * type is a text search over product, brand and category names and their pinyin initials.
     */
    private List<Product> search(String keyword, String type) {
        List<Product> out = new ArrayList<>();
        if ("brand".equals(type)) {
            Brand b = catalog.brandBySn(keyword);
            if (b == null) throw new Fail(10002, "品牌不存在");
            return new ArrayList<>(b.products);
        }
        if ("category".equals(type)) {
            Category c = category(keyword, 3);
            for (Product p : catalog.products.values()) if (p.cat == c) out.add(p);
            return out;
        }
        String q = keyword.trim().toLowerCase();
        for (Product p : catalog.products.values()) {
            Category top = p.cat.top();
            if (p.name.toLowerCase().contains(q) || p.brand.name.contains(q) || p.brand.en.toLowerCase().startsWith(q)
                    || p.brand.py.toLowerCase().startsWith(q) || p.cat.name.toLowerCase().contains(q)
                    || p.cat.py.toLowerCase().equals(q) || top.name.contains(q) || top.py.toLowerCase().equals(q)
                    || p.color.contains(q)) {
                out.add(p);
            }
        }
        return out;
    }

    /** SearchRecommandResponseItem[]: brands, categories and products the typed letters or words lead to. */
    private Object suggest(Req r) {
        String q = r.need("q").trim();
        String lq = q.toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Brand b : catalog.brands.values()) {
            if (b.py.toLowerCase().startsWith(lq) || b.en.toLowerCase().startsWith(lq) || b.name.contains(q)) {
                list.add(m("keyword", b.sn, "name", b.name, "type", "brand"));
            }
        }
        for (Category c : catalog.categories.values()) {
            if (c.level != 3) continue;
            if (c.py.toLowerCase().startsWith(lq) || c.name.toLowerCase().contains(lq)) {
                list.add(m("keyword", "" + c.id, "name", c.top().name + " " + c.name, "type", "category"));
            }
        }
        for (Product p : catalog.products.values()) {
            if (p.name.toLowerCase().contains(lq)) list.add(m("keyword", p.name, "name", p.name, "type", "keyword"));
        }
        return list.size() > 10 ? list.subList(0, 10) : list;
    }

    private Map<String, Object> category(String base, Category c) {
        Map<String, Object> m = m("cate_id", c.id, "cate_name", c.name, "image", img(base, "cat_" + c.id));
        if (c.level < 3) {
            List<Object> children = new ArrayList<>();
            for (Category child : c.children) children.add(category(base, child));
            m.put("children", children);
        }
        return m;
    }

    // ---- the sync long poll -----------------------------------------------------------------

    /** A sync key: the events waiting for the TV that polls it, and what we know of that TV. */
    static final class SyncKey {
        final LinkedList<String> events = new LinkedList<>();
        String userToken, purpose, order;
        long firstPoll, lastPoll, touched;
    }

    private SyncKey key(String k) {
        long now = System.currentTimeMillis();
        syncKeys.values().removeIf(s -> now - s.touched > 600000);
        SyncKey s = syncKeys.computeIfAbsent(k, x -> new SyncKey());
        s.touched = now;
        return s;
    }

    private String syncResult(String type, Object result) {
        return gson.toJson(m("code", 200, "msg", "success", "data", m("type", type, "result", result)));
    }

    private static final String SCANNED = "{\"code\":302,\"msg\":\"scanned\"}";

    private void push(String k, String event) {
        synchronized (sync) {
            key(k).events.add(event);
            sync.notifyAll();
        }
    }

    /** USER_ACCOUNT_LOGIN_SYN: answers the next event for the key, or 400 after POLL_MILLIS. */
    private Object syncPoll(Req r) throws InterruptedException {
        String k = r.need("k");
        String token = r.s("userToken");
        synchronized (sync) {
            SyncKey s = key(k);
            long now = System.currentTimeMillis();
            if (s.firstPoll == 0) s.firstPoll = now;
            s.lastPoll = now;
            if (token != null && shop.byToken(token) != null) s.userToken = token;
            sync.notifyAll();
            await(() -> !s.events.isEmpty(), POLL_MILLIS);
            s.lastPoll = System.currentTimeMillis();
            s.touched = s.lastPoll;
            if (!s.events.isEmpty()) return Raw.json(s.events.poll());
        }
        return Raw.json("{\"code\":400,\"msg\":\"no event yet\"}");
    }

    /** The key of the QR code the TV showed last: the sync key it began to poll last, without the login
     *  channel's "L1" (a test's phone reads it there, as the code's pixels may not be drawable). */
    public String newestQrKey() {
        synchronized (sync) {
            String newest = null;
            long first = -1;
            for (Map.Entry<String, SyncKey> e : syncKeys.entrySet()) {
                if (e.getValue().firstPoll > first) {
                    first = e.getValue().firstPoll;
                    newest = e.getKey();
                }
            }
            return newest == null ? null : newest.endsWith("L1") ? newest.substring(0, newest.length() - 2) : newest;
        }
    }

    /** Waits until the TV polls the key (it does so as soon as it shows the QR code). */
    private SyncKey poller(String k) throws InterruptedException {
        synchronized (sync) {
            SyncKey s = key(k);
            if (!await(() -> s.firstPoll != 0, PAGE_WAIT_MILLIS) && !stopped) throw new Fail(10002, "二维码已失效，请在电视上重新打开");
            return s;
        }
    }

    /** Waits on sync, which the caller holds, until done holds, the server stops or millis pass; tells whether done holds. */
    private boolean await(BooleanSupplier done, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && !stopped) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) break;
            sync.wait(left);
        }
        return done.getAsBoolean();
    }

    /** The keys waiting for the payment of the order: those its pay QR page was opened with, else those
     *  the owner started polling since the order was made and not bound to another QR page. */
    private List<String> payKeys(Order o, String key) {
        List<String> keys = new ArrayList<>();
        if (key != null) {
            keys.add(key);
            return keys;
        }
        synchronized (sync) {
            for (Map.Entry<String, SyncKey> e : syncKeys.entrySet()) {
                if ("pay".equals(e.getValue().purpose) && o.sn.equals(e.getValue().order)) keys.add(e.getKey());
            }
            if (keys.isEmpty()) {
                long now = System.currentTimeMillis();
                for (Map.Entry<String, SyncKey> e : syncKeys.entrySet()) {
                    SyncKey s = e.getValue();
                    if (s.purpose == null && !e.getKey().endsWith("L1") && s.userToken != null
                            && shop.byToken(s.userToken) == o.user && s.firstPoll >= o.addTime * 1000 && now - s.lastPoll < 30000) {
                        keys.add(e.getKey());
                    }
                }
            }
        }
        return keys;
    }

    // ---- the phone pages (QR stand-ins) ------------------------------------------------------

    /** Sign-in stand-in: signs a user in for the key (the known user when the QR names one). */
    private Object loginPage(Req r) {
        String k = r.need("k");
        Map<String, Object> login = shop.signIn(r.s("userid"));
        push(k + "L1", SCANNED);
        push(k + "L1", syncResult("L1", login));
        synchronized (sync) {
            key(k + "L1").purpose = "login";
        }
        return Raw.page(200, "登录成功", "账号 " + ((Map<?, ?>) login.get("user")).get("userName") + " 已在电视上登录。");
    }

    private Map<String, String> plainAddress(Req r) {
        Map<String, String> f = new HashMap<>();
        JsonObject d = catalog.raw.getAsJsonObject("defaultAddress");
        for (String k : new String[] {"consignee", "mobile", "areaId", "areaName", "address", "postCode", "transportDay"}) {
            f.put(k, r.s(k) != null ? r.s(k) : Catalog.str(d, k));
        }
        return f;
    }

    /** Address stand-in: adds an address (from the query, else plain defaults) for the TV's user. */
    private Object addressPage(Req r) throws InterruptedException {
        String k = r.need("k");
        SyncKey s = poller(k);
        User u = shop.byToken(s.userToken);
        if (u == null) throw new Fail(90003, "请先在电视上登录");
        Map<String, String> f = plainAddress(r);
        f.put("isDefault", r.s("isDefault") != null ? r.s("isDefault") : "false");
        List<Object> list = shop.saveAddress(u, f);
        synchronized (sync) {
            s.purpose = "address";
        }
        push(k, SCANNED);
        push(k, syncResult("ADDRESS", list));
        return Raw.page(200, "地址已保存", f.get("consignee") + " " + f.get("areaName") + f.get("address"));
    }

    /** Purchase stand-in: the phone orders the size the TV's QR names, for the TV's user. */
    private Object buyPage(Req r) throws InterruptedException {
        String k = r.need("k");
        int sizeId = r.needInt("sid");
        int num = r.i("sizeNum", 1);
        if (!catalog.sizes.containsKey(sizeId)) throw new Fail(10002, "商品不存在");
        SyncKey s = poller(k);
        User u = shop.byToken(s.userToken);
        String signedIn = null;
        if (u == null) {
            Map<String, Object> login = shop.signIn(null);
            signedIn = (String) login.get("userToken");
            u = shop.byToken(signedIn);
            push(k + "L1", syncResult("L1", login));
        }
        Order o = shop.orderDirect(u, sizeId, num, shop.defaultAddress(u, plainAddress(r)), r.s("wh"));
        synchronized (sync) {
            s.purpose = "buy";
        }
        push(k, SCANNED);
        if (signedIn != null) {
            // As on a phone, the sign-in comes first: the order is told once the TV polls as that user.
            String token = signedIn;
            synchronized (sync) {
                await(() -> token.equals(s.userToken), 2 * POLL_MILLIS);
            }
        }
        push(k, syncResult("ORDER", o.sn));
        return Raw.page(200, "订单已提交", "订单号 " + o.sn + "，请在电视上完成支付。");
    }

    /** Pay page: notes the scan; the billing stand-in answers unpaid (only /stub/pay pays). */
    private Object payPage(Req r) {
        String k = r.need("k");
        Order o = shop.order(null, r.need("ordersn"));
        synchronized (sync) {
            SyncKey s = key(k);
            s.purpose = "pay";
            s.order = o.sn;
        }
        push(k, SCANNED);
        return Raw.page(200, "待支付", "订单 " + o.sn + " 尚未支付。");
    }

    /** Feedback page: notes the scan; with content it also takes the feedback. */
    private Object feedbackPage(Req r) {
        String k = r.need("k");
        synchronized (sync) {
            key(k).purpose = "feedback";
        }
        push(k, SCANNED);
        if (r.s("content") != null) {
            String token;
            synchronized (sync) {
                token = key(k).userToken;
            }
            Map<String, String> f = new LinkedHashMap<>(r.p);
            f.put("type", "4");
            Map<String, Object> id = shop.addFeedback(shop.byToken(token), f);
            push(k, syncResult("FEEDBACK", m("result", ((Number) id.get("id")).longValue(), "type", "4")));
            return Raw.page(200, "感谢反馈", "我们已收到您的意见。");
        }
        return Raw.page(200, "意见反馈", "请填写您的意见（content 参数）。");
    }

    // ---- images -----------------------------------------------------------------------------

    /** The update package the update URL names: a small stand-in file (over 1000 bytes, as the app checks). */
    private static byte[] apk(String name) {
        // Unlike a real Android package, which is a ZIP archive that holds a manifest and signed
        // code, this answer is a 4096-byte buffer of zeros behind a short text head, so it cannot
        // be unpacked or installed. Any name under /download/ that ends in .apk gets such a
        // buffer, and the name only shows up inside the text head.
        byte[] b = new byte[4096];
        byte[] head = bytes("PK stand-in package " + name + "\n");
        System.arraycopy(head, 0, b, 0, Math.min(head.length, b.length));
        return b;
    }

    /** A small PNG of one colour, made from the name, for every image URL the server hands out. */
    private byte[] png(String name) throws IOException {
        synchronized (images) {
            byte[] b = images.get(name);
            if (b != null) return b;
            int w = 160, h = 120, hash = name.hashCode();
            int red = 80 + (hash & 0x7f), green = 80 + ((hash >> 8) & 0x7f), blue = 80 + ((hash >> 16) & 0x7f);
            byte[] raw = new byte[h * (1 + w * 3)];
            for (int y = 0, i = 0; y < h; y++) {
                raw[i++] = 0;
                for (int x = 0; x < w; x++) {
                    boolean edge = x < 4 || y < 4 || x >= w - 4 || y >= h - 4;
                    raw[i++] = (byte) (edge ? red / 2 : red);
                    raw[i++] = (byte) (edge ? green / 2 : green);
                    raw[i++] = (byte) (edge ? blue / 2 : blue);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            b = out.toByteArray();
            images.put(name, b);
            return b;
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
