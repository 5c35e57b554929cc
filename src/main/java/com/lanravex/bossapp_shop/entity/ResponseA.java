/*
 * A response whose success is read from the boolean success field and not from code. The payload
 * is a long value.
 */
package com.lanravex.bossapp_shop.entity;

public class ResponseA {

  public boolean code;
  public String message;
  public boolean success;
  public long value;

  public boolean isSuccess() {
    return success;
  }
}
