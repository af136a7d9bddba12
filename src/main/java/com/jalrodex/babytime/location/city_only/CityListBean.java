package com.jalrodex.babytime.location.city_only;

import java.util.List;

/**
 * Cities grouped by their capital letter.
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
            private String name;
            private String code;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
