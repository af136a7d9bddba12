/*
 * A label and an int value with getters only; unset fields stay null and 0.
 */
package com.jalrodex.babytime.main.home;

/**
 * One age range of utils_age / feed_publish/ages: the label shown and the value sent back as age.
 */
public class AgeListBean {
    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
