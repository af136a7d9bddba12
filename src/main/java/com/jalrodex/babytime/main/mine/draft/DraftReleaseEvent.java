/*
 * Wraps one draft bean in a public field so it can be passed around as a single event object.
 */
package com.jalrodex.babytime.main.mine.draft;

public class DraftReleaseEvent {

    public DraftListBean.DraftBean draftBean;

    public DraftReleaseEvent(DraftListBean.DraftBean draftBean) {
        this.draftBean = draftBean;
    }
}
