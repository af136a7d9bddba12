/*
 * One page of search results: the rows, the wp marker used to get the next page, and isEnd for the
 * last page.
 */
package com.jalrodex.babytime.record.focus.search;

import com.jalrodex.babytime.main.foucus.kid.FocusKidBean;

import java.util.List;

/**
 * Posts of the children I follow that match a keyword (follow_baby with keyword), paged by wp.
 */
public class FocusSearchBean {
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

    /** A post as the focus feed has it, with the time it was published. */
    public static class ListBean extends FocusKidBean.ListBean {
        /**
         * Kept as a string, not parsed into a date.
         */
        private String published;

        public String getPublished() {
            return published;
        }
    }
}
