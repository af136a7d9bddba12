/*
 * Deserialised home-feed response, with one nested bean type per section; age and city share
 * NameBean because each carries only a name. Feeds are paged with wp and isEnd, like the other
 * list beans. Fields are private with getters and are filled by reflection, and any section absent
 * from the response stays null.
 */
package com.jalrodex.babytime.main.home;

import java.util.List;

/**
 * The home feed: categories, adverts, topics, my children, the family-message card and the feeds, paged by wp.
 */
public class TabHomeBean {
    private List<CategoriesBean> categories;
    /**
     * Holds a ratio ar plus the pages for AdvertsAdapter, whose ListBean type is reused here.
     */
    private AdvertsBean adverts;
    private List<TopicsBean> topics;
    private NameBean age;
    private List<BabiesBean> babies;
    private MessageBean message;
    private List<FeedsBean> feeds;
    private NameBean city;
    /**
     * String page token; isEnd says whether another page exists.
     */
    private String wp;
    private boolean isEnd;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public AdvertsBean getAdverts() {
        return adverts;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public NameBean getAge() {
        return age;
    }

    public List<BabiesBean> getBabies() {
        return babies;
    }

    public MessageBean getMessage() {
        return message;
    }

    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    public NameBean getCity() {
        return city;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    /**
     * Shared by age and city, each of which carries only a name.
     */
    public static class NameBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Category items feed GridViewAdapter, which skips empty icons and dispatches link on tap.
     */
    public static class CategoriesBean {
        private String name;
        private String icon;
        private String link;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }
    }

    public static class AdvertsBean {
        private double ar;
        private List<AdvertsAdapter.ListBean> list;

        public double getAr() {
            return ar;
        }

        public List<AdvertsAdapter.ListBean> getList() {
            return list;
        }
    }

    public static class TopicsBean {
        private String slogan;
        private String time;
        private String title;
        private String link;

        public String getSlogan() {
            return slogan;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }

    public static class BabiesBean {
        private String avatar;
        private String babyId;

        public String getAvatar() {
            return avatar;
        }

        public String getBabyId() {
            return babyId;
        }
    }

    public static class MessageBean {
        /**
         * unreadCount is a String here, while UnReadFamilyEvent carries an Integer, so a caller
         * must convert between them.
         */
        private String unreadCount;
        private String link;

        public String getUnreadCount() {
            return unreadCount;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * One feed entry: cover with its ratio ar, text, author, display time, and two separate
     * targets, link and babyLink.
     */
    public static class FeedsBean {
        private String link;
        /**
         * isLock is FeedsBean's only settable field, so it can be changed after loading; the other
         * feed fields are read-only.
         */
        private int isLock;
        private double ar;
        private String cover;
        private String content;
        private String avatar;
        private String name;
        private String showTime;
        private String babyLink;

        public String getLink() {
            return link;
        }

        public int getIsLock() {
            return isLock;
        }

        public void setIsLock(int isLock) {
            this.isLock = isLock;
        }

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

        public String getBabyLink() {
            return babyLink;
        }
    }
}
