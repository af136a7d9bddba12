/*
 * Wraps the share texts for a new post in one nested ShareBean. Its four fields match
 * KidContentBean.ShareBean without sinaDesc, but the types are distinct, so one cannot stand in
 * for the other.
 */
package com.jalrodex.babytime.record.release;

/**
 * The answer of a publish: what to share of the new post.
 */
public class ReleaseShareBean {
    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public static class ShareBean {
        private String shareImg;
        private String shareTitle;
        private String shareDesc;
        private String shareUrl;

        public String getShareImg() {
            return shareImg;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
