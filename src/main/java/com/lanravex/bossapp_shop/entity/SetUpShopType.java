/*
 * Serializable shop type made of an id and a type name, both kept as strings.
 */
package com.lanravex.bossapp_shop.entity;

import java.io.Serializable;

public class SetUpShopType implements Serializable {
    public String id;
    public String typename;

    public SetUpShopType(String id, String typename) {
        this.id = id;
        this.typename = typename;
    }

    public SetUpShopType() {
    }
}
