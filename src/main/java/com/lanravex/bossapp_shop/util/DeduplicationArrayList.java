/*
 * A list whose add(T) refuses an element already present, judged by equals through indexOf, and
 * returns false for the repeat.
 */
package com.lanravex.bossapp_shop.util;

import java.util.ArrayList;

/**
 * @des        添加去重的ArrayList
 **/
public class DeduplicationArrayList <T> extends ArrayList<T> {

    @Override
    public boolean add(T obj) {
        if (indexOf(obj) == -1) {
            return super.add(obj);
        }
        return false;
    }
}
