/*
 * Carries the chosen tag text: either a list item as shown, or typed text wrapped in '#'.
 */
package com.jalrodex.babytime.record.release.tag;

public class ReleaseTagEvent {
    public String tag;

    public ReleaseTagEvent(String tag) {
        this.tag = tag;
    }

}
