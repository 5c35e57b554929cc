/*
 * A generic response whose success means ret_code is exactly "0". A null ret_code gives false.
 */
package com.lanravex.bossapp_shop.entity;

public class ResponseK<T> {
  public String ret_code;
  public String ret_msg;
  public T data;

  public boolean isSuccess() {
    return "0".equals(ret_code);
  }
}
