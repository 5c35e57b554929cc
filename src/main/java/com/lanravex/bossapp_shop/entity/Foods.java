/*
 * Groups dishes under one category. Each Foods holds a category name and id and a list of
 * FoodItemEntity dishes. A FoodItemEntity can also act as a section header when isSection is set,
 * carrying only a category name and id. Both types define equality by their category id: claId for
 * Foods and classifyId for a dish. So two different dishes in the same category compare equal.
 * isChecked, isSelect and isSection are UI state kept on the same objects.
 */
package com.lanravex.bossapp_shop.entity;

import com.lanravex.bossapp_shop.http.GsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜品
 */
public class Foods {

    /**
     * Serializes the whole category, including its food list, to JSON with the shared Gson
     * builder.
     */
    @Override
    public String toString() {
        return GsonAdapter.buildGson().toJson(this);
    }

    public String claName;//类别

    public List<FoodItemEntity> foodItem;

    public long claId;//类别id

    /**
     * 非转换字段,请勿做序列化
     * */
    public boolean isChecked;

    public Foods(String claName, long claId) {
        this.claName = claName;
        this.claId = claId;
    }

    public Foods() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Foods foods = (Foods) o;

        // Two Foods with the same claId are equal whatever their names or lists.
        return claId == foods.claId;
    }

    @Override
    public int hashCode() {
        // Uses the same high and low fold as Long.hashCode, which matches the claId-only equals.
        return (int) (claId ^ (claId >>> 32));
    }

    /**
     * One dish row, or a category header row when built with isSection. It is Serializable and
     * Cloneable.
     */
    public static class FoodItemEntity implements Serializable,Cloneable {

        @Override
               public Object clone() {
                   try {
                       return super.clone();
                   } catch (CloneNotSupportedException e) {
                       e.printStackTrace();
                   }
                   return null;
               }

        public boolean isMoveing;

        public String food_name;

        public boolean is_stop;//是否估清

        public String pic_url;//图片url

        public String classifyName;//类别名称

        public long classifyId;//类别id

        /**
         * 原价
         */
        public double curr_price;

        /**
         * 标价
         */
        public double p_price;

        /**
         * 非转换字段,请勿做序列化
         *
         * 是否选中  结算页面用到
         * */
        public boolean isSelect;

        public int is_suit;

        @Override
        public String toString() {
            return "FoodItemEntity{" +
                "isMoveing=" + isMoveing +
                ", food_name='" + food_name + '\'' +
                ", is_stop=" + is_stop +
                ", food_price=" + food_price +
                ", food_id=" + food_id +
                ", pic_url='" + pic_url + '\'' +
                ", isSection=" + isSection +
                ", classifyName='" + classifyName + '\'' +
                ", classifyId=" + classifyId +
                ", curr_price=" + curr_price +
                ", p_price=" + p_price +
                ", isSelect=" + isSelect +
                ", is_suit=" + is_suit +
                ", affClassId=" + affClassId +
                ", suit_group_id=" + suit_group_id +
                ", s_id=" + s_id +
                ", curr_supply_no=" + curr_supply_no +
                ", use_supply_no=" + use_supply_no +
                ", select=" + select +
                '}';
        }

        public boolean isSuit(){
            // Only the value 1 marks a set meal; 0 and every other value do not.
            return is_suit == 1;
        }

        public double food_price;

        public long food_id;//菜品id

        /**
         * 非转换字段,请勿做序列化
         * */
        public boolean isSection;

        /**
         * 菜品类别Id 标识 根据该id进行区分是否属于同一类别
         */
        public long affClassId;

        /**
         * -1 is the default until a group is assigned.
         */
        public long suit_group_id =-1;

        public long s_id = -1;

        /**
         * Builds a header or grouping row carrying only a category name and id. All price and id
         * fields stay at their defaults.
         */
        public FoodItemEntity(String classifyName, long classifyId,boolean isSection) {
            this.isSection = isSection;
            this.classifyName = classifyName;
            this.classifyId = classifyId;

        }

        public FoodItemEntity() {
        }


        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FoodItemEntity that = (FoodItemEntity) o;

            // Equality uses classifyId, not food_id. So dishes 12 and 15, both in category 3, are
            // equal, and a HashSet of them keeps only one.
            return classifyId == that.classifyId;
        }

        @Override
        public int hashCode() {
            // Hashes classifyId with the Long.hashCode fold, in step with equals.
            return (int) (classifyId ^ (classifyId >>> 32));
        }


        public int use_supply_no;

        public int curr_supply_no;

        /**
          * 附加类单品
          */
        public ArrayList<AttrList.DataEntity> select = new ArrayList<>();


    }
}
