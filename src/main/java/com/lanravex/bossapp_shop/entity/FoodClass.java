/*
 * Maps a paged dish-category response. rows holds the categories, and ret_code carries the result
 * that isSuccess checks. RowsEntity defines identity by int id. This lets a category list be
 * searched with a probe built from an id alone, or from an id plus name.
 */
package com.lanravex.bossapp_shop.entity;

import java.util.List;

public class FoodClass {
    public UserDataEntity userData;

    public int page;

    public int total;

    public int records;

    public List<RowsEntity> rows;
    /**
     * Has no fields, so any userData content is dropped when parsed.
     */
    public static class UserDataEntity {
    }

    public static class RowsEntity {

        public int pos_id;
        public double rebate_rate;
        public int dinein;
        public long shop_id;
        public double drebate_rate;
        public String sale_time;
        public int priority;
        public int id;
        public String itemname;
        public int is_entire_disc;
        public int sale_status;
        public int product_unit_id;
        public int is_attach;
        public int is_bind;
        public boolean is_stop;
        public boolean dinein_stop;
        public boolean is_down;
        public boolean dinein_down;
        public List<String> printer_names;


        /**
         * Builds a partial row with just id and name. The other fields keep their defaults.
         */
        public RowsEntity(int id, String itemname) {
            this.id = id;
            this.itemname = itemname;
        }

        public RowsEntity() {
        }

        public RowsEntity(int id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RowsEntity that = (RowsEntity) o;

            // Only the id counts. Name, flags and printer names play no part in equality.
            return id == that.id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }


    public boolean isSuccess(){
        // Only a ret_code of 0 counts as success.
        return ret_code == 0;
    }

    public int ret_code;

}
