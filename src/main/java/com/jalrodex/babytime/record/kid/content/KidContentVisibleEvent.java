/*
 * Pairs a feed id with a visibility value; the constructor sets both public fields.
 */
package com.jalrodex.babytime.record.kid.content;

public class KidContentVisibleEvent {

    public String visibility;
    public String feedId;

    public KidContentVisibleEvent(String visibility, String feedId) {
        this.visibility = visibility;
        this.feedId = feedId;
    }
}
