/*
 * Holds a token string and its time value, and toString serializes the object to JSON through the
 * shared Gson builder.
 */
package com.lanravex.bossapp_shop.entity;

import com.lanravex.bossapp_shop.http.GsonAdapter;

public class AccountToken {
    public String time;
    public String token;

    @Override
    public String toString() {
        return GsonAdapter.buildGson().toJson(this);
    }
}
