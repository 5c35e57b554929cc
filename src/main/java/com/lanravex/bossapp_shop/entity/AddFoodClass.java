package com.lanravex.bossapp_shop.entity;

import java.util.List;

/**
 * Holds the form data for adding or editing a dish category: name, id, printers, printer time
 * window, sale time and two integer flags. toString prints every field, and the printer list uses
 * its elements' own toString.
 */
public class AddFoodClass {
  public String className;
  //菜品类别id，-1为添加，否则为编辑
  public long id;
  //打印机列表
  public List<SelectorOptionInfo> printers;
  //打印机开始时间
  public String startTime;
  //打印机结束时间
  public String endTime;
  //销售时间
  public String sale_time;
  //是否搭配销售
  public int is_attach =0;
  /**
   * Defaults to 0, as is_attach does.
   */
  public int is_bind =0;

  @Override
  public String toString() {
    return "AddFoodClass{" +
        "id=" + id +
        ", className='" + className + '\'' +
        ", printers=" + printers +
        ", startTime='" + startTime + '\'' +
        ", endTime='" + endTime + '\'' +
        ", sale_time='" + sale_time + '\'' +
        ", is_attach=" + is_attach +
        ", is_bind=" + is_bind +
        '}';
  }
}
