/*
 * A page of user search results with wp and isEnd. Each row has the same id, name and avatar as a
 * ChooseFriendsBean row but is a separate type with no group label.
 */
package com.jalrodex.babytime.record.release.friend;

import java.util.List;

/**
 * Description: 网络搜索用户结果
 */
public class SearchNetFriendsBean {

    private String wp;
    /**
     * False when absent, so a missing flag reads as more results remaining.
     */
    private boolean isEnd;
    private List<ListBean> list;

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userId;
        private String name;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
