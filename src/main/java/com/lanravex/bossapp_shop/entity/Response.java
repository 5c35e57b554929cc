/*
 * A generic response envelope: an int code, a message and a typed data payload. Success means the
 * code equals SUCCESS, 0. TOKEN_ERROR names code 3.
 */
package com.lanravex.bossapp_shop.entity;

public class Response<T> {

  public static final int TOKEN_ERROR = 3;
  public static final int SUCCESS = 0;

  public int code;
  public String message;
  public T data;

  public boolean isSuccess() {
    return code == SUCCESS;
  }
}
