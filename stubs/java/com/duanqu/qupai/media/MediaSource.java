/*
 * Stand-in base of the Qupai capture devices: the state the device has been asked to be in,
 * IDLE (released) or CREATED (opened with the camera preview).
 */
package com.duanqu.qupai.media;

public abstract class MediaSource {

    public enum State {
        IDLE, CREATED
    }

    protected State _RequestedState = State.IDLE;

    public void create() {
        _RequestedState = State.CREATED;
    }

    public void release() {
        _RequestedState = State.IDLE;
    }
}
