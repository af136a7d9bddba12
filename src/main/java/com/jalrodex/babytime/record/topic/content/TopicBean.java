/*
 * Holds one topic response: header fields, a city and age choice, adverts, babies, feeds with wp
 * and isEnd for paging, and a PublishConfigBean passed on when posting. Most nested types are
 * empty subclasses of TabHomeBean and CategoryBean types, so they keep those shapes and fields
 * under this response's own type names. All fields are private with getters only and are set by
 * reflection; none is checked or defaulted here.
 */
package com.jalrodex.babytime.record.topic.content;

import com.google.gson.annotations.SerializedName;
import com.jalrodex.babytime.main.home.TabHomeBean;
import com.jalrodex.babytime.record.category.CategoryBean;

import java.util.List;

/**
 * One topic (or the hot-topics index): its title and time, adverts, my children, the age filter,
 * the feeds (paged by wp) and the config the release screen gets.
 */
public class TopicBean {
    private String link;
    private String title;
    private String titleTag;
    private String time;
    private CityBean city;
    private PublishConfigBean publishConfig;
    private AdvertsBean adverts;
    private List<BabiesBean> babies;
    private AgeBean age;
    /**
     * tag appears both here and in PublishConfigBean; they are separate fields and may hold
     * different values.
     */
    private String tag;
    private List<FeedsBean> feeds;
    private String wp;
    private boolean isEnd;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleTag() {
        return titleTag;
    }

    public String getTime() {
        return time;
    }

    public CityBean getCity() {
        return city;
    }

    public PublishConfigBean getPublishConfig() {
        return publishConfig;
    }

    public AdvertsBean getAdverts() {
        return adverts;
    }

    public List<BabiesBean> getBabies() {
        return babies;
    }

    public AgeBean getAge() {
        return age;
    }

    public String getTag() {
        return tag;
    }

    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    /**
     * CityBean and AgeBean add nothing to TabHomeBean.NameBean, so a change to that class changes
     * both.
     */
    public static class CityBean extends TabHomeBean.NameBean {
    }

    public static class AgeBean extends TabHomeBean.NameBean {
    }

    /**
     * AdvertsBean, BabiesBean and FeedsBean likewise reuse TabHomeBean's types unchanged.
     */
    public static class AdvertsBean extends TabHomeBean.AdvertsBean {
    }

    public static class BabiesBean extends TabHomeBean.BabiesBean {
    }

    public static class FeedsBean extends TabHomeBean.FeedsBean {
    }

    /**
     * Settings for the posting screen: whether categories show, the preset main and sub category,
     * the visibility choices, whether import is on, a tag, and the ints length and bitRate, whose
     * units are not set here.
     */
    public static class PublishConfigBean {
        private boolean showCategory;
        private CategoryBean.PublishConfigBean.CategoryItemBean mainCategory;
        private CategoryBean.PublishConfigBean.CategoryItemBean subCategory;
        private List<VisibilityBean> visibility;
        private boolean enableImport;
        private String tag;
        private int length;
        private int bitRate;

        public boolean isShowCategory() {
            return showCategory;
        }

        public CategoryBean.PublishConfigBean.CategoryItemBean getMainCategory() {
            return mainCategory;
        }

        public CategoryBean.PublishConfigBean.CategoryItemBean getSubCategory() {
            return subCategory;
        }

        public List<VisibilityBean> getVisibility() {
            return visibility;
        }

        public boolean isEnableImport() {
            return enableImport;
        }

        public String getTag() {
            return tag;
        }

        public int getLength() {
            return length;
        }

        public int getBitRate() {
            return bitRate;
        }

        /**
         * An empty subclass, so visibility items keep the CategoryBean shape.
         */
        public static class VisibilityBean extends CategoryBean.PublishConfigBean.VisibilityBean {
        }
    }
}
