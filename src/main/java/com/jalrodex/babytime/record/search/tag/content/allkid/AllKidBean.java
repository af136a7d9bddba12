/*
 * Serializable response type for the all-kid list, with no fields declared.
 */
package com.jalrodex.babytime.record.search.tag.content.allkid;

import java.io.Serializable;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class AllKidBean implements Serializable {
}
