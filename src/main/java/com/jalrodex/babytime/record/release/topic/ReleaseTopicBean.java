/*
 * Serializable topic type with no fields, so it carries no state.
 */
package com.jalrodex.babytime.record.release.topic;

import java.io.Serializable;

public class ReleaseTopicBean implements Serializable {

}
