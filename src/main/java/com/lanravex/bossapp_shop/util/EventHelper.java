/*
 * Wraps the default EventBus so that posting, registering and unregistering all go through one
 * bus, and defines the event classes posted on it. Subscribers choose events by class, so the
 * empty classes serve only as signals. The other classes carry a shop id, a food action, attribute
 * entries, a coupon tab index or a screen command. The string constants are posted as plain String
 * events, as NavToolPlugin does with EXIT.
 */
package com.lanravex.bossapp_shop.util;

import com.lanravex.bossapp_shop.entity.AddedAttr;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.entity.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventHelper {
    public static final String DO_FINSH="1";
    public static final String GO_HOME="0";
    public static final String WXLONIG = "wxlogin";
    public static final String EXIT = "EXIT";
    /**
     * EventBus.getDefault returns one process-wide instance, so events posted here also reach
     * objects registered on the default bus elsewhere.
     */
    private static EventBus eventBus = EventBus.getDefault();
    public static void post(Object event) {
        eventBus.post(event);
    }

    public static void register(Object object) {
        eventBus.register(object);
    }

    public static void unregister(Object object) {
        eventBus.unregister(object);
    }

    public static class KefuMessage {

    }
    public static class OrderLoadMore {

    }
    public static class ServiceBindStatus{

    }
    public static class OrderListFresh{

    }
    public static class CreateCoupon{

    }
    public static class FoodFresh{

    }
    public static class FoodManageH5{
        public String shop_id;

        public FoodManageH5(String shop_id) {
            this.shop_id = shop_id;
        }
    }
    public static class MyBankCardRefresh{

    }
    public static class SwitchShop{

        private User mUser;

        public SwitchShop(User mUser) {
            this.mUser = mUser;
        }

    }
    /**
     * type is ONLINE, STOP or DELETE. ids can be added afterwards by chaining, as in new
     * Food_up_down_delete(DELETE, msg, id).setIds(list).
     */
    public static class Food_up_down_delete{

        /**
         * 0上架   1下架   2删除
         */
        public static final int ONLINE=0;
        public static final int STOP=1;
        public static final int DELETE=2;

        public Food_up_down_delete(int type, String message,long food_id) {
            this.type = type;
            this.message = message;
            this.food_id=food_id;
        }

        public String message;
        public long food_id;

        public int type;
        public List<Integer> ids;
        public Food_up_down_delete setIds(List<Integer> ids) {
            this.ids = ids;
            return this;
        }
    }
    public static class ShopDetect {
        public String shop_id;
        public ShopDetect(String shop_id) {
            this.shop_id = shop_id;
        }
    }
    public static class DelSonAttr {
        public AttrList.DataEntity sAttrEntity;
        public AddedAttr.SonAttr sonAttr;

        public DelSonAttr(AttrList.DataEntity sAttrEntity, AddedAttr.SonAttr sonAttr) {
            this.sAttrEntity = sAttrEntity;
            this.sonAttr = sonAttr;
        }

    }

    /**
     * The constructor takes shop_id first and index second, the reverse of the order in which
     * NavToolPlugin reads them from the page.
     */
    public static class ToCoupons{
        public int index;
        public String shop_id;

        public ToCoupons(String shop_id,int index) {
            this.index=index;
            this.shop_id=shop_id;
        }
    }

    public static class UpdateSocketLog{

    }
    public static class UpdateSonAttr {
        public AttrList.DataEntity sAttrEntity;
        public int model;

        public UpdateSonAttr(AttrList.DataEntity sAttrEntity, int model) {
            this.sAttrEntity = sAttrEntity;
            this.model = model;
        }
    }

    /**
     * type picks the command: 0 and 1 start and stop the full wake, and 2 and 3 start and stop the
     * screen listener.
     */
    public static class Screen{
        public static final int STARTFULLWAKE = 0;
        public static final int STOPFULLWAKE = 1;
        public static final int STARTSCREENLISTENER = 2;
        public static final int STOPSCREENLISTENER = 3;
        public int type;
        public Screen(int type) {
            this.type=type;
        }
    }

}
