/*
 * Carries the chosen child's id, name and age from the picker to EventBus subscribers; the fields
 * are set once in the constructor.
 */
package com.jalrodex.babytime.record.release.kid;

/**
 * 发布动态选择小孩之后，EventBus发布这个消息返回对应的小孩Id
 */
public class ReleaseKidEvent {
    public String babyId;
    public String babyName;
    public String babyAge;
    public ReleaseKidEvent(String babyId, String babyName, String babyAge) {
        this.babyId = babyId;
        this.babyName = babyName;
        this.babyAge = babyAge;
    }
}
