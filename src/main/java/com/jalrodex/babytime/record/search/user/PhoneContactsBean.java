/*
 * Carries the user list from the contacts and Weibo lookups, with no paging fields, so one
 * response holds the whole list. Values are set by reflection through the private fields, and
 * nothing here changes them after that.
 */
package com.jalrodex.babytime.record.search.user;

import java.util.List;

/**
 * Users found among my phone contacts or Weibo friends (search_user/contacts, search_user/weibo).
 */
public class PhoneContactsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One matched user, pairing name with contactName so both are at hand; followStatus keeps the
     * 0/1/2 codes listed on it.
     */
    public static class ListBean {
        private String userId;
        private String name;
        /** The name in my contacts or on Weibo. */
        private String contactName;
        private String avatar;
        /** 0 cannot follow (myself), 1 not followed, 2 followed. */
        private int followStatus;
        private String link;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getContactName() {
            return contactName;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public String getLink() {
            return link;
        }
    }
}
