/*
 * Models a JSON response made of an int code and a list of step items. Each item carries the texts
 * shown for one step of a seller setup flow, plus its display order, status, type and time fields.
 * Items implement Serializable and print themselves as JSON through the Gson instance that
 * GsonAdapter builds.
 */
package com.lanravex.bossapp_shop.entity;

import com.lanravex.bossapp_shop.http.GsonAdapter;

import java.io.Serializable;
import java.util.List;

public class RollInfo {

    /**
     * code : 0
     * data : [{"show_info":"卖家须知：第一步申请新店（如果已经开了店，可跳过此步骤）","confirmed_info":"第一步已提交完成申请","show_order":1,"shop_id":"899900006640","id":1,"info_type":1,"confirm_title":"我的新店","first_confirmed_info":"第一步申请中","confirm_info":"申请","status":2,"create_time":null,"update_Time":null,"begin_time":1451914380000,"end_time":1445669991000},{"show_info":"卖家须知：第二步添加商品（第一步申请通过后，可执行此步骤）","confirmed_info":"第二步已完成添加商品","show_order":2,"shop_id":"899900006640","id":2,"info_type":2,"confirm_title":"我的商品","first_confirmed_info":"第二步进行中","confirm_info":"添加","status":1,"create_time":null,"update_Time":null,"begin_time":1447883979000,"end_time":1451860179000},{"show_info":"卖家须知：第三步上传服务环境照（系统默认使用官方提供的店铺视频和图片。您可以添加更多的店铺图片上传给顾客）","confirmed_info":"添加服务环境照","show_order":3,"shop_id":"899900006640","id":3,"info_type":3,"confirm_title":"我的服务环境照","first_confirmed_info":"添加服务环境照","confirm_info":"服务环境照","status":2,"create_time":null,"update_Time":null,"begin_time":1447883979000,"end_time":1451860179000},{"show_info":"卖家须知：第四步设置我的营业执照，我们完善的执照信息，将有助于小伙伴们了解你们","confirmed_info":"添加营业执照","show_order":4,"shop_id":"899900006640","id":4,"info_type":4,"confirm_title":"我的营业执照","first_confirmed_info":"添加营业执照","confirm_info":"营业执照","status":2,"create_time":null,"update_Time":null,"begin_time":1451861721000,"end_time":1451860179000},{"show_info":"卖家须知：第五步添加价签（第二步添加商品已经执行完成，可执行此步骤）","confirmed_info":"第五步已完成价签申请","show_order":5,"shop_id":"899900006640","id":5,"info_type":5,"confirm_title":"我的商品","first_confirmed_info":"第五步未开始","confirm_info":"添加","status":2,"create_time":null,"update_Time":null,"begin_time":1447883979000,"end_time":1451860179000}]
     */

    public int code;
    /**
     * Step entries in the order the server sends them. show_order holds each entry's own position
     * value, and in the sample the list already arrives ordered by it from 1 to 5.
     */
    public List<RollInfo.RollInfoItem> data;

    public static class RollInfoItem implements Serializable{
        /**
         * show_info : 卖家须知：第一步申请新店（如果已经开了店，可跳过此步骤）
         * confirmed_info : 第一步已提交完成申请
         * show_order : 1
         * shop_id : 899900006640
         * id : 1
         * info_type : 1
         * confirm_title : 我的新店
         * first_confirmed_info : 第一步申请中
         * confirm_info : 申请
         * status : 2
         * create_time : null
         * update_Time : null
         * begin_time : 1451914380000
         * end_time : 1445669991000
         */
        public String show_info;
        public String confirmed_info;
        public int show_order;
        /**
         * Declared as long while the sample sends shop_id as a quoted string of digits.
         */
        public long shop_id;
        public int id;
        public int info_type;
        public String confirm_title;
        public String first_confirmed_info;
        public String confirm_info;
        public int status;
        public String create_time;
        public String update_Time;
        /**
         * begin_time and end_time are held as String although the sample sends them as bare
         * numbers. Some sample entries have end_time smaller than begin_time, so no ordering
         * between the two can be assumed.
         */
        public String begin_time;
        public String end_time;

        public String add_product_apply; //同意申请上架

        @Override
        public String toString() {
            // Serializes the whole item, add_product_apply included, to JSON with the Gson built
            // by GsonAdapter, so the output follows that builder's settings for names and nulls.
            return GsonAdapter.buildGson().toJson(this);
        }
    }
}
