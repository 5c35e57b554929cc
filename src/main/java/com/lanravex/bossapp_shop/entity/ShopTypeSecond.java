/*
 * Serializable sub-type entry of id and type name, a distinct class with the same two string
 * fields as SetUpShopType.
 */
package com.lanravex.bossapp_shop.entity;

import java.io.Serializable;

//子列表 {"id":"82","typename":"快餐简餐"}
public class ShopTypeSecond implements Serializable {
    public String id;
    public String typename;

    public ShopTypeSecond(String id, String typename) {
        this.id = id;
        this.typename = typename;
    }

    public ShopTypeSecond() {
    }
}
