/*
 * Event with no fields; its type alone is the signal.
 */
package com.jalrodex.common.eventBus;

public class OrderChangedEvent {
}
