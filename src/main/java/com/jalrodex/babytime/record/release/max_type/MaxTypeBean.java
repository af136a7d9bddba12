/*
 * A flat list of categories, each an id and a name, both Strings. MaxTypeAdapter shows the name
 * and compares the id with equals to place the check.
 */
package com.jalrodex.babytime.record.release.max_type;

import java.util.List;

/**
 * feed_publish/categories and feed_publish/sub_categories: the categories to choose from.
 */
public class MaxTypeBean {
    private List<CategoriesBean> categories;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public static class CategoriesBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
