// Part of the stand-in for the shop's HTTP API server, which can't be had here (see ShopServer):
// the state it keeps in memory (users signed in through the QR stand-in, their carts, addresses,
// orders and feedback) and the JSON views of it that the app's model classes read.
package shopserver;

import shopserver.Catalog.Brand;
import shopserver.Catalog.Product;
import shopserver.Catalog.Size;
import shopserver.Catalog.Supplier;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static shopserver.Catalog.img;
import static shopserver.Catalog.m;
import static shopserver.Catalog.money;
import static shopserver.Catalog.now;
import static shopserver.Catalog.price;

/**
 * Holds shop state in memory (users by id and by sign-in token, their carts and addresses, orders
 * by sn, feedback), returns it as nested maps built with m(), and refuses requests by throwing
 * Fail with a code. A cart empties lazily when read after cartExpire, which cartAdd and cartExtend
 * push CART_LIFETIME seconds ahead. orderCart checks every line and builds one order per supplier
 * before place() takes any stock, so a refusal leaves stock and cart unchanged. Orders go from
 * status 1 to 10 on markPaid, to 22 on markShipped, or to 97 on cancel or once expire() finds an
 * unpaid online order past PAY_WINDOW, which returns its stock.
 */
final class Shop {

    /** An answer with a code other than 200; the server sends it in the envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int CART_LIFETIME = 1200;   // seconds a cart keeps its goods
    static final int PAY_WINDOW = 1800;      // seconds an online order waits for payment
    static final int CART_MAX_LINES = 20;
    static final int MAX_ADDRESSES = 20;

    static final class User {
        String id, name, nick;
        long created;
        final Map<Integer, CartLine> cart = new LinkedHashMap<>();
        long cartExpire;
        final List<Address> addresses = new ArrayList<>();
    }

    static final class CartLine {
        int id;
        Size size;
        int num;
        long addTime;
    }

    static final class Address {
        String addressId, consignee, mobile, idcard = "", address, countryId = "0", areaId, areaName,
                transportDay = "ANY", postCode = "", telephone = "", remark = "";
        boolean isDefault;
    }

    static final class OrderLine {
        int id;
        Size size;
        int num;
        BigDecimal price;
    }

    static final class Order {
        String sn, id, warehouse, source;
        User user;
        Supplier supplier;
        final List<OrderLine> lines = new ArrayList<>();
        Address address;
        long addTime, updateTime;
        int payType, payStatus, status;
        BigDecimal goods = BigDecimal.ZERO, market = BigDecimal.ZERO, shipping = BigDecimal.ZERO;
        final List<String[]> timeline = new ArrayList<>();   // time, operator, remark
    }

    final Catalog catalog;
    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final Map<String, String> secrets = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextUser = 10001, nextLine = 1, nextAddress = 1, nextOrder = 1;

    Shop(Catalog catalog) {
        this.catalog = catalog;
    }

    // ---- users (sign-in stand-in) -----------------------------------------------------------

    /** Signs a user in: the known user with this id, or a new one. Returns UserLoginResponse. */
    synchronized Map<String, Object> signIn(String userId) {
        User u = userId == null ? null : usersById.get(userId);
        if (u == null) {
            u = new User();
            u.id = "" + nextUser++;
            u.name = "1380013" + u.id.substring(1);   // an 11-digit mobile number, as phone accounts have
            u.nick = "用户" + u.id;
            u.created = now();
            usersById.put(u.id, u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String secret = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, u);
        secrets.put(token, secret);
        return m("userToken", token, "userSecret", secret, "user", userView(u));
    }

    Map<String, Object> userView(User u) {
        return m("userId", u.id, "userName", u.name, "nickName", u.nick, "headImageUrl", "",
                "createTime", "" + u.created, "updateTime", "" + u.created);
    }

    synchronized User byToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** The user a request is made for: its userToken (or cart token), else its userId. */
    synchronized User user(String token, String userId) {
        if (token != null && !token.isEmpty()) {
            User u = usersByToken.get(token);
            if (u != null) return u;
            throw new Fail(90003, "登录已失效，请重新登录");
        }
        if (userId != null && usersById.containsKey(userId)) return usersById.get(userId);
        throw new Fail(90003, "请先登录");
    }

    // ---- cart -------------------------------------------------------------------------------

    private Map<Integer, CartLine> cart(User u) {
        if (!u.cart.isEmpty() && u.cartExpire <= now()) {
            u.cart.clear();   // the goods go back on sale when the cart's time runs out
        }
        return u.cart;
    }

    private void checkBuyable(Size s, int num) {
        Product p = s.product;
        if (!p.brand.onSale()) throw new Fail(11006, "商品不在售卖时间内");
        if (num > s.stock) throw new Fail(11003, "库存不足，仅剩" + s.stock + "件");
        if (num > p.buyMax) throw new Fail(11004, "该商品每人限购" + p.buyMax + "件");
        if (num < p.buyMin) throw new Fail(10001, "购买数量不能少于" + p.buyMin + "件");
    }

    private Size size(int sizeId) {
        Size s = catalog.sizes.get(sizeId);
        if (s == null) throw new Fail(11001, "商品尺码不存在");
        return s;
    }

    synchronized Map<String, Object> cartAdd(User u, int sizeId, int num) {
        if (num < 1) throw new Fail(10001, "参数sizeNum错误");
        Size s = size(sizeId);
        Map<Integer, CartLine> cart = cart(u);
        CartLine line = cart.get(sizeId);
        int total = (line == null ? 0 : line.num) + num;
        checkBuyable(s, total);
        if (line == null) {
            if (cart.size() >= CART_MAX_LINES) throw new Fail(11005, "购物袋商品已达上限");
            line = new CartLine();
            line.id = nextLine++;
            line.size = s;
            line.addTime = now();
            cart.put(sizeId, line);
        }
        line.num = total;
        u.cartExpire = now() + CART_LIFETIME;
        return m("count", count(u), "remainingTime", "" + CART_LIFETIME);
    }

    synchronized Map<String, Object> cartUpdate(String base, User u, int sizeId, int num) {
        Map<Integer, CartLine> cart = cart(u);
        if (cart.isEmpty()) throw new Fail(11008, "购物袋为空");
        CartLine line = cart.get(sizeId);
        if (line == null) throw new Fail(11002, "购物袋中没有该商品");
        if (num < 1) throw new Fail(10001, "参数sizeNum错误");
        checkBuyable(line.size, num);
        line.num = num;
        return cartInfo(base, u);
    }

    synchronized Map<String, Object> cartDelete(String base, User u, int sizeId) {
        Map<Integer, CartLine> cart = cart(u);
        if (cart.isEmpty()) throw new Fail(11008, "购物袋为空");
        if (cart.remove(sizeId) == null) throw new Fail(11002, "购物袋中没有该商品");
        return cartInfo(base, u);
    }

    synchronized void cartClean(User u) {
        u.cart.clear();
    }

    synchronized int count(User u) {
        int n = 0;
        for (CartLine l : cart(u).values()) n += l.num;
        return n;
    }

    synchronized Map<String, Object> cartExtend(User u) {
        if (cart(u).isEmpty()) throw new Fail(11008, "购物袋为空");
        u.cartExpire = now() + CART_LIFETIME;
        return m("remainingTime", "" + CART_LIFETIME);
    }

    private static BigDecimal shipping(Supplier s, BigDecimal goods) {
        if (s.freeShipping != null && goods.compareTo(s.freeShipping) >= 0) return BigDecimal.ZERO;
        return s.shippingFee;
    }

    /** The cart's lines grouped by supplier, in the order they were added. */
    private Map<Supplier, List<CartLine>> bySupplier(User u) {
        Map<Supplier, List<CartLine>> groups = new LinkedHashMap<>();
        for (CartLine l : cart(u).values()) {
            groups.computeIfAbsent(l.size.product.brand.supplier, k -> new ArrayList<>()).add(l);
        }
        return groups;
    }

    /** ShoppingCartInfo, or null for an empty cart (the app then shows the empty cart). */
    synchronized Map<String, Object> cartInfo(String base, User u) {
        Map<Integer, CartLine> cart = cart(u);
        if (cart.isEmpty()) return null;
        long remaining = Math.max(0, u.cartExpire - now());
        BigDecimal goods = BigDecimal.ZERO, market = BigDecimal.ZERO, shippingAll = BigDecimal.ZERO;
        int num = 0;
        boolean haitao = false;
        List<Object> suppliers = new ArrayList<>();
        for (Map.Entry<Supplier, List<CartLine>> g : bySupplier(u).entrySet()) {
            Supplier s = g.getKey();
            BigDecimal sg = BigDecimal.ZERO, sm = BigDecimal.ZERO;
            int sn = 0;
            Map<Brand, List<Object>> brands = new LinkedHashMap<>();
            for (CartLine l : g.getValue()) {
                Product p = l.size.product;
                sg = sg.add(p.price.multiply(BigDecimal.valueOf(l.num)));
                sm = sm.add(p.market.multiply(BigDecimal.valueOf(l.num)));
                sn += l.num;
                brands.computeIfAbsent(p.brand, k -> new ArrayList<>()).add(sizeInfo(base, u, l));
            }
            BigDecimal ship = shipping(s, sg);
            goods = goods.add(sg);
            market = market.add(sm);
            shippingAll = shippingAll.add(ship);
            num += sn;
            haitao |= s.haitao;
            List<Object> brandList = new ArrayList<>();
            for (Map.Entry<Brand, List<Object>> b : brands.entrySet()) {
                brandList.add(m("brandId", "" + b.getKey().id, "brandName", b.getKey().name,
                        "icon", img(base, "brand_" + b.getKey().id + "_logo"), "title", b.getKey().name,
                        "isHaitao", s.haitao ? "1" : "0", "favActive", new ArrayList<>(), "giftActive", "",
                        "sizeList", b.getValue()));
            }
            Map<String, Object> amounts = m("surplus", "0.00", "marketTotal", money(sm), "orderTotal", money(sg.add(ship)),
                    "goodsTotal", money(sg), "shippingFee", money(ship), "activeCouponTotal", "0.00",
                    "activeFavTotal", "0.00", "exFavTotal", "0.00", "exFavMoney", "0.00", "payTotal", money(sg.add(ship)),
                    "paymentFav", "0.00", "weight", "" + sn * 500, "activePrice", "0.00", "activeShippingFee", money(ship),
                    "couponTotal", "0.00", "freeBuy", "0");
            String tips = s.freeShipping == null ? "运费按重量及送达地区收取"
                    : ship.signum() == 0 ? "已免运费" : "满" + price(s.freeShipping) + "元免运费";
            Map<String, Object> info = m("id", s.id, "warehouse", "", "supplierId", s.id, "userId", u.id,
                    "hasInvoice", s.haitao ? "0" : "1", "areaFreightId", "", "supplierName", s.name,
                    "supplierShippingFee", money(s.shippingFee), "freeFeeTips", tips, "preName", "",
                    "freeFeeBrandId", "", "freeFeeBrandName", "", "isCashOnDelivery", s.cod ? "1" : "0",
                    "remainingMoneyToFreeFee", s.freeShipping == null ? "0" : money(s.freeShipping.subtract(sg).max(BigDecimal.ZERO)),
                    "addType", "", "addTime", "", "amounts", amounts, "saleStyle", "", "marketGoodsTotal", money(sm),
                    "activeInfo", "", "savingGoodsTotal", money(sm.subtract(sg)), "weight", "" + sn * 500,
                    "skuCount", "" + sn, "expireTime", "" + u.cartExpire, "jitType", "", "count", "" + sn,
                    "lifetime", "" + CART_LIFETIME, "remainingTime", "" + remaining, "countLimit", "" + CART_MAX_LINES,
                    "custom", "");
            suppliers.add(m("supplierId", s.id, "supplierName", s.name, "info", info, "brandList", brandList));
        }
        Map<String, Object> amounts = m("surplus", "0.00", "marketTotal", money(market),
                "orderTotal", money(goods.add(shippingAll)), "goodsTotal", money(goods), "shippingFee", money(shippingAll),
                "activeCouponTotal", "0.00", "activeFavTotal", "0.00", "exFavMoney", "0.00",
                "payTotal", money(goods.add(shippingAll)), "paymentFav", "0.00", "weight", "" + num * 500,
                "couponTotal", "0.00");
        Map<String, Object> cartInfo = m("amounts", amounts, "num", "" + num, "count", "" + num, "skuCount", "" + num,
                "total", money(goods), "remainingTime", "" + remaining, "lifetime", "" + CART_LIFETIME,
                "expireTime", "" + u.cartExpire, "savingGoodsTotal", money(market.subtract(goods)),
                "hasHaitao", haitao ? "1" : "0", "countLimit", "" + CART_MAX_LINES, "hasGoodsLeft", "1",
                "isAllHitao", "0", "hasSupplier", suppliers.size() > 1 ? "1" : "0");
        return m("cartInfo", cartInfo, "autoCoupons", "", "supplierList", suppliers);
    }

    private Map<String, Object> sizeInfo(String base, User u, CartLine l) {
        Size s = l.size;
        Product p = s.product;
        Supplier sup = p.brand.supplier;
        Map<String, Object> productInfo = m("id", "" + p.id, "warehouse", "", "brandId", "" + p.brand.id,
                "sizeId", "" + s.id, "color", p.color, "sizeName", s.name, "marketPrice", price(p.market),
                "vipshopPrice", price(p.price), "name", p.name, "image", img(base, "p" + p.id + "_1"),
                "img_pre", base + "/img/", "preName", "", "isHaitao", sup.haitao ? "1" : "0",
                "litterImage", img(base, "p" + p.id + "_1"), "smallImage", img(base, "p" + p.id + "_1"),
                "state", "1", "saleStyle", "0", "is_independent", "0", "buyNumMax", "" + p.buyMax,
                "buyNumMin", "" + p.buyMin, "leavings", "" + s.stock, "brandStoreName", p.brand.name,
                "new_cat_id", "" + p.cat.id, "isBundle", "0", "weight", "" + p.weight, "verId", "1",
                "vSpuId", "" + p.id, "isOnline", "1", "isEffect", "1", "standard", "", "cateId", "" + p.cat.id,
                "tnewCateId", "" + p.cat.id, "goodPriceInfo", "", "miaosha", "0", "gangAoTai", "0",
                "flashPurchase", "1", "hasInvoice", sup.haitao ? "0" : "1", "airForbit", "0", "supplierId", sup.id,
                "supplierName", sup.name, "brandName", p.brand.name, "jitType", "", "sn", p.sn(),
                "supplierShippingFee", money(sup.shippingFee), "sku_list", new ArrayList<>());
        return m("id", "" + l.id, "suiteId", "0", "userId", u.id, "cartId", "" + l.id, "addTime", "" + l.addTime,
                "productId", "" + p.id, "brandId", "" + p.brand.id, "size", "" + s.id, "sizeName", s.name,
                "num", "" + l.num, "price", price(p.price), "priceId", "" + s.id, "skuId", "" + s.id, "isGift", "0",
                "endPrice", "0", "addType", "0", "activeId", "0", "activeNo", "", "miaosha", "0",
                "activeLimitId", "0", "activePrice", "0", "gangAoTai", "0", "warehouse", sup.haitao ? "1" : "0",
                "goodsType", "1", "returnedGood", sup.haitao ? "1" : "0", "weight", "" + p.weight, "areaFreightId", "",
                "invoiceStatus", sup.haitao ? "0" : "1", "commentFlag", "0", "ex_coupon_subtotal", "0",
                "goods_count", "" + p.brand.products.size(), "ex_act_subtotal", "0", "brandGangAoTai", "0",
                "productInfo", productInfo);
    }

    /** GetCheckoutAmountResponse: what the cart costs, delivered to areaId. */
    synchronized Map<String, Object> checkoutAmount(User u) {
        if (cart(u).isEmpty()) throw new Fail(11008, "购物袋为空");
        BigDecimal goods = BigDecimal.ZERO, market = BigDecimal.ZERO, ship = BigDecimal.ZERO;
        boolean haitao = false;
        for (Map.Entry<Supplier, List<CartLine>> g : bySupplier(u).entrySet()) {
            BigDecimal sg = BigDecimal.ZERO;
            for (CartLine l : g.getValue()) {
                sg = sg.add(l.size.product.price.multiply(BigDecimal.valueOf(l.num)));
                market = market.add(l.size.product.market.multiply(BigDecimal.valueOf(l.num)));
            }
            goods = goods.add(sg);
            ship = ship.add(shipping(g.getKey(), sg));
            haitao |= g.getKey().haitao;
        }
        String pay = money(goods.add(ship));
        Map<String, Object> amount = m("goodsTotal", money(goods), "marketTotal", money(market),
                "savingGoodsTotal", money(market.subtract(goods)), "paymentFav", "0.00", "activeCouponTotal", "0.00",
                "couponTotal", "0.00", "exFavMoney", "0.00", "codeMsg", "", "codeBonusNo", "", "codeBonusTotal", "0.00",
                "canInvoice", !haitao, "codeBonus", "", "hasHaitaoGoods", haitao, "surplus", "0.00",
                "shippingFee", money(ship), "activeShippingFee", 0, "payTotal", pay, "realPayTotal", pay,
                "amountPre", pay, "orderTotal", pay, "activeFavTotal", "0.00", "virtualMoney", "0.00",
                "supplierName", "", "userId", Integer.parseInt(u.id), "supplierId", "", "virtualMoneyToPoints", "0");
        return m("amount", amount);
    }

    // ---- addresses --------------------------------------------------------------------------

    synchronized List<Object> addresses(User u) {
        List<Object> list = new ArrayList<>();
        for (Address a : u.addresses) list.add(addressView(u, a));
        return list;
    }

    Map<String, Object> addressView(User u, Address a) {
        return m("userId", u.id, "addressId", a.addressId, "status", 0, "consignee", a.consignee, "mobile", a.mobile,
                "idcard", a.idcard, "address", a.address, "countryId", a.countryId, "areaId", a.areaId,
                "areaName", a.areaName, "transportDay", a.transportDay, "postCode", a.postCode,
                "telephone", a.telephone, "remark", a.remark, "isDefault", a.isDefault ? "true" : "false");
    }

    private Address address(User u, String addressId) {
        for (Address a : u.addresses) if (a.addressId.equals(addressId)) return a;
        throw new Fail(13003, "收货地址不存在");
    }

    /**
     * Adds (no addressId) or changes an address; fields given as null keep their value. A new
     * address needs consignee, mobile, areaId and address. The first address, or one sent with
     * isDefault "true"/"1", becomes the default.
     */
    synchronized List<Object> saveAddress(User u, Map<String, String> f) {
        String id = f.get("addressId");
        Address a;
        if (id == null || id.isEmpty() || id.equals("0")) {
            for (String need : new String[] {"consignee", "mobile", "areaId", "address"}) {
                String v = f.get(need);
                if (v == null || v.trim().isEmpty()) throw new Fail(13001, "收货信息不完整，缺少" + need);
            }
            if (u.addresses.size() >= MAX_ADDRESSES) throw new Fail(13004, "收货地址已达上限");
            a = new Address();
            a.addressId = "" + (5000 + nextAddress++);
        } else {
            a = address(u, id);
        }
        String mobile = f.get("mobile");
        if (mobile != null && !mobile.matches("1\\d{10}")) throw new Fail(13002, "手机号码格式不正确");
        String td = f.get("transportDay");
        if (td != null && !td.equals("ANY") && !td.equals("WORKDAYS") && !td.equals("WEEKENDS")) {
            throw new Fail(10001, "参数transportDay错误");
        }
        if (f.get("consignee") != null) a.consignee = f.get("consignee");
        if (mobile != null) a.mobile = mobile;
        if (f.get("idcard") != null) a.idcard = f.get("idcard");
        if (f.get("address") != null) a.address = f.get("address");
        if (f.get("countryId") != null) a.countryId = f.get("countryId");
        if (f.get("areaId") != null) a.areaId = f.get("areaId");
        if (f.get("areaName") != null) a.areaName = f.get("areaName");
        if (td != null) a.transportDay = td;
        if (f.get("postCode") != null) a.postCode = f.get("postCode");
        if (f.get("telephone") != null) a.telephone = f.get("telephone");
        if (f.get("remark") != null) a.remark = f.get("remark");
        if (a.areaName == null) a.areaName = "";
        if (!u.addresses.contains(a)) u.addresses.add(a);
        String def = f.get("isDefault");
        if ("true".equals(def) || "1".equals(def) || u.addresses.size() == 1) {
            for (Address o : u.addresses) o.isDefault = o == a;
        }
        return addresses(u);
    }

    synchronized List<Object> deleteAddress(User u, String addressId) {
        if (addressId == null || addressId.isEmpty()) throw new Fail(10001, "缺少参数addressId");
        Address a = address(u, addressId);
        u.addresses.remove(a);
        if (a.isDefault && !u.addresses.isEmpty()) u.addresses.get(0).isDefault = true;
        return addresses(u);
    }

    /** The address an order from the phone goes to: the default one, or the plain default address. */
    synchronized Address defaultAddress(User u, Map<String, String> plain) {
        for (Address a : u.addresses) if (a.isDefault) return a;
        if (u.addresses.isEmpty()) saveAddress(u, plain);
        return u.addresses.get(0);
    }

    // ---- orders -----------------------------------------------------------------------------

    private static String time(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000));
    }

    private Order newOrder(User u, Supplier s, Address a, String payType, String warehouse, String source) {
        Order o = new Order();
        o.sn = new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%08d", 10000000 + nextOrder);
        o.id = "" + (880000 + nextOrder++);
        o.user = u;
        o.supplier = s;
        o.address = copy(a);
        o.addTime = o.updateTime = now();
        o.payType = Integer.parseInt(payType);
        o.status = 1;
        o.warehouse = warehouse == null ? "" : warehouse;
        o.source = source == null ? "vstv_android" : source;
        o.timeline.add(new String[] {time(o.addTime), "系统", "您的订单已提交，等待支付"});
        return o;
    }

    /** The order keeps the address as it was when it was made. */
    private static Address copy(Address a) {
        Address c = new Address();
        c.addressId = a.addressId;
        c.consignee = a.consignee;
        c.mobile = a.mobile;
        c.idcard = a.idcard;
        c.address = a.address;
        c.countryId = a.countryId;
        c.areaId = a.areaId;
        c.areaName = a.areaName;
        c.transportDay = a.transportDay;
        c.postCode = a.postCode;
        c.telephone = a.telephone;
        c.remark = a.remark;
        c.isDefault = a.isDefault;
        return c;
    }

    /** An online order not paid in time is cancelled and its goods go back on sale. */
    private void expire(Order o) {
        if (o.status == 1 && o.payStatus == 0 && o.payType != 8 && now() >= o.addTime + PAY_WINDOW) {
            o.status = 97;
            o.updateTime = o.addTime + PAY_WINDOW;
            for (OrderLine l : o.lines) l.size.stock += l.num;
            o.timeline.add(new String[] {time(o.updateTime), "系统", "订单超时未支付，已自动取消"});
        }
    }

    private void addLine(Order o, Size s, int num) {
        OrderLine l = new OrderLine();
        l.id = nextLine++;
        l.size = s;
        l.num = num;
        l.price = s.product.price;
        o.lines.add(l);
        o.goods = o.goods.add(l.price.multiply(BigDecimal.valueOf(num)));
        o.market = o.market.add(s.product.market.multiply(BigDecimal.valueOf(num)));
    }

    private void place(Order o) {
        o.shipping = shipping(o.supplier, o.goods);
        for (OrderLine l : o.lines) l.size.stock -= l.num;
        orders.put(o.sn, o);
    }

    private static void checkPayType(String payType) {
        if (!"72".equals(payType) && !"8".equals(payType)) throw new Fail(12004, "不支持的支付方式");
    }

    /** Orders the whole cart to the address, one order per supplier, and empties the cart. */
    synchronized List<Order> orderCart(User u, String addressId, String payType, String warehouse, String source) {
        if (addressId == null || addressId.isEmpty()) throw new Fail(10001, "缺少参数addressId");
        checkPayType(payType);
        Address a = address(u, addressId);
        if (cart(u).isEmpty()) throw new Fail(11008, "购物袋为空");
        for (CartLine l : cart(u).values()) checkBuyable(l.size, l.num);
        List<Order> made = new ArrayList<>();
        for (Map.Entry<Supplier, List<CartLine>> g : bySupplier(u).entrySet()) {
            if ("8".equals(payType) && !g.getKey().cod) throw new Fail(12004, g.getKey().name + "的商品不支持货到付款");
            Order o = newOrder(u, g.getKey(), a, payType, warehouse, source);
            for (CartLine l : g.getValue()) addLine(o, l.size, l.num);
            made.add(o);
        }
        for (Order o : made) place(o);
        u.cart.clear();
        return made;
    }

    /** An order of one size made on the phone (the purchase QR stand-in). */
    synchronized Order orderDirect(User u, int sizeId, int num, Address a, String warehouse) {
        Size s = size(sizeId);
        if (num < 1) throw new Fail(10001, "参数sizeNum错误");
        checkBuyable(s, num);
        Order o = newOrder(u, s.product.brand.supplier, a, "72", warehouse, "mobile");
        addLine(o, s, num);
        place(o);
        return o;
    }

    synchronized Order order(User u, String sn) {
        if (sn == null || sn.isEmpty()) throw new Fail(10001, "缺少参数ordersn");
        Order o = orders.get(sn);
        if (o == null || (u != null && o.user != u)) throw new Fail(12001, "订单不存在");
        expire(o);
        return o;
    }

    static boolean payable(Order o) {
        return o.payStatus == 0 && o.status == 1 && o.payType != 8 && now() < o.addTime + PAY_WINDOW;
    }

    synchronized void cancel(User u, String sn, int reason) {
        Order o = order(u, sn);
        if (o.status == 97 || o.status >= 20) throw new Fail(12002, "订单当前状态不能取消");
        o.status = 97;
        o.updateTime = now();
        for (OrderLine l : o.lines) l.size.stock += l.num;
        o.timeline.add(new String[] {time(o.updateTime), o.user.name, "订单已取消（原因" + reason + "）"});
    }

    /** PayTypeResponse: WeChat pay, and cash on delivery where the supplier offers it. */
    synchronized Map<String, Object> payTypes(User u, String sn) {
        Order o = order(u, sn);
        if (o.status == 97) throw new Fail(12003, "订单已取消");
        if (o.payStatus == 1) throw new Fail(12005, "订单已支付");
        List<Object> types = new ArrayList<>();
        types.add(m("payId", "72", "payName", "微信支付", "payType", "72", "isPos", false));
        if (o.supplier.cod) types.add(m("payId", "8", "payName", "货到付款", "payType", "8", "isPos", false));
        return m("payAd", "", "payTypes", types);
    }

    /** UpdatePayTypeResponse[]: the result for the one order, with its own code. */
    synchronized List<Object> updatePayType(User u, String sn, String payId, String payType) {
        Order o = order(u, sn);
        if (payType == null || payType.isEmpty()) throw new Fail(10001, "缺少参数payType");
        Map<String, Object> value;
        if (o.status == 97 || o.payStatus == 1) {
            value = m("data", "", "code", 12003, "msg", "订单当前状态不能修改支付方式");
        } else if (!"72".equals(payType) && !"8".equals(payType) || payId != null && !payId.equals(payType)) {
            value = m("data", "", "code", 12004, "msg", "不支持的支付方式");
        } else if ("8".equals(payType) && !o.supplier.cod) {
            value = m("data", "", "code", 12004, "msg", "该订单不支持货到付款");
        } else {
            o.payType = Integer.parseInt(payType);
            o.updateTime = now();
            if (o.payType == 8) {
                o.timeline.add(new String[] {time(o.updateTime), o.user.name, "已选择货到付款，订单等待审核"});
            }
            value = m("data", o.sn, "code", 200, "msg", "success");
        }
        List<Object> list = new ArrayList<>();
        list.add(m("key", o.sn, "value", value));
        return list;
    }

    /** The billing stand-in's answer that the order was paid. */
    synchronized Order markPaid(String sn) {
        Order o = order(null, sn);
        if (o.status == 97) throw new Fail(12003, "订单已取消");
        if (o.payStatus == 1) throw new Fail(12005, "订单已支付");
        if (o.payType == 8) throw new Fail(12004, "货到付款订单无需在线支付");
        o.payStatus = 1;
        o.status = 10;
        o.updateTime = now();
        o.timeline.add(new String[] {time(o.updateTime), "系统", "支付成功，订单已审核，等待出库"});
        return o;
    }

    /** The warehouse stand-in: a paid (or cash-on-delivery) order leaves the warehouse. */
    synchronized Order markShipped(String sn) {
        Order o = order(null, sn);
        if (o.status == 97) throw new Fail(12003, "订单已取消");
        if (o.payStatus != 1 && o.payType != 8) throw new Fail(12006, "订单未支付");
        o.status = 22;
        o.updateTime = now();
        o.timeline.add(new String[] {time(o.updateTime), "示例快递", "商品已出库，运单号 TV" + o.sn});
        return o;
    }

    synchronized List<Object> orderList(String base, User u, Map<String, String> f) {
        List<Order> list = new ArrayList<>();
        String snList = f.get("ordersnList");
        String statusList = f.get("statusList");
        Integer payStatus = null;
        if (f.get("payStatus") != null) {
            try {
                payStatus = Integer.valueOf(f.get("payStatus"));
            } catch (NumberFormatException e) {
                throw new Fail(10001, "参数payStatus错误");
            }
        }
        for (Order o : orders.values()) {
            if (o.user != u) continue;
            expire(o);
            if (snList != null && !snList.isEmpty() && !(("," + snList + ",").contains("," + o.sn + ","))) continue;
            if (statusList != null && !statusList.isEmpty() && !(("," + statusList + ",").contains("," + o.status + ","))) continue;
            if (payStatus != null && (o.payStatus != payStatus || o.status == 97)) continue;
            list.add(0, o);   // newest first
        }
        int page = intOf(f.get("page"), 1, "page"), size = intOf(f.get("pageSize"), 20, "pageSize");
        if (page < 1 || size < 1) throw new Fail(10001, "分页参数错误");
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) out.add(orderView(base, list.get(i)));
        return out;
    }

    static int intOf(String v, int def, String name) {
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(10001, "参数" + name + "错误");
        }
    }

    private static String statusName(Order o) {
        if (o.status == 97) return "订单已取消";
        if (o.status == 10) return "订单已审核";
        if (o.status == 22) return "已发货";
        return o.payType == 8 ? "待审核" : "待支付";
    }

    /** OrderInfo. */
    synchronized Map<String, Object> orderView(String base, Order o) {
        expire(o);
        BigDecimal pay = o.goods.add(o.shipping);
        long deadline = o.addTime + PAY_WINDOW;
        List<Object> lines = new ArrayList<>();
        for (OrderLine l : o.lines) {
            Product p = l.size.product;
            Map<String, Object> simple = m("flashPurchase", "1", "buyNumMax", "" + p.buyMax,
                    "smallImage", img(base, "p" + p.id + "_1"), "sizeName", l.size.name, "preName", "",
                    "tnewCateId", "" + p.cat.id, "state", "1", "cateId", "" + p.cat.id, "color", p.color,
                    "marketPrice", price(p.market), "brandId", "" + p.brand.id, "gangAoTai", "0", "id", "" + p.id,
                    "litterImage", img(base, "p" + p.id + "_1"), "isEffect", "1", "img_pre", base + "/img/",
                    "leavings", "" + l.size.stock, "is_independent", "0", "vipshopPrice", price(l.price),
                    "airForbit", "0", "isBundle", "0", "isOnline", "1", "verId", "1", "new_cat_id", "" + p.cat.id,
                    "sn", p.sn(), "jitType", "", "sizeId", "" + l.size.id, "vSpuId", "" + p.id,
                    "hasInvoice", o.supplier.haitao ? "0" : "1", "image", img(base, "p" + p.id + "_1"),
                    "isHaitao", o.supplier.haitao ? "1" : "0", "miaosha", "0", "name", p.name,
                    "brandName", p.brand.name, "supplierName", o.supplier.name, "saleStyle", "0",
                    "brandStoreName", p.brand.name, "buyNumMin", "" + p.buyMin, "standard", "", "warehouse", o.warehouse,
                    "supplierId", o.supplier.id, "supplierShippingFee", money(o.supplier.shippingFee));
            lines.add(m("size", "" + l.size.id, "warehouse", o.warehouse, "brandGangAoTai", "0", "brandId", "" + p.brand.id,
                    "gangAoTai", "0", "endPrice", "0", "miaosha", "0", "isGift", "0", "priceId", "" + l.size.id,
                    "activeId", "0", "invoiceStatus", o.supplier.haitao ? "0" : "1", "userId", o.user.id,
                    "weight", "" + p.weight, "activePrice", "0", "activeLimitId", "0", "goodsType", "1",
                    "sizeName", l.size.name, "ex_act_subtotal", "0", "returnedGood", o.supplier.haitao ? "1" : "0",
                    "id", "" + l.id, "price", price(l.price), "skuId", "" + l.size.id, "suiteId", "0", "num", "" + l.num,
                    "cartId", "0", "addTime", "" + o.addTime, "areaFreightId", "", "ex_coupon_subtotal", "0",
                    "productId", "" + p.id, "commentFlag", "0", "addType", "0", "activeNo", "", "productInfo", simple));
        }
        Address a = o.address;
        Map<String, Object> addr = m("remark", a.remark, "countryId", a.countryId, "address", a.address,
                "areaId", a.areaId, "addressId", a.addressId, "transportDay", a.transportDay, "postCode", a.postCode,
                "telephone", a.telephone, "areaName", a.areaName, "consignee", a.consignee, "mobile", a.mobile,
                "idcard", a.idcard, "status", "0", "userId", o.user.id, "isDefault", a.isDefault ? "true" : "false");
        String payTotal = money(pay);
        Map<String, Object> amounts = m("goodsTotal", money(o.goods), "marketTotal", money(o.market),
                "savingGoodsTotal", money(o.market.subtract(o.goods)), "paymentFav", "0.00", "activeCouponTotal", "0.00",
                "couponTotal", "0.00", "exFavMoney", "0.00", "surplus", "0.00", "shippingFee", money(o.shipping),
                "activeShippingFee", 0L, "payTotal", payTotal, "realPayTotal", o.payStatus == 1 ? payTotal : "0.00",
                "amountPre", payTotal, "orderTotal", payTotal, "activeFavTotal", "0.00", "virtualMoney", "0.00",
                "hasHaitaoGoods", o.supplier.haitao, "canInvoice", !o.supplier.haitao, "amountList", new ArrayList<>(),
                "supplierId", o.supplier.id, "supplierName", o.supplier.name);
        boolean cancelled = o.status == 97;
        List<Object> flow = new ArrayList<>();
        flow.add(m("highlight", 1, "orderFlowStatus", 0, "value", "提交订单"));
        if (cancelled) {
            flow.add(m("highlight", 1, "orderFlowStatus", 97, "value", "订单取消"));
        } else {
            flow.add(m("highlight", o.payStatus == 1 || o.payType == 8 ? 1 : 0, "orderFlowStatus", 1,
                    "value", o.payType == 8 ? "货到付款" : "支付成功"));
            flow.add(m("highlight", o.status >= 10 ? 1 : 0, "orderFlowStatus", 10, "value", "订单审核"));
            flow.add(m("highlight", 0, "orderFlowStatus", 22, "value", "商品出库"));
            flow.add(m("highlight", 0, "orderFlowStatus", 25, "value", "交易完成"));
        }
        return m("orderId", o.id, "orderType", 0L, "payType", (long) o.payType, "usePurse", 0L, "userName", o.user.name,
                "userId", o.user.id, "supplierId", o.supplier.id, "orderSn", o.sn, "addTime", "" + o.addTime,
                "source", o.source, "isVipOrder", 1L, "payTypeName", o.payType == 8 ? "货到付款" : "微信支付",
                "payStatusName", o.payStatus == 1 ? "已支付" : o.payType == 8 ? "货到付款" : "未支付",
                "invoiceType", "", "invoiceTitle", "", "jitType", 0L, "channel", "tv", "hasBackOrder", false,
                "canBackOrder", false, "canceledOrderFlag", cancelled, "saleType", "0",
                "eligibleToCancelFlag", !cancelled && o.status < 20, "expireTime", deadline, "payId", (long) o.payType,
                "payStatus", o.payStatus, "typeName", "普通订单", "standBy", "", "status", o.status,
                "statusName", statusName(o), "isHaitaoOrder", o.supplier.haitao ? 1L : 0L, "goodsId", "",
                "backOrderRefundType", "", "wmsFlag", "", "couponType", 0L, "bankId", 0L, "warehouse", o.warehouse,
                "orderFlag", "", "wallet_amount", "0.00", "vipAwh", "", "addType", "0",
                "presentInfo", a.areaName + a.address,
                "activeInfo", "", "favourableId", 0L, "isGift", 0L,
                "hourglass", payable(o) ? Math.max(0, deadline - now()) : 0L, "updateTime", o.updateTime,
                "rebuySwitch", false, "virtualMoney", "0.00", "hasGoodsLeft", 0L, "mobile", a.mobile,
                "userAddress", addr, "amounts", amounts, "productList", lines, "statusFlowGraph", flow);
    }

    /** OrderLogisticsInfo[]: the order's track so far. */
    synchronized List<Object> logistics(User u, String sn) {
        Order o = order(u, sn);
        List<Object> timeline = new ArrayList<>();
        // Oldest first: the TV turns the list round to show the newest step on top.
        for (String[] t : o.timeline) {
            timeline.add(m("time", t[0], "user", t[1], "remark", t[2]));
        }
        boolean moving = o.status != 97 && (o.payStatus == 1 || o.payType == 8);
        List<Object> list = new ArrayList<>();
        list.add(m("orderSn", o.sn, "trackId", moving ? "TV" + o.sn : "", "transport", moving ? "示例快递" : "",
                "transportTel", moving ? "400-000-0001" : "", "expectArriveDate", moving ? time(o.updateTime + 3 * 86400).substring(0, 10) : "",
                "isCod", o.payType == 8 ? 1 : 0, "addTime", time(o.addTime), "timeline", timeline));
        return list;
    }

    synchronized Map<String, Object> addFeedback(User u, Map<String, String> f) {
        Map<String, String> fb = new LinkedHashMap<>(f);
        fb.put("userId", u == null ? "" : u.id);
        fb.put("time", time(now()));
        feedback.add(fb);
        return m("id", feedback.size());
    }
}
