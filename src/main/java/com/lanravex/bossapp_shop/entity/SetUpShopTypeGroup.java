/*
 * Groups one top-level shop type with its list of sub-types.
 */
package com.lanravex.bossapp_shop.entity;

import java.util.List;

//建店店铺规则
public class SetUpShopTypeGroup {

    public SetUpShopType shopType;
    public List<ShopTypeSecond> secondList;
}
