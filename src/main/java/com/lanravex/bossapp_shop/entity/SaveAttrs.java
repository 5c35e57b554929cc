/*
 * Holds the server reply after saving a dish attribute: success flags, a message, the saved
 * attribute in value and a list of attribute values in data.
 */
package com.lanravex.bossapp_shop.entity;

import java.util.List;

/**
 * 添加和修改菜品
 */

public class SaveAttrs {

    /**
     * msg : 添加属性成功
     * success : false
     */
    public boolean code;
    public List<AttrList.DataEntity.ValuesEntity> data;
    public String message;
    public boolean success;
    public ValueEntity value;


    /**
     * Looks only at success; the boolean code field is not consulted.
     */
    public boolean isSuccess() {
        return success;
    }

    public static class ValueEntity {
        /**
         * shop_id : 900100007239
         * is_required : 1
         * name : 属性1
         * is_multiple : 1
         * priority : 1
         * status : 2
         * id :
         */

        public String shop_id;
        public int is_required;
        public String name;
        public int is_multiple;
        public int priority;
        public int status;
        public int id;
    }
}
