/*
 * Stand-in for the Weibo SDK's error; the message is Weibo's error answer or the failure's text.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
