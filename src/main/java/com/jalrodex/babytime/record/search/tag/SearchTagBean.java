/*
 * Holds one page of tag search results: a list of ListBean posts plus wp and isEnd for paging.
 * Fields are private and have getters only, so they are set by reflection when the response is
 * read. Any field the response lacks keeps Java's default of null, false or 0.0.
 */
package com.jalrodex.babytime.record.search.tag;

import java.util.List;

/**
 * Posts whose text holds the keyword (search_topic/search), paged by wp.
 */
public class SearchTagBean {
    private List<ListBean> list;
    private String wp;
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
     * One post in the results; the getters return the stored values unchanged, with ar read as a
     * double.
     */
    public static class ListBean {
        private String cover;
        private double ar;
        private String content;
        /** The child's avatar and name. */
        private String avatar;
        private String name;
        private String showTime;
        private String link;
        private String babyLink;

        public String getCover() {
            return cover;
        }

        public double getAr() {
            return ar;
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
