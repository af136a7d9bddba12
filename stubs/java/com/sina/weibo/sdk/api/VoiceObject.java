/*
 * Stand-in for the Weibo SDK's voice content.
 */
package com.sina.weibo.sdk.api;

public class VoiceObject extends BaseMediaObject {
}
