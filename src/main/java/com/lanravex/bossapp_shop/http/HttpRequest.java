/*
 * Gives the rest of the app one shared entry point to the server API. Each method forwards its
 * arguments to the matching call on a Retrofit-built ApiService and returns that call's RxJava
 * Observable, so nothing is sent until a caller subscribes. A few methods fill in extra arguments
 * themselves: they read the password or shop id from the DDsingle user config at call time, or
 * turn numeric ids into the string forms the endpoints take. The ApiService, and with it the HTTP
 * client, is built once when the singleton is created, and reSet discards it so the next
 * getInstance call builds a new one.
 */
package com.lanravex.bossapp_shop.http;

import com.lanravex.bossapp_shop.config.DDsingle;
import com.lanravex.bossapp_shop.entity.AccountToken;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.entity.CheckOpenId;
import com.lanravex.bossapp_shop.entity.CouponsList;
import com.lanravex.bossapp_shop.entity.EditFoodInfo;
import com.lanravex.bossapp_shop.entity.EditFoodSuitInfo;
import com.lanravex.bossapp_shop.entity.FoodClass;
import com.lanravex.bossapp_shop.entity.FoodDetails;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.entity.ProductFlag;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.entity.ResponseA;
import com.lanravex.bossapp_shop.entity.ResponseM;
import com.lanravex.bossapp_shop.entity.ResponseMbile;
import com.lanravex.bossapp_shop.entity.ResponseNewShop;
import com.lanravex.bossapp_shop.entity.SaveAttrs;
import com.lanravex.bossapp_shop.entity.SetUpShopProccessState;
import com.lanravex.bossapp_shop.entity.SetUpShopType;
import com.lanravex.bossapp_shop.entity.ShopCheckState;
import com.lanravex.bossapp_shop.entity.ShopPrinterInfo;
import com.lanravex.bossapp_shop.entity.ShopTypeSecond;
import com.lanravex.bossapp_shop.entity.UpLoadImg;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.entity.VerficationCode;
import com.lanravex.bossapp_shop.util.LogUtil;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public class HttpRequest {
    /**
     * Created once in the constructor and used by every request method; it carries the client
     * settings and interceptors set up by RetrofitConfig.
     */
    private final ApiService mApiService;
    /**
     * Lazily created shared instance; it is null until the first getInstance call and again after
     * reSet.
     */
    private static HttpRequest mHttpRequest;

    private HttpRequest() {
        // Constructing RetrofitConfig builds the OkHttpClient with its disk cache and
        // interceptors, then getApiService wraps it in a Retrofit service, so creating this object
        // is not cheap.
        mApiService = new RetrofitConfig().getApiService();
    }

    public static HttpRequest getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (null == mHttpRequest) {
            synchronized (HttpRequest.class) {
                if (mHttpRequest == null) {
                    mHttpRequest = new HttpRequest();
                }
            }
        }
        return mHttpRequest;
    }
    /**
     * Only drops the shared reference: objects that already hold the old instance keep using its
     * service, while the next getInstance call builds a fresh RetrofitConfig and client.
     */
    public static void reSet(){
        mHttpRequest = null;
    }


    /**
     * mobile:mobile 手机号
     * code:code 验证码
     */
    public Observable<Response<User>> login_code(String mobile, String code) {
        return mApiService.login_code(mobile, code);
    }

    public Observable<Response<CheckOpenId>> check_openid(String open_id) {
        return mApiService.check_openid(open_id);
    }

    public Observable<Response<User>> openid_login(String open_id) {
        // Forwards to the service method declared as opneid_login.
        return mApiService.opneid_login(open_id);
    }

    public Observable<Response<User>> bind_openid(String mobile, String code, String open_id) {
        return mApiService.bind_openid(mobile, code, open_id);
    }

    public Observable<Response<VerficationCode>> getCode(String data) {
        return mApiService.getCode(data);
    }

    public Observable<Response<AccountToken>> getToken() {
        return mApiService.getToken();
    }

    public Observable<Response> bindPush(String shopId, String cid, int cidType) {
        return mApiService.bindPush(shopId, cid, cidType);
    }

    public Observable<Response> addShopCreateFlow(@Query("stage") int stage,
                                                 @Query("shop_id") String shopId,
                                                 @Query("mobile") String mobile) {
        return mApiService.addShopCreateFlow(stage, shopId, mobile);
    }

    //检查注册商户名
    public Observable<Response> new_user_getnote_check_code(@Query("mobile") String mobile) {
        return mApiService.new_user_getnote_check_code(mobile);
    }

    //注册商户
    public Observable<Response> createShop(@Query("user_name") String userName,
                                           @Query("shop_name") String shopName,
                                           @Query("verify_code") String verifyCode,
                                           @Query("mobile") String mobile) {
        return mApiService.createShop(userName, shopName, verifyCode, mobile);
    }

    //保存创建的商户的地址
    public Observable<Response<String>> shopAddAddress(
            @Query("mobile") String mobile,
            @Query("shop_id") String shopId,
            @Query("province") String province,
            @Query("city") String city,
            @Query("county") String county,
            @Query("address") String address,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude) {
        return mApiService.shopAddAddress(mobile, shopId, province, city, county, address, longitude, latitude);
    }

    //查询商品主分类
    public Observable<Response<List<SetUpShopType>>> shopTypeMainList() {
        return mApiService.shopTypeMainList();
    }

    //查询商品次分类
    public Observable<Response<List<ShopTypeSecond>>> shopTypeSecond(@Query("main_id") String mainId) {
        return mApiService.shopTypeSecond(mainId);
    }

    //   保存类型
    public Observable<Response> saveShopType(@Query("shop_id") String shop_id,
                                            @Query("second_type_id") String type_id) {
        return mApiService.saveShopType(shop_id, type_id);
    }

    //  APP接单推送开关
    public Observable<Response> setAppOrderPushSwitch(String shop_id,
                                                     int status) {
        return mApiService.setAppOrderPushSwitch(shop_id, status);
    }

    //  商户支付方式
    public Observable<ResponseA> saveShopPayInfo(
            String shop_id,
            int pay_way1,
            int pay_way2,
            int pay_way3,
            int pay_way4,
            int pay_way5,
            int pay_way6,
            int pay_way7,
            int pay_way8,
            int pay_way9
    ) {
        return mApiService.saveShopPayInfo(shop_id, pay_way1, pay_way2, pay_way3,
                pay_way4, pay_way5, pay_way6, pay_way7, pay_way8, pay_way9);
    }

    // 获取商户保存进度
    public Observable<SetUpShopProccessState> getSetUpShopProStates() {
        return mApiService.getSetUpShopProStates();
    }

    //是否是新商户
    public Observable<ResponseNewShop> isNewShop(String shopId) {
        return mApiService.isNewShop(shopId);
    }

    //推出登录
    public Observable<Response> logout(String phoneNumber) {
        // The service call behind this is named out.
        return mApiService.out(phoneNumber);
    }


    //获取入网流程进度消息
    public Observable<Response<ShopCheckState>> shopProcessInfo() {
        return mApiService.shopProcessInfo();
    }

    //获取堂食停售商品列表
    public Observable<Response<List<Integer>>> dineinStopFood(long foodId) {
        // The pwd field is read from the DDsingle user config on each call, so it reflects
        // whichever user is configured at that moment.
        return mApiService.dineinStop(foodId, DDsingle.getInstance().getUserConfig().pwd);
    }

    //上下架商品
    public Observable<Response> onLineFood(long id, int supplyNo) {
        // Sends the same config pwd as dineinStopFood, along with the food id and the supplyNo
        // value unchanged.
        return mApiService.onLine(id, DDsingle.getInstance().getUserConfig().pwd, supplyNo);
    }

    //清空缓存
    public Observable<ResponseMbile> removeCache() {
        return mApiService.removeCache();
    }

    //排序商品
    public Observable<ResponseA> sortFood(String displayOrderList) {
        return mApiService.sortFood(displayOrderList);
    }

    //获取商品本地列表
    public Observable<Response<List<Foods>>> foodList() {
        return mApiService.foodList();
    }

    //获取打印机设置
    public Observable<ShopPrinterInfo> getPrintersConfig(int types) {
        return mApiService.getPrintersConfig(types);
    }
    //获取所有商品标记
    public Observable<ProductFlag> getProDuctFlagConf() {
        return mApiService.getProDuctFlagConf();
    }
    //获取商品分类
    public Observable<FoodClass> getFoodClassList() {
        // Takes the shop id from DDsingle instead of a parameter and passes the fixed values 1 and
        // 999 alongside it.
        return mApiService.getFoodClassList(DDsingle.getInstance().getUserConfig().shop_id, 1, 999);
    }


    //增加分类
    public Observable<ResponseA> addFoodClass(String name, int isAttach,
                                              String printerIds,
                                              int isBind,
                                              String saleTime,
                                              long id) {

        // An id of zero or less is sent as an empty string and any positive id as its decimal
        // text, so 0 becomes "" and 15 becomes "15".
        return mApiService.addFoodClass(
                name,
                isAttach,
                printerIds,
                isBind,
                saleTime,
                id <= 0 ? "" : id + "");
    }

    //增加或者删除菜品
    public Observable<ResponseA> deleteOrClass(long id, int operate) {
        // The id goes out with a trailing comma, so 42 becomes "42,"; an operate of -1 sends an
        // empty second argument, and every other value sends "0".
        return mApiService.deleteFood(id + ",", operate == -1 ? "" : "0");
    }


    public Observable<ResponseA> addFoodSuit(Map<String, Object> parames) {
        // Calling toString on the map means a null map throws NullPointerException here before any
        // request is built; the map then goes to the same addFood service call that addFood uses.
        LogUtil.e("addFoodSuit => " + parames.toString(), "addFoodSuit");
        return mApiService.addFood(parames);
    }


    public Observable<ResponseA> addSuitSonFood(long id, String foodIds) {
        return mApiService.addSuitSonFood(id, foodIds);
    }

    public Observable<UpLoadImg> uploadFoodImg(RequestBody body) {
        return mApiService.uploadFoodImg(body);
    }


    public Observable<Response<EditFoodSuitInfo>> getFoodSuitEditInfo(long id) {
        return mApiService.getFoodSuitEditInfo(id);
    }


    public Observable<Response> deleteFood(long id) {
        return mApiService.deleteFood(id, DDsingle.getInstance().getUserConfig().pwd);
    }

    public Observable<AttrList> getAttrList(long id) {
        // The numeric id is sent as text, so 7 becomes "7"; the overload without an id calls a
        // different service method.
        return mApiService.getAttrList("" + id);
    }

    public Observable<ResponseA> addFood(Map<String, Object> parames) {
        // Same logging as addFoodSuit but without a tag argument; a null map fails here with
        // NullPointerException.
        LogUtil.e("addFood => " + parames.toString());
        return mApiService.addFood(parames);
    }

    public Observable<Response<EditFoodInfo>> getFoodEditInfo(long foodId, long itemId) {
        return mApiService.getFoodEditInfo(foodId, itemId);
    }

    public Observable<AttrList> getAttrList() {
       return mApiService.getAttrList();
    }

    public Observable<SaveAttrs> saveAttrs(String name, int attrId, String values, int isRequired, int isMultiple) {
        return mApiService.saveAttrs(name, attrId, values, isRequired, isMultiple);
    }

    public Observable<ResponseA> delProductAttr(int attrId) {
        return mApiService.delProductAttr(attrId);
    }

    public Observable<ResponseA> delProductSonAttr(int valueId) {
        return mApiService.delProductSonAttr(valueId);
    }

    public Observable<Response<FoodDetails>> foodDetails(long foodId) {
        return mApiService.foodDetails(foodId);
    }

    public Observable<ResponseM> createCoupon(@QueryMap Map<String, Object> parmas) {
        // Puts the config pwd into the caller's own map, replacing any pwd key already there, so
        // the map stays changed after this returns; a null map is forwarded as null with no pwd.
        if (null != parmas)
            parmas.put("pwd", DDsingle.getInstance().getUserConfig().pwd);
        return mApiService.createCoupon(parmas);
    }


    public Observable<CouponsList> getActivityListNew(String shopId, int applytype, int type, int page, int pagesize, int dineinFlag) {
        // Every filter and paging value is passed through unchanged, and the shop id here comes
        // from the caller rather than the config.
        return mApiService.getActivityListNew(shopId, applytype, type, page, pagesize, dineinFlag);
    }

    public Observable<ResponseM> opCouponNew(int id, int status) {
        // Forwards to the service method named opCoupon.
        return mApiService.opCoupon(id, status);
    }

}
