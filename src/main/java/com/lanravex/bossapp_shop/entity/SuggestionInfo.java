/*
 * Holds one place from a map search: administrative names, a key, coordinates, and optionally an
 * address and uid.
 */
package com.lanravex.bossapp_shop.entity;

import java.io.Serializable;

//地图信息
public class SuggestionInfo implements Serializable {
    public String city;
    public String district;
    public String key;
    /**
     * Coordinates are plain doubles, so an entry built with the no-argument constructor reads 0.0
     * for both rather than an unset marker.
     */
    public double latitude ;
    public double longitude ;
    public String province ;
    public String address ;
    public String uid;

    /**
     * Leaves address and uid null; use the eight-argument constructor when those are known.
     */
    public SuggestionInfo(String province, String city, String district, String key, double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.key = key;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public SuggestionInfo(String province, String city, String district, String key, double latitude, double longitude, String address, String uid) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.key = key;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.uid = uid;
    }

    public SuggestionInfo() {
    }

    /**
     * Lists city, district, key, coordinates and address but leaves out province and uid, so two
     * entries that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "SuggestionInfo{" +
                "city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", key='" + key + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                '}';
    }
}
