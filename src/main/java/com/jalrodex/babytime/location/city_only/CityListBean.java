/*
 * Two-level list: each CitylistBean holds a capital string and its ListBean entries, and each
 * entry is a code and name pair. There are only getters, so the structure is filled reflectively,
 * and any list absent from the input stays null.
 */
package com.jalrodex.babytime.location.city_only;

import java.util.List;

/**
 * The cities of utils_region/city, grouped by the initial of their names.
 */
public class CityListBean {
    private List<CitylistBean> citylist;

    public List<CitylistBean> getCitylist() {
        return citylist;
    }

    public static class CitylistBean {
        private String capital;
        private List<ListBean> list;

        public String getCapital() {
            return capital;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
