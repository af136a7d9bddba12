/*
 * An immutable pair of a city name and a code, set only by the constructor; toString prints both,
 * for logs.
 */
package com.jalrodex.common.bean;

/**
 * A located city: its name and its area code.
 */
public class AMapLocationBean {
    private String city;
    private String adCode;

    public AMapLocationBean(String city, String adCode) {
        this.city = city;
        this.adCode = adCode;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }

    @Override
    public String toString() {
        return "AMapLocationBean{city=" + city + ", adCode=" + adCode + "}";
    }
}
