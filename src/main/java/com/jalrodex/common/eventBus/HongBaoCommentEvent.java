/*
 * Event carrying one hbId string, set at construction.
 */
package com.jalrodex.common.eventBus;

public class HongBaoCommentEvent {
    public String hbId;

    public HongBaoCommentEvent(String hbId) {
        this.hbId = hbId;
    }
}
