/*
 * Holds one page of the fans list as parsed: the rows, the wp page marker that the presenter sends
 * back to get the next page, and isEnd, which stops further pull-up requests.
 */
package com.jalrodex.babytime.main.msg;

import java.util.List;

/**
 * 新的粉丝 list, paged by wp; isFollow tells whether I follow the fan back.
 */
public class NewFansBean {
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
        private String avatar;
        private String name;
        private String userId;
        /**
         * When true, the adapter shows the followed text and ignores taps on the button.
         */
        private boolean isFollow;
        /**
         * Given to UriDispatcher when the row is tapped.
         */
        private String link;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isIsFollow() {
            return isFollow;
        }

        public String getLink() {
            return link;
        }
    }
}
