/*
 * Event with money, hbId and a status compared against its two constants.
 */
package com.jalrodex.common.eventBus;

public class YaoHongBaoEvent {
    public static final int STATUS_GOTTEN = 2;
    public static final int STATUS_EMPTY = 3;

    public String money;
    public int status;
    public String hbId;
}
