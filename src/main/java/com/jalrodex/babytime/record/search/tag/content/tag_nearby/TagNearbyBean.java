/*
 * Serializable payload that TagNearbyPresenter receives and hands to the view's onLoadSuccess.
 */
package com.jalrodex.babytime.record.search.tag.content.tag_nearby;

import java.io.Serializable;

public class TagNearbyBean implements Serializable{
}
