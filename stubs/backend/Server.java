// Stands in for the shop backend at https://op.example:10091/dd_op/ that the app's http/ApiService calls:
// an HTTP server on 127.0.0.1 holding shops, owners, SMS codes, dishes, attributes, combos and coupons in
// memory and answering in the JSON shapes of the app's entity/ classes. Reference data: reference.json beside it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Server {
    static final String RC4_KEY = "RC4_KEY_PLACEHOLDER";
    static final long CODE_LIFE = 10 * 60 * 1000L;
    static final Charset UTF8 = StandardCharsets.UTF_8, LATIN1 = StandardCharsets.ISO_8859_1;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject ref;
    final Random rnd = new SecureRandom();
    int seq = 100;
    long shopSeq = 899900006000L;   // shop ids have twelve digits, as the app's entities document
    final Map<String, User> owners = new LinkedHashMap<>();   // by mobile
    final Map<String, Shop> shops = new LinkedHashMap<>();    // by shop id
    final Map<String, String> tokens = new HashMap<>();       // token -> time
    final Map<String, String[]> codes = new HashMap<>();      // mobile -> {code, sent at}
    final Map<Integer, DishClass> classes = new LinkedHashMap<>();
    final Map<Integer, Food> foods = new LinkedHashMap<>();
    final Map<Integer, Attr> attrs = new LinkedHashMap<>();
    final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Map<String, Route> routes = new HashMap<>();
    ServerSocket socket;

    // entity/User
    static class User { String mobile, shop_id, name, pic_url = "", address = "", dprepay_support = "0"; int parent_id = 1, dpay_support; transient String pwd, openId; }
    static class Shop { String id, name, mobile, typeId, cid, province, city, county, address; double longitude, latitude; boolean isNew; int push = 1; int[] payWays; List<Integer> stages = new ArrayList<>(); }
    // entity/FoodClass.RowsEntity
    static class DishClass { long shop_id; int id, priority, is_attach, is_bind, dinein = 1, sale_status = 1; String itemname, sale_time; List<String> printer_names; transient List<Integer> printers; }
    // entity/EditFoodInfo, EditFoodSuitInfo
    static class Food { int id, item_id, showcase, hotlevel, has_discount, is_attach, only_suit, per_head, pic_show_patt, use_supply_no, curr_supply_no, is_suit;
        double dprice, curr_dprice; boolean is_stop; String name, memo, src_pic_url, android_pic_url, ios_pic_url, h_src_pic_url, h_ios_pic_url, h_andr_pic_url;
        List<Sku> sku_list = new ArrayList<>(); List<Group> itemGroupList; transient String shop; transient int order; transient List<Integer> printers = new ArrayList<>(); }
    static class Sku { int id, product_id, is_required, is_multiple, supply_no, status = 1; String p_ppties, sku_item_name, sku_name; double price, curr_price; }
    static class Group { int id, is_required, is_multiple, min_select_no, max_select_no; String name; List<Prod> productList = new ArrayList<>(); }
    static class Prod { int id, item_id, suit_group_id, suit_prod_id, sub_prod_id, default_checked, priority, status = 1; String sub_prod_name; double inc_price; List<Ppty> productPertiesList = new ArrayList<>(); }
    static class Ppty { int p_name_id, is_required, is_multiple; String sku_item_name, subPropList; }
    // entity/AttrList.DataEntity and its ValuesEntity
    static class Attr { long shop_id; int id, is_required, is_multiple, priority, is_bind; String name; List<Val> values = new ArrayList<>(); }
    static class Val { int id, name_id, priority, status = 1; String value; double price; }
    // entity/CouponsListitem
    static class Coupon { int id, couponType, couponCount, couponRemainder, usedCount, couponStateType, status = 1, type; double parValue, orderMinPrice;
        String activeName, couponTypeName, startDate, invalidDate, couponState, createDate; transient String shop; transient int dinein; }
    // what the app sends inside JSON query values
    static class SkuIn { String p_ppties, father_name, name; double price, curr_price; int supply_no; }
    static class GroupIn { String id, name; int is_required, is_multiple, min_select_no, max_select_no; List<PsrIn> psr; }
    static class PsrIn { String id; int sub_prod_id, default_checked, priority; double inc_price; List<PropIn> propertys; }
    static class PropIn { int nid; List<Integer> vids; }
    static class ValIn { String id, value; }

    /** A refusal, answered in the error shape of the route's entity. */
    static class Refuse extends RuntimeException { final int code; Refuse(int code, String msg) { super(msg); this.code = code; } Refuse(String msg) { this(1, msg); } }

    /** Request parameters (query, then multipart fields), first value wins. */
    static class Params {
        final Map<String, String> p = new HashMap<>(); String host; byte[] file;
        String s(String k) { return p.get(k); }
        String need(String k) { String v = p.get(k); if (v == null || v.trim().isEmpty()) throw new Refuse("缺少参数 " + k); return v; }
        boolean has(String k) { String v = p.get(k); return v != null && !v.isEmpty(); }
        int i(String k) { return has(k) ? (int) Double.parseDouble(p.get(k)) : 0; }
        double d(String k) { return has(k) ? Double.parseDouble(p.get(k)) : 0; }
    }

    /** style: R Response (int code), A ResponseA-like (boolean code/success), M ResponseM-like (ret_code text), P ret_code int, B ResponseMbile */
    static class Route { final char style; final Function<Params, Object> fn; Route(char style, Function<Params, Object> fn) { this.style = style; this.fn = fn; } }

    void on(String name, char style, Function<Params, Object> fn) { routes.put(name, new Route(style, fn)); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static Object ok(Object data) { return obj("code", 0, "message", "操作成功", "data", data); }
    static Object ok(String msg, Object data) { return obj("code", 0, "message", msg, "data", data); }
    static Object a(String msg, long value) { return obj("code", true, "success", true, "message", msg, "value", value); }
    static Object m(String msg) { return obj("ret_code", "0", "ret_msg", msg); }

    static Object error(char style, int code, String msg) {
        switch (style) {
            case 'A': return obj("code", false, "success", false, "message", msg);
            case 'M': return obj("ret_code", "" + code, "ret_msg", msg);
            case 'P': return obj("ret_code", code, "ret_msg", msg);
            case 'B': return obj("rest_code", "" + code, "rest_msg", msg);
            default: return obj("code", code, "message", msg);
        }
    }

    public Server() throws IOException {
        ref = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/reference.json")), UTF8), JsonObject.class);

        // 登录
        on("getToken", 'R', q -> {
            String token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong()), time = "" + System.currentTimeMillis();
            tokens.put(token, time);
            return ok(obj("token", token, "time", time));
        });
        on("getCode", 'R', q -> {
            String[] t;
            try { t = rc4(q.need("data")).split("\\|"); } catch (IllegalArgumentException e) { t = new String[0]; }
            if (t.length != 3 || !t[2].equals(tokens.remove(t[0]))) throw new Refuse(3, "token无效,请重新获取");
            if (!owners.containsKey(t[1])) throw new Refuse("该手机号未绑定店铺");
            sendCode(t[1]);
            return ok("验证码已发送", obj("code", 0, "message", "验证码已发送", "data", t[1]));
        });
        on("login_code", 'R', q -> {
            User u = owner(q.need("mobile"));
            u.pwd = checkCode(u.mobile, q.need("code"));
            return ok("登录成功", u);
        });
        on("check_openid", 'R', q -> {
            String id = q.need("open_id");
            return ok(obj("exist_num", owners.values().stream().anyMatch(u -> id.equals(u.openId)) ? "1" : "0"));
        });
        on("opneid_login", 'R', q -> {
            String id = q.need("open_id");
            return ok("登录成功", owners.values().stream().filter(u -> id.equals(u.openId)).findFirst().orElseThrow(() -> new Refuse("该微信未绑定手机号")));
        });
        on("bind_openid", 'R', q -> {
            User u = owner(q.need("mobile"));
            u.pwd = checkCode(u.mobile, q.need("code"));
            u.openId = q.need("open_id");
            return ok("绑定成功", u);
        });
        on("out", 'R', q -> { owner(q.need("mobile")).pwd = null; return ok("退出成功", null); });
        on("bindPush", 'R', q -> { shop(q).cid = q.need("cid"); return ok(null); });

        // 免费开店
        on("new_user_getnote_check_code", 'R', q -> {
            String mobile = q.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Refuse("手机号格式不正确");
            if (owners.containsKey(mobile)) throw new Refuse("该手机号已开店,请直接登录");
            sendCode(mobile);
            return ok("验证码已发送", null);
        });
        on("createShop", 'R', q -> {
            String mobile = q.need("mobile");
            if (owners.containsKey(mobile)) throw new Refuse("该手机号已开店,请直接登录");
            checkCode(mobile, q.need("verify_code"));
            String id = addShop(mobile, q.need("user_name"), q.need("shop_name"), true);
            return ok("开店成功", obj("shop_id", id));
        });
        on("addShopCreateFlow", 'R', q -> {
            Shop s = shop(q);
            int stage = q.i("stage");
            if (!s.stages.contains(stage)) s.stages.add(stage);
            return ok(null);
        });
        on("getSetUpShopProStates", 'R', q -> ok(shop(q).stages.stream().map(st -> obj("stage", st, "remark", "成功")).collect(Collectors.toList())));
        on("isNewShop", 'M', q -> obj("ret_code", "0", "ret_msg", "操作成功", "data", obj("is_new_shop", shop(q).isNew ? 1 : 0)));
        on("shopAddAddress", 'R', q -> {
            Shop s = shop(q);
            s.province = q.need("province");
            s.city = q.need("city");
            s.county = q.s("county");
            s.address = q.need("address");
            s.longitude = q.d("longitude");
            s.latitude = q.d("latitude");
            return ok("保存成功", owners.get(s.mobile).address = s.province + s.city + (s.county == null ? "" : s.county) + s.address);
        });
        on("shopTypeMainList", 'R', q -> {
            List<Object> l = new ArrayList<>();
            for (JsonElement e : ref.getAsJsonArray("mainTypes")) l.add(obj("id", str(e, "id"), "typename", str(e, "typename")));
            return ok(l);
        });
        on("shopTypeSecond", 'R', q -> {
            for (JsonElement e : ref.getAsJsonArray("mainTypes"))
                if (str(e, "id").equals(q.need("main_id"))) return ok(e.getAsJsonObject().get("second"));
            throw new Refuse("业态不存在");
        });
        on("saveShopType", 'R', q -> {
            Shop s = shop(q);
            String id = q.need("second_type_id");
            for (JsonElement e : ref.getAsJsonArray("mainTypes"))
                for (JsonElement t : e.getAsJsonObject().getAsJsonArray("second"))
                    if (str(t, "id").equals(id)) { s.typeId = id; return ok("保存成功", null); }
            throw new Refuse("业态不存在");
        });
        on("setAppOrderPushSwitch", 'R', q -> { shop(q).push = q.i("status"); return ok(null); });
        on("saveShopPayInfo", 'A', q -> {
            Shop s = shop(q);
            s.payWays = new int[9];
            for (int i = 0; i < 9; i++) s.payWays[i] = q.i("pay_way" + (i + 1));
            return a("保存成功", 0);
        });
        on("shopProcessInfo", 'R', q -> {
            Shop s = shop(q);
            List<Food> fs = foodsOf(s);
            return ok(obj("isProudct", fs.isEmpty() ? 0 : 1, "isAccount", s.payWays == null ? 0 : 1, "isPrint", ref.getAsJsonArray("printers").size() > 0 ? 1 : 0,
                    "isHeart", 0, "isTableCode", 0, "isProudctPrint", !fs.isEmpty() && fs.stream().allMatch(f -> !f.printers.isEmpty()) ? 1 : 0));
        });
        on("removeCache", 'B', q -> { shop(q); return obj("rest_code", "0", "rest_msg", "清除缓存成功"); });

        // 配置
        on("getPrintersConfig", 'P', q -> {
            Shop s = shop(q);
            JsonArray l = gson.fromJson(ref.get("printers").toString(), JsonArray.class);
            for (JsonElement e : l) e.getAsJsonObject().addProperty("shop_id", Long.parseLong(s.id));
            return obj("ret_code", 0, "ret_msg", "操作成功", "data", l);
        });
        on("getProDuctFlagConf", 'A', q -> { shop(q); return obj("success", true, "code", true, "message", "操作成功", "data", ref.get("flags")); });

        // 分类
        on("getFoodClassList", 'P', q -> {
            Shop s = shop(q);
            List<DishClass> all = classesOf(s);
            int rows = Math.max(1, q.has("rows") ? q.i("rows") : 20), page = Math.max(1, q.i("page")), from = Math.min(all.size(), (page - 1) * rows);
            List<DishClass> l = all.subList(from, Math.min(all.size(), from + rows));
            for (DishClass c : l) c.printer_names = c.printers.stream().map(this::printerName).collect(Collectors.toList());
            return obj("ret_code", 0, "page", page, "total", (all.size() + rows - 1) / rows, "records", all.size(), "rows", l);
        });
        on("addFoodClass", 'A', q -> {
            Shop s = shop(q);
            DishClass c = q.has("id") ? dishClass(s, q.i("id")) : new DishClass();
            String name = q.s("itemname");
            if (name == null || name.trim().isEmpty()) throw new Refuse("分类名称不能为空");
            c.printers = printers(q.s("printer_ids"));
            if (c.id == 0) { c.id = ++seq; c.shop_id = Long.parseLong(s.id); c.priority = classesOf(s).size(); classes.put(c.id, c); }
            c.itemname = name;
            c.is_attach = q.i("is_attach");
            c.is_bind = q.i("is_bind");
            c.sale_time = q.s("sale_time");
            return a("保存成功", c.id);
        });
        on("deleteOrClass", 'A', q -> {
            Shop s = shop(q);
            for (String id : q.need("ids").split(",")) {
                if (id.isEmpty()) continue;
                if (q.has("type")) { removeFood(food(s, Integer.parseInt(id))); continue; }
                DishClass c = dishClass(s, Integer.parseInt(id));
                for (Food f : foodsOf(s)) if (f.item_id == c.id) removeFood(f);     // the app warns that the class's dishes go with it
                classes.remove(c.id);
            }
            return a("删除成功", 0);
        });

        // 菜品与套餐
        on("foodList", 'R', q -> {
            Shop s = shop(q);
            List<Object> l = new ArrayList<>();
            for (DishClass c : classesOf(s)) {
                List<Object> items = new ArrayList<>();
                for (Food f : foodsOf(s)) if (f.item_id == c.id)
                    items.add(obj("food_id", f.id, "food_name", f.name, "pic_url", f.android_pic_url, "is_stop", f.is_stop, "food_price", f.curr_dprice,
                            "curr_price", f.curr_dprice, "p_price", 0, "is_suit", f.is_suit, "use_supply_no", f.use_supply_no, "curr_supply_no", f.curr_supply_no));
                l.add(obj("claName", c.itemname, "claId", c.id, "foodItem", items));
            }
            return ok(l);
        });
        on("addFood", 'A', q -> {
            Shop s = shop(q);
            DishClass c = dishClass(s, q.i("edit_items"));
            Food f = q.has("id") ? food(s, q.i("id")) : new Food();
            String name = q.s("name");
            if (name == null || name.trim().isEmpty()) throw new Refuse("菜品名称不能为空");
            List<Integer> ps = printers(q.s("printer_conf_ids"));
            List<Sku> skus = new ArrayList<>();
            if (q.has("sku_info")) for (SkuIn in : gson.<List<SkuIn>>fromJson(q.s("sku_info"), new TypeToken<List<SkuIn>>() {}.getType())) {
                String[] pv = in.p_ppties.replace(";", "").split(":");
                Attr at = attr(s, Integer.parseInt(pv[0]));
                Val v = value(at, Integer.parseInt(pv[1]));
                Sku k = new Sku();
                k.id = ++seq;
                k.p_ppties = at.id + ":" + v.id + ";";
                k.sku_item_name = at.name;
                k.sku_name = v.value;
                k.is_required = at.is_required;
                k.is_multiple = at.is_multiple;
                k.price = in.price;
                k.curr_price = in.curr_price;
                k.supply_no = in.supply_no;
                skus.add(k);
            }
            if (f.id == 0) { f.id = ++seq; f.shop = s.id; f.order = foodsOf(s).size(); foods.put(f.id, f); }
            f.item_id = c.id;
            f.name = name;
            f.memo = q.s("memo");
            f.is_suit = q.i("is_suit");
            f.dprice = q.d("dprice");
            f.curr_dprice = q.d("curr_dprice");
            f.curr_supply_no = q.has("curr_supply_no") ? q.i("curr_supply_no") : 999;
            f.use_supply_no = q.has("use_supply_no") ? q.i("use_supply_no") : q.i("supply_no");
            for (String k : new String[]{"showcase", "hotlevel", "has_discount", "is_attach", "only_suit", "per_head", "pic_show_patt"})
                setInt(f, k, q.i(k));
            if (q.p.containsKey("pic_url")) {     // the app sends the original as pic_url and the android picture as src_pic_url
                f.src_pic_url = q.s("pic_url");
                f.android_pic_url = q.s("src_pic_url");
                f.ios_pic_url = q.s("ios_pic_url");
                f.h_src_pic_url = q.s("h_src_pic_url");
                f.h_ios_pic_url = q.s("h_ios_pic_url");
                f.h_andr_pic_url = q.s("h_andr_pic_url");
            }
            f.printers = ps;
            for (Sku k : skus) k.product_id = f.id;
            f.sku_list = skus;
            return a("保存成功", f.id);
        });
        on("addSuitSonFood", 'A', q -> {
            Shop s = shop(q);
            Food suit = food(s, q.i("id"));
            if (suit.is_suit != 1) throw new Refuse("套餐不存在");
            List<Group> groups = new ArrayList<>();
            for (GroupIn in : gson.<List<GroupIn>>fromJson(q.need("food_ids"), new TypeToken<List<GroupIn>>() {}.getType())) {
                Group g = new Group();
                g.id = in.id == null || in.id.isEmpty() ? ++seq : Integer.parseInt(in.id);
                g.name = in.name;
                g.is_required = in.is_required;
                g.is_multiple = in.is_multiple;
                g.min_select_no = in.min_select_no;
                g.max_select_no = in.max_select_no;
                if (in.psr != null) for (PsrIn ps : in.psr) {
                    Food sub = food(s, ps.sub_prod_id);
                    if (sub.is_suit == 1) throw new Refuse("套餐不能包含套餐");
                    Prod p = new Prod();
                    p.id = ps.id == null || ps.id.isEmpty() ? ++seq : Integer.parseInt(ps.id);
                    p.item_id = sub.item_id;
                    p.suit_group_id = g.id;
                    p.suit_prod_id = suit.id;
                    p.sub_prod_id = sub.id;
                    p.sub_prod_name = sub.name;
                    p.inc_price = ps.inc_price;
                    p.default_checked = ps.default_checked;
                    p.priority = ps.priority;
                    if (ps.propertys != null) for (PropIn pr : ps.propertys) {
                        Attr at = attr(s, pr.nid);
                        Ppty pp = new Ppty();
                        pp.p_name_id = at.id;
                        pp.sku_item_name = at.name;
                        pp.is_required = at.is_required;
                        pp.is_multiple = at.is_multiple;
                        List<Object> vs = new ArrayList<>();
                        for (int vid : pr.vids) vs.add(obj("p_value_id", vid, "sku_name", value(at, vid).value));
                        pp.subPropList = gson.toJson(vs);
                        p.productPertiesList.add(pp);
                    }
                    g.productList.add(p);
                }
                groups.add(g);
            }
            suit.itemGroupList = groups;
            return a("保存成功", suit.id);
        });
        on("getFoodEditInfo", 'R', q -> ok(view(food(shop(q), q.i("id")))));
        on("getFoodSuitEditInfo", 'R', q -> {
            Food f = food(shop(q), q.i("id"));
            if (f.is_suit != 1) throw new Refuse("套餐不存在");
            return ok(view(f));
        });
        on("foodDetails", 'R', q -> { food(shop(q), q.i("id")); return ok(obj("count", 0, "amount", 0.0)); });   // no orders are kept here
        on("sortFood", 'A', q -> {
            Shop s = shop(q);
            List<Food> l = new ArrayList<>();
            for (String id : q.need("display_order_list").split(",")) l.add(food(s, Integer.parseInt(id.trim())));
            if (l.stream().anyMatch(f -> f.item_id != l.get(0).item_id)) throw new Refuse("只能在同一分类内排序");
            List<Integer> slots = l.stream().map(f -> f.order).sorted().collect(Collectors.toList());
            for (int i = 0; i < l.size(); i++) l.get(i).order = slots.get(i);
            return a("排序成功", 0);
        });
        on("onLine", 'R', q -> {
            Food f = food(auth(q), q.i("id"));
            int n = q.i("curr_supply_no");
            if (n <= 0) throw new Refuse("剩余库存必须大于0");
            f.is_stop = false;
            f.curr_supply_no = f.use_supply_no = n;
            return ok("上线成功", null);
        });
        on("dineinStop", 'R', q -> {
            Shop s = auth(q);
            Food f = food(s, q.i("id"));
            f.is_stop = true;
            List<Integer> ids = new ArrayList<>();   // combos holding the dish are stopped with it
            for (Food suit : foodsOf(s))
                if (suit.itemGroupList != null && suit.itemGroupList.stream().anyMatch(g -> g.productList.stream().anyMatch(p -> p.sub_prod_id == f.id))) {
                    suit.is_stop = true;
                    ids.add(suit.id);
                }
            return ok("沽清成功", ids);
        });
        on("deleteFood", 'R', q -> { removeFood(food(auth(q), q.i("id"))); return ok("删除成功", null); });
        on("uploadFoodImg", 'A', q -> {
            Shop s = shop(q);
            if (q.has("id")) food(s, q.i("id"));
            if (q.file == null || q.file.length == 0) throw new Refuse("没有收到图片");
            String name = "img" + ++seq + ".png", url = "http://" + q.host + "/dd_op/img/" + name;
            images.put(name, q.file);
            return obj("code", true, "success", true, "message", "上传成功", "downloadFileName", url, "android_pic_url", url, "ios_pic_url", url,
                    "h_src_pic_url", url, "h_andr_pic_url", url, "h_ios_pic_url", url);
        });

        // 属性
        on("getAttrList", 'A', q -> {
            Shop s = shop(q);
            List<Attr> l = new ArrayList<>();
            if (!q.has("product_id")) for (Attr at : attrsOf(s)) {      // is_bind: some dish offers its values
                at.is_bind = foods.values().stream().anyMatch(f -> f.sku_list.stream().anyMatch(k -> k.p_ppties.startsWith(at.id + ":"))) ? 1 : 0;
                l.add(at);
            }
            else for (Sku k : food(s, q.i("product_id")).sku_list) {      // the dish's own attributes and values, at its prices
                String[] pv = k.p_ppties.replace(";", "").split(":");
                Attr at = attrs.get(Integer.parseInt(pv[0])), own = l.stream().filter(x -> x.id == at.id).findFirst().orElse(null);
                if (own == null) {
                    own = new Attr();
                    own.id = at.id; own.shop_id = at.shop_id; own.name = at.name; own.is_required = at.is_required; own.is_multiple = at.is_multiple; own.priority = at.priority;
                    l.add(own);
                }
                Val v = new Val();
                v.id = Integer.parseInt(pv[1]); v.name_id = at.id; v.value = k.sku_name; v.price = k.price;
                own.values.add(v);
            }
            return obj("code", true, "success", true, "message", "操作成功", "data", l);
        });
        on("saveAttrs", 'A', q -> {
            Shop s = shop(q);
            JsonObject n = gson.fromJson(q.need("name"), JsonObject.class);
            String name = n.has("name") ? n.get("name").getAsString().trim() : "";
            if (name.isEmpty()) throw new Refuse("属性名称不能为空");
            Attr at = n.has("id") ? attr(s, n.get("id").getAsInt()) : new Attr();
            if (attrsOf(s).stream().anyMatch(x -> x != at && x.name.equals(name))) throw new Refuse("属性名称已存在");
            List<Val> vals = new ArrayList<>();
            for (ValIn in : gson.<List<ValIn>>fromJson(q.need("values"), new TypeToken<List<ValIn>>() {}.getType())) {
                Val v = in.id == null || in.id.isEmpty() ? new Val() : value(at, Integer.parseInt(in.id));
                if (v.id == 0) v.id = ++seq;
                v.value = in.value;
                v.priority = vals.size();
                vals.add(v);
            }
            if (at.id == 0) { at.id = ++seq; at.shop_id = Long.parseLong(s.id); at.priority = attrsOf(s).size(); attrs.put(at.id, at); }
            at.name = name;
            at.is_required = q.i("is_required");
            at.is_multiple = q.i("is_multiple");
            for (Val v : vals) v.name_id = at.id;
            at.values = vals;
            return obj("code", true, "success", true, "message", n.has("id") ? "修改属性成功" : "添加属性成功", "data", vals,
                    "value", obj("shop_id", s.id, "is_required", at.is_required, "name", at.name, "is_multiple", at.is_multiple, "priority", at.priority, "status", 1, "id", at.id));
        });
        on("delProductAttr", 'A', q -> {
            Attr at = attr(shop(q), q.i("id"));
            attrs.remove(at.id);
            for (Food f : foods.values()) f.sku_list.removeIf(k -> k.p_ppties.startsWith(at.id + ":"));
            return a("删除成功", 0);
        });
        on("delProductSonAttr", 'A', q -> {
            int id = q.i("id");
            Attr at = attrsOf(shop(q)).stream().filter(x -> x.values.stream().anyMatch(v -> v.id == id)).findFirst().orElseThrow(() -> new Refuse("属性值不存在"));
            at.values.removeIf(v -> v.id == id);
            for (Food f : foods.values()) f.sku_list.removeIf(k -> k.p_ppties.equals(at.id + ":" + id + ";"));
            return a("删除成功", 0);
        });

        // 优惠券
        on("createCoupon", 'M', q -> {
            Shop s = auth(q);
            Coupon c = new Coupon();
            c.activeName = q.need("active_name");
            c.parValue = q.d("par_value");
            c.orderMinPrice = q.d("order_min_price");
            c.couponCount = c.couponRemainder = q.i("coupon_count");
            c.startDate = q.need("start_date");
            c.invalidDate = q.need("invalid_date");
            if (c.parValue <= 0) throw new Refuse("优惠券面额必须大于0");
            if (c.couponCount <= 0) throw new Refuse("优惠券数量必须大于0");
            if (c.invalidDate.compareTo(c.startDate) < 0) throw new Refuse("结束时间不能早于开始时间");
            c.type = q.i("type");
            c.couponType = q.i("coup_type");
            if (c.couponType == 1) food(s, q.i("product_id"));
            c.couponTypeName = c.couponType == 1 ? "单品优惠券" : "满减优惠券";
            c.dinein = q.i("dinein_flag");
            c.shop = s.id;
            c.id = ++seq;
            c.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            coupons.put(c.id, c);
            return obj("ret_code", "0", "ret_msg", "创建成功", "ret_data", obj("id", c.id));
        });
        on("getActivityListNew", 'M', q -> {
            Shop s = shop(q);
            int flag = q.i("dinein_flag");
            List<Coupon> all = coupons.values().stream().filter(c -> c.shop.equals(s.id) && c.dinein == flag)
                    .sorted((x, y) -> y.id - x.id).collect(Collectors.toList());
            int size = Math.max(1, q.has("page_size") ? q.i("page_size") : 15), page = Math.max(1, q.i("page")), from = Math.min(all.size(), (page - 1) * size);
            int pages = (all.size() + size - 1) / size;
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<Coupon> l = all.subList(from, Math.min(all.size(), from + size));
            for (Coupon c : l) {
                c.couponStateType = c.invalidDate.compareTo(today) < 0 ? 0 : c.status == 1 ? 2 : 1;
                c.couponState = c.couponStateType == 0 ? "已结束" : c.couponStateType == 2 ? "领取中" : "暂停使用";
            }
            return obj("ret_code", "0", "ret_msg", "操作成功", "startPage", 1, "pageIndex", page, "pageSize", size, "totalRecords", all.size(), "totalPages", pages,
                    "isHavePrePage", page > 1, "isHaveNextPage", page < pages, "pageDatas", l);
        });
        on("opCoupon", 'M', q -> {
            Shop s = shop(q);
            Coupon c = coupons.get(q.i("id"));
            if (c == null || !c.shop.equals(s.id)) throw new Refuse("优惠券不存在");
            if (q.i("status") != 0 && q.i("status") != 1) throw new Refuse("状态不正确");
            c.status = q.i("status");
            return m("操作成功");
        });
    }

    // ---- lookups; each refuses what is not there or not the caller's
    User owner(String mobile) { User u = owners.get(mobile); if (u == null) throw new Refuse("该手机号未绑定店铺"); return u; }
    Shop shop(Params q) {
        Shop s = shops.get(q.s("shop_id"));
        if (s == null) throw new Refuse("店铺不存在");
        if (q.s("mobile") != null && !q.s("mobile").equals(s.mobile)) throw new Refuse("手机号与店铺不符");
        return s;
    }
    Shop auth(Params q) {
        Shop s = shop(q);
        String pwd = owners.get(s.mobile).pwd;
        if (pwd == null || !pwd.equals(q.s("pwd"))) throw new Refuse(3, "登录已失效,请重新登录");
        return s;
    }
    DishClass dishClass(Shop s, int id) { DishClass c = classes.get(id); if (c == null || c.shop_id != Long.parseLong(s.id)) throw new Refuse("分类不存在"); return c; }
    Food food(Shop s, int id) { Food f = foods.get(id); if (f == null || !f.shop.equals(s.id)) throw new Refuse("菜品不存在"); return f; }
    Attr attr(Shop s, int id) { Attr a = attrs.get(id); if (a == null || a.shop_id != Long.parseLong(s.id)) throw new Refuse("属性不存在"); return a; }
    Val value(Attr a, int id) { return a.values.stream().filter(v -> v.id == id).findFirst().orElseThrow(() -> new Refuse("属性值不存在")); }
    List<DishClass> classesOf(Shop s) { return classes.values().stream().filter(c -> c.shop_id == Long.parseLong(s.id)).sorted(Comparator.comparingInt(c -> c.priority)).collect(Collectors.toList()); }
    List<Food> foodsOf(Shop s) { return foods.values().stream().filter(f -> f.shop.equals(s.id)).sorted(Comparator.comparingInt(f -> f.order)).collect(Collectors.toList()); }
    List<Attr> attrsOf(Shop s) { return attrs.values().stream().filter(a -> a.shop_id == Long.parseLong(s.id)).collect(Collectors.toList()); }
    String printerName(int id) {
        for (JsonElement e : ref.getAsJsonArray("printers")) if (e.getAsJsonObject().get("id").getAsInt() == id) return str(e, "name");
        throw new Refuse("打印机不存在");
    }
    List<Integer> printers(String ids) {
        List<Integer> l = new ArrayList<>();
        if (ids != null) for (String id : ids.split(",")) if (!id.trim().isEmpty()) { printerName(Integer.parseInt(id.trim())); l.add(Integer.parseInt(id.trim())); }
        return l;
    }
    static String str(JsonElement e, String k) { return e.getAsJsonObject().get(k).getAsString(); }
    static void setInt(Object o, String field, int v) { try { o.getClass().getDeclaredField(field).setInt(o, v); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); } }

    /** EditFoodInfo / EditFoodSuitInfo of a dish. */
    JsonObject view(Food f) {
        JsonObject o = gson.toJsonTree(f).getAsJsonObject();
        o.addProperty("item_name", classes.get(f.item_id).itemname);
        List<Object> ps = new ArrayList<>();
        for (int id : f.printers) ps.add(obj("id", id, "product_id", f.id, "item_id", f.item_id, "status", 1, "area_name", printerName(id)));
        o.add("printer_list", gson.toJsonTree(ps));
        return o;
    }

    void removeFood(Food f) {
        foods.remove(f.id);
        for (Food suit : foods.values()) if (suit.itemGroupList != null) for (Group g : suit.itemGroupList) g.productList.removeIf(p -> p.sub_prod_id == f.id);
    }

    void sendCode(String mobile) {
        String code = String.format("%04d", rnd.nextInt(10000));
        codes.put(mobile, new String[]{code, "" + System.currentTimeMillis()});
        System.out.println("SMS to " + mobile + ": " + code);
    }

    /** Only the newest code of the phone counts, for CODE_LIFE; it stays valid for the login after createShop. */
    String checkCode(String mobile, String code) {
        String[] c = codes.get(mobile);
        if (c == null || !c[0].equals(code)) throw new Refuse("验证码错误");
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE) throw new Refuse("验证码已过期,请重新获取");
        return code;
    }

    /** Reverses util/RC4Util.encry_RC4_string: lowercase hex of the RC4 of the UTF-8 text, key in UTF-8. */
    static String rc4(String hex) {
        if (hex.length() % 2 != 0) throw new IllegalArgumentException("odd hex");
        byte[] k = RC4_KEY.getBytes(UTF8), in = new byte[hex.length() / 2];
        for (int n = 0; n < in.length; n++) in[n] = (byte) Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) { j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff; int t = s[i]; s[i] = s[j]; s[j] = t; }
        for (int n = 0, i = 0, j = 0; n < in.length; n++) {
            i = (i + 1) & 0xff; j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            in[n] ^= s[(s[i] + s[j]) & 0xff];
        }
        return new String(in, UTF8);
    }

    // ---- serving (a plain socket server: OkHttp leaves JSON brackets unescaped in queries, which stricter servers refuse)
    void serve(Socket so) {
        try (Socket c = so) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> head = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in))
                if (h.indexOf(':') > 0) head.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(Locale.ROOT), h.substring(h.indexOf(':') + 1).trim());
            byte[] body = in.readNBytes(Integer.parseInt(head.getOrDefault("content-length", "0"))), out;
            String path = line[1], raw = path.contains("?") ? path.substring(path.indexOf('?') + 1) : null;
            String name = path.replaceFirst("\\?.*", "").replaceFirst("^/dd_op/", ""), type = "application/json; charset=utf-8", note = "";
            int status = 200;
            synchronized (this) {
                Route r = path.startsWith("/dd_op/") ? routes.get(name) : null;
                if (name.startsWith("img/") && images.containsKey(name.substring(4))) { out = images.get(name.substring(4)); type = "image/png"; }
                else if (r == null) { status = 404; out = ("no such path: " + path).getBytes(UTF8); type = "text/plain"; }
                else {
                    Params q = new Params();
                    q.host = head.get("host");
                    if (raw != null) for (String kv : raw.split("&")) {
                        int eq = kv.indexOf('=');
                        if (eq > 0) q.p.putIfAbsent(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
                    }
                    String ct = head.get("content-type");
                    if (ct != null && ct.contains("boundary=")) multipart(q, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
                    Object res;
                    try {
                        res = r.fn.apply(q);
                    } catch (Refuse e) {
                        res = error(r.style, e.code, e.getMessage());
                        note = " refused: " + e.getMessage();
                    } catch (RuntimeException e) {       // malformed numbers or JSON from the caller
                        res = error(r.style, 1, "参数错误");
                        note = " bad parameters: " + e;
                    }
                    out = gson.toJson(res).getBytes(UTF8);
                }
            }
            System.out.println(line[0] + " " + path.replaceFirst("\\?.*", "") + " " + status + note);
            OutputStream os = c.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(LATIN1));
            os.write(out);
            os.flush();
        } catch (IOException | RuntimeException e) {
            System.out.println("connection failed: " + e);
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) if (b != '\r') sb.append((char) b);
        return sb.toString();
    }

    static String decode(String s) { return URLDecoder.decode(s.replace("+", "%2B"), UTF8); }

    /** multipart/form-data: text parts become parameters, the file part is kept in q.file. */
    static void multipart(Params q, byte[] body, String boundary) {
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : new String(body, LATIN1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || part.length() < h + 6) continue;
            String head = part.substring(0, h);
            byte[] content = part.substring(h + 4, part.length() - 2).getBytes(LATIN1);
            Matcher m = name.matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) q.file = content;
            else q.p.putIfAbsent(m.group(1), new String(content, UTF8));
        }
    }

    // ---- control, and access for in-process tests
    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public synchronized int start(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    new Thread(() -> serve(c)).start();
                } catch (IOException e) {
                    if (!socket.isClosed()) System.out.println("accept failed: " + e);
                }
            }
        }, "backend");
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }

    public synchronized void stop() throws IOException { socket.close(); }

    /** The last SMS code "sent" to a phone, or null. */
    public synchronized String lastCode(String mobile) { String[] c = codes.get(mobile); return c == null ? null : c[0]; }

    /** Adds an owner with a shop (isNew as createShop makes it); returns the shop id. */
    public synchronized String addShop(String mobile, String ownerName, String shopName, boolean isNew) {
        Shop s = new Shop();
        s.id = "" + ++shopSeq;
        s.name = shopName;
        s.mobile = mobile;
        s.isNew = isNew;
        shops.put(s.id, s);
        User u = new User();
        u.mobile = mobile;
        u.shop_id = s.id;
        u.name = ownerName;
        owners.put(mobile, u);
        return s.id;
    }

    /** Sends a code to a known owner as getCode does, without the token step; returns it. */
    public synchronized String issueCode(String mobile) {
        owner(mobile);
        sendCode(mobile);
        return lastCode(mobile);
    }

    /** Calls a path in-process with the given parameters (name, value, ...) and returns its JSON answer. */
    public synchronized JsonElement call(String path, String... kv) {
        Route r = routes.get(path);
        Params q = new Params();
        q.host = "127.0.0.1:" + socket.getLocalPort();
        for (int i = 0; i < kv.length; i += 2) q.p.put(kv[i], kv[i + 1]);
        try {
            return gson.toJsonTree(r.fn.apply(q));
        } catch (Refuse e) {
            return gson.toJsonTree(error(r.style, e.code, e.getMessage()));
        }
    }

    /** A shop's own record (stages, address, type, pay ways, push switch). */
    public synchronized JsonObject shopRecord(String shopId) { return gson.toJsonTree(shops.get(shopId)).getAsJsonObject(); }

    public static void main(String[] args) throws Exception {
        int port = new Server().start(args.length > 0 ? Integer.parseInt(args[0]) : 10091);
        System.out.println("backend listening on http://127.0.0.1:" + port + "/dd_op/");
        Thread.currentThread().join();
    }
}
