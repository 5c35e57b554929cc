/*
 * Exposes methods that the H5 page calls through the DCloud StandardFeature bridge. Each method
 * reads its arguments from the JSON array and answers the page through JSUtil.execCallback,
 * passing the first argument as the callback id and "OK" as the result. Some methods also post an
 * EventHelper event so native code can act on it: FoodManageH5, ShopDetect, ToCoupons, or the EXIT
 * string.
 */
package com.lanravex.bossapp_shop.util;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

/**
 * @des 向h5导航栏暴露的接口
 **/

public class NavToolPlugin extends StandardFeature {
//  导航栏标题
    public void setNavTitle(IWebview pWebview,JSONArray array){
        String CallBackId=array.optString(0);

        JSONArray returnArray = new JSONArray();
        returnArray.put("OK");
        LogUtil.d("array0:"+array.optString(0));
        JSUtil.execCallback(pWebview, CallBackId, returnArray, JSUtil.OK, false);
    }
//    跳转到H5菜品管理
    public void toProduct(IWebview pWebview,JSONArray array){
        String shop_id=array.optString(0);

        JSONArray returnArray = new JSONArray();
        returnArray.put("OK");
        JSUtil.execCallback(pWebview, shop_id, returnArray, JSUtil.OK, false);
        LogUtil.d("跳转到菜品管理: "+shop_id);
        EventHelper.post(new EventHelper.FoodManageH5(shop_id));
    }

    public void loginOut(IWebview pWebview,JSONArray array){
        String shop_id=array.optString(0);

        JSONArray returnArray = new JSONArray();
        returnArray.put("OK");
        // The EXIT constant is posted as a String event before the page receives its callback.
        EventHelper.post(EventHelper.EXIT);
        JSUtil.execCallback(pWebview, shop_id, returnArray, JSUtil.OK, false);
    }

//    打印日志
    public void setH5Log(IWebview pWebview,JSONArray array){
        String content=array.optString(0);

        JSONArray returnArray = new JSONArray();
        returnArray.put("OK");
        LogUtil.d("H5日志: "+content);
        JSUtil.execCallback(pWebview, content, returnArray, JSUtil.OK, false);

    }

    public void shopDetect(IWebview pWebview,JSONArray array){
        String shop_id=array.optString(0);

        JSONArray returnArray = new JSONArray();
        returnArray.put("OK");
        LogUtil.d("切换到店铺自检: "+shop_id);
        JSUtil.execCallback(pWebview, shop_id, returnArray, JSUtil.OK, false);
        EventHelper.post(new EventHelper.ShopDetect(shop_id));

    }
    public void toCoupons(IWebview pWebview,JSONArray array){
        String index=array.optString(0);
        String shop_id=array.optString(1);

        JSONArray returnArray = new JSONArray();
        returnArray.put("OK");
        LogUtil.d("切换到优惠券: "+index);
        JSUtil.execCallback(pWebview, index, returnArray, JSUtil.OK, false);
        // index arrives as a string and is parsed here. A non-numeric value throws
        // NumberFormatException after the callback has already been sent, so no event is posted.
        EventHelper.post(new EventHelper.ToCoupons(shop_id,Integer.parseInt(index)));

    }
}
