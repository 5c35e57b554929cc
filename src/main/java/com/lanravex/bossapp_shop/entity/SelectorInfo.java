/*
 * One option in a selection list; isSelect starts false and callers toggle it.
 */
package com.lanravex.bossapp_shop.entity;

/**
 * 选择列表的一项：显示的名称、标识id和是否选中
 */
public class SelectorInfo {
    public String name;
    public int id;
    public boolean isSelect;

    public SelectorInfo(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
