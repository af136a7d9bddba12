/*
 * Wraps the single share block of the response: callers read getShare() and then its title,
 * description, image and URL, all set by reflection and null when absent.
 */
package com.jalrodex.babytime.record.search.user;

/**
 * The invitation shared to WeChat or QQ (search_share).
 */
public class SearchShareBean {
    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    /**
     * Each getter returns its string as read, or null if the response left it out.
     */
    public static class ShareBean {
        private String shareTitle;
        private String shareDesc;
        private String shareImg;
        private String shareUrl;

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareImg() {
            return shareImg;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
