/*
 * Describes how the release screens start: whether the category picker shows, the preselected main
 * and sub category, the visibility choices, whether import is enabled and a preset tag. Every
 * field has a setter, unlike the response-only beans, so the object can be built or edited in code
 * before it is stored.
 */
package com.jalrodex.babytime.record.release;

import java.util.List;

/**
 * The publish settings of the channel or topic a video is posted from, kept as JSON in the
 * Preferences key "release_config_info" for the release screens.
 */
public class ReleaseConfigBean {
    /**
     * False when absent, so a config lacking the flag hides the category choice.
     */
    private boolean showCategory;
    private MainCategoryBean mainCategory;
    private SubCategoryBean subCategory;
    private List<VisibilityBean> visibility;
    /**
     * Defaults to false, so import stays off unless the flag is set.
     */
    private boolean enableImport;
    /**
     * A single String, not a list, even though tags elsewhere arrive as lists.
     */
    private String tag;

    public boolean isShowCategory() {
        return showCategory;
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    public MainCategoryBean getMainCategory() {
        return mainCategory;
    }

    public void setMainCategory(MainCategoryBean mainCategory) {
        this.mainCategory = mainCategory;
    }

    public SubCategoryBean getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(SubCategoryBean subCategory) {
        this.subCategory = subCategory;
    }

    public List<VisibilityBean> getVisibility() {
        return visibility;
    }

    public void setVisibility(List<VisibilityBean> visibility) {
        this.visibility = visibility;
    }

    public boolean isEnableImport() {
        return enableImport;
    }

    public void setEnableImport(boolean enableImport) {
        this.enableImport = enableImport;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * id and name identify the category, and fixed is a flag that is false unless set.
     */
    public static class MainCategoryBean {
        private String id;
        private String name;
        private boolean fixed;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isFixed() {
            return fixed;
        }

        public void setFixed(boolean fixed) {
            this.fixed = fixed;
        }
    }

    /**
     * Adds no fields, so it carries exactly id, name and fixed and can be passed wherever a
     * MainCategoryBean is taken.
     */
    public static class SubCategoryBean extends MainCategoryBean {
    }

    /**
     * Has the same fields as KidContentBean.VisibilityBean but is a distinct type with setters for
     * all three. AuthBean.VisibleBean uses id and title instead of value and name, so moving
     * between them needs a field-by-field copy.
     */
    public static class VisibilityBean {
        private String name;
        private int value;
        private boolean isDefault;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
