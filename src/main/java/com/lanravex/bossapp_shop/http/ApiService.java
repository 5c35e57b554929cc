/*
 * Declares the shop back end's HTTP endpoints for Retrofit; each method yields an Rx Observable
 * whose request runs when it is subscribed and whose body is parsed into the declared type. Every
 * method except uploadFoodImg is a GET carrying its arguments in the query string, URL-encoded by
 * Retrofit, and a null argument leaves its parameter out. Two names are overloaded: deleteFood
 * reaches two different paths, while getAttrList reaches one path with or without product_id, so
 * getAttrList(null) sends the same request as getAttrList().
 */
package com.lanravex.bossapp_shop.http;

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

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * 商户后台接口, 路径即方法名 (baseUrl 之下)
 */
public interface ApiService {

    /**
     * Paths such as login_code have no leading slash, so Retrofit appends them to the base URL's
     * path, which must end with a slash.
     */
    @GET("login_code")
    Observable<Response<User>> login_code(@Query("mobile") String mobile, @Query("code") String code);

    @GET("check_openid")
    Observable<Response<CheckOpenId>> check_openid(@Query("open_id") String openId);

    @GET("opneid_login")
    Observable<Response<User>> opneid_login(@Query("open_id") String openId);

    @GET("bind_openid")
    Observable<Response<User>> bind_openid(@Query("mobile") String mobile, @Query("code") String code, @Query("open_id") String openId);

    //data: RC4(token|手机号|time)
    @GET("getCode")
    Observable<Response<VerficationCode>> getCode(@Query("data") String data);

    @GET("getToken")
    Observable<Response<AccountToken>> getToken();

    /**
     * cid_type is a primitive int, always sent as its decimal text: 2 becomes cid_type=2.
     */
    @GET("bindPush")
    Observable<Response> bindPush(@Query("shop_id") String shopId, @Query("cid") String cid, @Query("cid_type") int cidType);

    @GET("addShopCreateFlow")
    Observable<Response> addShopCreateFlow(@Query("stage") int stage, @Query("shop_id") String shopId, @Query("mobile") String mobile);

    @GET("new_user_getnote_check_code")
    Observable<Response> new_user_getnote_check_code(@Query("mobile") String mobile);

    /**
     * Retrofit adds query parameters in declaration order, so the URL reads user_name, shop_name,
     * verify_code, then mobile; a null one is dropped rather than sent empty.
     */
    @GET("createShop")
    Observable<Response> createShop(@Query("user_name") String userName, @Query("shop_name") String shopName,
                                    @Query("verify_code") String verifyCode, @Query("mobile") String mobile);

    /**
     * Coordinates travel as strings, so the caller decides their decimal formatting; the reply's
     * payload is typed as a String.
     */
    @GET("shopAddAddress")
    Observable<Response<String>> shopAddAddress(@Query("mobile") String mobile, @Query("shop_id") String shopId,
                                                @Query("province") String province, @Query("city") String city,
                                                @Query("county") String county, @Query("address") String address,
                                                @Query("longitude") String longitude, @Query("latitude") String latitude);

    @GET("shopTypeMainList")
    Observable<Response<List<SetUpShopType>>> shopTypeMainList();

    @GET("shopTypeSecond")
    Observable<Response<List<ShopTypeSecond>>> shopTypeSecond(@Query("main_id") String mainId);

    @GET("saveShopType")
    Observable<Response> saveShopType(@Query("shop_id") String shopId, @Query("second_type_id") String typeId);

    @GET("setAppOrderPushSwitch")
    Observable<Response> setAppOrderPushSwitch(@Query("shop_id") String shopId, @Query("status") int status);

    /**
     * Nine separate primitive int flags, pay_way1 to pay_way9, so every flag is always sent and
     * none can be omitted.
     */
    @GET("saveShopPayInfo")
    Observable<ResponseA> saveShopPayInfo(@Query("shop_id") String shopId, @Query("pay_way1") int payWay1,
                                          @Query("pay_way2") int payWay2, @Query("pay_way3") int payWay3,
                                          @Query("pay_way4") int payWay4, @Query("pay_way5") int payWay5,
                                          @Query("pay_way6") int payWay6, @Query("pay_way7") int payWay7,
                                          @Query("pay_way8") int payWay8, @Query("pay_way9") int payWay9);

    /**
     * Parsed directly into SetUpShopProccessState rather than a Response wrapper, so that class
     * must describe the whole body; the same holds for the other unwrapped result types here, such
     * as ResponseNewShop, ShopPrinterInfo and FoodClass.
     */
    @GET("getSetUpShopProStates")
    Observable<SetUpShopProccessState> getSetUpShopProStates();

    @GET("isNewShop")
    Observable<ResponseNewShop> isNewShop(@Query("shop_id") String shopId);

    @GET("out")
    Observable<Response> out(@Query("mobile") String mobile);

    @GET("shopProcessInfo")
    Observable<Response<ShopCheckState>> shopProcessInfo();

    //沽清, 返回一并沽清的菜品id
    @GET("dineinStop")
    Observable<Response<List<Integer>>> dineinStop(@Query("id") long foodId, @Query("pwd") String pwd);

    //上线, 带剩余库存
    @GET("onLine")
    Observable<Response> onLine(@Query("id") long foodId, @Query("pwd") String pwd, @Query("curr_supply_no") int supplyNo);

    @GET("removeCache")
    Observable<ResponseMbile> removeCache();

    /**
     * The whole display order goes in one URL-encoded query value, so the URL length grows with
     * the number of entries.
     */
    @GET("sortFood")
    Observable<ResponseA> sortFood(@Query("display_order_list") String displayOrderList);

    @GET("foodList")
    Observable<Response<List<Foods>>> foodList();

    @GET("getPrintersConfig")
    Observable<ShopPrinterInfo> getPrintersConfig(@Query("types") int types);

    @GET("getProDuctFlagConf")
    Observable<ProductFlag> getProDuctFlagConf();

    /**
     * page and rows are primitive ints and always sent, even as 0; only a null shop_id is omitted.
     */
    @GET("getFoodClassList")
    Observable<FoodClass> getFoodClassList(@Query("shop_id") String shopId, @Query("page") int page, @Query("rows") int rows);

    //id为空为添加
    @GET("addFoodClass")
    Observable<ResponseA> addFoodClass(@Query("itemname") String name, @Query("is_attach") int isAttach,
                                       @Query("printer_ids") String printerIds, @Query("is_bind") int isBind,
                                       @Query("sale_time") String saleTime, @Query("id") String id);

    //type为空删分类, 否则删菜品; ids以逗号结尾
    @GET("deleteOrClass")
    Observable<ResponseA> deleteFood(@Query("ids") String ids, @Query("type") String type);

    //菜品和套餐共用
    @GET("addFood")
    Observable<ResponseA> addFood(@QueryMap Map<String, Object> params);

    @GET("addSuitSonFood")
    Observable<ResponseA> addSuitSonFood(@Query("id") long id, @Query("food_ids") String foodIds);

    /**
     * The only POST: the RequestBody is sent unchanged as the body, with its own content type, and
     * no query parameters are added.
     */
    @POST("uploadFoodImg")
    Observable<UpLoadImg> uploadFoodImg(@Body RequestBody body);

    @GET("getFoodSuitEditInfo")
    Observable<Response<EditFoodSuitInfo>> getFoodSuitEditInfo(@Query("id") long id);

    /**
     * Overloads the deleteFood that calls deleteOrClass; a numeric first argument picks this one,
     * so deleteFood(12, pwd) sends id=12 to deleteFood, while deleteFood("12,", null) goes to
     * deleteOrClass without a type parameter.
     */
    @GET("deleteFood")
    Observable<Response> deleteFood(@Query("id") long id, @Query("pwd") String pwd);

    //某菜品的属性
    @GET("getAttrList")
    Observable<AttrList> getAttrList(@Query("product_id") String productId);

    /**
     * Both ids are primitive longs, so both are always sent, even when one is 0.
     */
    @GET("getFoodEditInfo")
    Observable<Response<EditFoodInfo>> getFoodEditInfo(@Query("id") long foodId, @Query("item_id") long itemId);

    //店铺全部属性
    @GET("getAttrList")
    Observable<AttrList> getAttrList();

    //name: {"name","status"[,"id"]}, values: [{"id","value","status"}]
    @GET("saveAttrs")
    Observable<SaveAttrs> saveAttrs(@Query("name") String name, @Query("attr_id") int attrId, @Query("values") String values,
                                    @Query("is_required") int isRequired, @Query("is_multiple") int isMultiple);

    @GET("delProductAttr")
    Observable<ResponseA> delProductAttr(@Query("id") int id);

    @GET("delProductSonAttr")
    Observable<ResponseA> delProductSonAttr(@Query("id") int id);

    @GET("foodDetails")
    Observable<Response<FoodDetails>> foodDetails(@Query("id") long id);

    /**
     * Each map entry becomes one query parameter using its value's string form; Retrofit rejects a
     * null key or value while building the request, so absent options must be left out of the map,
     * and addFood's map follows the same rule.
     */
    @GET("createCoupon")
    Observable<ResponseM> createCoupon(@QueryMap Map<String, Object> params);

    /**
     * Paging uses page and page_size; apart from a null shop_id, every parameter is a primitive
     * and always sent.
     */
    @GET("getActivityListNew")
    Observable<CouponsList> getActivityListNew(@Query("shop_id") String shopId, @Query("apply_type") int applyType,
                                               @Query("type") int type, @Query("page") int page,
                                               @Query("page_size") int pageSize, @Query("dinein_flag") int dineinFlag);

    @GET("opCoupon")
    Observable<ResponseM> opCoupon(@Query("id") int id, @Query("status") int status);
}
