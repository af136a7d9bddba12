/*
 * Empty type with no fields or methods, so an instance carries only its class.
 */
package com.jalrodex.babytime.main.msg;

public class MsgEvent {

}
