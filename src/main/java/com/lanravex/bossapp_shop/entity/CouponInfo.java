/*
 * Gathers coupon settings entered locally and turns them into a request map through toMap. The
 * start time is set at construction, and the end time is derived from it. A Condition records
 * which send-to option was picked, and a Food names the dish for single-item coupons. The coupon
 * type decides whether the food's ids are added to the map.
 */
package com.lanravex.bossapp_shop.entity;

import com.lanravex.bossapp_shop.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券本地数据类
 */

public class CouponInfo {
    /**
     * 活动名称
     */
    public String activityName;

    /**
     * 优惠券面额
     */
    public double couponPrice;

    /**
     * 使用条件 默认0元
     */
    public double useCondition;

    /**
     * 创建类型
     * 0: "活动促销级优惠券"
     * 1: "餐厅赠送级优惠券"
     * 2: "部品赠送级优惠券",
     * 3: "部品赠送级即时优惠券"   没用到
     * 4：单品优惠券
     * 5: "积分购买级优惠券"
     * 6: "胖哥赠送级优惠券"
     *
     */
    public int type = 0;

    /**
     * 默认 餐厅赠送范围
     */
    public Condition mCondition = new Condition(0, "无限制");

    /**
     * Records which send-target option was picked, as a position plus its label. toMap sends only
     * the position.
     */
    public static class Condition {

        public Condition(int position, String name) {
            this.position = position;
            this.name = name;
        }

        /**
         * 选取的position
         */
        public int position;

        /**
         * 名字
         */
        public String name;




        /**
         * Two conditions match only when both the position and the name are equal. The name
         * comparison is null-safe.
         */
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Condition condition = (Condition) o;

            if (position != condition.position) return false;
            return name != null ? name.equals(condition.name) : condition.name == null;

        }
    }

    /**
     * Sent as send_order_min_price in toMap.
     */
    public double pubCouponCd = 0.0;

    public String time_slots;

    public int dinein_flag;

    /**
     * 优惠券数量
     */
    public int CouponAmount;

    /**
     * Field initializers run in the order they are written, so startTime is set before endTime
     * reads it.
     */
    public long startTime = DateUtil.getToDayTime();

    /**
     * Computed once when the object is built. Changing startTime later does not move endTime.
     */
    public long endTime = DateUtil.plusTime(startTime, 10);

    public Food food;

    public static class Food {
        public Food(long foodId, String foodName, double price, long classifyId) {
            this.foodId = foodId;
            this.foodName = foodName;
            this.price = price;
            this.classifyId = classifyId;
        }

        public long foodId;

        public String foodName;

        public double price;

        public long classifyId;
    }

    /**
     * Builds a new HashMap on each call. scope_type, use_count and is_stamp are always 0 and rate
     * is always 100; the other entries come from the fields.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("active_name", activityName);
        map.put("par_value", couponPrice);
        map.put("order_min_price", useCondition);
        map.put("start_date", DateUtil.OsDateFormat(startTime));
        map.put("invalid_date", DateUtil.OsDateFormat(endTime));
        map.put("scope_type", 0);
        map.put("send_object", mCondition.position);
        map.put("use_count", 0);
        map.put("coupon_count", CouponAmount);
        map.put("send_order_min_price", pubCouponCd);
        map.put("rate", 100);
        map.put("type", type);
        map.put("is_stamp", 0);
        // With useCondition 50.0 and couponPrice 10.0 this gives "满50.0减10.0", since %s prints
        // doubles with their decimal part.
        map.put("par_name", String.format("满%s减%s", useCondition, couponPrice));
        map.put("dinein_flag", dinein_flag);
        map.put("time_slots",time_slots);
        // Type 4 reads food.classifyId and food.foodId, so food must be set before toMap is called
        // with that type. Every other type sends coup_type 0 and adds no food ids.
        if (type == 4) {
            map.put("coup_type", 1);//单品优惠券专属
            map.put("item_id", food.classifyId);
            map.put("product_id", food.foodId);
        }else{
            map.put("coup_type", 0);
        }
        return map;
    }
}
