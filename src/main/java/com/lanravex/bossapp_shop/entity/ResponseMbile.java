/*
 * A result-only response with no payload. Success means rest_code equals "0", and null gives
 * false.
 */
package com.lanravex.bossapp_shop.entity;

public class ResponseMbile {

  public String rest_code;
  public String rest_msg;

  public boolean isSuccess() {
    return "0".equals(rest_code);
  }
}
