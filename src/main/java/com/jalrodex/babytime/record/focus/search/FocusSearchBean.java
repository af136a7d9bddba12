package com.jalrodex.babytime.record.focus.search;

import java.util.List;

/**
 * Posts of the children I follow that match a keyword (follow_baby with keyword), paged by wp.
 */
public class FocusSearchBean {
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

    public static class ListBean {
        private double ar;
        private String image;
        private String content;
        private String avatar;
        private String name;
        private String age;
        private String city;
        private int likes;
        private boolean isLiked;
        private String link;
        private String published;

        public double getAr() {
            return ar;
        }

        public String getImage() {
            return image;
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

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public int getLikes() {
            return likes;
        }

        public boolean isIsLiked() {
            return isLiked;
        }

        public String getLink() {
            return link;
        }

        public String getPublished() {
            return published;
        }
    }
}
