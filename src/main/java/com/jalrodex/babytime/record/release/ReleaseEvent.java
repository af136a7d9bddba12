/*
 * Event type with no fields, so receivers can only react to its arrival.
 */
package com.jalrodex.babytime.record.release;

public class ReleaseEvent {
}
