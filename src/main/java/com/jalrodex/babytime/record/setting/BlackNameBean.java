/*
 * One page of the blocked list: the items plus isEnd and wp, set by reflection and read through
 * getters. The list is null, not empty, when the response leaves it out.
 */
package com.jalrodex.babytime.record.setting;

import java.util.List;

/**
 * user_friends/blocked: one page of the users I blocked.
 */
public class BlackNameBean {
    private List<ListBean> list;
    private boolean isEnd;
    private String wp;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    /**
     * Carries only avatar, name and userId; no follow state is held here.
     */
    public static class ListBean {
        private String avatar;
        private String name;
        private String userId;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }
    }
}
