/*
 * Carries one public int count, set by the constructor and read directly by subscribers.
 */
package com.jalrodex.babytime.main;

/**
 * Unread messages of the Msg tab; MainActivity shows the tab's dot when there are any.
 */
public class UnReadCountEvent {
    public int count;

    public UnReadCountEvent(int count) {
        this.count = count;
    }
}
