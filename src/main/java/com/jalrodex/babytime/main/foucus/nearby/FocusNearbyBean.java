/*
 * Serializable response type for the nearby feed; it declares no fields.
 */
package com.jalrodex.babytime.main.foucus.nearby;

import java.io.Serializable;

public class FocusNearbyBean implements Serializable {

}
