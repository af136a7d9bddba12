/*
 * Data-free EventBus event posted after a kid has been created.
 */
package com.jalrodex.babytime.record.kid.create;

public class NewKidEvent {

    public NewKidEvent() {
    }
}
