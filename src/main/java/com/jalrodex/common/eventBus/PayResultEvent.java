/*
 * Event carrying one success flag set at construction.
 */
package com.jalrodex.common.eventBus;

public class PayResultEvent {

    public boolean isSuccess;

    public PayResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
