/*
 * Holds one public feed id, assigned at construction for whoever receives the event.
 */
package com.jalrodex.babytime.record.kid.content;

public class KidContentRemoveEvent {

    public String feedId;

    public KidContentRemoveEvent(String feedId) {
        this.feedId = feedId;
    }
}
