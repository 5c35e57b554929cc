/*
 * List helpers that accept null and find elements by equals through indexOf, so the elements need
 * an equals override that fits how they are matched.
 */
package com.lanravex.bossapp_shop.util;

import java.util.List;

public class ListUtil {

    public static boolean isEmpty(List list){
        if (list==null||list.size()<=0){
            return true;
        }
        return false;
    }

    /**
     * 通过判断List中的两个对象 是否equal 找到对应的个体
     * 注意，需要重写表对象的 equal 方法
     */
    public static <T> T getObj(List<T> mSonAttrs,T sonAttr){
        if (sonAttr==null||mSonAttrs==null){
            return null;
        }
        int index = mSonAttrs.indexOf(sonAttr);
        if(index<0) return null;
        // This returns the instance stored in the list that equals the argument, not the argument
        // itself.
        return mSonAttrs.get(index);
    }
    public static <T> int getPosition(List<T> mSonAttrs,T sonAttr){
        if (sonAttr==null){
            return -1;
        }
       // The list must not be null. A null or absent element gives -1.
       return mSonAttrs.indexOf(sonAttr);
    }
}
