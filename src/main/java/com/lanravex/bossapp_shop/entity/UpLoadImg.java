/*
 * Holds an image upload reply with flags, a message, the stored file name and picture URLs for
 * each platform and each high-resolution variant.
 */
package com.lanravex.bossapp_shop.entity;

import com.lanravex.bossapp_shop.http.GsonAdapter;
import com.lanravex.bossapp_shop.util.StringUtil;

/**
 * 上传图片的Bean 类
 */
public class UpLoadImg {

    public boolean code;
    public String message;
    public String ios_pic_url;
    public String android_pic_url;
    public String downloadFileName;
    public boolean success;

    /**
     * 高清视频截屏
     */
    public String h_src_pic_url;

    /**
     * 高清 用于ios
     */
    public String h_ios_pic_url;

    /**
     * 高清 用于安卓
     */
    public String h_andr_pic_url;


    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return GsonAdapter.buildGson().toJson(this);
    }

    /**
     * Judges emptiness by downloadFileName alone through StringUtil.isEmpty, whatever the URL
     * fields hold.
     */
    public boolean isEmpty() {
        return  StringUtil.isEmpty(downloadFileName);
    }
}
