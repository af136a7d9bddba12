/*
 * Bundles the child's header data, the counts of posts and followers, whether the viewer is a
 * parent, and one page of post rows with its paging state. followStatus, feedCount and each row's
 * isVisible have setters, so a screen can adjust these three in place. Everything else is
 * read-only to callers.
 */
package com.jalrodex.babytime.record.kid.detail;

import java.util.List;

/**
 * A child's profile page: the child, the viewer's follow state, the age filter and one page of posts.
 */
public class KidDetailBean {
    private BabyBean baby;
    private int followStatus;//0不显示，1未关注，2已关注
    /**
     * False when absent, so a missing value treats the viewer as not a parent.
     */
    private boolean isParent;
    private AgeBean age;
    /**
     * feedCount is an int while fansCount is a String, so only the post count can be changed
     * arithmetically, which setFeedCount allows.
     */
    private int feedCount;
    private String fansCount;
    private List<ListBean> list;
    private String wp;
    private boolean isEnd;

    public BabyBean getBaby() {
        return baby;
    }

    /**
     * 0 when never set, which by the field's note means the follow control is hidden.
     */
    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isIsParent() {
        return isParent;
    }

    public AgeBean getAge() {
        return age;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public static class BabyBean {
        private String name;
        private String image;
        private String age;
        private String desc;
        private String city;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getAge() {
            return age;
        }

        public String getDesc() {
            return desc;
        }

        public String getCity() {
            return city;
        }
    }

    /**
     * Holds only the display name of the age entry.
     */
    public static class AgeBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * One post thumbnail. ar is the image's ratio, which is 0.0 when absent.
     */
    public static class ListBean {
        private String feedId;
        private String image;
        private double ar;
        private String content;
        private String avatar;
        private String name;
        private String showTime;
        private int isVisible;
        private String link;

        public String getFeedId() {
            return feedId;
        }

        public String getImage() {
            return image;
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

        /**
         * An int with no codes spelled out in this class; it is 0 when absent.
         */
        public int getIsVisible() {
            return isVisible;
        }

        public void setIsVisible(int isVisible) {
            this.isVisible = isVisible;
        }

        public String getLink() {
            return link;
        }
    }
}
