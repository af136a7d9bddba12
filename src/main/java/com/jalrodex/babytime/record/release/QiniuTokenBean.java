/*
 * Holds one String, the token, read through getToken.
 */
package com.jalrodex.babytime.record.release;

/**
 * utils_qiniu/gettoken: the upload token for Qiniu.
 */
public class QiniuTokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
