/*
 * Stand-in for the Weibo SDK's video content.
 */
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String h5Url;
    public String defaultText;
}
