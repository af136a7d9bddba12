package com.jalrodex.babytime.main;

/**
 * Posted by a tab whose request was refused with 1002; MainActivity goes back to the home tab.
 */
public class NotLoginEvent {
}
