/*
 * Empty class with no fields or methods; an instance carries no data.
 */
package com.jalrodex.babytime.record.family.kidmember;

public class KidChangedEvent {
}
