/*
 * Serializable response type for the my-kid list, with no fields declared.
 */
package com.jalrodex.babytime.record.search.tag.content.mykid;

import java.io.Serializable;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class MyKidBean implements Serializable {
}
