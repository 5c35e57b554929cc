/*
 * Holds shared paths: a network cache folder under the app cache directory, plus photo and crop
 * folders under external storage. Class initialization reads DDsingle's context, so Constants must
 * not be touched before DDApplication.onCreate has set it.
 */
package com.lanravex.bossapp_shop.config;

import android.os.Environment;

import java.io.File;

/**
 * 全局常量
 */
public class Constants {
    /**
     * JVM系统属性名：设置后RetrofitConfig改用它的值作为服务器地址（如本地的替代后端）
     */
    public static final String BASE_URL_PROPERTY = "bossapp.baseUrl";

    /**
     * okhttp的网络缓存目录
     */
    public static final File PATH_CACHE = new File(DDsingle.getInstance().getContext().getCacheDir(), "NetCache");

    private static final String DD_PATH = Environment.getExternalStorageDirectory().getPath() + "/ddshop";
    /**
     * 拍照的临时图片目录
     */
    public static final String DD_PHOTO_PATH = DD_PATH + "/photo";
    /**
     * 裁剪后的图片目录
     */
    public static final String DD_CROP_PATH = DD_PATH + "/crop";
}
