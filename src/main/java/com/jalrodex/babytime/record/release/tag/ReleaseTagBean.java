/*
 * Suggested tags are a bare list of Strings, while search results wrap each title in ListBean and
 * add wp and isEnd. The two kinds of tag list therefore have different shapes.
 */
package com.jalrodex.babytime.record.release.tag;

import java.util.List;

/**
 * feed_publish/tags: the tags offered when writing a post; TagListBean is a page of
 * search_tag/search.
 */
public class ReleaseTagBean {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    /**
     * Static, so it is created and used on its own, without an enclosing ReleaseTagBean.
     */
    public static class TagListBean {
        private List<ListBean> list;
        /**
         * False when absent, so a missing flag reads as more tags remaining.
         */
        private boolean isEnd;
        private String wp;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public String getWp() {
            return wp;
        }

        public static class ListBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
