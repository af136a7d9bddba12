/*
 * Uses a boxed Integer so the sender may pass null, which MainActivity treats like zero.
 */
package com.jalrodex.babytime.main;

/**
 * Unread family messages of the home feed; MainActivity shows the home tab's dot when there are any.
 */
public class UnReadFamilyEvent {
    public Integer count;

    public UnReadFamilyEvent(Integer count) {
        this.count = count;
    }
}
