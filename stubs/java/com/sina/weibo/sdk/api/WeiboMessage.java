/*
 * Stand-in for the Weibo SDK's message: one piece of content.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
