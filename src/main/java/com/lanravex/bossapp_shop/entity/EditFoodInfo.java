/*
 * Maps the details of an existing single dish, which are loaded for editing. It holds the dish's
 * own fields and two nested lists: SKU rows in SkuListEntity and printer assignments in
 * PrinterListEntity. Several names, such as is_attach, only_suit, per_head and pic_show_patt,
 * match the AddFood form fields. There is no logic here; values come in as parsed.
 */
package com.lanravex.bossapp_shop.entity;

import java.util.List;

public class EditFoodInfo {

    public int id;
    public int item_id;
    public String item_name;
    public String name;
    /**
     * There are six image URL variants, three with an h_ prefix and three without, each set by
     * platform.
     */
    public String h_src_pic_url;
    public String h_ios_pic_url;
    public String ios_pic_url;
    public String src_pic_url;
    public String android_pic_url;
    public String h_andr_pic_url;
    public String memo;
    public double dprice;
    public double curr_dprice;
    public int showcase;
    public int hotlevel;
    public int is_attach;
    public int only_suit;
    public int per_head;
    public int has_discount;
    public int pic_show_patt;
    public int use_supply_no;
    public int curr_supply_no;
    public List<SkuListEntity> sku_list;
    public List<PrinterListEntity> printer_list;

    /**
     * One SKU row of the dish. It holds its property names, prices, timestamps, stop and down
     * flags, and sale and supply counters.
     */
    public static class SkuListEntity {

        public int id;
        public String p_ppties_name;
        public String sku_item_name;
        public int product_id;
        public String p_ppties;
        public String sku_name;
        public int is_default;
        public int is_required;
        public int is_multiple;
        public double price;
        public double curr_price;
        public String update_time;
        public String create_time;
        public int status;
        /**
         * These four stop and down states are booleans, while the is_* flags above are ints.
         */
        public boolean is_down;
        public boolean is_stop;
        public boolean dinein_down;
        public boolean dinein_stop;
        public int sale_no;
        public int daily_sale_no;
        public int suit_flag;
        public int supply_no;
    }

    /**
     * Links the dish to a printer area by product_id and item_id.
     */
    public static class PrinterListEntity {

        public int id;
        public int product_id;
        public int item_id;
        public int status;
        public String area_name;
        public String create_time;
        public String update_time;
    }
}
