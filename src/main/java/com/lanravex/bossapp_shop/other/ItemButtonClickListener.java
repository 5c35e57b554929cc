/*
 * Callback contract that hands a list item's data to a button-click handler.
 */
package com.lanravex.bossapp_shop.other;

/**
 * 处理item 按钮点击事件
 */
public interface ItemButtonClickListener<T> {
    void onClick(T info);
}
