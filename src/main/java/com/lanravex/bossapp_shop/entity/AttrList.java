/*
 * Maps an attribute-list response whose data is a list of DataEntity attributes, each with its
 * ValuesEntity choices. Both nested types define identity by their int id, so lists and sets of
 * them can be searched with a new instance built from just an id. DataEntity also carries UI-only
 * state: a status, a selection flag, two list adapters and a set of selected positions. These sit
 * alongside the server fields in the same object.
 */
package com.lanravex.bossapp_shop.entity;

import com.lanravex.bossapp_shop.ui.adapter.AddFoodAttrAdapter;
import com.lanravex.bossapp_shop.ui.adapter.AddFoodAttrHaveAdapter;

import java.util.List;
import java.util.Set;

public class AttrList{
    public boolean code;

    /**
     * Success is read from the boolean code field. The separate success field plays no part here.
     */
    public boolean isSuccess() {
        return code;
    }

    public String message;

    public boolean success;

    public List<DataEntity> data;

    public static class DataEntity implements Cloneable{
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DataEntity that = (DataEntity) o;

            // Only the id decides equality. The same attribute with different values or selection
            // state compares equal.
            return id == that.id;
        }






        @Override
        public int hashCode() {
            // Returns the id itself, which agrees with equals since both use only id.
            return id;
        }

        public long shop_id;

        public int suit_flag;

        public int is_required;

        public int is_affects_prices;

        public int is_bind;

        public int is_multiple;

        public List< ValuesEntity > values;

        public int pos_id;

        public int priority;

        public int src_id;
        //此字段不是后台返回,请勿做数据序列化
        public int status;

        public String name;

        public int id;

        public long foodId;
        /**
         * 此字段不是后台返回,请勿做数据序列化
         * */
        public boolean isSelect;

        /**
         * Holds a UI adapter for this attribute inside the entity, so the entity and its list view
         * share state.
         */
        public AddFoodAttrAdapter.FlowAdapter mFlowAdapter;

        public AddFoodAttrHaveAdapter.FlowAdapter mHaveAdapter;

        public static class ValuesEntity {
            public double price;
            public double pos_price;
            public long shop_id;
            public int id;
            public int priority;
            public int status;
            public int src_id;
            public int pos_id;
            public int name_id;
            public String value;

            /**
             * Equality ignores price and value text and uses only id.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                ValuesEntity that = (ValuesEntity) o;

                return id == that.id;
            }

            @Override
            public int hashCode() {
                return id;
            }

            public ValuesEntity() {
            }


            public ValuesEntity(String value,int id, double price) {
                this.value = value;
                this.id = id;
                this.price = price;
            }

            /**
             * Builds a probe that has only an id. Because equality is by id, it can find the
             * matching value through contains or indexOf.
             */
            public ValuesEntity(int id) {
                this.id = id;
            }
        }

        /**
         * Sets up a local attribute with its values, name, id and flags. The remaining server
         * fields keep their defaults of 0.
         */
        public DataEntity(int is_required, List<ValuesEntity> values, String name, int id, int is_multiple, boolean isSelect) {
            this.is_required = is_required;
            this.values = values;
            this.name = name;
            this.id = id;
            this.is_multiple = is_multiple;
            this.isSelect = isSelect;
        }

        public DataEntity() {
        }

        public String getRequired() {
            // Unlike AddedAttr, the test here is against 0. So 0 reads as optional and any
            // non-zero value, such as 2, reads as required.
            return is_required == 0 ? "非必选" : "必选";
        }

        public String getMultiple() {
            // 0 reads as single choice and any other value as multiple choice.
            return is_multiple == 0 ? "单选" : "多选";
        }

        /**
         * Stays null until something assigns it; no constructor creates it.
         */
        public Set<Integer> selectPosSet;
    }

}
