/*
 * Holds two lists read from one response: today's topics under a time string, and the hot topics
 * with wp and isEnd. TodayBean.TopicsBean and HotBean.ListBean have the same three fields but are
 * separate types, so code written for one does not accept the other.
 */
package com.jalrodex.babytime.record.topic.topic_list;

import java.util.List;

/**
 * Today's topics and the hot topics; only the hot list is paged (hot.wp, hot.isEnd).
 */
public class TopicListBean {
    private TodayBean today;
    private HotBean hot;

    public TodayBean getToday() {
        return today;
    }

    public HotBean getHot() {
        return hot;
    }

    /**
     * There are no paging fields here, so today's list arrives whole in one response.
     */
    public static class TodayBean {
        private String time;
        private List<TopicsBean> topics;

        public String getTime() {
            return time;
        }

        public List<TopicsBean> getTopics() {
            return topics;
        }

        public static class TopicsBean {
            private String title;
            /**
             * people is held as a String, so any count in it is not parsed here.
             */
            private String people;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getPeople() {
                return people;
            }

            public String getLink() {
                return link;
            }
        }
    }

    /**
     * The paging state lives on this nested bean, not on TopicListBean itself.
     */
    public static class HotBean {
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
            private String title;
            private String people;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getPeople() {
                return people;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
