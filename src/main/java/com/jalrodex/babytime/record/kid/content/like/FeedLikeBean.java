/*
 * One page of the people who liked a post. Each row has an avatar, a name and a link, and wp with
 * isEnd hold the paging state.
 */
package com.jalrodex.babytime.record.kid.content.like;

import java.util.List;

/**
 * 点赞的人
 */
public class FeedLikeBean {

    private String wp;
    /**
     * False when absent, so a missing flag reads as more pages remaining.
     */
    private boolean isEnd;
    private List<ListBean> list;

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String avatar;
        private String name;
        private String link;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
