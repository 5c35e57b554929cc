package com.lanravex.bossapp_shop.entity;

import java.io.Serializable;

/**
 * Serializable list entry pairing a display name with a check flag that starts false.
 */
public class SelectDefaultEntity implements Serializable {
    public String itemName;
    public boolean isCheck=false;
}
