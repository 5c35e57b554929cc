/*
 * Carries the form state for adding or editing a single dish: name, list and order prices, memo,
 * image, chosen class, printers, flags, stock settings and attached attributes. The id field picks
 * the mode; the same object is filled whether the dish is new or being edited. It has no logic of
 * its own.
 */
package com.lanravex.bossapp_shop.entity;

import java.io.File;
import java.util.ArrayList;

public class AddFood {
    public ArrayList<SelectorOptionInfo> printers;
    public String foodName;

    public ArrayList<SelectorOptionInfo> selectFoodClass;

    public ArrayList<SelectorOptionInfo> productFlags;
    //是否随单
    public int is_attach = 0;

    //是否最划算
    public int only_suit = 0;

    public int per_head = 0;

    //图片展示样式
    public int pic_show_patt = 2;

    public double foodPrice;
    public double dprice;
    public String foodMemo;
    public File imageFile;
    public UpLoadImg mUpLoadImg;
    public FoodClass.RowsEntity foodClass;
    //库存设置属性
    //---------------------------
    public String food_maxnum;

    public String curr_supply_no;
    //---------------------------
    /**
     * 添加菜品属性字段
     */
    public ArrayList<AttrList.DataEntity> addFoodAttrs;

    //parent food Id -1为添加;其他为编辑
    public long id = -1;
}
