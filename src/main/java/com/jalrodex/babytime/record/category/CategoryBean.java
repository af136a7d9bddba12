/*
 * Carries one category channel response. Most nested types subclass the home tab's types and add
 * no members, so they parse the same JSON shape while remaining separate types here.
 * PublishConfigBean is the exception. It says whether to show category choice, which main and sub
 * category to preselect, the visibility options, whether import is enabled, and two int settings:
 * length and bitRate.
 */
package com.jalrodex.babytime.record.category;

import com.google.gson.annotations.SerializedName;
import com.jalrodex.babytime.main.home.TabHomeBean;

import java.util.List;

/**
 * One category channel: its sub-categories, adverts, my children, the age filter, the tag, the
 * feeds (paged by wp) and the config the release screen gets.
 */
public class CategoryBean {
    private String title;
    private CityBean city;
    private PublishConfigBean publishConfig;
    private List<CategoriesBean> categories;
    private AdvertsBean adverts;
    private List<BabiesBean> babies;
    private AgeBean age;
    private String tag;
    /**
     * The feeds are paged like the other lists: wp is the marker for the next request and isEnd
     * marks the last page.
     */
    private List<FeedsBean> feeds;
    private String wp;
    private boolean isEnd;

    public String getTitle() {
        return title;
    }

    public CityBean getCity() {
        return city;
    }

    public PublishConfigBean getPublishConfig() {
        return publishConfig;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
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
     * Empty subclasses take all their fields from the TabHomeBean types; a field added there
     * appears here as well.
     */
    public static class CityBean extends TabHomeBean.NameBean {
    }

    public static class AgeBean extends TabHomeBean.NameBean {
    }

    public static class CategoriesBean extends TabHomeBean.CategoriesBean {
    }

    public static class AdvertsBean extends TabHomeBean.AdvertsBean {
    }

    public static class BabiesBean extends TabHomeBean.BabiesBean {
    }

    public static class FeedsBean extends TabHomeBean.FeedsBean {
    }

    public static class PublishConfigBean {
        /**
         * When false, the category choice is not offered on the release screen.
         */
        private boolean showCategory;
        private CategoryItemBean mainCategory;
        private CategoryItemBean subCategory;
        /**
         * The visibility options, each with a display name, an int value and a default flag.
         */
        private List<VisibilityBean> visibility;
        private boolean enableImport;
        /**
         * length and bitRate are passed on as the ints that were sent, with no conversion here.
         */
        private int length;
        private int bitRate;

        public boolean isShowCategory() {
            return showCategory;
        }

        public CategoryItemBean getMainCategory() {
            return mainCategory;
        }

        public CategoryItemBean getSubCategory() {
            return subCategory;
        }

        public List<VisibilityBean> getVisibility() {
            return visibility;
        }

        public boolean isEnableImport() {
            return enableImport;
        }

        public int getLength() {
            return length;
        }

        public int getBitRate() {
            return bitRate;
        }

        /**
         * A category preset: its id and name, with fixed sent as a flag beside them.
         */
        public static class CategoryItemBean {
            private String id;
            private String name;
            private boolean fixed;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isFixed() {
                return fixed;
            }
        }

        public static class VisibilityBean {
            private String name;
            private int value;
            /**
             * The JSON key is default, which is a Java keyword, so SerializedName maps it onto
             * isDefault; without the annotation Gson would look for a key named isDefault and
             * leave the field false.
             */
            @SerializedName("default")
            private boolean isDefault;

            public String getName() {
                return name;
            }

            public int getValue() {
                return value;
            }

            public boolean isDefault() {
                return isDefault;
            }
        }
    }
}
