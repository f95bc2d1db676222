// Part of the stand-in for the shop's HTTP API server, which can't be had here (see ShopServer):
// the catalog read from catalog.json (channels, plates, brands, products with sizes and stock,
// categories, ads, videos...) and the JSON views of it that the app's model classes read.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    static final class Supplier {
        String id, name;
        boolean cod, haitao;
        BigDecimal freeShipping, shippingFee;
    }

    static final class Brand {
        int id, startDays, startHour, endDays;
        String sn, name, en, py, agio, slogan;
        Supplier supplier;
        final List<Product> products = new ArrayList<>();

        /** Sale window in epoch seconds, counted from today's midnight on the server clock. */
        long from() { return midnight() + startDays * 86400L + startHour * 3600L; }
        long to() { return midnight() + endDays * 86400L + 22 * 3600L; }
        boolean onSale() { long now = now(); return now >= from() && now < to(); }
    }

    static final class Category {
        long id;
        String name, py;
        int level;
        Category parent;
        final List<Category> children = new ArrayList<>();

        Category top() { Category c = this; while (c.parent != null) c = c.parent; return c; }
    }

    static final class Size {
        int id, stock;
        String name;
        Product product;
    }

    static final class Product {
        int id, buyMax, buyMin, weight;
        String name, color, chart, video;
        Brand brand;
        Category cat;
        BigDecimal price, market;
        final List<Size> sizes = new ArrayList<>();
        final List<String[]> props = new ArrayList<>();

        int stock() { int n = 0; for (Size s : sizes) n += s.stock; return n; }
        boolean soldOut() { return stock() == 0; }
        String sn() { return "SN" + id; }
        String agio() { return Catalog.agio(price, market); }
        int is360() { return video == null ? 0 : 1; }
    }

    static final class Plate {
        int id, type, createType, poster, rank, channel;
        String name, title;
        final List<Integer> ids = new ArrayList<>();
    }

    static final class Channel {
        int id, type, rank;
        String name;
        final List<Plate> plates = new ArrayList<>();
    }

    static final class Ad {
        int id;
        String title, contentType, desc, url;
        final List<Integer> products = new ArrayList<>();
        final List<Integer> brands = new ArrayList<>();
    }

    static final class Video {
        int id;
        String title, desc, type, vid;
        final List<Integer> products = new ArrayList<>();
        final List<Integer> brands = new ArrayList<>();
    }

    final JsonObject raw;
    final Map<String, Supplier> suppliers = new LinkedHashMap<>();
    final Map<Integer, Brand> brands = new LinkedHashMap<>();
    final Map<Long, Category> categories = new LinkedHashMap<>();
    final List<Category> topCategories = new ArrayList<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final Map<Integer, Size> sizes = new LinkedHashMap<>();
    final Map<Integer, Plate> plates = new LinkedHashMap<>();
    final List<Channel> channels = new ArrayList<>();
    final Map<Integer, Ad> ads = new LinkedHashMap<>();
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    final Map<String, List<String[]>> charts = new LinkedHashMap<>();

    Catalog(Path file) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            raw = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : raw.getAsJsonArray("suppliers")) {
            JsonObject o = e.getAsJsonObject();
            Supplier s = new Supplier();
            s.id = str(o, "id");
            s.name = str(o, "name");
            s.cod = o.get("cod").getAsBoolean();
            s.haitao = o.get("haitao").getAsBoolean();
            s.freeShipping = o.has("freeShipping") ? new BigDecimal(str(o, "freeShipping")) : null;
            s.shippingFee = new BigDecimal(str(o, "shippingFee"));
            suppliers.put(s.id, s);
        }
        for (JsonElement e : raw.getAsJsonArray("brands")) {
            JsonObject o = e.getAsJsonObject();
            Brand b = new Brand();
            b.id = o.get("id").getAsInt();
            b.sn = str(o, "sn");
            b.name = str(o, "name");
            b.en = str(o, "en");
            b.py = str(o, "py");
            b.agio = str(o, "agio");
            b.slogan = str(o, "slogan");
            b.supplier = suppliers.get(str(o, "supplier"));
            b.startDays = o.get("startDays").getAsInt();
            b.startHour = o.get("startHour").getAsInt();
            b.endDays = o.get("endDays").getAsInt();
            brands.put(b.id, b);
        }
        for (JsonElement e : raw.getAsJsonArray("categories")) {
            topCategories.add(readCategory(e.getAsJsonObject(), null, 1));
        }
        for (Map.Entry<String, JsonElement> e : raw.getAsJsonObject("sizeCharts").entrySet()) {
            List<String[]> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(strings(row.getAsJsonArray()));
            }
            charts.put(e.getKey(), rows);
        }
        for (JsonElement e : raw.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = o.get("id").getAsInt();
            p.name = str(o, "name");
            p.brand = brands.get(o.get("brand").getAsInt());
            p.cat = categories.get(o.get("cat").getAsLong());
            p.price = new BigDecimal(str(o, "price"));
            p.market = new BigDecimal(str(o, "market"));
            p.color = str(o, "color");
            p.chart = str(o, "chart");
            p.video = str(o, "video");
            p.buyMax = o.has("buyMax") ? o.get("buyMax").getAsInt() : 5;
            p.buyMin = 1;
            p.weight = 500;
            int i = 1;
            for (JsonElement se : o.getAsJsonArray("sizes")) {
                JsonArray a = se.getAsJsonArray();
                Size s = new Size();
                s.id = p.id * 10 + i++;
                s.name = a.get(0).getAsString();
                s.stock = a.get(1).getAsInt();
                s.product = p;
                p.sizes.add(s);
                sizes.put(s.id, s);
            }
            if (o.has("props")) {
                for (JsonElement pe : o.getAsJsonArray("props")) {
                    p.props.add(strings(pe.getAsJsonArray()));
                }
            }
            p.brand.products.add(p);
            products.put(p.id, p);
        }
        int rank = 1;
        for (JsonElement e : raw.getAsJsonArray("channels")) {
            JsonObject o = e.getAsJsonObject();
            Channel c = new Channel();
            c.id = o.get("id").getAsInt();
            c.name = str(o, "name");
            c.type = o.get("type").getAsInt();
            c.rank = rank++;
            int prank = 1;
            for (JsonElement pe : o.getAsJsonArray("plates")) {
                JsonObject po = pe.getAsJsonObject();
                Plate p = new Plate();
                p.id = po.get("id").getAsInt();
                p.name = str(po, "name");
                p.title = str(po, "title");
                p.type = po.get("type").getAsInt();
                p.createType = po.get("create_type").getAsInt();
                p.poster = po.get("poster").getAsInt();
                p.rank = prank++;
                p.channel = c.id;
                p.ids.addAll(ints(po, p.type == 1 ? "products" : "brands"));
                c.plates.add(p);
                plates.put(p.id, p);
            }
            channels.add(c);
        }
        for (JsonElement e : raw.getAsJsonObject("featured").getAsJsonArray("ads")) {
            JsonObject o = e.getAsJsonObject();
            Ad a = new Ad();
            a.id = o.get("id").getAsInt();
            a.title = str(o, "title");
            a.contentType = str(o, "content_type");
            a.desc = str(o, "desc");
            a.url = str(o, "url");
            a.products.addAll(ints(o, "products"));
            a.brands.addAll(ints(o, "brands"));
            ads.put(a.id, a);
        }
        for (JsonElement e : raw.getAsJsonArray("videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.id = o.get("id").getAsInt();
            v.title = str(o, "title");
            v.desc = str(o, "desc");
            v.type = str(o, "type");
            v.vid = str(o, "vid");
            v.products.addAll(ints(o, "products"));
            v.brands.addAll(ints(o, "brands"));
            videos.put(v.id, v);
        }
    }

    private Category readCategory(JsonObject o, Category parent, int level) {
        Category c = new Category();
        c.id = o.get("id").getAsLong();
        c.name = str(o, "name");
        c.py = str(o, "py");
        c.level = level;
        c.parent = parent;
        categories.put(c.id, c);
        if (o.has("children")) {
            for (JsonElement e : o.getAsJsonArray("children")) {
                c.children.add(readCategory(e.getAsJsonObject(), c, level + 1));
            }
        }
        return c;
    }

    // ---- time -------------------------------------------------------------------------------

    static long now() { return System.currentTimeMillis() / 1000; }

    static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    // ---- small helpers ----------------------------------------------------------------------

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String[] strings(JsonArray a) {
        String[] s = new String[a.size()];
        for (int i = 0; i < s.length; i++) s[i] = a.get(i).getAsString();
        return s;
    }

    static List<Integer> ints(JsonObject o, String name) {
        List<Integer> list = new ArrayList<>();
        if (o.has(name)) for (JsonElement e : o.getAsJsonArray(name)) list.add(e.getAsInt());
        return list;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String price(BigDecimal v) { return v.stripTrailingZeros().toPlainString(); }

    /** Discount as the shop writes it: 59 of 199 gives "3折", 69 of 229 gives "3折" too (one decimal, trailing .0 dropped). */
    static String agio(BigDecimal price, BigDecimal market) {
        if (market.signum() == 0) return "";
        BigDecimal a = price.multiply(BigDecimal.TEN).divide(market, 1, RoundingMode.HALF_UP);
        return a.stripTrailingZeros().toPlainString() + "折";
    }

    static String img(String base, String name) { return base + "/img/" + name + ".png"; }

    static String videoUrl(String base, String vid) { return vid == null ? "" : base + "/video/" + vid + ".mp4"; }

    // ---- lookups ----------------------------------------------------------------------------

    List<Product> plateProducts(Plate p) {
        List<Product> list = new ArrayList<>();
        if (p.type == 1) {
            for (int id : p.ids) if (products.containsKey(id)) list.add(products.get(id));
        } else {
            for (int id : p.ids) if (brands.containsKey(id)) list.addAll(brands.get(id).products);
        }
        return list;
    }

    List<Product> adProducts(Ad a) {
        List<Product> list = new ArrayList<>();
        for (int id : a.products) if (products.containsKey(id)) list.add(products.get(id));
        for (int id : a.brands) if (brands.containsKey(id)) list.addAll(brands.get(id).products);
        return list;
    }

    List<Product> videoProducts(Video v) {
        List<Product> list = new ArrayList<>();
        for (int id : v.products) if (products.containsKey(id)) list.add(products.get(id));
        for (int id : v.brands) if (brands.containsKey(id)) list.addAll(brands.get(id).products);
        return list;
    }

    Brand brandBySn(String sn) {
        for (Brand b : brands.values()) if (b.sn.equals(sn)) return b;
        return null;
    }

    // ---- views (shaped as the app's data/model and data/response classes) -------------------

    /** PlateItemInfo of a product; special plates (create_type 0) also carry goodInfo. */
    Map<String, Object> productItem(String base, int plateId, Product p, int rank, boolean special) {
        Map<String, Object> m = m("plate_id", plateId, "product_id", p.id, "name", p.name, "type", 1,
                "vip_product_id", p.id, "image", img(base, "p" + p.id + "_1"), "brand_id", p.brand.id,
                "vip_brand_id", p.brand.id, "rank", rank, "sale_out", p.soldOut() ? 1 : 0, "is_360", p.is360(),
                "agio", p.agio(), "market_price", price(p.market), "vip_price", price(p.price),
                "slogan", p.brand.name + " " + p.color, "start_time", "" + p.brand.from(),
                "end_time", "" + p.brand.to(), "brand_name", p.brand.name);
        if (special) {
            m.put("goodInfo", goodInfo(p));
        }
        return m;
    }

    /** PlateItemInfo of a brand (product_id 0, so the app opens the brand). */
    Map<String, Object> brandItem(String base, int plateId, Brand b, int rank) {
        return m("plate_id", plateId, "product_id", 0, "name", b.name, "type", 0, "image", img(base, "brand_" + b.id),
                "brand_id", b.id, "vip_brand_id", b.id, "rank", rank, "sale_out", 0, "agio", b.agio,
                "brand_agio", b.agio, "slogan", b.slogan, "start_time", "" + b.from(), "end_time", "" + b.to(),
                "brand_name", b.name);
    }

    List<Map<String, Object>> plateItems(String base, Plate p, int limit) {
        List<Map<String, Object>> list = new ArrayList<>();
        int rank = 1;
        for (int id : p.ids) {
            if (list.size() >= limit) break;
            if (p.type == 1 && products.containsKey(id)) {
                list.add(productItem(base, p.id, products.get(id), rank++, p.createType != 2));
            } else if (p.type == 2 && brands.containsKey(id)) {
                list.add(brandItem(base, p.id, brands.get(id), rank++));
            }
        }
        return list;
    }

    /** PlateInfo without its item list (the app fetches the items per plate). */
    Map<String, Object> plateInfo(Plate p) {
        return m("plate_id", p.id, "plate_name", p.name, "title", p.title, "create_type", p.createType,
                "channel_id", p.channel, "type", p.type, "poster", p.poster, "rank", p.rank, "total", p.ids.size());
    }

    Map<String, Object> goodInfo(Product p) {
        return m("saleOut", p.soldOut(), "gid", "" + p.id, "agio", p.agio(), "vipshopPrice", price(p.price),
                "brandId", "" + p.brand.id);
    }

    /** ProductInfo, the item of product lists. */
    Map<String, Object> productInfo(String base, int plateId, Product p, int rank) {
        return m("plate_id", plateId, "product_id", p.id, "image", img(base, "p" + p.id + "_1"),
                "product_name", p.name, "vipshop_price", price(p.price), "market_price", price(p.market),
                "agio", p.agio(), "rank", rank, "is_360", p.is360(), "type", 1, "vip_product_id", p.id,
                "slogan", p.brand.name + " " + p.color, "name", p.name, "sale_out", p.soldOut() ? 1 : 0,
                "goodInfo", goodInfo(p), "vipshopPrice", price(p.price));
    }

    /** BrandInfo. */
    Map<String, Object> brandInfo(String base, Brand b, String warehouse) {
        String cat = b.products.isEmpty() ? "" : "" + b.products.get(0).cat.top().id;
        return m("id", b.id, "brand_name", b.name, "logo", img(base, "brand_" + b.id + "_logo"), "cat_id", cat,
                "bg_image", img(base, "brand_" + b.id + "_bg"), "brand_type", 0, "sell_time_from", "" + b.from(),
                "sell_time_to", "" + b.to(), "vip_brand_id", b.id, "agio", b.agio, "warehouse", warehouse,
                "pms_activetips", b.supplier.haitao ? "海外直邮" : "", "mobile_image_one", img(base, "brand_" + b.id));
    }

    Map<String, Object> brandStore(String base, Brand b) {
        return m("name", b.name, "sn", b.sn, "logo", img(base, "brand_" + b.id + "_logo"));
    }

    /** The phone page the purchase QR opens ({SID}, {K} and the {..} fields the screens fill in). */
    static String buyUrl(String base) {
        return base + "/m/buy?sid={SID}&k={K}&sizeNum={NUM}&src={SRC}&wh={WH}&cpsch={CPSCH}&mcid={MARSCID}";
    }

    /** NormalProductDetail (also the shape of CategoryProductDetail). */
    Map<String, Object> normalDetail(String base, Product p) {
        List<Map<String, Object>> sizeItems = new ArrayList<>();
        for (Size s : p.sizes) {
            sizeItems.add(m("m_status", s.stock > 0 ? "1" : "0", "market_price", price(p.market), "size_id", "" + s.id,
                    "size_table_id", p.chart, "size_name", s.name, "vipshop_price", price(p.price),
                    "v_sku_id", "" + s.id, "stock", "" + s.stock));
        }
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) images.add(img(base, "p" + p.id + "_" + i));
        Map<String, Object> sale = m("mid", "" + p.id, "market_price", price(p.market), "vipshop_price", price(p.price),
                "goods_name", p.name, "color_image", img(base, "p" + p.id + "_color"), "color", p.color,
                "size", sizeItems, "preview_images", images, "is_anti_brushed", 0, "sn", p.sn(), "agio", p.agio());
        List<Map<String, Object>> props = new ArrayList<>();
        int i = 0;
        for (String[] pr : p.props) props.add(m("name", pr[0], "value", pr[1], "prop_index", "" + i++));
        props.add(m("name", "颜色", "value", p.color, "prop_index", "" + i));
        String qr = buyUrl(base);
        return m("qrurl", qr, "QRUrl", qr, "product_name", p.name, "v_spu_id", "" + p.id, "is_sold_out", p.soldOut(),
                "market_price", price(p.market), "vipshop_price", price(p.price), "brand_id", "" + p.brand.id,
                "brand_store_name", p.brand.name, "brand_store_en_name", p.brand.en, "brand_store_sn", p.brand.sn,
                "saleProductIndex", 0, "sale_props", new Object[] {sale}, "item_properties", props,
                "aboutus_url", base + "/m/about", "size_table_html", "", "small_image", img(base, "p" + p.id + "_1"),
                "brand_name", p.brand.name, "detail_images", images, "wash_use_info", "常温水洗，不可漂白",
                "free_freight_charge", p.brand.supplier.freeShipping == null ? "" : price(p.brand.supplier.freeShipping),
                "is_360", p.is360(), "url_360", videoUrl(base, p.video), "is_haitao", p.brand.supplier.haitao, "independent", false, "is_fav", false,
                "is_supply_return", !p.brand.supplier.haitao, "sell_time_from", "" + p.brand.from(),
                "sell_time_to", "" + p.brand.to());
    }

    /** ProductDetail (the detail of products on special plates). */
    Map<String, Object> productDetail(String base, Product p) {
        List<String> carousel = new ArrayList<>();
        for (int i = 1; i <= 3; i++) carousel.add(img(base, "p" + p.id + "_" + i));
        List<Object> sections = new ArrayList<>();
        if (p.video != null) {
            sections.add(m("type", 1, "name", "视频", "videoId", p.video, "video", videoUrl(base, p.video), "rankss", "1"));
        }
        sections.add(m("carousel", carousel, "type", 2, "name", p.name, "rankss", "" + (sections.size() + 1)));
        List<String> desc = new ArrayList<>();
        for (String[] pr : p.props) desc.add(pr[0] + "：" + pr[1]);
        Map<String, Object> goods = m("marketPrice", p.market, "sellTimeFrom", p.brand.from(), "agio", p.agio(),
                "buyNumMax", p.buyMax, "vipshopPrice", p.price, "gid", "" + p.id, "saleStyle", 0, "sn", p.sn(),
                "isHiTao", p.brand.supplier.haitao, "sellTimeTo", p.brand.to(), "brandName", p.brand.name,
                "overseasCode", "", "independent", false, "deliveryTime", 48, "brandId", "" + p.brand.id,
                "channelFeature", "", "buyNumMin", p.buyMin, "descriptions", desc, "state", !p.soldOut(),
                "name", p.name, "vendorProductId", "" + p.id);
        return m("QRUrl", buyUrl(base), "slogan", p.brand.slogan, "section", sections, "vipProductId", p.id,
                "productFromGoodsApi", goods, "size_table_html", "", "productName", p.name);
    }

    /** ProductSize. */
    Map<String, Object> productSize(Size s) {
        Product p = s.product;
        return m("gid", "" + p.id, "brandId", "" + p.brand.id, "sizeId", "" + s.id, "name", s.name,
                "marketPrice", price(p.market), "vipshopPrice", price(p.price), "skuId", "" + s.id,
                "vipshopPriceCurrency", "CNY", "priceId", (long) s.id, "effectiveStartTime", "" + p.brand.from(),
                "effectiveEndTime", "" + p.brand.to(), "discountRate", p.agio(), "discountTips", p.agio(),
                "updateTime", "" + midnight(), "buyNumMax", p.buyMax, "buyNumMin", p.buyMin, "leavings", s.stock,
                "total", s.stock);
    }

    /** The size chart: the header row and the rows of the product's sizes (all rows if none match). */
    List<String[]> sizeChart(Product p) {
        List<String[]> rows = charts.get(p.chart);
        if (rows == null || rows.isEmpty()) return new ArrayList<>();
        List<String[]> out = new ArrayList<>();
        out.add(rows.get(0));
        for (Size s : p.sizes) {
            for (String[] r : rows.subList(1, rows.size())) if (r[0].equals(s.name)) out.add(r);
        }
        return out.size() > 1 ? out : rows;
    }

    Map<String, Object> featuredProduct(String base, Product p) {
        return m("agio", p.agio(), "image", img(base, "p" + p.id + "_1"), "product_id", (long) p.id,
                "product_name", p.name, "product_sales_type", 0, "market_price", price(p.market),
                "vipshop_price", price(p.price), "brand_store_sn", p.brand.sn, "brand_store_name", p.brand.name,
                "brand_store_en_name", p.brand.en, "brand_id", (long) p.brand.id,
                "sale_out", p.brand.onSale() ? (p.soldOut() ? 0 : 2) : 3, "start_time", p.brand.from(),
                "end_time", p.brand.to(), "is_360", 0, "is_haitao", p.brand.supplier.haitao,
                "is_salable", p.brand.onSale(), "is_in_stock", !p.soldOut());
    }

    Map<String, Object> featuredBrand(String base, Brand b) {
        return m("brand_id", "" + b.id, "brand_store_sn", b.sn, "brand_store_name", b.name, "brand_name", b.name,
                "image", img(base, "brand_" + b.id), "brand_agio", b.agio);
    }
}
