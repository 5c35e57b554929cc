/*
 * Describes a shop by id, name, picture, parent relation and scan-pay support, and identifies
 * shops by shop_id alone.
 */
package com.lanravex.bossapp_shop.entity;

public class Shop{

    public String shop_id;
    public String name;
    public String pic_url;
    public int parent_id;// 0 无子处  /1 单店   /2 连锁店 ,
    public int dpay_support ;//是否支持扫码0不支持 ， 1 支持
    public Shop(String shop_id) {
        this.shop_id = shop_id;
    }

    public Shop() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Shop shop = (Shop) o;

        // Only shop_id decides equality, matching hashCode. A Shop built with just an id through
        // Shop(String) therefore finds a fully filled one in lists or sets, and two shops with
        // null ids are equal.
        return shop_id != null ? shop_id.equals(shop.shop_id) : shop.shop_id == null;

    }

    @Override
    public int hashCode() {
        return shop_id != null ? shop_id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Shop{" +
                "shop_id='" + shop_id + '\'' +
                ", name='" + name + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", parent_id=" + parent_id +
                ", dpay_support=" + dpay_support +
                '}';
    }
}
