/*
 * A single String, in the same form KidContentBean.setLikeCount takes, so it can be passed
 * straight across.
 */
package com.jalrodex.babytime.record.kid.content;

/**
 * 喜欢/取消喜欢后的喜欢人数
 */
public class LikeCountBean {

    private String likeCount;

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
