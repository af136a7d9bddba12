/*
 * A mutable holder for the url that an image upload returns.
 */
package com.jalrodex.common.bean;

/**
 * Result of an image upload: the url of the stored image.
 */
public class UploadImageBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
