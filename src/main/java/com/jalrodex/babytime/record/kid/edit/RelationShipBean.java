/*
 * Each entry carries only a title and no id of its own, so an id can come only from the entry's
 * position. For example, the third title corresponds to id 3.
 */
package com.jalrodex.babytime.record.kid.edit;

import java.util.List;

/**
 * The relations a parent can have to a child; the app counts their ids from 1 in list order.
 */
public class RelationShipBean {
    private List<RelationshipsBean> relationships;

    public List<RelationshipsBean> getRelationships() {
        return relationships;
    }

    public static class RelationshipsBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
