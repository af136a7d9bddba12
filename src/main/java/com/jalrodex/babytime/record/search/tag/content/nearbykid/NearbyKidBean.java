/*
 * Serializable payload that NearbyKidPresenter receives and hands to the view's onLoadSuccess.
 */
package com.jalrodex.babytime.record.search.tag.content.nearbykid;

import java.io.Serializable;

public class NearbyKidBean implements Serializable{
}
