/*
 * Event carrying one success flag, set through its constructor.
 */
package com.jalrodex.common.eventBus;

public class WXPayEvent {

    public boolean success;

    public WXPayEvent(boolean success) {
        this.success = success;
    }
}
