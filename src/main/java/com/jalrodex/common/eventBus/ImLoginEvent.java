/*
 * Event with no fields; receivers react to the type alone.
 */
package com.jalrodex.common.eventBus;

public class ImLoginEvent {
}
