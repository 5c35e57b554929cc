/*
 * Maps a product-flag response. It holds status fields, server and file strings, six image URL
 * variants and a list of flags, each flag with an id, name, status and picture URL. There are no
 * methods.
 */
package com.lanravex.bossapp_shop.entity;

import java.util.List;

/**
 * Silences all compiler and lint warnings for this class.
 */
@SuppressWarnings("ALL")
public class ProductFlag {

    public boolean success;
    public boolean code;
    public String message;
    public String casServer;
    public String downloadFileName;
    public String value;
    public String appServer;
    public String other;

    public String ios_pic_url;
    public String src_pic_url;
    public String android_pic_url;
    public String h_ios_pic_url;
    public String h_src_pic_url;
    public String h_andr_pic_url;

    public List<DataEntity> data;


    public static class DataEntity {
        public int status;
        public int id;
        public String name;
        public String pic_url;
    }


}
