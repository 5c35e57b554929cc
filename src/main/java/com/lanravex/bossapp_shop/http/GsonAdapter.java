/*
 * Returns a new Gson with default settings on each call, with no adapters registered.
 */
package com.lanravex.bossapp_shop.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 全应用统一的Gson配置：解析接口数据、拼请求里的JSON参数、打印实体
 */
public class GsonAdapter {
    public static Gson buildGson() {
        return new GsonBuilder().create();
    }
}
