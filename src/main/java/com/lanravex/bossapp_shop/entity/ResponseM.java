/*
 * A generic response whose payload sits under ret_data. Success means ret_code is exactly "0", and
 * null gives false.
 */
package com.lanravex.bossapp_shop.entity;

/**
 * data在 ret_data节点
 * */
public class ResponseM<T> {

  public String ret_code;
  public String ret_msg;
  public T ret_data;

  public boolean isSuccess() {
    return "0".equals(ret_code);
  }
}
