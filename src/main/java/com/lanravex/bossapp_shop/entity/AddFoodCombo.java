/*
 * Collects the form state for creating or editing a set meal: name, memo, class selection, list
 * and order prices, image, and a list of FoodGroup entries. Each FoodGroup holds candidate dishes
 * and the rules for picking among them. A FoodGroup's identity rests only on group_id, so any two
 * groups still at the default -1 compare equal and share a hash bucket. The toString calls
 * cascade: the combo prints its groups, and each group prints its foods through
 * FoodItemEntity.toString.
 */
package com.lanravex.bossapp_shop.entity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加套餐类
 */
public class AddFoodCombo {
    //套餐名字
    public String foodName;

    //套餐备注
    public String memo;

    //套餐类别
    public List<SelectorOptionInfo> selectFoodClass;

    //标价
    public double foodPrice;

    //订单价
    public double dPrice;

    //图片文件
    public File imageFile;

    /**
     * One selectable group inside a set meal. Java serialization can carry it.
     */
    public static class FoodGroup implements Serializable {
        public boolean isAdd;       //是否已添加到套餐明细

        public ArrayList<SelectorOptionInfo> selectCounts;   //个数选择字段

        public ArrayList<Foods.FoodItemEntity> foods;                         // 菜品组下的字段

        public String groupName;                  //菜品组名字

        public long group_id = -1;//菜品组id


        /**
         * Equality ignores the name, the foods and the selection rules and compares group_id
         * alone. This keeps it consistent with hashCode below.
         */
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FoodGroup group = (FoodGroup) o;

            return group_id == group.group_id;

        }


        public int hashCode() {
            // Folds the 64-bit id into 32 bits in the same way as Long.hashCode. For the default
            // -1 the high and low halves cancel, so the result is 0.
            return (int) (group_id ^ (group_id >>> 32));
        }

        /**
         * 是否必选
         */
        public int required = 1;

        /**
         * 单选or多选
         */

        public int multiple = 0;

        /**
         * 选择个数
         */
        public int selectCount;


        public String getSelectDesc() {
            // Builds text such as "5选2" for five foods and selectCount 2. A null food list counts
            // as 0.
            return String.format("%s选%s", foods == null ? 0 : foods.size(), selectCount);
        }

        public String getRequiredDesc() {
            // Only the value 1 reads as required. Any other value, not just 0, reads as optional.
            return required == 1 ? "必选" : "非必选";
        }

        public String getMultipleDesc() {
            // Only the value 1 reads as multiple choice. Every other value falls back to single
            // choice.
            return multiple == 1 ? "多选" : "单选";
        }

        @Override
        public String toString() {
            return "FoodGroup{" +
                "group_id=" + group_id +
                ", isAdd=" + isAdd +
                ", selectCounts=" + selectCounts +
                ", groupName='" + groupName + '\'' +
                ", foods=" + foods +
                ", required=" + required +
                ", multiple=" + multiple +
                ", selectCount=" + selectCount +
                '}';
        }
    }

    //菜品组
    public ArrayList<FoodGroup> mFoodGroups = new ArrayList<>();

    //图片展示样式
    public int pic_show_patt = 2;

    //自身ID -1为添加 not -1为编辑
    public int id = -1;

    // 套餐ID-->>需要添加
    public int item_id = -1;

    /**
     * 套餐图片
     */
    public UpLoadImg upLoadImg;

    public String food_maxnum;

    public String use_supply_no;
    @Override
    public String toString() {
        // Prints every field. mFoodGroups expands through FoodGroup.toString and then each food's
        // toString, so the output grows with the group contents.
        return "AddFoodCombo{" +
            "foodName='" + foodName + '\'' +
            ", memo='" + memo + '\'' +
            ", selectFoodClass=" + selectFoodClass +
            ", foodPrice=" + foodPrice +
            ", dPrice=" + dPrice +
            ", imageFile=" + imageFile +
            ", mFoodGroups=" + mFoodGroups +
            ", pic_show_patt=" + pic_show_patt +
            ", id=" + id +
            ", item_id=" + item_id +
            ", upLoadImg=" + upLoadImg +
            ", food_maxnum='" + food_maxnum + '\'' +
            ", use_supply_no='" + use_supply_no + '\'' +
            '}';
    }
}
