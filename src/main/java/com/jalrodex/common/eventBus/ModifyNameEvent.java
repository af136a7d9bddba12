/*
 * Event carrying the new name string given at construction.
 */
package com.jalrodex.common.eventBus;

public class ModifyNameEvent {
    public String newName;

    public ModifyNameEvent(String newName) {
        this.newName = newName;
    }
}
