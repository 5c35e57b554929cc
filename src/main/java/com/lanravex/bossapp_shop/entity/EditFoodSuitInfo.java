/*
 * Maps the details of an existing set meal, loaded for editing. The data nests three levels deep:
 * the meal has item groups, each group has products, and each product has property entries. The
 * top-level fields mirror those of EditFoodInfo. No methods are defined; this is a plain data
 * holder.
 */
package com.lanravex.bossapp_shop.entity;

import java.util.List;

public class EditFoodSuitInfo {

    public int showcase;
    public String memo;
    public String h_ios_pic_url;
    public String h_src_pic_url;
    public String ios_pic_url;
    public int hotlevel;
    public int is_attach;
    public int only_suit;
    public int per_head;
    public double curr_dprice;
    public int pic_show_patt;
    public String android_pic_url;
    public String name;
    public int use_supply_no;
    public String item_name;
    public double dprice;
    public String src_pic_url;
    public int id;
    public int item_id;
    public String h_andr_pic_url;
    public int curr_supply_no;
    public int has_discount;
    public List<ItemGroupListEntity> itemGroupList;

    /**
     * One choice group in the set meal. It holds its required and multiple flags and the minimum
     * and maximum selection counts.
     */
    public static class ItemGroupListEntity {

        public int is_multiple;
        public String name;
        public int id;
        public int min_select_no;
        public int is_required;
        public int max_select_no;
        public List<ProductListEntity> productList;

        /**
         * One dish inside a group. It links back through suit_group_id, suit_prod_id and
         * sub_prod_id, and carries an extra price and a default-checked flag.
         */
        public static class ProductListEntity {

            public int item_id;
            public int suit_group_id;
            public int status;
            public int priority;
            public String sub_prod_name;
            public double inc_price;
            public int default_checked;
            public String create_time;
            public String update_time;
            public long shop_id;
            public int id;
            public int suit_prod_id;
            public int sub_prod_id;
            public List<ProductPertiesListEntity> productPertiesList;

            public static class ProductPertiesListEntity {

                public int is_multiple;
                public int p_name_id;
                public int is_required;
                /**
                 * This is a single String, not a list, so any structure inside it has to be parsed
                 * by the reader.
                 */
                public String subPropList;
                public String sku_item_name;

             }

        }
    }

    /**
     * A sub-attribute pair of a value id and a name. It is not nested under the other types.
     */
    public static class SonAttrInfo {
        public int p_value_id;
        public String sku_name;
    }
}
