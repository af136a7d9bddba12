/*
 * Wraps a parsed push payload so EventBus subscribers can receive it.
 */
package com.jalrodex.babytime.broadcast_receiver.getui;

public class GetuiMsgEvent {

    public GetuiMsgBean getuiMsgBean;

    public GetuiMsgEvent(GetuiMsgBean getuiMsgBean) {
        this.getuiMsgBean = getuiMsgBean;
    }
}
