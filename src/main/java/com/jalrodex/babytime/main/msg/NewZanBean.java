package com.jalrodex.babytime.main.msg;

import java.util.List;

/**
 * 新的点赞 list, paged by wp.
 */
public class NewZanBean {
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
        private String content;
        private String img;
        private String time;
        private String link;
        private String userLink;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getTime() {
            return time;
        }

        public String getLink() {
            return link;
        }

        public String getUserLink() {
            return userLink;
        }
    }
}
