/*
 * Each row pairs a post's cover and text with its poster's avatar, name and display time. Each row
 * also carries two links, one for the post and one for its child.
 */
package com.jalrodex.babytime.record.kid.content.tag;

import java.util.List;

/**
 * One page of the posts found for a hashtag, paged by wp.
 */
public class FeedListBean {
    private List<ListBean> list;
    private String wp;
    /**
     * Defaults to false when absent, so a missing flag reads as not yet at the end.
     */
    private boolean isEnd;

    public List<ListBean> getList() {
        return list;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    /**
     * ar is a double that is 0.0 when absent, so a layout computing height as width / ar would get
     * Infinity for such a row.
     */
    public static class ListBean {
        private double ar;
        private String cover;
        private String content;
        private String avatar;
        private String name;
        private String showTime;
        private String link;
        private String babyLink;

        public double getAr() {
            return ar;
        }

        public String getCover() {
            return cover;
        }

        public String getContent() {
            return content;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getShowTime() {
            return showTime;
        }

        public String getLink() {
            return link;
        }

        public String getBabyLink() {
            return babyLink;
        }
    }
}
