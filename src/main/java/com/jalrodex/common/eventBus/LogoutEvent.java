/*
 * Event with no fields; posting it is the whole message.
 */
package com.jalrodex.common.eventBus;

public class LogoutEvent {
}
